/*
 * Edits a PointAttribute in place from a panel of check boxes and marker, font and
 * visibility-threshold sub-editors. loadFromAttribute copies the attribute's values into the
 * controls while _initializing is set. After that, each control's listener writes its new value
 * back into the same attribute object and calls attributeChanged, which fires an
 * "attributeChanged" property change carrying that attribute. updateEnabledState decides which
 * controls are usable from the attribute being present, the display and label check boxes, and the
 * thresholds flag. setAttribute swaps the edited object, reloads the controls and re-applies
 * enabling, in that order.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.dialogs.helpers.FontEditor;
import hec.metvue.gui.dialogs.helpers.MarkerEditor;
import hec.metvue.gui.dialogs.helpers.VisibilityThresholdEditor;
import hec.metvue.gui.prefs.attributes.PointAttribute;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;

/**
 * Attribute editor for point data.
 */
public class PointEditor extends javax.swing.JPanel implements IAttributeEditorPanel
{
    /**
     * True only inside loadFromAttribute, and it stops attributeChanged from firing while the
     * controls are being filled from the attribute.
     */
    private boolean _initializing = false;
    /**
     * This is the object the handlers mutate, not a copy. When it is null, every control is
     * disabled.
     */
    private PointAttribute _pointAttribute = null;
    /**
     * Decides whether the threshold label and editor are enabled once the attribute is displayed.
     */
    private boolean _useVisibilityThresholds = false;

    /** Creates new form PointEditor */
    public PointEditor()
    {
        // With no attribute, loading does nothing and every control ends up disabled until
        // setAttribute supplies one.
        this(null, true);
    }

    public PointEditor(PointAttribute pointAttribute, boolean useVisibilityThresholds)
    {
        // Must run before loading, because loadFromAttribute writes into the components created
        // here.
        initComponents();
        _pointAttribute = pointAttribute;
        _useVisibilityThresholds = useVisibilityThresholds;
        loadFromAttribute();
        // Enabling comes after loading, because it reads the check boxes that loadFromAttribute
        // just set.
        updateEnabledState();
    }
    
    @Override
    public void setEnabled(boolean val)
    {
        // The panel's own flag is updated first, because updateEnabledState copies isEnabled()
        // onto the marker editor.
        super.setEnabled(val);   
        updateEnabledState();
    }

    /**
     * Sets various controls to states based on data in the attribute.
     */
    private void loadFromAttribute()
    {
        if (_pointAttribute == null)
            return;
        try
        {
            // If the sub-editors fire property changes while being set, their handlers still write
            // the same values back, but attributeChanged stays silent.
            _initializing = true;
            
            jCheckBoxDisplayAttribute.setSelected(_pointAttribute.isVisible());
            jCheckBoxLabelPoint.setSelected(_pointAttribute.isPointLabeled());

            markerEditor.setDrawMarker(_pointAttribute.isMarkerOutlined());
            markerEditor.setFillMarker(_pointAttribute.isMarkerFilled());
            markerEditor.setMarkerType(_pointAttribute.getMarkerType());
            markerEditor.setMarkerSize(_pointAttribute.getMarkerSize());
            markerEditor.setMarkerFillColor(_pointAttribute.getMarkerFillColor());
            markerEditor.setMarkerOutlineColor(_pointAttribute.getMarkerColor());

            // A negative scale is shown as 0, so -1 appears as 0 and 5000 as 5000. The attribute
            // itself is not changed here.
            visibilityThresholdEditor.setMinValue((_pointAttribute.getLoScale()<0)?0:_pointAttribute.getLoScale());
            visibilityThresholdEditor.setMaxValue((_pointAttribute.getHiScale()<0)?0:_pointAttribute.getHiScale());
            
            fontEditor.setSelectedFontName(_pointAttribute.getFont());
            fontEditor.setTextPointSize(_pointAttribute.getPointsize());
            fontEditor.setXorText(_pointAttribute.isTextXored());
            fontEditor.setUseTextBackground(_pointAttribute.isTextBackgroundUsed());
            fontEditor.setTextColor(_pointAttribute.getTextColor());
            fontEditor.setTextBackgroundColor(_pointAttribute.getTextBackgroundColor());
        }
        finally
        {
            // Cleared in finally, so an exception from a setter cannot leave change reporting
            // switched off.
            _initializing = false;
        }
    }
    
