/*
 * Shows a dialog where the user picks locations from a CwmsLocationPanelFX built on the shared
 * data manager, and hands the chosen location ids back to the caller. The constructor reads the
 * office id. initLayout then asks the data manager for the catalog, the rows and the agency
 * aliases, and only after that builds the panel and the OK/Cancel row. Each call to setVisible
 * queues pathnameListUpdated on the JavaFX thread. OK copies the id of each selected Location into
 * a new list, sets the OK flag and hides the dialog, after which callers read isOK and
 * getSelectedLocations.
 */
package hec.cwmsVue;

import hec.data.location.Location;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;

public class LocationPickerDlg extends JDialog
{

	/**
	 * Read from the data access factory in the constructor; stays null if that read throws.
	 */
	private String _officeId;
	private CwmsCombinedDataManager _dataManager;
	private CwmsLocationPanelFX _panel;

	private RmaJButton _okButton;
	private RmaJButton _cancelButton;

	/**
	 * Starts empty and is replaced, not appended to, by each OK press; Cancel leaves it as it was.
	 */
	private List<String> _selLocation = new ArrayList<>();

	/**
	 * Only the OK handler sets this, and nothing here sets it back to false.
	 */
	private boolean _bOk = false;

	/**
	 * Passed unchanged to the CwmsLocationPanelFX constructor in initLayout.
	 */
	private List<String> _assignedLocList;

	public LocationPickerDlg(JFrame parent, String title, CwmsCombinedDataManager dataManager, boolean modal, List<String> assignedLocList)	
	{
		super(parent,title,modal);
		_dataManager = dataManager;
		_assignedLocList = assignedLocList;
		try
		{
			// A failure here is only logged at FINE, so the dialog is still built with a null
			// office id.
			_officeId = dataManager.getDataAccessFactory().getOfficeId();
		}
		catch(DbConnectionException | DbIoException e)
		{
			Logger.getLogger(LocationPickerDlg.class.getName()).log(Level.FINE,
					"Error getting office id from database", e);
		}
		initLayout();
	}

	private void initLayout()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;

		// These data manager calls run before the panel is constructed; their return values are
		// not kept here.
		_dataManager.getLocationCatalog(false);
		_dataManager.getLocationRows();
		HashMap<String, String> aliasMap = new HashMap<>();
		_dataManager.getLocationAlias(aliasMap, "Agency Aliases", true);

		_panel = new CwmsLocationPanelFX(_dataManager, true, _assignedLocList);

		_panel.pathnameListUpdated();

		add(_panel, c);


		JPanel buttonPanel = createButtonPanel();

		// Button panel below the location panel.
		c = new GridBagConstraints();
		c.gridx = 0;
		// Row 7 puts the buttons below the panel at row 0; GridBagLayout gives the empty rows
		// between them no height.
		c.gridy = 7;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		add(buttonPanel, c);	
		pack();
	}

	@Override
	public void setVisible(boolean visible) {
        // runLater only queues the work on the JavaFX Application thread, so the super.setVisible
        // call below does not wait for it; for a modal dialog super.setVisible(true) blocks until
        // the dialog is hidden, and hiding queues another refresh.
        Platform.runLater(new Runnable() {
            public void run() {
                _panel.pathnameListUpdated();
            }
        });
		super.setVisible(visible);
	}

	public boolean isOK()
	{
		return _bOk;
	}

	public List<String> getSelectedLocations()
	{
		return _selLocation;
	}

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c;

		// Filler that takes up the extra width so the buttons stay on the right.
		JPanel glue1 = new JPanel();
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5555;

		buttonPanel.add(glue1, c);

		JPanel selectionButtonPanel;
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5555;		
		// A one-row, two-column GridLayout gives OK and Cancel equal widths, in the order they are
		// added.
		selectionButtonPanel = new JPanel(new GridLayout(1, 2));	

		buttonPanel.add(selectionButtonPanel, c);

		// Selection buttons panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5555;		
		gbc.fill = GridBagConstraints.BOTH;
		_okButton = new RmaJButton("OK");
		selectionButtonPanel.add(_okButton);
		_okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new list is built on each press; for example, two selected Locations yield
				// their two ids in the order the panel returns them, and no selection yields an
				// empty list while still setting the OK flag.
				List<String> selected = new ArrayList<>();
				List<Location> locList = _panel.getAllSelectedLocation();
				for (Location loc : locList) 
				{
					selected.add(loc.getLocationId());
				}
				_selLocation = selected;
				_bOk = true;
				LocationPickerDlg.this.setVisible(false);
			}

		});

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;	
		gbc.fill = GridBagConstraints.BOTH;
		_cancelButton  = new RmaJButton("Cancel");
		selectionButtonPanel.add(_cancelButton);
		_cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel only hides the dialog, so _bOk and _selLocation keep whatever an earlier
				// OK left in them.
				LocationPickerDlg.this.setVisible(false);
			}

		});	
		return buttonPanel;
	}
}
