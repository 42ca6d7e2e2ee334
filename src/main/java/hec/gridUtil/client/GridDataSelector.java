/*
 * Dialog that lets the user pick one or more DSS files and a grid set identifier from their
 * pathname parts (A, B, C and F), along with a time interval, coordinate system, optional display
 * scale limits and an optional display time window. Each file added by browsing, by wildcard or
 * through setFileList is checked on the server through the DSSManager. Its pathnames then fill the
 * four part combos, and catalogFiles expands every entry into concrete files so the available time
 * range can be shown. Changing a part combo re-queries the matching pathnames and rebuilds all
 * four combos with their listeners detached. _dssIdentifier is shared by every search and carries
 * the current file name, DSS path and time window, so setTimeWindowFromFields runs before each
 * search. Callers call set(GridDataManager) or the individual setters, show the dialog, and read
 * the getters only when isCanceled() is false.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.WildcardFileSelector;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.Identifier;
import hec.map.transform.AlbersCoordinateInfo;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransformDialog;
import hec.map.transform.PolarStereographicCoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.rmi.csinterface.RmiWorkspace;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJListDialog;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

public class GridDataSelector extends RmaJDialog 
{
  /**
   * Marker entry placed at index 1 of the F-part combo to stand for an empty F part. filterChanged
   * searches with "" when it is selected, and getDSSPath writes nothing between the last two
   * slashes.
   */
  private static final String EMPTY = "[Empty]";
  private static final String ADD_FILES_LABEL = "Add File(s)";
  private static final String SELECT_FILE_LABEL = "Select File";
  public static final String ABSOLUTE = "absolute";
  public static final String RELATIVE = "relative";
  public static final String DEF_TITLE = "Select Grid Set";
  
  /**
   * Interval labels shown in _timeInterval, matched by index to _millis. For example, "1 Hour"
   * sits at index 5, so intervalToMillis returns 3600000 for it.
   */
  String[] _intervals = { "5 Minutes", "10 Minutes", "15 Minutes", "20 Minutes",
    "30 Minutes", "1 Hour", "2 Hours", "3 Hours", "6 Hours", "12 Hours", "1 Day", "1 Week" };
  /**
   * Each entry is its label's length in milliseconds: 5 minutes is 5 × 60 × 1000 = 300000, and 1
   * week is 7 × 86400000 = 604800000. The array must keep the same length and order as _intervals,
   * because the lookup is purely by position.
   */
  long [] _millis = 
  {   
      300000L, 
      600000L, 
      900000L, 
      1200000L, 
      1800000L,
      3600000L,
      7200000L,
      10800000L,
      21600000L,
      43200000L,
      86400000L,
      604800000L
  };
  /**
   * Default file name prefixes offered in CWMS mode; getFilePrefixes appends any prefixes taken
   * from a system property.
   */
  String[] _filePrefixes = {"precip", "airtemp", "snow"};

  /**
   * Starts true so that closing the dialog any way other than OK reads as canceled. OkListener
   * clears it only after validateSelection passes.
   */
  private boolean _canceled = true;
  /**
   * Title used for this dialog's warning and information message boxes.
   */
  private String _programName = "HEC-GridUtil";

  // Inner classes....

  class DssFileItem 
  {
    /**
     * Entry in the file list, holding either a concrete DSS file path or, when wildcard is set, a
     * directory plus file name expression that is expanded on the server whenever it is opened or
     * cataloged.
     */
    String path;
    boolean wildcard = false;

    public DssFileItem(String s) {
      path = s;
    }

    /**
     * Display text for the list cell and its tooltip: the path relative to the workspace, with a
     * suffix marking wildcard entries.
     */
    public String toString() {
      String s = ClientApp.Workspace().getRelativePath(path);
      if (wildcard) {
        s += " (Wildcard Expression) ";
      }
      return s;
    }

    /**
     * Equality by path alone, so browseAction's contains check spots a file that is already listed
     * no matter how the existing entry was made.
     */
    public boolean equals(Object o) {
      if (o instanceof DssFileItem) {
        return path.equals(((DssFileItem) o).path);
      }
      return false;
    }
  }

  /**
   * Card panel that holds only the "normal" file panel card.
   */
  private JPanel _fileSelectCardPanel;
  private String[][] _pathnameParts;
  private JPanel _timePanel;
  private JButton _cancelButton;
  private JPanel _cardPanel;
  private JList _fileList;
  private JButton _removeButton;
  private JButton _browseButton;
  private JButton _wildCardButton;
  private JCheckBox _useTimePanelCheckBox;
  private RmaJComboBox _coordinateSysCombo;
  private RmaJComboBox _aPartCombo;
  private RmaJComboBox _bPartCombo;
  private RmaJComboBox _cPartCombo;
  private RmaJComboBox _fPartCombo;
  private RmaJComboBox _timeInterval;
  /**
   * Remote DSS manager from the workspace. It is null when the lookup in createDataManager failed;
   * openDssFile skips the existence check and catalogFile returns -1 in that case.
   */
  private DSSManager _dataManager = null;
  /**
   * Directory that the file dialog opens in. It is set only in CWMS mode and falls back to the
   * workspace path whenever it is null.
   */
  private String _directory = null;
  /**
   * Every distinct pathname string found in the files loaded so far, kept parallel with
   * _dssPathnameList. fillFilterComboBoxes clears both only when the file list is empty, so the
   * combos gather parts from every loaded file.
   */
  private Vector _pathnameList = new Vector();
  private Vector _dssPathnameList = new Vector();
  private int[] _maxLengths = new int[7];
  private JButton _coordinateSystemButton;
  /**
   * Single FilterListener instance kept in a field so removeFilterListeners can detach exactly the
   * object that addFilterListeners attached.
   */
  private ActionListener _al;
  private ActionListener _paramIdListener;
  /**
   * Shared search key holding the current file name, DSS path and time window. Each search method
   * sets the pieces it needs on it before calling the DSS manager.
   */
  private DSSIdentifier _dssIdentifier = new DSSIdentifier();
  /**
   * Parsed display window. getStartTime and getEndTime return these objects themselves, so a
   * caller's reference changes on later calls.
   */
  private HecTime _beginTime = new HecTime();
  private HecTime _endTime = new HecTime();
  private HecTime _rowBeginTime = new HecTime();  // temporary variable used in isPathnameInTimeWindow
  private HecTime _rowEndTime = new HecTime();
  private RmaJCalendarField _beginDate;
  private RmaJCalendarField _endDate;
  private RmaJ24HourTimeField beginTime;
  private RmaJ24HourTimeField endTime;
  private RmaJIntegerField _relBeginLength;
  private RmaJComboBox _relBeginUnits;
  /**
   * Relative-window unit names shown in _relBeginUnits. calendarField must map each of them, or
   * relativeStartTime receives field -1.
   */
  private String[] relTimeType = { "Hour", "Day", "Month", "Year" };
  private JRadioButton _relTimeRadio;
  private JRadioButton _absTimeRadio;
  /**
   * Coordinate system currently chosen. CoordinateSystemListener, setCoordinateInfo and clearForm
   * replace it.
   */
  CoordinateInfo _ci = null;
  private Vector _dssFileInfoList = new Vector();
  /**
   * Guards that make repeated registerEscapeKey(true) and registerEnterKey(true) calls no-ops. The
   * constructor calls each of them twice.
   */
  private boolean _escapeRegistered = false;
  private boolean _enterRegistered = false;
  private JLabel _filesStartTime;
  private JLabel _filesEndTime;
  private RmaJLabel _minDataValLabel;
  private RmaJLabel _maxDataValLabel;
  private RmaJCompTitledPanel _minMaxPanel;
  private JCheckBox _useMinMaxPanelCheckBox;
  private RmaJDecimalField _maxDataVal;
  private RmaJDecimalField _minDataVal;
  private RmaJCheckBox _cwmsGridSet;
  private RmaJComboBox _fileNamePrefixCombo;
  private JLabel _fileNamePrefixLabel;
  private RmaJCheckBox _instantaneousCheck;

  /**
   * Parameter id for the selected C part, or -1 when the C part does not parse as a known
   * parameter. It decides the precision passed with the min and max scale values.
   */
  private int _paramId = -1;

  /**
   * Builds the whole layout top to bottom with GridBag rows: files in rows 0–3, identifier in row
   * 4, scale limits in row 6, the time override checkbox in row 7, the time panel in row 8 and
   * buttons in row 10. Order matters: _useMinMaxPanelCheckBox must exist before buildMinMaxPanel
   * uses it as the panel title, and _coordinateSystemButton must exist before buildTimePanel
   * attaches its listener.
   */
  public GridDataSelector(Frame aF, boolean aModal) {
    super(aF, aModal);
    registerEnterKey(true);
    registerEscapeKey(true);
    setSize(550, 370);
    setTitle(DEF_TITLE);

    //create the gui and layout the components...
    getContentPane().setLayout(new GridBagLayout());

    // Shared insets of five pixels on the top, left and right and none at the bottom, reused by
    // most constraints below.
    Insets tempInsets = new Insets(5, 5, 0, 5);

    // DSS File selection panel...
    JPanel DSSFilePanel = new JPanel(new GridBagLayout());
    DSSFilePanel.setBorder(new TitledBorder("Select DSS Files"));
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 0;
    c.gridwidth = 4; c.gridheight = 4;
    c.weightx = 2;  c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    getContentPane().add(DSSFilePanel, c);

    // Turns on CWMS mode through cmwsGridSetAction, which limits the list to one file chosen by
    // name prefix from the server's gridded data directory.
    _cwmsGridSet = new RmaJCheckBox("Use CWMS file names");
    _cwmsGridSet.setMnemonic('U');
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 0;
    c.weightx = 0; 
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.fill = GridBagConstraints.NONE;
    DSSFilePanel.add(_cwmsGridSet, c);


    _fileNamePrefixLabel = new JLabel("Prefix:");
    _fileNamePrefixLabel.setDisplayedMnemonic('P');
    // Prefix label and combo stay disabled until cmwsGridSetAction enables them in CWMS mode.
    _fileNamePrefixLabel.setEnabled(false);
    c = new GridBagConstraints();
    c.gridx = 1;  c.gridy = 0;
    c.weightx = 0; c.weighty=0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RmaInsets.insets(7, 5, 0, 5);
    DSSFilePanel.add(_fileNamePrefixLabel, c);

    _fileNamePrefixCombo = new RmaJComboBox();
    _fileNamePrefixLabel.setLabelFor(_fileNamePrefixCombo);
    // The combo is editable, so the user can type a prefix not in the list; browseAction builds
    // its file filter from whatever is selected or typed.
    RmaListModel fileNamePrefixModel = new RmaListModel(false, getFilePrefixes());
    _fileNamePrefixCombo.setModel(fileNamePrefixModel);
    _fileNamePrefixCombo.setEditable(true);
    _fileNamePrefixCombo.setEnabled(false);
    c = new GridBagConstraints();
    c.gridx = 2;  c.gridy = 0;
    c.weightx = .5;c.weighty=0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = RmaInsets.INSETS5505; 
    DSSFilePanel.add(_fileNamePrefixCombo, c);


    // card layout panel for the file selection...
    _fileSelectCardPanel = new JPanel(new CardLayout());
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 1;
    c.weightx = 1;  c.weighty = 1;
    c.gridwidth = 3;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    DSSFilePanel.add(_fileSelectCardPanel, c);

    // the "normal" panel... file button, labels and scroll pane...
    JPanel normalFilePanel = new JPanel(new GridBagLayout());
    _fileSelectCardPanel.add("normal", normalFilePanel);


    // fill scroll pane with DSS files...
    RmaListModel filesListModel = new RmaListModel(true);
    // JList subclass whose tooltip is the display text of the row under the mouse, so a path cut
    // off by the fixed 256-pixel cell width can still be read in full.
    _fileList = new JList(filesListModel) {
      public String getToolTipText(MouseEvent e) {
        String tip = null;
        // locationToIndex gives -1 when the list is empty, and then no tooltip is shown.
        int index = locationToIndex(e.getPoint());
        if (index != -1) {
          DssFileItem item = (DssFileItem) getModel().getElementAt(index);
          if (item != null) {
            tip = item.toString();
          }
        }
        return tip;
      }
    };

    // Fixed cell sizes let the list skip measuring each item's text, which goes through the
    // workspace for every item.
    _fileList.setFixedCellHeight(16);
    _fileList.setFixedCellWidth(256);
    // Single selection keeps the popup menu, header button and Remove working on one entry.
    _fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 0;
    c.gridwidth = 3;c.gridheight = 4;
    c.weightx = 2;  c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    JScrollPane normalScrollPane = new JScrollPane(_fileList);
    // The column header is a button. Clicking it runs FileListHeaderListener, which edits a
    // selected wildcard entry or opens a selected plain file.
    JButton scrollPaneLabel = new JButton("File List");
    normalScrollPane.setColumnHeaderView(scrollPaneLabel);
    normalFilePanel.add(normalScrollPane, c);

    // add DSS file button
    _browseButton = new JButton(ADD_FILES_LABEL);
    _browseButton.setMnemonic('d');
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 0;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    normalFilePanel.add(_browseButton, c);

    // add WildCard button
    _wildCardButton = new JButton("Add WildCard");
    _wildCardButton.setMnemonic('w');
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 1;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    normalFilePanel.add(_wildCardButton, c);

    // add remove button...
    _removeButton = new JButton("Remove");
    _removeButton.setMnemonic('e');
    // Enabled by FileSelectionListener once a row is selected and disabled again after each
    // removal.
    _removeButton.setEnabled(false);
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 2;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    normalFilePanel.add(_removeButton, c);

    // spacer...
    JPanel spacer = new JPanel();
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 3;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1;

    normalFilePanel.add(spacer, c);

    // main panel with the grid set identifier
    JPanel fmChoosePanel = new JPanel(new GridBagLayout());
    fmChoosePanel.setBorder(new TitledBorder("Grid Set Identifier"));
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 4;
    c.weightx = 1; 
    c.gridwidth = 4;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(fmChoosePanel, c);

    // build new panel identifying the file set...
    JPanel fmDetailsPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 0;
    c.weightx = 1; 
    c.insets = RmaInsets.insets(0, 0, 0, 0);
    c.gridwidth = 4;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmChoosePanel.add(fmDetailsPanel, c);

    // combo's...
    JLabel fmLabel = new JLabel("Grid Type (A-Part)");
    fmLabel.setDisplayedMnemonic('g');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmDetailsPanel.add(fmLabel, c);

    // The four part combos start with empty models. filterChanged later replaces their models, and
    // fillFilterComboBoxes adds items to them.
    _aPartCombo = new RmaJComboBox(new RmaListModel(true));
    fmLabel.setLabelFor(_aPartCombo);
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmDetailsPanel.add(_aPartCombo, c);

    JLabel bPartLabel = new JLabel("Location (B-Part)");
    bPartLabel.setDisplayedMnemonic('l');
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmDetailsPanel.add(bPartLabel, c);

    _bPartCombo = new RmaJComboBox(new RmaListModel(true));
    bPartLabel.setLabelFor(_bPartCombo);
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmDetailsPanel.add(_bPartCombo, c);

    JLabel cPartLabel = new JLabel("Parameter (C-Part)");
    cPartLabel.setDisplayedMnemonic('p');
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmDetailsPanel.add(cPartLabel, c);

    _cPartCombo = new RmaJComboBox(new RmaListModel(true));
    cPartLabel.setLabelFor(_cPartCombo);
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmDetailsPanel.add(_cPartCombo, c);

    JLabel fPartLabel = new JLabel("Version (F-Part)");
    fPartLabel.setDisplayedMnemonic('v');
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmDetailsPanel.add(fPartLabel, c);

    _fPartCombo = new RmaJComboBox(new RmaListModel(true));
    fPartLabel.setLabelFor(_fPartCombo);
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmDetailsPanel.add(_fPartCombo, c);

    // this panel contains the start and end of the available data.
    JPanel fmAvailableDatePanel = new JPanel(new GridBagLayout());
    // Shows the first and last catalog times of all listed files, as filled in by
    // showCatalogTimes.
    fmAvailableDatePanel.setBorder(new TitledBorder("Available Time Range"));
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 2;
    c.gridheight = 3;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    fmChoosePanel.add(fmAvailableDatePanel, c);

    _filesStartTime = new JLabel("");
    c = new GridBagConstraints();
    c.gridx = 0;  c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmAvailableDatePanel.add(_filesStartTime, c);

    _filesEndTime = new JLabel("");
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 1;
    c.weightx = 1;  c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmAvailableDatePanel.add(_filesEndTime, c);

    JLabel timeIntervalLabel = new JLabel("Time Interval");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 2;    
    c.weightx = 1;
    c.gridwidth = 2;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    fmChoosePanel.add(timeIntervalLabel, c);

    // Interval labels from _intervals; getTimeStep returns the selected label text, not
    // milliseconds.
    _timeInterval = new RmaJComboBox(_intervals);
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 2;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmChoosePanel.add(_timeInterval, c);
    _timeInterval.setSelectedItem("1 Hour");


    _instantaneousCheck = new RmaJCheckBox("Instantaneous");
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 3;
    c.weightx = 0;
    c.gridwidth = 2;
    c.insets = RmaInsets.insets(0, 5, 0, 5);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmChoosePanel.add(_instantaneousCheck, c);


    // coordinate system...
    JLabel headerProjectionLabel = new JLabel("Coordinate System:");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 4;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.NONE;
    fmChoosePanel.add(headerProjectionLabel, c);

    // The order SHG, HRAP, Custom is relied on: CoordinateSystemListener switches on indexes 0, 1
    // and 2.
    Vector v = new Vector(3);
    v.add("SHG");
    v.add("HRAP");
    v.add("Custom");
    // Overriding processFocusEvent with an empty body keeps focus events from reaching this
    // combo's focus listeners and default focus handling.
    _coordinateSysCombo = new RmaJComboBox(v) {
      protected void processFocusEvent(FocusEvent e) {
        // focus events are ignored
      }
    };
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 4;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.HORIZONTAL;
    fmChoosePanel.add(_coordinateSysCombo, c);

    _coordinateSystemButton = new JButton("Edit");
    _coordinateSystemButton.setMnemonic('E');
    // Stays disabled until Custom is selected; CoordinateSystemListener enables it only for index
    // 2.
    _coordinateSystemButton.setEnabled(false);
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 4;
    c.weightx = 0; c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.fill = GridBagConstraints.NONE;
    fmChoosePanel.add(_coordinateSystemButton, c);


    // Min and max values...
    _useMinMaxPanelCheckBox = new JCheckBox("Set display scale limits");
    _useMinMaxPanelCheckBox.setMnemonic('V');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 5;
    c.weightx = 1;
    c.insets = new Insets(5, 10, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    // Must run after _useMinMaxPanelCheckBox is created, because the titled panel uses that
    // checkbox as its title component and places itself in row 6.
    buildMinMaxPanel();


    // use time panel checkbox
    _useTimePanelCheckBox = 
    new JCheckBox("Override Default Time Window for Display");
    _useTimePanelCheckBox.setMnemonic('O');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 7;
    c.weightx = 1;
    c.insets = new Insets(5, 10, 0, 0);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    getContentPane().add(_useTimePanelCheckBox, c);
    // build time panel...
    buildTimePanel();


    JButton pathNamesButton = new JButton("Pathname List");
    pathNamesButton.setMnemonic('n');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 10;
    c.weightx = 0;
    c.insets = new Insets(5, 10, 0, 0);
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.fill = GridBagConstraints.NONE;
    getContentPane().add(pathNamesButton, c);



    JPanel okCancelPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 10;
    c.weightx = 1;
    c.gridwidth = 3;
    c.insets = new Insets(0, 0, 0, 0);
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(okCancelPanel, c);

    JButton okButton = new JButton("OK");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.NONE;
    okCancelPanel.add(okButton, c);

    _cancelButton = new JButton("Cancel");
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 0;
    c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.NONE;
    okCancelPanel.add(_cancelButton, c);

    // Listeners are attached only after every component exists, so none can run against a
    // half-built dialog.
    _cwmsGridSet.addActionListener(new CwmsGridSetListener());

    _wildCardButton.addActionListener(new WildCardListener());

    // add browse button action...
    _browseButton.addActionListener(new BrowseListener());

    // ok button...
    okButton.addActionListener(new OkListener());

    // cancel button action...
    _cancelButton.addActionListener(new CancelListener());

    // dss file selection change... enable the remove button...
    _fileList.addListSelectionListener(new FileSelectionListener());

    // put up dss file name context menu...
    _fileList.addMouseListener(new FileListMouseListener());

    // remove selected file...
    _removeButton.addActionListener(new RemoveListener());

    // Created here but attached to the part combos only by addFilterListeners, which runs at the
    // end of fillFilterComboBoxes and filterChanged; until a file is loaded, combo changes trigger
    // no search.
    _al = new FilterListener();
    _paramIdListener = new ParamIdListener();

    pathNamesButton.addActionListener(new PathnameListListener());

    scrollPaneLabel.addActionListener(
        new FileListHeaderListener());


    // Makes OK the default button, which enterPressed clicks when Enter is released.
    getRootPane().setDefaultButton(okButton);

    // Repeats the registrations made at the top of the constructor; the _escapeRegistered and
    // _enterRegistered flags turn these calls into no-ops.
    registerEscapeKey(true);
    registerEnterKey(true);
    // Created before any file can be added, because openDssFile, catalogFile and the filter
    // searches all use it.
    _dataManager = createDataManager();

    _useTimePanelCheckBox.addActionListener(new UseTimePanelListener());

    _useMinMaxPanelCheckBox.addActionListener(new UseMinMaxPanelListener());

    // Both checkboxes start unchecked, so the time fields and scale limit fields start disabled to
    // match.
    setTimeFieldsEnabled(_useTimePanelCheckBox.isSelected());
    setMinMaxEnabled(_useMinMaxPanelCheckBox.isSelected());

    // when coordinate system selection changes, update the coordinate system...
    _coordinateSysCombo.addItemListener( new CoordinateSystemListener());
    // pack resizes the dialog to its preferred size, replacing the 550 by 370 set earlier.
    pack();
    setLocation();
  }

  private void buildMinMaxPanel() {
    Insets tempInsets = new Insets(5, 5, 0, 5);
    GridBagConstraints c;

    // Titled panel whose title is the scale limits checkbox itself, placed in row 6 of the content
    // pane.
    _minMaxPanel = new RmaJCompTitledPanel(_useMinMaxPanelCheckBox);
    _minMaxPanel.getContentPane().setLayout(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 6;
    c.weightx = 1;
    c.gridwidth = 4;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    getContentPane().add(_minMaxPanel, c);

    _minDataValLabel = new RmaJLabel("Minimum Value (%S):");
    _minDataValLabel.setDisplayedMnemonic('m');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 0;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    _minMaxPanel.getContentPane().add(_minDataValLabel, c);
    // Minimum starts at 0, while the maximum field starts with no value; validateSelection rejects
    // an empty maximum when limits are on.
    _minDataVal = new RmaJDecimalField(0);
    _minDataValLabel.setLabelFor(_minDataVal);
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    _minMaxPanel.getContentPane().add(_minDataVal, c);

    _maxDataValLabel = new RmaJLabel("Maximum Value (%S):");
    _maxDataValLabel.setDisplayedMnemonic('x');
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 0;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    _minMaxPanel.getContentPane().add(_maxDataValLabel, c);

    _maxDataVal = new RmaJDecimalField();
    _maxDataValLabel.setLabelFor(_maxDataVal);
    c = new GridBagConstraints();
    c.gridx = 3; c.gridy = 0;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    _minMaxPanel.getContentPane().add(_maxDataVal, c);
    // Fixed preferred and minimum size keep the panel from collapsing when the GridBag layout runs
    // short of room.
    _minMaxPanel.setPreferredSize(new Dimension(500, 70));
    _minMaxPanel.setMinimumSize(_minMaxPanel.getPreferredSize());

  }

  private void buildTimePanel() {
    Insets tempInsets = new Insets(5, 5, 0, 5);
    GridBagConstraints c;

    _timePanel = new JPanel(new GridBagLayout());
    // Row 8 panel with Absolute and Relative radios on the left and a card panel on the right that
    // switches between the two entry forms.
    _timePanel.setBorder(new TitledBorder("Time Window for Display (UTC)"));
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 8;
    c.weightx = 1;
    c.gridwidth = 4;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    getContentPane().add(_timePanel, c);

    // absolute time radio button
    _absTimeRadio = new JRadioButton("Absolute Time");
    // The action command equals the card name, so TimeModeListener can show the matching card
    // straight from the command.
    _absTimeRadio.setActionCommand(ABSOLUTE);
    _absTimeRadio.setMnemonic('a');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 0;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    _timePanel.add(_absTimeRadio, c);

    // relative time radio button
    _relTimeRadio = new JRadioButton("Relative Time");
    _relTimeRadio.setActionCommand(RELATIVE);
    _relTimeRadio.setMnemonic('r');
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 1;
    c.weightx = 0;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    _timePanel.add(_relTimeRadio, c);

    // card layout panel...
    _cardPanel = new JPanel(new CardLayout());
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.weightx = 1;
    c.gridheight = 4;
    c.gridwidth = 2;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    _timePanel.add(_cardPanel, c);

    // absolute card panel...
    JPanel absPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 5;
    c.weightx = 1;
    c.gridwidth = 4;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    _cardPanel.add(ABSOLUTE, absPanel);

    // Headings for absolute time..
    JLabel absLabel = new JLabel("Date");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    absPanel.add(absLabel, c);

    absLabel = new JLabel("Time");
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 0;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    absPanel.add(absLabel, c);

    absLabel = new JLabel("Begin");
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 1;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    absPanel.add(absLabel, c);

    // begin date field
    _beginDate = new RmaJCalendarField("DDMMMYYYY", "");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    absPanel.add(_beginDate, c);

    // begin time field
    beginTime = new RmaJ24HourTimeField();
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    absPanel.add(beginTime, c);


    // end time
    absLabel = new JLabel("End");
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 2;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    absPanel.add(absLabel, c);

    // end date field
    _endDate = new RmaJCalendarField("DDMMMYYYY", "");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 2;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    absPanel.add(_endDate, c);

    // end time field
    endTime = new RmaJ24HourTimeField();
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 2;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    absPanel.add(endTime, c);

    // relative card panel...
    JPanel relPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 3;
    c.weightx = 1; c.weighty = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    _cardPanel.add(RELATIVE, relPanel);

    // Headings for relative time..
    JLabel relLabel = new JLabel("Length");
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 0;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    relPanel.add(relLabel, c);

    relLabel = new JLabel("Units");
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 0;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    relPanel.add(relLabel, c);

    relLabel = new JLabel("Begin");
    c = new GridBagConstraints();
    c.gridx = 0; c.gridy = 1;
    c.weightx = 1;
    c.gridwidth = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.NONE;
    relPanel.add(relLabel, c);

    // numbers 1 2 3
    _relBeginLength = new RmaJIntegerField();
    c = new GridBagConstraints();
    c.gridx = 1; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    relPanel.add(_relBeginLength, c);

    // hours, day, months
    _relBeginUnits = new RmaJComboBox(relTimeType);
    c = new GridBagConstraints();
    c.gridx = 2; c.gridy = 1;
    c.weightx = 1;
    c.insets = tempInsets;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    relPanel.add(_relBeginUnits, c);



    // Grouping makes the two radios mutually exclusive.
    ButtonGroup bg = new ButtonGroup();
    bg.add(_relTimeRadio);
    bg.add(_absTimeRadio);

    ActionListener radioListener = new TimeModeListener();
    // The Edit button was created in the constructor before this call, so its listener can be
    // attached here.
    _coordinateSystemButton.addActionListener( new CoordinateSystemEditListener());
    _relTimeRadio.addActionListener(radioListener);
    _absTimeRadio.addActionListener(radioListener);
    // set to abs
    _absTimeRadio.doClick(0);

  }

  /**
   * Runs whenever the C part changes (through ParamIdListener) and from set(). It parses the C
   * part into a parameter id, falling back to -1, and re-wraps the current min and max values with
   * that id. It also passes the frame's display unit system to both labels, so the scale fields
   * and labels follow the selected parameter.
   */
  private void updateParamId() {
    String param = (String) _cPartCombo.getSelectedItem();
    if (param == null) {
      param = "";
    }
    try {
      _paramId = (new Parameter(param)).getParameterId();
    } catch (DataSetIllegalArgumentException e) {
      System.out.println("updateParamId: " + e );
      _paramId = -1;
    }
    System.out.println("updateParamId:paramid=" + _paramId + " for " + param);
    double val = _minDataVal.getValue();
    // Precision argument for ParamDouble: 2 for precipitation and 1 for every other parameter,
    // including an unknown id of -1.
    int pt = 1;
    if (_paramId == Parameter.PARAMID_PRECIP) {
      pt = 2;
    }
    _minDataVal.setValue(new ParamDouble(val, _paramId, pt));
    val = _maxDataVal.getValue();
    _maxDataVal.setValue(new ParamDouble(val, _paramId, pt));
    int displayUnitSystem = ClientApp.frame().getDisplayUnitSystem();
    _minDataValLabel.setDisplayUnitsSystem(displayUnitSystem);
    _maxDataValLabel.setDisplayUnitsSystem(displayUnitSystem);
  }

  //*******************************************************************************
  //              Lines for supporting Escape Key
  //*******************************************************************************
  protected void registerEscapeKey(boolean register) {
    // The key is bound on release to the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
    // Escape works whichever field has focus. The flag prevents a second binding, while
    // unregistering always clears it.
    if (register) {
      if (!_escapeRegistered) {
        getRootPane().registerKeyboardAction(new EscapeListener(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _escapeRegistered = true;
      }
    } else if (!register) {
      getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
      _escapeRegistered = false;
    }
  }

  //*******************************************************************************
  //              Lines for supporting Enter Key
  //*******************************************************************************
  protected void registerEnterKey(boolean register) {
    // Same scheme as the Escape key. Releasing Enter runs enterPressed, which clicks the default
    // OK button.
    if (register) {
      if (!_enterRegistered) {
        getRootPane().registerKeyboardAction(new EnterListener(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        _enterRegistered = true;
      }
    } else if (!register) {
      getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
      _enterRegistered = false;
    }
  }

  public boolean isCanceled() {
    return _canceled;
  }

  /**
   * Returns one workspace-relative path per list entry, in list order. Wildcard entries come back
   * as their unexpanded expression, so the caller receives the list exactly as the user built it.
   */
  public Vector getFileList() {
    Vector fileList = new Vector();
    RmaListModel listModel = (RmaListModel) _fileList.getModel();
    // go through the list and create command line for the selected grid
    // data files.
    int size = listModel.size();
    fileList = new Vector(size);
    for (int i = 0; i < size; i++) {
      DssFileItem dssFileItem = (DssFileItem) listModel.elementAt(i);
      fileList.addElement(ClientApp.Workspace().getRelativePath(dssFileItem.path));
    }
    return fileList;
  }

  /**
   * Replaces the whole list. Each entry containing "*" becomes one wildcard item, and the
   * pathnames of every matching file are merged into the part combos without restoring selections.
   * Plain entries load their pathnames and are then added. The catalog times are not refreshed
   * here; setVisible(true) does that.
   */
  public void setFileList(List aFileList) {
    RmaListModel listModel = (RmaListModel) _fileList.getModel();
    listModel.removeAllElements();
    if (_fileList == null) {
      return;
    }
    int size = aFileList.size();
    for (int i = 0; i < size; i++) {
      // make sure the directory and filename is valid...
      String file = aFileList.get(i).toString();
      // Any "*" marks a wildcard entry; its directory part is listed on the server and its file
      // name part is the expression.
      if (file.indexOf("*") > -1) {
        // this is a wildcard DSS File 
        String directory = RMAIO.getDirectoryFromPath(file);
        DssFileItem dssFileItem = new DssFileItem(file);
        dssFileItem.wildcard = true;
        String[] names = getWildcardFiles(dssFileItem);
        listModel.addElement(dssFileItem);
        // need to add each file in the wildcard
        if (names == null || names.length < 0) {
          continue;
        }
        for( int j=0; j<names.length; j++) {
          // Listing results are bare names, so each is joined to the entry's directory with "/"
          // before loading.
          String pathname = directory + "/" + names[j];
          _dssIdentifier.setFileName(pathname);
          fillFilterComboBoxes(false);
        }
      } else {
        // The fill runs before the item is added. For the first plain file the list is still
        // empty, so fillFilterComboBoxes clears the combos and pathname lists and leaves every
        // combo with no selection.
        _dssIdentifier.setFileName(file);
        fillFilterComboBoxes(false);
        listModel.addElement(new DssFileItem(file));
      }
    }
  }

  public boolean isOverridedTime() {
    return _useTimePanelCheckBox.isSelected();
  }

  public boolean isMinMaxValuesOverridden() {
    return _useMinMaxPanelCheckBox.isSelected();
  }

  public double getMinDataValue() {
    return _minDataVal.getValue();
  }

  public double getMaxDataValue() {
    return _maxDataVal.getValue();
  }

  /**
   * True only when the time override is on and Absolute is chosen. With the override off this is
   * false, so validateTimeWindow takes the relative branch.
   */
  public boolean isAbsoluteTimeWindow() {
    if (_useTimePanelCheckBox.isSelected()) {
      return _absTimeRadio.isSelected();
    }
    return false;

  }

  /**
   * Switches only the visible card; the radio selection is not changed.
   */
  public void setAbsoluteTimeWindow(boolean abs) {
    if (abs) {
      CardLayout cl = (CardLayout) _cardPanel.getLayout();
      cl.show(_cardPanel, ABSOLUTE);
    } else {
      CardLayout cl = (CardLayout) _cardPanel.getLayout();
      cl.show(_cardPanel, RELATIVE);
    }
  }


  /**
   * With the override off, returns the shared _beginTime marked undefined. Otherwise it re-reads
   * both begin and end fields, which also updates _dssIdentifier's time window as a side effect.
   */
  public HecTime getStartTime() {
    if (!isOverridedTime()) {
      _beginTime.setUndefined();
    } else {
      setTimeWindowFromFields();
    }
    return _beginTime;
  }
  public HecTime getEndTime() {
    if (!isOverridedTime()) {
      _endTime.setUndefined();
    } else {
      setTimeWindowFromFields();
    }
    return _endTime;
  }

  public void setGridSetName(String name) {
    super.setTitle(DEF_TITLE + " " + name);
  }

  /**
   * A null or undefined time blanks the fields. A defined time fills date and time, with colons
   * removed so 08:00 becomes 0800.
   */
  public void setStartTime(HecTime time) {
    if (time == null || !time.isDefined()) {
      _beginDate.setText("");
      beginTime.setText("");
    } else {
      _beginDate.setText("" + time.date(4));
      beginTime.setText(RMAIO.removeChar("" + time.time(), ':'));
      // doClick toggles the override checkbox and fires its listener, so it turns the override on
      // only when it was off; set() relies on clearForm having unchecked it first.
      _useTimePanelCheckBox.doClick(0);
    }
  }
  public void setEndTime(HecTime time) {
    if (time == null || !time.isDefined()) {
      _endDate.setText("");
      endTime.setText("");
    } else {
      _endDate.setText("" + time.date(4));
      endTime.setText(RMAIO.removeChar("" + time.time(), ':'));
    }
  }

  /**
   * Returns null when the override is off; otherwise the count text and unit joined with a space,
   * such as "3 Day", or " Day" when the count is blank.
   */
  public String getRelStartTime() {
    // return null if not defined
    if (!isOverridedTime()) {
      return null;
    }
    return _relBeginLength.getText() + " " +
    (String) _relBeginUnits.getSelectedItem();

  }

  public void setRelStartTime(String newRelStartTime) {
  }

  public String getTimeStep() {
    return (String) _timeInterval.getSelectedItem();
  }
  public void setTimeStep(String timeStep) {
    _timeInterval.setSelectedItem(timeStep);
  }

  /**
   * In CWMS mode, the dialog looks up CWMS_HOME on the server and opens in its gridded data
   * directory with a prefix*.dss filter and single selection. That one chosen file then replaces
   * the whole list. Otherwise any number of *.dss files may be picked, and each one not already
   * listed is opened and added. Every path then ends with catalogFiles refreshing the available
   * time range.
   */
  private void browseAction() {
    boolean isCWMSGridSet = _cwmsGridSet.isSelected();
    Vector v = new Vector();
    v.addElement("*.dss");
    if (isCWMSGridSet) {
      String home = null;
      try {
        home = ClientApp.app().getAppServer().getServerProperty("CWMS_HOME");
      } catch( RemoteException ex) {
        System.out.println("browseAction: RMI error getting CWMS_HOME " + ex);
      }
      if (home != null) {
        // The directory comes from the griddedDataDirectory system property, and the lines below
        // normalize it to forward slashes with a leading and trailing slash, so dated\db\grid
        // becomes /dated/db/grid/.
        String griddDataDirectory = 
            System.getProperty("griddedDataDirectory", "/dated/db/grid");
        griddDataDirectory = griddDataDirectory.replace('\\', '/');
        String slash = "/";
        if (griddDataDirectory.charAt(0) != slash.charAt(0)) {
          griddDataDirectory = slash + griddDataDirectory;
        }
        if (griddDataDirectory.charAt(griddDataDirectory.length() - 1) != slash.charAt(0)) {
          griddDataDirectory = griddDataDirectory + slash;
        }
        _directory = home;
        _directory = _directory + "/" + griddDataDirectory;
        v.clear();
        String filter = (String) _fileNamePrefixCombo.getSelectedItem();
        // With no prefix selected or typed, the filter falls back to precip, giving precip*.dss.
        if (filter == null) {
          filter = "precip";
        }
        v.addElement(filter + "*.dss");
      } else {
        System.out.println("browseAction:No CWMS_HOME defined");
        _directory = null;
      }
    }
    // In non-CWMS mode _directory keeps whatever an earlier call left and falls back to the
    // workspace path only when it is null.
    if (_directory == null) {
      _directory = ClientApp.Workspace().getWorkspacePath();
    }

    RmiFileDialog dlg = new RmiFileDialog(ClientApp.frame(), true, _directory, v);
    dlg.setOpenTitle();
    dlg.setMultipleSelectionAllowed(!isCWMSGridSet);
    dlg.setVisible(true);
    if (dlg.isCanceled()) {
      return;
    }
    Identifier[] selected = dlg.getIdentifierList();
    if (selected == null || selected.length < 1) {
      return;
    }
    int nSelected = selected.length;
    // A CWMS grid set holds a single file, so the list is emptied before the chosen file is added.
    if (isCWMSGridSet) {
      ((RmaListModel) _fileList.getModel()).removeAllElements();
    }

    for (int i = 0; i < nSelected; i++) {
      String filename = selected[i].getPath();
      if (filename == null) {
        continue;
      }
      DssFileItem dssFileItem = new DssFileItem(filename);
      // contains uses DssFileItem.equals, so a path already listed, even as a wildcard expression
      // with the same text, is reported and skipped.
      if (((RmaListModel) _fileList.getModel()).contains(dssFileItem)) {
        // tell the user it's already there...
        JOptionPane.showMessageDialog(GridDataSelector.this, "File " +
            dssFileItem.path + " already in list.");
        continue;
      }

      if (!openDssEntry(dssFileItem)) {
        continue;
      }
    }
    // catalog all the files after adding them...
    catalogFiles();
  }

  /**
   * Builds the concrete file list for the catalog: wildcard items are expanded through the remote
   * file manager into directory/name paths, and plain items are used as they are. A remote failure
   * on one wildcard is logged and only that entry is skipped.
   */
  private void catalogFiles() {

    Vector v = new Vector(((RmaListModel) _fileList.getModel()).size());
    Enumeration e = ((RmaListModel) _fileList.getModel()).elements();
    RmiFileManager fileManager = 
        (RmiFileManager )ClientApp.app().getFileManager().getRemote();
    while (e.hasMoreElements()) {
      DssFileItem dssFileItem = (DssFileItem) e.nextElement();
      if (dssFileItem.wildcard) {
        // wildcard expression
        try {
          String directory = RMAIO.getDirectoryFromPath(dssFileItem.path);
          String expression = RMAIO.getFileFromPath(dssFileItem.path);
          String[] names = fileManager.list(directory, expression);
          if (names == null || names.length < 1) {
            continue;
          }
          // add all the files to the catalog list...
          for( int i=0; i<names.length; i++) {
            String pathname = directory + "/" + names[i];
            v.addElement(pathname);
          }
        } catch( RemoteException ex) {
          System.out.println("Rmi Error talking to RmiFileManager " + ex);
        }
        continue;
      }
      v.addElement(dssFileItem.path);
    }
    // The catalog times depend on the currently selected parts as well as the files, so this is
    // rerun after file changes and when the dialog is shown.
    showCatalogTimes(v);
  }

  /**
   * Expects a two-element start/end array from GridSet.getCatalogTimes. Each label is updated only
   * when its time is defined, so an undefined end leaves the previous end text showing.
   */
  private void showCatalogTimes(Vector files) {
    HecTime[] tw = GridSet.getCatalogTimes(getDSSPath(), files, _dataManager);
    if (tw == null || tw.length != 2) {
      return;
    }
    if (tw[0] != null && tw[0].isDefined()) {
      _filesStartTime.setText("" + tw[0]);
    }
    if (tw[1] == null) {
      return;
    }
    if (!tw[1].isDefined()) {
      return;
    }
    _filesEndTime.setText("" + tw[1]);

  }

  /**
   * Loads the pathnames of every file behind the entry (each match of a wildcard, or the single
   * path) and then appends the entry to the list. The append happens even when individual files
   * fail openDssFile's existence check.
   */
  private boolean openDssEntry(DssFileItem dssFileItem) {
    System.out.println("openDSSFile: dss file is " + dssFileItem);

    if (dssFileItem.wildcard) {
      // wildcard expression
      String[] names = getWildcardFiles(dssFileItem);
      // A null listing returns before the entry is added, so a wildcard whose directory cannot be
      // listed never appears in the list.
      if (names == null || names.length < 0) {
        return false;
      }
      String directory = RMAIO.getDirectoryFromPath(dssFileItem.path);
      for( int i=0; i<names.length; i++) {
        String pathname = directory + "/" + names[i];
        openDssFile(pathname);
      } 
    } else {
      openDssFile(dssFileItem.path);
    }

    // add the file to the list...
    ((RmaListModel) _fileList.getModel()).addElement(dssFileItem);

    return false;
  }

  /**
   * Checks that the DSS file exists on the server, then loads its
   * pathnames into the filter combo boxes and catalogs it.
   */

  private boolean openDssFile(String pathname) {
    System.out.println("openDSSFile: " + pathname);
    // first check if the DSS file actually exists on the server..
    if (_dataManager != null) {
      try {
        if (!_dataManager.doesDSSFileExist(pathname)) {
          // tell the user it doesn't exist...
          String name = _dataManager.cleanDSSFileName(pathname);
          JOptionPane.showMessageDialog(GridDataSelector.this, "The file " + name +
              "\ndoes not exist.",_programName, JOptionPane.WARNING_MESSAGE);
          return false;
        }
      } catch( RemoteException ex) {
        System.out.println("openDSSFile: rmi exception on doesDSSFileExist() " + ex);
        return false;
      }
    }
    // check for files to see what we can see...
    _dssIdentifier.setFileName(pathname);
    _dssIdentifier.setDSSPath(getDSSPath());
    fillFilterComboBoxes(true);

    catalogFile();
    return true;
  }

  /**
   * Searches the current file for pathnames matching the selected parts and time window, and
   * returns how many were found, or -1 when there is no manager or the search fails. When nothing
   * usable is found it tells the user why. With the override on, "usable" means at least one
   * pathname lies inside the window.
   */
  private int catalogFile() {
    if (_dataManager == null) {
      return -1;
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Vector v = null;
    try {
      buildSearchParts();
      _dssIdentifier.setDSSPath(getDSSPath());
      setTimeWindowFromFields();
      v = _dataManager.searchDSSPaths(_dssIdentifier);
    } catch( RemoteException ex) {
      System.out.println("catalogFile: rmi exception on searchDSSPaths() " + ex);
      return -1;
    }
    int nNamesAll = v.size();
    int nNamesSel = 0;
    if (nNamesAll < 0) {
      nNamesAll = 0;
    }
    // Counts pathnames inside the window. For example, 10 found with 0 inside leads to the "No
    // pathnames match the Time Window" message further down.
    if (_useTimePanelCheckBox.isSelected()) {
      for( int i=0; i<nNamesAll; i++) {
        if (isPathnameInTimeWindow(v.elementAt(i).toString())) {
          nNamesSel += 1;
        } 
      }
    } else {
      // without a time window no pathnames are filtered out
      nNamesSel = 1;
    }
    // Picks the message: no records at all (numberRecords gives 0, which is also what a failed
    // count leaves), pathnames found but none in the window, or no pathnames matching the parts.
    if (nNamesSel == 0) {
      int nRecs = 0;
      try {
        nRecs = _dataManager.numberRecords(_dssIdentifier.getFileName());
      } catch( RemoteException ex) {
        System.out.println("catalogFile: rmi exception on numberRecords() " + ex);
      }

      if (nRecs == 0) {
        JOptionPane.showMessageDialog(this, 
            "There are no records in the HEC-DSS File.", _programName,
            JOptionPane.INFORMATION_MESSAGE);
      } else if (nNamesAll > 0) {
        JOptionPane.showMessageDialog(
            GridDataSelector.this, "No pathnames match the Time Window given." ,_programName,
            JOptionPane.INFORMATION_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(
            GridDataSelector.this, "No pathnames match the search parameters given.",_programName,
            JOptionPane.INFORMATION_MESSAGE);
      }
    }
    setCursor(Cursor.getDefaultCursor());
    return nNamesAll;
  }

  /**
   * Runs when the user changes a part combo. It searches the current file for pathnames matching
   * all four current parts, then rebuilds each combo from the parts of the results. Each prior
   * selection is put back if it is still offered. Listeners are detached during the rebuild so
   * setModel and setSelectedItem do not re-enter this method.
   */
  private void filterChanged(Object comboBox) {
    if (comboBox == _aPartCombo) {
      // update coordinate system when aPart changes...
      Object aPart = _aPartCombo.getSelectedItem();
      // Selecting SHG or HRAP as the grid type selects the same coordinate system, which fires
      // CoordinateSystemListener and replaces _ci.
      if ("SHG".equals(aPart) || "HRAP".equals(aPart)) {
        _coordinateSysCombo.setSelectedItem(aPart);
      } 
    }

    Object selItem = null;
    RmaJComboBox nonEmptyComboBox = ((RmaJComboBox) comboBox);

    selItem = nonEmptyComboBox.getSelectedItem();

    String aPart = (String) _aPartCombo.getSelectedItem();
    String bPart = (String) _bPartCombo.getSelectedItem();
    String cPart = (String) _cPartCombo.getSelectedItem();
    String fPart = (String) _fPartCombo.getSelectedItem();
    String selAPart = aPart;
    String selBPart = bPart;
    String selCPart = cPart;
    String selFPart = fPart;
    // A blank or " " part becomes the wildcard "*". For example, A=SHG, B=" ", C=PRECIP and
    // F=[Empty] searches with SHG, *, PRECIP, *, *, "".
    if (aPart == null || aPart.equals(" ")) {
      selAPart = "*";
    }
    if (bPart == null || bPart.equals(" ")) {
      selBPart = "*";
    }
    if (cPart == null || cPart.equals(" ")) {
      selCPart = "*";
    }
    if (fPart == null || fPart.equals(" ")) {
      selFPart = "*";
    }
    if (EMPTY.equals(fPart)) {
      selFPart = "";
    }

    Vector v = null;
    try {
      // D and E are always "*", since the grid time parts are never filtered here.
      v = _dataManager.searchDSSPaths(_dssIdentifier, selAPart, selBPart, selCPart, "*", "*", selFPart);
    } catch( RemoteException ex) {
      System.out.println("Error searching DSS Paths  " + ex);
      ex.printStackTrace();
      return;
    }
    removeFilterListeners();

    RmaListModel aPartModel = new RmaListModel(true);
    RmaListModel bPartModel = new RmaListModel(true);
    RmaListModel cPartModel = new RmaListModel(true);
    RmaListModel fPartModel = new RmaListModel(true);
    DSSPathname dssPathname = new DSSPathname();
    // add all of the returned items to the lists...,
    for (int i = 0; i < v.size(); i++) {
      dssPathname.setPathname((String) v.get(i));
      addUnique(aPartModel, dssPathname.aPart());
      addUnique(bPartModel, dssPathname.bPart());
      addUnique(cPartModel, dssPathname.cPart());
      addUnique(fPartModel, dssPathname.fPart());
    }
    // Every model gets a " " entry at index 0 meaning "any", and the F model also gets EMPTY at
    // index 1 for an empty F part.
    aPartModel.insertElementAt(" ", 0);
    bPartModel.insertElementAt(" ", 0);
    cPartModel.insertElementAt(" ", 0);
    fPartModel.insertElementAt(" ", 0);
    fPartModel.insertElementAt(EMPTY, 1);

    _aPartCombo.setModel(aPartModel);
    _bPartCombo.setModel(bPartModel);
    _cPartCombo.setModel(cPartModel);
    _fPartCombo.setModel(fPartModel);

    if (selItem != null) {
      // The changed combo's selection is handed to addItemExclusive on its new model before the
      // prior selections are restored.
      nonEmptyComboBox.addItemExclusive((String) selItem);
    }
    if (((RmaListModel) _aPartCombo.getModel()).contains(aPart)) {
      _aPartCombo.setSelectedItem(aPart);
    }

    if (((RmaListModel) _bPartCombo.getModel()).contains(bPart)) {
      _bPartCombo.setSelectedItem(bPart);
    }

    if (((RmaListModel) _cPartCombo.getModel()).contains(cPart)) {
      _cPartCombo.setSelectedItem(cPart);
    }

    if (((RmaListModel) _fPartCombo.getModel()).contains(fPart)) {
      _fPartCombo.setSelectedItem(fPart);
    }

    addFilterListeners();

  }

  private void addUnique(RmaListModel m, String s) {
    if (!m.contains(s)) {
      m.addElement(s);
    }
  }

  /**
   * Refills the part combos from the file currently in _dssIdentifier, adding its new pathnames to
   * those gathered from earlier files. When changeSelection is true, the current selections are
   * saved first and restored afterwards, with index 0 (" ") used where nothing was selected. When
   * the file list is empty, everything is cleared and left with no selection.
   */
  protected void fillFilterComboBoxes(boolean changeSelection) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Object aPartSel = null;
    Object bPartSel = null;
    Object cPartSel = null;
    Object fPartSel = null;

    if (changeSelection) {
      aPartSel = _aPartCombo.getSelectedItem();
      bPartSel = _bPartCombo.getSelectedItem();
      cPartSel = _cPartCombo.getSelectedItem();
      fPartSel = _fPartCombo.getSelectedItem();
    }

    removeFilterListeners();

    // make sure selection list isn't empty
    if (((RmaListModel) _fileList.getModel()).size() < 1) {
      _aPartCombo.removeAllItems();
      _bPartCombo.removeAllItems();
      _cPartCombo.removeAllItems();
      _fPartCombo.removeAllItems();
      _pathnameList.clear();
      _dssPathnameList.clear();
    } 

    Vector v = null;
    try {
      setTimeWindowFromFields();
      // The time window is applied first, so only pathnames the DSS manager matches against the
      // window reach the combos.
      v = _dataManager.searchDSSPaths(_dssIdentifier, "");
    } catch( RemoteException ex) {
      System.out.println("Error searching DSS Paths  " + ex);
      ex.printStackTrace();
    }
    int n = 0;
    if (v != null) {
      n = v.size();
    } 
    String line;
    int nSelectedLines = 0;
    for (int i = 0; i < n; i++) {
      line = v.elementAt(i).toString();

      DSSPathname dssPathname = new DSSPathname(line);
      // Pathnames already seen in an earlier file are not added again, so the parallel lists stay
      // aligned and free of repeated strings.
      if (!_pathnameList.contains(line)) {
        _pathnameList.add(line);
        _dssPathnameList.add(dssPathname);
      }
      nSelectedLines += 1;
    }
    // Parts come from every pathname gathered so far, not just this file's; then " " is put at
    // index 0 of each combo as the "any" choice.
    addFilterItems(_dssPathnameList);
    ((RmaListModel) _aPartCombo.getModel()).insertElementAt(" ", 0);
    ((RmaListModel) _bPartCombo.getModel()).insertElementAt(" ", 0);
    ((RmaListModel) _cPartCombo.getModel()).insertElementAt(" ", 0);
    ((RmaListModel) _fPartCombo.getModel()).insertElementAt(" ", 0);

    if (((RmaListModel) _fileList.getModel()).size() < 1) {
      _aPartCombo.setSelectedIndex(-1);
      _bPartCombo.setSelectedIndex(-1);
      _cPartCombo.setSelectedIndex(-1);
      _fPartCombo.setSelectedIndex(-1);
    } else {
      if (changeSelection) {
        if (aPartSel != null) {
          _aPartCombo.setSelectedItem(aPartSel);
        } else {
          _aPartCombo.setSelectedIndex(0);
        }
        if (bPartSel != null) {
          _bPartCombo.setSelectedItem(bPartSel);
        } else {
          _bPartCombo.setSelectedIndex(0);
        }
        if (cPartSel != null) {
          _cPartCombo.setSelectedItem(cPartSel);
        } else {
          _cPartCombo.setSelectedIndex(0);
        }
        if (fPartSel != null) {
          _fPartCombo.setSelectedItem(fPartSel);
        } else {
          _fPartCombo.setSelectedIndex(0);
        }
      }
    }
    addFilterListeners();
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Adds the A, B, C and F parts of each pathname through addItemExclusive, skipping null entries.
   */
  private void addFilterItems(Vector pathnames) {
    int size = pathnames.size();
    for (int i = 0; i < size; i++) {
      DSSPathname dssPathname = (DSSPathname) pathnames.get(i);
      if (dssPathname == null) {
        continue;
      }
      _aPartCombo.addItemExclusive(dssPathname.aPart());
      _bPartCombo.addItemExclusive(dssPathname.bPart());
      _cPartCombo.addItemExclusive(dssPathname.cPart());
      _fPartCombo.addItemExclusive(dssPathname.fPart());
    }
  }

  /**
   * Asks the workspace for its DSS file manager over RMI and returns null after logging when the
   * call fails.
   */
  private DSSManager createDataManager() {
    RmiWorkspace workspace = ClientApp.Workspace().getData();

    try {
      DSSManager manager = (DSSManager) workspace.getDSSFileManager().getRemote();
      return manager;
    } catch( java.rmi.RemoteException ex) {
      System.out.println("getDSSFileManager:Error getting DSS File Manager from Workspace  " + ex);
    } 
    return null;
  }

  public CoordinateInfo getCoordinateInfo() {
    return _ci;
  }

  /**
   * setCoordinateType changes the combo, which can fire CoordinateSystemListener and build a new
   * _ci. Assigning ci afterwards makes the caller's object win; with the steps swapped, the
   * listener would overwrite it.
   */
  public void setCoordinateInfo(CoordinateInfo ci) {
    setCoordinateType(ci);
    _ci = ci;
  }

  /**
   * Splits a pathname and selects its A, B, C and F parts in the combos; D and E are ignored. A
   * path that parses into fewer than six parts leaves the missing entries null.
   */
  public void setDSSPath(String path) {
    if (path == null) {
      return;
    }
    Vector v = DSSPathname.parseDssPath(path);
    if (v == null) {
      return;
    }
    v.trimToSize();
    String[] parts = new String[6];
    v.copyInto(parts);
    _aPartCombo.setSelectedItem(parts[0]);
    _bPartCombo.setSelectedItem(parts[1]);
    _cPartCombo.setSelectedItem(parts[2]);
    _fPartCombo.setSelectedItem(parts[5]);
  }

  /**
   * Must mirror addFilterListeners exactly. Swing keeps duplicate registrations, so an add without
   * a matching remove would run filterChanged or updateParamId twice per change.
   */
  private void removeFilterListeners() {
    _aPartCombo.removeActionListener(_al);
    _bPartCombo.removeActionListener(_al);
    _cPartCombo.removeActionListener(_al);
    _cPartCombo.removeActionListener(_paramIdListener);
    _fPartCombo.removeActionListener(_al);
  }

  private void addFilterListeners() {
    _aPartCombo.addActionListener(_al);
    _bPartCombo.addActionListener(_al);
    _cPartCombo.addActionListener(_al);
    _cPartCombo.addActionListener(_paramIdListener);
    _fPartCombo.addActionListener(_al);
  }


  /**
   * Builds "/A/B/C///F/" from the combos, with D and E always empty. A null, blank or " " part
   * writes nothing, as does EMPTY for F. For example, A=SHG, B=BASIN, C=PRECIP and F=[Empty] gives
   * "/SHG/BASIN/PRECIP////".
   */
  public String getDSSPath() {
    // DSS "/a.part/b.part/c.part/d.part(start date)/e.part/f.part/"
    StringBuffer sb = new StringBuffer("/");
    String aPart = (String) _aPartCombo.getSelectedItem();
    if (aPart == null || aPart.trim().length() == 0) {
      sb.append("");
    } else {
      sb.append(aPart);
    }
    sb.append("/");

    String bPart = (String) _bPartCombo.getSelectedItem();
    if (bPart == null || bPart.trim().length() == 0) {
      sb.append("");
    } else {
      sb.append(bPart);
    }
    sb.append("/");

    String cPart = (String) _cPartCombo.getSelectedItem();
    if (cPart == null || cPart.trim().length() == 0) {
      sb.append("");
    } else {
      sb.append(cPart);
    }
    sb.append("/");
    sb.append("/");
    sb.append("/");

    String fPart = (String) _fPartCombo.getSelectedItem();
    if (EMPTY.equals(fPart)) {
      fPart = ""; 
    }

    if (fPart == null || fPart.trim().length() == 0) {
      sb.append("");
    } else {
      sb.append(fPart);
    }
    sb.append("/");
    System.out.println("dssPath is " + sb);
    return sb.toString();
  }

  /**
   * Six-part search pattern in which any null or blank part, including the " " placeholder,
   * becomes "*", and D and E are always "*". Unlike getDSSPath and filterChanged, an EMPTY F part
   * is kept as its literal text.
   */
  private String[] buildSearchParts() {
    String[] parts = new String[6];
    String aPart = (String) _aPartCombo.getSelectedItem();
    if (aPart == null || aPart.trim().length() == 0) {
      parts[0] = "*";
    } else {
      parts[0] = new String(aPart);
    }
    String bPart = (String) _bPartCombo.getSelectedItem();
    if (bPart == null || bPart.trim().length() == 0) {
      parts[1] = "*";
    } else {
      parts[1] = new String(bPart);
    }
    String cPart = (String) _cPartCombo.getSelectedItem();
    if (cPart == null || cPart.trim().length() == 0) {
      parts[2] = "*";
    } else {
      parts[2] = new String(cPart);
    }
    parts[3] = "*";
    parts[4] = "*";
    String fPart = (String) _fPartCombo.getSelectedItem();
    if (fPart == null || fPart.trim().length() == 0) {
      parts[5] = "*";
    } else {
      parts[5] = new String(fPart);
    }
    System.out.print("dssPath is ");
    for (int i = 0; i < parts.length; i++) {
      System.out.print(parts[i] + " ");
    }
    System.out.println("");
    return parts;
  }

  private void noOp() {
  }


  /**
   * A window end is defined only when both its date and time fields hold text. The window is
   * passed to _dssIdentifier only when both ends are defined; otherwise the identifier's window is
   * cleared with nulls, so a half-filled window does not filter searches.
   */
  private void setTimeWindowFromFields() {

    if (_beginDate.getText().length() < 1 || beginTime.getText().length() < 1) {
      _beginTime.setUndefined();
    } else {
      _beginTime.set(_beginDate.getText(), beginTime.getText());
    }

    if (_endDate.getText().length() < 1 || endTime.getText().length() < 1) {
      _endTime.setUndefined();
    } else {
      _endTime.set(_endDate.getText(), endTime.getText());
    }

    if (_beginTime.isDefined() && _endTime.isDefined()) {
      _dssIdentifier.setTimeWindow(_beginTime, _endTime);
    } else {
      _dssIdentifier.setTimeWindow(null, null);
    }
  }

  /**
   * Reads the row's start from the D part and its end from the E part, each as "date:time" split
   * at the first colon. A row is rejected when its start is before the window start, or when both
   * ends are defined and its end is after the window end. Any undefined end on either side passes
   * that check.
   */
  private boolean isPathnameInTimeWindow(String pathname) {
    if (pathname == null || pathname.length() < 1) {
      return false;
    }
    if (_beginTime == null && _endTime == null) {
      return true;
    }
    if (!_beginTime.isDefined() && !_endTime.isDefined()) {
      return true;
    }
    // D and E sit at indexes 3 and 4 of the parsed six-part path.
    String[] parts = DSSPathname.parseDssPath(pathname).toArray(new String[6]);
    String start = parts[3];
    String end = parts[4];
    if (start != null && start.length() > 0) {
      int ndx = start.indexOf(':');
      if (ndx > -1) {
        String date = start.substring(0, ndx);
        String time = start.substring(ndx+1);
        _rowBeginTime.set(date, time);
      } else {
        // Set Undefined...
        _rowBeginTime.setUndefined();
      }
    }
    if (end != null && end.length() > 0) {
      int ndx = end.indexOf(':');
      if (ndx > -1) {
        String date = end.substring(0, ndx);
        String time = end.substring(ndx+1);
        _rowEndTime.set(date, time);
      } else {
        _rowEndTime.setUndefined();
      }
    }
    if (_beginTime.isDefined() && _rowBeginTime.isDefined()) {
      if (!_rowBeginTime.greaterThanEqualTo(_beginTime)) {
        return false;
      }
    }
    if (!_endTime.isDefined() || !_rowEndTime.isDefined()) {
      return true;
    }
    if (_rowEndTime.lessThanEqualTo(_endTime)) {
      return true;
    }
    return false;
  }

  /**
   * Looks up a label such as "6 Hours" and returns 21600000; null or any label not in _intervals
   * gives 0.
   */
  private long intervalToMillis(String interval) {
    if (interval == null) {
      return 0;
    }
    for (int i = 0; i < _intervals.length; i++) {
      if (interval.equals(_intervals[i])) {
        return  _millis[i];
      }
    }
    return 0;
  }

  /**
   * Clicks whatever default button the root pane holds (OK here), so Enter goes through the same
   * validation as a mouse click.
   */
  protected void enterPressed() {
    JButton defButton = getRootPane().getDefaultButton();
    if (defButton != null) {
      defButton.doClick(0);
    }
  }

  /**
   * Clicking Cancel reuses CancelListener, which marks the dialog canceled and hides it.
   */
  public void escapePressed() {
    _cancelButton.doClick(0);
  }

  /**
   * check to make sure required fields have been filled in..
   */
  private boolean validateSelection() {

    // Checks run in order and stop at the first failure: a non-empty file list, then A, B, C and F
    // selections, then scale limits when they are on, then the time window. An F of "" is accepted
    // only when "" is itself an entry in the F combo.
    RmaListModel listModel = (RmaListModel) _fileList.getModel();
    String aPart = (String) _aPartCombo.getSelectedItem();
    String bPart = (String) _bPartCombo.getSelectedItem();
    String cPart = (String) _cPartCombo.getSelectedItem();
    String fPart = (String) _fPartCombo.getSelectedItem();
    // check to make sure it isn't empty...
    if (listModel.size() < 1) {
      JOptionPane.showMessageDialog(this, "File list can not be empty" );
      _fileList.requestFocus();
      return false;
    }

    if (aPart == null || aPart.equals("") || bPart == null ||
        bPart.equals("") || cPart == null || cPart.equals("") ||
        fPart == null || 
        (fPart.equals("") && ((DefaultComboBoxModel) _fPartCombo.getModel()).getIndexOf("") == -1)) {
      JOptionPane.showMessageDialog(this, "Path name selections can not be empty");
      return false;
    }
    // An undefined field value is treated as no entry. Equal minimum and maximum pass, since only
    // minimum greater than maximum is rejected.
    if (_useMinMaxPanelCheckBox.isSelected()) {
      if (_maxDataVal.getValueUndefined() == Double.NEGATIVE_INFINITY) {
        JOptionPane.showMessageDialog(this, "Please Enter a maximum data value");
        return false;
      } else if (_minDataVal.getValueUndefined() == Double.NEGATIVE_INFINITY) {
        JOptionPane.showMessageDialog(this, "Please Enter a minimum data value");
        return false;
      } else if (_minDataVal.getValue() > _maxDataVal.getValue()) {
        JOptionPane.showMessageDialog(this, "Minimum data value must be less than Maximum data value");
        return false;
      }

    }
    return validateTimeWindow();
  }

  /**
   * Rejects an absolute window whose end is strictly before its start; equal times pass. In the
   * relative branch the start time is computed and printed but never rejected, so that branch
   * always returns true.
   */
  private boolean validateTimeWindow() {
    HecTime start = null;
    HecTime end = null;
    if (isAbsoluteTimeWindow()) {
      start = getStartTime();
      end = getEndTime();
      if (end.lessThan(start)) {
        JOptionPane.showMessageDialog(this, "Start time must be before end time");
        _beginDate.requestFocus();
        return false;
      }
    } else {
      String starter = getRelStartTime();
      System.out.println("relStart is " + starter);
      relativeStartTime(starter);
    }
    return true;
  }

  /**
   * Turns "count unit" into now minus that amount, so "3 Day" gives the current time less three
   * days through GregorianCalendar.add(DATE, -3). Blank input, or a count that does not parse as
   * an integer, yields the current time.
   */
  private HecTime relativeStartTime(String starter) {
    HecTime time = new HecTime();
    if (starter == null || starter.trim().length() <= 0) {
      time.setCurrent();
      return time;
    }
    String paramString = RMAIO.getParam(starter, " ");
    String valueString = RMAIO.getType(starter, " ");
    int value = 0;
    try {
      value = Integer.parseInt(valueString);
      GregorianCalendar cal = new GregorianCalendar();
      cal.add(calendarField(paramString), -value);
      time.setTimeInMillis(cal.getTime().getTime());
    } catch (NumberFormatException nfe) {
      time.setCurrent();
    }
    return time;
  }

  /**
   * Maps the unit names in relTimeType case-insensitively to calendar fields; HOUR, when passed to
   * add, shifts by hours. Any other name gives -1.
   */
  private int calendarField(String paramString) {
    if (paramString.equalsIgnoreCase("Hour")) {
      return GregorianCalendar.HOUR;
    }
    if (paramString.equalsIgnoreCase("Day")) {
      return GregorianCalendar.DATE;
    }
    if (paramString.equalsIgnoreCase("Month")) {
      return GregorianCalendar.MONTH;
    }
    if (paramString.equalsIgnoreCase("Year")) {
      return GregorianCalendar.YEAR;
    }
    return -1;
  }

  /**
   * Resets to defaults: no files or parts, override off, "1 Hour", blank time fields, absolute
   * mode and empty catalog labels. The coordinate system becomes XY with "Custom" selected;
   * CoordinateSystemListener keeps an XY _ci unchanged because it copies only polar stereographic
   * and Albers settings. Scale limits become 0 to 50 for the current parameter, with the limits
   * checkbox left on. set() calls this first so its toggles start from known states.
   */
  @Override
  public void clearForm() {
    ((RmaListModel) _fileList.getModel()).removeAllElements();
    _useTimePanelCheckBox.setSelected(false);
    _aPartCombo.removeAllItems();
    _bPartCombo.removeAllItems();
    _cPartCombo.removeAllItems();
    _fPartCombo.removeAllItems();
    _timeInterval.setSelectedItem("1 Hour");

    _beginDate.setText("");
    _endDate.setText("");
    beginTime.setText("");
    endTime.setText("");
    _relBeginLength.setText("");
    _relBeginUnits.setSelectedIndex(0);
    _absTimeRadio.doClick(0);
    _filesStartTime.setText("");
    _filesEndTime.setText("");
    _ci = new XYCoordinateInfo();
    _coordinateSysCombo.setSelectedItem("Custom");
    // set minmax value to default for param
    int pt = 1;
    if (_paramId == Parameter.PARAMID_PRECIP) {
      pt = 2;
    }
    _maxDataVal.setValue(new ParamDouble(50, _paramId, pt, 0));
    _minDataVal.setValue(new ParamDouble(0, _paramId, pt, 0));
    if (!_useMinMaxPanelCheckBox.isSelected()) {
      _useMinMaxPanelCheckBox.doClick(0);
    }

  }

  /**
   * Showing the dialog first refreshes the available time range for whatever files were set
   * beforehand. For a modal dialog, super.setVisible(true) then blocks until OK or Cancel hides
   * it.
   */
  @Override
  public void setVisible(boolean vis) {
    if (vis) {
      catalogFiles();
    }
    super.setVisible(vis);
  }

  private void setMinMaxEnabled(boolean isEnabled) {
    _maxDataVal.setEnabled(isEnabled);
    _minDataVal.setEnabled(isEnabled);

  }
  /**
   * The radios are disabled too, so neither window mode can be switched while the override is off.
   */
  private void setTimeFieldsEnabled(boolean isEnabled) {
    _beginDate.setEnabled(isEnabled);
    _endDate.setEnabled(isEnabled);
    beginTime.setEnabled(isEnabled);
    endTime.setEnabled(isEnabled);
    _relBeginLength.setEnabled(isEnabled);
    _relBeginUnits.setEnabled(isEnabled);
    _relTimeRadio.setEnabled(isEnabled);
    _absTimeRadio.setEnabled(isEnabled);
  }



  /**
   * Does nothing unless the dialog is showing. A canceled edit leaves _ci untouched; otherwise the
   * edited info goes through setCoordinateInfo so the combo and _ci agree.
   */
  public void displayCoordinateDialog() {
    if (!isVisible()) {
      return;
    }
    CoordinateTransformDialog ctd = new CoordinateTransformDialog(this, true, 1);
    ctd.setCoordinateInfo(_ci);
    ctd.setVisible(true);
    if (ctd.wasCanceled()) {
      return;
    }
    setCoordinateInfo(ctd.getCoordinateInfo());
  }

  /**
   * SHG Albers and HRAP polar stereographic info select their presets; any other info, including
   * non-preset Albers or polar stereographic, selects Custom; null clears the selection.
   */
  protected void setCoordinateType(CoordinateInfo ci) {
    if (ci == null) {
      _coordinateSysCombo.setSelectedIndex(-1);
    } else if (ci instanceof AlbersCoordinateInfo) {
      if (((AlbersCoordinateInfo) ci).isShg()) {
        _coordinateSysCombo.setSelectedItem("SHG");
      } else {
        _coordinateSysCombo.setSelectedItem("Custom");
      }
    } else if (ci instanceof PolarStereographicCoordinateInfo) {
      if (((PolarStereographicCoordinateInfo)
          ci).isHrap()) {
        _coordinateSysCombo.setSelectedItem("HRAP");
      } else {
        _coordinateSysCombo.setSelectedItem("Custom");
      }
    } else {
      _coordinateSysCombo.setSelectedItem("Custom");
    }

  }

  /**
   * Fills the dialog from an existing grid set for editing. The order matters: files load
   * pathnames before setDSSPath selects parts from them, and updateParamId runs after the C part
   * is set. Toggles use doClick only when the state must change, so their listeners run exactly
   * once.
   */
  public void set(GridDataManager gm) {
    clearForm();
    if (gm == null) {
      return;
    }
    setFileList(gm.getFileList());
    setDSSPath(gm.getDSSPath());
    setCoordinateInfo(gm.getCoordinateInfo());
    if (gm.isUndefinedTimeWindow()) {
      setStartTime(null);
      setEndTime(null);
    } else {
      setStartTime(gm.getStartTime());
      setEndTime(gm.getEndTime());
    }

    boolean state = gm.isInstantaneous();
    if (_instantaneousCheck.isSelected() != state) {
      _instantaneousCheck.doClick(0);
    }
    setTimeStep(gm.getTimeStep());
    setTitle("Edit Grid Set " + gm.getName());

    updateParamId();
    // set display scale limits if overridden
    if (gm.isMinMaxOverridden()) {
      _useMinMaxPanelCheckBox.setSelected(true);
      setMinMaxEnabled(true);
      // update min and max values displayed...
      int pt = 1;
      if (_paramId == Parameter.PARAMID_PRECIP) {
        pt = 2;
      }
      _maxDataVal.setValue(new ParamDouble(gm.getMaximumValue(),_paramId,pt, 3));
      _minDataVal.setValue(new ParamDouble(gm.getMinimumValue(),_paramId,pt, 3));
    } else if (_useMinMaxPanelCheckBox.isSelected()) {
      _useMinMaxPanelCheckBox.doClick(0);
    }
    // set grid files names to cwms grid set naming convention...
    state = gm.isCWMSGridSet();
    if (_cwmsGridSet.isSelected() != state) {
      _cwmsGridSet.doClick(0);
      _fileNamePrefixCombo.setSelectedItem(gm.getCWMSFIlePrefix());
    }
  }

  /**
   * Opens the wildcard editor, prefilled when s is given. On OK it adds a new wildcard entry and
   * loads every matching file. catalogFile then reports on the last file loaded, since
   * _dssIdentifier still names it, and catalogFiles refreshes the overall time range.
   */
  protected void wildCardAction(String s) {
    WildcardFileSelector wild = new WildcardFileSelector(this, true);
    if (s != null) {
      wild.setSelection(s);
    }
    wild.setVisible(true);
    if (wild.isCanceled()) {
      return;
    }
    String wildcard = wild.getSelection();
    DssFileItem dssFileItem = new DssFileItem(wildcard);
    dssFileItem.wildcard = true;
    openDssEntry(dssFileItem);
    catalogFile();
    catalogFiles();
    System.out.println("Wildcard is " + wildcard);


  }

  /**
   * Lists the file names in the entry's directory that match its expression, and returns null when
   * the RMI call fails. Callers prepend the directory and "/" to each name.
   */
  private String[] getWildcardFiles(DssFileItem dssFileItem) {
    RmiFileManager fileManager = 
        (RmiFileManager )ClientApp.app().getFileManager().getRemote();
    String[] fullPaths = null;
    try {
      String directory = RMAIO.getDirectoryFromPath(dssFileItem.path);
      String expression = RMAIO.getFileFromPath(dssFileItem.path);
      fullPaths = fileManager.list(directory, expression);
    } catch( java.rmi.RemoteException ex) {
      System.out.println("getWildcardFiles: RMI error with RmiFileManager " + ex);
    }
    return fullPaths;
  }


  /**
   * CWMS mode hides Remove, relabels the browse button "Select File", forces the time override off
   * and disables it, and enables the prefix controls. Leaving CWMS mode reverses all of these
   * except the override selection itself.
   */
  public void cmwsGridSetAction() {
    boolean isCWMSGridSet = _cwmsGridSet.isSelected();
    _removeButton.setVisible(!isCWMSGridSet);
    _browseButton.setText(isCWMSGridSet ? SELECT_FILE_LABEL : ADD_FILES_LABEL);

    if(isCWMSGridSet) {
      // doClick rather than setSelected, so UseTimePanelListener also disables the time fields.
      if(_useTimePanelCheckBox.isSelected())
        _useTimePanelCheckBox.doClick(0);
    } 
    _useTimePanelCheckBox.setEnabled(!isCWMSGridSet);
    _fileNamePrefixCombo.setEnabled(isCWMSGridSet);
    _fileNamePrefixLabel.setEnabled(isCWMSGridSet);
  }

  public boolean isCWMSGridSet() {
    return _cwmsGridSet.isSelected();
  }

  /**
   * Adds any prefixes in the GRID_UTIL_FILE_PREFIXES property, split on commas, spaces or
   * semicolons, after the defaults; for example, "qpf; qpe" gives precip, airtemp, snow, qpf and
   * qpe. Repeats are not removed.
   */
  protected String[] getFilePrefixes() {
    String prefixList = System.getProperty("GRID_UTIL_FILE_PREFIXES");
    if (prefixList == null) {
      return _filePrefixes;
    }
    StringTokenizer st = new StringTokenizer(prefixList, ", ;");
    List l = new ArrayList();
    l.addAll(Arrays.asList(_filePrefixes));
    while (st.hasMoreTokens()) {
      l.add(st.nextToken());
    }
    return (String[]) l.toArray(new String[l.size()]);
  }

  public boolean isInstantaneous() {
    return _instantaneousCheck.isSelected();
  }
  /**
   * The combo is editable, so this may return text the user typed rather than a listed prefix.
   */
  public String getCWMSFilePrefix() {
    return (String) _fileNamePrefixCombo.getSelectedItem();
  }

    class EscapeListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        escapePressed();
      }
    }
    class EnterListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        enterPressed();
      }
    }
    class CwmsGridSetListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        cmwsGridSetAction();
      }
    }
    class WildCardListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        wildCardAction(null);
      }
    }
    class BrowseListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        browseAction();
      }
    }
    /**
     * Leaves the dialog open on a failed check. Only a passing validation clears _canceled before
     * hiding, which lets a modal caller's setVisible(true) return.
     */
    class OkListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	if (!validateSelection()) {
	  return;
        }
        _canceled = false;
	setVisible(false);
      }
    }
    class CancelListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
        _canceled = true;
	setVisible(false);
      }
    }
    /**
     * Enables Remove for any non-empty selection; only RemoveListener disables it again.
     */
    class FileSelectionListener implements ListSelectionListener {
      public void valueChanged(ListSelectionEvent evt) {
	int index = _fileList.getMinSelectionIndex();
	if (index == -1) {
	  return;
	}
	Object selected = _fileList.getModel().getElementAt(index);
	if (selected == null) {
	  return;
	}
	_removeButton.setEnabled(true);
      }
    }
    /**
     * On release of a popup trigger or a plain right-button click, shows a one-item menu naming
     * the file part of the selected entry's path. The menu follows the current selection, not the
     * row under the mouse.
     */
    class FileListMouseListener implements MouseListener {
      public void mouseReleased(MouseEvent e) {
	if (!(e.isPopupTrigger() ||
	    (e.getModifiers() == InputEvent.BUTTON3_MASK))) {
          return;
        }

	Object[] selectedValues = _fileList.getSelectedValues();
	if (selectedValues == null || selectedValues.length < 1) {
	  return;
	}
	Object selected = selectedValues[0];
	DssFileItem dssFileItem = (DssFileItem) selected;

	if (dssFileItem == null) {
	  return;
        }

	JPopupMenu popup = new JPopupMenu("Pathname Types");
	JMenuItem item = new JMenuItem(RMAIO.getFileFromPath(dssFileItem.path));
	popup.add(item);
	popup.show(_fileList, e.getX(), e.getY());
      }
      public void mouseExited(MouseEvent e)  { noOp(); }
      public void mouseClicked(MouseEvent e) { noOp(); }
      public void mouseEntered(MouseEvent e) { noOp(); }
      public void mousePressed(MouseEvent e) {}
    }
    /**
     * Removes the selected entries from the list only; the part combos and gathered pathname lists
     * keep what those files contributed.
     */
    class RemoveListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	Object[] selected = _fileList.getSelectedValues();
	if (selected == null) {
	  return;
	}
	int size = selected.length;
	for (int i = 0; i < size; i++) {
          ((RmaListModel) _fileList.getModel()).removeElement(selected[i]);
	}
	_removeButton.setEnabled(false);
      }
    }
    class FilterListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	filterChanged(evt.getSource());
      }
    }
    class ParamIdListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	updateParamId();

      }
    }
    /**
     * Shows every pathname the current identifier matches, with the count appended to the dialog
     * title, after applying the time window fields.
     */
    class PathnameListListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	Vector v = null;
	try {
	  setTimeWindowFromFields();
	  v = _dataManager.searchDSSPaths(_dssIdentifier, " ");
	} catch (RemoteException ex) {
	  System.out.println("Error searching DSS Paths  " + ex);
	  return;
	}
	if (v == null) {
	  return;
	}
	DefaultListModel listModel = new DefaultListModel();
	int size = v.size();
	for (int i = 0; i < size; i++) {
	  String pathname = v.elementAt(i).toString();
	  listModel.addElement(pathname);
	}
	RmaJListDialog dlg = new RmaJListDialog(GridDataSelector.this);
	dlg.setList(listModel);
	dlg.setTitle(dlg.getTitle() + " " + size);
	dlg.setVisible(true);

      }
    }
    /**
     * For a selected wildcard entry, reopens the wildcard editor with its expression, and the
     * result is added as a new entry. For a plain file, asks the application to show the file.
     */
    class FileListHeaderListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	Object[] selectedValues = _fileList.getSelectedValues();
	if (selectedValues == null || selectedValues.length < 1) {
	  return;
	}
	Object selected = selectedValues[0];
	if (selected == null) {
	  return;
	}
	DssFileItem dssFileItem = (DssFileItem) selected;
	if (dssFileItem.wildcard) {
	  // edit the wildcard and resubmit...
	  wildCardAction(dssFileItem.path);
	  return;
	}

	ClientApp.app().showFile(dssFileItem.path);


      }
    }
    class UseTimePanelListener implements ActionListener {
      public void actionPerformed(ActionEvent evt)
      {
	setTimeFieldsEnabled(_useTimePanelCheckBox.isSelected());
      }
    }
    class UseMinMaxPanelListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {

	setMinMaxEnabled(_useMinMaxPanelCheckBox.isSelected());
      }
    }
    /**
     * Rebuilds _ci from the combo index: a fresh SHG Albers for 0 and a fresh HRAP polar
     * stereographic for 1. For Custom or no selection, a polar stereographic or Albers _ci is
     * copied into a new object with the same settings, and any other kind is kept as it is. Item
     * events arrive for both deselection and selection, so this body runs for each.
     */
    class CoordinateSystemListener implements ItemListener {
      public void itemStateChanged(ItemEvent evt) {

	int i = _coordinateSysCombo.getSelectedIndex();
	switch (i) {
	  case 0:
	    _ci = new AlbersCoordinateInfo(AlbersCoordinateInfo.SHG);
	    break;
	  case 1:
	    _ci = new PolarStereographicCoordinateInfo(
		PolarStereographicCoordinateInfo.HRAP);
	    break;
	  default:
	    PolarStereographicCoordinateInfo ps;
	    if (_ci instanceof PolarStereographicCoordinateInfo) {
	      ps = (PolarStereographicCoordinateInfo) _ci;
	      _ci = new PolarStereographicCoordinateInfo(
		  ps.getLatitude(), ps.getLongitude(),
		  ps.getSlatitude(), ps.getSlongitude(),
		  ps.xLength, ps.yLength, ps.TrueNorthRotation);
	    } else if (_ci instanceof AlbersCoordinateInfo) {
	      AlbersCoordinateInfo albers;
	      albers = (AlbersCoordinateInfo) _ci;
	      _ci = new AlbersCoordinateInfo(
		  albers.getUpperLeftLatitude(), albers.getUpperLeftLongitude(),
		  albers.TrueNorthRotation);
	    }
	}
	// only a custom coordinate system can be edited
	_coordinateSystemButton.setEnabled(i == 2);
      }
    }
    /**
     * The action command is the card name, ABSOLUTE or RELATIVE, so the clicked radio shows its
     * matching card.
     */
    class TimeModeListener implements ActionListener {
      public void actionPerformed(ActionEvent evt)
      {
	((CardLayout) _cardPanel.getLayout()).show(_cardPanel, evt.getActionCommand());
      }
    }
    class CoordinateSystemEditListener implements ActionListener {
      public void actionPerformed(ActionEvent evt) {
	displayCoordinateDialog();
      }
    }
}
