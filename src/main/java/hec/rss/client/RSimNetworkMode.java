/*
 * Provides the map-based client mode for building and editing one reservoir network at a time. It
 * creates the mode's menus and map tools, and it opens, creates, saves, renames and deletes
 * networks through the workspace and ManagerChooser dialogs. Right-click popups and editor dialogs
 * act on single elements. The active network lives in the network field: setNetwork swaps it and
 * then calls updateManagerMaps, which refreshes the toolbar text, the menu state and the map
 * glyphs, but only while this mode is the frame's current mode. The write lock is the selected
 * state of _editConfigMenuItem. editConfiguration and lockConfiguration keep that flag in step
 * with the file lock, and every editor reads it through hasWriteLock. Editor dialogs are kept in
 * fields and reused until refreshMode drops the ones that are hidden.
 */
package hec.rss.client;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.FileLockInfoJDialog;
import hec.client.HecClientFrame;
import hec.client.ManagerChooser;
import hec.client.PopupMenuHandler;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.event.ModifiableListener;
import hec.gui.NameDialog;
import hec.gui.RenameDlg;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.map.WorldPt;
import hec.model.ManagerProxy;
import hec.model.StreamAlignment;
import hec.rss.client.globalvariable.GlobalVariableEditor;
import hec.rss.client.reports.AlternativeInputReportEditor;
import hec.rss.model.DiversionElement;
import hec.rss.model.DivertedOutletElement;
import hec.rss.model.DownstreamCntrlOpRule;
import hec.rss.model.DownstreamOpRule;
import hec.rss.model.Element;
import hec.rss.model.JunctionElement;
import hec.rss.model.OpController;
import hec.rss.model.OpRule;
import hec.rss.model.OpSet;
import hec.rss.model.ReachElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirOp;
import hec.rss.model.RssAlt;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;
import hec.rss.model.SystemHydropowerOpRule;
import hec.rss.model.TandemSysOpRule;
import hec.rss.server.DiversionEditorDlg;
import hec.rss.server.JunctionDialog;
import hec.rss.server.ReachDlg;
import hec.security.SecurityManagerLocator;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.model.Condition;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.swing.DefaultJPanel;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJMenuLabel;
import rma.swing.RmaJTextField;
import rma.swing.WindowUtilities;
import rma.swing.event.ReflectMultiListener;
import rma.swing.text.DssPathnamePartDocument;
import rma.swing.text.FilenameDocument;
import rma.util.RMAIO;

/**
 * Client mode for the reservoir network. Besides the ClientMode hooks, it receives modified-state
 * changes from the active network in modifiedStateChanged and double-clicks from element list
 * reports in reportDoubleClicked.
 */
public class RSimNetworkMode extends ClientMode implements RSimBaseMode, RssReportsTableListener, ModifiableListener
{
  /**
   * Base menu name. Additional modes built with multiple set to true append a count to it, and the
   * constructor finds earlier modes by this prefix.
   */
  public static final String MODE_NAME = "Reservoir Network";
  /**
   * Model key passed to every workspace manager call in this mode, together with the class name,
   * type name and extension below that identify network managers.
   */
  public static final String MODELNAME = "rss";
  
  public static final String NETWORK_CLASSNAME = "hec.rss.model.RssSystem";
  public static final String NETWORK_TYPENAME = "Reservoir Network";
  public static final String NETWORK_EXTENSION = "rsys";

  /**
   * Its selected state is the write-lock flag for the active network. hasWriteLock,
   * isNetworkLocked, notify, workspaceClosing and every popup read it, and lockButton shares its
   * button model.
   */
  protected JCheckBoxMenuItem _editConfigMenuItem;
  /**
   * Dispatcher for menu actions. Each add call ties a menu item to the method of this mode whose
   * name is given as a string, so renaming such a method also means changing the string.
   */
  protected ReflectMultiListener _listener;

  /**
   * Map point of the last reach popup. Only objectPopupMenu for reaches sets it, and breakReach
   * needs it to place the new junction.
   */
  LocalPt popupPoint;

  /**
   * Open Study from the workspace's study data list, set by openStudy. It keeps its previous value
   * when no list is found.
   */
  protected Study _study;

  /**
   * Active network, or null when none is loaded. Assign it through setNetwork so the lock, the
   * modified listener and the map stay in step.
   */
  RssSystem network;

  /**
   * Stream alignment drawn under the network. resetWorkspace clears it and openStreamAlignment
   * sets it again, and canOpen refuses to open the mode while it is null.
   */
  protected StreamAlignment _alignment;

  /**
   * Built on the first call to getModuleOptionsPanels and reused after that.
   */
  private ResSimAdvancedOptionsPanel advancedOptionsPanel;

  StateVariableDialog stateVariableDialog;
  WaterAccountSetEditor waterAccountSetEditor;

  JMenuItem saveNetworkItem;
  JMenu reportsMenu;
  JMenuItem updateConfigItem;
  JMenuItem saveAsItem;
  JMenuItem editNetworkItem;
  JMenuItem importElementsItem;
  JMenuItem importNetworkItem;
  JMenu alternativeInputMenu;
  JMenuItem renameNetworkItem;
  JLabel networkLabel;
  RmaJTextField networkNameField;
  /**
   * Callback handed back by lockManager when the network is locked, and passed to unlockManager
   * when it is unlocked.
   */
  RmiFileCallBackImpl lockCallback;
  JLabel configLabel;
  RmaJTextField configNameField;
  /**
   * Shares its model with _editConfigMenuItem, so the button and the check box always show the
   * same lock state.
   */
  JToggleButton lockButton;
  JMenuItem diversionsItem;
  JMenuItem reachesItem;
  JMenuItem reservoirsItem;
  JMenuItem junctionsItem;
  JMenuItem verticalDatumItem;
  JMenuItem systemsItem;
  JMenuItem stateVariablesItem;
  JMenuItem waterAccountSetsItem;

  /**
   * Editor and report dialogs are created on first use, reused while visible, and dropped by
   * refreshMode once hidden.
   */
  NodeReportDlg nodeReportDialog;
  ConnectivityDlg connectivityDialog;
  AlternativeEditor alternativeEditor = null;
  
  ReachDlg reachDialog;
  JunctionDialog junctionDialog;
  ReservoirJFrame reservoirFrame;
  DiversionEditorDlg diversionDialog;
  ReservoirSystemJDialog reservoirSystemDialog;

  private RSimPopupMenuHandler popupMenuHandler;
  private JMenuItem importAlternativeItem;
  private JMenuItem globalVariablesItem;
  
  private GlobalVariableEditor globalVariableEditor;

  /**
   * Builds the single, unnumbered mode.
   */
  public RSimNetworkMode(HecClientFrame frame)
  {
    this(frame, false);
  }
  
  /**
   * When multiple is true, the new mode gets a numbered menu name and a Close Module item.
   */
  protected RSimNetworkMode(HecClientFrame frame, boolean multiple)
  {
    super(frame);

    _listener = new ReflectMultiListener();
    _editConfigMenuItem = new JCheckBoxMenuItem();
    _editConfigMenuItem.setSelected(true);
    
    if (multiple)
    {
      // Counts the existing modes whose menu name starts with MODE_NAME, before this one is added.
      // With only the plain "Reservoir Network" present, count is 1 and the name becomes
      // "Reservoir Network1". A second extra mode sees two matches and becomes "Reservoir
      // Network2".
      int count = 0;
      ClientMode [] modes = _frame.getModes();
      for (int i = 0; i < modes.length; i++)
      {
        if (modes[i].menuName().startsWith(MODE_NAME))
        {
          count++;
        }
      }
      
      setMenuName(MODE_NAME + count);
    }
    else
    {
      setMenuName(MODE_NAME);
    }
    
    // Must be set before createFrameToolBar runs, because the lock button is built from
    // _unlockIcon.
    this._unlockIcon = RmaImage.getImageIcon("Images/smallUnLock.gif");

    createModeMenu(multiple);
    createModeToolbar();

    createFrameToolBar();
  }

  /**
   * Builds RSim specific mode menu.
   * 
   * @param allowMultiple true to add a Close Module item
   */
  protected void createModeMenu(boolean allowMultiple)
  {
    reservoirsItem = new JMenuItem("Reservoirs...", KeyEvent.VK_R);
    reservoirsItem.setName("Edit_Reservoirs");
    reservoirsItem.addActionListener(_listener.add(this, reservoirsItem, "editReservoir"));
    addEditMenuItem(reservoirsItem);

    this.reachesItem = new JMenuItem("Reaches...", KeyEvent.VK_E);
    this.reachesItem.setName("Edit_Reaches");
    reachesItem.addActionListener(_listener.add(this, reachesItem, "editReach"));
    addEditMenuItem(reachesItem);

    junctionsItem = new JMenuItem("Junctions...", KeyEvent.VK_J);
    junctionsItem.setName("Edit_Junctions");
    junctionsItem.addActionListener(_listener.add(this, junctionsItem, "editJunction"));
    addEditMenuItem(junctionsItem);

    diversionsItem = new JMenuItem("Diversions...", KeyEvent.VK_D);
    diversionsItem.setName("Edit_Diversions");
    diversionsItem.addActionListener(_listener.add(this, diversionsItem, "editDiversion"));
    addEditMenuItem(diversionsItem);
    
    verticalDatumItem = new JMenuItem("Vertical Datum...", KeyEvent.VK_V);
    verticalDatumItem.setName("Edit_Vertical_Datum");
    verticalDatumItem.addActionListener(_listener.add(this, verticalDatumItem, "editVerticalDatum"));
    addEditMenuItem(verticalDatumItem);

    systemsItem = new JMenuItem("Reservoir Systems...", KeyEvent.VK_S);
    systemsItem.setName("Edit_Systems");
    systemsItem.addActionListener(_listener.add(this, systemsItem, "editReservoirSysOps"));
    addEditMenuItem(systemsItem);

    addEditMenuSeparator();

    stateVariablesItem = new JMenuItem("State Variables...", KeyEvent.VK_V);
    stateVariablesItem.addActionListener(_listener.add(this, stateVariablesItem,"editStateVariables"));
    addEditMenuItem(stateVariablesItem);
    
    globalVariablesItem = new JMenuItem("Global Variables...", KeyEvent.VK_G);
    globalVariablesItem.addActionListener(_listener.add(this, globalVariablesItem, "editGlobalVariables"));
    addEditMenuItem(globalVariablesItem);

    waterAccountSetsItem = new JMenuItem("Water Account Sets...", KeyEvent.VK_W);
    waterAccountSetsItem.addActionListener(_listener.add(this, waterAccountSetsItem, "editWaterAccountSets"));
    addEditMenuItem(waterAccountSetsItem);

    importElementsItem = new JMenuItem("Import Element Properties...", KeyEvent.VK_I);
    importElementsItem.setName("Net_Import_Elements");
	importElementsItem.addActionListener(_listener.add(this,
												   importElementsItem,
												   "importProperties"));
	addEditMenuItem(importElementsItem);

    // Boolean.getBoolean is true only when the named system property is set to "true", so this
    // item, "Open in New Module" and "Network Report" appear only when the JVM is started with
    // those flags.
    if(Boolean.getBoolean("ResSim.AllowAlternativeImport"))
    {
      importAlternativeItem = new JMenuItem("Import Alternative");
      importAlternativeItem.setName("Alt_Import");
      importAlternativeItem.addActionListener(_listener.add(this,
          importAlternativeItem,
          "importAlternative"));
      addEditMenuItem(importAlternativeItem);

    }
    
    _editConfigMenuItem.setText("Allow Network Editing");
    // The check box gets its action only for users who pass the configure permission. For other
    // users, clicking it runs no editConfiguration.
    if (mayConfigure())
    {
      _editConfigMenuItem.setMnemonic(KeyEvent.VK_N);
      _editConfigMenuItem.setName("editConfiguration");
      _editConfigMenuItem.addActionListener(_listener.add(this,
                                                          _editConfigMenuItem,
                                                          "editConfiguration"));
    }

    if (allowMultiple)
    {
      addEditMenuSeparator();
      JMenuItem closeMenuItem = new JMenuItem("Close Module");
      closeMenuItem.setName("closeModule");
      closeMenuItem.addActionListener(_listener.add(this, closeMenuItem, "closeModule"));
      addEditMenuItem(closeMenuItem);
    }
    
    // The Network menu holds the file-level actions. Save As and Rename start disabled until
    // updateGUIState enables them after a successful lock.
    JMenu networkMenu = new JMenu("Network");
    networkMenu.setMnemonic('N');

    JMenuItem newMenuItem = new JMenuItem("New...", KeyEvent.VK_N);
    newMenuItem.setName("Net_New");
    newMenuItem.addActionListener(_listener.add(this, newMenuItem, "newNetwork"));
    networkMenu.add(newMenuItem);

    JMenuItem openMenuItem = new JMenuItem("Open...", KeyEvent.VK_O);
    openMenuItem.setName("Net_Open");
    openMenuItem.addActionListener(_listener.add(this, openMenuItem, "openNetwork"));
    networkMenu.add(openMenuItem);
    
    if (Boolean.getBoolean("ResSim.MultipleNetworkModes"))
    {
      JMenuItem openNewMenuItem = new JMenuItem("Open in New Module", KeyEvent.VK_I);
      openNewMenuItem.setName("Net_Open_New_Module");
      openNewMenuItem.addActionListener(_listener.add(this, openNewMenuItem, "openNetworkNewModule"));
      networkMenu.add(openNewMenuItem);
    }

    editNetworkItem = new JMenuItem("Edit", KeyEvent.VK_E);
    editNetworkItem.setName("Net_Edit");
    editNetworkItem.addActionListener(_listener.add(this, editNetworkItem, "editNetwork"));
    networkMenu.add(editNetworkItem);

    saveNetworkItem = new JMenuItem("Save", KeyEvent.VK_S);
    saveNetworkItem.setName("Net_Save");
    saveNetworkItem.addActionListener(_listener.add(this, saveNetworkItem, "saveNetwork"));
    networkMenu.add(saveNetworkItem);

    saveAsItem = new JMenuItem("Save As...", KeyEvent.VK_A);
    saveAsItem.setName("Net_SaveAs");
    saveAsItem.setEnabled(false);
    saveAsItem.addActionListener(_listener.add(this, saveAsItem, "saveAsNetwork"));
    networkMenu.add(saveAsItem);

    renameNetworkItem = new JMenuItem("Rename...", KeyEvent.VK_R); 
    renameNetworkItem.setName("Net_Rename");
    renameNetworkItem.setEnabled(false);
    renameNetworkItem.addActionListener(_listener.add(this, renameNetworkItem, "renameNetwork"));
    networkMenu.add(renameNetworkItem);
    
    networkMenu.addSeparator();

    updateConfigItem = new JMenuItem("Update Network from Configuration", KeyEvent.VK_U);
    updateConfigItem.setName("Net_UpdateConfig");
    updateConfigItem.addActionListener(_listener.add(this, updateConfigItem,"updateConfiguration"));
    networkMenu.add(updateConfigItem);

    networkMenu.addSeparator();

    importNetworkItem = new JMenuItem("Import Network...", KeyEvent.VK_I);
    importNetworkItem.setName("Net_Import_Elements");
    importNetworkItem.addActionListener(_listener.add(this, importNetworkItem, "importNetwork"));
    networkMenu.add(importNetworkItem);

    networkMenu.addSeparator();

    JMenuItem deleteAllItem = new JMenuItem("Delete Networks...", KeyEvent.VK_D);
    deleteAllItem.setName("Net_Delete");
    deleteAllItem.addActionListener(_listener.add(this, deleteAllItem, "deleteNetworks"));
    networkMenu.add(deleteAllItem);

    addMenu(networkMenu);

    // The Alternative menu has a single entry that opens the shared AlternativeEditor.
    JMenu alternativeMenu = new JMenu("Alternative");
    alternativeMenu.setMnemonic('A');
    JMenuItem alternativeEditItem = new JMenuItem("Edit...", KeyEvent.VK_E);
    alternativeEditItem.setName("Sim_Alternative");
    alternativeEditItem.addActionListener(_listener.add(this, alternativeEditItem, "displayAlternativeEditor"));
    alternativeMenu.add(alternativeEditItem);
    addMenu(alternativeMenu);

    // Reports built from the active network. updateManagerMaps disables the menu while no network
    // is loaded, and updateGUIState turns it back on.
    this.reportsMenu = new JMenu("Reports");
    reportsMenu.setMnemonic('R');


    JMenuItem reservoirListItem = new JMenuItem("Reservoir List", KeyEvent.VK_R);
    reservoirListItem.setName("Rep_Reservoir");
    reservoirListItem.addActionListener(_listener.add(this,
                                                      reservoirListItem,
                                                      "displayReservoirList"));
    this.reportsMenu.add(reservoirListItem);

    JMenuItem reachListItem = new JMenuItem("Reach List", KeyEvent.VK_E);
    reachListItem.setName("Rep_Reach");
    reachListItem.addActionListener(_listener.add(this,
                                                  reachListItem,
                                                  "displayReachList"));
    this.reportsMenu.add(reachListItem);
    
    JMenuItem junctionListItem = new JMenuItem("Junction List", KeyEvent.VK_J);
    junctionListItem.setName("Rep_Junction");
    junctionListItem.addActionListener(_listener.add(this,
                                                  junctionListItem,
                                                  "displayJunctionList"));
    this.reportsMenu.add(junctionListItem);
    
    JMenuItem diversionListItem = new JMenuItem("Diversion List", KeyEvent.VK_D);
    diversionListItem.setName("Rep_Diversion");
    diversionListItem.addActionListener(_listener.add(this,
                                                  diversionListItem,
                                                  "displayDiversionList"));
    this.reportsMenu.add(diversionListItem);

    reportsMenu.addSeparator();

    //Advanced Report Menu
    JMenu advancedMenu = new JMenu("Advanced");
    advancedMenu.setMnemonic('A');
    reportsMenu.add(advancedMenu);
    
    //Network Connectivity Sub Menu
    JMenu networkSubMenu = new JMenu("Network Connectivity");
    networkSubMenu.setMnemonic(KeyEvent.VK_N);
    advancedMenu.add(networkSubMenu);

    JMenuItem netConnectAll = new JMenuItem("All Elements", KeyEvent.VK_A);
    netConnectAll.addActionListener(_listener.add(this,
                                                  netConnectAll,
                                                  "displayConnectivityTable"));
    netConnectAll.setName("Rep_Network");
    networkSubMenu.add(netConnectAll);

    JMenuItem netConnectSelected = new JMenuItem("Selected Elements", KeyEvent.VK_S);
    netConnectSelected.addActionListener(_listener.add(this,
                                                       netConnectSelected,
                                                       "displaySelectedElementsConnectivityTable"));
    netConnectSelected.setName("Rep_Network");
    networkSubMenu.add(netConnectSelected);

    JMenuItem nodeListItem = new JMenuItem("Node List", KeyEvent.VK_N);
    nodeListItem.setName("Rep_Node");
    nodeListItem.addActionListener(_listener.add(this, nodeListItem, "displayNodeTable"));
    advancedMenu.add(nodeListItem);

    if(Boolean.getBoolean("ResSim.HasNetworkReport"))
    {
      JMenuItem networkReportItem = new JMenuItem("Network Report", KeyEvent.VK_R);
      networkReportItem.setName("network_report");
      networkReportItem.addActionListener(_listener.add(this, networkReportItem, "saveNetworkReport"));
      advancedMenu.add(networkReportItem);
    }
    
    this.reportsMenu.addSeparator();
    // Build Aternative Input Report
    this.alternativeInputMenu = new JMenu("Aternative Input");
    alternativeInputMenu.setMnemonic('t');
    this.reportsMenu.add(alternativeInputMenu);

    addMenu(reportsMenu);
  }

