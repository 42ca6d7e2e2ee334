/*
 * Panel that edits how one TIN graphic element is drawn: its transparency, whether its legend
 * shows, and where the legend sits. The two-argument constructor keeps the plugin client and
 * element, builds the controls and then copies the element's current values into them. The legend
 * checkbox and location combo take effect as soon as they change, while transparency is applied
 * only by the Apply button. All three handlers write to the element and then ask the plugin client
 * to fire a TIN edit for the element's model alternative and name. The no-argument constructor
 * builds the controls only, with no element or client behind the handlers.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.map.LegendItem;
import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.util.TinGraphicElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle;

import rma.swing.RmaJButton;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;

/**
 * used for changing display properties (transparency and legend) of a TIN
 */
public class TinDisplayPropertiesPanel extends RmaJPanel
{
	/**
	 * Marked transient, so it is skipped if the panel is serialized; both it and the element stay
	 * null when the no-argument constructor is used.
	 */
	private transient MetVuePluginClient _pluginClient;
	private TinGraphicElement _tinGraphicElement;
	private JCheckBox _legendLocationCB;
	private JComboBox<LegendItem.LegendLocation> _legendLocationCombo;
	private RmaJDecimalField _tinTransparencyField;
	private RmaJButton applyButton;
	private RmaJLabel transparencyLabel;
	private RmaJPanel displayOptionsPanel;
	
	public TinDisplayPropertiesPanel()
	{
	    initComponents();
	}
	
	public TinDisplayPropertiesPanel(MetVuePluginClient pluginClient, TinGraphicElement tinGraphicElement)
	{
		// Both references are set before initComponents attaches the handlers and before
		// fillPanel, whose combo selection can run a handler.
		_pluginClient = pluginClient;
		_tinGraphicElement = tinGraphicElement;
	    initComponents();
	    fillPanel();
	}
	
	private void initComponents() {
        displayOptionsPanel = new RmaJPanel();
        _tinTransparencyField = new RmaJDecimalField();
        transparencyLabel = new RmaJLabel();
        _legendLocationCB = new JCheckBox();
        _legendLocationCombo = new JComboBox<>();
        applyButton = new RmaJButton();

        displayOptionsPanel.setBorder(BorderFactory.createTitledBorder("Display Options"));

        // Starts at 0.5 and is limited to the range 0.0 to 1.0 by the min and max values set
        // below.
        _tinTransparencyField.setText("0.5");
        _tinTransparencyField.setToolTipText("Set the transparency of the MetVue TIN image overlaying the map window");
        _tinTransparencyField.setMaxValue(1.0);
        _tinTransparencyField.setMinValue(0.0);

        // Label and button texts come from the dialogs Bundle resource; a missing key throws
        // MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle");
        transparencyLabel.setText(bundle.getString("TRANSPARENCY:"));

        _legendLocationCB.setText("Show Legend");
        _legendLocationCB.setToolTipText("Toggle to turn on/off the legend");
        _legendLocationCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _legendLocationCBActionPerformed(evt);
            }
        });

        // The combo lists every LegendLocation constant; its listener is added after the model, so
        // setting the model runs no handler.
        _legendLocationCombo.setModel(new DefaultComboBoxModel<>(LegendItem.LegendLocation.values()));
        _legendLocationCombo.setToolTipText("Select the location of the legend");
        _legendLocationCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _legendLocationComboActionPerformed(evt);
            }
        });

        GroupLayout displayOptionsLayout = new GroupLayout(displayOptionsPanel);
        displayOptionsPanel.setLayout(displayOptionsLayout);
        // Horizontally, the label and checkbox share the left column and the field and combo share
        // the right one, with a stretchable gap between them taking spare width; the combo has a
        // preferred width of 125.
        displayOptionsLayout.setHorizontalGroup(
            displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, displayOptionsLayout.createSequentialGroup()
                .addGroup(displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(transparencyLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_legendLocationCB))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addGroup(displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(_tinTransparencyField, -1, -1, Short.MAX_VALUE)
                    .addComponent(_legendLocationCombo, 0, 125, Short.MAX_VALUE)))
        );
        // Vertically there are two baseline-aligned rows, transparency above legend, separated by
        // an unrelated-size gap.
        displayOptionsLayout.setVerticalGroup(
            displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(displayOptionsLayout.createSequentialGroup()
                .addGroup(displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_tinTransparencyField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(transparencyLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(displayOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_legendLocationCB)
                    .addComponent(_legendLocationCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        applyButton.setText(bundle.getString("APPLY CHANGES"));
        applyButton.setToolTipText("Applies the edits and redraws the MetVue TIN image");
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The options panel spans the full width, while the Apply button sits 100 pixels from the
        // left edge with a growable gap to its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(displayOptionsPanel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(100, 100, 100)
                .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(79, Short.MAX_VALUE))
        );
        // A stretchable gap between the options panel and the button keeps the button at the
        // bottom when the panel is taller than needed.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(displayOptionsPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        );
    }

	/**
	 * Each handler stores the new value on the element, then fires a TIN edit with 0L and null.
	 */
	private void applyButtonActionPerformed(ActionEvent evt)
	{
		// The field's double value is narrowed to float for the element; unlike the legend
		// controls, which act on each change, transparency reaches the element only through this
		// button.
		_tinGraphicElement.setTrasparency((float) _tinTransparencyField.getValue());
		_pluginClient.fireTinEdited(_tinGraphicElement.getModelAlternative(), _tinGraphicElement.getName(),	0L, null);
	}
	
	private void _legendLocationCBActionPerformed(ActionEvent evt) {
		// The checkbox state maps directly to the legend flag, so unchecking hides the legend on
		// the next redraw without pressing Apply.
		_tinGraphicElement.setShowLegend(_legendLocationCB.isSelected());
		_pluginClient.fireTinEdited(_tinGraphicElement.getModelAlternative(), _tinGraphicElement.getName(),	0L, null);
    }
	
	private void _legendLocationComboActionPerformed(ActionEvent evt) {
		// The cast matches the combo's model, which holds only LegendLocation values.
		_tinGraphicElement.setLegendLocation((LegendItem.LegendLocation) _legendLocationCombo.getSelectedItem());
		_pluginClient.fireTinEdited(_tinGraphicElement.getModelAlternative(), _tinGraphicElement.getName(),	0L, null);
    }

	private void fillPanel(){
		// Copies the element's values into the controls; setSelected on the checkbox fires no
		// action event, so only the combo selection below may run its handler and fire a TIN edit.
		_tinTransparencyField.setValue(_tinGraphicElement.getTransparency());
		_legendLocationCB.setSelected(_tinGraphicElement.getShowLegend());
		_legendLocationCombo.setSelectedItem(_tinGraphicElement.getLegendLocation());
	}
}
