package hec.rss.plugins.opsupport.client;

import hec.client.ClientApp;
import hec.client.RunObserver;
import hec.csinterface.RmiFileManager;
import hec.event.ModifiableListener;
import hec.gfx2d.DataTypeEditor;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.plugins.opsupport.model.OSAltPluginData;
import hec.rss.plugins.opsupport.model.OSComputeCompleteCallable;
import hec.rss.plugins.opsupport.model.OpSupportConfig;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

import rma.lang.Modifiable;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

/**
 * 
 * <P>
 * This is the top level window - frame for the OpSup insterface.<br>
 * <br>
 * Frame with option bar at top and main panel with tabs, plots, tables and
 * action buttons below, in center.
 * 
 */

public class OpSupportFrame extends RmaJFrame implements RunObserver {
	/** Serialization UID */
	private static final long serialVersionUID = 6722604260640034339L;

	/** Title string for window */
	private static final String TITLE = "ResSim Operation Support Interface";

	/** Main panel that is used in the OSI frame */
	OpSupportMainPanel _mainPanel;

	/** The Scriptable Callable object */
	OSComputeCompleteCallable _callable;

	private OSAltPluginData _osAltPluginData;

	private RSimSimulationMode _simMode;

	// View menu items
	protected ButtonGroup _decimalGroup;
	protected JMenu _viewDecimals;
	protected JCheckBoxMenuItem _viewCommas;
	protected JRadioButtonMenuItem _decimalAuto;
	protected JRadioButtonMenuItem _decimal0;
	protected JRadioButtonMenuItem _decimal1;
	protected JRadioButtonMenuItem _decimal2;
	protected JRadioButtonMenuItem _decimal3;
	protected JRadioButtonMenuItem _decimal4;
	protected JRadioButtonMenuItem _decimal5;
	protected JRadioButtonMenuItem _decimal6;

	private Action _decimalAutoAction;
	private Action _decimal0Action;
	private Action _decimal1Action;
	private Action _decimal2Action;
	private Action _decimal3Action;
	private Action _decimal4Action;
	private Action _decimal5Action;
	private Action _decimal6Action;

	private Action _setTableColorsAction;
	private AbstractAction _displayButtonAction;
	private AbstractAction _graphicalEditorPropsAction;
	private AbstractAction _defaultLineStylesAction;

	/** Line styles per run/tab */
	private DataTypeEditor _defaultLineEditor;

	/** OpSupport properties edit dialog */
	private OpSupportPropsEditor _propsEditor;

	private RssAlt _alt;

	private ModifiableListener _modifiableListener;

	/** Table display properties shared by the OSI tables */
	private static OsiTableProperties _tableProperties;

	/**
	 * Constructor for the ResSim Opeation Support Interface Frame, JFrame.
	 * Default size is 1024 (WIDTH) by 768 (HEIGHT), and the title is "ResSim
	 * Operation Support Interface".
	 * 
	 */
	public OpSupportFrame() {
		super();
		setSize( 1024, 768);
		setTitle(TITLE);

		// Actually build the controls
		buildControls();
		// _tableProperties is static, so every new frame replaces the instance that
		// getTableProperties returns to all callers.
		_tableProperties = new OsiTableProperties();
	}

	/**
	 * Creates the frame and main panel to that will be available in Operation
	 * Support on a RunSet.
	 */
	private void buildControls() {
		// Constraints
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout( new GridBagLayout());

		// Menus
		makeMenus();

		_mainPanel = new OpSupportMainPanel( this);
		Insets insets = new Insets(0,0,0,0);
		getContentPane().add( _mainPanel, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH, insets, 0, 0));

