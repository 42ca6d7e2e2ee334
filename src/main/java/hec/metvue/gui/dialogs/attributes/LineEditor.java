/*
 * Edits a LineAttribute in place. Each control's listener calls storeToAttribute, which copies
 * every control back into the attribute and reports it through attributeChanged as an
 * "attributeChanged" property change. setAttribute loads the controls with loadFromAttribute,
 * guarded by _initializing so loading writes nothing back. updateEnabledState then enables
 * controls by the panel's enabled flag, whether an attribute is set, whether it is a polygon and
 * whether thresholds are used. Colours live only as the foreground of their buttons until stored.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.dialogs.helpers.VisibilityThresholdEditor;
import hec.metvue.gui.prefs.attributes.LineAttribute;
import hec.metvue.gui.prefs.attributes.PolygonAttribute;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.util.LineAndColorUtil;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Attribute editor for line and polygon data: line colour, width and style, and for polygons the
 * fill.
 */
public class LineEditor extends javax.swing.JPanel implements IAttributeEditorPanel
{
    /**
     * While true, edits made by loading controls from the attribute are not written back nor
     * reported.
     */
    private boolean _initializing = false;
    /**
     * Edited in place; getAttribute returns this same instance.
     */
    private LineAttribute _lineAttribute = null;
    /**
     * When false, the threshold controls are disabled and storeToAttribute leaves the attribute's
     * lo and hi scales untouched.
     */
    private boolean _useVisibilityThresholds = true;

