/*
 * Edits a working copy of a CAVI alternative in two tabs: per-map-panel input settings and
 * per-output-dataset settings. The full constructor copies the manager, builds the table models
 * from the copy, installs combo box editors and renderers on the output table, then fills both
 * tabs while _initializing is set. Selection listeners first save the form into the previously
 * selected map panel or dataset, then refill the controls from the new selection; action handlers
 * write single control changes straight into the selected object. Child panels report changes as
 * property change events, which this panel saves, turns into warning text and re-fires to its own
 * listeners. Callers read results through getAlternative or validateResults and detach with
 * removeListeners.
 */
package hec.metvue.client.rtsplugin.dialogs;

import com.rma.model.Project;

import hec.data.Interval;
import hec.data.Parameter;
import hec.data.Units;
import hec.gui.TimeZoneField;
import hec.heclib.dss.DssDataType;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternative;
import hec.metvue.client.rtsplugin.mvalt.CaviAlternativeManager;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;
import hec.metvue.client.rtsplugin.mvalt.OutputDataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;
import rma.util.RMAIO;

/**
 * Listens to property changes from its six child panels. The _initializing flag is the shared
 * guard that stops action and document handlers from writing back while controls are filled
 * programmatically.
 */
public class CaviAlternativePanel extends JPanel implements PropertyChangeListener {

	/**
	 * Together with DEG_F, this puts the two temperature units at the top of a row's unit list,
	 * and it is the default unit for temperature rows.
	 */
	private static final String DEG_C = "deg C";
           
        private static final String DEG_F = "deg F";
        
	/**
	 * The three table models are built here so that the no-argument constructor still has models
	 * to install; the full constructor replaces all three before calling initComponents.
	 */
	private ForecastAlternativeMapPanelTableModel _mapPanelTableModel = new ForecastAlternativeMapPanelTableModel();
	private BasinAverageFilesTableModel _basinAvgTableModel = new BasinAverageFilesTableModel();
	private OutputDataSetTableModel _outputDataSetTableModel = new OutputDataSetTableModel();
	/**
	 * The manager passed in. Here it is used only as the source for the working manager.
	 */
	private CaviAlternativeManager _altManager;
	/**
	 * The alternative passed in. Only its session name is read, to find the matching alternative
	 * in the copy.
	 */
	private CaviAlternative _altOriginal;
	private String _metvueDir;
	/**
	 * The copy that every edit goes into and that getAlternative returns; null when the full
	 * constructor returns early.
	 */
	private CaviAlternative _altNew;
	/**
	 * Map panel of the selected input-table row, or null. saveInputSettingsForMapPanel writes the
	 * form back into this object, so it must be saved before being reassigned.
	 */
	private MapPanel _selectedMapPanel;
	/**
	 * Dataset whose settings the output tab shows; null disables the output controls in
	 * updateOutputEditability.
	 */
	private OutputDataSet _selectedDataSet;
	private MyInputTableListener _inputTableListener = new MyInputTableListener();
	private MyOutputTableListener _outputTableListener = new MyOutputTableListener();
	/**
	 * Editors and renderers for the output table columns. The lookback and forecast pairs start
	 * with empty models and are only filled by the tab change listener.
	 */
	private ParameterComboBoxEditor _parComboEditor = new ParameterComboBoxEditor(Parameter.getAvailableParameters());
	private ParameterComboBoxRenderer _parComboRenderer = new ParameterComboBoxRenderer(Parameter.getAvailableParameters());
	private TimeZoneComboBoxEditor _tzComboEditor = new TimeZoneComboBoxEditor();
	private TimeZoneComboBoxRenderer _tzComboRenderer = new TimeZoneComboBoxRenderer();
	private UnitsComboBoxEditor _unitComboEditor = new UnitsComboBoxEditor(Units.getAvailableUnits());
	private UnitsComboBoxRenderer _unitComboRenderer = new UnitsComboBoxRenderer(Units.getAvailableUnits());
	private MapPanelComboBoxEditor _lookbackComboEditor = new MapPanelComboBoxEditor();
	private MapPanelComboBoxRenderer _lookbackComboRenderer = new MapPanelComboBoxRenderer();
	private MapPanelComboBoxEditor _forecastComboEditor = new MapPanelComboBoxEditor();
	private MapPanelComboBoxRenderer _forecastComboRenderer = new MapPanelComboBoxRenderer();
	/**
	 * Full paths of candidate extents shapefiles. The extents combo shows only file names, so this
	 * set is used to map a chosen name back to a path.
	 */
	private Set<String> _potentialOutputShapefiles = new HashSet<String>();
	/**
	 * True while controls are being filled from model objects; handlers that check it return early
	 * so those programmatic changes are not stored.
	 */
	private boolean _initializing;
	/**
	 * Suffix stripped from interval strings before they are stored on a dataset: any value ending
	 * in " Dur" loses that suffix.
	 */
	static final String DUR = " Dur";
	
	/**
	 * Property name that makes propertyChange save both tabs and refresh both warning lists. This
	 * panel also fires it when the extents choice changes.
	 */
	public static final String ALTERNATIVE_PANEL_UPDATE = "alternative_panel_update";
	/**
	 * Property name that makes propertyChange save the output settings and refill the output DSS
	 * panel from the dataset.
	 */
	public static final String DSS_PANEL_UPDATE = "dss_panel_update";
	/**
	 * Passed to the input TIN file panel, the gage interpolation panel and the output TIN file
	 * panel when they are given data.
	 */
	private boolean _isForecast;
        

	/** Creates new form CaviAlternativePanel */
	public CaviAlternativePanel() {
		// Builds the widgets only. No alternative is attached, and none of the table, tab or child
		// panel listeners from addListeners are added.
		initComponents();
	}

	public CaviAlternativePanel(CaviAlternativeManager altManager, CaviAlternative alt, String metvueDir, boolean isForecast) {
		_altManager = altManager;
		_altOriginal = alt;
		_metvueDir = metvueDir;
		_isForecast = isForecast;
		// With no manager or no alternative the constructor stops before initComponents, so no
		// components are built.
		if(altManager == null || _altOriginal == null) return;
		// work on a copy so the original alternative is untouched until the changes are accepted
		CaviAlternativeManager newAltManager = new CaviAlternativeManager(_altManager, true);
		// The copy is looked up by the original's session name, so the names must match in the
		// copied manager.
		_altNew = newAltManager.getAlternative(_altOriginal.getSessionName());
		_mapPanelTableModel = new ForecastAlternativeMapPanelTableModel(newAltManager, _altNew.getSessionName());
		// Basin average model starts with no map panel; fillMapInputPanel sets one when a map
		// panel row is selected.
		_basinAvgTableModel = new BasinAverageFilesTableModel(null, _metvueDir);
		_outputDataSetTableModel = new OutputDataSetTableModel(_altNew.getOutputDataSets(), _altNew.getSessionName());
		// Set before initComponents because building the widgets selects combo items, which fire
		// action events; with the flag set those handlers return without touching the copy.
		_initializing = true;
		initComponents();
		// Columns are found by enum ordinal, so the order of OutputDataSetTableModel.columns must
		// match the model's column order.
		TableColumn col = _outputDataSetTable.getColumnModel().getColumn(
				OutputDataSetTableModel.columns.Parameter.ordinal());
		col.setCellEditor(_parComboEditor);
		col.setCellRenderer(_parComboRenderer);
		col = _outputDataSetTable.getColumnModel().getColumn(OutputDataSetTableModel.columns.Units.ordinal());
		col.setCellEditor(_unitComboEditor);
		col.setCellRenderer(_unitComboRenderer);
		col = _outputDataSetTable.getColumnModel().getColumn(
				OutputDataSetTableModel.columns.LookbackMapPanel.ordinal());
		col.setCellEditor(_lookbackComboEditor);
		col.setCellRenderer(_lookbackComboRenderer);
		col = _outputDataSetTable.getColumnModel().getColumn(
				OutputDataSetTableModel.columns.ForecastMapPanel.ordinal());
		col.setCellEditor(_forecastComboEditor);
		col.setCellRenderer(_forecastComboRenderer);
		col = _outputDataSetTable.getColumnModel().getColumn(OutputDataSetTableModel.columns.TimeZone.ordinal());
		col.setCellEditor(_tzComboEditor);
		col.setCellRenderer(_tzComboRenderer);
		// Taller rows so the combo box renderers fit in the cells.
		_outputDataSetTable.setRowHeight(20);
		// Row 0's dataset becomes the current one so the output tab is filled for it, although no
		// table row is selected here.
		_selectedDataSet = _outputDataSetTableModel.getOutputDataSet(0);
		// Listeners are added only after the models and column editors are in place, so no event
		// reaches a half-built table.
		addListeners();
		// The try/finally resets _initializing even if filling either tab throws.
		try {
			fillMapInputPanel();
			fillOutputDataPanel();
		} finally {
			_initializing = false;
		}
	}

