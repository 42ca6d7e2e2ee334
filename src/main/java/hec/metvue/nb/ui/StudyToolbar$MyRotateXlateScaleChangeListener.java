package hec.metvue.nb.ui;

import hec.metvue.gui.imageeditors.ImageEditor;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.Graphics;
import java.awt.Point;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to a rotate/translate/scale control change by starting an edit in the map's image editor
 * and quick-painting the merged background.
 */
class StudyToolbar$MyRotateXlateScaleChangeListener
	implements ChangeListener {

	final StudyToolbar toolbar;

	private StudyToolbar$MyRotateXlateScaleChangeListener(StudyToolbar studytoolbar) {
		toolbar = studytoolbar;
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		// Does nothing while editing is disallowed or after the frame has closed.
		if (!toolbar._okToEdit || toolbar._mapFrame == null) {
			return;
		}
		Graphics g = null;
		ImageEditor editor = (ImageEditor) toolbar._mapFrame.getMapPanel().getImageEditor();
		try {
			g = toolbar._mapFrame.getMapPanel().getGraphics();

			// Held false for the whole edit. The finally block restores it even when an exception
			// escapes.
			toolbar._okToUpdateControls = false;
			// Begin the edit about the configured rotation center point.
			IXYPoint centerPt = toolbar._mapFrame.getMapPanel().computeRotationCenterPointScreenCoord(toolbar._mapFrame.getMapPanel().getMapPanelSettings().getRotationCenterpointChoice());
			// Screen coordinates are rounded to whole pixels. The background is merged and
			// repainted only when beginEdit reports true.
			if (editor.beginEdit(new Point((int) Math.round(centerPt.getX()), (int) Math.round(centerPt.getY())))) {
				toolbar._mapFrame.getMapPanel().getBackgroundPainter().forceImageMerge();
				toolbar._mapFrame.getMapPanel().getBackgroundPainter().quickPaint(g, toolbar._mapFrame.getMapPanel());
			}
		} catch (Exception e) {
			// Failures are logged only at FINEST, so at default log levels they leave no trace.
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(), e);
		} finally {
			// getGraphics returns null for a component that is not displayable. The context is
			// created here, so it is disposed here.
			if (g != null){
				g.dispose();
			}
			toolbar._okToUpdateControls = true;
		}
	}
}