  /**
   * Whether the user may edit the network configuration: the permission check returns 4.
   */
  private static boolean mayConfigure()
  {
    return SecurityManagerLocator.getSecurityManager().checkPermission(
        "Res.SystemConfigurationModule", "configure") == 4;
  }

  /**
   * Builds RSim specific toolbar.
   */
  protected void createModeToolbar()
  {
    this.setMapTools(new MapToolPanel(this._frame.getMapPanel()));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;

    // Add the pointer tool
    JToggleButton pointerButton = new JToggleButton();
    ButtonGifStrings bgs = new ButtonGifStrings();
    bgs.up = "Images/Point.gif";
    bgs.down = "Images/Point.gif";
    bgs.over = "Images/Point.gif";
    bgs.on = "Images/Point.gif";
    bgs.toolTipText = "Pointer Tool";
    bgs.borderPainted = true;
    bgs.adapter = "hec.map.PointerMouseAdapter";
    this._mapTools.addToolButton(pointerButton, bgs, gbc);

    // Add the zoom tool
    JToggleButton zoomButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/ZoomUp.gif";
    bgs.down = "Images/ZoomDown.gif";
    bgs.over = "Images/ZoomUp.gif";
    bgs.on = "Images/ZoomDown.gif";
    bgs.toolTipText = "Zoom Tool";
    bgs.borderPainted = true;
    bgs.adapter = "hec.map.MouseZoomAdapter";
    bgs.cursorType = Cursor.CROSSHAIR_CURSOR;
    this._mapTools.addToolButton(zoomButton, bgs, gbc);

    // Add the pan tool
    JToggleButton panButton = new JToggleButton();
    bgs = MousePanAdapter.buildDefaultButtonGifStrings();
    this._mapTools.addToolButton(panButton, bgs, gbc);

    JToggleButton resButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/Icons/rss/reservoir.gif";
    bgs.down = "Images/Icons/rss/reservoirSel.gif";
    bgs.over = "Images/Icons/rss/reservoir.gif";
    bgs.on = "Images/Icons/rss/reservoirSel.gif";
    bgs.toolTipText = "Reservoir Tool";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssResMouseAdapter";

    // A 10-pixel top inset separates the element tools from the navigation tools above them. It is
    // reset to zero for the next buttons so they sit directly below.
    gbc.insets = new Insets(10, 0, 0, 0);
    this._mapTools.addToolButton(resButton, bgs, gbc);

    JToggleButton diversionOutletButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/Icons/rss/divertedoutlet.gif";
    bgs.down = "Images/Icons/rss/divertedoutletSel.gif";
    bgs.over = "Images/Icons/rss/divertedoutlet.gif";
    bgs.on = "Images/Icons/rss/divertedoutletSel.gif";
    bgs.toolTipText = "Diverted Outlet Tool";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssDivOutletMouseAdapter";

    gbc.insets = new Insets(0, 0, 0, 0);
    this._mapTools.addToolButton(diversionOutletButton, bgs, gbc);

    // Add the reach tool
    JToggleButton reachButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/Icons/rss/reach.gif";
    bgs.down = "Images/Icons/rss/reachSel.gif";
    bgs.over = "Images/Icons/rss/reach.gif";
    bgs.on = "Images/Icons/rss/reachSel.gif";
    bgs.toolTipText = "Reach Tool";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssRchMouseAdapter";

    gbc.insets = new Insets(0, 0, 0, 0);
    this._mapTools.addToolButton(reachButton, bgs, gbc);

    // Add The Junction element tool button
    JToggleButton junctionButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/Icons/rss/junction.gif";
    bgs.down = "Images/Icons/rss/junctionSel.gif";
    bgs.over = "Images/Icons/rss/junction.gif";
    bgs.toolTipText = "Junction Tool";
    bgs.on = "Images/Icons/rss/junctionSel.gif";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssJuncMouseAdapter";

    this._mapTools.addToolButton(junctionButton, bgs, gbc);

    // Add The Diversion element tool button
    JToggleButton diversionButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/Icons/rss/diversion.gif";
    bgs.down = "Images/Icons/rss/diversionSel.gif";
    bgs.over = "Images/Icons/rss/diversion.gif";
    bgs.toolTipText = "Diversion Tool";
    bgs.on = "Images/Icons/rss/diversionSel.gif";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssDiversionMouseAdapter";

    this._mapTools.addToolButton(diversionButton, bgs, gbc);

    // Network Connectivity tool button.
    JToggleButton connectivityButton = new JToggleButton();
    bgs = new ButtonGifStrings();
    bgs.up = "Images/rss/connectivityUp.gif";
    bgs.down = "Images/rss/connectivitySel.gif";
    bgs.over = "Images/rss/connectivityUp.gif";
    bgs.toolTipText = "Network Connectivity Tool";
    bgs.on = "Images/rss/connectivitySel.gif";
    bgs.borderPainted = true;
    bgs.adapter = "hec.rss.client.RssNetworkConnectivityAdapter";

    //Set grid cell constraints so that leftover space goes to bottom.
    gbc.weighty=1;
    
    // Connectivity is the last button. It takes the leftover height and gets its own top gap.
    gbc.insets = new Insets(10,0,0,0);
    this._mapTools.addToolButton(connectivityButton, bgs, gbc);
    // Set the default map tool
    this._mapTools.forceSelectButton(0);
  }

  /**
   * Adds the network and configuration labels and their read-only fields to the frame toolbar.
   * updateManagerMaps fills the text later.
   */
  public void createFrameToolBar()
  {
    networkLabel = new JLabel();
    networkLabel.setText("Network:");
    networkLabel.setToolTipText("Active Reservoir Network Name");
    addToolBarComponent(networkLabel);

    networkNameField = new RmaJTextField();
    networkNameField.setEditable(false);
    // Both fields share this Dimension, so each is 125 pixels wide at its default height.
    Dimension dim = networkNameField.getPreferredSize();
    dim.width = 125;
    networkNameField.setMinimumSize(dim);
    networkNameField.setPreferredSize(dim);
    networkNameField.setToolTipText("Active Reservoir Network Name");
    addToolBarComponent(networkNameField);

    lockButton = new JToggleButton(_unlockIcon);
    Insets insets = RmaInsets.insets(0,0,0,0);
    lockButton.setMargin(insets);
    lockButton.setSelectedIcon(_lockIcon);
    lockButton.setToolTipText("Reservoir Network Locked Status");
    // Sharing the check box model means toggling either control changes the lock flag the same
    // way.
    lockButton.setModel(_editConfigMenuItem.getModel());

    configLabel = new JLabel();
    configLabel.setText("Configuration:");
    configLabel.setToolTipText("Configuration associated with the Reservoir Network");
    addToolBarComponent(configLabel);

    configNameField = new RmaJTextField();
    configNameField.setEditable(false);
    configNameField.setMinimumSize(dim);
    configNameField.setPreferredSize(dim);
    configNameField.setToolTipText("Configuration associated with the Reservoir Network");
    addToolBarComponent(configNameField);
  }

  /**
   * Returns the base name even for numbered extra modes.
   */
  public String getScriptableName()
  {
    return MODE_NAME;
  }

  /**
   * Creates an empty network in the open study and makes it active. Any failure before
   * saveManagerAs returns without touching the current network.
   */
  public void newNetwork()
  {
    // A network is kept in a workspace, so without one nothing is created.
    if (ClientApp.Workspace() == null)
    {
      JOptionPane.showMessageDialog(_frame, "You must open or create a Workspace before creating a Network");
      return;
    }
    // A result below 1 means the user cancelled or saving the current network's changes failed, so
    // nothing new is created.
    if (checkAndSaveManagerChanges(MODELNAME, network, NETWORK_CLASSNAME, NETWORK_TYPENAME) < 1)
    {
      return;
    }

    ManagerChooser dlg =
        new ManagerChooser(_frame, true, 3, 3L);
    // The pattern asks for a first character that is #, an underscore, a letter or a digit, then a
    // second character that is not a colon. For example "a:b" is refused and "Net1" fits.
    dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
    dlg.setNameDocument(new FilenameDocument());
    dlg.setTitle("Create New Reservoir Network");
    dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
    dlg.setVisible(true);

    if (!dlg.ok())
    {
      return;
    }

    Identifier selected = dlg.getIdentifier();

    if (selected == null)
    {
      return;
    }

    // The workspace builds the identifier from the chosen name and the rsys extension, and only
    // the description is taken from the dialog's identifier.
    Identifier id = ClientApp.Workspace().getManagerIdentifier(MODELNAME, NETWORK_CLASSNAME,
                                                               selected.getName(), NETWORK_EXTENSION);
    id.setDescription(selected.getDescription());
    RssSystem item = (RssSystem) ClientApp.Workspace().newManager(MODELNAME, NETWORK_CLASSNAME);

    if (item == null)
    {
      return;
    }

    item.setIdentifier(id);
    item.setName(selected.getName());
    item.setUnitSystem(ClientApp.Workspace().getUnitSystem());
    Study study = null;

    ClientWorkspace workspace = ClientApp.Workspace();
    if (workspace == null)
    {
      return;
    }
    StudyDataList temp = (StudyDataList) workspace.getDataListContainer().
        getDataList(Study.class.getName());
    if (temp != null)
    {
      study = (Study) temp.getOpenStudy();
    }

    // Without an open study the network cannot be given a configuration, so creation stops before
    // anything is saved.
    if (temp == null || study == null)
    {
      System.out.println("openStudy: Failed to find StudyDataList");
      return;
    }

    // Binds the configuration chosen in the dialog, which updateManagerMaps later shows in the
    // configuration field.
    item.setConfiguration(study, dlg.getConfiguration());

    if (!ClientApp.Workspace().saveManagerAs(MODELNAME, item, id))
    {
      ClientApp.app().postError("Unable to create new Reservoir Network",
                                "Error Creating network");
      return;
    }

    if (item == null)
    {
      return;
    }
    // The old network is unloaded only after the new one has been saved, so a failed create keeps
    // it loaded. setNetwork unlocks the old network and moves the modifiable listener.
    setNetwork(item);
    // Clears the modified flag so the name field shows no trailing asterisk for the freshly saved
    // network.
    network.setModified(false);
  }