    private final JCheckBox jCheckBoxDisplayAttribute = new JCheckBox("Display Attribute");
    private final JButton jButtonLineColor = new JButton("Line Color...");
    private final JSpinner jSpinnerLineWidth = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 20.0, 0.5));
    /**
     * Indexes match LineAndColorUtil.LineStyleValues by position in both load and store, with
     * index 0 stored as a null dash pattern.
     */
    private final JComboBox<String> jComboBoxLineStyle = new JComboBox<>(new String[] {"Solid", "Dash", "Dot", "Dash Dot", "Dash Dot Dot"});
    private final JCheckBox jCheckBoxFill = new JCheckBox("Fill Polygons");
    private final JButton jButtonFillColor = new JButton("Fill Color...");
    private final JLabel jLabelVisibilityThresholds = new JLabel("Visibility Thresholds:");
    private final VisibilityThresholdEditor visibilityThresholdEditor = new VisibilityThresholdEditor();

    /** Creates new form LineEditor */
    public LineEditor()
    {
        initComponents();
        // With no attribute yet, this disables every control.
        updateEnabledState();
    }

    private void initComponents()
    {
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(jCheckBoxDisplayAttribute);
        fields.add(new JLabel());
        fields.add(new JLabel("Line Width:"));
        fields.add(jSpinnerLineWidth);
        fields.add(new JLabel("Line Style:"));
        fields.add(jComboBoxLineStyle);
        fields.add(jButtonLineColor);
        fields.add(new JLabel());
        fields.add(jCheckBoxFill);
        fields.add(jButtonFillColor);
        fields.add(jLabelVisibilityThresholds);
        fields.add(visibilityThresholdEditor);
        setLayout(new java.awt.BorderLayout());
        add(fields, java.awt.BorderLayout.NORTH);

        // Every listener stores all fields, not just its own, so one edit also writes the other
        // controls' current values.
        jCheckBoxDisplayAttribute.addActionListener(evt -> storeToAttribute());
        jSpinnerLineWidth.addChangeListener(evt -> storeToAttribute());
        jComboBoxLineStyle.addActionListener(evt -> storeToAttribute());
        // The fill colour button follows the fill checkbox, so the enabled state is refreshed
        // after each toggle.
        jCheckBoxFill.addActionListener(evt -> {
            storeToAttribute();
            updateEnabledState();
        });
        visibilityThresholdEditor.addPropertyChangeListener(evt -> {
            if (VisibilityThresholdEditor.MIN_THRESHOLD_PROPERTY_CHANGED.equals(evt.getPropertyName())
                    || VisibilityThresholdEditor.MAX_THRESHOLD_PROPERTY_CHANGED.equals(evt.getPropertyName()))
                storeToAttribute();
        });
        jButtonLineColor.addActionListener(evt -> {
            // The chooser starts from the button's foreground, which holds the current colour;
            // cancelling returns null and changes nothing.
            Color c = JColorChooser.showDialog(this, "Line Color", jButtonLineColor.getForeground());
            if (c != null) {
                jButtonLineColor.setForeground(c);
                storeToAttribute();
            }
        });
        jButtonFillColor.addActionListener(evt -> {
            Color c = JColorChooser.showDialog(this, "Fill Color", jButtonFillColor.getForeground());
            if (c != null) {
                jButtonFillColor.setForeground(c);
                storeToAttribute();
            }
        });
    }

    private void loadFromAttribute()
    {
        if (_lineAttribute == null)
            return;
        // Setting the spinner and combo fires their listeners, which would otherwise store a
        // half-loaded mix back into the attribute; finally clears the flag even if a getter
        // throws.
        _initializing = true;
        try
        {
            jCheckBoxDisplayAttribute.setSelected(_lineAttribute.isVisible());
            jSpinnerLineWidth.setValue((double) _lineAttribute.getLineWidth());
            // An unmatched or null dash pattern keeps index 0, Solid, and if several entries
            // match, the last wins since the loop does not stop.
            int style = 0;
            for (int i = 0; i < LineAndColorUtil.LineStyleValues.size(); i++) {
                if (java.util.Arrays.equals(LineAndColorUtil.LineStyleValues.get(i), _lineAttribute.getLineDashPattern())) {
                    style = i;
                }
            }
            jComboBoxLineStyle.setSelectedIndex(style);
            jButtonLineColor.setForeground(_lineAttribute.getLineColor());
            // Negative scales are shown as 0; with thresholds in use, the next edit of any control
            // stores the threshold editor's values in their place.
            visibilityThresholdEditor.setMinValue((_lineAttribute.getLoScale()<0)?0:_lineAttribute.getLoScale());
            visibilityThresholdEditor.setMaxValue((_lineAttribute.getHiScale()<0)?0:_lineAttribute.getHiScale());
            // For a plain line the fill controls keep whatever they showed before, and they stay
            // disabled.
            if (_lineAttribute instanceof PolygonAttribute) {
                jCheckBoxFill.setSelected(((PolygonAttribute) _lineAttribute).isFilled());
                jButtonFillColor.setForeground(((PolygonAttribute) _lineAttribute).getFillColor());
            }
        }
        finally
        {
            _initializing = false;
        }
    }

    private void storeToAttribute()
    {
        // Skips while loading, and when no attribute is set.
        if (_initializing || _lineAttribute == null)
            return;
        _lineAttribute.setVisible(jCheckBoxDisplayAttribute.isSelected());
        _lineAttribute.setLineWidth(((Number) jSpinnerLineWidth.getValue()).floatValue());
        int style = jComboBoxLineStyle.getSelectedIndex();
        // Solid stores null, which AttributeSample hands to BasicStroke as an unbroken line; other
        // styles store a clone, so the attribute never shares the table's array.
        _lineAttribute.setLineDashPattern(style <= 0 ? null : LineAndColorUtil.LineStyleValues.get(style).clone());
        _lineAttribute.setLineColor(jButtonLineColor.getForeground());
        if (_useVisibilityThresholds) {
            _lineAttribute.setLoScale(visibilityThresholdEditor.getMinValue());
            _lineAttribute.setHiScale(visibilityThresholdEditor.getMaxValue());
        }
        if (_lineAttribute instanceof PolygonAttribute) {
            ((PolygonAttribute) _lineAttribute).setFilled(jCheckBoxFill.isSelected());
            ((PolygonAttribute) _lineAttribute).setFillColor(jButtonFillColor.getForeground());
        }
        // Fires with a null old value, so listeners hear of every edit although the same instance
        // is reported each time.
        attributeChanged(_lineAttribute);
    }

    private void updateEnabledState()
    {
        boolean enabled = isEnabled() && _lineAttribute != null;
        jCheckBoxDisplayAttribute.setEnabled(enabled);
        jSpinnerLineWidth.setEnabled(enabled);
        jComboBoxLineStyle.setEnabled(enabled);
        jButtonLineColor.setEnabled(enabled);
        boolean polygon = enabled && _lineAttribute instanceof PolygonAttribute;
        jCheckBoxFill.setEnabled(polygon);
        // The fill colour button also needs the fill checkbox ticked, as set by the last load or
        // click.
        jButtonFillColor.setEnabled(polygon && jCheckBoxFill.isSelected());
        jLabelVisibilityThresholds.setEnabled(enabled && _useVisibilityThresholds);
        visibilityThresholdEditor.setEnabled(enabled && _useVisibilityThresholds);
    }

    @Override
    public void setEnabled(boolean val)
    {
        super.setEnabled(val);
        updateEnabledState();
    }

    @Override
    public void setUseVisibilityThresholds(boolean val)
    {
        _useVisibilityThresholds = val;
        updateEnabledState();
    }

    @Override
    public void attributeChanged(IAttributeDefinition attribute)
    {
        if (!_initializing)
            this.firePropertyChange("attributeChanged", null, attribute);
    }

    /**
     * Anything other than a LineAttribute (or PolygonAttribute) throws ClassCastException here.
     * Null is accepted and disables all controls.
     */
    @Override
    public void setAttribute(IAttributeDefinition attribute)
    {
        // Loading precedes updateEnabledState so the fill colour button follows the loaded fill
        // checkbox; with null the controls keep their old values but are all disabled.
        _lineAttribute = (LineAttribute) attribute;
        loadFromAttribute();
        updateEnabledState();
    }

    @Override
    public IAttributeDefinition getAttribute()
    {
        return _lineAttribute;
    }
}
