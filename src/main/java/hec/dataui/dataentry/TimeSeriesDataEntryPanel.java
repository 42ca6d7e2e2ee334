/*
 * The nested PathnamePanel writes each edited part into the shared _path object. getDSSPathname
 * exposes that object, and Generate reads its E part for the interval. EntryTable keeps a
 * reference to the container it shows and parses its value column back into that same container.
 * The panel's own fields are read only on demand: Generate reads the start, end and first value,
 * and updateContainers reads the type and units. Nothing is built until addNotify, so before the
 * panel is first shown, _pathnamePanel is null and the rows are not laid out.
 */
package hec.dataui.dataentry;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;

/**
 * Enters a time series record: its pathname by parts, its type and units, and its values in a
 * table, which "Generate" fills with one value at the interval (E part) from the start to the end
 * time. updateContainers() puts what was entered into _timeSeriesContainer. The panel is laid out
 * when it is first shown, so subclasses may set their fields in their constructors first.
 */
public class TimeSeriesDataEntryPanel extends JPanel
{
	/**
	 * Null until Generate creates it or a subclass sets it; updateContainers does nothing while it
	 * is null.
	 */
	protected TimeSeriesContainer _timeSeriesContainer;
	/**
	 * Starts with all six parts empty. PathnamePanel holds this same object and changes it in
	 * place.
	 */
	protected DSSPathname _path = new DSSPathname("//////");
	protected PathnamePanel _pathnamePanel;
	protected JPanel _typePanel = new JPanel(new GridBagLayout());
	protected JLabel _labelType = new JLabel("Type:");
	protected JComboBox _typeComboBox = new JComboBox(new String[] {"INST-VAL", "INST-CUM", "PER-AVER", "PER-CUM"});
	protected JTextField _unitsTextField = new JTextField(8);
	protected JTextField _startDateField = new JTextField(10);
	/**
	 * The default start and end times cover a whole day, from 0000 to 2400.
	 */
	protected JTextField _startTimeField = new JTextField("0000", 5);
	protected JTextField _endDateField = new JTextField(10);
	protected JTextField _endTimeField = new JTextField("2400", 5);
	/**
	 * Copies of the start and end fields, refreshed by setStartDate and setEndDate at each
	 * Generate.
	 */
	protected String _sdate = "";
	protected String _stime = "";
	protected String _edate = "";
	protected String _etime = "";
	protected ValueField _initialAutoValueTextField = new ValueField();
	protected EntryTable _table = new EntryTable();
	protected JTabbedPane _tabbedPane = new JTabbedPane();
	/**
	 * Guards addNotify, which Swing calls again each time the panel is added to a shown hierarchy,
	 * so the subpanels are added only once.
	 */
	private boolean _built;

	public TimeSeriesDataEntryPanel()
	{
		super(new GridBagLayout());
	}

	@Override
	public void addNotify()
	{
		if (!_built)
		{
			_built = true;
			buildPathnamePanel();
			buildSpecsPanel();
			buildTablePanel();
		}
		// super.addNotify runs after the build, so the children just added are made displayable
		// with the panel.
		super.addNotify();
	}

	public DSSPathname getDSSPathname()
	{
		return _path;
	}

	protected void buildPathnamePanel()
	{
		_pathnamePanel = new PathnamePanel(this, _path);
		// Grid rows 0, 1 and 2 hold the pathname, the specifications and the table, in that order.
		add(_pathnamePanel, rowConstraints(0));
	}

	/** The type and units, and the start, end and first value that "Generate" uses */
	protected void buildSpecsPanel()
	{
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 5, 0, 0);
		_typePanel.add(_labelType, c);
		_typePanel.add(_typeComboBox, c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		_typePanel.add(_unitsTextField, c);
		JPanel times = new JPanel(new FlowLayout(FlowLayout.LEFT));
		times.add(new JLabel("Start:"));
		times.add(_startDateField);
		times.add(_startTimeField);
		times.add(new JLabel("End:"));
		times.add(_endDateField);
		times.add(_endTimeField);
		times.add(new JLabel("Value:"));
		_initialAutoValueTextField.setColumns(8);
		times.add(_initialAutoValueTextField);
		JButton generate = new JButton("Generate");
		generate.addActionListener(e -> generateAutoActionPerformed(e));
		times.add(generate);
		JPanel specs = new JPanel(new BorderLayout());
		specs.setBorder(BorderFactory.createTitledBorder("Specifications"));
		specs.add(_typePanel, BorderLayout.NORTH);
		specs.add(times, BorderLayout.CENTER);
		add(specs, rowConstraints(1));
	}

