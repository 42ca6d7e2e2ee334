/*
 * Collects the inputs for a mean areal value computation over a grid set: the grid set, a grid
 * cell parameter file, a parameter file system, a time window, and the output DSS file with its
 * pathname parts. The constructor builds the controls, then attaches listener objects that each
 * receive this dialog, then fills the combos from the workspace and from saved application
 * properties. Choosing a grid set opens its data manager, loads its catalog, and fills the time
 * window and pathname fields from it. computeMeanArealValue needs that manager: it opens the
 * parameter file through the remote file manager, builds the computation, asks the user to confirm
 * any incomplete coverage, and then runs it. File lists are written back to application properties
 * whenever the dialog is hidden.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.GridCellFile;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.swing.text.DssPathnamePartDocument;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Dialog to compute mean areal values for gridded data
 *
 */
public class MeanArealValueDialog extends RmaJDialog {
	/**
	 * Items are Identifier objects taken from the workspace manager list; gridSetSelectedAction
	 * and setSelectedGridSet both cast the entries back to Identifier.
	 */
	private RmaJComboBox _gridSetCombo;
	/**
	 * Editable combo of path strings, saved as the GridCellFile0, GridCellFile1, ... application
	 * properties and reloaded from them.
	 */
	RmaJComboBox _gridCellFileCombo;
	private JButton _selectGridCellFileBtn;
	private RmaJComboBox _paramFileSysCombo;
	private TimeSeriesOptionsPanel _timeWindowPanel;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Editable combo of output DSS paths, saved and reloaded through the MapDssFile0, MapDssFile1,
	 * ... application properties.
	 */
	RmaJComboBox _outputDssCombo;
	private JButton _outputDssBtn;
	private JButton _headerBtn;
	/**
	 * The pathname part fields are filled from the selected grid set's pathname; the interval
	 * field is read-only and comes from the grid set's time step.
	 */
	private RmaJTextField _aPartFld;
	private RmaJTextField _cPartFld;
	private RmaJTextField _dPartFld;
	private RmaJTextField _fPartFld;
	/**
	 * Set only when gridSetSelectedAction opens a manager; computeMeanArealValue and saveMaps
	 * dereference it, so a grid set must have been chosen successfully first.
	 */
	private GridDataManager _gridDataManager;
	/**
	 * Replaced with a new GridCellFile on every openGridCellFile call.
	 */
	private GridCellFile _gsFile;
	private GridHeaderInfoDialog _headerDialog;
	/**
	 * Default header values; they are shown in the header dialog and replaced only when that
	 * dialog is closed without canceling.
	 */
	private String _dataUnits = "MM";
	/**
	 * saveMaps copies this value into each written container's type.
	 */
	private String _dataType = "PER-CUM";
	private boolean _defaultHeaderInfo = true;
	/**
	 * Created anew on each computeMeanArealValue call; confirmCoverage reads it, so it must be
	 * assigned before that check runs.
	 */
	private hec.gridUtil.model.MeanArealValueComputation _meanArealValue;

	private String _gridParameterFile;

	/**
	 * Create a dialog which allows the user to set parameters for computing mean areal values.
	 * 
	 * @param frame the owner frame
	 */
	public MeanArealValueDialog(Frame frame) {
		super(frame, false);

		// Order matters: listeners need the controls from buildControls, and populateCombos
		// replaces the combo models after the listeners are already attached to the combos and
		// their editors.
		buildControls();
		addListeners();
		populateCombos();
		pack();
		// The fixed 530x450 size overrides the size that pack computed.
		setSize(530, 450);

		setLocationRelativeTo(getParent());
	}

