/*
 * Shows and edits the minimum and maximum clipping settings of a clipped distribution. Each side
 * has a checkbox, a value field and a read-only probability field. Ticking a checkbox copies its
 * state into the distribution's clip data and enables that side's value field. When a value field
 * loses focus, its value is written into the clip data, the other side's value is kept from
 * crossing it, and the matching probability is read back for display. fillPanel loads a
 * distribution's clip data into the controls, and updateActions then pushes the control state back
 * so fields, flags and probabilities agree.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.ParamDouble;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;

import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;

public class ClipByValuePanel extends ClipPanelImpl
{
	private static final long serialVersionUID = -2797805062755059772L;

	/**
	 * The checkbox drives the clip flag and the value field's enabled state; the probability field
	 * is created disabled and is only given computed values.
	 */
	private RmaJCheckBox _clipMinCheckbox;
	private RmaJDecimalField _minValueField;		
	private RmaJDecimalField _minProbField;
	
	private RmaJCheckBox _clipMaxCheckbox;
	private RmaJDecimalField _maxValueField;		
	private RmaJDecimalField _maxProbField;

	public ClipByValuePanel()
	{
		setBorder(BorderFactory.createTitledBorder("Distribution Clipping"));
		buildPanel();		

		addListeners();
	}
	
	private void buildPanel(){
		// One constraints object is reused for every cell, so each add sets all six settings again
		// instead of relying on values left over from the previous add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS0555;	
		
		RmaJPanel minPanel = new RmaJPanel(new GridBagLayout());
		// Min panel
		_clipMinCheckbox = new RmaJCheckBox("Clip Min Value");
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(_clipMinCheckbox, gbc);
		
		
		RmaJLabel label = new RmaJLabel("Min Value (%S)");
		label.setDisplayUnitsSystem(1);
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(label, gbc);				

		//min value
		_minValueField = new RmaJDecimalField();
		label.setLabelFor(_minValueField);
		_minValueField.setPrecision(2);
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(_minValueField, gbc);
		// The value field stays disabled until updateMinCheckboxAction sees the checkbox ticked.
		_minValueField.setEnabled(false);

		//min prob
		label = new RmaJLabel("Prob < Min");
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(label, gbc);
		_minProbField = new RmaJDecimalField();
		_minProbField.setPrecision(2);
		gbc.gridx = 1; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		minPanel.add(_minProbField, gbc);		
		_minProbField.setEnabled(false);

		//add minPanel to main panel
		gbc.gridx = 0;gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;        gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		add(minPanel, gbc);
		
		// Max panel
		RmaJPanel maxPanel = new RmaJPanel(new GridBagLayout());
		_clipMaxCheckbox = new RmaJCheckBox("Clip Max Value");
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(_clipMaxCheckbox, gbc);
		
		label = new RmaJLabel("Max Value (%S)");
		label.setDisplayUnitsSystem(1);
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(label, gbc);				

		//max value
		_maxValueField = new RmaJDecimalField();
		label.setLabelFor(_maxValueField);		
		_maxValueField.setPrecision(2);
		gbc.gridx = 1; gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(_maxValueField, gbc);
		_maxValueField.setEnabled(false);
		
		//max prob
		label = new RmaJLabel("Prob > Max");
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(label, gbc);
		_maxProbField = new RmaJDecimalField();
		_maxProbField.setPrecision(2);
		gbc.gridx = 1; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;        gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		maxPanel.add(_maxProbField, gbc);		
		_maxProbField.setEnabled(false);
		
		//add maxPanel to main panel
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 1;        gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
		add(maxPanel, gbc);
	}
	
	/**
	 * Checkbox clicks apply at once, but typed values reach the clip data only when the value
	 * field loses focus.
	 */
	private void addListeners()
	{
		//add the listeners
		_clipMinCheckbox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)	{updateMinCheckboxAction();}});
		
		_clipMaxCheckbox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)	{updateMaxCheckboxAction();}});

		_minValueField.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent arg0) {}
			public void focusLost(FocusEvent arg0)	{updateMinProbAction();}});

		_maxValueField.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent arg0) {}
			public void focusLost(FocusEvent arg0)	{updateMaxProbAction();}});		
	}	
	
	/**
	 * The field is enabled or disabled even when there is no distribution or clip data, so the
	 * controls stay consistent before fillPanel has supplied one.
	 */
	private void updateMinCheckboxAction()
	{
		boolean minClip = _clipMinCheckbox.isSelected();
		if (_dist != null && _dist.getClipData() != null)
			_dist.getClipData().setMinClip(minClip);
		_minValueField.setEnabled(minClip);
	}
	
	private void updateMaxCheckboxAction()
	{
		boolean maxClip = _clipMaxCheckbox.isSelected();
		if (_dist != null && _dist.getClipData() != null)
			_dist.getClipData().setMaxClip(maxClip);		
		_maxValueField.setEnabled(maxClip);
	}
	
	/**
	 * Works only when the min field's getValueUndefined result is not negative infinity and a
	 * distribution with clip data is set; otherwise the else branch runs.
	 */
	private void updateMinProbAction()
	{	
		if (_minValueField.getValueUndefined() != Double.NEGATIVE_INFINITY && _dist != null && _dist.getClipData() != null) 
		{	
			//cross sanity check with max setting
			if ((_maxValueField.getValueUndefined() != Double.NEGATIVE_INFINITY && (_minValueField.getValue() >= _maxValueField.getValue())))
				_minValueField.setValue(_maxValueField.getValue() - 0.1);

			_dist.getClipData().setMinVal(_minValueField.getValue());
			// The probability is read after setMinVal, so it reflects the value just stored.
			_minProbField.setValue(_dist.getClipData().getMinProb());				
		}
		else
		{
			// Shows negative infinity in the probability field and sets the max field's lower
			// limit to negative infinity.
			_minProbField.setValue(Double.NEGATIVE_INFINITY);
			_maxValueField.setMinValue(Double.NEGATIVE_INFINITY);
		}
	}
	
	private void updateMaxProbAction()
	{		
		if (_maxValueField.getValueUndefined() != Double.NEGATIVE_INFINITY && _dist != null && _dist.getClipData() != null) 
		{
			//cross sanity check with min setting
			if ( _minValueField.getValueUndefined() != Double.NEGATIVE_INFINITY && (_maxValueField.getValue() <= _minValueField.getValue() ) )
				_maxValueField.setValue(_minValueField.getValue() + 0.1);

			_dist.getClipData().setMaxVal(_maxValueField.getValue());
			// Shows the complement of getMaxProb; a getMaxProb of 0.9 displays as 0.10 at
			// two-decimal precision.
			_maxProbField.setValue(1-_dist.getClipData().getMaxProb());
		}
		else
		{
			_maxProbField.setValue(Double.NEGATIVE_INFINITY);
			_minValueField.setMaxValue(Double.NEGATIVE_INFINITY);
		}		
	}
	
	/**
	 * Checkbox actions run before the probability actions, so each field's enabled state and clip
	 * flag are set before its value is pushed and its probability is recomputed.
	 */
	public void updateActions()
	{
		updateMinCheckboxAction();
		updateMaxCheckboxAction();
		updateMinProbAction();
		updateMaxProbAction();
	}
	
	/**
	 * The distribution is stored even when it or its clip data is null, but the controls are only
	 * loaded when clip data exists.
	 */
	public void fillPanel(ClipDist dist, int paramID)
	{
		_dist = dist;
		if (_dist != null && _dist.getClipData() != null) {
			ClipData clipData = _dist.getClipData();	
			_clipMinCheckbox.setSelected(clipData.hasMinClip());
			_minValueField.setValue(new ParamDouble(0, paramID, 1, 2));
			_minValueField.setValue(new ParamDouble(clipData.getMinVal(), paramID, 1, 2));
			_clipMaxCheckbox.setSelected(clipData.hasMaxClip());
			_maxValueField.setValue(new ParamDouble(clipData.getMaxVal(), paramID, 1, 2));
			// Pushes the loaded state back into the clip data and fills the two probability
			// fields.
			updateActions();
		}
	}

	@Override
	protected RmaJCheckBox[] getClipCheckboxes() {
		// Min checkbox first, then max.
		return new RmaJCheckBox[]{_clipMinCheckbox, _clipMaxCheckbox};
	}
}
