/*
 * Applies one menu-chosen edit to a single annotation held by the workspace settings. The edit
 * either removes the annotation from the file that holds it, clones it into a file the user picks,
 * or sets or clears its low or high visibility threshold. Each instance is bound at construction
 * to the settings, the annotation, an optional coordinate info and one Action value;
 * actionPerformed branches on that value, and getValue supplies the menu label for it. Delete and
 * Duplicate find the annotation by reference identity across the settings' annotation files and
 * then fire the settings' annotation layer change event.
 */
package hec.metvue.nb.actions;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class AnnotationModifyAction extends AbstractAction 
{
    /**
     * The edits this action can apply; each value selects one branch in actionPerformed and one
     * label in getValue.
     */
    public enum Action
    {
        Delete,
        Duplicate,
        SetLoThresh,
        RemoveLoThresh,
        SetHiThresh,
        RemoveHiThresh,
    }
    ICommonWorkspaceSettings _settings;
    IAnnotationCustomizer _annotation;
    Action _action;
    /**
     * Its unitless map scale becomes the threshold for SetLoThresh and SetHiThresh. It is null
     * when the three-argument constructor is used, and then those two actions change nothing.
     */
    AnnotationCoordinateInfo _annotationCoordinateInfo;
    
    public AnnotationModifyAction(ICommonWorkspaceSettings settings, IAnnotationCustomizer annotation,Action action)
    {
        // The cast makes the null select the four-argument constructor, so no coordinate info is
        // kept.
        this(settings, annotation,(AnnotationCoordinateInfo)null, action);
    }
    
    public AnnotationModifyAction(ICommonWorkspaceSettings settings, IAnnotationCustomizer annotation, AnnotationCoordinateInfo aci,Action action)
    {
        super();
        
        this._settings = settings;
        this._annotation = annotation;
        this._annotationCoordinateInfo = aci;
        this._action = action;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        if(_action == Action.Delete)
        {
            boolean performed = false;
            // Files are searched in list order, and the search stops at the first file that holds
            // the annotation.
            for(IAnnotationFile aFile : _settings.getAnnotationFiles(false))
            {
                List annList = aFile.getAnnotations();
                for(int i=0;i<annList.size();i++)
                {
                    // Matching is by reference, not equals, so an equal but distinct annotation
                    // object is not removed.
                    if(annList.get(i) == _annotation)
                    {
                        ((IAnnotationCustomizer)annList.get(i)).setActive(false);
                        annList.remove(i);
                        // The file is marked modified so the removal counts as an unsaved change,
                        // and layer listeners are notified once.
                        aFile.setModified(true);
                        _settings.fireAnnotationLayerPropertyChangedEvent();
                        performed = true;
                        break;
                    }
                }

                // This ends the outer file loop after the inner loop has removed the annotation,
                // so at most one occurrence is deleted.
                if(performed == true)
                {
                    break;
                }
            }
        }
        else if(_action == Action.Duplicate)
        {  
                    TopComponent mainWindow = TopComponent.getRegistry().getActivated();
               
                    IAnnotationFile fileToUse = null; 
                    // With exactly one annotation file the clone goes there without asking;
                    // otherwise the user chooses from a list.
                    if(_settings.getAnnotationFiles(false).size() == 1)
                    {
                        fileToUse = _settings.getAnnotationFiles(false).get(0);
                    }
                    else
                    {
                        IAnnotationFile[] aFiles = _settings.getAnnotationFiles(false).toArray(new IAnnotationFile[0]);
                        // This stays null if no file holds the annotation, and it is only used as
                        // the dialog's initial selection.
                        IAnnotationFile fileOfAnnotation = null;
                        // preselect the file that already holds the annotation
                        for(IAnnotationFile aFile : _settings.getAnnotationFiles(false))
                        {
                            List annList = aFile.getAnnotations();
                            for(int i = 0; i<annList.size();i++)
                            {
                                if(annList.get(i) == _annotation)
                                {
                                    fileOfAnnotation = aFile;
                                    break;
                                }
                            }
                            if(fileOfAnnotation != null)
                            {
                                break;
                            }
                        }
                        
                        // The files are shown as a selection list; cancelling returns null, which
                        // skips the duplicate.
                        fileToUse = (IAnnotationFile) JOptionPane.showInputDialog(mainWindow, 
                               "Duplicate to file:","Select file to place duplicate in",JOptionPane.QUESTION_MESSAGE, 
                               new ImageIcon(), aFiles, fileOfAnnotation);

                    }
                    
                    if(fileToUse != null)
                    {
                        IAnnotationCustomizer clonedAnnotation = null;
                        try 
                        {
                            clonedAnnotation = (IAnnotationCustomizer) _annotation.clone();
                        }
                        catch (CloneNotSupportedException ex)
                        {
                            MetVueLogger.log(AnnotationModifyAction.class.getName(), _settings.getDescriptiveName(),Level.FINEST, ex.getMessage(),ex);
                        }
                        // The clone is added at the end of the list returned by the chosen file's
                        // getAnnotations, and the source annotation stays where it is.
                        fileToUse.getAnnotations().add(clonedAnnotation);
                        _settings.fireAnnotationLayerPropertyChangedEvent();
                    }
        }
        else 
        {
            // In the threshold branches, NaN clears a threshold and the current map scale sets
            // one; none of them fires a layer change event.
            if(_action == Action.RemoveHiThresh)
            {
                _annotation.setHiVisibilityThreshold(Double.NaN);
                return; 
            }
            else if(_action == Action.SetHiThresh)
            {
                if(_annotationCoordinateInfo != null)
                {
                    // For example, if the map is at a unitless scale of 24000 when this runs, the
                    // annotation's high visibility threshold becomes 24000.
                    _annotation.setHiVisibilityThreshold(_annotationCoordinateInfo.getUnitlessMapScale());
                }
                return;
            }
            else if(_action == Action.RemoveLoThresh)
            {
                _annotation.setLoVisibilityThreshold(Double.NaN);
                return;
            }
            else if(_action == Action.SetLoThresh)
            {
                if(_annotationCoordinateInfo != null)
                {
                    _annotation.setLoVisibilityThreshold(_annotationCoordinateInfo.getUnitlessMapScale());
                    return;
                }
            }
            else
            {
                // This is reached only by an enum value with no branch above; each of the six
                // current values has one.
                MetVueLogger.log(AnnotationModifyAction.class.getName(), _settings.getDescriptiveName(),Level.WARNING, "Error, selected action " + _action.toString() + " not implemented");
            }    
        }
    }
    
    /**
     * Overrides the Name property so that each action shows its own menu label. Delete and
     * Duplicate use the constant's name, and the threshold actions use a spelled-out phrase. The
     * key is compared ignoring case, so "name" also matches, and every other key falls through to
     * the stored values.
     */
    @Override
    public Object getValue(String key)
    {
        if(key.equalsIgnoreCase("Name"))
        {
            switch (_action)
            {
                case Delete:
                case Duplicate:
                    return _action.toString();
                case RemoveLoThresh:
                    return "Remove Low View Threshold";
                case SetLoThresh:
                    return "Set Low View Threshold";
                case RemoveHiThresh:
                    return "Remove High View Threshold";
                case SetHiThresh:
                    return "Set High View Threshold";
                default:
                    return super.getValue(key);
                    
            }
        }
        else
        {
            return super.getValue(key);
        }       
    }
}