	private void addListeners() {
		_mapPanelTable.getSelectionModel().addListSelectionListener(_inputTableListener);
		_mapPanelTableModel.addTableModelListener(_inputTableListener);
		_outputDataSetTable.getSelectionModel().addListSelectionListener(_outputTableListener);
		_outputDataSetTableModel.addTableModelListener(_outputTableListener);
		// On each tab switch, both tabs are saved first so the map panel lists read below reflect
		// current edits.
		jTabbedPane1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				saveInputSettingsForMapPanel();
				saveOutputSettingsForDataSet();
				// Lookback and forecast choices are rebuilt from the copy. stopCellEditing comes
				// before the editor's model is replaced, so a cell being edited commits its value
				// first.
				_forecastComboRenderer.setModel(new DefaultComboBoxModel<String>(_altNew.getForecastMapPanels()));
				_forecastComboEditor.stopCellEditing();
				((JComboBox<String>) _forecastComboEditor.getComponent()).setModel(new DefaultComboBoxModel<String>(_altNew
						.getForecastMapPanels()));
				_lookbackComboRenderer.setModel(new DefaultComboBoxModel<String>(_altNew.getLookbackMapPanels()));
				_lookbackComboEditor.stopCellEditing();
				((JComboBox<String>) _lookbackComboEditor.getComponent()).setModel(new DefaultComboBoxModel<String>(_altNew
						.getLookbackMapPanels()));
				// Add is enabled only when at least one forecast and one lookback map panel exist,
				// the same test the add handler uses.
				_addOutputDataSetButton.setEnabled(_altNew.getForecastMapPanels().length != 0
						&& _altNew.getLookbackMapPanels().length != 0);
				// The hyetograph panel, the extents choices and the output warnings are refreshed
				// because they depend on map panel settings that may have changed on the input
				// tab.
				_outputHyetographPanel.fillPanel();
				fillOutputExtentsPanel();
				updateOutputWarnings();
			}
		});
		// Every insert, removal or attribute change in the manual extents field is written to the
		// selected dataset at once.
		_selectedOutputMapField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateSelectedDataSetMap();
			}

			public void removeUpdate(DocumentEvent e) {
				updateSelectedDataSetMap();
			}

			public void changedUpdate(DocumentEvent e) {
				updateSelectedDataSetMap();
			}
		});

		// Each child panel's property events go to propertyChange; removeListeners undoes exactly
		// these six registrations.
		_inputFileSelectionPanel.addPropertyChangeListener(this);
		_inputGageInterpPanel.addPropertyChangeListener(this);
		_inputDssPanel.addPropertyChangeListener(this);
		_outputFileSelectionPanel.addPropertyChangeListener(this);
		_outputDssPanel.addPropertyChangeListener(this);
		_outputHyetographPanel.addPropertyChangeListener(this);
	}

	/**
	 * Copies the manual extents text into the selected dataset and refreshes the output warnings.
	 */
	private void updateSelectedDataSetMap() {
		// Skipped during initialization because fillOutputExtentsPanel sets the field text itself,
		// and writing it back would be redundant.
		if (_selectedDataSet == null || _initializing)
			return;
		_selectedDataSet.setOutputExtentsShapefile(_selectedOutputMapField.getText());
		updateOutputWarnings();
	}

	/**
	 * Loads the selected map panel into the input tab. The two enable calls are provisional;
	 * updateInputPanelVisibility at the end sets the final state from isComputeMapPanel.
	 */
	private void fillMapInputPanel() {
		enableBasinAvgMapsPanel((_selectedMapPanel != null));
		enableInputDataPanel((_selectedMapPanel != null));
		if (_selectedMapPanel != null) {
			_basinAvgTableModel.setMapPanel(_selectedMapPanel);
			((BasinAverageFilesTableModel) _basinAvgTable.getModel()).fireTableDataChanged();
			// Callers set _initializing first, so this selection does not reach
			// jComboBoxInputTypeActionPerformed.
			jComboBoxInputType.setSelectedItem(_selectedMapPanel.getInputDataSource().getDataLocationType());
			_inputGageInterpPanel.setGageInterpData(_selectedMapPanel.getInputDataSource().getGageInterpInputData(),
					_isForecast);
			_inputFileSelectionPanel.setTinFileData(_selectedMapPanel.getInputDataSource().getTinFileData(), _isForecast);
			_inputDssPanel.setTinDssData(_selectedMapPanel.getInputDataSource().getTinDssData());
		}
		updateInputPanelVisibility();
	}

	private void enableBasinAvgMapsPanel(boolean enabled) {
		_basinAvgMapsPanel.setEnabled(enabled);
		_basinAvgTable.setEnabled(enabled);
	}

	private void enableInputDataPanel(boolean enabled) {
		_inputDataPanel.setEnabled(enabled);
		jLabel1.setEnabled(enabled);
		jComboBoxInputType.setEnabled(enabled);
		_inputFileSelectionPanel.setEnabled(enabled);
		_inputDssPanel.setEnabled(enabled);
		_inputGageInterpPanel.setEnabled(enabled);
	}

	/**
	 * Enables the input controls only for a compute map panel and shows exactly one of the three
	 * input sub-panels. With no map panel selected, the DSS panel is shown but disabled.
	 */
	private void updateInputPanelVisibility() {
		if (_selectedMapPanel != null) {
			enableInputDataPanel(_selectedMapPanel.isComputeMapPanel());
			enableBasinAvgMapsPanel(_selectedMapPanel.isComputeMapPanel());
		} else {
			enableInputDataPanel(false);
			enableBasinAvgMapsPanel(false);
		}
		if (_selectedMapPanel == null) {
			_inputGageInterpPanel.setVisible(false);
            _inputFileSelectionPanel.setVisible(false);
			_inputDssPanel.setVisible(true);
		} else {
			// The input type stored on the map panel, not the combo, picks the sub-panel, so the
			// combo handler stores the type before calling this.
			CaviAlternativeManager.DataLocationType dlt = _selectedMapPanel.getInputDataSource().getDataLocationType();
			switch (dlt) {
			case dss:
				_inputGageInterpPanel.setVisible(false);
                _inputFileSelectionPanel.setVisible(false);
				_inputDssPanel.setVisible(true);
				break;
			case file:
				_inputDssPanel.setVisible(false);
				_inputGageInterpPanel.setVisible(false);
                _inputFileSelectionPanel.setVisible(true);
                
				break;
			case gageinterp:
				_inputDssPanel.setVisible(false);
                _inputFileSelectionPanel.setVisible(false);
				_inputGageInterpPanel.setVisible(true);
				break;
			}
		}
		// Repaint after the visibility swap, then the warnings are rebuilt for the whole copy.
		_inputDataPanel.repaint();
		updateInputWarnings();
	}

        
	/**
	 * Loads the selected dataset into the output tab; with no dataset it only updates enable
	 * states. Each generation panel is shown only if its flag is set on the dataset.
	 */
	private void fillOutputDataPanel() {
		if (_selectedDataSet != null) {
			jComboBoxTimespanForOutputData.setSelectedItem(_selectedDataSet.getOutputInterval().getInterval());
			jCheckBoxGenerateFileTins.setSelected(_selectedDataSet.isGenerateTinsForFile());
			_outputFileSelectionPanel.setVisible(_selectedDataSet.isGenerateTinsForFile());
                        // The dataset's output interval is copied into its TIN file data before
                        // that data goes to the file panel, so the panel shows the dataset's
                        // interval.
                        _selectedDataSet.getTinFileData().setInterval(_selectedDataSet.getOutputInterval());
			_outputFileSelectionPanel.setTinFileData(_selectedDataSet.getTinFileData(), _isForecast);
			jCheckBoxGenerateDssTins.setSelected(_selectedDataSet.isGenerateTinsForDss());
			_outputDssPanel.setVisible(_selectedDataSet.isGenerateTinsForDss());
			_outputDssPanel.setTinDssData(_selectedDataSet.getTinDssData());
			jCheckBoxGenerateHyetographs.setSelected(_selectedDataSet.isGenerateHyetographs());
			_outputHyetographPanel.setVisible(_selectedDataSet.isGenerateHyetographs());
			// The hyetograph panel gets the lookback map panel, looked up by name in the copy.
			_outputHyetographPanel.setHyetographData(_selectedDataSet.getHyetographData(),
					_altNew.getMapPanel(_selectedDataSet.getLookbackMapPanel()), _metvueDir);
			// Runs after the dataset is loaded because the allowed data types depend on its
			// parameter.
			updateParameterTypeComboBox();
			fillOutputExtentsPanel();
		}

		// Runs even with no dataset, so the output controls are disabled in that case.
		updateOutputEditability();
	}

	/**
	 * Limits the data type choices by parameter: precipitation allows only PER_CUM, any other
	 * parameter allows PER_AVER or INST_VAL. A stored type outside the allowed set is replaced,
	 * PER_CUM for precipitation and PER_AVER otherwise. Requires a selected dataset with a
	 * non-null parameter.
	 */
	private void updateParameterTypeComboBox() {
		if (Parameter.PARAMID_PRECIP == _selectedDataSet.getParameter().getParameterId()) {
			if (!DssDataType.PER_CUM.equals(_selectedDataSet.getDssDataType())) {
				_selectedDataSet.setDssDataType(DssDataType.PER_CUM.toString());
			}
			_outputDataType.setModel(new DefaultComboBoxModel<DssDataType>(new DssDataType[] { DssDataType.PER_CUM }));
		} else {
			if (!DssDataType.PER_AVER.equals(_selectedDataSet.getDssDataType())
					&& !DssDataType.INST_VAL.equals(_selectedDataSet.getDssDataType())) {
				_selectedDataSet.setDssDataType(DssDataType.PER_AVER.toString());
			}
			_outputDataType.setModel(new DefaultComboBoxModel<DssDataType>(new DssDataType[] { DssDataType.PER_AVER,
					DssDataType.INST_VAL }));
		}
		// Selecting the item fires _outputDataTypeActionPerformed, which stores it again unless
		// _initializing is set.
		_outputDataType.setSelectedItem(_selectedDataSet.getDssDataType());
	}

	/**
	 * Fills the extents controls for the selected dataset. With no candidate shapefiles the
	 * from-map option is disabled. Otherwise a dataset with no extents gets the first candidate in
	 * the set's iteration order.
	 */
	private void fillOutputExtentsPanel() {
		if(_selectedDataSet == null) return;
		_potentialOutputShapefiles = _altNew.getPotentialOutputShapefiles(_selectedDataSet);
		// The combo holds bare file names in the same iteration order as the set; full paths stay
		// in _potentialOutputShapefiles.
		String[] filenames = new String[_potentialOutputShapefiles.size()];
		int i = 0;
		for (String file : _potentialOutputShapefiles) {
			filenames[i] = RMAIO.getFileFromPath(file);
			i++;
		}
		if (_potentialOutputShapefiles.isEmpty()) {
			_inputFromMapRadio.setEnabled(false);
			_inputMapOptions.setEnabled(false);
		} else {
                        if (_selectedDataSet.getOutputExtentsShapefile() == null ||
                            _selectedDataSet.getOutputExtentsShapefile().isEmpty()) {
                            _selectedDataSet.setOutputExtentsShapefile(_potentialOutputShapefiles.iterator().next());
                        }
			_inputMapOptions.setModel(new DefaultComboBoxModel<String>(filenames));
			_inputFromMapRadio.setEnabled(true);
			_inputMapOptions.setEnabled(true);
		}
		// A candidate whose path contains the stored extents file name selects the from-map
		// option. For example, stored /data/basin.shp matches candidate /maps/basin.shp, so
		// "basin.shp" is selected even though the directories differ.
		String relativeFile = null;
		for (String file : _potentialOutputShapefiles) {
			if (file.contains(RMAIO.getFileFromPath(_selectedDataSet.getOutputExtentsShapefile()))) {
				relativeFile = RMAIO.getFileFromPath(_selectedDataSet.getOutputExtentsShapefile());
				break;
			}
		}
		if (relativeFile != null) {
			_inputFromMapRadio.setSelected(true);
			_inputMapOptions.setEnabled(true);
			_selectedOutputMapField.setEnabled(false);
			_inputMapOptions.setSelectedItem(relativeFile);
		} else {
			// No candidate matched, so the manual option is shown with the stored path.
			_outputMapSelectionRadio.setSelected(true);
			_selectedOutputMapField.setEnabled(true);
			_inputMapOptions.setEnabled(false);
			// setText fires the document listener; outside initialization, that writes the same
			// text back into the dataset.
			_selectedOutputMapField.setText(_selectedDataSet.getOutputExtentsShapefile());
		}
	}

	/**
	 * Sets enable states for the output tab. With a dataset, every section is enabled and each
	 * sub-panel follows its dataset flag; without one, everything is disabled. fillOutputDataPanel
	 * calls this after fillOutputExtentsPanel, so the enable state set here for the from-map radio
	 * is the one that remains.
	 */
	private void updateOutputEditability() {
                if (_selectedDataSet != null) {
                        jComboBoxTimespanForOutputData.setEnabled(true);
			_inputFromMapRadio.setEnabled(true);
			_outputMapSelectionRadio.setEnabled(true);
			_outputDataType.setEnabled(true);
                        
                        _tinGenerationPanel.setEnabled(true);
                        jCheckBoxGenerateFileTins.setEnabled(true);
                        _outputFileSelectionPanel.setEnabled(_selectedDataSet.isGenerateTinsForFile());
                        
			_dssGenerationPanel.setEnabled(true);
			jCheckBoxGenerateDssTins.setEnabled(true);
                        _outputDssPanel.setEnabled(_selectedDataSet.isGenerateTinsForDss());
			
                        _hyetographGenerationPanel.setEnabled(true);
                        jCheckBoxGenerateHyetographs.setEnabled(true);
                        _outputHyetographPanel.setEnabled(_selectedDataSet.isGenerateHyetographs());
		} else {
			
			_inputFromMapRadio.setEnabled(false);
			_outputMapSelectionRadio.setEnabled(false);
			_inputMapOptions.setEnabled(false);
			_selectedOutputMapField.setEnabled(false);
			
                        jComboBoxTimespanForOutputData.setEnabled(false);
			
                        _outputDataType.setEnabled(false);
                        
                        _tinGenerationPanel.setEnabled(false);
                        
                        _dssGenerationPanel.setEnabled(false);
                        
                        _hyetographGenerationPanel.setEnabled(false);
		}
		updateOutputWarnings();
	}

	/**
	 * Flushes the form into the selected map panel and dataset before returning the copy. Callers
	 * should use this rather than read the copy directly, or the last edits can be missing.
	 */
	CaviAlternative getAlternative() {
		if (_selectedMapPanel != null)
			saveInputSettingsForMapPanel();
		if (_selectedDataSet != null)
			saveOutputSettingsForDataSet();
		return _altNew;
	}

	/**
	 * Child panel events: ALTERNATIVE_PANEL_UPDATE saves both tabs and refreshes both warning
	 * lists; DSS_PANEL_UPDATE saves the output tab and refills the DSS panel from the dataset. The
	 * DSS branch reads _selectedDataSet without a null check, so it needs a dataset selected.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (ALTERNATIVE_PANEL_UPDATE.equals(evt.getPropertyName())) {
			saveInputSettingsForMapPanel();
			updateInputWarnings();
			saveOutputSettingsForDataSet();
			updateOutputWarnings();
		} else if (DSS_PANEL_UPDATE.equals(evt.getPropertyName())) {
			saveOutputSettingsForDataSet();
			String outputInterval = (String)jComboBoxTimespanForOutputData.getSelectedItem();
			_selectedDataSet.setOutputInterval(outputInterval.replace(DUR, ""));
			_outputDssPanel.setTinDssData(_selectedDataSet.getTinDssData());
		}
		// Every event is re-fired under its own name. The firing skips only events whose old and
		// new values are equal and non-null, so the null/null events used here always go out.
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}
	
	/**
	 * Detaches only the six child panel registrations; the table, tab and document listeners stay
	 * attached.
	 */
	void removeListeners(){
		_inputFileSelectionPanel.removePropertyChangeListener(this);
		_inputGageInterpPanel.removePropertyChangeListener(this);
		_inputDssPanel.removePropertyChangeListener(this);
		_outputFileSelectionPanel.removePropertyChangeListener(this);
		_outputDssPanel.removePropertyChangeListener(this);
		_outputHyetographPanel.removePropertyChangeListener(this);
	}
        

	/**
	 * Input tab listener: a row change saves the old map panel and loads the new one, and any
	 * model change refreshes visibility and enable states.
	 */
	private class MyInputTableListener implements ListSelectionListener, TableModelListener {
		public void valueChanged(ListSelectionEvent e) {
			// The outgoing map panel must be saved before the field is reassigned, or its unsaved
			// form edits are lost.
			if (_selectedMapPanel != null)
				saveInputSettingsForMapPanel();
			_selectedMapPanel = _mapPanelTableModel.getMapPanel(_mapPanelTable.getSelectedRow());
			// Guards the fill so combo selections are not written back; unlike the constructor,
			// there is no finally here.
			_initializing = true;
			fillMapInputPanel();
			_initializing = false;
		}

		/**
		 * Any map panel table edit re-evaluates isComputeMapPanel and the visible sub-panel for
		 * the current selection.
		 */
		public void tableChanged(TableModelEvent e) {
			updateInputPanelVisibility();
		}
	}

	/**
	 * Output tab listener with the same save-then-load order as the input listener, and delete
	 * enabled only while a dataset is selected.
	 */
	private class MyOutputTableListener implements ListSelectionListener, TableModelListener {
		public void valueChanged(ListSelectionEvent e) {
			if (_selectedDataSet != null)
				saveOutputSettingsForDataSet();
			_selectedDataSet = _outputDataSetTableModel.getOutputDataSet(_outputDataSetTable.getSelectedRow());
			_initializing = true;
			jComboBoxTimespanForOutputData.setEnabled(_selectedDataSet != null);
			_tinGenerationPanel.setEnabled(_selectedDataSet != null);
			_dssGenerationPanel.setEnabled(_selectedDataSet != null);
			_hyetographGenerationPanel.setEnabled(_selectedDataSet != null);
			if (_selectedDataSet == null) {
				_deleteOutputDataSetButton.setEnabled(false);
			} else {
				_deleteOutputDataSetButton.setEnabled(true);
				fillOutputDataPanel();
			}
			_initializing = false;
			// Warnings are refreshed after the flag is cleared, and cover all datasets of the
			// copy.
			updateOutputWarnings();
		}

		/**
		 * fireTableDataChanged, used by add and delete, reports first row 0, so in that case row
		 * 0's DSS data is pushed to the DSS panel before the current dataset is refilled.
		 */
		public void tableChanged(TableModelEvent e) {
			int row = e.getFirstRow();
			OutputDataSet ods = _outputDataSetTableModel.getOutputDataSet(row);
			if (ods != null) {
				_outputDssPanel.setTinDssData(ods.getTinDssData());
			}
			fillOutputDataPanel();
			updateOutputWarnings();
		}
	}

	/**
	 * Copies every output control into the selected dataset, including panels that are hidden
	 * because their flag is off. The interval combo must have a selection because its text is used
	 * without a null check.
	 */
	private void saveOutputSettingsForDataSet() {
                if (_selectedDataSet == null) {
                    return;
                }
                
                String outputInterval = (String)jComboBoxTimespanForOutputData.getSelectedItem();
                _selectedDataSet.setOutputInterval(outputInterval.replace(DUR, ""));
                _selectedDataSet.setGenerateHyetographs(jCheckBoxGenerateHyetographs.isSelected());
                _selectedDataSet.setGenerateTinsForDss(jCheckBoxGenerateDssTins.isSelected());
                _selectedDataSet.setGenerateTinsForFile(jCheckBoxGenerateFileTins.isSelected());
                _selectedDataSet.setHyetographData(_outputHyetographPanel.getHyetographData());
                _selectedDataSet.setTinDssData(_outputDssPanel.getTinDssData());
                _selectedDataSet.setTinFileData(_outputFileSelectionPanel.getTinFileData());
        }

	/**
	 * The input type is always stored; TIN and gage data are stored only outside initialization,
	 * through saveTinImageInputFields.
	 */
	private void saveInputSettingsForMapPanel() {
		if (_selectedMapPanel == null)
			return;
		_selectedMapPanel.getInputDataSource().setDataLocationType(
				(CaviAlternativeManager.DataLocationType) jComboBoxInputType.getSelectedItem());
		saveTinImageInputFields();
	}

	/**
	 * Reads the three input sub-panels back into the selected map panel. It does nothing during
	 * initialization, so half-filled panels are not copied into the model.
	 */
	final void saveTinImageInputFields() {
		if (!_initializing && _selectedMapPanel != null) {
			_selectedMapPanel.getInputDataSource().setTinDssData(_inputDssPanel.getTinDssData());
			_selectedMapPanel.getInputDataSource().setTinFileData(_inputFileSelectionPanel.getTinFileData());
			_selectedMapPanel.getInputDataSource().setGageInterpInputData(_inputGageInterpPanel.getGageInterpData());
		}
	}

	/**
	 * Mode 0 is JFileChooser.FILES_ONLY, so only files can be chosen.
	 */
	public static String getFileChoice(String directoryToStartIn) {

		return getFileChoice(directoryToStartIn, 0);

	}

	/**
	 * @param directoryToStartIn
	 * @param mode
	 *            JFileChooser file selection mode
	 * @return the absolute path of the chosen file, or null if nothing was chosen
	 */
	private static String getFileChoice(String directoryToStartIn, int mode) {

		// A new single-selection chooser is made on each call.
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(false);

		// With a null start directory the chooser keeps its default directory.
		if (directoryToStartIn != null) {
			File dir = new File(directoryToStartIn);
			fc.setCurrentDirectory(dir);
		}

		fc.setFileSelectionMode(mode);

		// Modal dialog with no parent whose approve button text comes from the SELECT key of the
		// dialog bundle. It returns the absolute path on approve and null on cancel or error.
		if (JFileChooser.APPROVE_OPTION == fc.showDialog(null, 
				ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("SELECT")))
			return fc.getSelectedFile().getAbsolutePath();

		return null;
	}

	/**
	 * Rebuilds the input warnings from every map panel in the copy, not just the selected one; an
	 * empty result clears the pane.
	 */
	void updateInputWarnings() {
		StringBuilder errors = new StringBuilder();
		_altNew.getMapPanelList().getInputErrors(errors);
		_inputWarningsText.setText(errors.toString());
	}

	/**
	 * Rebuilds the output warnings from all datasets; the alternative is passed in so errors can
	 * be checked against its map panels.
	 */
	void updateOutputWarnings() {
		StringBuilder errors = new StringBuilder();
		_altNew.getOutputDataSets().getOutputErrors(errors, _altNew);
		_outputWarningsText.setText(errors.toString());
	}
	
	/**
	 * Stops any cell edit first so a value still in an editor is committed before validation. The
	 * caller's builder is cleared and then filled by the copy's validate, whose result is
	 * returned.
	 */
	boolean validateResults(StringBuilder errors){
		TableCellEditor editor = _outputDataSetTable.getCellEditor();
		if (editor != null){
			editor.stopCellEditing();
		}
		errors.setLength(0);
		return _altNew.validate(errors);
	}

	/**
	 * One combo instance paints every parameter cell. A null value leaves whatever the previously
	 * painted cell selected.
	 */
	private class ParameterComboBoxRenderer extends JComboBox<String> implements TableCellRenderer {
		public ParameterComboBoxRenderer(String[] pars) {
			super(pars);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value != null) {
				setSelectedItem(value.toString());
			}
			return this;
		}
	}

	/**
	 * The combo wrapped by DefaultCellEditor supplies the edited value, so the parameter is
	 * committed as the chosen string.
	 */
	private class ParameterComboBoxEditor extends DefaultCellEditor {
		public ParameterComboBoxEditor(String[] pars) {
			super(new JComboBox(pars));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox c = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			if (value != null) {
				c.setSelectedItem(value.toString());
			}
			return c;
		}
	}

	/**
	 * Only TimeZone values are applied; any other value leaves the zone last painted.
	 */
	private class TimeZoneComboBoxRenderer extends TimeZoneField implements TableCellRenderer {

		public TimeZoneComboBoxRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value instanceof TimeZone) {
				setTimeZone((TimeZone) value);
			}
			return this;
		}
	}

	/**
	 * Time zone cell editor built on a TimeZoneField; a TimeZone cell value preselects that zone.
	 */
	private class TimeZoneComboBoxEditor extends DefaultCellEditor {
		public TimeZoneComboBoxEditor() {
			super(new TimeZoneField());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			TimeZoneField c = (TimeZoneField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			if (value instanceof TimeZone) {
				c.setTimeZone((TimeZone)value);
			}
			return c;
		}
	}
        
        /**
         * Rebuilds the combo from the row's unit options on every paint. JComboBox selects only
         * items present in its list, and the rebuild clears the selection, so a value outside the
         * options leaves nothing selected. The fallback then tries deg C for temperature, the
         * parameter's units string for system 2 for other parameters, and finally the row's first
         * option.
         */
        private class UnitsComboBoxRenderer extends JComboBox<String> implements TableCellRenderer {
            public UnitsComboBoxRenderer(String[] pars) {
                super(pars);
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
				// Calling this while painting can also change the dataset's units, as
				// updateUnitOptionsForRows resets units that are not among the options.
				updateUnitOptionsForRows(row);
				((DefaultComboBoxModel)getModel()).removeAllElements();
				for(int i = 0; i < _unitOptions.get(row).size(); i++){
					((DefaultComboBoxModel)getModel()).insertElementAt(_unitOptions.get(row).get(i), i);
				}
                if (value != null) {
                    setSelectedItem(value.toString());
                }
                if(getSelectedItem() == null){
					// Assumes a dataset exists for the painted row.
					Parameter par = _outputDataSetTableModel.getOutputDataSet(row).getParameter();
					if(par != null) {
                        String unit;
                        if(par.getParameterId() == Parameter.PARAMID_TEMP) {
                            unit = DEG_C;
                        }  else {
                            unit = Parameter.getUnitsStringForSystem(par.getParameterId(), 2);
                        }

						setSelectedItem(unit);
					}
                    if(getSelectedItem() == null) {
	                    setSelectedItem(_unitOptions.get(row).get(0));
                    }
                }
                return this;
            }
        }
        
        /**
         * Unit choices per table row, shared by the units renderer and editor. The list grows to
         * the highest row seen and never shrinks, so entries can outlive deleted rows until
         * rebuilt.
         */
        private List<List<String>> _unitOptions = new ArrayList<>();

    /**
     * Rebuilds the unit choices for one row. The list of lists grows as needed so that it has an
     * entry for the row.
     */
    private void updateUnitOptionsForRows(int row){
		OutputDataSet ods = _outputDataSetTableModel.getOutputDataSet(row);
		// Without a dataset or parameter the options are built around "mm".
		String defaultUnits = "mm";
		if(ods != null && ods.getParameter() != null){
			defaultUnits = Parameter.getUnitsStringForSystem(ods.getParameter().getParameterId(), 2);
		}
		while(_unitOptions.size() <= row) _unitOptions.add(new ArrayList<String>());
		_unitOptions.get(row).clear();
		// SI units are listed before English units; a unit in both lists appears twice.
		_unitOptions.get(row).addAll(Units.getAllUnitsThatCanConvertTo(defaultUnits, "SI"));
		_unitOptions.get(row).addAll(Units.getAllUnitsThatCanConvertTo(defaultUnits, "English"));
                // temperature units are listed with deg C and deg F first
                if (Units.canConvertBetweenUnits(defaultUnits, DEG_F)) {
                    // Any unit convertible to deg F makes deg C the default. The moves give deg C
                    // first and deg F second: [x, deg F, deg C, y] becomes [deg F, x, deg C, y],
                    // then [deg C, deg F, x, y].
                    defaultUnits = DEG_C;
                    _unitOptions.get(row).remove(DEG_F);
                    _unitOptions.get(row).add(0, DEG_F);
                    _unitOptions.get(row).remove(DEG_C);
                    _unitOptions.get(row).add(0, DEG_C);
		}
		// The dataset is changed here when its units are null or not offered: it gets the default
		// if present, otherwise the first option.
		if(ods != null && (ods.getUnits() == null || !_unitOptions.get(row).contains(ods.getUnits()))){
			if(_unitOptions.get(row).contains(defaultUnits)){
				ods.setUnits(defaultUnits);
			} else {
				ods.setUnits(_unitOptions.get(row).get(0));
			}
		}
	}
    
    /**
     * Units cell editor; the constructor's list is replaced with the row's options each time
     * editing starts.
     */
    private class UnitsComboBoxEditor extends DefaultCellEditor {
		public UnitsComboBoxEditor(String[] units) {
			super(new JComboBox(units));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox c = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			// The options are rebuilt just as in the renderer, so the editor and the painted cell
			// offer the same list.
			updateUnitOptionsForRows(row);
			((DefaultComboBoxModel)c.getModel()).removeAllElements();
			for(int i = 0; i < _unitOptions.get(row).size(); i++){
				((DefaultComboBoxModel)c.getModel()).insertElementAt(_unitOptions.get(row).get(i), i);
			}
			if (value != null) {
				c.setSelectedItem(value.toString());
			}
			return c;
		}
	}
        
        /**
         * Caches filled once by getAvailableIntervals and shared by all instances; both arrays are
         * returned directly, so changing a returned array changes later results.
         */
        private static String[] _intervals;
	private static String[] _intervalsNoInst;
        
    /**
     * Map panel name renderer. Its model is set only by the tab change listener, so a value not in
     * that list is not selected.
     */
    private class MapPanelComboBoxRenderer extends JComboBox<String> implements TableCellRenderer {
        public MapPanelComboBoxRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (value != null) {
                setSelectedItem(value);
            }
            return this;
        }
    }

	/**
	 * Map panel name editor. The tab change listener replaces its combo model after stopping any
	 * edit.
	 */
	private class MapPanelComboBoxEditor extends DefaultCellEditor {
		public MapPanelComboBoxEditor() {
			super(new JComboBox());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JComboBox c = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			if (value != null) {
				c.setSelectedItem(value);
			}
			return c;
		}
	}
        
	/**
	 * Removes every " Dur" occurrence; the interval must not be null.
	 */
	public static String correctInterval(String interval) {
			return interval.replace(DUR, "");
	}

	/**
	 * Same as getAvailableIntervals(true), keeping the first entry.
	 */
	public static String[] getAvailableIntervals() {
		return getAvailableIntervals(true);
	}

	// intervals up to (not including) 1Day; the variant without the first entry excludes instantaneous
	public static String[] getAvailableIntervals(boolean includeInst) {
		// Built on the first call. The scan stops at the first entry equal to "1Day" ignoring
		// case.
		if (_intervals == null) {
			String[] intervals = Interval.getAvailableIntervals();
			int index;
			for (index = 0; index < intervals.length; index++) {
				if (intervals[index].equalsIgnoreCase("1Day")) {
					break;
				}
			}
			// Both arrays end with the 1Day entry itself. For [I0, I1, I2, 1Day, 1Week], index is
			// 3, so _intervals is [I0, I1, I2, 1Day] and _intervalsNoInst is [I1, I2, 1Day].
			_intervalsNoInst = new String[index];
			_intervals = new String[index + 1];

			for (int i = 0; i < index + 1; i++) {
				if (i > 0) {
					_intervalsNoInst[i - 1] = intervals[i];
				}
				_intervals[i] = intervals[i];
			}
		}
		if (includeInst) {
			return _intervals;
		} else {
			return _intervalsNoInst;
		}
	}

	/**
	 * Creates and lays out every widget and hooks the action handlers. It installs the table
	 * models present in the fields when it runs, so the constructor sets the models first.
	 */
	private void initComponents() {
		buttonGroup2 = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jTabbedPane1 = new JTabbedPane();
		_inputSettingsPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		_mapPanelTable = new JTable();
		_basinAvgMapsPanel = new JPanel();
		jScrollPane2 = new JScrollPane();
		_basinAvgTable = new BasinAvgTable();
		_inputDataPanel = new JPanel();
		jComboBoxInputType = new JComboBox<>();
		jLabel1 = new JLabel();
		_inputDssPanel = new GridDssSelectionPanel(false);
		_inputFileSelectionPanel = new TinFileSelectionPanel(false);
		_inputGageInterpPanel = new GageInterpControlFileSelectionPanel();
		jScrollPane3 = new JScrollPane();
		_inputWarningsText = new JTextPane();
		_outputSettingsPanel = new JPanel();
		jPanel3 = new JPanel();
		jScrollPane4 = new JScrollPane();
		_outputDataSetTable = new RmaJTable();
		_addOutputDataSetButton = new JButton();
		_deleteOutputDataSetButton = new JButton();
		_tinGenerationPanel = new RmaJPanel();
		jCheckBoxGenerateFileTins = new JCheckBox();
		_outputFileSelectionPanel = new TinFileSelectionPanel(true);
		_dssGenerationPanel = new RmaJPanel();
		jCheckBoxGenerateDssTins = new JCheckBox();
		_outputDssPanel = new GridDssSelectionPanel(true);
		_hyetographGenerationPanel = new RmaJPanel();
		jCheckBoxGenerateHyetographs = new JCheckBox();
		_outputHyetographPanel = new HyetographPanel();
		jScrollPane5 = new JScrollPane();
		_outputWarningsText = new JTextPane();
		jPanel1 = new JPanel();
		_inputFromMapRadio = new JRadioButton();
		_outputMapSelectionRadio = new JRadioButton();
		_inputMapOptions = new JComboBox<>();
		_selectedOutputMapField = new ShapeChooserField();
		jPanel2 = new JPanel();
		jLabel12 = new JLabel();
		jComboBoxTimespanForOutputData = new JComboBox<>();
		jLabel13 = new JLabel();
		_outputDataType = new JComboBox<>();

		setOpaque(false);

		_mapPanelTable.setModel(_mapPanelTableModel);
		_mapPanelTable.setToolTipText("<html>MetVue Map Panels used in forecasts:<br>&nbsp;&nbsp;Select Lookback and/or Forecast to identify time block to load data into Map Panel<br>&nbsp;&nbsp;If Lookback and Forecast are both unselected, the Map Panel will not be used</html>");
		jScrollPane1.setViewportView(_mapPanelTable);
		// One header renderer instance is shared by the headers of all three tables.
		MleHeadRenderer mleheadrend = new MleHeadRenderer();
		TableColumnModel tcm = _mapPanelTable.getTableHeader().getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setHeaderRenderer(mleheadrend);
		}

		_basinAvgMapsPanel.setBorder(BorderFactory.createTitledBorder("Basin Average Maps"));

		_basinAvgTable.setModel(_basinAvgTableModel);
		_basinAvgTable.setToolTipText("Selected basin average maps");
		jScrollPane2.setViewportView(_basinAvgTable);
		tcm = _basinAvgTable.getTableHeader().getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setHeaderRenderer(mleheadrend);
		}

		GroupLayout _basinAvgMapsPanelLayout = new GroupLayout(_basinAvgMapsPanel);
		_basinAvgMapsPanel.setLayout(_basinAvgMapsPanelLayout);
		_basinAvgMapsPanelLayout.setHorizontalGroup(
			_basinAvgMapsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE)
		);
		_basinAvgMapsPanelLayout.setVerticalGroup(
			_basinAvgMapsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_basinAvgMapsPanelLayout.createSequentialGroup()
				.addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, Short.MAX_VALUE))
		);

		_inputDataPanel.setBorder(BorderFactory.createTitledBorder("Input Data"));

		// The input type choices are exactly the DataLocationType values, which
		// updateInputPanelVisibility switches on.
		jComboBoxInputType.setModel(new DefaultComboBoxModel<>(CaviAlternativeManager.DataLocationType.values()));
		jComboBoxInputType.setToolTipText("<html>TIN/Grid input type for forecasting:<br\\>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;File: TIN File Selection<br\\>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;DSS: DSS Grid Selection<br\\>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MetVue Interp: Interpolation of gage data with MetVue<html>\n");
		jComboBoxInputType.setAutoscrolls(true);
		jComboBoxInputType.setPreferredSize(new Dimension(400, 20));
		jComboBoxInputType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBoxInputTypeActionPerformed(evt);
			}
		});

		jLabel1.setText("TIN/Grid Input:");

		_inputDssPanel.setMaximumSize(new Dimension(32767, 32767));
		_inputDssPanel.setMinimumSize(new Dimension(0, 0));

		_inputFileSelectionPanel.setMinimumSize(new Dimension(0, 0));

		_inputGageInterpPanel.setMaximumSize(new Dimension(32767, 32767));
		_inputGageInterpPanel.setMinimumSize(new Dimension(0, 0));

		GroupLayout _inputDataPanelLayout = new GroupLayout(_inputDataPanel);
		_inputDataPanel.setLayout(_inputDataPanelLayout);
		_inputDataPanelLayout.setHorizontalGroup(
			_inputDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_inputDataPanelLayout.createSequentialGroup()
				.addComponent(jLabel1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jComboBoxInputType, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 379, Short.MAX_VALUE))
			.addGroup(GroupLayout.Alignment.TRAILING, _inputDataPanelLayout.createSequentialGroup()
				.addGroup(_inputDataPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(_inputGageInterpPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
					.addComponent(_inputDssPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(_inputFileSelectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		_inputDataPanelLayout.setVerticalGroup(
			_inputDataPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, _inputDataPanelLayout.createSequentialGroup()
				.addGroup(_inputDataPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jComboBoxInputType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel1))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
				.addComponent(_inputDssPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(3, 3, 3)
				.addComponent(_inputFileSelectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(11, 11, 11)
				.addComponent(_inputGageInterpPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// This selection fires the input type handler. In the full constructor _initializing is
		// set, and in the no-argument one no map panel is selected, so it changes nothing either
		// way.
		jComboBoxInputType.setSelectedItem(CaviAlternativeManager.DataLocationType.dss);
		jComboBoxInputType.getAccessibleContext().setAccessibleDescription("<html>TIN/Grid input type for forecasting:<br\\>\n&#9File: TIN File Selection<br\\>\n&#9DSS: DSS Grid Selection<br\\>\n&#9MetVue Interp: Interpolation of gage data with MetVue<htm\\l>\n");

		_inputWarningsText.setEditable(false);
		_inputWarningsText.setBorder(BorderFactory.createTitledBorder("Warnings"));
		jScrollPane3.setViewportView(_inputWarningsText);

		GroupLayout _inputSettingsPanelLayout = new GroupLayout(_inputSettingsPanel);
		_inputSettingsPanel.setLayout(_inputSettingsPanelLayout);
		_inputSettingsPanelLayout.setHorizontalGroup(
			_inputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(_inputDataPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(_basinAvgMapsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(jScrollPane3)
			.addComponent(jScrollPane1)
		);
		_inputSettingsPanelLayout.setVerticalGroup(
			_inputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_inputSettingsPanelLayout.createSequentialGroup()
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_basinAvgMapsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_inputDataPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
				.addContainerGap())
		);

		jTabbedPane1.addTab("Input Settings", _inputSettingsPanel);

		jPanel3.setBorder(BorderFactory.createTitledBorder("Output Dataset Selection"));

		// Placeholder model, replaced by the real output model below; the header renderers are
		// installed afterwards for the real model's columns.
		_outputDataSetTable.setModel(new DefaultTableModel(
			new Object[][] {
				{null, null, null, null}
			},
			new String[] {
				"Dataset Name", "Data Type", "Lookback Map Panel", "Forecast Map Panel"
			}
		));
		_outputDataSetTable.setToolTipText("<html>Each output dataset has to have 4 attributes:<br>\n&nbsp;&nbsp;&nbsp;&nbsp;Dataset Name: Descriptive name for the dataset<br>\n&nbsp;&nbsp;&nbsp;&nbsp;Parameter: The parameter of the data (e.g. precip, temperature, ...)<br>\n&nbsp;&nbsp;&nbsp;&nbsp;Lookback Map Panel: Map panel that is responsible for loading the lookback data<br>\n&nbsp;&nbsp;&nbsp;&nbsp;Forecast Map Panel: Map panel that is responsible for loading the forecast data");
		jScrollPane4.setViewportView(_outputDataSetTable);
		_outputDataSetTable.setModel(_outputDataSetTableModel);
		tcm = _outputDataSetTable.getTableHeader().getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			tc.setHeaderRenderer(mleheadrend);
		}

		_addOutputDataSetButton.setText("Add");
		_addOutputDataSetButton.setToolTipText("Add output dataset to be created in a modeling run");
		_addOutputDataSetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_addOutputDataSetButtonActionPerformed(evt);
			}
		});

		_deleteOutputDataSetButton.setText("Delete");
		_deleteOutputDataSetButton.setToolTipText("Delete currently selected output dataset");
		_deleteOutputDataSetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_deleteOutputDataSetButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addComponent(jScrollPane4)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(_deleteOutputDataSetButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(_addOutputDataSetButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addComponent(_addOutputDataSetButton)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_deleteOutputDataSetButton))
		);

		_tinGenerationPanel.setBorder(BorderFactory.createTitledBorder("TIN File Generation"));
		_tinGenerationPanel.setToolTipText("Settings to project TIN/Grid data to a file outside the forecast.dss file");

		// Missing keys in this bundle make getString throw.
		ResourceBundle bundle = ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle");
		jCheckBoxGenerateFileTins.setText(bundle.getString("SAVE MODIFIED TINS TO FILE"));
		jCheckBoxGenerateFileTins.setToolTipText("<html>This creates new TINs from the original ones if selected.<br>\nThis happens when either the requested TIN type is different than<br>\nwhat was read or the TIN has been edited.<br>\nNote that there is no way to currently link these using the CAVI linking editor</html>");
		jCheckBoxGenerateFileTins.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxGenerateFileTinsActionPerformed(evt);
			}
		});

		GroupLayout _tinGenerationPanelLayout = new GroupLayout(_tinGenerationPanel);
		_tinGenerationPanel.setLayout(_tinGenerationPanelLayout);
		_tinGenerationPanelLayout.setHorizontalGroup(
			_tinGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_tinGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateFileTins)
				.addGap(0, 513, Short.MAX_VALUE))
			.addComponent(_outputFileSelectionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		_tinGenerationPanelLayout.setVerticalGroup(
			_tinGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_tinGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateFileTins)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(_outputFileSelectionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// Starts hidden; fillOutputDataPanel shows it when the dataset's file TIN flag is set. The
		// DSS and hyetograph panels below start hidden for the same reason.
		_outputFileSelectionPanel.setVisible(false);

		_dssGenerationPanel.setBorder(BorderFactory.createTitledBorder("DSS Grid Outputs"));

		jCheckBoxGenerateDssTins.setText(bundle.getString("SAVE MODIFIED TINS TO DSS"));
		jCheckBoxGenerateDssTins.setToolTipText("<html>This creates new TIN grids from the original ones if selected.<br>\nThis happens when either the requested TIN type is different than<br>\nwhat was read or the TIN has been edited.</html>");
		jCheckBoxGenerateDssTins.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxGenerateDssTinsActionPerformed(evt);
			}
		});

		GroupLayout _dssGenerationPanelLayout = new GroupLayout(_dssGenerationPanel);
		_dssGenerationPanel.setLayout(_dssGenerationPanelLayout);
		_dssGenerationPanelLayout.setHorizontalGroup(
			_dssGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_dssGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateDssTins)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addComponent(_outputDssPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		_dssGenerationPanelLayout.setVerticalGroup(
			_dssGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_dssGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateDssTins)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_outputDssPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		_outputDssPanel.setVisible(false);

		_hyetographGenerationPanel.setBorder(BorderFactory.createTitledBorder("Time Series Generation"));

		jCheckBoxGenerateHyetographs.setText(bundle.getString("GENERATE HYETOGRAPHS"));
		jCheckBoxGenerateHyetographs.setToolTipText("<html>This is used to generate hyetographs from the TIN set.<br>\nAlthough it is possible to generate both grids and hyetographs<br>\nusually only one or the other is required for upstream models and<br>\ngenerating both would require additional time</html>");
		jCheckBoxGenerateHyetographs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jCheckBoxGenerateHyetographsActionPerformed(evt);
			}
		});

		GroupLayout _hyetographGenerationPanelLayout = new GroupLayout(_hyetographGenerationPanel);
		_hyetographGenerationPanel.setLayout(_hyetographGenerationPanelLayout);
		_hyetographGenerationPanelLayout.setHorizontalGroup(
			_hyetographGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_hyetographGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateHyetographs)
				.addGap(0, 535, Short.MAX_VALUE))
			.addGroup(_hyetographGenerationPanelLayout.createSequentialGroup()
				.addGap(21, 21, 21)
				.addComponent(_outputHyetographPanel, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE))
		);
		_hyetographGenerationPanelLayout.setVerticalGroup(
			_hyetographGenerationPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_hyetographGenerationPanelLayout.createSequentialGroup()
				.addComponent(jCheckBoxGenerateHyetographs)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_outputHyetographPanel, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
		);

		_outputHyetographPanel.setVisible(false);

		_outputWarningsText.setEditable(false);
		_outputWarningsText.setBorder(BorderFactory.createTitledBorder("Warnings"));
		jScrollPane5.setViewportView(_outputWarningsText);

		jPanel1.setBorder(BorderFactory.createTitledBorder("Output Extents"));

		// The group makes the two extents radios mutually exclusive.
		buttonGroup2.add(_inputFromMapRadio);
		_inputFromMapRadio.setText("From Input Map:");
		_inputFromMapRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_inputFromMapRadioActionPerformed(evt);
			}
		});

		buttonGroup2.add(_outputMapSelectionRadio);
		_outputMapSelectionRadio.setText("Select Map:");
		_outputMapSelectionRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_outputMapSelectionRadioActionPerformed(evt);
			}
		});

		_inputMapOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_inputMapOptionsActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_inputFromMapRadio)
					.addComponent(_outputMapSelectionRadio))
				.addGap(12, 12, 12)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_selectedOutputMapField)
					.addComponent(_inputMapOptions, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(_inputFromMapRadio)
					.addComponent(_inputMapOptions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(_outputMapSelectionRadio)
					.addComponent(_selectedOutputMapField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jPanel2.setBorder(BorderFactory.createTitledBorder("Output Settings"));

		jLabel12.setText("Output Time Interval:");

		// The choices include the first entry; the handler strips " Dur" before storing.
		jComboBoxTimespanForOutputData.setModel(new DefaultComboBoxModel<>(getAvailableIntervals()));
		jComboBoxTimespanForOutputData.setToolTipText("<html>\nSpecifies the output time interval.<br>\n</html>");
		jComboBoxTimespanForOutputData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBoxTimespanForOutputDataActionPerformed(evt);
			}
		});

		jLabel13.setText("Output Parameter Type:");

		// Disabled until a dataset is selected. The full data type list set below is replaced by
		// updateParameterTypeComboBox.
		_outputDataType.setEnabled(false);
		_outputDataType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_outputDataTypeActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel12)
					.addComponent(jLabel13))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(_outputDataType, 0, 104, Short.MAX_VALUE)
					.addComponent(jComboBoxTimespanForOutputData, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel12)
					.addComponent(jComboBoxTimespanForOutputData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel13)
					.addComponent(_outputDataType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);

		_outputDataType.setModel(new DefaultComboBoxModel<>(DssDataType.getDataTypeArray()));

		GroupLayout _outputSettingsPanelLayout = new GroupLayout(_outputSettingsPanel);
		_outputSettingsPanel.setLayout(_outputSettingsPanelLayout);
		_outputSettingsPanelLayout.setHorizontalGroup(
			_outputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(_tinGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(_dssGenerationPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(jScrollPane5)
			.addGroup(_outputSettingsPanelLayout.createSequentialGroup()
				.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addComponent(_hyetographGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		_outputSettingsPanelLayout.setVerticalGroup(
			_outputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(_outputSettingsPanelLayout.createSequentialGroup()
				.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(_outputSettingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_tinGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(_dssGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(_hyetographGenerationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
		);

		jTabbedPane1.addTab("Output Settings", _outputSettingsPanel);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jTabbedPane1)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING)
		);
	}

	/**
	 * Shows or hides the file panel and stores the flag at once, then updateOutputEditability
	 * enables the panel to match. The DSS and hyetograph checkbox handlers below do the same for
	 * their panels.
	 */
	private void jCheckBoxGenerateFileTinsActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		_outputFileSelectionPanel.setVisible(jCheckBoxGenerateFileTins.isSelected());
		_selectedDataSet.setGenerateTinsForFile(jCheckBoxGenerateFileTins.isSelected());
		updateOutputEditability();
	}

	private void jCheckBoxGenerateDssTinsActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		_outputDssPanel.setVisible(jCheckBoxGenerateDssTins.isSelected());
		_selectedDataSet.setGenerateTinsForDss(jCheckBoxGenerateDssTins.isSelected());
		updateOutputEditability();
	}

	private void jCheckBoxGenerateHyetographsActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		_outputHyetographPanel.setVisible(jCheckBoxGenerateHyetographs.isSelected());
		_selectedDataSet.setGenerateHyetographs(jCheckBoxGenerateHyetographs.isSelected());
		updateOutputEditability();
	}

	private void _addOutputDataSetButtonActionPerformed(ActionEvent evt) {
		// Same test as the tab listener uses to enable Add; with no lookback or no forecast map
		// panel nothing is added.
		if (_altNew.getLookbackMapPanels().length == 0 || _altNew.getForecastMapPanels().length == 0)
			return;
		// The copy creates the default dataset from the MetVue directory, and the table is told to
		// reload all rows.
		_altNew.addNewDefaultDataSet(_metvueDir);
		_outputDataSetTableModel.fireTableDataChanged();
	}

	private void _deleteOutputDataSetButtonActionPerformed(ActionEvent evt) {
		if (_selectedDataSet != null) {
			// Removes the dataset from the copy's list; _selectedDataSet still refers to it until
			// the selection changes.
			_altNew.getOutputDataSets().remove(_selectedDataSet);
			_outputDataSetTableModel.fireTableDataChanged();
		}
	}

	/**
	 * Stores the new input type on the selected map panel and swaps the visible input sub-panel.
	 * Ignored during initialization and when no map panel is selected.
	 */
	private void jComboBoxInputTypeActionPerformed(ActionEvent evt) {
		if (_initializing)
			return;
		if (_selectedMapPanel != null) {
			_selectedMapPanel.getInputDataSource().setDataLocationType(
					(CaviAlternativeManager.DataLocationType) jComboBoxInputType.getSelectedItem());
			updateInputPanelVisibility();
		}
	}

	private void jComboBoxTimespanForOutputDataActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		// The stored interval has " Dur" removed, but the file panel below receives the combo text
		// unchanged.
		_selectedDataSet.setOutputInterval(correctInterval((String) jComboBoxTimespanForOutputData.getSelectedItem()));
		_outputDssPanel.setTinDssData(_selectedDataSet.getTinDssData());
		_outputFileSelectionPanel.setTimeInterval((String) jComboBoxTimespanForOutputData.getSelectedItem());
	}

	/**
	 * Switching to the from-map option reapplies the combo's current file to the dataset and
	 * notifies listeners.
	 */
	private void _inputFromMapRadioActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		_selectedOutputMapField.setEnabled(false);
		_inputMapOptions.setEnabled(true);
		_inputMapOptionsActionPerformed(evt);
		firePropertyChange(ALTERNATIVE_PANEL_UPDATE, null, null);
	}

	/**
	 * Switching to the manual option stores the field text as the extents and notifies listeners.
	 */
	private void _outputMapSelectionRadioActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		_selectedOutputMapField.setEnabled(true);
		_inputMapOptions.setEnabled(false);
		updateSelectedDataSetMap();
		firePropertyChange(ALTERNATIVE_PANEL_UPDATE, null, null);
	}

	/**
	 * Stores the chosen extents file on the dataset, refreshes the warnings and notifies
	 * listeners.
	 */
	private void _inputMapOptionsActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null)
			return;
		// the combo box shows only file names; map the selection back to its full path
		for (String files : _potentialOutputShapefiles) {
			// The first path, in set order, that ends with the chosen name wins; two candidates
			// with the same file name in different folders resolve to whichever comes first.
			if (files.endsWith((String) _inputMapOptions.getSelectedItem())) {
				_selectedDataSet.setOutputExtentsShapefile(files);
				break;
			}
		}
		updateOutputWarnings();
		firePropertyChange(ALTERNATIVE_PANEL_UPDATE, null, null);
	}

	/**
	 * The chosen type is stored as a string on both the dataset and its TIN DSS data, then the DSS
	 * panel is refilled to show it.
	 */
	private void _outputDataTypeActionPerformed(ActionEvent evt) {
		if (_initializing || _selectedDataSet == null || _outputDataType.getSelectedItem() == null)
			return;
		_selectedDataSet.setDssDataType(_outputDataType.getSelectedItem().toString());
		_selectedDataSet.getTinDssData().setDataType(_selectedDataSet.getDssDataType());
		_outputDssPanel.refillComponents();
	}

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton _addOutputDataSetButton;
    private JPanel _basinAvgMapsPanel;
    private JTable _basinAvgTable;
    private JButton _deleteOutputDataSetButton;
    private RmaJPanel _dssGenerationPanel;
    private RmaJPanel _hyetographGenerationPanel;
    private JPanel _inputDataPanel;
    private GridDssSelectionPanel _inputDssPanel;
    private TinFileSelectionPanel _inputFileSelectionPanel;
    private JRadioButton _inputFromMapRadio;
    private GageInterpControlFileSelectionPanel _inputGageInterpPanel;
    private JComboBox<String> _inputMapOptions;
    private JPanel _inputSettingsPanel;
    private JTextPane _inputWarningsText;
    private JTable _mapPanelTable;
    /**
     * Created as an RmaJTable in initComponents.
     */
    private JTable _outputDataSetTable;
    private JComboBox<DssDataType> _outputDataType;
    private GridDssSelectionPanel _outputDssPanel;
    private TinFileSelectionPanel _outputFileSelectionPanel;
    private HyetographPanel _outputHyetographPanel;
    private JRadioButton _outputMapSelectionRadio;
    private JPanel _outputSettingsPanel;
    private JTextPane _outputWarningsText;
    /**
     * Created as a ShapeChooserField; its document listener writes the text into the selected
     * dataset.
     */
    private JTextField _selectedOutputMapField;
    private RmaJPanel _tinGenerationPanel;
    private JCheckBox jCheckBoxGenerateDssTins;
    private JCheckBox jCheckBoxGenerateFileTins;
    private JCheckBox jCheckBoxGenerateHyetographs;
    /**
     * Holds DataLocationType values, which are cast back when the input type is stored.
     */
    private JComboBox<CaviAlternativeManager.DataLocationType> jComboBoxInputType;
    private JComboBox<String> jComboBoxTimespanForOutputData;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JTabbedPane jTabbedPane1;
    // End of variables declaration

    private class BasinAvgTable extends JTable {

        /**
         * Tooltip is the basin file path for the row under the mouse, taken from the selected map
         * panel's getBasinFiles(true) list.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            String retval = null;
            if (_selectedMapPanel == null) {
                return retval;
            }
            //Get the file name for the corresponding row
            Point p = event.getPoint();
            // rowAtPoint gives -1 outside any row; the range check also covers rows past the end
            // of the file list, both giving no tooltip.
            int rowIndex = this.rowAtPoint(p);
            List<String> basinFiles = _selectedMapPanel.getBasinFiles(true);
            if (basinFiles.size() > rowIndex && rowIndex > - 1) {
                retval = basinFiles.get(rowIndex);
            }
            return retval;
        }
    }
    
    /**
     * Puts the current project's time zone ID first, then every JVM zone ID not already listed, so
     * the result has no duplicates and the project zone at index 0.
     */
    private static String[] getTimeZoneOptions(){
		String[] timeZoneOptions = TimeZone.getAvailableIDs();
		List<String> retval = new ArrayList<String>();
		String watershedTimeZone = Project.getCurrentProject().getTimeZone().getID();
		retval.add(watershedTimeZone);
		for(int timeZoneOptionIndex = 0; timeZoneOptionIndex < timeZoneOptions.length; timeZoneOptionIndex++){
			if(!(retval.contains(timeZoneOptions[timeZoneOptionIndex]))){
				retval.add(timeZoneOptions[timeZoneOptionIndex]);
			}
		}
		return retval.toArray(new String[retval.size()]);
	}
}
