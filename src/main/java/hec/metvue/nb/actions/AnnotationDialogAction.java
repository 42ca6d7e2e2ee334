/*
 * A "Customize..." action that opens a modal AnnotationDialog for one map annotation. The
 * constructor stores a clone of the annotation as a baseline taken before any editing. On OK, each
 * property that differs between the baseline and the dialog's modified annotation is copied to the
 * other members of the annotation's group. The modified annotation then replaces the original,
 * matched by identity, in the first annotation file that holds it. The background layer is redrawn
 * after a cancel, and after OK only if the original annotation was found in a file.
 */
package hec.metvue.nb.actions;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.dialogs.annotation.AnnotationDialog;
import hec.metvue.gui.maplayer.BackgroundLayer;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

public class AnnotationDialogAction extends AbstractAction {

    MapPanel _mapPanel;
    IAnnotationCustomizer _annotation;
    /**
     * Baseline for telling which properties the dialog changed; it stays null if the annotation
     * cannot be cloned.
     */
    IAnnotationCustomizer _unchangedAnnotation;
    List<IAnnotationCustomizer> _annotationGroup;
    AnnotationCoordinateInfo _annotationCoordinateInfo;

    public AnnotationDialogAction(MapPanel mapPanel, IAnnotationCustomizer annotation, List<IAnnotationCustomizer> annotationGroup, AnnotationCoordinateInfo annotationCoordinateInfo) {
        super("Customize...");
        putValue(SHORT_DESCRIPTION, "Customize selected annotation...");
        _mapPanel = mapPanel;
        _annotation = annotation;
        try {
            // The dialog is given _annotation itself, so the snapshot has to be taken here, before
            // any dialog edits.
            _unchangedAnnotation = (IAnnotationCustomizer) annotation.clone();
        } catch (CloneNotSupportedException ex) {
            _unchangedAnnotation = null;
            Exceptions.printStackTrace(ex);
        }
        _annotationGroup = annotationGroup;
        _annotationCoordinateInfo = annotationCoordinateInfo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TopComponent tc = TopComponent.getRegistry().getActivated();

        AnnotationDialog dlg = new AnnotationDialog(SwingUtilities.windowForComponent(tc), true, _annotation, _annotationCoordinateInfo);
        dlg.setLocationRelativeTo(SwingUtilities.windowForComponent(tc));
        dlg.setVisible(true);

        // Cancel still invalidates, merges and repaints the background layer, but applies nothing
        // to the group or the files.
        if (dlg.getExitOption() != JOptionPane.OK_OPTION) {
            _mapPanel.getBackgroundPainter().setLayerInvalid(BackgroundLayer.class);
            _mapPanel.getBackgroundPainter().forceImageMerge();
            _mapPanel.repaint();
            return;
        }

        IAnnotationCustomizer newAnnotation = dlg.getModifiedAnnotation();
        boolean foundIt = false;

        // Group edits run before the file replacement; they compare against the baseline, not
        // against the file contents.
        applyAnnotationEditsToGroup(newAnnotation);

        List<IAnnotationFile> annotationFiles = _mapPanel.getMapPanelSettings().getAnnotationFiles(false);
        if (annotationFiles != null) {
            for (IAnnotationFile annotationFile : annotationFiles) {
                for (int i = 0; !foundIt && i < annotationFile.getAnnotations().size(); i++) {
                    // Identity comparison, so only the exact instance given to the constructor is
                    // replaced, not an equal copy.
                    if (annotationFile.getAnnotations().get(i) == _annotation) {
                        foundIt = true;
                        annotationFile.getAnnotations().set(i, newAnnotation);
                        // The break ends the inner scan, and the foundIt check below ends the
                        // outer loop, so at most one entry in one file is replaced.
                        break;
                    }
                }
                if (foundIt) {
                    break;
                }
            }
            // If the annotation is in no file, group members may already have been edited, but
            // nothing is redrawn.
            if (foundIt) {
                _mapPanel.getBackgroundPainter().setLayerInvalid(BackgroundLayer.class);
                _mapPanel.getBackgroundPainter().forceImageMerge();
                _mapPanel.repaint();
            }
        }
    }

