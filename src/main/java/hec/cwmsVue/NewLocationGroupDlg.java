/*
 * A dialog collects the office, category, group, descriptions, shared alias and shared reference
 * location of a new location group and saves that group. The constructors fetch the office id
 * before buildLayout runs, because the layout copies it into the read-only office field. The
 * category-taking constructors fill the category field only after the layout exists. OK and Cancel
 * get handler objects built around this dialog. okAction and cancelAction set the result flag and
 * hide the dialog, and callers then read isOK and getLocationGroup.
 */
package hec.cwmsVue;

import hec.cwmsVue.locationGroup.LocationGroupWrapper;
import hec.data.location.LocationGroup;
import hec.data.location.LocationCategory;
import hec.data.location.LocationTemplate;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Dialog for creating a new location group.
 */
public class NewLocationGroupDlg extends RmaJDialog
{
	/**
	 * Category name; the category-taking constructors may prefill it, and okAction trims it into
	 * the new group.
	 */
	private RmaJTextField		_catField;
	private RmaJTextField		_grpField;
	private RmaJButton			_cancelButton;
	private RmaJButton			_okButton;
	private DataAccessFactory	_dataAccessFactory;
	/**
	 * Stays null when getOfficeId throws; the office field is then empty and okAction builds the
	 * group with a null office.
	 */
	private String				_officeId;
	private RmaJTextField		_officeField;
	private RmaJTextField		_catDescription;
	private RmaJTextField		_locationGroupDescField;
	private RmaJTextField		_sharedLocRefIdField;
	private RmaJTextField		_sharedAliasIdField;

	private LocationCategory			_locCat			= null;
	/**
	 * Null until okAction runs; after that it holds the group that was saved and is returned by
	 * getLocationGroup.
	 */
	private LocationGroup		_locGroup		= null;
	private Component			_parent;
	/**
	 * False by default; set true only once okAction's save has returned.
	 */
	private boolean				_bOk;

	/**
	 * Construct a new Location Group dialog.
	 *
	 * @param frame The parent frame of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal The modality of this dialog.
	 */
	public NewLocationGroupDlg( JFrame frame, String title, DataAccessFactory dataAccessFactory, boolean bModal )
	{
		super( frame, title, bModal );
		_dataAccessFactory = dataAccessFactory;
		// A lookup failure is logged at FINE only, so the dialog still opens, without an office
		// id.
		try
		{
			_officeId = dataAccessFactory.getOfficeId();
		}
		catch( DbIoException | DbConnectionException ioErr )
		{
			final Level level = Level.FINE;
			Logger.getLogger(NewLocationGroupDlg.class.getName()).log( level, "Error getting office id from database", ioErr );
		}
		// Must follow the office id lookup, since buildLayout copies _officeId into the read-only
		// field.
		buildLayout();
	}

	/**
	 * Construct a new Location Group dialog.
	 *
	 * @param frame The parent frame of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal The modality of this dialog.
	 * @param initialCategory The initial location category name.
	 */
	public NewLocationGroupDlg( JFrame frame, String title,
		DataAccessFactory dataAccessFactory, boolean bModal,
		String initialCategory )
	{
		this( frame, title, dataAccessFactory, bModal );
		// _catField only exists after this(...) has run buildLayout; a null category leaves the
		// field blank.
		if( initialCategory != null )
		{
			_catField.setText( initialCategory );
		}
	}

	/**
	 * Construct a new Location Group dialog.
	 *
	 * @param parent The parent component of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal The modality of this dialog.
	 * @param initialCategory The initial location category name.
	 */
	public NewLocationGroupDlg( Component parent, String title,
		DataAccessFactory dataAccessFactory, boolean bModal,
		String initialCategory )
	{
		// The dialog is owned by the window that contains parent; parent itself is kept in
		// _parent.
		this( (JFrame)SwingUtilities.getWindowAncestor( parent ), title, dataAccessFactory, bModal );
		_parent = parent;
		if( initialCategory != null )
		{
			_catField.setText( initialCategory );
		}
	}

