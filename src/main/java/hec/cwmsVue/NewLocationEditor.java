/*
 * Shows a dialog where the user describes a new location in a LocationInformationPanel and saves
 * it through a LocationDao. Both constructors load the office list over a pooled connection and
 * then build the layout, with the panel above an OK/Cancel row. OK takes the panel's new Location,
 * opens a connection, stores the location only if none with the same id and office is found, and
 * hides the dialog. A connection or database error instead shows an error message and keeps the
 * dialog open. After it closes, callers read isCanceled and getCurrentLocation to learn the
 * outcome.
 */
package hec.cwmsVue;

import hec.data.location.Location;
import hec.data.DbOfficeId;
import hec.dataui.location.awt.LocationInformationPanel;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.LocationDao;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJLatitudeComponent;
import rma.swing.RmaJTextField;

public class NewLocationEditor extends RmaJDialog
{
	/**
	 * Holds the location from the latest OK press; storeNewLocation clears it when the id already
	 * exists, and the OK handler clears it on a database error.
	 */
	private Location _curLoc;

	/**
	 * Built in initLayout with the factory's office id; it supplies the new location and receives
	 * the display unit system.
	 */
	private LocationInformationPanel _locationPanel;

	private JLabel jLabelBaseLocationId;
	private RmaJTextField jTextFieldBaseLocationId;
	private JLabel jLabelSubLocationId;
	private RmaJTextField jTextFieldSubLocationId;	
	private JLabel jLabelOffice;
	private RmaJTextField jTextFieldOffice;
	private JLabel jLabelPublicName;
	private RmaJTextField jTextFieldPublicName;
	
	private JLabel jLabelLatitude;
	private RmaJLatitudeComponent rmaJLatitude;
	private JLabel jLabelTimeZone;
	private RmaJComboBox jComboBoxTimeZone;

	/**
	 * Supplies the office id, pooled connections and DAOs; both constructors dereference it at
	 * once, so it must not be null.
	 */
	private DataAccessFactory _dataAccessFactory;

	private JPanel _buttonPanel;

	private JButton createButton;

	private JButton cancelButton;

	/**
	 * Starts true. OK clears it only once the store has run without an error, so a dialog closed
	 * after a failed store or invalid input reports canceled.
	 */
	boolean _canceled = true;	

	/**
	 * Stays null if the office query fails, and is then passed to the panel as null.
	 */
	private List<DbOfficeId> _officeList;

	/**
	 * Null when the JFrame constructor is used; otherwise it is the component given as owner of
	 * the error message shown by OK.
	 */
	private Component _parent = null;
	
