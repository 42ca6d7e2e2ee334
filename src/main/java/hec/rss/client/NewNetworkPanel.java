/*
 * Collects the name and description for a new network through an embedded manager chooser and
 * validates them before a wizard moves on. The constructor builds a title label and the chooser;
 * the name, description and list of existing networks are all read back from that chooser, so the
 * panel holds no copy of its own. isValidPanel rejects a blank name and asks for confirmation when
 * the name matches an existing network, ignoring case.
 */
package hec.rss.client;

import hec.client.IdentifierTableModel;
import hec.client.LookAndFeelUtil;
import hec.client.ManagerChooserPanel;
import hec.gui.WizardPanel;
import hec.io.Identifier;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

public class NewNetworkPanel extends WizardPanel
{
	ManagerChooserPanel _managerChooserPanel;
	int _mode;
	public static final String PANEL_NAME = "NewNetwork";

	private RmaJTextField _watershedNameTxt;
	private JLabel _panelTitle;

	/**
	 * Default constructor for the panel.
	 */
	public NewNetworkPanel()
	{
		super(new GridBagLayout());

		buildControls();
	}

	/**
	 * Lays out two rows in the GridBagLayout set by the constructor: a bold title that spans the
	 * full width, and below it the chooser, which fills the remaining space.
	 */
	protected void buildControls()
	{

		_panelTitle = new JLabel("Set New Network Name and Description");

		Font font = _panelTitle.getFont();
		_panelTitle.setFont(new java.awt.Font(font.getName(), Font.BOLD, font.getSize()));

		//==========================================================================
		GridBagConstraints gbc = new GridBagConstraints();

		// REMAINDER ends the row after the title, so the chooser added next starts on a new row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);

		this.add(_panelTitle, gbc);

		//==========================================================================
		// manager group editor

		_managerChooserPanel = new ManagerChooserPanel(3, 129L);

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);

		this.add(_managerChooserPanel, gbc);

	}

	/**
	 * Builds the table model that lists identifiers for the given manager ID; subclasses can
	 * override it to supply a different model.
	 */
	protected IdentifierTableModel createDefaultTableModel(Vector identifiers, int managerID)
	{
		return new IdentifierTableModel(identifiers, managerID);
	}
	public void setManagerType(String basePathname, String name, String description, String DssEngineType)
	{
		_managerChooserPanel.setManagerType(basePathname, name, description, DssEngineType);
	}

	public String getPanelName()
	{
		return (PANEL_NAME);
	}

	/**
	 * Returns false when the name is blank or when the user declines to overwrite a network of the
	 * same name. For example, a new name "Main" matches an existing "MAIN", so the user is asked
	 * to confirm, and answering No returns false.
	 */
	public boolean isValidPanel()
	{
		int result;

		// make sure the new network name has a valid value
		String newName = getNewNetworkName();
		// Catches both a null name and a name made only of spaces.
		if (newName == null || newName.trim().length() < 1)
		{
			JOptionPane.showMessageDialog(this, "A valid name must be provided for the new network.", "No Valid Name Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// get the current list of networks from the manager chooser panel.
		Vector networkIdentifierList = _managerChooserPanel.getTableIdentifierList();

		for (int networkIndex = 0; networkIndex < networkIdentifierList.size(); networkIndex++)
		{
			Identifier networkIdentifier = (Identifier) networkIdentifierList.get(networkIndex);
			String networkName = networkIdentifier.getName();
			// Existing entries with no usable name are skipped, so they can never trigger the
			// duplicate prompt.
			if (networkName != null && networkName.trim().length() > 0)
			{
				if (newName.equalsIgnoreCase(networkName))
				{
					result = JOptionPane.showConfirmDialog(this,
							"<html>A network already exists with this the name: <b>" + networkName
									+ ".</b>   Continue on and overwrite this file?</html>",
							"Duplicate Name", JOptionPane.YES_NO_OPTION);

					// Closing the prompt or answering No both count as a refusal. After a Yes the
					// loop goes on checking the remaining entries.
					if (result != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Reads the name live from the chooser's current identifier, so the value always reflects what
	 * is on screen.
	 */
	public String getNewNetworkName()
	{
		return _managerChooserPanel.getIdentifier().getName();
	}

	public String getNewNetworkDescription()
	{
		return _managerChooserPanel.getIdentifier().getDescription();
	}

	public void setNetworkName(String networkName)
	{
		_managerChooserPanel.setName(networkName);
	}

	public void setNetworkDescription(String networkDescription)
	{
		_managerChooserPanel.setDescription(networkDescription);
	}

	public boolean createNewNetwork()
	{

		return true;

	}
	
	/**
	 * used to test the panel.
	 */
	public static void main(String[] args)
	{
        // Applies the look and feel for this standalone preview; any failure is ignored and the
        // default look is kept.
        try
        {
            LookAndFeelUtil.setLookAndFeel();      
        }
        catch(Exception e){}
        
		JDialog dialog = new JDialog((Frame) null, true);

		NewNetworkPanel panel = new NewNetworkPanel();

		dialog.getContentPane().add(panel);

		dialog.setSize(800, 400);
		dialog.setLocation(300, 200);
		// The dialog is modal, so this call blocks until the window is closed; exit then ends the
		// test program.
		dialog.setVisible(true);
		System.exit(0);
	}


}
