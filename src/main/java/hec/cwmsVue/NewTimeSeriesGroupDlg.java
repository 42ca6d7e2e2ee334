package hec.cwmsVue;

import hec.cwmsVue.timeSeriesGroup.TsGroupWrapper;
import hec.data.tx.TsGroup;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 * Dialog to create a new TS Group
 */
public class NewTimeSeriesGroupDlg extends RmaJDialog
{
	private RmaJTextField 		_catField;
	private RmaJTextField 		_grpField;
	private RmaJButton			_cancelButton;
	private RmaJButton			_okButton;
	private DataAccessFactory	_dataAccessFactory;
	private String				_officeId;
	private RmaJTextField		_officeField;
	private RmaJTextField		_catDescription;
	private RmaJTextField		_tsGroupDescField;
	private RmaJTextField		_sharedTsRefIdField;
	private RmaJTextField		_sharedAliasIdField;

	protected String			_catName;
	protected String			_grpName;
	private hec.data.tx.TsCategory	_category;
	protected boolean			_bOk	= false;
	protected TsGroup			_tsGroup	= null;
	private Component _parent = null;
	/**
	 * Creates a new TS group dialog.
	 *
	 * @param frame The parent frame of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal If the dialog should be modal.
	 */
	public NewTimeSeriesGroupDlg( JFrame frame, String title, DataAccessFactory dataAccessFactory, boolean bModal )
	{
		// The office id is read before buildLayout() because the layout copies it into the
		// read-only office field once.
		super( frame, title, bModal );
		_dataAccessFactory = dataAccessFactory;
		try
		{
			// On failure _officeId stays null. The error is logged at FINE only and the dialog is
			// still built.
			_officeId = dataAccessFactory.getOfficeId();
		}
		catch( DbIoException | DbConnectionException ioErr )
		{
			final Level level = Level.FINE;
			Logger.getLogger(NewTimeSeriesGroupDlg.class.getName()).log( level, "Error getting office id from database", ioErr );
		}
		buildLayout();
	}

	/**
	 * Creates a new TS group dialog, with the initial category name.
	 *
	 * @param frame The parent frame of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal If the dialog should be modal.
	 * @param initialCategory The initial category.
	 */
	public NewTimeSeriesGroupDlg( JFrame frame, String title, DataAccessFactory dataAccessFactory, boolean bModal, String initialCategory )
	{
		// buildLayout() has run inside this call, so _catField is ready. A null initialCategory
		// leaves it as built.
		this( frame, title, dataAccessFactory, bModal );
		if( initialCategory != null )
		{
			_catField.setText( initialCategory );
		}
	}
	/**
	 * Creates a new TS group dialog, with the initial category name.
	 *
	 * @param parent The parent component of this dialog.
	 * @param title The title of this dialog.
	 * @param dataAccessFactory The source of the user's office id.
	 * @param bModal If the dialog should be modal.
	 * @param initialCategory The initial category.
	 */
	public NewTimeSeriesGroupDlg( Component parent, String title, DataAccessFactory dataAccessFactory, boolean bModal, String initialCategory )
	{
		// The window ancestor must be a JFrame or absent (null). Any other window type makes this
		// cast throw ClassCastException.
		this( (JFrame)SwingUtilities.getWindowAncestor( parent ), title, dataAccessFactory, bModal );
		// _parent is set only here. It stays null for the JFrame constructors.
		_parent = parent;
		if( initialCategory != null )
		{
			_catField.setText( initialCategory );
		}
	}