  /**
   * Opens a network in an extra, numbered mode instead of replacing this mode's network.
   */
  public void openNetworkNewModule()
  {
    try
    {
      ManagerChooser dlg =
          new ManagerChooser(_frame, true, 4, 1L);
      dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
      dlg.setTitle("Open Reservoir Network");
      dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
      dlg.setVisible(true);

      if (!dlg.ok())
      {
        return;
      }

      Identifier id = dlg.getIdentifier();

      if (id == null)
      {
        return;
      }


      // Picking the network this mode already shows does nothing, which keeps the same file out of
      // two modes through this path.
      if (network != null && network.getIdentifier().equals(id) )
      {
          System.out.println("networks are the same");
          return;        
      }

      RssSystem item = (RssSystem)ClientApp.Workspace().openManager(MODELNAME, id);
      
      if (item == null)
      {
        ClientApp.app().postError("Unable to open Reservoir Network", "Error opening Network");
        return;
      }
      
      RSimNetworkMode mode = new RSimNetworkMode(_frame, true);
      _frame.addMode(mode);
      mode.mapTools().setEnabled(true);
      
      // Selects the last entry of the mode list, which the index arithmetic takes to be the mode
      // just added. This must happen before setNetwork, because updateManagerMaps returns early
      // unless its mode is current.
      _frame.selectMode(_frame.getModes().length - 1);
      
      mode.setNetwork(item);
      mode.mapTools().setEnabled(true);
    }
    finally
    {
      _frame.setDefaultCursor();
    }
  }
  /**
   * Lets the user pick a network and replaces the active one with it, after offering to save the
   * current network's changes.
   */
  public void openNetwork()
  {
    if (checkAndSaveManagerChanges(MODELNAME, network, NETWORK_CLASSNAME, NETWORK_TYPENAME) < 1)
    {
      return;
    }

    _frame.setWaitCursor();
    try
    {
      ManagerChooser dlg =
          new ManagerChooser(_frame, true, 4, 1L);

      dlg.setTitle("Open Reservoir Network");
      dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
      dlg.setVisible(true);

      if (!dlg.ok())
      {
        return;
      }

      Identifier id = dlg.getIdentifier();

      if (id == null)
      {
        return;
      }

      // A cancelled or empty choice returns inside the try. The finally still restores the cursor,
      // but updateMenus then does not run, so the alternative report menu is rebuilt only after an
      // open attempt.
      openNetwork(id);
    }
    finally
    {
      _frame.setDefaultCursor();
    }
    updateMenus();
  }

  /**
   * Opens the given network through the workspace and makes it active. When the file was upgraded
   * on load, the user is offered an immediate save.
   */
  public void openNetwork(Identifier id)
  {
    RssSystem item = (RssSystem) ClientApp.Workspace().openManager(MODELNAME, id);

    if (item == null)
    {
      ClientApp.app().postError("Unable to open Reservoir Network", "Error opening Network");
      return;
    }

    if (item.didConversionOccur())
    {
      Object[] options =
          {
          "Save Now", "Continue"};

      // showOptionDialog returns the index of the button pressed. "Save Now" is index 0, which
      // equals YES_OPTION, while "Continue" or closing the dialog leaves the upgrade unsaved.
      int response2 = JOptionPane.showOptionDialog(_frame,
                                                   "Your reservoir network: "
                                                   + item.getName()
                                                   +
                                                   " has been updated to conform with several new enhancements and features.\n"
                                                   +
                                                   "Some of the enhancements that may have affected your network are:\n"
                                                   +
                                                   "     Flexible Zone Definition\n"
                                                   +
                                                   "     Expanded Induced Surcharge and ESRD Rules\n"
                                                   +
                                                   "     Improved Release and Downstream Control Rules\n"
                                                   +
                                                   "     Improved Reservoir Systems\n"
                                                   +
                                                   "You must save your network to retain the updates. ",
                                                   "Confirm Conversion",
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null, options,
                                                   options[1]);
      // The network is made active before saveNetwork runs, since saveNetwork saves whatever the
      // field holds.
      setNetwork(item);
      if (response2 == JOptionPane.YES_OPTION)
      {
        saveNetwork();
      }
    }
    else
    {
      setNetwork(item);
    }

  }

  /**
   * Switches the active network. The old one is unlocked first, which may ask to save or reload,
   * and then unloaded. The modified listener moves to the new one and the map and menus are
   * refreshed. Passing null just clears the mode.
   */
  public void setNetwork(RssSystem item)
  {
    if (network != null)
    {
      lockConfiguration(false);
      RSS.Workspace().unloadManager(MODELNAME, network.getIdentifier());
    }
    if (network != null)
    {
      network.removeModifiableListener(this);
    }
    network = item;
    if (network != null)
    {
      network.addModifiableListener(this);
    }
    updateManagerMaps();
  }

  /**
   * Lets the user pick a stored alternative and opens it in a non-modal RssSimEditDialog.
   */
  public void editRssAlt()
  {
    try
    {
      ManagerChooser dlg =
          new ManagerChooser(_frame, true, 4, 1L);
      dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
      dlg.setTitle("Open Reservoir Alternative");
      dlg.setManagerType(MODELNAME, RssAlt.class.getName(), "Alternative", "ralt");
      dlg.setVisible(true);

      if (!dlg.ok())
      {
        return;
      }

      Identifier id = dlg.getIdentifier();

      if (id == null)
      {
        return;
      }

      RssAlt item = (RssAlt) ClientApp.Workspace().openManager(MODELNAME, id);

      if (item == null)
      {
        ClientApp.app().postError("Unable to open Reservoir Network", "Error opening Alternative");
        return;
      }

      editRssAlt(ClientApp.frame(), item);
    }
    finally
    {
      _frame.setDefaultCursor();
    }

  }

  public void editRssAlt(JFrame owner, RssAlt alt)
  {
    RssSimEditDialog dlg = new RssSimEditDialog(owner, false);
    dlg.fillForm(alt, null);
    dlg.setVisible(true);
  }

  /**
   * Saves the active network in place. When that save reports failure, the user is sent through
   * Save As to pick a new location.
   */
  public void saveNetwork()
  {
    if (!RSS.Workspace().saveManager(MODELNAME, network))
    {
      saveAsNetwork();
    }
  }

  /**
   * Edits only the description. The name is shown read-only, and both the network and its
   * identifier get the new text.
   */
  public void editNetwork()
  {
    if (network == null)
    {
      return;
    }

    RenameDlg dlg = new RenameDlg(_frame, "Edit Network", true);
    dlg.setName(network.getName());
    dlg.setNameEditable(false);
    dlg.setDescription(network.getIdentifier().getDescription());
    dlg.setFileNameVisible(false);
    dlg.setVisible(true);

    if (dlg.getCanceled())
    {
      return;
    }
    String newDes = dlg.getDescription();
    network.setDescription(newDes);
    network.getIdentifier().setDescription(newDes);
    updateNameTooltip(newDes);
    // Marks the workspace as modified, not the network, so the name field's asterisk does not
    // change.
    ClientApp.Workspace().setModified(true);
  }

