/*
 * Lets a user pick the grid size for an Lfm coordinate converter, either as a preset fraction from
 * a combo box or as a custom number typed into a text field. ComboChoices and ComboChoicesNumeric
 * are parallel arrays, so one combo index gives both the label and its value, and the NaN entry
 * marks the custom choice. A selection change copies the preset value into the text field and
 * re-runs updateEnabledState, which also respects the data-driven flag set through setVisualCues.
 * getGridSize feeds both validateCoordInfo and getConverter, while setDefaults works the other
 * way, turning an existing Lfm back into a combo selection.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.gui.DialogUtils;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;

public class LFMPanel extends javax.swing.JPanel implements ICoordinateProjectionPanel {
	
	/**
	 * Labels shown in the combo; each index must line up with ComboChoicesNumeric, so index 5 is
	 * the custom entry that updateEnabledState and getGridSize single out.
	 */
	private static final String[] ComboChoices = new String[]{"1/1","1/4","1/8","1/16","1/40 (Nexrad Grid)", "Custom Size"};
	/**
	 * Value for each label; the NaN at index 5 tells onGridSizeChanged and getGridSize to use the
	 * text field instead of a preset.
	 */
	private static final Double[] ComboChoicesNumeric = new Double[]{1.0,.25,.125,.0625,.025, Double.NaN};
	
	Color _errorColor = new Color(255,170,170);
	boolean _coordinatesAreDataDriven = false;
	
	public LFMPanel() {
		this(0.0);
	}
	
	/**
	 * Selects the preset whose value equals gridSize; a value with no preset, such as the default
	 * 0.0, leaves the model's first entry, 1/1, selected.
	 */
	public LFMPanel(double gridSize){
		initComponents();
		
		jComboBoxGridSize.setModel(new DefaultComboBoxModel<>(ComboChoices));
		
		setGridSize(gridSize);
		
		updateEnabledState();
	}
	
	public LFMPanel(ICoordinateConversion coordinateConverter){
		initComponents();
		
		jComboBoxGridSize.setModel(new DefaultComboBoxModel<>(ComboChoices));
		
		setDefaults(coordinateConverter);
		
		updateEnabledState();
	}
	
	@Override
	public final void setVisualCues(boolean coordinatesAreDataDriven){
	
		_coordinatesAreDataDriven = coordinatesAreDataDriven;
		
		updateEnabledState();
	}
	
	private void updateEnabledState(){
		
		DialogUtils.cascadeEnableChildComponents(this, !_coordinatesAreDataDriven);
		
		// The custom field follows the combo only when the panel is editable, and then it is
		// enabled just for index 5.
		if (!_coordinatesAreDataDriven){

			int selectedIndex = jComboBoxGridSize.getSelectedIndex();//get selected index
			// index 5 is the "Custom Size" choice
			jLabelCustomGridSize.setEnabled(selectedIndex == 5);
			jTextFieldCustomGridSize.setEnabled(selectedIndex == 5);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabelGridSize = new javax.swing.JLabel();
		jComboBoxGridSize = new javax.swing.JComboBox<>();
		jLabelCustomGridSize = new javax.swing.JLabel();
		jTextFieldCustomGridSize = new javax.swing.JTextField();

		jLabelGridSize.setText("Grid Size:");

		jComboBoxGridSize.addActionListener(new GridSizeListener(this));

		jLabelCustomGridSize.setText("Custom Grid Size:");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jLabelCustomGridSize)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextFieldCustomGridSize, javax.swing.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(7, 7, 7)
						.addComponent(jLabelGridSize)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jComboBoxGridSize, 0, 120, Short.MAX_VALUE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelGridSize)
					.addComponent(jComboBoxGridSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelCustomGridSize)
					.addComponent(jTextFieldCustomGridSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents
	
	/**
	 * A preset writes its value into the text field (0.125 for 1/8), while Custom Size clears it
	 * for typing; Double.equals treats NaN as equal to NaN, so the test picks out the custom
	 * entry.
	 */
	final void onGridSizeChanged(java.awt.event.ActionEvent evt) {                                         
		
		Double val = ComboChoicesNumeric[jComboBoxGridSize.getSelectedIndex()];//get selected index
		
		if (!val.equals(Double.NaN)){
			jTextFieldCustomGridSize.setText(val.toString());
		}else{
			jTextFieldCustomGridSize.setText("");
		}
		
		this.updateEnabledState();
	}
	
	@Override
	public void setErrorColor(Color value){
		_errorColor = value;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox<String> jComboBoxGridSize;
	private javax.swing.JLabel jLabelCustomGridSize;
	private javax.swing.JLabel jLabelGridSize;
	private javax.swing.JTextField jTextFieldCustomGridSize;
	// End of variables declaration//GEN-END:variables
	
	/**
	 *
	 * @return the selected grid size, or NaN if the custom size can't be parsed.
	 */
	public Double getGridSize(){
		
		// Any failure gives NaN, for example custom text such as "abc" that cannot be parsed, or a
		// selected index of -1 that falls outside the array.
		try{
			
			Double val = ComboChoicesNumeric[jComboBoxGridSize.getSelectedIndex()];//get selected index
			
			if (!val.isNaN()){
				return val;
			}
			
			return Double.parseDouble(jTextFieldCustomGridSize.getText());
			
		}catch(Exception exc){
		}
		
		return Double.NaN;
	}
	
	/**
	 * Only values exactly equal to a preset change anything; 0.3 matches nothing, so neither the
	 * combo nor the text field is touched.
	 */
	public final void setGridSize(double value){
		
		for (int i = 0; i < ComboChoicesNumeric.length; i++){
			if (ComboChoicesNumeric[i].equals(value)){
				this.jComboBoxGridSize.setSelectedItem(ComboChoices[i]);
				
				this.jTextFieldCustomGridSize.setText(Double.toString(value));
			}
		}
	}

	@Override
	public final void setDefaults(ICoordinateConversion coordinateConverter){
		
		if (coordinateConverter instanceof Lfm){

			Lfm converter = (Lfm)coordinateConverter;
			// The converter holds the reciprocal of the grid size: a fraction of 8 gives 0.125,
			// which selects 1/8.
			double gridSize = 1.0/converter.getFraction();

			setGridSize(gridSize);
		}
	}
	
	/**
	 *
	 * @param context
	 * @param errors may be null.
	 * @return the converter, or null if the grid size is invalid.
	 */
	@Override
	public ICoordinateConversion getConverter(String context, List<ErrorMessage> errors){
		
		Double gridSize = getGridSize();//parsing the grid size just like validateCoordInfo does
		
		// The check uses the size of the returned list, so errors already in a passed-in list also
		// make this return null.
		if (validateCoordInfo(context, errors).size() > 0){
			return null;//just return w/o a conversion if there is an error
		}
		
		// Converts back to the converter's form: a grid size of 0.25 gives 4.0, the same relation
		// that setDefaults reverses.
		return new Lfm(1/gridSize);//create converter
	}

	@Override
	public List<ErrorMessage> validateCoordInfo(String context, List<ErrorMessage> errors){
		
		if (errors == null){
			errors = new ArrayList<>();
		}
		
		Double fraction;
		
		fraction = getGridSize();
		
		// NaN covers both a failed parse and a bad selection; zero and negative values also fail,
		// which keeps getConverter from dividing by zero or by a negative size.
		if (fraction.isNaN() || fraction <= 0.0){
			errors.add(new ErrorMessage(Level.SEVERE, "Grid size valid positive number"));
		}
		
		return errors;
	}
}
