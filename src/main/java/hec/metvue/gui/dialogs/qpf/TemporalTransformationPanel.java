/*
 * Builds and drives the temporal transformation form. It lists the input TINs of the single active
 * read provider, the output identifiers they would produce at the chosen output interval and data
 * type, and a per-interval pattern editor with its hyetograph. Edits go into the shared settings
 * and into the current transformation set, which maps each input interval to a pattern name.
 * Handlers run a fixed refresh chain of data types, pattern table, output identifiers and
 * hyetograph. The inner pattern panel, table model and hyetograph call back into the
 * package-private members here.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.gui.MoverDialog;
import hec.heclib.dss.DssDataType;
import hec.metvue.gui.dialogs.filesavers.provider.ProviderWriteSettingsSelectionPanel;
import hec.metvue.gui.dialogs.hyetograph.HyetographPanel;
import hec.metvue.gui.dialogs.patterns.PatternPanel;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TemporalTransformationPanel extends JPanel implements PropertyChangeListener
{
    // <editor-fold defaultstate="collapsed" desc="Fields">
    private ITemporalTransformationManager _temporalTransformPatternManager;
    /**
     * Store of user defined patterns that MyPatternPanel lists and createEmptyPattern adds to;
     * null with the no-argument constructor.
     */
    IPatternManager _patternManager = null;
    private ITINProviderManager _providerManager;
    /**
     * Settings written by most handlers: set name, output interval, output data type, alternating
     * flag, start and end dates; null with the no-argument constructor.
     */
    ITemporalTINTransformationSettings _settings;
    private IMapPanel _mapPanel;
    /**
     * Created with the field so it exists before initComponents constructs MyPatternPanel, whose
     * constructor installs it.
     */
    final MyPatternTableModel _patternTableModel = new MyPatternTableModel(this);
    private final TinDescriptorTableModel _inputDescriptorTableModel = new TinDescriptorTableModel();
    private final TinDescriptorTableModel _outputDescriptorTableModel = new TinDescriptorTableModel();
    /**
     * Read once in the constructor for the dates and output identifiers; getAllIntervals asks the
     * provider again instead of using it.
     */
    private List<ITINIdentifier> _inputTinIdentifiers;
    /**
     * Its time zone is set from the map panel in the constructor, before initComponents formats
     * the start and end fields.
     */
    private final DateFormat _df = new SimpleDateFormat("dd MMM yyyy HH:mm");
    /**
     * Filled on first use by getPossibleIntervals.
     */
    private List<IntervalChoice> _possibleIntervals = new ArrayList<IntervalChoice>();
    /**
     * Null until the last step of the constructor, so handlers fired while building skip marking
     * the dialog modified.
     */
    TemporalTINTransformationDialog _parent;
    private JComboBox<DssDataType> _dataTypeCombo;
    private JButton _deleteTransformationSetButton;
    private JTextField _endTimeField;
    private HyetographPanel _hyetographPanel;
    private JTable _inputTinDescriptorTable;
    private JTextField _mapPanelNameField;
    private JButton _newTransformationIntervalButton;
    private JButton _newTransformationSetButton;
    private JComboBox _outputIntervalCombo;
    private JTable _outputTinDescriptorTable;
    PatternPanel _patternPanel;
    private ProviderWriteSettingsSelectionPanel _providerSelectionPanel;
    private JButton _resetTransformationSetButton;
    private JTextField _startTimeField;
    private JComboBox<String> _transformationSetCombo;
    private JCheckBox jCheckBox1;
    /**
     * Items are IntervalChoice objects; the selected one is the input interval whose pattern is
     * being edited.
     */
    JComboBox<IntervalChoice> jComboBoxTemporalDistributionInterval;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelTemporalDistributionInterval;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanelDisaggregationOptions;
    private JPanel jPanelTemporalDistribution;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    /**
     * Cache for getAvailableIntervals, shared by every instance.
     */
    private static String[] _intervals;
    /**
     * True while updateDataTypes rebuilds the data type list, so the events it fires do not start
     * a nested rebuild.
     */
    private boolean _updatingDataTypes;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public TemporalTransformationPanel()
    {
        // Builds the form with no settings, providers, pattern store or map panel; initComponents
        // then skips the map panel name and the set selection, and the start and end fields show
        // the current time.
        _temporalTransformPatternManager = new hec.metvue.gui.prefs.c.TemporalTransformationManager(null);
        initComponents();
    }

    public TemporalTransformationPanel(final TemporalTINTransformationDialog parent, ITemporalTINTransformationSettings settings,
                                       ITemporalTransformationManager patternManager,
                                       IPatternManager intervalManager,
                                       ITINProviderManager providerManager, IMapPanel mapPanel,
                                       final boolean exportMode)
    {
        // Needs a non-null map panel, and the time zone must be set before initComponents formats
        // the start and end times.
        _df.setTimeZone(mapPanel.getMapPanelSettings().getTimeZoneForDisplay());
        _settings = settings;
        _temporalTransformPatternManager = patternManager;
        _patternManager = intervalManager;
        _providerManager = providerManager;
        _mapPanel = mapPanel;
        // Without a provider manager the input table is empty and _inputTinIdentifiers stays null,
        // which getStartDate, getEndDate and getOutputIdentifiers treat as having no inputs.
        if (_providerManager != null)
        {
            _inputTinIdentifiers = getInputTinIdentifiers();
            _inputDescriptorTableModel.setIds(_inputTinIdentifiers);
        }
        else
        {
            _inputDescriptorTableModel.setIds(new ArrayList<ITINIdentifier>());
        }
        // The span runs from the first identifier's start to the last one's end in the order
        // getInputTinIdentifiers sorted them; with no inputs both are the current time.
        _settings.setStartDate(getStartDate());
        _settings.setEndDate(getEndDate());
        // Every manager, the map panel and the settings must already be assigned, because
        // initComponents hands them to the subpanels and selects the stored set name.
        initComponents();
        // Output identifiers need the provider selection panel that initComponents creates.
        updateOutputDescriptors();
        // Restores the alternating flag and output interval into the controls, then fills the data
        // type list.
        loadSettings();
        // The pattern editor and hyetograph are built in every case but shown only in export mode.
        jPanelTemporalDistribution.setVisible(exportMode);
        // Listeners are attached after loading, so property changes fired during setup are not
        // handled by propertyChange.
        addListeners();
        _parent = parent;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Methods">
    private void addListeners()
    {
        // propertyChange handles writeProviderSettingsChanged from the provider panel and
        // SelectedPatternChanged from the pattern panel.
        _providerSelectionPanel.addPropertyChangeListener(this);
        _patternPanel.addPropertyChangeListener(this);
    }

    private void loadSettings()
    {
        jCheckBox1.setSelected(_settings.isAlternating());
        // A stored name found in the list fires the combo's action listener and so runs
        // outputIntervalChanged; an unknown name is rejected by the non-editable combo and the
        // first interval stays selected.
        _outputIntervalCombo.setSelectedItem(_settings.getOutputTimeIntervalName());
        // Fills the data type combo, which initComponents leaves empty.
        updateDataTypes();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

	jPanelDisaggregationOptions = new javax.swing.JPanel();
	jPanel4 = new javax.swing.JPanel();
	jLabel3 = new javax.swing.JLabel();
	jLabel4 = new javax.swing.JLabel();
	_mapPanelNameField = new javax.swing.JTextField();
	jLabel5 = new javax.swing.JLabel();
	_startTimeField = new javax.swing.JTextField();
	_endTimeField = new javax.swing.JTextField();
	jPanel5 = new javax.swing.JPanel();
	jLabel1 = new javax.swing.JLabel();
	_outputIntervalCombo = new javax.swing.JComboBox();
	_providerSelectionPanel = new ProviderWriteSettingsSelectionPanel(_providerManager, _mapPanel);
	jLabel6 = new javax.swing.JLabel();
	_dataTypeCombo = new javax.swing.JComboBox();
	jSplitPane1 = new javax.swing.JSplitPane();
	jPanelTemporalDistribution = new javax.swing.JPanel();
	// The hyetograph and the pattern panel keep a reference to this panel and call back into its
	// package-private members.
	_hyetographPanel = new MyHyetographPanel(this);
	jPanel1 = new javax.swing.JPanel();
	_patternPanel = new MyPatternPanel(this, _patternManager, null, false);
	jCheckBox1 = new javax.swing.JCheckBox();
	jLabelTemporalDistributionInterval = new javax.swing.JLabel();
	jComboBoxTemporalDistributionInterval = new javax.swing.JComboBox();
	jLabel2 = new javax.swing.JLabel();
	_transformationSetCombo = new javax.swing.JComboBox();
	_newTransformationSetButton = new javax.swing.JButton();
	_deleteTransformationSetButton = new javax.swing.JButton();
	_newTransformationIntervalButton = new javax.swing.JButton();
	_resetTransformationSetButton = new javax.swing.JButton();
	jSplitPane2 = new javax.swing.JSplitPane();
	jPanel3 = new javax.swing.JPanel();
	jScrollPane2 = new javax.swing.JScrollPane();
	_inputTinDescriptorTable = new javax.swing.JTable();
	jPanel2 = new javax.swing.JPanel();
	jScrollPane3 = new javax.swing.JScrollPane();
	_outputTinDescriptorTable = new javax.swing.JTable();

	setPreferredSize(new java.awt.Dimension(1000, 800));

	jPanelDisaggregationOptions.setBorder(javax.swing.BorderFactory.createTitledBorder("Transformation Options"));

	jLabel3.setText("Source Map Panel:");

	jLabel4.setText("Start Time:");

	_mapPanelNameField.setEditable(false);
	_mapPanelNameField.setText("Map Panel 1");

	jLabel5.setText("End Time:");

	// In the full constructor _inputTinIdentifiers is read before this, so both fields show the
	// input span.
	_startTimeField.setText(_df.format(getStartDate()));
	_startTimeField.setEnabled(false);

	_endTimeField.setText(_df.format(getEndDate()));
	_endTimeField.setEnabled(false);

	javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
	jPanel4.setLayout(jPanel4Layout);
	jPanel4Layout.setHorizontalGroup(
	    jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel4Layout.createSequentialGroup()
		.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(jLabel3)
		    .addComponent(jLabel4))
		.addGap(8, 8, 8)
		.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel4Layout.createSequentialGroup()
			.addComponent(_startTimeField, javax.swing.GroupLayout.PREFERRED_SIZE, 165, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(jLabel5)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(_endTimeField, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
		    .addComponent(_mapPanelNameField))));
	jPanel4Layout.setVerticalGroup(
	    jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel4Layout.createSequentialGroup()
		.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabel3)
		    .addComponent(_mapPanelNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabel4)
		    .addComponent(jLabel5)
		    .addComponent(_startTimeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(_endTimeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))));

	// Replaces the default text with the map panel's name when a map panel is present.
	if (_mapPanel != null)
	{
	    _mapPanelNameField.setText(_mapPanel.getMapPanelName());
	}

	_startTimeField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
	_endTimeField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

	jLabel1.setText("Output Interval:");

	// outputIntervalChanged parses the selected name back into an Interval.
	_outputIntervalCombo.setModel(new javax.swing.DefaultComboBoxModel(getAvailableIntervals()));
	_outputIntervalCombo.setToolTipText("<html>This defines the interval to use for generating hyetographs.</html>");
	_outputIntervalCombo.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		outputIntervalChanged(evt);
	    }
	});

	jLabel6.setText("Output Data Type:");

	// The combo has no items yet, so the non-editable combo rejects this selection;
	// updateDataTypes fills it and chooses the selection later.
	_dataTypeCombo.setSelectedItem(DssDataType.PER_CUM);
	_dataTypeCombo.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		dataTypeChanged(evt);
	    }
	});

	javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
	jPanel5.setLayout(jPanel5Layout);
	jPanel5Layout.setHorizontalGroup(
	    jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
	    .addGroup(jPanel5Layout.createSequentialGroup()
		.addGap(0, 0, 0)
		.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addGroup(jPanel5Layout.createSequentialGroup()
			.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(_outputIntervalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addGap(18, 18, 18)
			.addComponent(jLabel6)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(_dataTypeCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		    .addComponent(_providerSelectionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE))));
	jPanel5Layout.setVerticalGroup(
	    jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanel5Layout.createSequentialGroup()
		.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabel1)
		    .addComponent(_outputIntervalCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(jLabel6)
		    .addComponent(_dataTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(_providerSelectionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addGap(0, 0, 0)));

	javax.swing.GroupLayout jPanelDisaggregationOptionsLayout = new javax.swing.GroupLayout(jPanelDisaggregationOptions);
	jPanelDisaggregationOptions.setLayout(jPanelDisaggregationOptionsLayout);
	jPanelDisaggregationOptionsLayout.setHorizontalGroup(
	    jPanelDisaggregationOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanelDisaggregationOptionsLayout.createSequentialGroup()
		.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)));
	jPanelDisaggregationOptionsLayout.setVerticalGroup(
	    jPanelDisaggregationOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanelDisaggregationOptionsLayout.createSequentialGroup()
		.addGroup(jPanelDisaggregationOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addGap(3, 3, 3)));

	jSplitPane1.setDividerLocation(250);
	jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
	jSplitPane1.setResizeWeight(0.5);

	jPanelTemporalDistribution.setBorder(javax.swing.BorderFactory.createTitledBorder("Temporal Transformation"));

	javax.swing.GroupLayout _hyetographPanelLayout = new javax.swing.GroupLayout(_hyetographPanel);
	_hyetographPanel.setLayout(_hyetographPanelLayout);
	_hyetographPanelLayout.setHorizontalGroup(
	    _hyetographPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGap(0, 540, Short.MAX_VALUE)
	);
	_hyetographPanelLayout.setVerticalGroup(
	    _hyetographPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGap(0, 0, Short.MAX_VALUE)
	);

	jCheckBox1.setText("Perform Alternating Disaggregation");
	jCheckBox1.setToolTipText("<html>Alternates pattern in subsequent time intervals<br>Useful when trying to concentrate mass between time steps</html>");
	jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		alternatingChanged(evt);
	    }
	});

	jLabelTemporalDistributionInterval.setText("Input Interval:");

	// Fill interval list with the custom pattern intervals and the intervals of the input tin identifiers
	final Set<IntervalChoice> allIntervals = getAllIntervals();
	// The new model selects the first interval in TreeSet order, and the action listener is
	// attached only afterwards, so no intervalChanged runs for it.
	jComboBoxTemporalDistributionInterval.setModel(new javax.swing.DefaultComboBoxModel(allIntervals.toArray(new IntervalChoice[allIntervals.size()])));
	jComboBoxTemporalDistributionInterval.setToolTipText("<html>This defines the interval to use for generating hyetographs.</html>");
	jComboBoxTemporalDistributionInterval.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		intervalChanged(evt);
	    }
	});

	jLabel2.setText("Transformation Set:");

	// One entry per set name, in the manager's key order.
	_transformationSetCombo.setModel(new javax.swing.DefaultComboBoxModel(_temporalTransformPatternManager.keySet().toArray()));
	_transformationSetCombo.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		transformationSetChanged(evt);
	    }
	});

	_newTransformationSetButton.setText("New Set");
	_newTransformationSetButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		newSetClicked(evt);
	    }
	});

	_deleteTransformationSetButton.setText("Delete");
	_deleteTransformationSetButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		deleteSetClicked(evt);
	    }
	});

	_newTransformationIntervalButton.setText("Add...");
	_newTransformationIntervalButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		editAdditionalIntervals(evt);
	    }
	});

	_resetTransformationSetButton.setText("Reset");
	_resetTransformationSetButton.setToolTipText("<html>This resets pattern for this time interval to default (uniform), and removes it from the list.<br>\nIf the interval is an existing input time interval, then it will not be removed from the list</html>");
	_resetTransformationSetButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		resetIntervalClicked(evt);
	    }
	});

	javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	jPanel1Layout.setHorizontalGroup(
	    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(jLabelTemporalDistributionInterval)
		    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 106, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(jComboBoxTemporalDistributionInterval, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		    .addComponent(_transformationSetCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(_newTransformationSetButton)
		    .addComponent(_newTransformationIntervalButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(_deleteTransformationSetButton, javax.swing.GroupLayout.Alignment.TRAILING)
		    .addComponent(_resetTransformationSetButton, javax.swing.GroupLayout.Alignment.TRAILING)))
	    .addComponent(_patternPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
	    .addGroup(jPanel1Layout.createSequentialGroup()
		.addComponent(jCheckBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 195, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addGap(0, 0, Short.MAX_VALUE)));
	jPanel1Layout.setVerticalGroup(
	    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabel2)
		    .addComponent(_transformationSetCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(_deleteTransformationSetButton)
		    .addComponent(_newTransformationSetButton))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabelTemporalDistributionInterval)
		    .addComponent(jComboBoxTemporalDistributionInterval, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(_resetTransformationSetButton)
		    .addComponent(_newTransformationIntervalButton))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jCheckBox1)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(_patternPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)));

	if (_settings != null)
	{
	    // The listener is already attached, so selecting the stored set name runs
	    // transformationSetChanged during construction, which relists the intervals and reloads
	    // the pattern table through the panels created above.
	    _transformationSetCombo.setSelectedItem(_settings.getPatternName());
	}

	javax.swing.GroupLayout jPanelTemporalDistributionLayout = new javax.swing.GroupLayout(jPanelTemporalDistribution);
	jPanelTemporalDistribution.setLayout(jPanelTemporalDistributionLayout);
	jPanelTemporalDistributionLayout.setHorizontalGroup(
	    jPanelTemporalDistributionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(jPanelTemporalDistributionLayout.createSequentialGroup()
		.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		.addComponent(_hyetographPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);
	jPanelTemporalDistributionLayout.setVerticalGroup(
	    jPanelTemporalDistributionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    .addComponent(_hyetographPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	);

	jSplitPane1.setRightComponent(jPanelTemporalDistribution);

	jSplitPane2.setDividerLocation(500);
	jSplitPane2.setResizeWeight(0.5);
	jSplitPane2.setPreferredSize(new java.awt.Dimension(1000, 50));

	jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Input TINs"));

	_inputTinDescriptorTable.setModel(new javax.swing.table.DefaultTableModel(
	    new Object [][] {
		{"/SHG/MARFC/PRECIP/01Dec2016:0000/01Dec2016:0600/QPF/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0600/01Dec2016:1200/QPF/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:1200/01Dec2016:1800/QPF/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:1800/01Dec2016:2400/QPF/"}
	    },
	    new String [] {
		"TIN Identifier"
	    }
	));
	jScrollPane2.setViewportView(_inputTinDescriptorTable);

	// Replaces the table model set just above, so the table shows the identifiers given to
	// _inputDescriptorTableModel.
	_inputTinDescriptorTable.setModel(_inputDescriptorTableModel);

	javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
	jPanel3.setLayout(jPanel3Layout);
	jPanel3Layout.setHorizontalGroup(
	    jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jScrollPane2)
	);
	jPanel3Layout.setVerticalGroup(
	    jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE)
	);

	jSplitPane2.setLeftComponent(jPanel3);

	jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Output TINs"));

	_outputTinDescriptorTable.setModel(new javax.swing.table.DefaultTableModel(
	    new Object [][] {
		{"/SHG/MARFC/PRECIP/01Dec2016:0000/01Dec2016:0100/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0100/01Dec2016:0200/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0200/01Dec2016:0300/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0300/01Dec2016:0400/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0400/01Dec2016:0500/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0500/01Dec2016:0600/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0600/01Dec2016:0700/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0700/01Dec2016:0800/QPF_6hr_to_1hr/"},
		{"/SHG/MARFC/PRECIP/01Dec2016:0800/01Dec2016:0900/QPF_6hr_to_1hr/"}
	    },
	    new String [] {
		"TIN Identifier"
	    }
	));
	jScrollPane3.setViewportView(_outputTinDescriptorTable);

	// The same replacement for the output table, which updateOutputDescriptors fills.
	_outputTinDescriptorTable.setModel(_outputDescriptorTableModel);

	javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
	jPanel2.setLayout(jPanel2Layout);
	jPanel2Layout.setHorizontalGroup(
	    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jScrollPane3, javax.swing.GroupLayout.Alignment.TRAILING)
	);
	jPanel2Layout.setVerticalGroup(
	    jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
	);

	jSplitPane2.setRightComponent(jPanel2);

	jSplitPane1.setLeftComponent(jSplitPane2);

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
	    .addComponent(jPanelDisaggregationOptions, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	);
	layout.setVerticalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
		.addComponent(jPanelDisaggregationOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 719, Short.MAX_VALUE))
	);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Parses the selected name, stores its length in milliseconds, then refreshes everything that
     * depends on the output interval: the valid data types, and the pattern table, whose length is
     * the input interval divided by the output interval. The output identifiers and the hyetograph
     * follow. A name that does not parse is logged, and the settings stay unchanged; logging needs
     * a map panel.
     */
    final void outputIntervalChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_outputIntervalChanged
    {//GEN-HEADEREND:event_outputIntervalChanged
        try
        {
            final Interval intervalStr = new Interval((String) _outputIntervalCombo.getSelectedItem());
            _settings.setOutputTimeInterval(intervalStr.getMillis());
            updateDataTypes();
            refreshPatternTable();
            updateOutputDescriptors();
            updateHyetograph();
            if (_parent != null)
            {
                _parent.setModified(true);
            }
        }
        catch (DataSetIllegalArgumentException e)
        {
            MetVueLogger.log(TemporalTransformationPanel.class.getName(), _mapPanel.getMapPanelSettings().getDescriptiveName(), Level.SEVERE,
                             "Unable to parse interval: " + _outputIntervalCombo.getSelectedItem(), e);
        }
    }//GEN-LAST:event_outputIntervalChanged

    private void editAdditionalIntervals(java.awt.event.ActionEvent evt)//GEN-FIRST:event_editAdditionalIntervals
    {//GEN-HEADEREND:event_editAdditionalIntervals
        // The mover dialog gets the fixed interval choices together with the intervals currently
        // listed.
        final MoverDialog moverDialog = new MoverDialog((JDialog) null, true, "Select additional time intervals to edit...");
        moverDialog.setData(getPossibleIntervals(), new ArrayList<Object>(getAllIntervals()));
        moverDialog.setVisible(true);
        // Intervals already listed are left alone, and each newly chosen one is added to the
        // current set with the Uniform pattern. Intervals dropped in the dialog are not removed
        // here.
        final Set<IntervalChoice> origIntervals = getAllIntervals();
        for (Object selected : moverDialog.getSelectedObjects())
        {
            IntervalChoice selInterval = (IntervalChoice) selected;
            if (!origIntervals.contains(selInterval))
            {
                getCurrentPattern().addCustomPattern(selInterval.getMillis(), "Uniform");
            }
        }
        final NavigableSet<IntervalChoice> allIntervals = getAllIntervals();
        // A fresh model is built and its first interval selected, which fires intervalChanged.
        jComboBoxTemporalDistributionInterval.setModel(new DefaultComboBoxModel(allIntervals.toArray(new IntervalChoice[allIntervals.size()])));
        jComboBoxTemporalDistributionInterval.setSelectedIndex(0);
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_editAdditionalIntervals

    private List<IntervalChoice> getPossibleIntervals()
    {
        if (_possibleIntervals.isEmpty())
        {
            // Values are minutes: 15 minutes, then 1, 3, 6, 12 and 24 hours.
            _possibleIntervals.add(new IntervalChoice(this, 15));
            _possibleIntervals.add(new IntervalChoice(this, 60));
            _possibleIntervals.add(new IntervalChoice(this, 60 * 3));
            _possibleIntervals.add(new IntervalChoice(this, 60 * 6));
            _possibleIntervals.add(new IntervalChoice(this, 60 * 12));
            _possibleIntervals.add(new IntervalChoice(this, 60 * 24));
        }
        return _possibleIntervals;
    }

    final void resetIntervalClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_resetIntervalClicked
    {//GEN-HEADEREND:event_resetIntervalClicked
        final int resetConfirmed = JOptionPane.showConfirmDialog(this, "Reset " + jComboBoxTemporalDistributionInterval.getSelectedItem()
                                                                       + " to uniform and remove from list?", "Confirm Change", JOptionPane.OK_CANCEL_OPTION);
        // 0 is JOptionPane.OK_OPTION. Clearing removes the set's entry for this interval, and
        // refreshIntervals lists the interval again only if an input TIN has that timespan.
        if (resetConfirmed == 0)
        {
            final long selectedInterval = ((IntervalChoice) jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis();
            getCurrentPattern().clearCustomPattern(selectedInterval);
            refreshIntervals();
        }
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_resetIntervalClicked

    final void newSetClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_newSetClicked
    {//GEN-HEADEREND:event_newSetClicked
        String setName = JOptionPane.showInputDialog(this, "New Transformation Set Name", "New Transformation Set");
        // dialog cancelled
        if (setName == null)
        {
            return;
        }
        // A name already in the manager is refused, so put never overwrites an existing set.
        if (_temporalTransformPatternManager.containsKey(setName))
        {
            JOptionPane.showMessageDialog(this, setName + " already exists!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        _temporalTransformPatternManager.put(setName, new ITemporalTransformationPattern.Basic(setName));
        // The settings name is updated before the combo selection, so transformationSetChanged,
        // fired by setSelectedItem, stores the same name.
        _settings.setPatternName(setName);
        _transformationSetCombo.setModel(new DefaultComboBoxModel(_temporalTransformPatternManager.keySet().toArray()));
        _transformationSetCombo.setSelectedItem(_settings.getPatternName());
        refreshIntervals();
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_newSetClicked

    final void deleteSetClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_deleteSetClicked
    {//GEN-HEADEREND:event_deleteSetClicked
        // check for default selected
        if ("Default Transformation Pattern".equals(_transformationSetCombo.getSelectedItem().toString()))
        {
            JOptionPane.showMessageDialog(this, "Cannot delete default pattern", "Delete error!", JOptionPane.ERROR_MESSAGE);
            return;
        }
        //confirm
        final int deleteConfirmed = JOptionPane.showConfirmDialog(this, "WARNING: Other map panels may depend on this transformation set.\nDelete " + _settings
                                                                                                                                                         .getPatternName()
                                                                       + "?", "Confirm Delete", JOptionPane.OK_CANCEL_OPTION);
        if (deleteConfirmed == 0)
        {
            // After removal the selection falls back to the default set, which must still be among
            // the manager's keys for the combo to accept it.
            _temporalTransformPatternManager.remove(_settings.getPatternName());
            _settings.setPatternName("Default Transformation Pattern");
            _transformationSetCombo.setModel(new DefaultComboBoxModel(_temporalTransformPatternManager.keySet().toArray()));
            _transformationSetCombo.setSelectedItem(_settings.getPatternName());
            refreshIntervals();
        }
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_deleteSetClicked

    final void transformationSetChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_transformationSetChanged
    {//GEN-HEADEREND:event_transformationSetChanged
        // Stores the chosen set name, relists its intervals (which also locks or unlocks the
        // controls for the default set) and reloads the pattern table.
        _settings.setPatternName((String) _transformationSetCombo.getSelectedItem());
        refreshIntervals();
        refreshPatternTable();
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_transformationSetChanged

    final void intervalChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_intervalChanged
    {//GEN-HEADEREND:event_intervalChanged
        // The selection can be null, for example while the interval model is empty.
        if (jComboBoxTemporalDistributionInterval.getSelectedItem() == null)
        {
            return;
        }
        final String patternNameForInterval = getCurrentPattern().getPatternNameForInterval(getSelectedIntervalMillis());
        // Selects in the pattern panel the name the current set stores for this interval.
        _patternPanel.setSelectedPattern(patternNameForInterval);
    }//GEN-LAST:event_intervalChanged

    final void alternatingChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_alternatingChanged
    {//GEN-HEADEREND:event_alternatingChanged
        // Only the settings flag and the hyetograph are refreshed.
        _settings.setAlternating(jCheckBox1.isSelected());
        updateHyetograph();
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_alternatingChanged

    final void dataTypeChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_dataTypeChanged
    {//GEN-HEADEREND:event_dataTypeChanged
        // getItemAt gives null when nothing is selected. The rebuild below adds and removes items,
        // which can fire this handler again; the guard in updateDataTypes stops the nested
        // rebuild, and the outer rebuild writes the final choice to the settings.
        _settings.setOutputDataType((DssDataType) _dataTypeCombo.getItemAt(_dataTypeCombo.getSelectedIndex()));
        updateDataTypes();
        updateOutputDescriptors();
        if (_parent != null)
        {
            _parent.setModified(true);
        }
    }//GEN-LAST:event_dataTypeChanged

    final Long getSelectedIntervalMillis()
    {
        // Requires a selected interval, because there is no null check here.
        return ((IntervalChoice) jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis();
    }

    final boolean isDefaultPatternSelected()
    {
        // Requires a selected set; the default set is identified only by its name.
        return "Default Transformation Pattern".equals(_transformationSetCombo.getSelectedItem().toString());
    }

    private void updateControlsEnabled()
    {
        // Every control that edits the set is disabled while the default set is selected.
        final boolean enabled = !isDefaultPatternSelected();
        _deleteTransformationSetButton.setEnabled(enabled);
        jComboBoxTemporalDistributionInterval.setEnabled(enabled);
        _resetTransformationSetButton.setEnabled(enabled);
        _newTransformationIntervalButton.setEnabled(enabled);
        jCheckBox1.setEnabled(enabled);
        _patternPanel.setEnabled(enabled);
    }

    private void refreshPatternTable()
    {
        // Runs MyPatternPanel's table update; for a built-in name this reloads the computed
        // distribution and fires SelectedPatternChanged.
        _patternPanel.updateTableBasedOnComboBoxAction(false, false);
    }

    final ITemporalTransformationPattern getCurrentPattern()
    {
        // Falls back to the built-in uniform pattern when there is no manager, no settings, or the
        // stored set name is missing from the manager.
        if ((_temporalTransformPatternManager != null) && (_settings != null) && (_temporalTransformPatternManager.get(_settings.getPatternName()) != null))
        {
            return _temporalTransformPatternManager.get(_settings.getPatternName());
        }
        else
        {
            return ITemporalTransformationPattern.getDefaultPattern(ITemporalTransformationPattern.DefaultPattern.Uniform);
        }
    }

    /**
     * Custom intervals are stored in milliseconds and divided by 60000 before being passed to IntervalChoice.
     * For example, 21,600,000 ms gives 360. The timespan of every input TIN is added the same way.
     * The TreeSet merges equal intervals.
     */
    private NavigableSet<IntervalChoice> getAllIntervals()
    {
        final NavigableSet<IntervalChoice> allIntervals = new TreeSet<IntervalChoice>();
        final Set<Long> intervalsWithCustom = getCurrentPattern().getIntervalsWithCustom();
        for (Long interval : intervalsWithCustom)
        {
            allIntervals.add(new IntervalChoice(this, interval.intValue() / 60000));
        }
        // add any list of input intervals
        for (ITINIdentifier id : getInputTinIdentifiers())
        {
            allIntervals.add(new IntervalChoice(this, (int) id.getTinTimespan().getTimeSpanInMs() / 60000));
        }
        return allIntervals;
    }

    private void refreshIntervals()
    {
        final NavigableSet<IntervalChoice> intervalsWithCustom = getAllIntervals();
        // The existing model is emptied and refilled rather than replaced, so the listener stays
        // attached while the selection passes through null.
        final DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) jComboBoxTemporalDistributionInterval.getModel();
        comboBoxModel.removeAllElements();
        for (IntervalChoice interval : intervalsWithCustom)
        {
            comboBoxModel.addElement(interval);
        }
        jComboBoxTemporalDistributionInterval.setSelectedItem(0);
        ((MyPatternPanel) _patternPanel).refresh();
        updateControlsEnabled();
    }

    private List<ITINIdentifier> getInputTinIdentifiers()
    {
        // Only a single active read provider is used: its identifiers are sorted in place and
        // returned. With none or several active providers, the result is the immutable
        // Collections.EMPTY_LIST, so callers must not add to it.
        if (_providerManager == null)
        {
            return new ArrayList<ITINIdentifier>();
        }

        final List<ITINProviderReadSettings> readSettingsList = _providerManager.getActiveReadSettingsProviders();
        if (readSettingsList.size() == 1)
        {
            final List<ITINIdentifier> identifiers = readSettingsList.get(0).getResultantDataObjects();
            Collections.sort(identifiers);
            return identifiers;
        }

        return Collections.EMPTY_LIST;
    }

    hec.metvue.base.tin.util.TinWriteObject getWriteSettings()
    {
        // Write target chosen in the provider selection panel.
        return _providerSelectionPanel.getWriteObject();
    }

    /**
     * Returns the available intervals of {@link Interval#getAvailableIntervals()}
     * without its first entry.
     *
     * @return Array of interval names.
     */
    public static String[] getAvailableIntervals()
    {
        // Built on the first call and cached; for example, if Interval lists seven names, the
        // result holds the last six in order.
        if (_intervals == null)
        {
            _intervals = new String[Interval.getAvailableIntervals().length - 1];
            for (int i = 1, j = 0; i < Interval.getAvailableIntervals().length; i++, j++)
            {
                _intervals[j] = Interval.getAvailableIntervals()[i];
            }
        }
        return _intervals;
    }

    private List<ITINIdentifier> getOutputIdentifiers()
    {
        final hec.metvue.base.tin.util.TinWriteObject writeObject = _providerSelectionPanel.getWriteObject();
        // Needs at least one input TIN and a write target; otherwise the output table is empty.
        if ((_inputTinIdentifiers != null) && !_inputTinIdentifiers.isEmpty() && (writeObject != null))
        {
            // Output steps span from the first input's start to the last input's end at the output
            // interval. The first input identifier is passed along, and the final flag is true
            // only for instantaneous output values.
            return ITemporalTINTransformationSettings.getOutputIdentifiers(_inputTinIdentifiers.get(0).getTinTimespan().getStartDate(),
                                                                           _inputTinIdentifiers.get(_inputTinIdentifiers.size() - 1).getTinTimespan().getEndDate(),
                                                                           _settings.getOutputTimeInterval(), writeObject.writeSettings, _inputTinIdentifiers.get(0), null,
                                                                           DssDataType.INST_VAL.equals(_settings.getOutputDataType()));
        }
        else
        {
            return new ArrayList<ITINIdentifier>();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("writeProviderSettingsChanged".equals(evt.getPropertyName()))
        {
            // A changed write target only changes the output identifiers.
            updateOutputDescriptors();
        }
        else if ("SelectedPatternChanged".equals(evt.getPropertyName()))
        {
            // A built-in pattern name cannot be deleted from the pattern panel.
            _patternPanel.setDeleteButtonEnabled(!isBuiltInPattern());
            // Records the newly selected pattern name for the selected input interval in the
            // current set, then redraws.
            getCurrentPattern().addCustomPattern(((IntervalChoice) jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis(), (String) evt.getNewValue());
            updateHyetograph();
        }
    }

    final List<Double> getCurrentDistribution()
    {
        if ((IntervalChoice) jComboBoxTemporalDistributionInterval.getSelectedItem() == null)
        {
            // With no interval selected, the list is empty, and MyHyetographPanel.getPoints
            // answers it with an empty outline.
            return new ArrayList<Double>();
        }
        // Output steps in one input interval: a 6 hour input (21,600,000 ms) with 1 hour output
        // (3,600,000 ms) gives 6. An output interval longer than the input gives 0 by integer
        // division, which is raised to 1 below.
        int numIntervals = (int) ((int) ((IntervalChoice) jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis() / _settings.getOutputTimeInterval());
        if (numIntervals <= 0)
        {
            numIntervals = 1;
        }

        final boolean builtInPattern = isBuiltInPattern();

        // The default set is checked first, so it draws uniform whatever pattern name is shown.
        if (isDefaultPatternSelected())
        // default transformation, return uniform.
        {
            return ITemporalTransformationPattern.getDefaultDistribution(ITemporalTransformationPattern.DefaultPattern.Uniform, numIntervals, false);
        }
        // built in pattern, use its default distribution
        else if (builtInPattern)
        {
            // The displayed name is turned back into its DefaultPattern constant.
            return ITemporalTransformationPattern.getDefaultDistribution(ITemporalTransformationPattern.DefaultPattern.valueOf(_patternPanel.jComboBoxPatternName
                    .getSelectedItem()
                    .toString()),
                                                                         numIntervals, false);
        }
        else
        {
            // A user pattern is resampled to numIntervals values through getSmoothedPattern.
            return _patternPanel.getSelectedPattern().getSmoothedPattern(0, false, numIntervals);
        }
    }

    final boolean isBuiltInPattern()
    {
        // A name counts as built in exactly when DefaultPattern.valueOf accepts it, so a user
        // pattern whose name matches a built-in constant is treated as built in.
        boolean builtInPattern = false;
        try
        {
            ITemporalTransformationPattern.DefaultPattern.valueOf(_patternPanel.jComboBoxPatternName.getSelectedItem().toString());
            builtInPattern = true;
        }
        catch (IllegalArgumentException e)
        {
        }
        return builtInPattern;
    }

    final void updateHyetograph()
    {
        final List<Double> currentPattern = getCurrentDistribution();
        final int[] intPattern = new int[currentPattern.size()];
        for (int i = 0; i < currentPattern.size(); i++)
        {
            // The hyetograph takes whole numbers, so factors go in as hundredths: 0.1667 becomes
            // 17 and 0.5 becomes 50.
            intPattern[i] = (int) Math.round(currentPattern.get(i) * 100);
        }
        _hyetographPanel.setDecayArray(intPattern);
    }

    private void updateOutputDescriptors()
    {
        // Rebuilt from the inputs, output interval, data type and write target whenever one of
        // them changes.
        _outputDescriptorTableModel.setIds(getOutputIdentifiers());
    }

    private Date getStartDate()
    {
        if ((_inputTinIdentifiers != null) && !_inputTinIdentifiers.isEmpty())
        {
            return _inputTinIdentifiers.get(0).getTinTimespan().getStartDate();
        }
        else
        {
            // With no inputs, the current time is used.
            return new Date();
        }
    }

    private Date getEndDate()
    {
        if ((_inputTinIdentifiers != null) && !_inputTinIdentifiers.isEmpty())
        {
            return _inputTinIdentifiers.get(_inputTinIdentifiers.size() - 1).getTinTimespan().getEndDate();
        }
        else
        {
            return new Date();
        }
    }

    private void updateDataTypes()
    {
        // Returns at once when reached from an event that the rebuild itself fired.
        if (_updatingDataTypes)
        {
            return;
        }
        _updatingDataTypes = true;
        try
        {
            // The previous choice is read before the items are removed; with nothing selected, it
            // comes from the settings.
            DssDataType oldDataType = (DssDataType) _dataTypeCombo.getItemAt(_dataTypeCombo.getSelectedIndex());
            if (oldDataType == null)
            {
                oldDataType = _settings.getOutputDataType();
            }
            // Emptied before the provider check, so with zero or several active read providers the
            // combo stays empty and the settings keep their data type.
            _dataTypeCombo.removeAllItems();
            // expecting only 1 input provider, to help determine list of valid data types
            final List<ITINProviderReadSettings> readSettingsList = _providerManager.getActiveReadSettingsProviders();
            if (readSettingsList.size() == 1)
            {
                final List<ITINIdentifier> identifiers = readSettingsList.get(0).getResultantDataObjects();
                final ITINMetaData metaData;
                try
                {
                    // Only the first identifier's header is read, to learn the source data type. A
                    // read failure is logged and leaves the combo empty, and the finally block
                    // still clears the guard.
                    metaData = hec.metvue.base.tin.io.TinIo.readTINHeader(hec.metvue.base.tin.io.TinIo.getTinReadOptions(_mapPanel.getMapPanelSettings().getDescriptiveName(), null, false, false, null),
                                                                                     identifiers.get(0), new ArrayList<>());
                }
                catch (Exception ex)
                {
                    MetVueLogger.log(TemporalTransformationPanel.class.getName(), _mapPanel.getMapPanelSettings().getDescriptiveName(), Level.WARNING,
                                     "Unable to read " + identifiers.get(0), ex);
                    return;
                }
                // The choices depend on the identifiers, the source data type and the output
                // interval, which is why outputIntervalChanged calls this method.
                final List<DssDataType> validTypes = hec.metvue.util.temporaltransformation.OutputDataTypes.getPossibleDataTypes(identifiers, metaData.getDssDataType(), _settings.getOutputTimeInterval());
                if (validTypes.isEmpty())
                {
                    // With no valid type, the combo stays empty and the settings keep their
                    // previous data type.
                    MetVueLogger.log(TemporalTransformationPanel.class.getName(), _mapPanel.getMapPanelSettings().getDescriptiveName(), Level.WARNING,
                                     "Unable to transform data with data type " + metaData.getDataType() + " for time interval " + _settings
                                                                                                                                             .getOutputTimeIntervalName());
                }
                for (final DssDataType type : validTypes)
                {
                    _dataTypeCombo.addItem(type);
                }
                // Keeps the previous type while it is still valid, otherwise takes the first valid
                // one. The result is then written to the settings, replacing whatever the handler
                // stored while items were being added.
                if (validTypes.contains(oldDataType))
                {
                    _dataTypeCombo.setSelectedItem(oldDataType);
                }
                else if (!validTypes.isEmpty())
                {
                    _dataTypeCombo.setSelectedIndex(0);
                }
                if (_dataTypeCombo.getSelectedIndex() >= 0)
                {
                    _settings.setOutputDataType((DssDataType) _dataTypeCombo.getItemAt(_dataTypeCombo.getSelectedIndex()));
                }
            }
        }
        finally
        {
            // Cleared on every exit, including the early return after a failed header read.
            _updatingDataTypes = false;
        }
    }
    // </editor-fold>

}
