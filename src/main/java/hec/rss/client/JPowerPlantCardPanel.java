/*
 * Builds a tabbed card whose first tab shows the plant's name. addPumpTab, which is empty here,
 * lets a subclass add a second tab before the pane is placed. fillPanel shows the name of the tree
 * node's element, or a blank.
 */
package hec.rss.client;

import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Card of a power plant: a "Power Plant" tab with the plant element, and, for a reversible
 * plant, a pump tab that the subclass adds.
 */
public class JPowerPlantCardPanel extends PhysicalTreeCardPanel
{
	JTabbedPane _tabbedPane;
	private JLabel _nameLabel = new JLabel();

	public JPowerPlantCardPanel()
	{
		super();
		setLayout(new BorderLayout());
		_tabbedPane = new JTabbedPane();
		JPanel plant = new JPanel(new GridLayout(0, 2, 5, 5));
		plant.add(new JLabel("Power Plant:"));
		plant.add(_nameLabel);
		_tabbedPane.addTab("Power Plant", plant);
		// addPumpTab runs inside this constructor, before any subclass field initializers, so an
		// override may use _tabbedPane but not its own fields.
		addPumpTab();
		add(_tabbedPane, BorderLayout.CENTER);
		_controlsCreated = true;
	}

	/**
	 * A plain power plant has no pump.
	 */
	void addPumpTab()
	{
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		Element el = hold == null ? null : hold.getElement();
		_nameLabel.setText(el == null ? "" : el.getName());
		setModified(false);
	}
}