	/**
	 * Builds a label/field form in two columns, with gridx 0 for labels and gridx 1 for fields.
	 * Each pair shares "row", which is then advanced. Rows 0 to 6 hold fields and row 7 holds the
	 * buttons.
	 */
	private void buildLayout()
	{
		int row;
		GridBagConstraints gbc;

		setLayout( new GridBagLayout() );

		row = 0;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add( new JLabel("Office ID:"), gbc );
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Adds 150 pixels to this field's minimum width. Column 1 takes the widest entry, so every
		// field is widened.
		gbc.ipadx = 150;
		_officeField = new RmaJTextField();
		_officeField.setEditable( false );
		_officeField.setText( _officeId );
		add( _officeField, gbc );

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add( new JLabel("Time Series Category:"), gbc );
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		// Column weight is the largest weightx in the column, so all of column 1 stretches even
		// where weightx is left at 0.
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_catField = new RmaJTextField();
		add( _catField, gbc );

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JLabel("Category Description:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_catDescription = new RmaJTextField();
		add(_catDescription, gbc);

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JLabel("Time Series Group:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_grpField = new RmaJTextField();
		add(_grpField, gbc);

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JLabel("Group Description:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_tsGroupDescField = new RmaJTextField();
		add(_tsGroupDescField, gbc);

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JLabel("Group Shared Alias:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_sharedAliasIdField = new RmaJTextField();
		add(_sharedAliasIdField, gbc);

		row++;

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(new JLabel("Shared Time Series Ref Id:"), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_sharedTsRefIdField = new RmaJTextField();
		add(_sharedTsRefIdField, gbc);

		row++;

		JPanel				buttonPanel = buildButtons();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		// The button panel spans both form columns.
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		add(buttonPanel, gbc);

		row++;

		// Called last so the size covers every component added above.
		pack();
	}

	/**
	 * The empty panel at gridx 0 with weightx 1 absorbs extra width, so OK and Cancel stay at the
	 * right.
	 */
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
		gbc.insets = RmaInsets.INSETS5505;
		panel.add( new JPanel(), gbc );

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 0;
		_okButton = new RmaJButton( "OK" );
		// ipadx 23 pads each button 23 pixels beyond its minimum width. The two buttons keep their
		// own label-based widths rather than being made equal.
		gbc.ipadx = 23;
		panel.add( _okButton, gbc );
		_okButton.addActionListener(new NewTimeSeriesGroupOkAction(this) );

		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.ipadx = 23;
		_cancelButton = new RmaJButton( "Cancel" );
		panel.add( _cancelButton, gbc );
		_cancelButton.addActionListener( new NewTimeSeriesGroupCancelAction(this) );

		return panel;
	}

	/**
	 * OK: the group of the fields is stored in the database and becomes the dialog's result, and
	 * the dialog closes.
	 */
	void okAction()
	{
		_catName = _catField.getText().trim();
		_grpName = _grpField.getText().trim();
		_tsGroup = new TsGroup( _officeId, _catName, _grpName );
		_tsGroup.setDescription( _tsGroupDescField.getText() );
		_tsGroup.setAliasId( _sharedAliasIdField.getText() );
		_tsGroup.setRefId( _sharedTsRefIdField.getText() );
		TsGroupWrapper wrapper = new TsGroupWrapper( _tsGroup );
		wrapper.setDescription( _tsGroup.getDescription() );
		wrapper.save( _dataAccessFactory );
		_bOk = true;
		setVisible( false );
	}

	/**
	 * Cancel: the dialog closes without a result.
	 */
	void cancelAction()
	{
		_bOk = false;
		setVisible( false );
	}

	public boolean isOK()
	{
		return _bOk;
	}

	public hec.data.tx.TsCategory getCategory()
	{
		// Starts out null. Nothing in this class body assigns it.
		return _category;
	}

	public TsGroup getGroup()
	{
		return _tsGroup;
	}

	/**
	 * Walks up from this dialog's own parent, not from _parent. If no CwmsListSelection ancestor
	 * is found, nothing is updated.
	 */
	protected void updateCatalog()
	{
		Container cont = getParent();
		while(cont != null && !(cont instanceof CwmsListSelection ))
		{
			cont = cont.getParent();
		}
		if (cont == null)
			return;
		((CwmsListSelection)cont).updateCatalog();
	}
}