  /**
   * Saves the active network under a new name. The network object itself is rebound to a fresh
   * manager slot with the new identifier, so after this the mode edits the new file and the old
   * file stays as last saved.
   */
  public void saveAsNetwork()
  {
    if (network == null)
    {
      return;
    }

    ManagerChooser dlg =
        new ManagerChooser(_frame, true, 5, 1L);
    dlg.setTitle("Save Reservoir Network As");
    dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
    dlg.setNameDocument(new FilenameDocument());
    dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
    dlg.setName(network.getName());
    // A blank description is preset as "Copy of <name>", for example "Copy of Lake" for a network
    // called Lake.
    if (network.getDescription() == null || network.getDescription().trim().length() == 0)
    {
      dlg.setDescription("Copy of " + network.getName());
    }
    else
    {
      dlg.setDescription(network.getDescription());
    }
    dlg.setVisible(true);
    if (!dlg.ok())
    {
      return;
    }
    try
    {
      ClientWorkspace ws = ClientApp.Workspace();
      _frame.setWaitCursor();

      Identifier selected = dlg.getIdentifier();
      String newDescription = selected.getDescription();
      if (selected.getName().length() == 0)
      {
        JOptionPane.showMessageDialog(_frame, "The network must have a valid name.");
        return;
      }

      Identifier id = ws.getManagerIdentifier(MODELNAME, NETWORK_CLASSNAME, selected.getName(),
                                              NETWORK_EXTENSION);
      id.setDescription(newDescription);
      ManagerProxy oldNetworkProxy = ws.getManagerProxy(MODELNAME, NETWORK_CLASSNAME,
                                                        network.getIndex());

      if (oldNetworkProxy == null)
      {
        System.out.println("saveAsNetwork: failed to find ManagerProxy for " + network.getName());
        return;
      }

      // A new manager is created only to obtain a proxy slot, which is then given the new
      // identifier.
      RssSystem newNetwork = (RssSystem) ws.newManager(MODELNAME, NETWORK_CLASSNAME);
      if (newNetwork == null)
      {
        JOptionPane.showMessageDialog(_frame, "Failed to create new Network", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
      ManagerProxy newNetworkProxy = ws.getManagerProxy(MODELNAME, NETWORK_CLASSNAME,
                                                        newNetwork.getIndex());

      if (newNetworkProxy != null && oldNetworkProxy != null)
      {
        network.getReservoirSysOps();

        newNetworkProxy.setId(id);

        // The old proxy must let go of the network before the same object can be attached to the
        // new proxy. When it cannot, the manager just registered under the new identifier is
        // deleted and the save is abandoned.
        if (!oldNetworkProxy.dropManager())
        {
          System.out.println("saveAsNetwork: too many references " +
                             oldNetworkProxy.getObserverCount() + " to " +
                             network + " to saveAs");
          JOptionPane.showMessageDialog(_frame,
                                        "Save As network failed due to an internal error.\nTry saving and closing the network and then reopening it.",
                                        "Internal Error", JOptionPane.WARNING_MESSAGE);

          ws.deleteManager(MODELNAME, id);
          return;
        }
        newNetworkProxy.setManager(network);
        // The network's operations are reset and saved once it belongs to the new proxy, before
        // the network itself is written below.
        network.resetAndSaveOperations();
      }

      if (!ws.saveManager(MODELNAME, network))
      {
        System.out.println("saveAsNetwork: Failed to save new network " + network.getName());
      }
    }
    finally
    {
      _frame.setDefaultCursor();
    }

    updateManagerMaps();
  }


  /**
   * Renames the active network's file. A new file must be created first, and the workspace then
   * moves the manager to it.
   */
  public void renameNetwork()
  {
    if (network == null)
    {
      return;
    }
    String oldName = network.getName();

    ManagerChooser dlg =
        new ManagerChooser(_frame, true, 6, 1L);
    dlg.setTitle("Rename Reservoir Network As");
    dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
    dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
    dlg.setName(oldName);
    dlg.setDescription(network.getIdentifier().getDescription());
    dlg.setVisible(true);

    if (!dlg.ok())
    {
      return;
    }

    Identifier selected = dlg.getIdentifier();
    RmiFileManager fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
    Identifier id;
    try
    {
      id = fileManager.newFile(ClientApp.app().getUser(), selected);
    }
    catch (RemoteException e)
    {
      System.out.println("renameNetwork: RemoteException " + e);
      e.printStackTrace();
      return;
    }
    // A null identifier means the file could not be made. The existence check only tells a name
    // clash apart from other failures, and both stop the rename.
    if (id == null)
    {
      try
      {
        if (fileManager.fileExists(selected))
        {
          System.out.println("renameNetwork: found exising network file " +
                             selected.getPath() + ". So stopped rename process");
          ClientApp.app().postError("Renaming of Network failed.\nAn existing network file named " +
                                    selected.getPath() + " was found.",
                                    "Rename Failed");
          return;
        }

      }
      catch (RemoteException e)
      {
        System.out.println("renameNetwork: RemoteException " + e);
        e.printStackTrace();
        return;
      }
      System.out.println("renameNetwork: failed to open file " +
                         selected.getPath());
      ClientApp.app().postError("Renaming of Network failed.\nFailed to open file" + selected.getPath(),
                          "Rename Failed");
      return;
    }
    try
    {
      _frame.setWaitCursor();
      if (ClientApp.Workspace().renameManager(MODELNAME, network, id))
      {
        updateManagerMaps();
      }
    }
    finally
    {
      _frame.setDefaultCursor();
    }
  }

  /**
   * Rebuilds the network from the watershed configuration after confirmation. The map is repainted
   * whichever answer is given.
   */
  public void updateConfiguration()
  {
    if (network == null)
    {
      return;
    }

    int choice =
        JOptionPane.showConfirmDialog(_frame,
                                      "Warning: Updating the Network from the Watershed Configuration can move elements\n and change their names -- possibly invalidating the Network.\n"
                                      +
                                      "Are you sure you want to Update the Network from the Configuration?",
                                      "Confirm Network Update from Configuration",
                                      JOptionPane.YES_NO_OPTION);

    if (choice == JOptionPane.YES_OPTION)
    {
      network.updateConfiguration();
    }
    _frame.getMapPanel().paintMap();
    _frame.getMapPanel().waitforPaintComplete();
    _frame.repaint();
  }

  /**
   * Deletes every network chosen in a multi-select dialog. It stops at the first one that fails,
   * so later networks stay and the map is not refreshed.
   */
  public void deleteNetworks()
  {
    ManagerChooser dlg =
        new ManagerChooser(_frame, true, 2, 1L);
     dlg.setMultipleSelectionsAllowed(true);
     dlg.setTitle("ResSim - Delete Networks");
     dlg.setNameFilter("^[#_a-zA-Z0-9][^:].*");
     dlg.setManagerType(MODELNAME, NETWORK_CLASSNAME, NETWORK_TYPENAME, NETWORK_EXTENSION);
     dlg.setVisible(true);

     if (!dlg.ok())
     {
       return;
     }

     Vector ids = dlg.getIdentifierList();
     int count = ids.size();
     if (count == 0)
     {
       System.out.println("No Networks selected to delete");
       return;
     }
     
     for (int i = 0; i < count; ++i)
     {
       Identifier id = (Identifier) ids.get(i);
       if (!ClientApp.Workspace().deleteManager(MODELNAME, id, true))
       {
         System.out.println("Unable to delete specified network "+id.getPath());
         return;   
       }
       // Deleting the active network clears the field, so the refresh below shows no network.
       if( network != null && network.getIdentifier().getPath().equals(id.getPath()))
       {
         network = null;
       }     
     }    
     updateManagerMaps();
  }

  ////////////////////////////////////////////////////////////////////////////////
  //Handle all the Popup Menu Items

  public boolean objectPopupMenu(NamedType selectedObject, LocalPt point)
  {
    if (selectedObject instanceof JunctionElement)
    {
      return objectPopupMenu((JunctionElement) selectedObject, point);
    }
    else if (selectedObject instanceof ReachElement)
    {
      return objectPopupMenu((ReachElement) selectedObject, point);
    }
    else if (selectedObject instanceof ReservoirElement)
    {
      return objectPopupMenu((ReservoirElement) selectedObject, point);
    }
    else if (selectedObject instanceof DiversionElement)
    {
      return objectPopupMenu((DiversionElement) selectedObject, point);
    }
    else if (selectedObject instanceof DivertedOutletElement)
    {
      return objectPopupMenu((DivertedOutletElement) selectedObject, point);
    }
    return false;
  }

  /**
   * Popup for a junction. Each popup replaces the selection with the clicked element. Items are
   * told apart later in actionPerformed by their text, and their component name carries the
   * element name.
   */
  public boolean objectPopupMenu(JunctionElement jn, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(jn);

    boolean canDelete = true;

    // Any computation point id other than Long.MIN_VALUE ties the junction to a common computation
    // point. Rename is then disabled, while Delete stays available.
    if (jn.getComputationPointId() != Long.MIN_VALUE)
    {
      canDelete = false;
    }

    String menuStr = "Junction",
    propertyMenuStr;

    // Without the write lock the first item reads "View ..." instead of "Edit ...", and
    // actionPerformed accepts both texts.
    boolean enabled = _editConfigMenuItem.isSelected();
    JPopupMenu popup = new JPopupMenu(jn.getName());
    JMenuItem name = new RmaJMenuLabel(jn.getName());
    popup.add(name);
    popup.addSeparator();

    propertyMenuStr = enabled ? "Edit " : "View ";
    propertyMenuStr += menuStr + " Properties";
    JMenuItem property = new JMenuItem(propertyMenuStr);
    Font fontData = property.getFont();
    Font newFont = new Font(fontData.getName(), Font.BOLD, fontData.getSize());
    property.setFont(newFont);
    property.setName(jn.getName());
    property.addActionListener(this);
    popup.add(property);

    popup.addSeparator();

    JMenuItem rename = new JMenuItem("Rename " + menuStr + "...");
    rename.setEnabled(enabled && canDelete);
    rename.setName(jn.getName());
    rename.addActionListener(this);
    popup.add(rename);

    JMenuItem delete = new JMenuItem("Delete " + menuStr);
    delete.setEnabled(enabled);
    delete.setName(jn.getName());
    delete.addActionListener(this);
    popup.add(delete);

    popup.addSeparator();

    JMenuItem importItem = new JMenuItem("Import Properties...");
    importItem.addActionListener(this);
    importItem.setEnabled(enabled);
    popup.add(importItem);

    JMenuItem connectivity = new JMenuItem("Connectivity");
    connectivity.addActionListener(this);

    popup.show(_frame.getMapPanel().viewport(), point.x, point.y);
    return true;
  }

  /**
   * Popup for a reach. It also stores the click point, which Break Reach uses to place the split.
   */
  public boolean objectPopupMenu(ReachElement reach, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(reach);

    popupPoint = point;

    boolean enabled = _editConfigMenuItem.isSelected();
    String menuStr = "Reach",
        propertyMenuStr;

    JPopupMenu popup = new JPopupMenu(reach.getName());

    JMenuItem name = new RmaJMenuLabel(reach.getName());
    popup.add(name);
    popup.addSeparator();
    propertyMenuStr = enabled ? "Edit " : "View ";
    propertyMenuStr += menuStr + " Properties";
    JMenuItem property = new JMenuItem(propertyMenuStr);
    Font fontData = property.getFont();
    Font newFont = new Font(fontData.getName(), Font.BOLD, fontData.getSize());
    property.setFont(newFont);
    property.setName(reach.getName());
    property.addActionListener(this);
    popup.add(property);
    popup.addSeparator();

    JMenuItem rename = new JMenuItem("Rename " + menuStr + "...");
    rename.setEnabled(enabled);
    rename.setName(reach.getName());
    rename.addActionListener(this);
    popup.add(rename);

    JMenuItem breakReach = new JMenuItem("Break " + menuStr);
    breakReach.setEnabled(enabled);
    breakReach.setName(reach.getName());
    breakReach.addActionListener(this);
    popup.add(breakReach);

    JMenuItem deleteReach = new JMenuItem("Delete " + menuStr);
    deleteReach.setEnabled(enabled);
    deleteReach.setName(reach.getName());
    deleteReach.addActionListener(this);
    popup.add(deleteReach);

    popup.addSeparator();

    JMenuItem importItem = new JMenuItem("Import Properties...");
    importItem.addActionListener(this);
    importItem.setEnabled(enabled);
    popup.add(importItem);

    JMenuItem connectivity = new JMenuItem("Connectivity");
    connectivity.addActionListener(this);

    popup.show(_frame.getMapPanel().viewport(), point.x, point.y);
    return true;
  }

  /**
   * Popup for a reservoir. A project id other than Long.MIN_VALUE disables Rename, and the menu
   * also carries the JavaFX plot test item.
   */
  public boolean objectPopupMenu(ReservoirElement res, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(res);
    boolean canDelete = true;

    if (res.getReservoirProjectId() != Long.MIN_VALUE)
    {
      canDelete = false;
    }

    String menuStr = "Reservoir",
        propertyMenuStr;

    boolean enabled = _editConfigMenuItem.isSelected();
    JPopupMenu popup = new JPopupMenu(res.getName());
    JMenuItem name = new RmaJMenuLabel(res.getName());
    popup.add(name);
    popup.addSeparator();

    propertyMenuStr = enabled ? "Edit " : "View ";
    propertyMenuStr += menuStr + " Properties";
    JMenuItem property = new JMenuItem(propertyMenuStr);
    Font fontData = property.getFont();
    Font newFont = new Font(fontData.getName(), Font.BOLD, fontData.getSize());
    property.setFont(newFont);
    property.setName(res.getName());
    property.addActionListener(this);
    popup.add(property);

    popup.addSeparator();

    JMenuItem rename = new JMenuItem("Rename " + menuStr + "...");
    rename.setName(res.getName());
    rename.addActionListener(this);
    rename.setEnabled(enabled && canDelete);
    popup.add(rename);

    JMenuItem delete = new JMenuItem("Delete " + menuStr);
    delete.setEnabled(enabled);
    delete.setName(res.getName());
    delete.addActionListener(this);
    popup.add(delete);

    popup.addSeparator();

    JMenuItem importItem = new JMenuItem("Import Properties...");
    importItem.addActionListener(this);
    importItem.setEnabled(enabled);
    popup.add(importItem);

    popup.addSeparator();

    JMenuItem javaFXPlotTest = new JMenuItem("JavaFX Plot Test");
    javaFXPlotTest.addActionListener(this);
    javaFXPlotTest.setEnabled(enabled);
    popup.add(javaFXPlotTest);

    JMenuItem connectivity = new JMenuItem("Connectivity");
    connectivity.addActionListener(this);

    popup.show(_frame.getMapPanel().viewport(), point.x, point.y);
    return true;

  }

  /**
   * Popup for a diversion. Disconnect Outflow is added only when the diversion has a downstream
   * node, and it is disabled for project-linked diversions as well as without the lock.
   */
  public boolean objectPopupMenu(DiversionElement object, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(object);
    boolean enabled = _editConfigMenuItem.isSelected();
    String menuStr = "Diversion",
        propertyMenuStr;

    boolean canDelete = true;

    if (object.getDiversionProjectId() != Long.MIN_VALUE)
    {
      canDelete = false;
    }

    JPopupMenu popup = new JPopupMenu(object.getName());

    JMenuItem name = new RmaJMenuLabel(object.getName());
    popup.add(name);
    popup.addSeparator();
    propertyMenuStr = enabled ? "Edit " : "View ";
    propertyMenuStr += menuStr + " Properties";
    JMenuItem property = new JMenuItem(propertyMenuStr);
    Font fontData = property.getFont();
    Font newFont = new Font(fontData.getName(), Font.BOLD, fontData.getSize());
    property.setFont(newFont);
    property.setName(object.getName());
    property.addActionListener(this);
    popup.add(property);
    popup.addSeparator();

    JMenuItem rename = new JMenuItem("Rename " + menuStr + "...");
    rename.setEnabled(enabled && canDelete);
    rename.setName(object.getName());
    rename.addActionListener(this);
    popup.add(rename);


    JMenuItem delete = new JMenuItem("Delete " + menuStr);
    delete.setEnabled(enabled);
    delete.setName(object.getName());
    delete.addActionListener(this);
    popup.add(delete);

    if (object.getDownstreamNode() != null)
    {
      JMenuItem disconnect = new JMenuItem("Disconnect Outflow");
      disconnect.setName(object.getName());
      disconnect.setEnabled(enabled && canDelete);
      disconnect.addActionListener(this);
      popup.add(disconnect);
    }

    popup.addSeparator();

    JMenuItem importItem = new JMenuItem("Import Properties...");
    importItem.addActionListener(this);
    importItem.setEnabled(enabled);
    popup.add(importItem);

    JMenuItem connectivity = new JMenuItem("Connectivity");
    connectivity.addActionListener(this);

    popup.show(_frame.getMapPanel().viewport(), point.x, point.y);
    return true;

  }

  /**
   * Popup for a diverted outlet, labelled and named "<parent>-<outlet>". Every handler receives
   * that combined string and passes it on to findDivertedOutlet.
   */
  public boolean objectPopupMenu(DivertedOutletElement object, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(object);
    boolean enabled = _editConfigMenuItem.isSelected();
    String menuStr = "Diverted Outlet",
        propertyMenuStr;

    boolean canDelete = true;

    if (object.getDiversionProjectId() != Long.MIN_VALUE)
    {
      canDelete = false;
    }

    String objectName = object.getParent().getName() + "-" + object.getName();

    JPopupMenu popup = new JPopupMenu(objectName);

    JMenuItem name = new RmaJMenuLabel(objectName);
    popup.add(name);
    popup.addSeparator();
    propertyMenuStr = enabled ? "Edit " : "View ";
    propertyMenuStr += menuStr + " Properties";
    JMenuItem property = new JMenuItem(propertyMenuStr);
    Font fontData = property.getFont();
    Font newFont = new Font(fontData.getName(), Font.BOLD, fontData.getSize());
    property.setFont(newFont);
    property.setName(objectName);
    property.addActionListener(this);
    popup.add(property);
    popup.addSeparator();

    JMenuItem rename = new JMenuItem("Rename " + menuStr + "...");
    rename.setEnabled(enabled && canDelete);
    rename.setName(objectName);
    rename.addActionListener(this);
    popup.add(rename);

    JMenuItem delete = new JMenuItem("Delete " + menuStr);
    delete.setEnabled(enabled);
    delete.setName(objectName);
    delete.addActionListener(this);
    popup.add(delete);

    if (object.getDownstreamNode() != null)
    {
      // This text differs from the diversion's "Disconnect Outflow", so actionPerformed sends it
      // to disconnectDivertedOutlet instead.
      JMenuItem disconnect = new JMenuItem("Disconnect " + menuStr);
      disconnect.setName(objectName);
      disconnect.setEnabled(enabled && canDelete);
      disconnect.addActionListener(this);
      popup.add(disconnect);
    }

    popup.addSeparator();

    JMenuItem importItem = new JMenuItem("Import Properties...");
    importItem.addActionListener(this);
    importItem.setEnabled(enabled);
    popup.add(importItem);

    JMenuItem connectivity = new JMenuItem("Connectivity");
    connectivity.addActionListener(this);

    popup.show(_frame.getMapPanel().viewport(), point.x, point.y);
    return true;

  }

  /**
   * Opens the matching editor for a double-clicked element. A diverted outlet opens its parent
   * reservoir's editor. It returns false in every case.
   */
  public boolean objectDoubleClick(NamedType selectedObject, LocalPt point)
  {
    _selectedObjects.removeAllElements();
    _selectedObjects.addElement(selectedObject);
    if (selectedObject instanceof JunctionElement)
    {
      editJunction(selectedObject.getName());
    }
    else if (selectedObject instanceof ReachElement)
    {
      editReach(selectedObject.getName());
    }
    else if (selectedObject instanceof ReservoirElement)
    {
      editReservoir(selectedObject.getName());
    }
    else if (selectedObject instanceof DiversionElement)
    {
      editDiversion(selectedObject.getName());
    }
    else if (selectedObject instanceof DivertedOutletElement)
    {
      editReservoir(((DivertedOutletElement) selectedObject).getParent().getName());
    }

    return false;
  }

  ////////////////////////////////////////////////////////////////////////////////
  //Handles all the Popup Menu Items

  public void renameElement(Element el, String title)
  {
    if (network == null || el == null)
    {
      return;
    }
    NameDialog dlg = new NameDialog(_frame, true);
    dlg.setNameFieldDocument(new DssPathnamePartDocument());
    dlg.setName(el.getName());
    dlg.setDescription(el.getDescription());
    dlg.setTitle(title);
    dlg.setExistingNames(network.getElementVector());
    dlg.setVisible(true);

    if (dlg.isCanceled())
    {
      return;
    }
    el.setName(dlg.getName());
    el.setDescription(dlg.getDescription());
    network.setModified(true);
    _frame.getMapPanel().paintMap();
  }

  /**
   * Splits a reach at the point of the last reach popup by inserting a new junction there. The
   * user must confirm and name the junction, and cancelling either step changes nothing.
   */
  public void breakReach(String reachName)
  {

    if (network == null || popupPoint == null)
    {
      return;
    }
    ReachElement re = network.findReach(reachName);
    if (re == null)
    {
      return;
    }
    int choice = JOptionPane.showConfirmDialog(_frame,
                                               "Break Reach " + reachName + "?",
                                               "Confirm break",
                                               JOptionPane.YES_NO_OPTION);
    if (choice != JOptionPane.YES_OPTION)
    {
      return;
    }
    JunctionElement jn = null;
    NameDialog dlg = new NameDialog(_frame, true);
    dlg.setName(network.getNextDefaultName(2));
    dlg.setDescription("");
    dlg.setTitle("Name New Junction");
    dlg.setVisible(true);
    if (dlg.isCanceled())
    {
      return;
    }
    String name = dlg.getName();
    String desc = dlg.getDescription();
    jn = network.newJunctionElement(name);

    if (jn == null)
    {
      network.printMessage("Failed to create Junction, cannot break reach");
      return;
    }
    jn.setDescription(desc);

    // The popup point is in screen-local coordinates, so the map scale converts it to a world
    // point before the network splits the reach.
    WorldPt wp = _frame.getMapPanel().scale().lp2wp(popupPoint);

    network.breakReach(re, wp, jn);
  }

  /**
   * Deletes a reach after an optional confirmation. With prompt false the choice stays YES and the
   * reach is removed at once.
   */
  public void deleteReach(String reachName, boolean prompt)
  {
    if (network == null)
    {
      return;
    }
    int choice = JOptionPane.YES_OPTION;
    if (prompt)
    {
      choice = JOptionPane.showConfirmDialog(_frame,
                                             "Delete Reach " + reachName + "?",
                                             "Confirm Delete",
                                             JOptionPane.YES_NO_OPTION);
    }
    if (choice == JOptionPane.YES_OPTION)
    {
      // The glyph's selection of the element is cleared before the element is removed, so the map
      // does not keep a deleted element selected. The other delete methods follow the same order.
      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection(reachName);
      }
      network.deleteReach(reachName);
      _frame.getMapPanel().paintMap();
    }
  }

  /**
   * Deletes a junction only when nothing is connected to it. A junction tied to a computation
   * point gets a stronger confirmation message.
   */
  public void deleteJunction(String jnName, boolean prompt)
  {
    if (network == null)
    {
      return;
    }
    JunctionElement jn = network.findJunction(jnName);
    if (jn == null)
    {
      return;
    }
    if (jn.hasConnectedElements())
    {
      JOptionPane.showMessageDialog(_frame,
                                    "Cannot delete Junction " + jnName +
                                    " because it is connected to other elements.\n" +
                                    "Delete connected elements first.",
                                    "", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    int choice = JOptionPane.YES_OPTION;
    if (prompt)
    {
      String message;
      if (jn.getComputationPointId() != Long.MIN_VALUE)
      {
        message = "Junction " + jnName +
            " is associated with a Common Computation Point,\n" +
            "are you sure you want to delete it?";
      }
      else
      {
        message = "Delete Junction " + jnName + "?";
      }

      choice = JOptionPane.showConfirmDialog(_frame, message,
                                             "Confirm Delete",
                                             JOptionPane.YES_NO_OPTION);
    }
    if (choice == JOptionPane.YES_OPTION)
    {
      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection(jnName);
      }
      network.deleteJunction(jnName);
      _frame.getMapPanel().paintMap();
    }
  }

  /**
   * Deletes a reservoir after an optional confirmation. The message warns when the reservoir is
   * linked to the watershed configuration.
   */
  public void deleteReservoir(String resName, boolean prompt)
  {
    if (network == null)
    {
      return;
    }
    ReservoirElement res = network.findReservoir(resName);
    if (res == null)
    {
      return;
    }

    int choice = JOptionPane.YES_OPTION;
    if (prompt)
    {
      String message;
      if (res.getReservoirProjectId() != Long.MIN_VALUE)
      {
        message = "Reservoir " + resName +
            " is associated with the Watershed Configuration,\n" +
            "are you sure you want to delete it?";
      }
      else
      {
        message = "Delete Reservoir " + resName + "?";
      }

      choice = JOptionPane.showConfirmDialog(_frame, message,
                                             "Confirm Delete",
                                             JOptionPane.YES_NO_OPTION);
    }
    if (choice == JOptionPane.YES_OPTION)
    {
      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection(resName);
      }
      network.deleteReservoir(resName);
      _frame.getMapPanel().paintMap();
    }
  }

  /**
   * Diverted outlets have no editor of their own, so the parent reservoir's editor is opened.
   */
  public void editDivertedOutlet(String name)
  {
    if (network == null)
    {
      return;
    }
    DivertedOutletElement dv = network.findDivertedOutlet(name);
    if (dv != null)
    {
      editReservoir(dv.getParent().getName());
    }
    else
    {
      System.out.println("editDivertedOutlet:failed to find DivertedOutlet " + name +
                         " in network " + network.getName());
    }
  }

  /**
   * Detaches a diverted outlet from its downstream junction, unless it belongs to a watershed
   * diversion project.
   */
  public void disconnectDivertedOutlet(String divName)
  {
    if (network == null)
    {
      return;
    }
    DivertedOutletElement dv = network.findDivertedOutlet(divName);
    if (dv == null)
    {
      return;
    }
    if (dv.getDiversionProjectId() != Long.MIN_VALUE)
    {
      JOptionPane.showMessageDialog(_frame,
                                    "This diverted outlet is associated with a Watershed Diversion Project.\nPlease edit the diversion in the Watershed Setup Module, then update this Network",
                                    "ResSim Message", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    RssNode nd = dv.getDownstreamNode();
    if (nd == null)
    {
      return;
    }

    // The node is removed from both the outlet and the junction found at its location, so neither
    // side still refers to the other.
    dv.removeNode(nd);
    JunctionElement jn = network.findJunction(nd.getLocation(), 1);
    if (jn != null)
    {
      jn.removeNode(nd);
    }

    // Moves the line's end 10 world units north and 10 east of the old node, so it no longer sits
    // on the junction. From a node at (n=500, e=200) the end goes to (510, 210).
    WorldPt wp = new WorldPt(nd.getLocation());
    wp.n += 10;
    wp.e += 10;
    dv.getLine().getLastPt().init(wp);

    _frame.getMapPanel().paintMap();
  }

  /**
   * Deletes a diverted outlet together with every operating rule that refers to it or to its
   * children.
   */
  public void deleteDivertedOutlet(String divName, boolean prompt)
  {
    if (network == null)
    {
      return;
    }
    DivertedOutletElement dv = network.findDivertedOutlet(divName);
    if (dv == null)
    {
      return;
    }

    int choice = JOptionPane.YES_OPTION;
    // Rules are gathered from the parent reservoir before anything is removed, because afterwards
    // the outlet can no longer be matched to them.
    List ruleList = new ArrayList();
    Element reservoir = dv.getParent();
    if (reservoir instanceof ReservoirElement)
    {
      ReservoirElement reservoirElement = (ReservoirElement) reservoir;
      ruleList.addAll(reservoirElement.findRulesFor(dv));
      int len = dv.getChildElementCount();
      for (int i = 0; i < len; i++)
      {
        ruleList.addAll(reservoirElement.findRulesFor(dv.getChildElementAt(i)));
      }
    }
    if (prompt)
    {
      String message;
      if (dv.getDiversionProjectId() != Long.MIN_VALUE)
      {
        message = "<html>Diverted Outlet " + divName +
            " is associated with the Watershed Configuration,<br>" +
            "are you sure you want to delete it?";
      }
      else
      {
        message = "<html>Delete Diverted Outlet " + divName + "?";
      }
      // Adds each rule name on its own HTML line. With two rules the message gains "The following
      // rules will also be deleted:" followed by both names.
      if(ruleList.size()>0)
      {
        StringBuilder ruleNames = new StringBuilder();
        int count = ruleList.size();
        if (count > 0)
        {
          System.out.println("deleteTreeNode:rules=" + ruleList);
          ruleNames.append("<br><br>The following rule");
          ruleNames.append(count > 1 ? "s" : "");
          ruleNames.append(" will also be deleted:");
          for (int i = 0; i < count; ++i)
          {
            OpRule rule = (OpRule) ruleList.get(i);
            ruleNames.append("<br>").append(rule.getName());
          }
          ruleNames.append("</html>");
        }
        if(ruleNames.length()>0)
        {
          message += ruleNames;
        }
      }

      choice = JOptionPane.showConfirmDialog(_frame, message,
                                             "Confirm Delete",
                                             JOptionPane.YES_NO_OPTION);
    }
    if (choice == JOptionPane.YES_OPTION)
    {
      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection(dv);
      }
      dv.getParent().removeChild(dv);
      
      // The network's element lists are cleaned after the outlet leaves its parent, and only then
      // are the gathered rules deleted.
      network.cleanVectors();

      for(int n=0;n<ruleList.size();n++)
      {
        OpRule rule = (OpRule)ruleList.get(n);
        OpController controller = rule.getController();
        ReservoirOp reservoirOp = controller.getReservoirOp();
        deleteRule(rule);
      }
      _frame.getMapPanel().paintMap();
    }
  }

  /**
   * Removes a rule from its reservoir operation and, where needed, from operation sets, its
   * controller and system-level parent rules. A null rule is ignored.
   */
  public void deleteRule(OpRule rule)
  {
    if (rule == null)
    {
      return;
    }
    // The index is read before the rule is removed, because the set and controller cleanup below
    // identify it by this number.
    int ruleIndex = rule.getIndex();

    OpController controller = rule.getController();
    ReservoirOp ro = controller.getReservoirOp();
ro.deleteOpRule(rule);
    // This cleanup runs for every rule except a DownstreamOpRule that is not a
    // DownstreamCntrlOpRule. Such rules are handled only through the system below.
    if (! (rule instanceof DownstreamOpRule) || 
        rule instanceof DownstreamCntrlOpRule)
    {
      Vector sets = ro.getOperationSets();
      if (sets == null)
      {
        return;
      }
      // Remove references to the rule from all operation sets
      for (int j = 0; j < sets.size(); j++)
      {
        OpSet set = (OpSet) sets.elementAt(j);
        set.removeAllRuleRef(controller.getIndex(), ruleIndex);
      }
      controller.deleteRule(ruleIndex);
    }

    // For downstream rules the system-level parent is found by control location and parent index.
    // A DownstreamCntrlOpRule supplies its own parent index, while other downstream rules use
    // their index.
    if (rule instanceof DownstreamOpRule)
    {
      int parentIndex = rule.getIndex();
      if (rule instanceof DownstreamCntrlOpRule)
      {
        parentIndex = ( (DownstreamCntrlOpRule) rule).getParentRuleIndex();
      }
      int locId = ( (DownstreamOpRule) rule).getDownstreamControlLocationID();
      RssSystem sys = ro.getReservoirElement().

          getSystem();

      sys.deleteDownstreamOpRule(locId, parentIndex);
    }
    else if (rule instanceof SystemHydropowerOpRule)
    {
      int parentIndex = ( (SystemHydropowerOpRule) rule).getParentRuleIndex();
      ro.getReservoirElement().getSystem().deleteSystemHydropowerRule(
          parentIndex);
    }
    else if (rule instanceof TandemSysOpRule)
    {
      int parentIndex = ( (TandemSysOpRule) rule).getParentIndex();
      ro.getReservoirElement().getSystem().deleteTandemOpParent(parentIndex);
    }
  }

  public void disconnectOutFlow(String dvName)
  {
    if (network == null)
    {
      return;
    }
    DiversionElement dv = network.findDiversion(dvName);
    if (dv == null)
    {
      return;
    }

    if (dv.getDiversionProjectId() != Long.MIN_VALUE)
    {
      JOptionPane.showMessageDialog(_frame,
                                    "This diversion is associated with a Watershed Diversion Project.\nPlease edit the diversion in the Watershed Setup Module, then update this Network",
                                    "ResSim Message", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    if (dv.getDownstreamNode() != null)
    {
      dv.disconnectDownstream(10, 10);
    }
  }

  public void deleteDiversion(String dvName, boolean prompt)
  {
    if (network == null)
    {
      return;
    }
    DiversionElement dv = network.findDiversion(dvName);
    if (dv == null)
    {
      return;
    }

    int choice = JOptionPane.YES_OPTION;
    if (prompt)
    {
      String message;
      if (dv.getDiversionProjectId() != Long.MIN_VALUE)
      {
        message = "Diversion " + dvName +
            " is associated with the Watershed Configuration,\n" +
            "are you sure you want to delete it?";
      }
      else
      {
        message = "Delete Diversion " + dvName + "?";
      }

      choice = JOptionPane.showConfirmDialog(_frame, message,
                                             "Confirm Delete",
                                             JOptionPane.YES_NO_OPTION);
    }
    if (choice == JOptionPane.YES_OPTION)
    {
      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection(dvName);
      }
      network.deleteDiversion(dvName);
      _frame.getMapPanel().paintMap();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////

  public void updateWorkspace()
  {
    super.updateWorkspace();
    updateManagerMaps();
  }

  /**
     * Resets the mode when the workspace is opened.
   */
  public void resetWorkspace()
  {
    super.resetWorkspace();
    openStudy(false);
    networkNameField.setEditable(false);
    configNameField.setEditable(false);

    ClientWorkspace workspace = ClientApp.Workspace();
    if (workspace == null)
    {
      return;
    }
    network = null;
    _alignment = null;
    if (!openStreamAlignment(false))
    {
      return;
    }
    openStudy(false);

    super.resetWorkspace();
    RssSystemDPData.reset();
  }

  /**
   * If this is the current mode, updates the toolbar fields and menus for
   * the active network and resets the map.
   */
  public void updateManagerMaps()
  {
    // You can't do anything if you are not the main mode.
    if (_frame.getCurrentMode() != this)
    {
      return;
    }

    if (network != null)
    {
      if (network.isModified())
      {
        // A trailing asterisk marks unsaved changes, for example "Lake*".
        networkNameField.setText(network.getName() + "*");
      }
      else
      {
        networkNameField.setText(network.getName());
      }
      networkNameField.setCaretPosition(0);
      Condition condition = network.getConfiguration();
      if (condition != null)
      {
        configNameField.setText(condition.getName());
      }
      else
      {
        configNameField.setText("none");
      }
      configNameField.setCaretPosition(0);

      updateNameTooltip(network.getDescription());

      // For a user with configure permission, each refresh with a network forces the edit flag on
      // and calls editConfiguration, so showing a network tries to take its write lock. If that
      // fails, editConfiguration clears the flag again. Other users get the flag cleared.
      if (mayConfigure())
      {
        _editConfigMenuItem.setSelected(true);
        editConfiguration();
      }
      else
      {
        _editConfigMenuItem.setSelected(false);
        updateGUIState(false);
      }

      diversionsItem.setEnabled(true);
      reachesItem.setEnabled(true);
      reservoirsItem.setEnabled(true);
      junctionsItem.setEnabled(true);
      systemsItem.setEnabled(true);
      verticalDatumItem.setEnabled(true);
      stateVariablesItem.setEnabled(true);
      globalVariablesItem.setEnabled(true);
      waterAccountSetsItem.setEnabled(true);
      importElementsItem.setEnabled(true);
      _editConfigMenuItem.setEnabled(true);
    }
    else
    {
      networkNameField.setText("none");
      updateNameTooltip(null);
      configNameField.setText("none");
      saveNetworkItem.setEnabled(false);
      editNetworkItem.setEnabled(false);
      saveAsItem.setEnabled(false);
      renameNetworkItem.setEnabled(false);
      updateConfigItem.setEnabled(false);
      importNetworkItem.setEnabled(true);
      diversionsItem.setEnabled(false);
      reachesItem.setEnabled(false);
      reservoirsItem.setEnabled(false);
      junctionsItem.setEnabled(false);
      verticalDatumItem.setEnabled(false);
      systemsItem.setEnabled(false);
      stateVariablesItem.setEnabled(false);
      waterAccountSetsItem.setEnabled(false);
      globalVariablesItem.setEnabled(false);
      importElementsItem.setEnabled(false);
      _editConfigMenuItem.setEnabled(false);
      reportsMenu.setEnabled(false);
    }

    // Runs with or without a network, so the map always shows at least the alignment when there is
    // one.
    addManagerMaps();
    _frame.getMapPanel().paintMap();
  }

  /**
   * Refreshes only the Alternative Input report entries.
   */
  protected void updateMenus()
  {
    updateAltInputReportMenu();
  }

  /**
   * Rebuilds the Alternative Input report menu with the alternatives that
   * use the active network.
   */
  public void updateAltInputReportMenu()
  {
    ClientWorkspace wks =  ClientApp.Workspace();

    Vector v = wks.getManagerIDList(MODELNAME, RssAlt.class.getName());
    alternativeInputMenu.removeAll();
    for(int i = 0; i < v.size(); i++)
    {
      RssAlt alt = (RssAlt)wks.openManager(MODELNAME, (Identifier)v.get(i));
      if(alt == null)
        continue;
      if(alt == null || alt.getSystem() == null)
        continue;
      if(alt.getSystem().getName().equals( network.getName()))
      {
        JMenuItem mi = new JMenuItem(alt.getName());
        mi.setActionCommand("altInputReportAction");
        mi.addActionListener(this);
        alternativeInputMenu.add(mi);
      }
    }
  }

  /**
   * Opens a report editor for each stored alternative whose name equals the menu text, so two
   * alternatives with the same name both open.
   */
  private void openAlternativeReport(String altName)
  {
    ClientWorkspace wks =  ClientApp.Workspace();

    Vector v = wks.getManagerIDList(MODELNAME, RssAlt.class.getName());
    for(int i = 0; i < v.size(); i++)
    {
      RssAlt alt = (RssAlt)wks.openManager(MODELNAME, (Identifier)v.get(i));
      if(alt != null && alt.getName().equals(altName))
      {
        AlternativeInputReportEditor editor = new AlternativeInputReportEditor(getFrame(), alt);
        editor.setLocationRelativeTo(getFrame());
        editor.setVisible(true);
      }
    }

  }
  /**
   * Updates tooltip for network name field.  This strips the <html> tag off
   * the description for formatting and then inserts the name in bold before the
   * description.
   *
   * @param networkDesc - Network Description to set tooltip to, usually
   * network.getDescription().
   */
  private void updateNameTooltip(String networkDesc)
  {
    //Sets tooltip to network.name if no network exists
    if (networkDesc == null || networkDesc.length() == 0)
    {
      if(network == null)
      {
        this.networkNameField.setToolTipText("Active Reservoir Network Name");
      }
      else
      {
        this.networkNameField.setToolTipText(network.getName());
      }
    }
    else
    {
      //Formats Description and strips tag from original description
      String descToBold = RMAIO.toHtmlString(networkDesc).substring(6);
      String tip = "<html><b>" + network.getName() + "</b><br><hr>" + descToBold;
      //Sets tooltip for name field
      this.networkNameField.setToolTipText(tip);
    }
  }

  /**
   * Adds the stream alignment and the active network to the map panel,
   * resetting its manager maps.
   */
  public void addManagerMaps()
  {
    // The alignment glyph is added before the network glyph, so it comes first in the list handed
    // to the map panel.
    Vector itemList = new Vector();

    if (_alignment != null)
    {
      itemList.addElement(new hec.map.streamAlignment.StreamAlignmentGlyph(_frame.getMapPanel(), _alignment));
    }
    if (network != null)
    {
      itemList.addElement(new RssSystemGlyph(_frame.getMapPanel(), network));
    }

    // Reset the maps
    _frame.getMapPanel().resetManagerMaps(itemList);
    _frame.setGlyphStateFromToolbar();
  }

  /**
   * Returns the inherited module options panels followed by the ResSim
   * advanced options panel.
   * @return DefaultJPanel[] all option panels in one array
   */
  public DefaultJPanel[] getModuleOptionsPanels()
  {
    boolean needsWorkspace = ClientApp.Workspace() != null;

    DefaultJPanel[] defOptionPanels = super.getModuleOptionsPanels();

    DefaultJPanel[] temp = null;

    temp = new DefaultJPanel[defOptionPanels == null ? 1 : defOptionPanels.length + 1];

    //Copy all options from super.
    int len = defOptionPanels == null ? 0 : defOptionPanels.length;
    for (int i = 0; i < len; i++)
    {
      temp[i] = defOptionPanels[i];
    }

    if(advancedOptionsPanel == null)
    {
      advancedOptionsPanel = new ResSimAdvancedOptionsPanel();
    }

    temp[temp.length - 1] = advancedOptionsPanel;

    return temp;
  }

  /**
   * Sets the editable state of the visible editors and enables the
   * network menu items.
   *
   * @param state boolean
   */
  public void updateGUIState(boolean state)
  {
    // Only editors that are currently showing are switched, since hidden ones are set again when
    // they are next opened.
    if(reservoirFrame != null)
      if(reservoirFrame.isVisible())
        reservoirFrame.setEditable(state);

    if(reachDialog != null)
      if(reachDialog.isVisible())
        reachDialog.setEditable(state);

    if(diversionDialog != null)
      if(diversionDialog.isVisible())
        diversionDialog.setEditable(state);

    if(junctionDialog != null)
      if(junctionDialog.isVisible())
        junctionDialog.setEditable(state);

    if(stateVariableDialog != null)
      if(stateVariableDialog.isVisible())
        stateVariableDialog.setEditable(state);

    saveNetworkItem.setEnabled(state);
    editNetworkItem.setEnabled(state);
    saveAsItem.setEnabled(state);
    renameNetworkItem.setEnabled(state);
    updateConfigItem.setEnabled(state);
    importNetworkItem.setEnabled(state);
    // Reports do not need the lock, so the menu is enabled for either state.
    reportsMenu.setEnabled(true);
  }

  /**
   * Handles a lock notification of the form "id|state|user" and reports
   * when another user has unlocked the network.
   *
   * @param description String - the notification text.
   */
  public void notify(String description)
  {
    // Do not listen if we are not the editor of the configuration
    if (!_editConfigMenuItem.isSelected())
    {
      return;
    }

    System.out.println(description);

    // Splits "id|state|user" on the bar. StringTokenizer skips empty parts, and anything after the
    // third token is ignored. For "net7|unlocked|u12" the notice is shown only when u12 is not the
    // local user.
    StringTokenizer st = new StringTokenizer(description, "|");
    if (st.countTokens() < 3)
    {
      return;
    }
    String ident = st.nextToken();
    String mess = st.nextToken(); // "locked" or "unlocked"
    String user = st.nextToken();

    String userName = ClientApp.app().getUserFromUserId(user);
    // Don't bother with our own notifies
    if (mess.equalsIgnoreCase("unlocked") && !user.equals(ClientApp.app().getUser()))
    {
      // The notice is posted to the Swing event thread, since this callback may arrive on another
      // thread.
      SwingUtilities.invokeLater(new UnlockedNoticeTask(this, ident, userName, user));
    }
  }

  /**
   * Unlocks the network and the stream alignment before the workspace closes.
   * Returning false will halt closing.
   */
  public boolean workspaceClosing()
  {
    super.workspaceClosing();

    // Unlock to prevent locking problems.
    if (_editConfigMenuItem.isSelected())
    {
      if (!lockConfiguration(false))
      {
        return false;
      }
    }

    if (_alignment != null)
    {
      _alignment.setLocked(1);
    }

    return true;
  }

  /**
   * Closes any open editor dialogs of this mode.
   */
  public void modeClosing()
  {
    if (reservoirFrame != null)
    {
      if (reservoirFrame.isVisible())
      {
        reservoirFrame.cmdCancel_Action();
      }
    }

    if (junctionDialog != null)
    {
      if (junctionDialog.isVisible())
      {
        junctionDialog.handleCancelAction();
      }
    }

    if (diversionDialog != null)
    {
      if (diversionDialog.isVisible())
      {
        diversionDialog.diversionComboChanged();
        diversionDialog.closeDialog();
      }
    }

    if(connectivityDialog != null)
    {
      if(connectivityDialog.isVisible())
      {
        connectivityDialog.closeDialog();
      }
    }

    if (reachDialog != null)
    {
      if (reachDialog.isVisible())
      {
        reachDialog.reachChoice_StateChange();
        reachDialog.closeDialog();
      }
    }
  }

  /**
   * With no workspace the mode may open. Otherwise the stream alignment must exist and the lock
   * request on it must succeed, unless the frame is hidden.
   */
  public boolean canOpen()
  {
    ClientWorkspace workspace = ClientApp.Workspace();
    if (workspace == null)
    { //No workspace open
      return true;
    }

    if (_alignment == null)
    {
      System.out.println(this.toString() + ".canOpen:Stream Alignment to display");
      return false;
    }

    if (_alignment.setLocked(3) || !_frame.isVisible())
    {
      return true;
    }

    System.out.println(this.toString() + ".canOpen:Unable to display Stream Alignment");
    System.out.println("Unable to display Stream Alignment. Currently being edited.");
    int choice = JOptionPane.showOptionDialog(_frame,
                                              "Unable to display Stream Alignment.\nCurrently being edited.",
                                              "Lock Failed", JOptionPane.YES_NO_OPTION,
                                              JOptionPane.WARNING_MESSAGE,
                                              null, new Object[]
                                              {
                                              "OK", "More Info"}, "OK");
    // Index 0 is the "OK" button. Only "More Info" goes on to list who holds the alignment lock,
    // and both paths return false.
    if (choice == 0)
    {
      return false;
    }
    FileLockInfoJDialog dlg = new FileLockInfoJDialog(_frame);
    RmiFileManager fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
    dlg.setFileManager(fileManager);
    dlg.setUserId(ClientApp.app().getUser());

    Vector lockers = null;
    try
    {
      lockers = fileManager.getLockers(_alignment.getIdentifier());
    }
    catch (RemoteException e)
    {
      System.out.println("Failed to get Lock info for Stream Alignment " + e);
    }
    dlg.fillForm(_alignment.getIdentifier(), lockers);
    dlg.pack();
    dlg.setVisible(true);

    //unload so reopen has correct info.
    workspace.unloadManager("main", _alignment.getIdentifier());

    return false;
  }

  /**
   * Locks or unlocks the active network and updates the GUI state.
   * On unlock a modified network may be saved or reloaded.
   *
   * @param state boolean - true to lock, false to unlock
   *
   * @return boolean - false if the lock or unlock failed or was cancelled.
   */
  public boolean lockConfiguration(boolean state)
  {
    RmiFileManager fileManager = (RmiFileManager) ClientApp.app().getFileManager().getRemote();

    if (state)
    { // LOCK

      if (fileManager == null)
      {
        return true;
      }

    	RmiFileCallBackImpl[] cb = new RmiFileCallBackImpl[1];

      if(network != null)
      {     
        // The callback comes back through the one-element array. On failure nothing is kept and
        // the caller's flag is reverted.
        if(!lockManager(this.network, "Failed to lock Res System",
                        null, _editConfigMenuItem, cb))
          return false;

        lockCallback = cb[0];
      }
    }
    else
    { // UNLOCK

      if (network != null && network.isModified())
      {
        int val;

        val = JOptionPane.showConfirmDialog(_frame, "Network has changed. Save Changes?", "Save",
                                            JOptionPane.YES_NO_CANCEL_OPTION);
        // YES saves. CANCEL stops the unlock and keeps the lock. Any other answer, NO or closing
        // the dialog, reloads the network from its file and drops the unsaved edits.
        switch (val)
        {
          case JOptionPane.YES_OPTION:
            if(network != null && network.isModified())
              saveNetwork();
            break;
          default:
            try
            {
              _frame.setWaitCursor();
              network.reLoadFile();
            }
            finally
            {
              _frame.setDefaultCursor();
            }
            break;
          case JOptionPane.CANCEL_OPTION:
            return false;
        }
      }

      if(!unlockManager(this.network, "failed to unlock Reservoir Network ",
                        lockCallback, this._editConfigMenuItem))
        return false;

      RssSystemGlyph glyph = (RssSystemGlyph) _frame.getMapPanel().
                             findGlyphOfClass("hec.rss.client.RssSystemGlyph");
      if (glyph != null)
      {
        glyph.clearSelection();
      }
      _frame.getMapPanel().paintMap();
  }

  // When locking with no network loaded, this still enables the network menu items.
  this.updateGUIState(state);
  return true;

}

  /**
   * Handles the popup menu items, dispatching on the item's text and name.
   *
   * @param evt ActionEvent
   */
  public void actionPerformed(ActionEvent evt)
  {

    Object source = evt.getSource();
    if(!(source instanceof JMenuItem))
      return;

    String name = ((JMenuItem) source).getName();

    String cmd = ((JMenuItem) source).getText();

    if (cmd.equals("Edit Reservoir Properties") || cmd.equals("View Reservoir Properties"))
    {
      editReservoir(name);
    }
    else if (cmd.startsWith("Rename Reservoir"))
    {
      ReservoirElement item = network.findReservoir(name);
      if (item == null)
      {
        return;
      }
      renameElement(item, "Rename Reservoir");
    }
    else if (cmd.equals("Delete Reservoir"))
    {
      deleteReservoir(name, true);
    }
    else if (cmd.equals("Edit Reach Properties") || cmd.equals("View Reach Properties"))
    {
      editReach(name);
    }
    else if (cmd.startsWith("Rename Reach"))
    {
      ReachElement re = network.findReach(name);
      if (re == null)
      {
        return;
      }
      renameElement(re, "Rename Reach");
    }
    else if (cmd.equals("Break Reach"))
    {
      breakReach(name);
    }
    else if (cmd.equals("Delete Reach"))
    {
      deleteReach(name, true);
    }
    else if ("editJunction".equals(name))
    {
      editJunction(null);
    }
    else if (cmd.equals("Edit Junction Properties") || cmd.equals("View Junction Properties"))
    {
      editJunction(name);
    }
    else if (cmd.startsWith("Rename Junction"))
    {
      JunctionElement item = network.findJunction(name);
      if (item == null)
      {
        return;
      }
      renameElement(item, "Rename Junction");
    }
    else if (cmd.equals("Delete Junction"))
    {
      deleteJunction(name, true);
    }
    else if ("editDiversion".equals(name))
    {
      editDiversion(null);
    }
    else if (cmd.equals("Edit Diversion Properties") || cmd.equals("View Diversion Properties"))
    {
      editDiversion(name);
    }
    else if (cmd.startsWith("Rename Diversion"))
    {
      DiversionElement item = network.findDiversion(name);
      if (item == null)
      {
        return;
      }
      renameElement(item, "Rename Diversion");
    }
    else if (cmd.equals("Delete Diversion"))
    {
      deleteDiversion(name, true);
    }
    else if (cmd.equals("Disconnect Outflow"))
    {
      disconnectOutFlow(name);
    }
    else if (cmd.equals("Edit Diverted Outlet Properties") ||
             cmd.equals("View Diverted Outlet Properties"))
    {
      editDivertedOutlet(name);
    }
    else if (cmd.startsWith("Rename Diverted Outlet"))
    {
      DivertedOutletElement item = network.findDivertedOutlet(name);
      if (item == null)
      {
        return;
      }
      renameElement(item, "Rename Diverted Outlet");
    }
    else if (cmd.equals("Delete Diverted Outlet"))
    {
      deleteDivertedOutlet(name, true);
    }
    else if (cmd.equals("Disconnect Diverted Outlet"))
    {
      disconnectDivertedOutlet(name);
    }
    else if ("Import Properties...".equals(cmd))
    {
      importProperties();
    }
    else if(((JMenuItem) source).getActionCommand().equals("altInputReportAction"))
    {
      openAlternativeReport(cmd);
    }
    else if("JavaFX Plot Test".equals(cmd))
    {
      // Any exception from the plot test is logged at SEVERE, so the map is still repainted below.
      try
      {
        RssSystem net = this.getNetwork();
        javaFXPlotTest();
      }
      catch (Exception ex)
      {
        Logger.getLogger(RSimNetworkMode.class.getName()).log(Level.SEVERE, null, ex);
      }
    }

    _frame.getMapPanel().paintMap();
    _frame.repaint();
  }

  public ElementListReport displayReservoirList()
  {
    return ResSimReportsFactory.displayReservoirList(getNetwork(),this);
  }
  
  public ElementListReport displayReachList()
  {
    return ResSimReportsFactory.displayReachList(getNetwork(),this);
  }
  
  public ElementListReport displayJunctionList()
  {
    return ResSimReportsFactory.displayJunctionList(getNetwork(),this);
  }

  public AlternativeEditor displayAlternativeEditor()
  {
    return displayAlternativeEditor(null);
  }
  
  /**
   * Shows the shared alternative editor, selecting the given alternative or none. The workspace
   * must hold at least one network.
   */
  public AlternativeEditor displayAlternativeEditor(RssAlt alternative)
  {
    Vector networks = ClientApp.Workspace().getManagerIDList(MODELNAME, NETWORK_CLASSNAME);

    if(networks.size() < 1)
    {
      JOptionPane.showMessageDialog(_frame, "Please create a Network before creating an Alternative",
                                    "No Networks", JOptionPane.WARNING_MESSAGE);
      return null;
    }

    try
    {
      _frame.setWaitCursor();
      if (alternativeEditor == null)
      {
        alternativeEditor = new AlternativeEditor(_frame, false);
        alternativeEditor.setLocationByPlatform(true);
        // The first placement is a quarter of the frame's size in from its corner. A frame at
        // (100, 50) sized 800 by 600 puts the editor at (300, 200).
        alternativeEditor.setLocation(_frame.getX() + (_frame.getWidth() / 4),
                                      _frame.getY() + (_frame.getHeight() / 4));
      }
      alternativeEditor.fillForm(ClientApp.Workspace());
      if (alternativeEditor != null)
      {
        if (alternative != null)
          alternativeEditor.setSelectedAlternative(alternative.getName());
        else
          alternativeEditor.setSelectedAlternative(null);
          
        alternativeEditor.setVisible(true);
        // Turning always-on-top on and then off again raises the editor above other windows
        // without keeping it pinned there.
        alternativeEditor.setAlwaysOnTop(true);
        alternativeEditor.toFront();
        alternativeEditor.requestFocus();
        alternativeEditor.setAlwaysOnTop(false);
      }
    }
    finally
    {
      _frame.setDefaultCursor();
    }
    return alternativeEditor;
  }

  public ElementListReport displayDiversionList()
  {
    return ResSimReportsFactory.displayDiversionList(getNetwork(), this);
  }

  /**
   * Shows the node report for the active network, refilled on each call.
   */
  public void displayNodeTable()
  {
    System.out.println("Opening Node Table");
    if (this.network == null)
    {
      JOptionPane.showMessageDialog(_frame, "You must open a Network before opening the Node Table");
      return;
    }
    try
    {
      _frame.setWaitCursor();
      if (nodeReportDialog == null)
      {
        nodeReportDialog = new NodeReportDlg();
      }
      nodeReportDialog.fillForm(network);
      nodeReportDialog.setLocationRelativeTo(_frame);
      nodeReportDialog.setVisible(true);
    }
    finally
    {
      _frame.setDefaultCursor();
    }

  }
  
  /**
   * Shows connectivity for every element of the active network in the shared connectivity dialog.
   */
  public void displayConnectivityTable()
  {    
  System.out.println("Opening Connectivity Table");
  if (this.network == null)
  {
    JOptionPane.showMessageDialog(_frame, "You must open a Network before opening the Connectivity Table");
    return;
  }
  try
  {
    _frame.setWaitCursor();
    if(connectivityDialog==null)
    {
      connectivityDialog  = new ConnectivityDlg();
    }
    connectivityDialog.fillForm(network);
    connectivityDialog.setLocationRelativeTo(_frame);
    connectivityDialog.setVisible(true);
  }
  finally
  {
    _frame.setDefaultCursor();
  }

}

  
  /**
   * Same dialog, filled only with the elements selected on the network glyph. It returns quietly
   * when that glyph is missing.
   */
  public void displaySelectedElementsConnectivityTable()
  {    
    MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(
      getGlyphClassName());
    if(glyph == null)
    {
      return;
    }
    List selection = Arrays.asList(glyph.getSelections());
    System.out.println("Opening Connectivity Table");
  if (this.network == null)
  {
    JOptionPane.showMessageDialog(_frame, "You must open a Network before opening the Connectivity Table");
    return;
  }
  try
  {
    _frame.setWaitCursor();
    if(connectivityDialog==null)
    {
      connectivityDialog  = new ConnectivityDlg();
    }
    connectivityDialog.fillForm(selection);
    connectivityDialog.setLocationRelativeTo(_frame);
    connectivityDialog.setVisible(true);
  }
  finally
  {
    _frame.setDefaultCursor();
  }

}

  /**
   * Index 0 is reservoirs, 1 reaches, 2 junctions and 3 diversions. Any other index does nothing.
   */
  public void reportDoubleClicked(int selectedIndex, String itemName)
  {
    switch (selectedIndex)
    {
      case 0 :
        editReservoir(itemName);
        break;
      case 1 :
        editReach(itemName);
        break;
      case 2 :
        editJunction(itemName);
        break;
      case 3 :
        editDiversion(itemName);
        break;
    }
  }

  /**
   * Passes while the network is not locked, since only a locked network can hold edits. Otherwise
   * a result of 0 from the save check fails validation.
   */
  public boolean validateManagers()
  {
    if(!isNetworkLocked())
    {
      return true;
    }
    if (checkAndSaveManagerChanges(MODELNAME, network, NETWORK_CLASSNAME, "Res Network", false) == 0)
    {
      return false;
    }
    return true;
  }
  
  /**
   * Generates and returns the PopupMenuHandler for this mode.
   * @return PopupMenuHandler
   */
  public PopupMenuHandler getPopupMenuHandler()
  {
    if(popupMenuHandler == null)
    {
      popupMenuHandler = new RSimPopupMenuHandler(this);
    }
    return popupMenuHandler;
  }
  
  
  /**
   * Same flag as hasWriteLock.
   */
  public boolean isNetworkLocked()
  {
    return _editConfigMenuItem.isSelected();
  }
  
  /**
   * The check box has already changed state when this runs, so the new state is passed to
   * lockConfiguration. If the user ticks it and the lock fails, it is unticked again.
   */
  public void editConfiguration()
  {
    boolean isSelected = _editConfigMenuItem.isSelected();

    if(!lockConfiguration(isSelected))
      _editConfigMenuItem.setSelected(!isSelected);
  }
  
  /**
   * Opens the reservoir editor on the selected reservoir, or on the first reservoir when something
   * else or nothing is selected. Unlike the reach, junction and diversion versions, a missing
   * glyph still falls back to the first reservoir.
   */
  public void editReservoir()
  {
    MapGlyph glyph = 
      _frame.getMapPanel().findGlyphOfClass(getGlyphClassName());
    
    NamedType selectedObject = glyph == null ? null : glyph.getSelectedObject();
    
    if(selectedObject !=null && selectedObject instanceof ReservoirElement)
    {
      editReservoir(selectedObject.getName());
    }
    else
    {
      RssSystem net = getNetwork();
      if(net == null)
      {
        RMAIO.postError(_frame, "Please open/create a network first");
        return;
      }
      String [] reservoirs = net.getReservoirNames();
      if(reservoirs == null || reservoirs.length < 1)
      {
        RMAIO.postWarning(_frame, "No Reservoirs in current Network to edit");
        return;
      }
      editReservoir(reservoirs[0]);
    }
      
  }
  
  public void editReservoir(String reservoirName)
  {
    editReservoir(getNetwork(), reservoirName, hasWriteLock());
  }
  
  /**
   * A reused editor with unsaved changes first asks whether to save. It is then rebuilt for the
   * given network, and a failed initDlg returns with the cursor restored.
   */
  public void editReservoir(RssSystem net, String reservoirName, boolean writeLock)
  {
    _frame.setWaitCursor();
    try
    {
      if(reservoirFrame !=null)
      {
        if(reservoirFrame.isModified() )
        {
          int response = RMAIO.postYesNoWarning(reservoirFrame, "Items have changed! Would you like to Save?");
          if(response ==  JOptionPane.YES_OPTION)
          {
            this.reservoirFrame.saveForm();
          }
        }
        
      }
      else
      {
        reservoirFrame = new hec.rss.client.ReservoirJFrame((JFrame)
                AppDaddy.getFrame(), false);
        this.reservoirFrame.setLocationRelativeTo((JFrame) AppDaddy.getFrame());
      }

      if(!reservoirFrame.initDlg(net))
      {
        return;
      }

      this.reservoirFrame.setEditable(writeLock);
      if(reservoirName != null)
      {
        reservoirFrame.selectReservoir(reservoirName);
      }
      reservoirFrame.setVisible(true);
      // The size after showing becomes the minimum, so the window cannot be shrunk below its first
      // laid-out size.
      Dimension d = reservoirFrame.getSize();
      reservoirFrame.setMinimumSize(d);
      reservoirFrame.setSize(d);
      toFront(reservoirFrame);
    }
    finally
    {
      _frame.setDefaultCursor();    
      _frame.repaint();

    }
  }
  
  /**
   * Opens the reach editor on the selected reach or the first reach. It returns quietly when the
   * network glyph is missing.
   */
  public void editReach()
  {    
    MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(
      getGlyphClassName());
    if(glyph == null)
    {
      return;
    }

    NamedType selectedObject = glyph.getSelectedObject();
    if(selectedObject != null && selectedObject instanceof ReachElement)
    {
      editReach(selectedObject.getName());
    }
    else
    {
      RssSystem net = getNetwork();
      if(net == null)
      {
        RMAIO.postError(_frame, "Please open/create a network first");
        return;
      }
      String [] reaches = net.getReachNames();
      if(reaches == null || reaches.length < 1)
      {
        RMAIO.postWarning(_frame, "No Reaches in current Network to edit");
        return;
      }
      editReach(reaches[0]);
    }
      
  }
  
  public void editReach(String reachName)
  {
    editReach(getNetwork(), reachName, hasWriteLock());
  }
  
  /**
   * The reach dialog is reused, pointed at the given network, initialised, and made editable only
   * with the write lock.
   */
  public void editReach(RssSystem net, String reachName, boolean writeLock)
  {
    _frame.setWaitCursor();
    try
    {
      if(reachDialog == null)
      {
        this.reachDialog = new ReachDlg((JFrame)(AppDaddy.getFrame()), false);
      }
      this.reachDialog.setSystem(net);
      if(!this.reachDialog.initDlg())
      {
        return;
      }
      this.reachDialog.setEditable(writeLock);
      if(reachName != null)
      {
        this.reachDialog.selectReach(reachName);
      }
      this.reachDialog.setVisible(true);
      toFront(reachDialog);
      if(reachDialog.isCanceled())
      {
      }        
    }
    finally
    {
      _frame.setDefaultCursor();    
    }    
  }

  /**
   * Opens the diversion editor on the selected diversion or the first diversion.
   */
  public void editDiversion()
  {
      MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(
      getGlyphClassName());
    if(glyph == null)
    {
      return;
    }

    NamedType selectedObject = glyph.getSelectedObject();
    if(selectedObject !=null && selectedObject instanceof DiversionElement)
    {
      editDiversion(selectedObject.getName());
    }
    else
    {
      RssSystem net = getNetwork();
      if(net == null)
      {
        RMAIO.postError(_frame, "Please open/create a network first");
        return;
      }
      

      String [] diversions = net.getDiversionNames();
      if(diversions == null || diversions.length < 1)
      {
        RMAIO.postWarning(_frame, "No Diversions in current Network to edit");
        return;
      }
      editDiversion(diversions[0]);
      
    } 
  }
  
  public void editDiversion(String diversionName)
  {
    editDiversion(getNetwork(), diversionName, hasWriteLock());
  }
  
  /**
   * selectDiversion is called even with a null name. The dialog is shown only if hidden, then
   * raised.
   */
  public void editDiversion(RssSystem net, String diversionName, boolean writeLock)
  {
    _frame.setWaitCursor();
    try
    {
      if(diversionDialog == null)
      {
        diversionDialog = new DiversionEditorDlg((JFrame) AppDaddy.getFrame(), false);
      }
      this.diversionDialog.setRssSystem(net);
      if(!diversionDialog.initDlg())
      {
        return;
      }
      this.diversionDialog.selectDiversion(diversionName);
      this.diversionDialog.setEditable(writeLock);
      if(!diversionDialog.isVisible())
      {
        diversionDialog.setVisible(true);
      }
      toFront(diversionDialog);
    }
    finally
    {
      _frame.setDefaultCursor();
    }
  }
  
  /**
   * Opens the junction editor on the selected junction or the first junction.
   */
  public void editJunction()
  {
    MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(
          getGlyphClassName());
    if(glyph == null)
    {
      return;
    }
    
    NamedType selectedObject = glyph.getSelectedObject();
    if(selectedObject != null && selectedObject instanceof JunctionElement)
    {
      editJunction(selectedObject.getName());
    }
    else
    {
      RssSystem net = getNetwork();
      if(net == null)
      {
        RMAIO.postError(_frame, "Please open/create a network first");
        return;
      }
      
      String [] junctions = net.getJunctionNames();
      if(junctions == null || junctions.length < 1)
      {
        RMAIO.postWarning(_frame, "No Junctions in current Network to edit");
        return;
      }
      editJunction(junctions[0]);
    }
    
  }
  
  public void editJunction(String junctionName)
  {
    editJunction(getNetwork(), junctionName, hasWriteLock());
  }
  
  public void editJunction(RssSystem net, String junctionName, boolean writeLock)
  {
    _frame.setWaitCursor();
    try
    {
      if(junctionDialog == null)
      {
        junctionDialog = new JunctionDialog((JFrame)(AppDaddy.getFrame()), false);
      }
      this.junctionDialog.setRssSystem(net);
      if(!this.junctionDialog.initDlg())
      {
        return;
      }
      this.junctionDialog.setEditable(writeLock);
      if(junctionName != null)
      {
        this.junctionDialog.selectJunction(junctionName);
      }
      this.junctionDialog.setVisible(true);
      // After showing, the dialog is fixed at 650 by 700 and centred on its parent.
      Dimension size = new Dimension(650, 700);
      this.junctionDialog.setSize(size);
      this.junctionDialog.setPreferredSize(size);
      this.junctionDialog.setMinimumSize(size);
      junctionDialog.setLocationRelativeTo(junctionDialog.getParent());
      toFront(junctionDialog);
    }
    finally
    {
      _frame.setDefaultCursor();
    }
  }
  
  /**
   * 
   * @return RssSystem
   */
  public RssSystem getNetwork()
  {
    return network;
  }
  
  public String getGlyphClassName()
  {
    return RssSystemGlyph.class.getName();
  }
  
  /**
   * Only the network glyph can grant write access, and only while the edit flag is set.
   */
  public boolean hasWriteLock(hec.map.MapGlyph glyph)
  {
   if(glyph instanceof RssSystemGlyph)
   {
     return hasWriteLock();
   }
   return false;
  }
  
  /**
   * Determines if the user has write access for the present 
   * network.
   * @return boolean
   */
  public boolean hasWriteLock()
  {
    return _editConfigMenuItem.isSelected();
  }
  
  /**
   * Action listener implementation of edit vertical datum item.
   */
  public void editVerticalDatum()
  {
    RssSystem net = getNetwork();
    if (net == null)
    {
      JOptionPane.showMessageDialog(_frame, "You must open a Network before editing its Vertical Datum");
      return;
    }
    
    List reservoirItems = new ArrayList();
    List junctionItems = new ArrayList();
    
    for(Object item: net.getElementVector())
    {
      if(item instanceof ReservoirElement)
      {
        reservoirItems.add(new ReservoirDatumItem((ReservoirElement)item));
      }
      else if(item instanceof JunctionElement)
      {
        junctionItems.add(new JunctionDatumItem((JunctionElement)item));
      }
    }
    
    List datumItems = new ArrayList();
    datumItems.addAll(reservoirItems);
    datumItems.addAll(junctionItems);
    
    new VerticalDatumAction(datumItems).action();
  }
  
  public void editReservoirSysOps()
  {
    editReservoirSysOps(getNetwork());
  }
  
  /**
   * The system dialog is created once, titled with the network shown at creation. When a different
   * network is passed, the existing dialog is cleared and initialised again.
   */
  public void editReservoirSysOps(RssSystem net)
  {
    _frame.setWaitCursor();
    try
    {
      if(net == null)
      {
        RMAIO.postWarning(_frame, "No Network selected");
        return;
      }
      if(reservoirSystemDialog == null)
      {
        this.reservoirSystemDialog = new ReservoirSystemJDialog(this._frame,
          "Reservoir System - Network: " + net.getName(), false);
        this.reservoirSystemDialog.setSystem(net);
        if(!reservoirSystemDialog.initDlg())
        {
          return;
        }
      }
      else if(reservoirSystemDialog.getSystem() != net)
      {
        reservoirSystemDialog.clearForm();
        reservoirSystemDialog.setSystem(net);
        reservoirSystemDialog.initDlg();
      }
      reservoirSystemDialog.setVisible(true);
    }
    finally
    {
      _frame.setDefaultCursor();
    }
  }

  /**
   * The dialog is filled and set editable under the wait cursor, then shown after the cursor is
   * restored.
   */
  public void editStateVariables()
  {
    RssSystem net = this.getNetwork();
    
    if(net == null)
    {
      System.out.println("editStateVariables:no network selected");
      RMAIO.postError(_frame, "Please open/create a network first");
      return;
    }
    
    _frame.setWaitCursor();
    try
    {
      if (stateVariableDialog == null)
      {
        stateVariableDialog = new StateVariableDialog(_frame, false);
      }
      stateVariableDialog.fillForm(net);
      stateVariableDialog.setEditable(this.hasWriteLock());
    }
    finally
    {
      _frame.setDefaultCursor();
    }
    stateVariableDialog.setVisible(true);
    toFront(stateVariableDialog);
  }
  
  /**
   * Shows the Global Variable Editor for the active network.
   */
  public void editGlobalVariables()
  {
    RssSystem net = this.getNetwork();
    
    if(net == null)
    {
      System.out.println("editGlobalVariables:no network selected");
      RMAIO.postError(_frame, "Please open/create a network first");
      return;
    }
    
    if (globalVariableEditor == null)
    {
      globalVariableEditor = new GlobalVariableEditor(_frame);
    }
    globalVariableEditor.fillForm(net);
    globalVariableEditor.setEditable(this.hasWriteLock());
    
    globalVariableEditor.setVisible(true);
    toFront(globalVariableEditor);
  }
  
  /**
   * A new editor is built on every call. Its modified flag is cleared after showing, so the fresh
   * form does not start out marked as changed.
   */
  public void editWaterAccountSets()
  {
    if (network == null)
    {
      JOptionPane.showMessageDialog(_frame, "You must open a Network before editing its Water Account Sets");
      return;
    }
    waterAccountSetEditor = new WaterAccountSetEditor(_frame, false, this.network);
    waterAccountSetEditor.fillForm(this.network.getWaterAccountSetList(), null);
    waterAccountSetEditor.setEditable(this.hasWriteLock());
    waterAccountSetEditor.setVisible(true);
    waterAccountSetEditor.setModified(false);
    toFront(waterAccountSetEditor);
  }
  
  /**
   * Looks up the open Study and keeps it for the mode's use.
   *
   * @param force boolean - not used.
   */
  protected void openStudy(boolean force)
  {
    ClientWorkspace workspace = ClientApp.Workspace();
    if (workspace == null)
    {
      return;
    }
    StudyDataList temp = (StudyDataList) workspace.getDataListContainer().
        getDataList(Study.class.getName());
    if (temp != null)
    {
      _study = (Study) temp.getOpenStudy();
    }
    else
    {
      System.out.println("openStudy: Failed to find StudyDataList");
    }

    if (_study == null)
    {
      return;
    }
  }

  /**
   * Opens the Stream Alignment manager and keeps a copy for the mode's use.
   * If none exists, a new one is created, reading an existing stream.align
   * file when found.
   * @param force boolean - not used.
   * @return boolean - true if the Stream Alignment could be opened. False if
   * it could not be opened.
   */
  protected boolean openStreamAlignment(boolean force)
  {
    ClientWorkspace workspace = ClientApp.Workspace();
    if (workspace == null)
    {
      return false;
    }

    Vector ids = workspace.getManagerIDList(StreamAlignment.class.getName());

    // Only the first alignment id is used. A null id returns true without opening anything.
    if (ids.size() > 0)
    {
      Identifier id = (Identifier) ids.elementAt(0);
      if (id == null)
      {
        return true;
      }
      _alignment = (StreamAlignment) workspace.openManager(id);
      if (_alignment != null)
      {
        return true;
      }
      JOptionPane.showMessageDialog(_frame, "Failed to Open Stream Alignment");
      return false;
    }

    // If no alignment is available, get one.
    _alignment = (StreamAlignment) workspace.newManager(StreamAlignment.class.getName());
    Identifier masterid = _alignment.getIdentifier();
    masterid.setPath("stream.align");
    RmiFileManager rfm = (RmiFileManager) ClientApp.app().getFileManager().
        getRemote();
    Identifier mid = new Identifier(ClientApp.Workspace().
        getWorkspacePath() + "/stream.align");
    try
    {
      Identifier ext = rfm.openFile(ClientApp.app().getUser(), mid);
      if (ext != null)
      {
        System.out.println("openStreamAlignment:found existing stream.align file.");
        _alignment.readFile(ext);
        masterid.setName(_alignment.getName());
        masterid.setDescription(_alignment.getDescription());
      }
    }
    catch (RemoteException e)
    {
      // A remote failure is logged and the new, empty alignment is still saved and reported as
      // opened.
      System.out.println("openStreamAlignment: Exception opening stream.align file. RemoteException " +
                         e);
    }
    workspace.saveManager(_alignment);
    return true;
  }

  /**
   * Drops references to editor dialogs that are no longer visible.
   */
  public void refreshMode()
  {
    if(reservoirFrame != null)
      if(!reservoirFrame.isVisible())
        reservoirFrame = null;

    if(reachDialog != null)
      if(!reachDialog.isVisible())
        reachDialog = null;

    if(junctionDialog != null)
      if(!junctionDialog.isVisible())
        junctionDialog = null;

    if(diversionDialog != null)
      if(!diversionDialog.isVisible())
        diversionDialog = null;

    if(stateVariableDialog != null)
      if(!stateVariableDialog.isVisible())
        stateVariableDialog = null;


    if(reservoirSystemDialog != null)
      if(!reservoirSystemDialog.isVisible())
        reservoirSystemDialog = null;

    if(alternativeEditor != null)
      if(!alternativeEditor.isVisible())
        alternativeEditor = null;

    if (nodeReportDialog != null)
      if (!nodeReportDialog.isVisible())
        nodeReportDialog = null;
    
    if (connectivityDialog != null)
      if (!connectivityDialog.isVisible())
        connectivityDialog = null; 
  }

  /**
   * modifiedStateChanged
   *
   * @param obj Modifiable
   * @param value boolean
   */
  public void modifiedStateChanged(Modifiable obj, boolean value)
  {
    if(obj == network)
    {
      if (network.isModified())
      {
        networkNameField.setText(network.getName() + "*");
      }
      else
      {
        networkNameField.setText(network.getName());
      }
    }
  }

  /**
   * Opens the modal import dialog for the elements selected on the network glyph, then disposes it
   * once closed.
   */
  public void importProperties()
  {
    RssSystemGlyph glyph = (RssSystemGlyph)this._frame.getMapPanel().
        findGlyphOfClass(RssSystemGlyph.class.getName());
    if(glyph == null)
    {
      return;
    }

    NamedType[] selections = glyph.getSelections();
    ImportNetworkDialog d = new ImportNetworkDialog(_frame,true);
    d.setNetwork(getNetwork());
    d.setSelectedElements(selections);
    d.setVisible(true);
    d.dispose();
    d = null;

  }

  /**
   * The plot test runs later on the Swing event thread.
   */
  public void javaFXPlotTest() throws Exception
  {
    SwingUtilities.invokeLater(new JavaFxPlotTask(this));
  }
  
  /**
   * Runs the modal network import dialog and disposes it once closed.
   */
  public void importNetwork()
  {
    ImportNetworkDialog2 d = new ImportNetworkDialog2(_frame,true);
    d.setVisible(true);
    d.dispose();
    d = null;
  }

  /**
   * Request that the mode removes itself from the
   * main frame mode list.
   */

  private void removeNetworkMode()
  {
    if (network != null)
    {
      lockConfiguration(false);
      RSS.Workspace().unloadManager(MODELNAME, network.getIdentifier());
    }
    
    _frame.removeMode(this);
  }
  
  protected void toFront(Window win)
  {
    WindowUtilities.toFront(win);
  }
  
  /**
   * Writes a text report of the active network to a chosen file, suggesting "<name>.rpt". An
   * identifier without a file is opened, or created when opening finds none.
   */
  public void saveNetworkReport()
  {
    RssSystem network = getNetwork();
    
    if(network == null)
    {
      return;
    }

    RmiFileDialog fd = new RmiFileDialog(_frame, true);
    fd.setSaveTitle();
    fd.setTitle("Save Network Report");
    fd.setDefaultFilename(network.getName() + ".rpt");
    fd.setVisible(true);
    if(fd.isCanceled())
    {
      return;
    }
    Identifier file = fd.getIdentifier();

    if(file == null)
    {
      return;
    }
    if (file.getFile() == null)
    {
      Identifier tmp = ClientApp.app().openFile(file, false);
      if(tmp == null)
      {
        tmp = ClientApp.app().createFile(file);
      }
      file = tmp;
    }

    NetworkReportWriter writer = new NetworkReportWriter(network, file);
    if(!writer.writeReport())
    {
      ClientApp.app().postError("Error saving network report", "Error");
    }
  }

    /**
     * Shows the modal alternative import dialog, reachable only when the AllowAlternativeImport
     * system property is true.
     */
    public void importAlternative()
    {
			ImportAlternativeDialog dialog = 
					new ImportAlternativeDialog(ClientApp.frame(), true);
			dialog.setVisible(true);
    }

}