	/**
	 * A single GridBagConstraints is reused for every add, so any field not reset carries over
	 * from the previous add. Content pane rows are 0, 1, 3, 4, 5 and 10; the rows with nothing in
	 * them take no space.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Mean Areal Value");

		JLabel gridSetLabel = new JLabel("Input Grid Set:");
		gridSetLabel.setDisplayedMnemonic('I');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(gridSetLabel, gbc);

		_gridSetCombo = new RmaJComboBox();
		gridSetLabel.setLabelFor(_gridSetCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		// Spanning columns 1 and 2 lines this combo up with the combo-plus-button pair on the row
		// below.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_gridSetCombo, gbc);

		JLabel gridCellFileLabel = new JLabel("Grid Cell Parameter File:");
		gridCellFileLabel.setDisplayedMnemonic('G');
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		// gridwidth is reset to 1 here because the value 2 from the grid set combo would otherwise
		// still apply.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(gridCellFileLabel, gbc);

		_gridCellFileCombo = new RmaJComboBox(new RmaListModel(true));
		_gridCellFileCombo.setEditable(true);
		gridCellFileLabel.setLabelFor(_gridCellFileCombo);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		getContentPane().add(_gridCellFileCombo, gbc);

		_selectGridCellFileBtn = new JButton("...");
		_selectGridCellFileBtn.setMargin(RmaInsets.INSETS0000);
		_selectGridCellFileBtn.setToolTipText("Select Grid Cell Parameter File");
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5005;
		getContentPane().add(_selectGridCellFileBtn, gbc);

		JLabel paramFileSysLabel = new JLabel("Parameter File System:");
		paramFileSysLabel.setDisplayedMnemonic('P');
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(paramFileSysLabel, gbc);

		// Fixed three-entry list; isValidForm only checks that one of them is selected.
		Vector v = new Vector();
		v.add("SHG");
		v.add("HRAP");
		v.add("Other");
		_paramFileSysCombo = new RmaJComboBox(v);
		paramFileSysLabel.setLabelFor(_paramFileSysCombo);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		getContentPane().add(_paramFileSysCombo, gbc);

		// Obtained from TimeSeriesOptionsPanel's factory method rather than constructed here;
		// gridSetSelectedAction fills it with the manager's times.
		_timeWindowPanel = TimeSeriesOptionsPanel.getOptionsPanel();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_timeWindowPanel, gbc);

		JPanel outputPanel = new JPanel(new GridBagLayout());
		outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		// The output panel is the only content pane row with a nonzero weighty, so it receives the
		// extra vertical space when the dialog is taller than its preferred size.
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(outputPanel, gbc);

		JLabel outputDSSLabel = new JLabel("DSS File:");
		outputDSSLabel.setDisplayedMnemonic('D');
		// The same constraints object is now used for the output panel's own grid, so the
		// coordinates start again from 0.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		outputPanel.add(outputDSSLabel, gbc);

		_outputDssCombo = new RmaJComboBox(new RmaListModel(true));
		_outputDssCombo.setEditable(true);
		outputDSSLabel.setLabelFor(_outputDssCombo);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5500;
		outputPanel.add(_outputDssCombo, gbc);

		_outputDssBtn = new JButton("...");
		_outputDssBtn.setToolTipText("Select Output DSS file.");
		_outputDssBtn.setMargin(RmaInsets.INSETS0000);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5005;
		outputPanel.add(_outputDssBtn, gbc);

		_headerBtn = new JButton("Set Header Info...");
		_headerBtn.setMnemonic('S');
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		outputPanel.add(_headerBtn, gbc);

		JPanel pathnamePanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		// Spans the output panel's four columns: label, DSS combo, browse button and header
		// button.
		gbc.gridwidth = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		outputPanel.add(pathnamePanel, gbc);

		JLabel aPartLabel = new JLabel("Grid Type");
		aPartLabel.setDisplayedMnemonic('G');
		// Within the pathname panel, labels sit on row 0 and each part's field sits in the same
		// column on row 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(aPartLabel, gbc);

		_aPartFld = new RmaJTextField();
		_aPartFld.setToolTipText("A Part");
		aPartLabel.setLabelFor(_aPartFld);
		_aPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(_aPartFld, gbc);

		JLabel cPartLabel = new JLabel("Parameter");
		cPartLabel.setDisplayedMnemonic('P');
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(cPartLabel, gbc);

		_cPartFld = new RmaJTextField();
		_cPartFld.setToolTipText("C Part");
		cPartLabel.setLabelFor(_cPartFld);
		_cPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(_cPartFld, gbc);

		JLabel dPartLabel = new JLabel("Interval");
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(dPartLabel, gbc);

		_dPartFld = new RmaJTextField();
		_dPartFld.setEditable(false);
		_dPartFld.setToolTipText("D Part");
		_dPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(_dPartFld, gbc);

		JLabel fPartLabel = new JLabel("Version");
		fPartLabel.setDisplayedMnemonic('V');
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(fPartLabel, gbc);

		_fPartFld = new RmaJTextField();
		_fPartFld.setToolTipText("F Part");
		fPartLabel.setLabelFor(_fPartFld);
		_fPartFld.setDocument(new DssPathnamePartDocument());
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		pathnamePanel.add(_fPartFld, gbc);

		_cmdPanel = new ButtonCmdPanel(12);
		gbc.gridx = 0;
		// Row 10 with SOUTHWEST anchoring puts the command buttons below every other row.
		gbc.gridy = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_cmdPanel, gbc);
	}

	/**
	 * Both editable combos get an action listener on their editor and a focus listener on the
	 * editor's text field, so typed text produces an event either on Enter or when focus leaves.
	 * The cast assumes the editor component is a JTextField.
	 */
	private void addListeners() {
		_gridSetCombo.addItemListener(new MeanArealGridSetItemListener(this));

		_selectGridCellFileBtn.addActionListener(new GridCellFileSelectActionListener(this));
		_outputDssBtn.addActionListener(new OutputDssFileSelectActionListener(this));
		_headerBtn.addActionListener(new MeanArealHeaderActionListener(this));

		_gridCellFileCombo.getEditor().addActionListener(new GridCellFileEditorActionListener(this));
		((JTextField) _gridCellFileCombo.getEditor().getEditorComponent()).addFocusListener(new GridCellFileEditorFocusListener(this));

		_outputDssCombo.getEditor().addActionListener(new OutputDssFileEditorActionListener(this));
		((JTextField) _outputDssCombo.getEditor().getEditorComponent()).addFocusListener(new OutputDssFileEditorFocusListener(this));

		_cmdPanel.addCmdPanelListener(new MeanArealCmdPanelListener(this));
	}

