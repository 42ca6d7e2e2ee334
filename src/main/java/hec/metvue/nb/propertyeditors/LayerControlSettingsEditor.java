/*
 * Supplies NetBeans node properties for layer control: one checkbox property per layer that
 * toggles whether that layer is active, and a read-only property whose custom editor opens an
 * ordering dialog. Both kinds of property write through
 * LayerControlLookup.getAssociatedLayerControlObject(settings). Reads come from the layer object
 * or from the settings' own layer control. For ordering, getCustomEditor loads copies of the
 * current layers into a shared dialog, the user rearranges them, and the next getValue call
 * applies the result only if the dialog's exit option is 0.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.dialogs.helpers.ObjectOrderingDialog;
import hec.metvue.gui.prefs.workspace.LayerControlLookup;
import hec.metvue.gui.prefs.workspace.LayerOrderItem;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.PropertySupport;
import org.openide.windows.WindowManager;

/**
 * This class contain various Layer Control settings editors used on the Node side of
 * Beans
 */
public class LayerControlSettingsEditor {

/**
 * Property Editor to create the menu items that allow a user to then activate or not
 * the layers
 */
public static class LayerControlEditor extends PropertySupport.ReadWrite<Boolean> {
    public static final String PROPERTYNAME = "ShowLayers";
    public static final String PROPERTYDISPLAY = "Show ";
    
    private final ICommonWorkspaceSettings settings;
    private final ILayerObject layerObject;

    /**
     * Builds a per-layer key, for example "ShowLayers:Roads" for an ordering name of "Roads", so
     * layers with distinct ordering names get distinct property names.
     */
    public static String getPropertyName(ILayerObject box) {
        return PROPERTYNAME + ":" + box.getOrderingName();
    }
     
    /**
     * The display name puts "Show " before the layer's short description, and the tooltip uses its
     * long description. layerObject and its layer must be non-null because both are dereferenced
     * before the fields are set.
     */
    public LayerControlEditor(ICommonWorkspaceSettings settings, ILayerObject layerObject) {
        super(getPropertyName(layerObject), Boolean.class, 
                PROPERTYDISPLAY+layerObject.getLayer().getShortDescription(), 
                layerObject.getLayer().getLongDescription());
        this.settings = settings;
        this.layerObject = layerObject;
    }

    @Override
    public Boolean getValue() throws IllegalAccessException, InvocationTargetException {
        // Reads the state from the layer object captured at construction.
        return layerObject.isActive();
    }

    @Override
    public void setValue(Boolean val) throws IllegalAccessException, IllegalArgumentException, 
            InvocationTargetException {

            // Writes go to the layer control associated with these settings, keyed by this layer,
            // rather than to layerObject itself.
            LayerControlLookup.getAssociatedLayerControlObject(settings).setLayerActive(layerObject.getLayer(), val);
    }
}


    /**
     * Property Editor to display a modal dialog allowing users to rearrange the order
     * of the plotted layers
     */
public static class LayerOrderingEditorWrapper extends PropertySupport.ReadOnly<String> {
    public static final String PROPERTYNAME = "LayerOrderingEditor";
    public static final String PROPERTYDISPLAY = "Layer Ordering...";
    public static final String PROPERTYDESCRIPTION = "Edit Layer Ordering";
    private final ICommonWorkspaceSettings settings;
    /**
     * Created in the constructor and reused, so every getPropertyEditor call returns the same
     * helper and therefore shares one dialog.
     */
    private LayerOrderingEditorWrapperHelper helper = null;

    public LayerOrderingEditorWrapper(ICommonWorkspaceSettings settings) {
        super(PROPERTYNAME, String.class, PROPERTYDISPLAY, PROPERTYDESCRIPTION);
        this.settings = settings;
        helper = new LayerOrderingEditorWrapperHelper(this);
    }

    @Override
    public String getValue() throws IllegalAccessException, InvocationTargetException {
        return settings.getPaletteName();
    }

