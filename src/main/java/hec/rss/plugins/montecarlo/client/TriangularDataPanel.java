/*
 * Shows three labelled decimal fields for a triangular distribution's minimum, mode and maximum,
 * stacked in grid rows 0 to 2 with each label to the left of its field. Each setter wraps a raw
 * number in a ParamDouble that carries the caller's parameter id and the workspace unit system,
 * then gives the field and its label the frame's display unit system. Each getter reads the
 * field's stored value back. Nothing here keeps min ≤ mode ≤ max.
 */
package hec.rss.plugins.montecarlo.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;

public class TriangularDataPanel extends JPanel{

	/**
	 * Left, right and peak hold the minimum, maximum and mode, matching the label texts, and each
	 * shows two decimals.
	 */
	private RmaJDecimalField _leftField;
	private RmaJDecimalField _rightField;
	private RmaJDecimalField _peakField;
	private RmaJLabel _rightLabel;
	private RmaJLabel _leftLabel;
	private RmaJLabel _peakLabel;
	
	public TriangularDataPanel() {
		super(new GridBagLayout());
		buildPanel();
	}
	
	/**
	 * Label cells sit in column 0 with weight 0 and no fill, and field cells sit in column 1 with
	 * weightx 1 and horizontal fill, so only the fields widen when the panel grows. A new
	 * constraints object is built for each cell, so no setting carries over from one cell to the
	 * next.
	 */
	private void buildPanel(){
		_leftLabel = new RmaJLabel("Min (%S)");
		GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			add(_leftLabel, gbc);
		_leftField = new RmaJDecimalField();
		_leftLabel.setLabelFor(_leftField);
		_leftField.setPrecision(2);
		gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
		add(_leftField, gbc);
		_peakLabel = new RmaJLabel("Mode (%S)");
		gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			add(_peakLabel, gbc);
		_peakField = new RmaJDecimalField();
		_peakLabel.setLabelFor(_peakField);
		_peakField.setPrecision(2);
		gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
		add(_peakField, gbc);
		_rightLabel = new RmaJLabel("Max (%S)");
		gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
		add(_rightLabel, gbc);
		_rightField = new RmaJDecimalField();
		_rightLabel.setLabelFor(_rightField);
		_rightField.setPrecision(2);
		gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 2;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.INSETS5505;
		add(_rightField, gbc);
	}
	
	/**
	 * Returns the maximum field's stored value, with negative infinity passed through like any
	 * other value.
	 */
	public double getRight() {
		ParamDouble pd = _rightField.getParamValue();

		if(pd.getValue() == Double.NEGATIVE_INFINITY){
			return Double.NEGATIVE_INFINITY;
		}
		return pd.getValue();
	}

	/**
	 * The ParamDouble pairs the value with paramID and the workspace unit system, and the field
	 * then displays it in the frame's display unit system. ClientApp's app and frame must both be
	 * available before this is called.
	 */
	public void setRight(double right, int paramID) {
		_rightField.setValue(new ParamDouble(right,paramID,ClientApp.app().Workspace().getUnitSystem(),2));
		_rightField.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_rightLabel.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
	}
	
	/**
	 * Same as getRight, for the minimum field.
	 */
	public double getLeft() {
		ParamDouble pd = _leftField.getParamValue();

		if(pd.getValue() == Double.NEGATIVE_INFINITY){
			return Double.NEGATIVE_INFINITY;
		}
		return pd.getValue();
	}

	/**
	 * Same as setRight, for the minimum field and its label.
	 */
	public void setLeft(double left, int paramID) {
		_leftField.setValue(new ParamDouble(left,paramID,ClientApp.app().Workspace().getUnitSystem(),2));
		_leftField.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_leftLabel.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
	}
	
	/**
	 * Same as getRight, for the mode field.
	 */
	public double getPeak() {
		ParamDouble pd = _peakField.getParamValue();

		if(pd.getValue() == Double.NEGATIVE_INFINITY){
			return Double.NEGATIVE_INFINITY;
		}
		return pd.getValue();
	}

	/**
	 * Same as setRight, for the mode field and its label.
	 */
	public void setPeak(double peak, int paramID) {
		_peakField.setValue(new ParamDouble(peak,paramID,ClientApp.app().Workspace().getUnitSystem(),2));
		_peakField.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
		_peakLabel.setDisplayUnitsSystem(ClientApp.frame().getDisplayUnitSystem());
	}
}