	/**
	 * Ignores a null item. Existing entries are compared with RMAIO.pathsEqual rather than equals;
	 * on a match the method returns without changing the selection. Otherwise the string is
	 * appended and selected. The combo's model must be an RmaListModel holding strings.
	 */
	protected void addItemToCombo(RmaJComboBox combo, Object itemObj) {
		RmaListModel model = (RmaListModel) combo.getModel();
		if (itemObj != null) {
			int c = model.getSize();
			String item = itemObj.toString();
			for (int i = 0; i < c; i++) {
				if (RMAIO.pathsEqual((String) model.get(i), item))
					return;
			}
			model.addElement(item);
			model.setSelectedItem(item);
		}
	}

	/**
	 * The header dialog is created on first use and reused afterward, refilled each time with the
	 * current type and units. The result is read right after setVisible, so this depends on that
	 * dialog blocking until it closes. Canceling keeps the previous values.
	 */
	void showHeaderInfoDialog() {
		if (_headerDialog == null) {
			_headerDialog = new GridHeaderInfoDialog(this, true, "");
		}
		_headerDialog.fillForm(_dataType, _dataUnits);
		_headerDialog.setVisible(true);
		if (_headerDialog.wasCanceled()) {
			return;
		}
		_defaultHeaderInfo = false;
		_dataType = _headerDialog.getDataTypeString();
		_dataUnits = _headerDialog.getUnits();
	}

