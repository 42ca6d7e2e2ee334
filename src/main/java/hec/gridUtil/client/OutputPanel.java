/*
 * Builds and runs the "Output" section of a grid dialog. It holds a grid set name, a DSS file
 * field, a CWMS naming option, header info, and a row of DSS pathname parts: A as grid type, B as
 * location, C as a parameter combo, and F as version. The owning dialog calls one setupFor* method
 * to pick a mode, which sets which parts are editable, their starting text, the label mnemonics
 * and _type. isValidData then checks the fields in a fixed order and uses _type for extra
 * grid-type rules. The getters hand the chosen values back to the parent, and the data type and
 * units set in the header dialog persist between openings.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.RmiFileChooserField;
import hec.csinterface.RmiFileDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAIO;

public class OutputPanel extends JPanel
{
	private String _fileName = null;
	/**
	 * Owning dialog; receives the Create Script request and answers whether a grid set name is
	 * already taken.
	 */
	private GridSetDialog _parent=null;
	private FocusListener _nameFL=null;
	/**
	 * Grid-type A-part values that isValidData accepts in HDP and NetCDF modes; XMRG mode prefills
	 * ALL.
	 */
	private static final String SHG = "SHG";
	private static final String HRAP = "HRAP";
	private static final String ALL = "ALL";
	/**
	 * Mode codes stored in _type by the setupFor* methods; isValidData only treats the HDP and
	 * NetCDF codes differently.
	 */
	private static final int CONVERSION_TYPE = 1;
	private static final int EXPRESSION_TYPE = 2;
	private static final int TIME_SERIES_TYPE= 3;
	private static final int MOSIAC_TYPE = 4;
	private static final int NETCDF_IMPORT_TYPE = 5;
	private static final int HDP_IMPORT_TYPE = 6;
	private static final int XMRG_IMPORT_TYPE = 7;
	private static final int ASCII_IMPORT_TYPE = 8;
	
	/**
	 * Stays -1 until a setupFor* method that assigns it runs; setupForExtract leaves whatever
	 * value was there before.
	 */
	int _type=-1;
	
	private RmaJTextField _gridSetName;
	private RmiFileChooserField _dssFile;
	/**
	 * A, B and F parts use DssPathnamePartDocument and start read-only; each mode decides which
	 * become editable.
	 */
	private RmaJTextField _aPart, _bPart, _fPart;
	private RmaJComboBox _cPartCombo;
	private JLabel _namelabel,_gridTypelabel,_locationLabel,_parameterLabel,_versionLabel;
	private RmaJCheckBox _createGridSet;
	private RmaJCheckBox _useCWMSFileNames;
	private JButton _headerButton;
	private GridHeaderInfoDialog _headerDialog;
    /**
     * Defaults passed to the header dialog on each opening; they change only when that dialog
     * closes without cancel.
     */
    private String _dataUnits="MM";
    /**
     * Flipped only by createGridSetEnabled and createSingleGridEnabled, in opposite senses.
     */
    private boolean _isSingleGrid=true;
    /**
     * Starts true to match the Create Grid Set checkbox, which starts selected; the checkbox
     * listener keeps them in step.
     */
    private boolean _isGridSet=true;
    private int _dataType=1;
    
	
	/**
	 * Parameter (C-part) choices; entry 0, PRECIP, is what setParameter(null), clearPathParts and
	 * the null cases of the time-series and mosaic setups select.
	 */
	String[] _cParts = {"PRECIP",
						"TEMPERATURE",
						"ELEVATION",
						"STORAGE CAPACITY",
						"MOISTURE DEFICIT",
						"COLD CONTENT",
						"LIQUID WATER",
						"SWE",
						"COLD CONTENT ATI",
						"MELTRATE ATI",
						"IMPERVIOUS AREA",
						"CROP COEFFICIENT",
						"CURVE NUMBER",
						"PERCOLATION",
						"STORAGE COEFFICIENT",
						"SOLAR RADIATION"
						};

	/**
	 * List model over _cParts that backs the parameter combo.
	 */
	RmaListModel  paramModel  = new RmaListModel(false, _cParts);

	/**
	 * Builds every control at once, so the setupFor* methods can be called right after
	 * construction.
	 */
	public OutputPanel(GridSetDialog parent)
	{
		super();
		_parent=parent;
		buildControls();
	}

	/**
	 * Top grid: row 0 holds the name label, name field and checkbox; row 1 the DSS label, file
	 * field and header button; row 2 the CWMS checkbox under the file field; row 3 a nested panel
	 * with path-part labels above their fields in columns 0 to 3.
	 */
	protected void buildControls()
	{
		setLayout(new GridBagLayout());
		Insets ins = new Insets(5,0,0,5);
		setBorder(new TitledBorder("Output"));
		
		_namelabel = new JLabel("Grid Name:");
		_namelabel.setDisplayedMnemonic('g');
		GridBagConstraints labelc = new GridBagConstraints();
		labelc.gridx = 0;
		labelc.gridy = 0;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		add(_namelabel, labelc);
		
		_gridSetName = new RmaJTextField("");
		
		_namelabel.setLabelFor(_gridSetName);

		GridBagConstraints savec = new GridBagConstraints();
		savec.gridx = 1;
		savec.gridy = 0;
		savec.insets = ins;
		savec.anchor = GridBagConstraints.NORTHWEST;
		savec.fill = GridBagConstraints.HORIZONTAL;
		savec.weightx = 1.0;
		savec.weighty = 0.0;
		add(_gridSetName, savec);

		_createGridSet = new RmaJCheckBox("Create Grid Set", true);
		_createGridSet.setMnemonic('c');
		GridBagConstraints gschkbc = new GridBagConstraints();
		gschkbc.gridx = 2;
		gschkbc.gridy = 0;
		gschkbc.insets = ins;
		gschkbc.anchor = GridBagConstraints.NORTHWEST;
		gschkbc.fill = GridBagConstraints.NONE;
		gschkbc.weightx = 1.0;
		gschkbc.weighty = 0.0;
		add(_createGridSet, gschkbc);

		labelc = new GridBagConstraints();
		JLabel label = new JLabel("DSS File:");
		label.setDisplayedMnemonic('d');
		labelc.gridx = 0;
		labelc.gridy = 1;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		add(label, labelc);

		_dssFile = new RmiFileChooserField();
		Vector filters = new Vector(1);
		filters.add("*.dss");
		_dssFile.setFilters(filters);
		label.setLabelFor(_dssFile);

		GridBagConstraints dsssavec = new GridBagConstraints();
		dsssavec.gridx = 1;
		dsssavec.gridy = 1;
		dsssavec.insets = ins;
		// Widens the file field's minimum width by 200 pixels so full paths fit.
		dsssavec.ipadx = 200;
		dsssavec.anchor = GridBagConstraints.NORTHWEST;
		dsssavec.fill = GridBagConstraints.HORIZONTAL;
		dsssavec.weightx = 1.0;
		dsssavec.weighty = 0.0;
		add(_dssFile, dsssavec);
		
		_useCWMSFileNames = new RmaJCheckBox("Use CWMS File Naming");
		_useCWMSFileNames.setMnemonic('C');
		GridBagConstraints cwmsConstraints = new GridBagConstraints();
		cwmsConstraints.gridx = 1;
		cwmsConstraints.gridy = 2;
		cwmsConstraints.insets = RmaInsets.insets(0, 0, 2, 0);
		cwmsConstraints.anchor = GridBagConstraints.NORTHWEST;
		cwmsConstraints.fill = GridBagConstraints.NONE;
		cwmsConstraints.weightx = 0;
		cwmsConstraints.weighty = 0;
		add(_useCWMSFileNames, cwmsConstraints);		
		
		_headerButton = new JButton("Set Header Info...");
		_headerButton.setMnemonic('S');
		GridBagConstraints buttonc = new GridBagConstraints();
		buttonc.gridx = 2;
		buttonc.gridy = 1;
		buttonc.insets = ins;
		buttonc.anchor = GridBagConstraints.NORTHWEST;
		buttonc.fill = GridBagConstraints.NONE;
		buttonc.weightx = 1.0;
		buttonc.weighty = 0.0;
		add(_headerButton, buttonc);

		JPanel pathPanel = new JPanel(new GridBagLayout());
		GridBagConstraints pathc = new GridBagConstraints();
		pathc.gridx = 0;
		pathc.gridy = 3;
		pathc.gridwidth = 3;
		pathc.insets = ins;
		pathc.anchor = GridBagConstraints.NORTHWEST;
		pathc.fill = GridBagConstraints.HORIZONTAL;
		pathc.weightx = 1.0;
		// Only the path panel has vertical weight, so extra height goes to row 3.
		pathc.weighty = 1.0;
		add(pathPanel, pathc);

		_gridTypelabel = new JLabel("Grid Type");
		labelc = new GridBagConstraints();
		labelc.gridx = 0;
		labelc.gridy = 0;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		pathPanel.add(_gridTypelabel, labelc);
		
		_aPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_aPart.setEditable(false);
		_aPart.setUppercaseOnly(true);
		GridBagConstraints acc = new GridBagConstraints();
		acc.gridx = 0;
		acc.gridy = 1;
		acc.insets = ins;
		acc.anchor = GridBagConstraints.NORTHWEST;
		acc.fill = GridBagConstraints.HORIZONTAL;
		acc.weightx = 1.0;
		acc.weighty = 0.0;
		pathPanel.add(_aPart, acc);

		
		_locationLabel = new JLabel("Location");
		labelc = new GridBagConstraints();
		labelc.gridx = 1;
		labelc.gridy = 0;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		pathPanel.add(_locationLabel, labelc);
		
		_bPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_bPart.setEditable(false);
		_bPart.setUppercaseOnly(true);
		GridBagConstraints bcc = new GridBagConstraints();
		bcc.gridx = 1;
		bcc.gridy = 1;
		bcc.insets = ins;
		bcc.anchor = GridBagConstraints.NORTHWEST;
		bcc.fill = GridBagConstraints.HORIZONTAL;
		bcc.weightx = 1.0;
		bcc.weighty = 0.0;
		pathPanel.add(_bPart, bcc);	
		
		_parameterLabel = new JLabel("Parameter");
		labelc = new GridBagConstraints();
		labelc.gridx = 2;
		labelc.gridy = 0;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		pathPanel.add(_parameterLabel, labelc);
		
		GridBagConstraints pc = new GridBagConstraints();
		_cPartCombo = new RmaJComboBox(paramModel);
		// Editable, so the user may type a parameter outside the list; getSelectedItem then
		// returns the typed text.
		_cPartCombo.setEditable(true);
		_cPartCombo.setEnabled(true);
		pc.gridx = 2;
		pc.gridy = 1;
		pc.insets = ins;
		pc.anchor = GridBagConstraints.NORTHWEST;
		pc.fill = GridBagConstraints.HORIZONTAL;
		pc.weightx = 1.0;
		pc.weighty = 0.0;
		pathPanel.add(_cPartCombo, pc);	


		_versionLabel = new JLabel("Version");
		labelc = new GridBagConstraints();
		labelc.gridx = 3;
		labelc.gridy = 0;
		labelc.insets = ins;
		labelc.anchor = GridBagConstraints.NORTHWEST;
		labelc.fill = GridBagConstraints.NONE;
		labelc.weightx = 1.0;
		labelc.weighty = 0.0;
		pathPanel.add(_versionLabel, labelc);
		
		_fPart = new RmaJTextField(new DssPathnamePartDocument(), "", 10);
		_fPart.setEditable(false);
		_fPart.setUppercaseOnly(true);
		GridBagConstraints fcc = new GridBagConstraints();
		fcc.gridx = 3;
		fcc.gridy = 1;
		fcc.insets = ins;
		fcc.anchor = GridBagConstraints.NORTHWEST;
		fcc.fill = GridBagConstraints.HORIZONTAL;
		fcc.weightx = 1.0;
		fcc.weighty = 0.0;
		pathPanel.add(_fPart, fcc);	
		
		JButton createButton = new JButton("Create Script");

		GridBagConstraints bc = new GridBagConstraints();
		bc.gridx = 4;
		bc.gridy = 1;
		bc.insets = ins;
		bc.anchor = GridBagConstraints.NORTHEAST;
		bc.fill = GridBagConstraints.NONE;
		bc.weightx = 1.0;
		bc.weighty = 1.0;
		
		_headerButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showHeaderDialog();
			}
		});
		// Keeps the name field enabled state and _isGridSet in step with the checkbox; when
		// unchecked, getGridSetName returns null and the name is no longer required.
		_createGridSet.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_gridSetName.setEnabled(_createGridSet.isSelected());
				_isGridSet=_createGridSet.isSelected();
			}
		});
		_useCWMSFileNames.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// CWMS naming supplies the file name, so the DSS file is not typed in
				_dssFile.setEnabled(!_useCWMSFileNames.isSelected());
			}
		});
		// Script creation is done by the parent dialog; this panel only forwards the click.
		createButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				createPropFile();
			}
		});
		// Trims surrounding blanks from the grid set name when focus leaves the field.
		_nameFL = new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				_gridSetName.setText(_gridSetName.getText().trim());
			}
		};
	
		// On leaving the field, the path is rewritten relative to the workspace, the same form
		// getDssFile returns.
		_dssFile.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				_dssFile.setText(ClientApp.app().Workspace().getRelativePath(_dssFile.getText()));
			}
		});

		// The CWMS option is shown only when the app runs networked; when hidden it is forced off,
		// so isCWMSFilename is false and a DSS file name stays required.
		_useCWMSFileNames.setVisible(ClientApp.app().networked);
		if (!_useCWMSFileNames.isVisible()) {
			_useCWMSFileNames.setSelected(false);
		}
	}

	/**
	 * Creates the header dialog once, owned by this panel's window, which must be a Dialog for the
	 * cast to succeed. The form is refilled from the current values each time, and the results are
	 * read right after setVisible returns. Cancel keeps the previous data type and units.
	 */
	private void showHeaderDialog()
	{
		if (_headerDialog==null)
		{
			Dialog w=(Dialog)SwingUtilities.windowForComponent(this);
			_headerDialog=new GridHeaderInfoDialog(w,true);
		}
		_headerDialog.fillForm(_dataType, _dataUnits);
		_headerDialog.setVisible(true);
		if (_headerDialog.wasCanceled()) return;
		_dataType=_headerDialog.getDataType();
		_dataUnits=_headerDialog.getUnits();
	}
		
	/**
	 * Picks the start path for the file dialog. An empty field uses the workspace folder, a full
	 * path is used as is, and anything else is joined to the workspace path. For example,
	 * workspace /ws and text data/p.dss give /ws/data/p.dss. The wait cursor is reset once the
	 * dialog returns, and a chosen path is stored relative to the workspace.
	 */
	private void chooseDssFile()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String path;
		Vector filter = new Vector();
		filter.addElement("*.dss");
		if (_dssFile.getText().equals("")) {
			path = ClientApp.app().Workspace().getWorkspacePath();
		} else if (RMAIO.isFullPath(_dssFile.getText())) {
			path = _dssFile.getText();
		} else {
			path = ClientApp.app().Workspace().getWorkspacePath() + "/" + _dssFile.getText();
		}
		RmiFileDialog rfd = new RmiFileDialog(ClientApp.frame(), true,
							path,
							filter);
		rfd.setSaveTitle();
		rfd.setVisible(true);
		setCursor(Cursor.getDefaultCursor());
		 if (rfd.isCanceled()) return;
		path = rfd.getIdentifier().getPath();
		// A null path from the dialog leaves the field unchanged.
		if (path != null) 
			_dssFile.setText(ClientApp.app().Workspace().getRelativePath(path));
	}
	
	private void createPropFile()
	{
		_parent.createPropFile();
	}
	
	/**
	 * Converts again on read, so text set directly without a focus-lost event still comes back
	 * relative to the workspace.
	 */
	public String getDssFile()
	{
		return ClientApp.app().Workspace().getRelativePath(_dssFile.getText());
	}
	
	public boolean getCreateGridSet()
	{
		return _isGridSet;
	}

	public boolean getCreateSingleGrid()
	{
		return _isSingleGrid;
	}

	/**
	 * Returns null when Create Grid Set is unchecked, so callers must handle a missing name.
	 */
	public String getGridSetName()
	{
		String name=null;
		if (_isGridSet)
			name=_gridSetName.getText();

		return name;
	}
		
	/**
	 * Parts are in A, B, C, F order; the C entry is the combo's selection, typed text included,
	 * and may be null.
	 */
	public String[] getPathNames()
	{
		String[] names=new String[4];
		names[0]=_aPart.getText();
		names[1]=_bPart.getText();
		names[2]=(String)_cPartCombo.getSelectedItem();
		names[3]=_fPart.getText();
		
		return names;
	}
	
	public String getParameter()
	{
		return (String)_cPartCombo.getSelectedItem();
	}
	
	/**
	 * Null selects entry 0, PRECIP.
	 */
	public void setParameter(String param)
	{
		if (param!=null)
		{
			_cPartCombo.setSelectedItem(param);
		}
		else
			_cPartCombo.setSelectedIndex(0);
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message shows at a
	 * time. comp stays null only for the parameter case, which sends focus to the combo. enabled
	 * is tested, not editable, so a read-only part that is empty still fails.
	 */
	public boolean isValidData()
	{
		String errMsg=null;
		Component comp=null;
		
		// The name is required only when its controls are visible and the checkbox is selected.
		if (_gridSetName.isVisible() && _isGridSet && _gridSetName.getText().length()<1)
		{
			errMsg="Please enter an Output Grid Set Name";
			comp=_gridSetName;
		}
		else if (!isCWMSFilename() && _dssFile.getText().length()<1)
		{
			errMsg="Please enter a DSS File name";	
			comp=_dssFile;
		}
		else if (_aPart.isEnabled() && _aPart.getText().length()<1)
		{
			errMsg="Please enter a Grid Type";
			comp=_aPart;
		}
		else if (_type == HDP_IMPORT_TYPE
				&& !(_aPart.getText().equals(SHG) || _aPart.getText().equals(HRAP)))
		{
			errMsg = "Invalid Grid Type. Must be either "+SHG+" or "+HRAP;
			comp = _aPart;
		}
		else if (_type == NETCDF_IMPORT_TYPE
				&& !(_aPart.getText().equals(SHG) || _aPart.getText().equals(HRAP) || _aPart.getText().equals(ALL)))
		{
			errMsg = "Invalid Grid Type. Must be either "+SHG+", "+HRAP+" or "+ALL;
			comp = _aPart;
		}
		else if (_bPart.isEnabled() && _bPart.getText().length()<1)
		{
			errMsg="Please enter the Location";
			comp=_bPart;
		}
		else if (((String)_cPartCombo.getSelectedItem() ==null)) 
		{
			errMsg="Please choose the Parameter (C-Part)";
			comp=null;
		}
		else if (_fPart.isEnabled() && _fPart.getText().length()<1)
		{
			errMsg="Please enter the Version";
			comp=_fPart;
		}
		
		if (errMsg!=null)
		{
			JOptionPane.showMessageDialog((Component)this,errMsg);
			if (comp==null)
				_cPartCombo.requestFocus();
			else
				((JTextField)comp).requestFocus();
			return false;
		}
		// Runs only when every field check passes; a true result has already shown its own message
		// and focused the name field.
		if (gridSetExists(_gridSetName.getText())) 
			return false;


		return true;
	}
	
	/**
	 * The A part is filled from the first argument and kept read-only. B is made editable but not
	 * filled, C and F are set from the arguments, and _type is not changed.
	 */
	public void setupForExtract(String bPart,String cPart,String fPart)
	{
		_aPart.setEditable(false);
		_aPart.setText(bPart);
		
		_bPart.setEditable(true);
			
		_cPartCombo.setSelectedItem(cPart);
	

		_fPart.setEditable(true);
		_fPart.setText(fPart);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		
	}
	
	/**
	 * The grid type is fixed to SHG; B, C and F come from the arguments, and B and F become
	 * editable.
	 */
	public void setupForConversion(String bPart,String cPart,String fPart)
	{
		_aPart.setEditable(false);
		_aPart.setText("SHG");
		
		_bPart.setText(bPart);
		_bPart.setEditable(true);
		
		_cPartCombo.setSelectedItem(cPart);
		

		_fPart.setEditable(true);
		_fPart.setText(fPart);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);
		
		_type = CONVERSION_TYPE;
	}
	
	/**
	 * C and F are not set, so the combo keeps its last selection and F keeps its text.
	 */
	public void setupForExpression(String aPart, String bPart)
	{
		_aPart.setEditable(false);
		_aPart.setText(aPart);
		
		_bPart.setEditable(true);
		_bPart.setText(bPart);

		_fPart.setEditable(true);

		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);

		_type = EXPRESSION_TYPE;
	}
	
	/**
	 * Location is shown but read-only here, unlike the other modes; a null parameter falls back to
	 * entry 0.
	 */
	public void setupForTimeSeries(String aPart, String bPart, String cPart, String fPart)
	{
		_aPart.setEditable(false);
		_aPart.setText(aPart);
		
		_bPart.setEditable(false);
		_bPart.setText(bPart);
			
		
		if (cPart!=null)
		{
			_cPartCombo.setSelectedItem(cPart);
		}else
		{
			_cPartCombo.setSelectedIndex(0);
		}
		
		_fPart.setEditable(true);
		_fPart.setText(fPart);
		
		//labels
		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		_type = TIME_SERIES_TYPE;
	}
	
	/**
	 * Same as time series except that B is editable; the version label uses mnemonic 'e' instead
	 * of 'v'.
	 */
	public void setupForMosaic(String aPart, String bPart, String cPart, String fPart)
	{
		_aPart.setEditable(false);
		_aPart.setText(aPart);
		
		_bPart.setEditable(true);
		_bPart.setText(bPart);
			
		
		if (cPart!=null)
		{
			_cPartCombo.setSelectedItem(cPart);
		}else
		{
			_cPartCombo.setSelectedIndex(0);
		}
		
		_fPart.setEditable(true);
		_fPart.setText(fPart);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('e');
		_versionLabel.setLabelFor(_fPart);	
		_type = MOSIAC_TYPE;
	}
	
	/**
	 * The A, B and F parts become editable but are not filled, and the name controls are hidden.
	 * isValidData then limits A to SHG, HRAP or ALL.
	 */
	public void setupForNetCdfImport()
	{
		_gridTypelabel.setDisplayedMnemonic('g');
		//type in grid format when creating netcdf conversion script
		_aPart.setEditable(true);
		
		//type in location when creating netcdf conversion script
		_bPart.setEditable(true);
			
		_cPartCombo.setSelectedItem("PRECIP");
		
		//type in version when creating netcdf conversion script
		_fPart.setEditable(true);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		
		setGridSetNameVisible(false);
		_type = NETCDF_IMPORT_TYPE;
	}
	
	/**
	 * Like the NetCDF setup, but isValidData limits A to SHG or HRAP only.
	 */
	public void setupForHDPImport()
	{
		_gridTypelabel.setDisplayedMnemonic('g');
		
		//type in GridFormat when creating hdp conversion script
		_aPart.setEditable(true);
		
		//type in Basin when creating hdp conversion script
		_bPart.setEditable(true);
			
		_cPartCombo.setSelectedItem("PRECIP");
		
		//type in version when creating hdp conversion script
		_fPart.setEditable(true);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		
		setGridSetNameVisible(false);
		_type = HDP_IMPORT_TYPE;
	}
	
	/**
	 * A starts as ALL with a tooltip naming the three grid types. The header button is also
	 * hidden, and no grid-type check applies to this mode.
	 */
	public void setupForXMRGImport()
	{
		_gridTypelabel.setDisplayedMnemonic('g');
		//type in grid format when creating xmrg conversion script
		_aPart.setEditable(true);
		_aPart.setText(ALL);
		_aPart.setToolTipText("SHG, HRAP, or ALL");
		
		//type in basin when creating xmrg conversion script
		_bPart.setEditable(true);
			
		_cPartCombo.setSelectedItem("PRECIP");
		
		//type in version when creating xmrg conversion script
		_fPart.setEditable(true);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		
		_headerButton.setVisible(false);
		setGridSetNameVisible(false);
		_type = XMRG_IMPORT_TYPE;
	}
	
	/**
	 * Like the other import modes; also marks the combo editable again and gives the parameter
	 * label a mnemonic.
	 */
	public void setupForASCIIImport()
	{
		_gridTypelabel.setDisplayedMnemonic('g');
		//type in grid format when creating ascii conversion script
		_aPart.setEditable(true);
		
		//type in basin when creating ascii conversion script
		_bPart.setEditable(true);
			
		_cPartCombo.setSelectedItem("PRECIP");
		_cPartCombo.setEditable(true);
		
		//type in version when creating ascii conversion script
		_fPart.setEditable(true);
		
		//labels
		_locationLabel.setDisplayedMnemonic('l');
		_locationLabel.setLabelFor(_bPart);
		_versionLabel.setDisplayedMnemonic('v');
		_versionLabel.setLabelFor(_fPart);
		_parameterLabel.setDisplayedMnemonic('p');
		_parameterLabel.setLabelFor(_cPartCombo);
		
		setGridSetNameVisible(false);
		_type = ASCII_IMPORT_TYPE;
	}
	
	/**
	 * Hides or shows the label, field and checkbox together; when hidden, isValidData skips the
	 * required-name check.
	 */
	public void setGridSetNameVisible(boolean visible)
	{
		_namelabel.setVisible(visible);
		_gridSetName.setVisible(visible);
		_createGridSet.setVisible(visible);
	}
	
	/**
	 * Leaves the checkboxes, the mode and the header data type and units as they are.
	 */
	public void clear()
	{
		clearPathParts();
		_gridSetName.setText("");
		_dssFile.setText("");
	}
	
	public void clearPathParts()
	{
		_aPart.setText("");
		_bPart.setText("");
		// Index 0 is PRECIP, not an empty selection.
		_cPartCombo.setSelectedIndex(0);
		_fPart.setText("");
	}
	
	public void setAPart(String txt)
	{
		_aPart.setText(txt);
	}
	/**
	 * Asks the parent whether the name is taken. If it is, shows for example "GridSet X already
	 * exists. Please enter a different name" and focuses the name field.
	 */
	public boolean gridSetExists(String gsName)
	{
		if (_parent.gridSetExists(gsName))
		{
			String message = "GridSet "+gsName+" already exists. Please enter a different name";
			JOptionPane.showMessageDialog(this, message);
			_gridSetName.requestFocus();
			return true;
		}
		return false;
	}

	public int getDataType()
	{
		return _dataType;
	}
	public String getDataUnits()
	{
		return _dataUnits;
	}
	
	/**
	 * Reads the checkbox directly; it is always false when the option is hidden.
	 */
	public boolean isCWMSFilename() {
		return _useCWMSFileNames.isSelected();
	}

	/**
	 * Enables or disables the checkbox and sets single-grid mode to the opposite of enable.
	 * Neither this nor the next method changes the checkbox selection or _isGridSet.
	 */
	protected void createGridSetEnabled(boolean enable)
	{
		_createGridSet.setEnabled(enable);
		_isSingleGrid=!enable;
		
	}

	/**
	 * Enables or disables the checkbox as above, but sets single-grid mode equal to enable.
	 */
	protected void createSingleGridEnabled(boolean enable)
	{
		_createGridSet.setEnabled(enable);
		_isSingleGrid=enable;
	}
}
