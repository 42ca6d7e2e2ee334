/*
 * Builds an editing UI for a Swing component through JavaBeans introspection. setTarget unwraps a
 * scroll pane to its view, then either instantiates the bean's declared Customizer, or builds a
 * label and editor row for each visible read-write property that has a usable PropertyEditor. The
 * rows are laid out in a two-column SpringLayout grid. The panel listens to both the bean and
 * every editor. propertyChange pushes an editor's value into the bean through its setter, then
 * re-reads all getters so the other editors show any side effects. The properties, editors,
 * values, views and labels arrays are parallel by descriptor index, and entries for skipped
 * properties stay null.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class WebEditPropertyEditorPanel
extends JPanel
implements PropertyChangeListener {
    
    private static final boolean debug = true;
    
    /**
     * Holds the component exactly as passed to setTarget, possibly a JScrollPane, while
     * currentBean holds the unwrapped view that is introspected and listened to.
     */
    private Component currentTarget;
    
    private Component currentBean;
    private Class customizerClass;
    private Customizer customizer;
    
    private PropertyDescriptor[] properties;
    private PropertyEditor[] editors;
    private Object[] values;
    private Component[] views;
    private JLabel labels[];
    private JPanel componentPanel;
    
    /**
     * componentPanel fills the whole panel (weights 1.0, fill BOTH), and it is the container that
     * every setTarget empties and refills.
     */
    public WebEditPropertyEditorPanel() {
        
        setLayout( new GridBagLayout() );
        componentPanel = new JPanel();
        add
        ( componentPanel, new GridBagConstraints
        ( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0 ) );
    }
    
    public Component getTarget() {
        return currentTarget;
    }
    
    /**
     * The previous bean is detached first, and a WebEditCustomizer is told to stop editing, so the
     * old bean gets no more updates from this panel.
     */
    public void setTarget(Component targetBean) {
        
        this.currentTarget = targetBean;
        
        if (currentBean != null) {
            
            currentBean.removePropertyChangeListener(this);
            
            if (customizer instanceof WebEditCustomizer) {
                ((WebEditCustomizer)customizer).stopEditing();
            }
        }
        // For a scroll pane, only its viewport view is edited, not the scroll pane itself.
        if (targetBean instanceof JScrollPane) {
            targetBean = ((JScrollPane)targetBean).getViewport().getView();
        }
        currentBean = targetBean;
        
        try {
            
            // Clearing comes before the null check, so setTarget(null) leaves an empty panel.
            componentPanel.removeAll();
            
            if (targetBean == null) {
                return;
            }
            targetBean.addPropertyChangeListener(this);
            
            customizerClass = null;
            customizer = null;
            properties = null;
            editors = null;
            values = null;
            views = null;
            labels = null;
            
            BeanInfo beanInfo = null;
            try {
                beanInfo = Introspector.getBeanInfo(targetBean.getClass());
            } catch (IntrospectionException ex) {
                ex.printStackTrace();
                return;
            }
            
            if (beanInfo == null) {
                return;
            }
            BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
            if ( beanDescriptor != null ) {
                customizerClass = beanDescriptor.getCustomizerClass();
            }
            
            // A declared customizer takes precedence. No property editors are built and properties
            // stays null, so propertyChange skips its re-read loop.
            if (customizerClass != null) {
                createCustomizer();
                return;
            }
            
            properties = beanInfo.getPropertyDescriptors();
            if (properties == null) {
                return;
            }
            
            createPropertyEditors();
            
        } finally {
            
            // Runs on every exit path, including the early returns above, so the panel is always
            // re-laid out.
            validate();
            repaint();
            
        }
    }
    
    /**
     * Instantiates the customizer through its no-argument constructor and places it as a Component
     * filling componentPanel. Any failure, including a customizer that is not a Component, is
     * printed, and the panel stays empty.
     */
    private void createCustomizer() {
        try {
            customizer = (Customizer)customizerClass.newInstance();
            customizer.setObject(currentBean);
            
            componentPanel.setLayout( new GridBagLayout() );
            componentPanel.add
            ( (Component)customizer, new GridBagConstraints
            ( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0 ) );
            
        } catch (Exception ex) {
            System.err.println( "Couldn't instantiate customizer: " + ex );
            ex.printStackTrace();
        }
    }
    
    /**
     * A property is skipped if it is hidden or expert, lacks a getter or setter, has no editor,
     * has an editor with no usable display, or its getter throws. The descriptor's own editor
     * class is tried before PropertyEditorManager's lookup by type.
     */
    private void createPropertyEditors() {
        
        editors = new PropertyEditor[properties.length];
        values = new Object[properties.length];
        views = new Component[properties.length];
        labels = new JLabel[properties.length];
        
        List labelAndViewList = new ArrayList();
        
        // Create an array and set of PropertyEditors. Each entry in the arrays
        // correspond to a single property.
        // Set the properties of the PropertyEditor from the Bean, create a
        // view for it, and add a listener for value changes.
        for (int i = 0; i < properties.length; i++) {
            
            // don't process hidden or expert properties
            if (properties[i].isHidden() || properties[i].isExpert()) {
                continue;
            }
            
            String name = properties[i].getDisplayName();
            Class type = properties[i].getPropertyType();
            Method getter = properties[i].getReadMethod();
            Method setter = properties[i].getWriteMethod();
            
            // Only display read/write properties.
            if (getter == null || setter == null) {
                continue;
            }
            
            JComponent propertyPanel = null;
            
            try {
                // An empty argument array calls the zero-argument getter.
                Object args[] = { };
                Object value = getter.invoke(currentBean, args);
                values[i] = value;
                
                PropertyEditor editor = null;
                Class editorClass = properties[i].getPropertyEditorClass();
                if (editorClass != null) {
                    try {
                        // If instantiation fails, editor stays null, so the lookup by type below
                        // runs instead.
                        editor = (PropertyEditor)editorClass.newInstance();
                    } catch (Exception ex) {
                    }
                }
                if (editor == null) {
                    editor = PropertyEditorManager.findEditor(type);
                }
                editors[i] = editor;
                
                // If we can't edit this component, skip it.
                if (editor == null) {
                    
                    // If it's a user-defined property we give a warning.
                    String getterClass = properties[i].getReadMethod().
                    getDeclaringClass().getName();
                    
                    // Warns only when the getter's declaring class name does not start with
                    // "java.". A getter declared in java.awt.Component is skipped silently, while
                    // "javax." classes still warn.
                    if (getterClass.indexOf("java.") != 0) {
                        System.err.println( "Warning: Can't find public "
                        + "property editor for property \"" + name
                        + "\".  Skipping." );
                    }
                    continue;
                }
                
                // The value is set before this panel registers as a listener, so loading the
                // initial value does not reach propertyChange and write back into the bean.
                editor.setValue(value);
                
                // Now figure out how to display it...
                editor.addPropertyChangeListener(this);
                
                // Display priority: a paintable editor with a custom editor, then an editor with
                // tags, then an editor with text. An editor offering none of these is skipped.
                if (editor.isPaintable() && editor.supportsCustomEditor()) {
                    propertyPanel = new CustomPropertyEditorPanel( editor );
                } else if (editor.getTags() != null) {
                    propertyPanel = new PropertySelector( editor );
                } else if (editor.getAsText() != null) {
                    editor.getAsText();
                    propertyPanel = new PropertyText( editor );
                } else {
                    System.err.println("Warning: Property \"" + name +
                    "\" has non-displayabale editor.  Skipping.");
                    continue;
                }
                
            } catch (InvocationTargetException ex) {
                // Reports the exception the getter itself threw, not the reflective wrapper.
                System.err.println("Skipping property " + name +
                " ; exception on target: " + ex.getTargetException());
                ex.getTargetException().printStackTrace();
                continue;
            } catch (Exception ex) {
                System.err.println("Skipping property " + name +
                " ; exception: " + ex);
                ex.printStackTrace();
                continue;
            }
            
            labels[i] = new JLabel(name, SwingConstants.LEFT);
            views[i] = propertyPanel;
            if (labels[i] == null || views[i] == null) {
                continue;
            }
            
            labels[i].setBorder( BorderFactory.createLineBorder(Color.black) );
            
            if ( propertyPanel instanceof JComponent ) {
                ( (JComponent) propertyPanel ).setBorder
                ( BorderFactory.createLineBorder(Color.black) );
            }
            // Labels and views are added in pairs, so the list size is always even, and half of it
            // is the row count.
            labelAndViewList.add( labels[i] );
            labelAndViewList.add( views[i] );
        }
        
        // add the labels and views to the panel
        JPanel panel = new JPanel( new SpringLayout() );
        // For example, three displayed properties give six entries, which the grid lays out as 3
        // rows by 2 columns.
        for ( int i = 0; i < labelAndViewList.size(); i++ ) {
            panel.add( (Component) labelAndViewList.get(i) );
        }
        // layout the labels and views
        SpringUtilities.makeCompactGrid
        ( panel, labelAndViewList.size()/2, 2, // rows, cols
          1, 1, // initialX, initialY
          1, 1 ); // xPad, yPad
        // add the labels and views panel to the panel
        componentPanel.setLayout( new GridBagLayout() );
        // The grid is anchored at the top-left and stretched in width only, so it does not grow
        // taller than its rows.
        componentPanel.add
        ( panel, new GridBagConstraints
        ( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
    }
    
    /**
     * Handles events from both the bean and the editors. For an editor event, the editor is found
     * by identity and its value is written through the setter. Comparing re-read values stops a
     * feedback loop: an editor that fires on setValue re-enters this method and writes the same
     * value to the bean, and the loop ends once every re-read value compares equal.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        
        if (evt.getSource() instanceof PropertyEditor) {
            PropertyEditor editor = (PropertyEditor)evt.getSource();
            
            // Find the property that this editor represents.
            for (int i = 0 ; i < editors.length; i++) {
                
                if (editors[i] == editor) {
                    PropertyDescriptor prop = properties[i];
                    Object value = editor.getValue();
                    values[i] = value;
                    
                    Method setter = prop.getWriteMethod();
                    
                    try {
                        Object args[] = {value};
                        Object nvalue = value;
                        args[0] = nvalue;
                        setter.invoke(currentBean, args);
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }
        
        // Passing the same bean again gives the customizer a chance to refresh from its current
        // state.
        if ( customizer != null ) {
            customizer.setObject(currentBean);
        }
        
        if (properties != null) {
            // Need to re-read all the values from the bean in case
            // any properties have changed.
            for (int i = 0; i < properties.length; i++) {
                Object o;
                try {
                    Method getter = properties[i].getReadMethod();
                    Object args[] = { };
                    // A getter that throws, or a missing getter that causes an exception, counts
                    // as null. Skipped properties have null values[i], so they normally match and
                    // are passed over.
                    o = getter.invoke(currentBean, args);
                } catch (Exception ex) {
                    o = null;
                }
                
                if (o == values[i]) {
                    continue;
                }
                if (o != null && o.equals(values[i])) {
                    continue;
                }
                values[i] = o;
                if (editors[i] != null) {
                    editors[i].setValue(o);
                }
            }
        }
        
        repaint();
        
        // Repaints the bean as well, so a property change shows on the component itself and not
        // only in this panel.
        if ( Beans.isInstanceOf( currentBean, Component.class ) ) {
            ( (Component) Beans.getInstanceOf
            ( currentBean, Component.class ) ).repaint();
        }
    }
    
}