	/**
	 * Checks run in a fixed order, and only the first empty selection is reported, with focus
	 * moved to that control. Only nullness is tested; paths are not checked for existence.
	 */
	protected boolean isValidForm() {
		Component errComp = null;
		String msg = null;
		if (_gridSetCombo.getSelectedItem() == null) {
			msg = "Please select a Grid Set";
			errComp = _gridSetCombo;
		} else if (_gridCellFileCombo.getSelectedItem() == null) {
			msg = "Please select a Grid Cell Parameter File";
			errComp = _gridCellFileCombo;
		} else if (_paramFileSysCombo.getSelectedItem() == null) {
			msg = "Please select a Parameter File System";
			errComp = _paramFileSysCombo;
		} else if (_outputDssCombo.getSelectedItem() == null) {
			msg = "Please select an output DSS File";
			errComp = _outputDssCombo;
		}
		if (errComp != null) {
			JOptionPane.showMessageDialog(this, msg, "Invalid Form", JOptionPane.ERROR_MESSAGE);

			errComp.requestFocus();
			return false;
		}
		return true;
	}

	// -------------------------------------------------------------------------

	protected void gridSetSelectedAction() {
		// The selected item must be an Identifier; openManager returning null clears the time
		// window and the A, C and D fields, while the version field keeps its text.
		Identifier gridSetID = (Identifier) _gridSetCombo.getSelectedItem();

		ClientApp app = ClientApp.app();
		GridDataManager gdm = (GridDataManager) app.Workspace().openManager("gridUtil", gridSetID);
		if (gdm == null) {
			_timeWindowPanel.clearAvailDateTimes();
			_aPartFld.setText("");
			_cPartFld.setText("");
			_dPartFld.setText("");
			return;
		}
		// The catalog is loaded before the manager is handed to the time window panel.
		gdm.loadCatalog();
		_gridDataManager = gdm;

		_timeWindowPanel.set(gdm);
		_timeWindowPanel.setEnabled(true);

		// The parsed parts come back in pathname order, so for "/A/B/C/D/E/F/" index 0 gives A,
		// index 2 gives C and index 5 gives F. The interval field instead takes the time step with
		// spaces removed, so "1 HOUR" becomes "1HOUR".
		Vector v = DSSPathname.parseDssPath(_gridDataManager.getPathName());
		if (v != null) {
			_aPartFld.setText((String) v.get(0));
			_cPartFld.setText((String) v.get(2));
			_dPartFld.setText(RMAIO.removeChar(_gridDataManager.getTimeStep(), ' '));
			_fPartFld.setText((String) v.get(5));
		}
		// The manager is unloaded from the workspace here, but the reference kept in
		// _gridDataManager is still used later by the computation and by saveMaps.
		app.Workspace().unloadManager("gridUtil", gridSetID);
	}

	// -------------------------------------------------------------------------

	protected void selectFileAction(RmaJComboBox combo, String title, RMAFilenameFilter filter) {
		// The remote file dialog returns an Identifier whose path is used as-is, apart from the
		// extension step below.
		RmiFileDialog fd = new RmiFileDialog(this, true);
		fd.setTitle(title);

		if (filter != null) {
			List filterList = new ArrayList();
			filterList.add(filter);
			fd.setFileMask(filterList);
		}
		fd.setVisible(true);

		if (fd.isCanceled()) {
			return;
		}
		Identifier id = fd.getIdentifier();
		String path = id.getPath();

		if (filter != null) {
			// Only the filter's first extension is used, with the asterisk stripped: "*.dss" gives
			// ".dss", so "out" becomes "out.dss" while "OUT.DSS" passes the lowercase check
			// unchanged.
			String ext = RMAIO.removeChar(filter.getExtensions()[0], '*');
			if (!path.toLowerCase().endsWith(ext)) {
				path = path.concat(ext);
			}
		}
		// Adds through combo.addItem directly, without the pathsEqual duplicate check in
		// addItemToCombo.
		combo.addItem(path);
		combo.setSelectedItem(path);
	}