		// The frame is set to do nothing on close, so this listener is the only close path.
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent winEvt) {
				closeFrame();
			}
		});

		updateButtonPanel();

		// Only modification events from the alternative currently held in _alt change the frame's
		// modified flag and title. Events from any other Modifiable are ignored.
		_modifiableListener = new ModifiableListener() {
			public void modifiedStateChanged( Modifiable obj, boolean modified) {
				if( obj == _alt ) {
					setModified( modified);
				}
			}
		};

	}

	/**
	 * Closing the window and the File menu's Close both come here. It goes through
	 * setVisible(false), which asks about unsaved changes, and then, if the frame was hidden,
	 * tells the compute-complete callable that the interface is finished.
	 */
	private void closeFrame() {
		setVisible( false);
		if( _callable != null && !isVisible()) {
			_callable.setFinished( true);
		}
	}

	/**
	 * @param b
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean b) {
		// Choosing Cancel returns before anything is hidden or unregistered, so the frame stays
		// open and keeps observing. Choosing No hides the frame without saving.
		if( !b && isModified()) {
			int opt = JOptionPane.showConfirmDialog( this, "OSI Configuration has changed. Save Changes to Disk?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
			if( opt == JOptionPane.YES_OPTION ) {
				_mainPanel.saveToFile();
			} else if( opt == JOptionPane.CANCEL_OPTION ) {
				return;
			}
		}
		// The run observer and the modifiable listener are removed only when the frame is hidden.
		// setSimMode and setOSPluginData register them again.
		if( !b && _simMode != null ) {
			_simMode.removeRunObserver( this);
		}
		if( !b && _alt != null ) {
			_alt.removeModifiableListener( _modifiableListener);
		}
		super.setVisible( b);
	}

	/**
	 * Create menu options for File, Edit and View. Runs on startup.
	 */
	private void makeMenus() {
		// Menu constraints
		JMenuBar menubar = new JMenuBar();
		JMenu filemenu;
		filemenu = new JMenu( "File");
		filemenu.setMnemonic( 'F');
		filemenu.add( new AbstractAction( "Save") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.saveToFile();
			}
		});
		// Close follows the same steps as closing the window.
		filemenu.add( new AbstractAction( "Close") {
			public void actionPerformed( ActionEvent arg0) {
				closeFrame();
			}
		});
		menubar.add( filemenu);

		JMenu editmenu = new JMenu( "Edit");
		editmenu.setMnemonic( 'E');
		JCheckBoxMenuItem chkmenuitem;
		chkmenuitem = new JCheckBoxMenuItem( "Protect Lookback") {
			public synchronized void setState( boolean b) {
				super.setState( b);
			}

			// The checkmark is read from the main panel's state rather than the item's own model.
			// The null guard is needed because makeMenus runs before _mainPanel is created in
			// buildControls.
			public boolean isSelected() {
				if( _mainPanel == null) {
					return false;
				}
				return _mainPanel.isProtectLookbackSelected();
			}

			public void setSelected( boolean b) {
				super.setSelected( b);
			}
		};
		chkmenuitem.setToolTipText( "Prevents overrides of inflows at Junctions in Lookback");
		chkmenuitem.addActionListener( new AbstractAction( "Protect Lookback") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.protectLookback();
			}
		});
		editmenu.add( chkmenuitem);
		JMenu protectMenu = new JMenu( "Default Setting for Protect Lookback");

		JCheckBoxMenuItem chkDefaultOnitem = new JCheckBoxMenuItem( "Default to On") {

			@Override
			public synchronized void setState( boolean b) {
				super.setState( b);
			}

			@Override
			public boolean isSelected() {
				if( _mainPanel == null) {
					return false;
				}
				return _mainPanel.isProtectLookbackDefaultSelected();
			}

			@Override
			public void setSelected( boolean b) {
				super.setSelected( b);
			}

		};

		chkDefaultOnitem.addActionListener( new AbstractAction( "Protect Lookback Default On") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.protectLookbackDefault( true);
			}
		});
		protectMenu.add( chkDefaultOnitem);

		JCheckBoxMenuItem chkDefaultOffitem = new JCheckBoxMenuItem( "Default to Off") {

			@Override
			public synchronized void setState( boolean b) {
				super.setState( b);
			}

			// This is the inverse of the default flag, so exactly one of "Default to On" and
			// "Default to Off" shows as checked.
			public boolean isSelected() {
				if( _mainPanel == null) {
					return false;
				}
				return !_mainPanel.isProtectLookbackDefaultSelected();
			}

			@Override
			public void setSelected( boolean b) {
				super.setSelected( b);
			}

		};
		chkDefaultOffitem.addActionListener( new AbstractAction( "Protect Lookback Default Off") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.protectLookbackDefault( false);
			}
		});
		protectMenu.add( chkDefaultOffitem);
		editmenu.add( protectMenu);

		editmenu.addSeparator();
		editmenu.add( new AbstractAction( "Add Tab") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.addTab();
			}
		});

		editmenu.add( new AbstractAction( "Rename Tab") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.renameCurrentTab();
			}
		});

		editmenu.add( new AbstractAction( "Order Tabs") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.orderTabs();
			}
		});

		editmenu.addSeparator();
		editmenu.add( new AbstractAction( "Add Variable") {
			public void actionPerformed( ActionEvent evt) {
				_mainPanel.addVariable();
			}
		});

		editmenu.add( new AbstractAction( "Edit Variable") {
			public void actionPerformed( ActionEvent evt) {
				_mainPanel.editVariable();
			}
		});

		editmenu.add( new AbstractAction( "Rename Variable") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.renameCurrentVariable();
			}
		});

		editmenu.add( new AbstractAction( "Order Variables") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.orderVariables();
			}
		});

		editmenu.addSeparator();
		editmenu.add( new AbstractAction( "Delete Tab") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.deleteCurrentTab();
			}
		});

		editmenu.add( new AbstractAction( "Delete Variable") {
			public void actionPerformed( ActionEvent e) {
				_mainPanel.deleteCurrentVariable();
			}
		});

		menubar.add( editmenu);

		// View Menu
		JMenu viewmenu = new JMenu( "View");
		viewmenu.setMnemonic( 'V');
		viewmenu.add( new AbstractAction( "Set Column Width") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.setColWidth();
			}
		});
		_viewDecimals = new JMenu( "Show Decimal Places");
		_viewDecimals.setMnemonic( 'D');
		_decimalGroup = new ButtonGroup();
		// -1 means automatic decimal places. Auto is selected at startup, matching that value.
		_decimalAutoAction = new AbstractAction( "auto") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( -1);
			}
		};
		_decimalAuto = new JRadioButtonMenuItem( _decimalAutoAction);
		_decimalAuto.setMnemonic( 'a');
		_decimalAuto.setSelected( true);
		_decimalGroup.add( _decimalAuto);
		_viewDecimals.add( _decimalAuto);

		_decimal0Action = new AbstractAction( "0.") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 0);
			}
		};
		_decimal0 = new JRadioButtonMenuItem( _decimal0Action);
		_decimal0.setMnemonic( '0');
		_decimalGroup.add( _decimal0);
		_viewDecimals.add( _decimal0);

		_decimal1Action = new AbstractAction( "0.0") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 1);
			}
		};
		_decimal1 = new JRadioButtonMenuItem( _decimal1Action);
		_decimal1.setMnemonic( '1');
		_decimalGroup.add( _decimal1);
		_viewDecimals.add( _decimal1);

		_decimal2Action = new AbstractAction( "0.00") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 2);
			}
		};
		_decimal2 = new JRadioButtonMenuItem( _decimal2Action);
		_decimal2.setMnemonic( '2');
		_decimalGroup.add( _decimal2);
		_viewDecimals.add( _decimal2);

		_decimal3Action = new AbstractAction( "0.000") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 3);
			}
		};
		_decimal3 = new JRadioButtonMenuItem( _decimal3Action);
		_decimal3.setMnemonic( '3');
		_decimalGroup.add( _decimal3);
		_viewDecimals.add( _decimal3);

		_decimal4Action = new AbstractAction( "0.0000") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 4);
			}
		};
		_decimal4 = new JRadioButtonMenuItem( _decimal4Action);
		_decimal4.setMnemonic( '4');
		_decimalGroup.add( _decimal4);
		_viewDecimals.add( _decimal4);

		_decimal5Action = new AbstractAction( "0.00000") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 5);
			}
		};
		_decimal5 = new JRadioButtonMenuItem( _decimal5Action);
		_decimal5.setMnemonic( '5');
		_decimalGroup.add( _decimal5);
		_viewDecimals.add( _decimal5);

		_decimal6Action = new AbstractAction( "0.000000") {
			public void actionPerformed( ActionEvent arg0) {
				_mainPanel.showDecimalChange( 6);
			}
		};
		_decimal6 = new JRadioButtonMenuItem( _decimal6Action);
		_decimal6.setMnemonic( '6');
		_decimalGroup.add( _decimal6);
		_viewDecimals.add( _decimal6);

		viewmenu.add( _viewDecimals);
		viewmenu.addSeparator();

		_setTableColorsAction = new AbstractAction( "Set Table Colors...") {
			public void actionPerformed( ActionEvent arg0) {
				displayTablePropertiesEditor();
			}
		};
		viewmenu.add( _setTableColorsAction);

		_displayButtonAction = new AbstractAction( "Action Button Selection...") {
			public void actionPerformed( ActionEvent e) {
				displayButtonSelection();
			}
		};
		viewmenu.add( _displayButtonAction);

		_graphicalEditorPropsAction = new AbstractAction( "Graphical Editor Properties...") {
			public void actionPerformed( ActionEvent e) {
				graphicalEditorProperties();
			}
		};
		viewmenu.add( _graphicalEditorPropsAction);

		_defaultLineStylesAction = new AbstractAction( "Default Line Styles...") {
			public void actionPerformed( ActionEvent e) {
				defaultLineStyles();
			}
		};
		viewmenu.add( _defaultLineStylesAction);

		menubar.add( viewmenu);
		setJMenuBar( menubar);
	}

	/**
	 * Method that displays Dialog so user can choose which action buttons
	 * appear on the Op Support main panel
	 */
	protected void displayButtonSelection() {
		OsiActionButtonSelector dialog = new OsiActionButtonSelector( this);
		// This requires setSimMode to have been called first. The script ids offered for selection
		// are the ones registered for the simulation mode's scriptable name.
		String s = _simMode.getScriptableName();
		Vector v = ClientApp.Workspace().getScriptManager().getScriptIdsForMode( s);
		dialog.fillForm( _mainPanel._osConfig, v);
		dialog.setVisible( true);
		// After the selector returns, every tab's action panel is rebuilt so the chosen buttons
		// show.
		updateButtonPanel();
	}

	/**
	 * Rebuilds the action panel of every tab that is an OpSupportTabPanel and skips any other
	 * component.
	 */
	protected void updateButtonPanel() {
		int numTabs = _mainPanel._tabbedPane.getTabCount();
		for( int i = 0; i < numTabs; i++ ) {
			Component tab = _mainPanel._tabbedPane.getComponentAt( i);
			if( tab instanceof OpSupportTabPanel ) {
				OpSupportTabPanel panel = (OpSupportTabPanel)tab;
				panel.updateActionPanel();
			}
		}
	}

	/**
	 * Method that displays DataTypeEditor so user can choose line styles for each run
	 */
	protected void defaultLineStyles() {
		// The editor is created once and reused. fillForm runs only when it is hidden, so edits in
		// an open editor are not overwritten; an open editor is just brought to front.
		if( _defaultLineEditor == null ) {
			_defaultLineEditor = new DataTypeEditor();
		}
		if( _defaultLineEditor.isVisible()) {
			_defaultLineEditor.toFront();
		} else {
			_defaultLineEditor.fillForm();
		}
		_defaultLineEditor.setVisible( true);
	}

	/**
	 * Method that displays Dialog so user can set up the graphical editor/display parameters
	 */
	protected void graphicalEditorProperties() {
		// Same reuse rule as the line style editor: the properties editor is filled only when it
		// is not already showing.
		if( _propsEditor == null ) {
			_propsEditor = new OpSupportPropsEditor( this);
		}
		if( _propsEditor.isVisible()) {
			_propsEditor.toFront();
		} else {
			_propsEditor.fillForm();
		}
		_propsEditor.setVisible( true);
	}

	/**
	 * Method that displays Dialog so user can edit the table properties
	 * and then refreshes the selected table
	 */
	protected void displayTablePropertiesEditor() {
		TablePropertiesDialog dialog = new TablePropertiesDialog( this, true);

		dialog.fillForm( _tableProperties);
		dialog.setVisible( true);
		updateTableDisplay();
	}

	/**
	 * Refreshes the data and display
	 */
	public void refreshPlot() {	
		if (_mainPanel != null) {
			_mainPanel.refreshPlot();
		}
	}	

	/**
	 * Update table display when table colors/decimals are changed
	 * 
	 */
	protected void updateTableDisplay() {
		// Only the selected tab's table is refreshed. Its model must be an OpSupportTableModel, or
		// the cast throws.
		Component tab = _mainPanel._tabbedPane.getSelectedComponent();
		if( tab instanceof OpSupportTabPanel ) {
			OpSupportTabPanel panel = (OpSupportTabPanel)tab;
			OpSupportTablePanel.OpSupportTableModel model = (OpSupportTablePanel.OpSupportTableModel)panel._tablePanel.getTable().getModel();
			panel._tablePanel.getTable().revalidate();
			model.fireTableDataChanged();
			panel._tablePanel.getTable().revalidate();
			panel._tablePanel.getTable().repaint();

		}
	}

	/**
	 * Fills in GUI with values from OSI Configuration.
	 * 
	 * @param osconfig Operation Support Configuration
	 */
	public void fillForm( OpSupportConfig osconfig) {
		// default protection of lookbacks in the menu
		if( osconfig != null ) {
			setModified( osconfig.isModified());
			// Every fill resets the current lookback protection to the configured default, so a
			// setting changed during a session does not carry over.
			osconfig.setProtectLookback( osconfig.getProtectLookbackDefault());
			// decimal precision
			int id = osconfig.getDecimalPrecision();
			// Only precisions 0 to 6 have a menu item. Any other value, including -1, leaves the
			// current decimal selection unchanged.
			switch( id ) {
			case 0: {
				_decimal0.setSelected( true);
			} break;
			case 1: {
				_decimal1.setSelected( true);
			} break;
			case 2: {
				_decimal2.setSelected( true);
			} break;
			case 3: {
				_decimal3.setSelected( true);
			} break;
			case 4: {
				_decimal4.setSelected( true);
			} break;
			case 5: {
				_decimal5.setSelected( true);
			} break;
			case 6: {
				_decimal6.setSelected( true);
			} break;
			}
		}

		if( _mainPanel != null ) {
			_mainPanel.fillForm( osconfig);
		}
	}

	/**
	 * @param callable the OSComputeCompleteCallable to set
	 */
	public void setComputeCompleteCallable( OSComputeCompleteCallable callable) {
		_callable = callable;
	}

	public void setOSPluginData( OSAltPluginData osAltPluginData) {
		// Modified events are ignored while the plugin data and alternative are swapped. The
		// finally block turns them back on even if a step throws.
		setIgnoreModifiedEvents( true);
		try {
			_osAltPluginData = osAltPluginData;
			_mainPanel.setOSAltPluginData( osAltPluginData);
			RssAlt alt = _osAltPluginData.getAlt();
			// A null alternative keeps the previous one and its listener, and leaves the table
			// properties file as it was.
			if( alt != null ) {
				// The listener is taken off the old alternative first, so only the current one can
				// mark this frame modified.
				if( _alt != null ) {
					_alt.removeModifiableListener( _modifiableListener);
				}
				_alt = alt;
				_alt.addModifiableListener( _modifiableListener);

				// The table properties file is <workspace>/rss/OSITableProps.xml. If openFile
				// returns null, the file is created through the same file manager.
				String dir = ClientApp.Workspace().getWorkspacePath();
				dir = RMAIO.concatPath( dir, "rss");
				String osipropfile = RMAIO.concatPath( dir, "OSITableProps.xml");
				RmiFileManager fm = alt.getFileManager();
				Identifier id = new Identifier( osipropfile);
				try {
					Identifier openid = fm.openFile( UserId.getUserId(), id);
					if( openid == null ) {
						openid = fm.newFile( UserId.getUserId(), id);
					}
					_tableProperties.setFile( openid.getFile());
				} catch( RemoteException e) {
					e.printStackTrace();
				}
			}
		} finally {
			setIgnoreModifiedEvents( false);
		}
	}

	public void setSimMode( RSimSimulationMode simMode) {
		_simMode = simMode;
		if( _simMode != null ) {
			_simMode.addRunObserver( this);
		}
	}

	@Override
	public void runComplete( Object obj) {
		// runComplete may be called off the Swing event thread, so the data refresh is queued onto
		// it.
		EventQueue.invokeLater( new Runnable() {
			public void run() {
				if( _mainPanel != null ) {
					_mainPanel.refreshData();
				}
			}
		});
	}

	/**
	 * Returns the Table Properties object
	 * 
	 * @return the shared table properties
	 */
	public static OsiTableProperties getTableProperties() {
		return _tableProperties;
	}

	public OpSupportTabPanel getSelectedTab() {
		Component comp = _mainPanel._tabbedPane.getSelectedComponent();
		if( comp instanceof OpSupportTabPanel ) {
			return (OpSupportTabPanel)comp;
		}
		return null;
	}

	/**
	 * Sets the selected tab of OSI and returns it. 
	 * @param tabIndex
	 * @return - Selected OpSupportTabPanel
	 */
	public OpSupportTabPanel setSelectedTab( int tabIndex) {
		// The range check comes first because JTabbedPane.setSelectedIndex throws on an
		// out-of-range index. Out-of-range input returns null.
		if( (tabIndex < 0) || (tabIndex >= _mainPanel._tabbedPane.getTabCount()) ) {
			return null;
		}
		// This actually selects the tab
		_mainPanel._tabbedPane.setSelectedIndex( tabIndex);
		// The index is read back, and null is returned if the selection did not end up on the
		// requested tab.
		if( _mainPanel._tabbedPane.getSelectedIndex() == tabIndex ) {
			return getSelectedTab();
		}
		return null;
	}
	
	public OpSupportTabPanel getTab( int tabIdx) {
		if( tabIdx < 0) {
			return null;
		}
		int tabCount = _mainPanel._tabbedPane.getTabCount();
		if( tabIdx >= tabCount) {
			return null;
		}
		// Every tab is assumed to be an OpSupportTabPanel. Any other component causes a
		// ClassCastException.
		return (OpSupportTabPanel) _mainPanel._tabbedPane.getComponentAt( tabIdx);
	}
	
	public OpSupportTabPanel getTab( String tabName) {
		if( tabName == null) {
			return null;
		}
		int tabCount = _mainPanel._tabbedPane.getTabCount();
		for( int i = 0; i < tabCount; i++ ) {
			// Titles are compared ignoring case, and the first matching tab wins.
			if( tabName.equalsIgnoreCase( _mainPanel._tabbedPane.getTitleAt( i))) {
			return (OpSupportTabPanel) _mainPanel._tabbedPane.getComponentAt( i);
		}
		}
		return null;
	}

	/**
	 * Sets the selected tab of OSI and returns it.
	 * @param tabName
	 * @return - Selected OpSupportTabPanel
	 */
	public OpSupportTabPanel setSelectedTab( String tabName) {
		if( tabName == null) {
			return null;
		}
		int tabCount = _mainPanel._tabbedPane.getTabCount();
		for( int i = 0; i < tabCount; i++ ) {
			// Same case-insensitive, first-match lookup as getTab(String), followed by selection
			// by index.
			if( tabName.equalsIgnoreCase( _mainPanel._tabbedPane.getTitleAt( i))) {
			return setSelectedTab( i);
		}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * rma.swing.RmaJFrame#setModified(boolean)
	 */
	@Override
	public void setModified( boolean modified) {
		String title;
		// A trailing "*" in the title marks unsaved changes, for example "ResSim Operation Support
		// Interface*".
		if( modified ) {
			title = TITLE + "*";
		} else {
			title = TITLE;
		}
		setTitle( title);
		super.setModified( modified);
	}

	/**
	 * Set Operation Support to compute when clear button is clicked.
	 * Will clear data and compute when set to true
	 * 
	 * @param computeOnClear Set True: Compute on Clear, False: Clear only
	 */
	public void setComputeOnClear( boolean computeOnClear) {
		// setOSPluginData must have been called first. Without a configuration, the setting is
		// dropped.
		OpSupportConfig osConfig = _osAltPluginData.getOSConfig();
		if( osConfig != null ) {
			osConfig.setComputeOnClear( computeOnClear);
		}
	}

	/**
	 * Get the Operation Support setting to compute when clear button is clicked.
	 * Will clear data and compute when true
	 * 
	 * @return Set True: Compute on Clear, False: Clear only
	 */
	public boolean getComputeOnClear() {
		// getComputeOnClear also requires setOSPluginData to have been called first. It returns
		// true when there is no configuration.
		OpSupportConfig osConfig = _osAltPluginData.getOSConfig();
		if( osConfig != null ) {
			return osConfig.getComputeOnClear();
		}
		// Default is true unless set otherwise
		return true;
	}
}
