/*
 * Collects the settings for converting an HRAP grid set to SHG: the source grid set, a time window
 * and the output settings. setMaps opens every workspace manager in turn and lists only those
 * whose pathname's first part is HRAP, wrapping each in an HrapGridSetItem. loadGridSet fills the
 * output panel and time window from one item and then unloads its manager. okAction hides the
 * dialog only after isValidData passes, and cancelAction always hides it; isCanceled reports which
 * of the two happened last.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.HrapToShgOperationData;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * Dialog for setting up a hrap -> shg operation.
 */
public class HrapToShgJDialog extends GridSetDialog
{
	/**
	 * Set to false by okAction on valid data and to true by cancelAction.
	 */
	private boolean _canceled = false;

	/**
	 * This field hides the timeWindowPanel inherited through GridSetDialog, and every use in this
	 * class refers to this one.
	 */
	protected TimeSeriesOptionsPanel timeWindowPanel = TimeSeriesOptionsPanel.getOptionsPanel();

	protected JLabel locationLabel;

	protected JLabel parameterLabel;

	protected RmaJTextField dssFile;

	protected RmaJComboBox _gridSetList;

	protected JLabel gridTypelabel;

	protected JLabel versionLabel;

	/**
	 * Construct a new HrapToShgJDialog instance
	 * 
	 * @param owner the owner of this dialog
	 * @param modal the initial modality state
	 */
	public HrapToShgJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);

		setSize(450, 330);
		setTitle("HRAP to SHG Conversion");

		Insets baseInsets = new Insets(5, 5, 0, 0);
		setLocation();

		// Begin layout now
		getContentPane().setLayout(new GridBagLayout());

		// ------- Build the top panel
		JLabel gridSetLabel = new JLabel("Grid Set:");
		gridSetLabel.setDisplayedMnemonic('r');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		getContentPane().add(gridSetLabel, c);

		_gridSetList = new RmaJComboBox();
		_gridSetList.setModel(new RmaListModel(true));
		gridSetLabel.setLabelFor(_gridSetList);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 0);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		getContentPane().add(_gridSetList, c);

		// Build the spacer panel and meat of the dialog.
		JPanel topPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;

		c.insets = baseInsets;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 1;
		getContentPane().add(topPanel, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		c.insets = baseInsets;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 1;
		getContentPane().add(outputPanel, c);

		// ------- Button Panel
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		c.insets = new Insets(5, 0, 0, 0);
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;

		getContentPane().add(buttonPanel, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		// The OK cell takes nearly all spare width and anchors east, so both buttons sit together
		// at the right edge.
		c.weightx = 0.0001;
		buttonPanel.add(okButton, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.insets(0, 5, 0, 0);
		buttonPanel.add(cancelButton, c);

		// --------- Now hook up the listeners
		okButton.addActionListener(new HrapToShgOkActionListener(this));
		cancelButton.addActionListener(new HrapToShgCancelActionListener(this));
		_gridSetList.addItemListener(new HrapGridSetItemListener(this));

		addWindowListener(new HrapToShgWindowClosingListener(this));

		setFirstFocusComponent(_gridSetList);
	}

	/**
	 * Inserts the time window panel into row 1, directly under the grid set combo.
	 */
	private void addTimeWindowPanel()
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.insets = new Insets(5, 5, 0, 5);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		getContentPane().add(timeWindowPanel, c);
	}

	/**
	 * Set the dialog visibility.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			addTimeWindowPanel();
		}
		else
		{
			getContentPane().remove(timeWindowPanel);
		}
		super.setVisible(visible);
	}

	/**
	 * check the result for validity before execution of operation.
	 * @return true if valid data, else false;
	 */
	protected boolean isValidData()
	{
		// A missing selection is only reported after the time window and output checks pass, so
		// this method shows at most one message of its own.
		String invalidData = null;

		if (_gridSetList.getSelectedItem() == null)
		{
			invalidData = "Please select a Grid Set to convert";
		}


		if (!timeWindowPanel.isValidData())
		{
			return false;
		}
		if (!outputPanel.isValidData())
		{
			return false;
		}
		if (invalidData != null)
		{
			JOptionPane.showMessageDialog(this, invalidData);
		}
		return invalidData == null;
	}

	/**
	 * On invalid data the dialog stays open and _canceled keeps its previous value.
	 */
	public void okAction()
	{
		if (isValidData())
		{
			_canceled = false;
			setVisible(false);
		}
	}

	/**
	 * Attached to clicking on the cancel button.
	 */
	public void cancelAction()
	{
		_canceled = true;
		setVisible(false);
	}

	/**
	 * Select the given grid set.
	 * @param gm currently selected grid set manager.
	 */
	public void setSelectedGridSet(GridDataManager gm)
	{
		// Builds a new item from the manager's identifier and parsed path instead of searching the
		// list, so selection depends on how the combo matches that item against its entries. A
		// null manager is ignored.
		if (gm == null)
		{
			return;
		}

		Vector pathParts = DSSPathname.parseDssPath(gm.getPathName());
		HrapGridSetItem gridSet = new HrapGridSetItem(this, 
				gm.getIdentifier(), 
				pathParts);
		_gridSetList.setSelectedItem(gridSet);
	}

	/**
	 * @param dataManagers vector of identifiers one for each grid set in the
	 *            system.
	 */
	public void setMaps(Vector dataManagers)
	{
		// Items are appended without clearing the model, so a second call adds to the existing
		// list. A null vector leaves the list as it is.
		if (dataManagers == null)
		{
			return;
		}

		RmaListModel model = (RmaListModel) _gridSetList.getModel();

		for (int i = 0; i < dataManagers.size(); i++)
		{
			Identifier id = (Identifier) dataManagers.elementAt(i);
			
			ClientApp.app();
			GridDataManager gm = (GridDataManager) ClientApp.Workspace().openManager("gridUtil", id);	
			gm.loadCatalog();
			Vector pathParts = DSSPathname.parseDssPath(gm.getPathName());
			// Only an exact, case-sensitive HRAP first part qualifies. For example, a path
			// beginning with /HRAP/ is listed and one beginning with /SHG/ is skipped.
			if ((pathParts != null) && (pathParts.size() > 0) 
					&& (pathParts.elementAt(0).equals("HRAP")))
			{
				model.addElement(new HrapGridSetItem(this, id, pathParts));
			}
			ClientApp.app();
			ClientApp.Workspace().unloadManager("gridUtil", id);	
		}
	}

	/**
	 * Uses init rather than loadCatalog. Only parts 1, 2 and 5 of the pathname go to
	 * setupForConversion, so the HRAP first part is not carried into the output. A null item does
	 * nothing.
	 */
	void loadGridSet(HrapGridSetItem selectedGrid)
	{
		if (selectedGrid == null)
		{
			return;
		}

		ClientApp.app();
		GridDataManager gm = (GridDataManager) ClientApp.Workspace().openManager("gridUtil", selectedGrid._grid);	
		gm.init();

		Vector pathParts = DSSPathname.parseDssPath(gm.getPathName());
		outputPanel.setupForConversion((String) pathParts.elementAt(1),
				(String) pathParts.elementAt(2), (String) pathParts.elementAt(5));
		timeWindowPanel.set(gm);
		ClientApp.app();
		ClientApp.Workspace().unloadManager("gridUtil", selectedGrid._grid);	
	}

	/**
	 * check to see if canceled.
	 * @return true if canceled, else false.
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * @return the currently selected grid provider identifier.
	 */
	public Identifier getSelectedGridSet()
	{
		return (Identifier)_gridSetList.getSelectedItem();
	}

	/**
	 * @return the input parameters for the operation.
	 */
	public GridSetOperationData getData()
	{
		HrapToShgOperationData opData = 
			new HrapToShgOperationData();
		super.getData(opData);
		// The input name is the selected item's toString, so this expects an item to be selected,
		// which isValidData checks before OK is accepted.
		opData.inputGridSetName = ((HrapGridSetItem) _gridSetList.getSelectedItem()).toString();
		return opData;
	}
}