	private boolean confirmCoverage() {

		// checkExtents returns the areas the grid set does not fully cover; an empty list skips
		// the prompt and returns true.
		ArrayList incomplete = _meanArealValue.checkExtents();
		if (incomplete.size() > 0) {
			Collections.sort(incomplete);
			JPanel panel = new JPanel(new GridBagLayout());
			JLabel lbl = new JLabel("GridSet Coverage incomplete for these areas");
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(lbl, gbc);

			JTextArea textArea = new RmaJTextArea() {
				@Override
				public Dimension getPreferredScrollableViewportSize() {
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 300;
					return d;
				}
			};
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(new JScrollPane(textArea), gbc);
			// The list's brackets and commas are removed, so "[AreaA, AreaB]" is shown as "AreaA
			// AreaB".
			textArea.setText(RMAIO.removeChar(RMAIO.removeChar(RMAIO.removeChar(incomplete.toString(), '['),','),']'));
			// Putting the caret at 0 scrolls the text area to the first area.
			textArea.setCaretPosition(0);
			textArea.setEditable(false);

			JLabel msg = new JLabel("Do you want to continue?");
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.INSETS5505;
			panel.add(msg, gbc);

			// True only when the user answers Yes; closing the prompt counts as No.
			return JOptionPane.showConfirmDialog(this, panel, "Warning", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
		}
		return true;
	}

	public boolean openGridCellFile() {
		// The selected item is cast to String, whether it was picked from the list or typed into
		// the editor.
		String parameterFile = (String) _gridCellFileCombo.getSelectedItem();
		_gsFile = new GridCellFile();
		Identifier inFile = new Identifier(parameterFile);

		RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		Identifier localFile = null;
		try {
			// The server resolves the chosen file for the current user and returns a local
			// Identifier; a RemoteException is logged and then treated like a null result.
			localFile = fm.openFile(ClientApp.app().getUser(), inFile);
		} catch (RemoteException e) {
			System.out.println("openGridCelFile: RemoteException opening Grid Cell File" + e);
		}
		if (localFile == null) {
			System.out.println("Failed to read Grid Cell File " + parameterFile);
			return false;
		}
		// A file that opens but fails to parse is reported separately, using the local path rather
		// than the path that was selected.
		if (!_gsFile.readFile(localFile)) {
			System.out.println("Failed to read Grid Cell File " + localFile.getPath());
			return false;
		}
		return _gsFile != null;
	}

	protected boolean computeMeanArealValue() {
		// All inputs are read before the parameter file is opened.
		String dssFile = (String) _outputDssCombo.getSelectedItem();
		String fPart = _fPartFld.getText();
		HecTime startTime = _timeWindowPanel.getStartTime();
		HecTime endTime = _timeWindowPanel.getEndTime();

		// On failure this returns before the wait cursor is set, so nothing needs restoring.
		if (!openGridCellFile()) {
			return false;
		}

		// The wait cursor stays on while the coverage prompt is open; the finally block restores
		// it on every exit, including a No answer and an exception.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		GridSet gs = _gridDataManager.getGridSet();
		try {
			_meanArealValue = new hec.gridUtil.model.MeanArealValueComputation(_gsFile, gs, dssFile,
					startTime, endTime, fPart);
			if (!confirmCoverage())
				return false;
			_meanArealValue.compute();

		} catch (Exception e) {
			System.out.println("Mean Areal Value computations failed.");
			e.printStackTrace();
			return false;
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}

	/**
	 * A single DSSPathname and TimeSeriesContainer are reused for every entry, with every field
	 * overwritten before each write. All entries share the same times array, and numberValues is
	 * set to its length. A negative write result or an exception counts as a failure, and the user
	 * is warned only when the saved count falls short: for example, 10 entries with 2 failures
	 * shows "Saved 8 of 10 paths."
	 */
	private void saveMaps(HashMap<String, AreaMeanValues> maps, int times[], String units) {
		int vSaved = 0;

		// Save the values
		Iterator<AreaMeanValues> iterator = maps.values().iterator();
		DSSPathname path = new DSSPathname();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		DSSManager dssFileManager = _gridDataManager.getDSSFileManager();
		int count = maps.size();
		while (iterator.hasNext()) {
			AreaMeanValues map = iterator.next();
			try {
				// The container's watershed, location, parameter and version come from the A, B, C
				// and F parts of this entry's DSS path.
				path.setPathname(map.identifier.getDSSPath());

				tsc.fullName = path.pathname();
				tsc.fileName = map.identifier.getFileName();

				tsc.watershed = path.aPart();
				tsc.location = path.bPart();
				tsc.parameter = path.cPart();
				tsc.version = path.fPart();
				tsc.type = _dataType;
				tsc.timeZoneRawOffset = 0;
				tsc.timeZoneID = "UTC";
				tsc.units = units;
				tsc.numberValues = times.length;
				tsc.values = map.values;
				// The E part gives the interval used both for the start-time shift below and for
				// tsc.interval.
				int interval = HecTimeSeriesBase.getIntervalFromEPart(path.getEPart());
				// The stored start time is one interval after the start time taken from map.identifier.
				// With an E part whose interval value is 60, the start is moved 60 units later.
				tsc.startTime = map.identifier.getStartTime().value() + interval;
				// Unlike the start time, the end time is copied without any shift.
				tsc.endTime = map.identifier.getEndTime().value();
				tsc.interval = interval;
				tsc.times = times;
				int rv = dssFileManager.write(tsc);
				if (rv < 0) {
					System.out.println("saveMap:Failed to save Mean Areal Precip Data for " + path + " rv=" + rv);
					continue;
				}
				vSaved++;
			} catch (Exception e) {
				System.out.println(
						"saveMap: Error saving Mean Areal Precip data for " + tsc.fileName + ":" + tsc.fullName + " Error " + e);
			}
		}
		if (vSaved != count) {
			JOptionPane.showMessageDialog(this, "Saved " + vSaved + " of " + count + " paths.", "Warning",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	private void populateCombos() {
		ClientApp app = ClientApp.app();

		RmaListModel model;

		// The grid set list holds the IDs of the workspace's gridUtil managers of the
		// GridDataManager class.
		Vector v = app.Workspace().getManagerIDList("gridUtil", GridDataManager.class.getName());
		model = new RmaListModel(true, v);
		_gridSetCombo.setModel(model);

		// Parameter File
		model = new RmaListModel(true);
		_gridCellFileCombo.getModel();
		String s;
		int i = 0;
		// Reads GridCellFile0, GridCellFile1, ... and stops at the first missing index, so with
		// entries 0, 1 and 3 only 0 and 1 are loaded. The final null is never added.
		do {
			s = app.getAppProp("GridCellFile" + i++);
			if (s != null) {
				model.addElement(s);
			}
		} while (s != null);
		_gridCellFileCombo.setModel(model);

		// Output DSS file
		model = new RmaListModel(true);
		i = 0;
		// Same scan for output DSS files, using the MapDssFile prefix.
		do {
			s = app.getAppProp("MapDssFile" + i++);
			if (s != null) {
				model.addElement(s);
			}
		} while (s != null);
		_outputDssCombo.setModel(model);
	}

	@Override
	public void setVisible(boolean flag) {
		// The superclass call comes first; saving happens only on hide, never on show.
		super.setVisible(flag);
		if (!flag) {
			saveAppProperties();
		}
	}

	/**
	 * Writes entries under indices 0 to size-1 in list order, which is the order populateCombos
	 * reads them back.
	 */
	private void saveAppProperties() {
		ComboBoxModel model = _gridCellFileCombo.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			ClientApp.app().putAppProp("GridCellFile" + i, (String) model.getElementAt(i));
		}
		model = _outputDssCombo.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			ClientApp.app().putAppProp("MapDssFile" + i, (String) model.getElementAt(i));
		}
	}

	public void setSelectedGridSet(GridDataManager gdm) {
		// A null manager leaves the current selection unchanged.
		if (gdm == null) {
			return;
		}
		// Set the selected gridSet
		String name = gdm.getName();
		ComboBoxModel model = _gridSetCombo.getModel();
		// Matches by name against each Identifier and selects the first match; when the index
		// changes, the combo notifies its item listeners as it would for a user choice. No match
		// leaves the selection as it was.
		for (int i = 0; i < model.getSize(); i++) {
			if (name.equals(((Identifier) model.getElementAt(i)).getName())) {
				_gridSetCombo.setSelectedIndex(i);
				break;
			}
		}
	}
}
