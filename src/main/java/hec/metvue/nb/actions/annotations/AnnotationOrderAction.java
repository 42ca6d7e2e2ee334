/*
 * Moves a given annotation within its annotation file's list by one of four rank adjustments,
 * labelled for the menu by getLabel. Only the first file holding the annotation is changed, then
 * marked modified and announced with a layer change event.
 */
package hec.metvue.nb.actions.annotations;

import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Moves one annotation within the list of its annotation file, which sets its drawing order.
 */
public class AnnotationOrderAction extends AbstractAction
{
    ICommonWorkspaceSettings _settings;
    IAnnotationCustomizer _annotation;
    IAnnotationFile.RankAdjuster _adjuster;

    public AnnotationOrderAction(ICommonWorkspaceSettings settings, IAnnotationCustomizer annotation, IAnnotationFile.RankAdjuster adjuster)
    {
        super(getLabel(adjuster));
        this._settings = settings;
        this._annotation = annotation;
        this._adjuster = adjuster;
    }

    private static String getLabel(IAnnotationFile.RankAdjuster adjuster)
    {
        // Every adjuster other than the three named gets the label "Send to Back", which matches
        // the default branch in actionPerformed.
        switch (adjuster)
        {
            case movetotop:
                return "Bring to Front";
            case moveup:
                return "Bring Forward";
            case movedown:
                return "Send Backward";
            default:
                return "Send to Back";
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Later entries are drawn on top, so "top" is the end of the list.
        for (IAnnotationFile aFile : _settings.getAnnotationFiles(false))
        {
            List<IAnnotationCustomizer> annList = aFile.getAnnotations();
            int index = -1;
            for (int i = 0; i < annList.size(); i++)
            {
                // Matched by identity, not equals, so only this very annotation object is moved.
                if (annList.get(i) == _annotation)
                {
                    index = i;
                    break;
                }
            }
            if (index < 0)
            {
                continue;
            }
            int newIndex;
            switch (_adjuster)
            {
                case movetotop:
                    // E.g. with 5 annotations and this one at index 2: to top gives 4, up gives 3,
                    // down gives 1 and to back gives 0. At index 4, up stays 4 and nothing
                    // changes.
                    newIndex = annList.size() - 1;
                    break;
                case moveup:
                    newIndex = Math.min(annList.size() - 1, index + 1);
                    break;
                case movedown:
                    newIndex = Math.max(0, index - 1);
                    break;
                default:
                    newIndex = 0;
                    break;
            }
            if (newIndex != index)
            {
                // Removed before inserting, so newIndex counts in the shortened list; size - 1
                // then means after the last remaining entry.
                annList.remove(index);
                annList.add(newIndex, _annotation);
                aFile.setModified(true);
                _settings.fireAnnotationLayerPropertyChangedEvent();
            }
            // Stops after the first file holding the annotation, whether or not it moved.
            return;
        }
    }
}