	/**
	 * Creates a new NewLocationEditor dialog, specifying the dialog title.  
	 * @param frame the parent frame of the dialog.
	 * @param title the title for the dialog.
	 * @param modal <code>true</code> to make the dialog modal; <code>false</code> for non-modal.
	 * @param dataAccessFactory for database connections.
	 */
	public NewLocationEditor(JFrame frame, String title, boolean modal, DataAccessFactory dataAccessFactory)
	{
		super(frame, title, modal);
		_dataAccessFactory = dataAccessFactory;

		// try-with-resources closes the pooled connection as soon as the offices are read, even
		// when the query throws.
		try(Connection conn = _dataAccessFactory.getPooledConnection();)
		{
			_officeList = DbOfficeId.getOffices(conn);
		}
		catch(DbConnectionException | DbIoException | SQLException e)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName()).log(Level.SEVERE,
			"Error getting offices from database", e);
		}
		this.initLayout();
	}


	public NewLocationEditor(Component parent, String title, boolean modal, DataAccessFactory dataAccessFactory)
	{
		// The window ancestor is cast to JFrame, so the component must sit in a JFrame or have no
		// window ancestor, which gives a null owner; any other window type throws
		// ClassCastException.
		super((JFrame) SwingUtilities.getWindowAncestor(parent), title, modal);
		_parent = parent;
		_dataAccessFactory = dataAccessFactory;
		
		try(Connection conn = _dataAccessFactory.getPooledConnection();) 
		{	
			_officeList = DbOfficeId.getOffices(conn);
		}
		catch(DbConnectionException | DbIoException | SQLException e)
		{
			Logger.getLogger(CwmsLocationPanelFX.class.getName()).log(Level.SEVERE,
			"Error getting offices from database", e);		
		}
		this.initLayout();
	}


	@Override
	public boolean isResizable()
	{
		// Always false, so the user cannot change the size that pack() computes.
		return false;
	}

	private void initLayout()
	{
		setLayout(new GridBagLayout());
		RmaJLabel.replaceUnitsTemplate("%S", "m");

		String officeId;
		
		try 
		{
			// The panel's office comes from the factory, and setOfficeIdEditable(false) keeps the
			// user from choosing another one from the office list.
			officeId = _dataAccessFactory.getOfficeId();
			_locationPanel = new LocationInformationPanel(_dataAccessFactory, officeId, true);
			_locationPanel.setOfficeList(_officeList);
			_locationPanel.setOfficeIdEditable(false);				
			_locationPanel.setReqLabelBold();	
		} catch (DbIoException | DbConnectionException e) {
			Logger.getLogger(LocationPickerDlg.class.getName()).log(Level.FINE,
					"Error getting location from database", e);
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		// Default constraints put the panel at row 0, column 0 with no weight, above the button
		// panel at row 1.
		add(_locationPanel, gbc);

		// _buttonPanel contains createButton and cancelButton
		_buttonPanel = new JPanel(new GridBagLayout() );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;			
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5,5,5,5); 		
		// For a JDialog, add and getContentPane().add both reach the content pane, so the panel
		// and the button row share one layout.
		getContentPane().add(_buttonPanel, gbc);	

		// Filler that takes up the extra width so the buttons stay on the right.
		JPanel glue = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;

		_buttonPanel.add(glue, gbc);			

		// "OK" button
		createButton = new JButton("OK");
		createButton.setEnabled(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		_buttonPanel.add(createButton, gbc);
		createButton.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent actionEvent) 
			{
				// A null result returns at once, before any connection is opened, so the dialog
				// stays open and _canceled is unchanged.
				_curLoc = _locationPanel.getNewLocation();
				if (_curLoc == null)
				{
					return;
				}
				
				// A new pooled connection is taken on each press and closed when this block exits,
				// whether the store succeeds or throws.
				try(Connection conn = _dataAccessFactory.getPooledConnection();) 
				{	
					LocationDao dao = _dataAccessFactory.getDao(LocationDao.class, conn);
					storeNewLocation(dao);
					// This runs only after storeNewLocation returns, so an exception skips both
					// the flag change and the hide; a duplicate id returns normally and still
					// reaches here.
					_canceled = false;
					NewLocationEditor.this.setVisible(false);
				}
				catch(DbConnectionException | SQLException | DbIoException e1)
				{
					// Clearing the location keeps getCurrentLocation from returning one that was
					// never saved, and the dialog stays open so the user can try again.
					_curLoc = null;
					Messages.showErrorMessage(_parent, "Database Connection Exception", "Unable to connect please check your connection settings.");
					Logger.getLogger(LocationPickerDlg.class.getName()).log(Level.FINE,
							"Error getting location from database", e1);
				}
			}
		});

		// "Cancel" button
		cancelButton = new JButton("Cancel");
		cancelButton.setEnabled(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		_buttonPanel.add(cancelButton, gbc);	
		cancelButton.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent actionEvent) 
			{
				// Cancel only hides the dialog; _canceled stays true unless an earlier OK got past
				// storeNewLocation.
				NewLocationEditor.this.setVisible(false);
			}
		});
		pack();
	}

	/**
	 * Stores the current location unless a location with the same id and office
	 * already exists, in which case the current location is cleared.
	 */
	private void storeNewLocation(LocationDao dao) throws DbIoException
	{
		// Only the id and office are copied into this probe object, so the lookup is made without
		// passing _curLoc itself.
		Location location = new Location();
		location.setLocationId(_curLoc.getLocationId());
		location.setOfficeId(_curLoc.getOfficeId());
		
		try 
		{
			// A normal return means a matching location exists; a missing one shows up as
			// DbNoDataFoundException.
			dao.retrieveLocation(location);
			// New location already exists
			_curLoc = null;
		}
		catch (DbNoDataFoundException e)
		{
			Logger.getLogger(NewLocationEditor.class.getName()).log(Level.FINE,
					"New location not in database, proceed with store", e);
			// The full _curLoc from the panel is stored, not the probe, and a DbIoException from
			// the store goes up to the OK handler, which catches it.
			dao.storeLocation(_curLoc);
		}
	}

	private void createFields()
	{
		setLayout(new GridBagLayout());
		setSize(650, 150);
		
		// Label
		jLabelBaseLocationId = new JLabel();
		jLabelBaseLocationId.setText("Base Location ID:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelBaseLocationId, gbc);

		jTextFieldBaseLocationId = new RmaJTextField(16);
		jTextFieldBaseLocationId.setMaxLength(16);
		jTextFieldBaseLocationId.setText("");
		jTextFieldBaseLocationId.setMargin(new Insets(0,0,0,0));
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 10;
		gbc.insets = new Insets(3, 3, 3, 3);			
		add(jTextFieldBaseLocationId, gbc);
		
		// Label
		jLabelSubLocationId = new JLabel();
		jLabelSubLocationId.setText("Sub Location ID:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelSubLocationId, gbc);

		jTextFieldSubLocationId = new RmaJTextField(32);
		jTextFieldSubLocationId.setMaxLength(32);
		jTextFieldSubLocationId.setMargin(new Insets(0,0,0,0));
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 15;
		gbc.insets = new Insets(3, 3, 3, 3);			
		add(jTextFieldSubLocationId, gbc);	

		// Label
		jLabelOffice = new JLabel();
		jLabelOffice.setText("Office:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelOffice, gbc);

		jTextFieldOffice = new RmaJTextField(5);
		jTextFieldOffice.setText("");
		jTextFieldOffice.setMargin(new Insets(0,0,0,0));
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jTextFieldOffice, gbc);	

		jLabelPublicName = new JLabel();
		jLabelPublicName.setText("Public Name:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelPublicName, gbc);

		jTextFieldPublicName = new RmaJTextField();
		jTextFieldPublicName.setText("");
		jTextFieldPublicName.setMargin(new Insets(0,0,0,0));
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jTextFieldPublicName, gbc);	

		// Latitude
		jLabelLatitude = new JLabel();
		jLabelLatitude.setText("Latitude:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelLatitude, gbc);

		rmaJLatitude = new RmaJLatitudeComponent();
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(rmaJLatitude, gbc);

		// Time zone uses a RmaJComboBox
		jLabelTimeZone = new JLabel();
		jLabelTimeZone.setText("Time Zone:");
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);		
		add(jLabelTimeZone, gbc);

		jComboBoxTimeZone = new RmaJComboBox();
		jComboBoxTimeZone.setModifiable(true);
		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);
		// Adjacent to a label component		
		add(jComboBoxTimeZone, gbc);
	}




	/**
	 * True unless OK stored the location or found its id already there. When this is false and
	 * getCurrentLocation is null, the id already existed and nothing was stored.
	 */
	public boolean isCanceled() 
	{
		return  _canceled;
	}

	/**
	 * Null before OK is pressed, after OK when the location already existed and after input or a
	 * store that failed. Otherwise it is the location built by the panel.
	 */
	public Location getCurrentLocation()
	{
		return _curLoc;
	}
	
    public void setDisplayUnitSystem(int unitSystem)
    {
    	// Forwards the unit system to the location panel built in initLayout, so it can only be
    	// called after construction.
    	_locationPanel.setDisplayUnitSystem(unitSystem);
    }
}
