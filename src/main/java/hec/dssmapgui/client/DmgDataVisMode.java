package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * The data visualization mode of the map viewer: the map with its time series locations, and a
 * Display menu that shows or hides the time series icons.
 */
public class DmgDataVisMode extends ClientMode
{
	public static final String MODE_NAME = "Data Visualization";
	public static final String TS_ICONS = "Time Series Icons";

	protected JCheckBoxMenuItem _showIconsItem = new JCheckBoxMenuItem("Show " + TS_ICONS, true);

	public DmgDataVisMode(HecDssMapVueFrame frame)
	{
		super(frame);
		setMenuName(MODE_NAME);
		JMenu displayMenu = new JMenu("Display");
		displayMenu.add(_showIconsItem);
		_showIconsItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ModelDrawingAttributeSet das = ModeDrawingAttributeSet.getModeAttributeSet(toString()).getModelAttributeSet(TS_ICONS);
				das.setAttribute(DmgTsLocationAttributeSet.SHOWN, _showIconsItem.isSelected());
				_frame.repaint();
			}
		});
		addMenu(displayMenu);
	}

	/** The mode's name, under which its drawing attributes are kept */
	public String toString()
	{
		return menuName();
	}
}