	private void buildLayout()
	{
		int row;
		GridBagConstraints gbc;

		setLayout( new GridBagLayout() );

		// Each label and its field share one row, and the field's gridy = row++ moves on to the
		// next row: office 0, category 1, category description 2, group 3, group description 4,
		// alias 5, reference 6, buttons 7.
		row = 0;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		// The label column has weightx 0 and the field column weightx 1, so extra width goes to
		// the fields. Later rows set no weight but still stretch, because GridBagLayout weights a
		// column by its largest weightx.
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.fill = GridBagConstraints.BOTH;
		add( new JLabel("Office ID:"), gbc );
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.weightx = 1;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.fill = GridBagConstraints.BOTH;
		// 32 columns sets the preferred width of the whole field column, because every other field
		// is built without a column count.
		_officeField = new RmaJTextField( 32 );
		_officeField.setEditable( false );
		_officeField.setText( _officeId );
		add( _officeField, gbc );

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add( new JLabel("Location Category:"), gbc );
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		_catField = new RmaJTextField();
		add( _catField, gbc );

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JLabel("Category Description:"), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		_catDescription = new RmaJTextField();
		add(_catDescription, gbc);

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JLabel("Location Group:"), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.fill = GridBagConstraints.BOTH;
		_grpField = new RmaJTextField();
		add(_grpField, gbc);


		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JLabel("Group Description:"), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.fill = GridBagConstraints.BOTH;
		_locationGroupDescField = new RmaJTextField();
		add(_locationGroupDescField, gbc);

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		add(new JLabel("Group Shared Alias:"), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.fill = GridBagConstraints.BOTH;
		_sharedAliasIdField = new RmaJTextField();
		add(_sharedAliasIdField, gbc);

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		add( new JLabel("Shared Loc Ref Id:"), gbc );
		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = row++;
		gbc.fill = GridBagConstraints.BOTH;
		_sharedLocRefIdField = new RmaJTextField();
		add(_sharedLocRefIdField, gbc);

		JPanel buttonPanel = buildButtons();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row++;
		// Spanning both columns lets the button strip run under the labels and the fields.
		gbc.gridwidth = 2;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.fill = GridBagConstraints.BOTH;
		add(buttonPanel, gbc);

		// Sizes the dialog to the preferred sizes of the rows added above, so every field must be
		// added before this call.
		pack();
	}

	private JPanel buildButtons()
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc; 

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		// This empty panel has weightx 1 in column 0 and takes all spare width, which pushes the
		// buttons to the right edge.
		panel.add( new JPanel(), gbc );

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		// GridLayout(1,2) gives OK and Cancel equal widths, placed in the order they are added: OK
		// on the left, Cancel on the right.
		JPanel buttonPanel = new JPanel(new GridLayout(1,2));
		panel.add( buttonPanel, gbc );

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.fill = GridBagConstraints.BOTH;
		_okButton = new RmaJButton( "OK" );
		buttonPanel.add( _okButton );
		_okButton.addActionListener(	new NewLocationGroupOkAction(this) );

		gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5555;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		_cancelButton = new RmaJButton( "Cancel" );
		buttonPanel.add( _cancelButton );
		_cancelButton.addActionListener(	new NewLocationGroupCancelAction(this) );

		return panel;
	}

	public LocationCategory getLocationCategory()
	{
		return _locCat;
	}

	public LocationGroup getLocationGroup()
	{
		return _locGroup;
	}

	protected void updateCatalog()
	{
		// Starts at the dialog's owner and climbs the container chain to the first
		// CwmsListSelection; if there is none, nothing is refreshed.
		Container cont = getParent();
		while(cont != null && !(cont instanceof CwmsListSelection ))
		{
			cont = cont.getParent();
		}
		if (cont == null)
			return;
		((CwmsListSelection)cont).updateCatalog();
	}

	/**
	 * OK: the group of the fields is stored in the database and becomes the dialog's result, and
	 * the dialog closes. An empty reference location field leaves the group without one.
	 */
	void okAction()
	{
		// Category and group names are trimmed. The descriptions and the alias below are stored
		// exactly as typed.
		_locGroup = new LocationGroup( _officeId, _catField.getText().trim(), _grpField.getText().trim() );
		_locGroup.setDescription( _locationGroupDescField.getText() );
		_locGroup.setSharedLocAliasId( _sharedAliasIdField.getText() );
		// A reference made only of spaces trims to empty and sets no shared location reference.
		String refId = _sharedLocRefIdField.getText().trim();
		if( !refId.isEmpty() )
		{
			_locGroup.setSharedLocRef( new LocationTemplate( _officeId, refId ) );
		}
		// The wrapper gets the group's description again and then writes the group through the
		// factory.
		LocationGroupWrapper wrapper = new LocationGroupWrapper( _locGroup );
		wrapper.setDescription( _locGroup.getDescription() );
		wrapper.save( _dataAccessFactory );
		// Reached only if save returns normally; if it throws, the flag keeps its earlier value
		// and the dialog stays visible.
		_bOk = true;
		setVisible( false );
	}

	/**
	 * Cancel: the dialog closes without a result.
	 */
	void cancelAction()
	{
		// Clears any earlier OK so that isOK reports false, but _locGroup keeps a group saved by
		// an earlier OK.
		_bOk = false;
		setVisible( false );
	}

	public boolean isOK() {
		return _bOk;
	}

}
