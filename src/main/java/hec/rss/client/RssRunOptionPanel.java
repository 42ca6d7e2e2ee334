/*
 * Three mutually exclusive radio buttons map to the alternative's flow computation method code.
 * fillPanel selects the button for the stored code, and savePanel writes the selected code back. A
 * null alternative, or any code other than 1 or 2, shows as program determined.
 */
package hec.rss.client;

import hec.rss.model.RssAlt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;

/**
 * The alternative's flow computation method: program determined (0), period average (1) or
 * instantaneous (2).
 */
public class RssRunOptionPanel extends RmaJPanel
{
	private RmaJRadioButton _defaultFCMRadio = new RmaJRadioButton("Program Determined");
	private RmaJRadioButton _perAvgFCMRadio = new RmaJRadioButton("Period Average");
	private RmaJRadioButton _instFCMRadio = new RmaJRadioButton("Instantaneous");

	public RssRunOptionPanel()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Flow Computation Method"));
		ButtonGroup group = new ButtonGroup();
		RmaJRadioButton[] radios = { _defaultFCMRadio, _perAvgFCMRadio, _instFCMRadio };
		for (int i = 0; i < radios.length; i++)
		{
			group.add(radios[i]);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = i;
			c.gridy = 0;
			// Only the last column takes extra width, which keeps the buttons packed to the left.
			c.weightx = i == radios.length - 1 ? 1.0 : 0.0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = RmaInsets.INSETS5505;
			add(radios[i], c);
		}
		_defaultFCMRadio.setSelected(true);
	}

	public RmaJRadioButton getDefaultFCMRadio()
	{
		return _defaultFCMRadio;
	}

	public void fillPanel(RssAlt alt)
	{
		int method = alt == null ? 0 : alt.getFlowComputationMethod();
		if (method == 1)
			_perAvgFCMRadio.setSelected(true);
		else if (method == 2)
			_instFCMRadio.setSelected(true);
		else
			_defaultFCMRadio.setSelected(true);
	}

	public void savePanel(RssAlt alt)
	{
		// Code 0 is saved when neither of the other two buttons is selected.
		int method = _perAvgFCMRadio.isSelected() ? 1 : _instFCMRadio.isSelected() ? 2 : 0;
		// The alternative is marked modified only when the code actually changes, so saving an
		// unchanged panel leaves it unmodified. A null alternative is not accepted here.
		if (alt.getFlowComputationMethod() != method)
		{
			alt.setFlowComputationMethod(method);
			alt.setModified(true);
		}
	}
}