	protected void buildTablePanel()
	{
		_tabbedPane.addTab("Table", new JScrollPane(_table));
		GridBagConstraints c = rowConstraints(2);
		// Only the table row takes extra height, and it fills in both directions.
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(_tabbedPane, c);
	}

	/**
	 * Shared constraints: full width, growing sideways, with a 5-pixel inset on the top, left and
	 * right.
	 */
	private static GridBagConstraints rowConstraints(int row)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 5, 0, 5);
		return c;
	}

	/** Takes the start date and time typed */
	protected void setStartDate()
	{
		_sdate = _startDateField.getText().trim();
		_stime = _startTimeField.getText().trim();
	}

	/** Takes the end date and time typed */
	protected void setEndDate()
	{
		_edate = _endDateField.getText().trim();
		_etime = _endTimeField.getText().trim();
	}

	/** Fills the table with one value at the E part's interval from the start to the end time */
	public void generateAutoActionPerformed(ActionEvent e)
	{
		// Reads both fields again so that a date or time typed since the last Generate is used.
		setStartDate();
		setEndDate();
		try
		{
			// Reuses an existing container, so Generate overwrites the values of a record a
			// subclass already set.
			if (_timeSeriesContainer == null)
				_timeSeriesContainer = new TimeSeriesContainer();
			// The date and time are joined with a space. The interval is whatever E part _path
			// holds now; PathnamePanel copies one from its combo box at construction when the
			// pathname has none. An empty or unparsable Value field passes the given fallback as
			// the value.
			TimeSeriesMath tsm = TimeSeriesMath.generateRegularIntervalTimeSeries(_sdate + " " + _stime,
				_edate + " " + _etime, _path.ePart(), _initialAutoValueTextField.getValueUndefined(-3.4028234663852886E38));
			tsm.getData(_timeSeriesContainer);
			// An edit in progress is cancelled, not committed, because the whole table is
			// replaced.
			TableCellEditor tce = _table.getCellEditor();
			if (tce != null)
				tce.cancelCellEditing();
			// Shows the values with no time offset and no quality.
			_table.setData(_timeSeriesContainer, false, 0);
			_table.setEditable(true);
			_tabbedPane.setSelectedIndex(0);
		}
		catch (HecMathException ee)
		{
			// Errors from generation are shown in a dialog over this panel, and the table is not
			// refreshed.
			JOptionPane.showMessageDialog(this, ee.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Shows the container's values in the table again */
	public void updateTable()
	{
		if (_timeSeriesContainer != null)
			_table.setData(_timeSeriesContainer, false, 0);
	}

	/** Puts the pathname, type, units and the table's values into the container */
	public void updateContainers()
	{
		if (_timeSeriesContainer == null)
			return;
		// The pathname comes from _path, which holds only parts already taken by Enter or by
		// leaving a field; the text fields are not read again here.
		_timeSeriesContainer.fullName = _path.pathname();
		_timeSeriesContainer.type = (String)_typeComboBox.getSelectedItem();
		_timeSeriesContainer.units = _unitsTextField.getText().trim();
		// The count of cells that would not parse is collected in the array but not read here, so
		// those values keep their old numbers without a message.
		_table.updateContainers(new int[1]);
	}

	/**
	 * The pathname of the record by parts: the A to D and F parts typed, the E part (interval)
	 * picked, with the whole pathname shown above.
	 */
	public static class PathnamePanel extends JPanel
	{
		protected final TimeSeriesDataEntryPanel _owner;
		/**
		 * The same DSSPathname the owner panel holds, changed in place by each part edit.
		 */
		protected DSSPathname _dssPathname;
		protected JLabel pathnameLabel = new JLabel("Pathname:");
		protected JTextField pathnameTextField = new JTextField(40);
		protected JLabel labelA = new JLabel("A");
		protected JLabel labelB = new JLabel("B");
		protected JLabel labelC = new JLabel("C");
		protected JLabel labelD = new JLabel("D");
		protected JLabel labelE = new JLabel("E");
		protected JLabel labelF = new JLabel("F");
		protected JTextField APartTextField = new JTextField(12);
		protected JTextField BPartTextField = new JTextField(12);
		protected JTextField CPartTextField = new JTextField(12);
		protected JTextField DPartTextField = new JTextField(12);
		protected JComboBox EPartComboBox = new JComboBox(hec.data.Interval.getAvailableIntervals());
		protected JTextField FPartTextField = new JTextField(12);
		protected JPanel aPanel = new JPanel(new GridBagLayout());
		protected JPanel bPanel = new JPanel(new GridBagLayout());
		protected JPanel cPanel = new JPanel(new GridBagLayout());
		protected JPanel dPanel = new JPanel(new GridBagLayout());
		protected JPanel ePanel = new JPanel(new GridBagLayout());
		protected JPanel fPanel = new JPanel(new GridBagLayout());
		/**
		 * Three rows of two, filled in A to F order: A and B, then C and D, then E and F.
		 */
		private final JPanel _partsPanel = new JPanel(new java.awt.GridLayout(3, 2));

		public PathnamePanel(TimeSeriesDataEntryPanel owner, DSSPathname dssPathname)
		{
			super(new BorderLayout());
			_owner = owner;
			_dssPathname = dssPathname;
			JPanel top = new JPanel(new BorderLayout(5, 0));
			top.add(pathnameLabel, BorderLayout.WEST);
			top.add(pathnameTextField, BorderLayout.CENTER);
			add(top, BorderLayout.NORTH);
			JPanel[] panels = {aPanel, bPanel, cPanel, dPanel, ePanel, fPanel};
			JLabel[] labels = {labelA, labelB, labelC, labelD, labelE, labelF};
			// The E slot is null because the E part is chosen from EPartComboBox, which gets its
			// own listener below.
			final JTextField[] fields = {APartTextField, BPartTextField, CPartTextField, DPartTextField, null, FPartTextField};
			for (int i=0; i<panels.length; i++)
			{
				GridBagConstraints c = new GridBagConstraints();
				c.insets = new Insets(6, 5, 0, 0);
				panels[i].add(labels[i], c);
				c.gridx = 1;
				c.weightx = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				// Index 4 is the E part, so the combo box goes there in place of a text field.
				panels[i].add(i == 4 ? EPartComboBox : fields[i], c);
				_partsPanel.add(panels[i]);
				if (fields[i] != null)
				{
					// A part is taken both on Enter and on leaving the field, so tabbing away
					// without Enter still updates the pathname.
					fields[i].addActionListener(e -> takePart(e.getSource()));
					fields[i].addFocusListener(new FocusAdapter()
					{
						@Override
						public void focusLost(FocusEvent e)
						{
							takePart(e.getSource());
						}
					});
				}
			}
			EPartComboBox.addActionListener(e -> takePart(e.getSource()));
			// With no E part yet, the combo box's selected interval is copied into the pathname,
			// so Generate has an interval before the user picks one.
			if (_dssPathname.ePart() == null || _dssPathname.ePart().isEmpty())
				takePart(EPartComboBox);
			add(_partsPanel, BorderLayout.CENTER);
			setPartsPanelBorder("Pathname Parts");
			// Entering a whole pathname replaces all the parts and refreshes the A to D and F
			// fields; the E combo box is not set to match, and leaving this field without Enter
			// changes nothing.
			pathnameTextField.addActionListener(e ->
			{
				_dssPathname.setPathname(pathnameTextField.getText().trim());
				showParts();
			});
			// Fills the part fields from the pathname given at construction.
			showParts();
		}

		public void setPartsPanelBorder(String title)
		{
			_partsPanel.setBorder(BorderFactory.createTitledBorder(title));
		}

		/** Shows the pathname as its parts are now */
		public void updatePathname()
		{
			pathnameTextField.setText(_dssPathname.pathname());
		}

		/** Takes the part of the field that fired; a subclass's own part selectors keep theirs */
		private void takePart(Object src)
		{
			// The source is compared by identity; a source that matches no part leaves the
			// pathname unchanged and still refreshes the full pathname field.
			if (src == APartTextField)
				_dssPathname.setAPart(APartTextField.getText().trim());
			else if (src == BPartTextField)
				_dssPathname.setBPart(BPartTextField.getText().trim());
			else if (src == CPartTextField)
				_dssPathname.setCPart(CPartTextField.getText().trim());
			else if (src == DPartTextField)
				_dssPathname.setDPart(DPartTextField.getText().trim());
			else if (src == EPartComboBox && EPartComboBox.getSelectedItem() != null)
				_dssPathname.setEPart(EPartComboBox.getSelectedItem().toString());
			else if (src == FPartTextField)
				_dssPathname.setFPart(FPartTextField.getText().trim());
			updatePathname();
		}

		private void showParts()
		{
			// Copies every part except E into its field, then shows the whole pathname.
			APartTextField.setText(_dssPathname.aPart());
			BPartTextField.setText(_dssPathname.bPart());
			CPartTextField.setText(_dssPathname.cPart());
			DPartTextField.setText(_dssPathname.dPart());
			FPartTextField.setText(_dssPathname.fPart());
			updatePathname();
		}
	}

	/** The value of the first generated value; undefined when nothing is typed */
	protected static class ValueField extends RmaJDecimalField
	{
		public double getValueUndefined(double undefined)
		{
			// The raw text is read with Double.parseDouble. For example, " 2.5 " gives 2.5, while
			// empty text or "abc" gives undefined instead of throwing.
			String text = getText().trim();
			if (text.length() == 0)
				return undefined;
			try
			{
				return Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				return undefined;
			}
		}
	}

	/** The date-time and value of each value of a time series */
	protected static class EntryTable extends RmaJTable
	{
		/**
		 * The container last shown; updateContainers writes into this same object.
		 */
		private TimeSeriesContainer _container;

		/**
		 * Shows the values of the container.
		 * @param showQuality unused: quality is not shown
		 * @param timeOffset minutes added to each time shown
		 */
		public void setData(TimeSeriesContainer tsc, boolean showQuality, int timeOffset)
		{
			_container = tsc;
			// A new model is made on every call, so earlier rows and unsaved edits are dropped.
			DefaultTableModel model = new DefaultTableModel(new Object[] {"Date / Time", "Value"}, 0);
			HecTime time = new HecTime();
			for (int i=0; i<tsc.numberValues; i++)
			{
				// One HecTime is reused for every row, set from the container's time plus
				// timeOffset before it is formatted.
				time.set(tsc.times[i] + timeOffset);
				model.addRow(new Object[] {time.dateAndTime(4), tsc.values[i]});
			}
			setModel(model);
		}

		/**
		 * Puts the values typed back into the container.
		 * @param status status[0] gets the number of values that are not numbers (left as they were)
		 */
		public void updateContainers(int[] status)
		{
			if (_container == null)
				return;
			// Commits the cell being typed so its value is read.
			if (getCellEditor() != null)
				getCellEditor().stopCellEditing();
			// Stops at the shorter of the container and the table, so rows beyond numberValues are
			// never read.
			for (int i=0; i<_container.numberValues && i<getRowCount(); i++)
			{
				try
				{
					// A value is replaced only when its cell parses. For example, a cell showing
					// "abc" adds 1 to status[0] and keeps the old value.
					_container.values[i] = Double.parseDouble(String.valueOf(getValueAt(i, 1)));
				}
				catch (NumberFormatException e)
				{
					status[0]++;
				}
			}
		}
	}
}