    @Override
    public void setValue(String string) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        settings.setPaletteName(string);
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        // If building the helper throws, the platform's default editor is returned instead.
        try {
            if (helper == null) {
                helper = new LayerOrderingEditorWrapperHelper(this);
            }
        }catch(Exception ex)
        {
            // fall back to the default editor if the helper cannot be created
            return super.getPropertyEditor();
        }
        return helper;
    }
    
    static class LayerOrderingEditorWrapperHelper extends PropertyEditorSupport {

        /**
         * Built lazily by getOrderingAndLayeringDialog and kept for the life of the helper.
         */
        ObjectOrderingDialog dialog;
        final LayerOrderingEditorWrapper wrapper;
        
        public LayerOrderingEditorWrapperHelper(final LayerOrderingEditorWrapper wrapper)
        {
            this.wrapper = wrapper;
        }
        
        @Override
        public String getAsText() {
            return (String)getValue();
        }

        @Override
        public void setAsText(String text) throws IllegalArgumentException {
            setValue(text);
        }    
    
        @Override
        public Object getValue() {
            // Only an exit option of 0 applies the ordering; any other value leaves the layer
            // control unchanged.
            if (getOrderingAndLayeringDialog().getExitOption() == 0)
            {
                List<IOrderingSupport> items = getOrderingAndLayeringDialog().getOrderedObjects();
                List<ILayerObject> layerItems = new ArrayList();
                for (IOrderingSupport item: items)
                {
                    // Only LayerOrderItem entries are kept and other IOrderingSupport objects are
                    // dropped; the surviving list order becomes the new layer order passed to
                    // setLayers.
                    if (item instanceof LayerOrderItem)
                    {
                        layerItems.add((LayerOrderItem)item);
                    }
                }
                LayerControlLookup.getAssociatedLayerControlObject(wrapper.settings).setLayers(layerItems);
            }
            // Resetting to -1 means a repeated getValue call does not reapply the same ordering
            // until the dialog reports 0 again.
            getOrderingAndLayeringDialog().setExitOption(-1);        
            // The empty string is what the property sheet shows as this property's text.
            return "";
        }

        /**
         * Ignored, so setAsText also has no effect; changes arrive only through the dialog.
         */
        @Override
        public void setValue(Object value) {
            //don't do anything
        }

        @Override
        public Component getCustomEditor() {
            List<ILayerObject> list = wrapper.settings.getLayerControl().getLayers();// keeps track if layer is enabled and the order of the layers.
            ArrayList<IOrderingSupport> itemsList = new ArrayList();
            for (ILayerObject item: list)
            {
                // Each layer is wrapped in a new LayerOrderItem carrying its layer and active
                // flag. Edits in the dialog change these copies, not the stored layers, until
                // getValue applies them.
                LayerOrderItem orderingSupportItem = new LayerOrderItem(item.getLayer(), item.isActive());
                itemsList.add(orderingSupportItem);
            }
            getOrderingAndLayeringDialog().setOrderedObjects(itemsList);
            // Cleared before the dialog is shown so that only the coming session's exit option can
            // trigger an apply.
            getOrderingAndLayeringDialog().setExitOption(-1);
            getOrderingAndLayeringDialog().setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
            return getOrderingAndLayeringDialog();
        }

        @Override
        public boolean supportsCustomEditor() {
            return true;
        }    

        private ObjectOrderingDialog getOrderingAndLayeringDialog() {
            // initialize dialog now
            if (dialog == null) {
                // Initialize ordering and layer control dialog
                dialog = new ObjectOrderingDialog(WindowManager.getDefault().getMainWindow(), true, "Layer Ordering and Enabling", new ArrayList(), true);
                // Relabels the dialog's buttons in terms of plot order.
                dialog.setButtonLabels(new String[]{"Plot First", "Plot Earlier", "Plot Later", "Plot Last"});
            }

            return dialog;
        }        
        
        
    }
    
}

}