    /**
     * Enables or disables various controls based on state of other controls.
     */
    private void updateEnabledState()
    {
        if (_pointAttribute == null)
        {
            // Without an attribute, nothing can be edited, so every child is disabled, including
            // the display check box.
            DialogUtils.cascadeDisableChildComponents(this);
            return;
        }
        if (!jCheckBoxDisplayAttribute.isSelected())
        {
            DialogUtils.cascadeDisableChildComponents(this);
            // The display check box stays usable, so the user can turn display back on and
            // re-enable the rest.
            jCheckBoxDisplayAttribute.setEnabled(true);
            return;
        }
        
        // Enables every child first, and the lines below then switch off the parts whose own
        // conditions are not met.
        DialogUtils.cascadeEnableChildComponents(this);
        
        jLabelVisibilityThresholds.setEnabled(_useVisibilityThresholds);

        // The marker editor follows the panel's own enabled flag, as set through setEnabled.
        markerEditor.setEnabled(this.isEnabled());
        visibilityThresholdEditor.setEnabled(_useVisibilityThresholds);
        // Font settings matter only for labels, so the font editor is usable only while Label
        // Point is checked.
        fontEditor.setEnabled(jCheckBoxLabelPoint.isSelected());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jCheckBoxDisplayAttribute = new javax.swing.JCheckBox();
        jCheckBoxLabelPoint = new javax.swing.JCheckBox();
        jLabelVisibilityThresholds = new javax.swing.JLabel();
        visibilityThresholdEditor = new VisibilityThresholdEditor();
        markerEditor = new MarkerEditor();
        fontEditor = new FontEditor();

        jCheckBoxDisplayAttribute.setText("Display this Attribute Type");
        jCheckBoxDisplayAttribute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayCheckBoxActionPerformed(evt);
            }
        });

        jCheckBoxLabelPoint.setText("Label Point");
        jCheckBoxLabelPoint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                labelCheckBoxActionPerformed(evt);
            }
        });

        jLabelVisibilityThresholds.setText("Visibility Thresholds:");

        // The three sub-editors report edits as property changes, and the handlers below tell them
        // apart by property name.
        visibilityThresholdEditor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                visibilityThresholdChanged(evt);
            }
        });

        markerEditor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                markerEditorChanged(evt);
            }
        });

        fontEditor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                fontEditorChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxDisplayAttribute)
                    .addComponent(jCheckBoxLabelPoint)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelVisibilityThresholds)
                            .addComponent(visibilityThresholdEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(markerEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(fontEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(147, 147, 147))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxDisplayAttribute)
                .addGap(3, 3, 3)
                .addComponent(jCheckBoxLabelPoint)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fontEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(markerEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelVisibilityThresholds)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(visibilityThresholdEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void displayCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_displayCheckBoxActionPerformed
        // The value is written to the attribute before it is reported, so listeners see the new
        // value, and enabling is re-applied last.
        _pointAttribute.setVisible(this.jCheckBoxDisplayAttribute.isSelected());
        attributeChanged(_pointAttribute);
        updateEnabledState();
    }//GEN-LAST:event_displayCheckBoxActionPerformed

    private void labelCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_labelCheckBoxActionPerformed
        // The same order as the display box: write, report, then update enabling, which enables or
        // disables the font editor.
        _pointAttribute.setPointLabeled(this.jCheckBoxLabelPoint.isSelected());
        attributeChanged(_pointAttribute);
        updateEnabledState();
    }//GEN-LAST:event_labelCheckBoxActionPerformed

    private void visibilityThresholdChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_visibilityThresholdChanged
        // Names must match those fired by VisibilityThresholdEditor. An unmatched name, such as
        // the enabled state, changes nothing and is not reported.
        if (evt.getPropertyName().equals("minThresholdChanged"))
        {
            // Writes the editor's value as it is, so a threshold shown as 0 after a negative load
            // is stored as 0 only once the user changes it.
            _pointAttribute.setLoScale(visibilityThresholdEditor.getMinValue());
        }
        else if (evt.getPropertyName().equals("maxThresholdChanged"))
        {
            _pointAttribute.setHiScale(visibilityThresholdEditor.getMaxValue());
        }            
        else
            return;
        attributeChanged(_pointAttribute);        
    }//GEN-LAST:event_visibilityThresholdChanged

    private void markerEditorChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_markerEditorChanged
        // Unlike the threshold handler, an unmatched name still reaches attributeChanged. That
        // includes the "enabled" change Swing fires when updateEnabledState toggles this editor.
        if (evt.getPropertyName().equals("drawMarkerOutlineChanged"))
        {
            // Outline and fill changes re-run updateEnabledState before the change is reported,
            // but the other marker properties do not.
            _pointAttribute.setMarkerOutlined(markerEditor.isDrawMarker());
            updateEnabledState();
        }
        else if (evt.getPropertyName().equals("fillMarkerOutlineChanged"))
        {
            _pointAttribute.setMarkerFilled(markerEditor.isFillMarker());
            updateEnabledState();
        }
        else if (evt.getPropertyName().equals("markerFillColorChanged"))
        {
            _pointAttribute.setMarkerFillColor(markerEditor.getMarkerFillColor());
        }
        else if (evt.getPropertyName().equals("markerOutlineColorChanged"))
        {
            _pointAttribute.setMarkerColor(markerEditor.getMarkerOutlineColor());
        }
        else if (evt.getPropertyName().equals("markerSizeChanged"))
        {
            _pointAttribute.setMarkerSize(markerEditor.getMarkerSize());
        }
        else if (evt.getPropertyName().equals("markerTypeChanged"))
        {
            _pointAttribute.setMarkerType(markerEditor.getMarkerType());
        }           
        
        attributeChanged(_pointAttribute);
    }//GEN-LAST:event_markerEditorChanged

	final void fontEditorChanged(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_fontEditorChanged
	{
	    // Each recognised property copies one font setting into the attribute, and any other name
	    // copies nothing.
	    if (evt.getPropertyName().equals("sizeChanged"))
	    {
	        _pointAttribute.setPointsize(fontEditor.getTextPointSize());
	    }
	    else if (evt.getPropertyName().equals("nameChanged"))
	    {
	        _pointAttribute.setFont(fontEditor.getSelectedFontName());
	    }
	    else if (evt.getPropertyName().equals("textColorChanged"))
	    {
	        _pointAttribute.setTextColor(fontEditor.getTextColor());
	    }
	    else if (evt.getPropertyName().equals("useBackgroundChanged"))
	    {
	        _pointAttribute.setTextBackgroundUsed(fontEditor.getUseTextBackground());
	    }
	    else if (evt.getPropertyName().equals("backgroundColorChanged"))
	    {
	        _pointAttribute.setTextBackgroundColor(fontEditor.getTextBackgroundColor());
	    }
	    else if (evt.getPropertyName().equals("xorTextChanged"))
	    {
	        _pointAttribute.setTextXored(fontEditor.getXorText());
	    }            
	    
	    // Reached for every property name, matched or not, so every font-editor event produces one
	    // attributeChanged.
	    attributeChanged(_pointAttribute);
	}//GEN-LAST:event_fontEditorChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FontEditor fontEditor;
    private javax.swing.JCheckBox jCheckBoxDisplayAttribute;
    private javax.swing.JCheckBox jCheckBoxLabelPoint;
    private javax.swing.JLabel jLabelVisibilityThresholds;
    private MarkerEditor markerEditor;
    private VisibilityThresholdEditor visibilityThresholdEditor;
    // End of variables declaration//GEN-END:variables

//<editor-fold defaultstate="collapsed" desc="Gets / Sets">
    @Override
    public void setUseVisibilityThresholds(boolean val)
    {
        // Applies the new flag at once, so the threshold label and editor switch without reloading
        // the attribute.
        _useVisibilityThresholds = val;
        updateEnabledState();
    }

    @Override
    public void attributeChanged(IAttributeDefinition attribute) 
    {
        // The old value is null, so each call fires even when the same attribute is reported
        // again, and also when the attribute is null.
        if (!_initializing)
            this.firePropertyChange("attributeChanged", null, attribute);
    }

    @Override
    public void setAttribute(IAttributeDefinition attribute) 
    {
        // Anything other than a PointAttribute throws ClassCastException here. Null is accepted and disables
        // all controls.
        _pointAttribute = (PointAttribute)attribute;
        // Loads the new values first, then re-applies enabling, which reads the check boxes the
        // load has just set.
        loadFromAttribute();
        updateEnabledState();        
    }

    @Override
    public IAttributeDefinition getAttribute() 
    {
        // Returns the same object that setAttribute or the constructor received, with every edit
        // already applied to it.
        return _pointAttribute;
    }
//</editor-fold>    
}
