/*
 * Lets the user edit station-set drawing properties held in a StationSetDrawPropData. Two colour
 * combos for met and observed stations sit in a two-column grid, above a bordered subpanel with
 * the draw-name check box and a font button. fillPanel copies the data's values into the controls,
 * and savePanel copies them back and then calls save on the data. Both methods do nothing when the
 * data is null.
 */
package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

public class StationSetPropPanel extends JPanel{
	RmaJCheckBox drawNameCB;
	RmaJFontButton nameFontBtn;
	RmaJColorComboBox metStationColorCombo;
	RmaJColorComboBox obsStationColorCombo;
	
	StationSetDrawPropData m_data = null;
	
	public StationSetPropPanel(StationSetDrawPropData data)
	{
		m_data = data;
		// The controls must exist before fillPanel writes the current values into them.
		buildControls();
		fillPanel();
	}
	
	private void buildControls()
	{
		JLabel lb;
		setLayout(new GridBagLayout());

		//met station color
		lb=new JLabel("Met Station Color:");
		// Labels go in column 0 and their combos in column 1, one row per colour.
		add(lb,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5500,0,0));

		metStationColorCombo=new RmaJColorComboBox();
		metStationColorCombo.setAllowsCustomColor(true);
		add(metStationColorCombo,new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5505,0,0));
		
		//observed station color
		JLabel obsStationlabel=new JLabel("Observed Station Color:");
		add(obsStationlabel,new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5500,0,0));

		obsStationColorCombo=new RmaJColorComboBox();
		obsStationColorCombo.setAllowsCustomColor(true);
		add(obsStationColorCombo,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5505,0,0));

		//name inset panel
		JPanel tempPanel=new JPanel(new GridBagLayout());
		tempPanel.setBorder(BorderFactory.createEtchedBorder());
		// The subpanel spans both columns, and its weight of 1.0 takes up extra space so the rows
		// stay packed at the top left.
		add(tempPanel,new GridBagConstraints(0,2,2,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5555,0,0));
		
		// draw name check box
		drawNameCB=new RmaJCheckBox("Draw Station Name");
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=0.0;
		gbc.insets=RmaInsets.INSETS5550;
		tempPanel.add(drawNameCB,gbc);
		
		// name font button
		nameFontBtn=new RmaJFontButton("Font...");
		gbc=new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.NONE;
		// Only the font button takes extra width, so the check box keeps its natural size.
		gbc.weightx=1.0;
		gbc.insets=RmaInsets.INSETS5555;
		tempPanel.add(nameFontBtn,gbc);
	}
	
	public void fillPanel()
	{
		if (m_data == null) return;
		drawNameCB.setSelected(m_data.isDrawName());
		// The font button's own font holds the chosen name font, and savePanel reads it back from
		// there.
		nameFontBtn.setFont(m_data.getNameFont());
		metStationColorCombo.setSelectedColor(m_data.getMetStationColor());
		obsStationColorCombo.setSelectedColor(m_data.getObservedStationColor());
	}
	
	public void savePanel()
	{
		if (m_data != null){
			m_data.setDrawName(drawNameCB.isSelected());
			m_data.setNameFont(nameFontBtn.getFont());
			m_data.setMetStationColor(metStationColorCombo.getSelectedColor());
			m_data.setObservedStationColor(obsStationColorCombo.getSelectedColor());
			// save is called only after all four setters, so it sees the complete new set of
			// values.
			m_data.save();
		}		
	}
}