    private void applyAnnotationEditsToGroup(IAnnotationCustomizer newAnnotation) {
        // A missing group or a group of one has no other members to update.
        if (_annotationGroup == null || _annotationGroup.size() == 1) {
            return;
        }
        for (IAnnotationCustomizer annotation : _annotationGroup) {
            // Every member's cached rectangle is cleared, including the edited one, so bounds are
            // recomputed with the new properties.
            annotation.clearCachedRect();
            if (annotation.equals(_annotation)) {
                // skip this one because the modified annotation replaces it in the calling method (ie, actionPerformed)
            } else {
                // Only properties that changed in the dialog are copied, so other members keep
                // their own values for everything else; if only line width went from 1 to 3, each
                // member gets width 3 but keeps its own colors.
                if (_unchangedAnnotation.getSizingType() != newAnnotation.getSizingType()) {
                    annotation.setSizingType(newAnnotation.getSizingType(), _annotationCoordinateInfo);
                }
                if (_unchangedAnnotation.isDrawLineBg() != newAnnotation.isDrawLineBg()) {
                    annotation.setDrawLineBg(newAnnotation.isDrawLineBg());
                }
                if (_unchangedAnnotation.getLineStyle() != newAnnotation.getLineStyle()) {
                    annotation.setLineStyle(newAnnotation.getLineStyle());
                }
                if (_unchangedAnnotation.getLineBgColor() != newAnnotation.getLineBgColor()) {
                    annotation.setLineBgColor(newAnnotation.getLineBgColor());
                }
                if (_unchangedAnnotation.getLineWidth() != newAnnotation.getLineWidth()) {
                    annotation.setLineWidth(newAnnotation.getLineWidth());
                }
                if (_unchangedAnnotation.isDrawLine() != newAnnotation.isDrawLine()) {
                    annotation.setDrawLine(newAnnotation.isDrawLine());
                }
                if (_unchangedAnnotation.getLineColor() != newAnnotation.getLineColor()) {
                    annotation.setLineColor(newAnnotation.getLineColor());
                }
                if (_unchangedAnnotation.isLineFilled() != newAnnotation.isLineFilled()) {
                    annotation.setLineFilled(newAnnotation.isLineFilled());
                }
                if (_unchangedAnnotation.getFillColor() != newAnnotation.getFillColor()) {
                    annotation.setFillColor(newAnnotation.getFillColor());
                }
                if (_unchangedAnnotation.getMinimumInScreenSize() != newAnnotation.getMinimumInScreenSize()) {
                    annotation.setMinimumInScreenSize(newAnnotation.getMinimumInScreenSize());
                }
                if (_unchangedAnnotation.getMaximumInScreenSize() != newAnnotation.getMaximumInScreenSize()) {
                    annotation.setMaximumInScreenSize(newAnnotation.getMaximumInScreenSize());
                }
                // Base size must move by more than 1.0 to count as a change, so 40 to 40.5 is
                // ignored while 40 to 45 copies the new screen-size X and keeps each member's own
                // Y.
                if (Math.abs(_unchangedAnnotation.getBaseSize().getX() - newAnnotation.getBaseSize().getX()) > 1.0) {
                    annotation.setSizeInScreenCoords(new Point2D.Double(newAnnotation.getSizeInScreenCoords().getX(), annotation.getSizeInScreenCoords().getY()));
                }
                if (Math.abs(_unchangedAnnotation.getBaseSize().getY() - newAnnotation.getBaseSize().getY()) > 1.0) {
                    annotation.setSizeInScreenCoords(new Point2D.Double(annotation.getSizeInScreenCoords().getX(), newAnnotation.getSizeInScreenCoords().getY()));
                }
                if (_unchangedAnnotation.getBaseFontSize() != newAnnotation.getBaseFontSize()) {
                    annotation.setFontSize(newAnnotation.getBaseFontSize());
                }
                // A change in font name or style builds a new Font with the modified name, style
                // and size; base font size is handled separately above.
                if (!_unchangedAnnotation.getFont().getFontName().equals(newAnnotation.getFont().getFontName())
                        || _unchangedAnnotation.getFont().getStyle() != newAnnotation.getFont().getStyle()) {
                    annotation.setFont(new Font(newAnnotation.getFont().getFontName(), newAnnotation.getFont().getStyle(), newAnnotation.getFont().getSize()));
                }
                if (_unchangedAnnotation.getFontTextColor() != newAnnotation.getFontTextColor()) {
                    annotation.setFontTextColor(newAnnotation.getFontTextColor());
                }
                if (!_unchangedAnnotation.getFontBgColor().equals(newAnnotation.getFontBgColor())) {
                    annotation.setFontBgColor(newAnnotation.getFontBgColor());
                }
                if (_unchangedAnnotation.isUseFontBg() != newAnnotation.isUseFontBg()) {
                    annotation.setUseFontBg(newAnnotation.isUseFontBg());
                }
                // If either alignment changed, both alignments are copied together.
                if (!_unchangedAnnotation.getTextHorizontalAlignment().equals(newAnnotation.getTextHorizontalAlignment()) || !_unchangedAnnotation.getTextVerticalAlignment().equals(newAnnotation.getTextVerticalAlignment())) {
                    annotation.setTextHorizontalAlignment(newAnnotation.getTextHorizontalAlignment());
                    annotation.setTextVerticalAlignment(newAnnotation.getTextVerticalAlignment());
                }
                // The label is copied only when the baseline had a non-null label that differs
                // from the new one.
                if (_unchangedAnnotation.getLabel() != null && !_unchangedAnnotation.getLabel().equals(newAnnotation.getLabel())) {
                    annotation.setLabel(newAnnotation.getLabel());
                }
            }
        }
    }
}
