/*
 * Adapts the time series data entry panel to CWMS identifiers. The constructor loads location
 * names from the CWMS data manager. buildPathnamePanel installs an inner pathname panel whose
 * combo boxes replace the part text fields, and buildSpecsPanel replaces the units text field with
 * a units combo box. Each part combo writes its part into the shared pathname and refreshes it,
 * while the units combo writes into the current time series container. The D part combo also
 * supplies the interval when a regular series is generated, and updateContainers copies the units
 * and the dot-joined descriptor into the container before calling the table's updateContainers.
 */
package hec.cwmsVue;

import hec.data.Duration;
import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.data.Units;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntryPanel;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class CwmsTimeSeriesDataEntryPanel extends TimeSeriesDataEntryPanel
{
	
    /**
     * The A to D part combo boxes are created inside CwmsPathnamePanel.changeToCwms and are null
     * until then; generateAutoActionPerformed reads DPartComboBox for its interval.
     */
    JComboBox APartComboBox;
    JComboBox BPartComboBox;
    JComboBox CPartComboBox;
    JComboBox DPartComboBox;
    /**
     * Created in buildSpecsPanel; updateContainers reads its selection, so it must exist before
     * that call.
     */
    JComboBox unitsComboBox;
    /**
     * Holds whole location rows only briefly in the constructor, then just the name string taken
     * from element 1 of each row; changeToCwms fills the location combo from it.
     */
    private List _locationList;

    public CwmsTimeSeriesDataEntryPanel (JFrame frame, CombinedDataManager dataManager)
    {
    	super(frame, dataManager);
  
    	// Each location row is itself a List and element 1 is taken as the location name; the cast
    	// means this panel needs a CwmsCombinedDataManager as its data manager.
    	_locationList=((CwmsCombinedDataManager)_dataManager).getLocationRows();
		List t = new ArrayList();
		for (Iterator<?> i = _locationList.iterator(); i.hasNext();)
		{
			List list = (List)i.next();
			String tsidString = (String)list.get(1);
			t.add(tsidString);
		}
		// Keeping plain names lets changeToCwms hand the list straight to a combo box model, so
		// rows [[x, "L1"], [y, "L2"]] become ["L1", "L2"].
		_locationList = t;
		
    	// Flags the shared pathname object as a CWMS time series identifier; buildPathnamePanel
    	// later hands this same object to the inner panel.
    	_path.setCwmsTsId(true);

    }


/**
 * Build the Specifications panel.
 **/
protected void buildSpecsPanel()
{
	// The parent builds the type panel first, and the steps below hide its data type controls and
	// put a units combo box at column 1, row 0 of that panel where the units text field was.
	super.buildSpecsPanel();
	
	// In super, the Time series data type combo box is built 
	
	_labelType.setText("     ");
	_typeComboBox.setVisible(false);
	_typePanel.remove(_unitsTextField);

    GridBagConstraints c = new GridBagConstraints();
    
	c.gridx = 1; 
	c.gridy = 0;
	c.weightx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (0, 5, 0, 0);
	c.ipady = 0;
	unitsComboBox=new JComboBox();
	_typePanel.add(unitsComboBox, c);
	// The model is set before the listener is attached, so filling it does not push a unit into
	// the container.
	unitsComboBox.setModel(new DefaultComboBoxModel(Units.getAvailableUnits()));

	unitsComboBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// With no container yet the choice is not stored here; updateContainers reads
					// the combo again later.
					if (_timeSeriesContainer != null)
					{
						_timeSeriesContainer.units = unitsComboBox.getSelectedItem().toString();
						updateTable();
					}
			}
	});
			

}

protected void buildPathnamePanel()
{
	// The CWMS inner panel takes the place of the parent's pathname panel and receives _path, so
	// its combo boxes edit the same pathname object this panel holds.
	_pathnamePanel = new CwmsPathnamePanel(_path);
	GridBagConstraints c = new GridBagConstraints();
	// REMAINDER gives the pathname panel a full row of its own; 8*3 yields 24 pixel side margins,
	// with a 10 pixel top inset.
	c.gridwidth=GridBagConstraints.REMAINDER;
	c.insets = new Insets (10, 8*3, 0, 8*3); 	
	c.weightx = 1.0;
	c.anchor  = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.HORIZONTAL;
	((GridBagLayout) getLayout()).setConstraints(_pathnamePanel, c);
	add(_pathnamePanel);	
}

public void updateContainers()
{
	// The selected unit overrides whatever units the container held before.
	_timeSeriesContainer.units=unitsComboBox.getSelectedItem().toString();
	// Joins the six parts with dots, so parts L, P, T, I, D, V produce L.P.T.I.D.V.
	_timeSeriesContainer.fullName=getDSSPathname().aPart()+"."+getDSSPathname().bPart()+"."+getDSSPathname().cPart()+"."+getDSSPathname().dPart()+"."+getDSSPathname().ePart()+"."+getDSSPathname().fPart();
	// A fresh int array holds three zeros, and that is what the table receives.
	int [] indexes = new int[3];
	_table.updateContainers(indexes);
}

public void generateAutoActionPerformed (ActionEvent e)
{
	// Both date setters run before the generation call, which reads _sdate, _stime, _edate and
	// _etime.
	super.setStartDate();
	super.setEndDate();
	try
	{
		if (_timeSeriesContainer == null)
			_timeSeriesContainer = new TimeSeriesContainer();
		// Start and end are each the date, a space and the time; the interval is the CWMS interval
		// chosen in the D part combo, and the starting value comes from the text field, or the
		// fixed fallback constant when the field holds no value.
		TimeSeriesMath tsm = TimeSeriesMath.generateRegularIntervalTimeSeries (
			_sdate + " " + _stime,
			_edate + " " + _etime,
			DPartComboBox.getSelectedItem().toString(),
			_initialAutoValueTextField.getValueUndefined(
			-3.4028234663852886E38));
		tsm.getData( _timeSeriesContainer );
		// The field text is parsed again so that a defined entry with a precision of 0 or more
		// sets the container's precision; otherwise the precision stays as generated.
		HecDouble hd = new HecDouble(_initialAutoValueTextField.getText());
		if (hd.isDefined())
		{
			if (hd.precision()>-1)
				_timeSeriesContainer.precision = hd.precision();
		}
		// An open cell edit is cancelled before the table gets new data, so the pending edit is
		// discarded rather than committed into the regenerated series.
		TableCellEditor tce = _table.getCellEditor();
		if (tce != null)
			tce.cancelCellEditing();
		_table.setData( _timeSeriesContainer, false, 0 );
		_table.setMlHeaderRenderer();
		_table.setEditable(true);
		_tabbedPane.setSelectedIndex(0);
	}
	catch (HecMathException ee)
	{
		// A failed generation is printed to standard output and also shown in an error dialog.
		System.out.println("error generating timeseries " + ee);
		JOptionPane.showMessageDialog (this, ee.toString(), "Error", JOptionPane.ERROR_MESSAGE);
	}
}

/**
 * The panel for editing the CWMS time series descriptor
 * in the time series data entry panel.
 **/
public class CwmsPathnamePanel extends hec.dataui.dataentry.TimeSeriesDataEntryPanel.PathnamePanel {

	/**
	 * changeToCwms runs right after the parent constructor, so the parent's labels, part panels
	 * and text fields must already exist at that point.
	 */
	protected CwmsPathnamePanel(DSSPathname dssPathname) {
		super(CwmsTimeSeriesDataEntryPanel.this, dssPathname);

		changeToCwms();
	}

	/**
	 * Each setCwms setter and setDuration writes one pathname part and then refreshes the shown
	 * descriptor through updatePathname: A location, B parameter, C parameter type, D interval, E
	 * duration.
	 */
	protected void setCwmsInterval(String cwmsInterval) {
		_dssPathname.setDPart(cwmsInterval);
		updatePathname();
	}

	protected void setCwmsLocation(String cwmsA) {
		_dssPathname.setAPart(cwmsA);
		updatePathname();
	}

	protected void setCwmsParameter(String cwmsB) {
		_dssPathname.setBPart(cwmsB);
		updatePathname();
	}

	protected void setCwmsParameterType(String cwmsC) {
		_dssPathname.setCPart(cwmsC);
		updatePathname();
	}

	protected void setInterval(String interval) {
		// The interval is set from the CWMS interval combo box instead
	}

	protected void setDuration(String ePart) {
		_dssPathname.setEPart(ePart);
		updatePathname();
	}

	protected void changeToCwms() {
		// The descriptor field becomes read-only, so the parts change only through the part
		// controls.
		pathnameTextField.setEditable(false);
		_dssPathname.setCwmsTsId(true);
		setPartsPanelBorder("Data Set Parts");
		labelA.setText("Loc");
		labelB.setText("Param");
		labelC.setText("Type");
		labelD.setText("Inter");
		labelE.setText("Durat");
		labelF.setText("Vers");
		pathnameLabel.setText("Time Series Descriptor:");
		// The A, B and C combos are stored on the outer panel so its methods can reach them; the D
		// combo is created further down.
		CwmsTimeSeriesDataEntryPanel.this.APartComboBox = new JComboBox();
		CwmsTimeSeriesDataEntryPanel.this.BPartComboBox = new JComboBox();
		CwmsTimeSeriesDataEntryPanel.this.CPartComboBox = new JComboBox();
		CwmsTimeSeriesDataEntryPanel.this.APartComboBox.setModel(
				new DefaultComboBoxModel(
						CwmsTimeSeriesDataEntryPanel.this._locationList.toArray()));
		// Autocompletion lets typing in the location combo jump to a matching name from the
		// location list.
		AutoCompleteDecorator.decorate(CwmsTimeSeriesDataEntryPanel.this.APartComboBox);

		CwmsTimeSeriesDataEntryPanel.this.BPartComboBox.setModel(
				new DefaultComboBoxModel(
						Parameter.getAvailableParameters()));

		// Add a document listener to the editable text component of the BPart
		// combo box to update the parameter as it is typed
		CwmsTimeSeriesDataEntryPanel.this.BPartComboBox.setEditable(true);
		((JTextField) CwmsTimeSeriesDataEntryPanel.this.BPartComboBox.getEditor()
				.getEditorComponent()).getDocument().addDocumentListener(
						new DocumentListener() {
							public void insertUpdate(DocumentEvent e) {
								setCwmsParameter(CwmsTimeSeriesDataEntryPanel.this.BPartComboBox
										.getSelectedItem()
										.toString());
							}
							public void removeUpdate(DocumentEvent e) {
								setCwmsParameter(CwmsTimeSeriesDataEntryPanel.this.BPartComboBox
										.getSelectedItem()
										.toString());
							}
							public void changedUpdate(DocumentEvent e) {
								// do nothing ... this doesn't fire for normal
								// text components
							}
						});
		CwmsTimeSeriesDataEntryPanel.this.CPartComboBox.setModel(
				new DefaultComboBoxModel(
						ParameterType.getAvailableParameterTypes()));
		// The E part combo comes from the parent panel; only its model is replaced here, with the
		// available durations.
		EPartComboBox.setModel(new DefaultComboBoxModel(Duration
				.getAvailableDurations()));
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox = new JComboBox();
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox.setModel(
				new DefaultComboBoxModel(Interval.getAvailableIntervals()));
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox.setToolTipText(
				"Time interval or irregular interval block length");
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox.setForeground(Color.black);
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox.setBackground(Color.white);

		// The A to D text fields are removed before the combos are added, so each of those part
		// panels shows one input; the F part is not touched here.
		dPanel.remove(DPartTextField);
		cPanel.remove(CPartTextField);
		bPanel.remove(BPartTextField);
		aPanel.remove(APartTextField);

		// "location"
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = java.awt.GridBagConstraints.HORIZONTAL;
		c.insets = new java.awt.Insets(6, 5, 0, 0);
		// An ipadx of 50 widens the location combo beyond its preferred width, and weightx 1 gives
		// it the spare row space.
		c.ipadx = 50;
		c.ipady = 0;
		((GridBagLayout) aPanel.getLayout()).setConstraints(
				CwmsTimeSeriesDataEntryPanel.this.APartComboBox, c);

		aPanel.add(CwmsTimeSeriesDataEntryPanel.this.APartComboBox);
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 2;
		b.gridy = 0;
		// weightx 0 keeps the New button at its preferred width while the location combo
		// stretches.
		b.weightx = 0;
		b.fill = GridBagConstraints.HORIZONTAL;
		b.insets = new Insets(6, 5, 0, 0);
		b.ipadx = 0;
		b.ipady = 0;
		JButton newLocButton = new JButton("New");
		newLocButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NewLocationDialog nl = new NewLocationDialog(
						CwmsTimeSeriesDataEntryPanel.this);
				nl.setVisible(true);
			}
		});

		((GridBagLayout) aPanel.getLayout()).setConstraints(newLocButton, b);
		aPanel.add(newLocButton);

		// Interval, Parameter and Parameter Type
		GridBagConstraints c1 = new GridBagConstraints();
		// One constraints object serves the D, B and C combos; GridBagLayout.setConstraints stores
		// a copy, so sharing it does not tie the three layouts together.
		c1.gridx = 1;
		c1.gridy = 0;
		c1.weightx = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(6, 5, 0, 0);
		c1.ipadx = 50;
		c1.ipady = 0;
		((GridBagLayout) dPanel.getLayout()).setConstraints(
				CwmsTimeSeriesDataEntryPanel.this.DPartComboBox, c1);
		dPanel.add(CwmsTimeSeriesDataEntryPanel.this.DPartComboBox);

		((GridBagLayout) bPanel.getLayout()).setConstraints(
				CwmsTimeSeriesDataEntryPanel.this.BPartComboBox, c1);
		bPanel.add(CwmsTimeSeriesDataEntryPanel.this.BPartComboBox);

		((GridBagLayout) cPanel.getLayout()).setConstraints(
				CwmsTimeSeriesDataEntryPanel.this.CPartComboBox, c1);
		cPanel.add(CwmsTimeSeriesDataEntryPanel.this.CPartComboBox);

		// Set Defaults based on the combo box selection
		setCwmsLocation(CwmsTimeSeriesDataEntryPanel.this.APartComboBox
				.getSelectedItem().toString());
		setCwmsParameter(CwmsTimeSeriesDataEntryPanel.this.BPartComboBox
				.getSelectedItem().toString());
		setCwmsParameterType(CwmsTimeSeriesDataEntryPanel.this.CPartComboBox
				.getSelectedItem().toString());
		setCwmsInterval(CwmsTimeSeriesDataEntryPanel.this.DPartComboBox
				.getSelectedItem().toString());
		setDuration(EPartComboBox.getSelectedItem().toString());
		// The listeners are added after the defaults, so from here on each selection change
		// rewrites only its own part.
		CwmsTimeSeriesDataEntryPanel.this.APartComboBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setCwmsLocation(CwmsTimeSeriesDataEntryPanel.this.APartComboBox
								.getSelectedItem().toString());
					}
				});
		CwmsTimeSeriesDataEntryPanel.this.BPartComboBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setCwmsParameter(CwmsTimeSeriesDataEntryPanel.this.BPartComboBox
								.getSelectedItem().toString());
					}
				});
		CwmsTimeSeriesDataEntryPanel.this.CPartComboBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setCwmsParameterType(CwmsTimeSeriesDataEntryPanel.this.CPartComboBox
								.getSelectedItem().toString());
					}
				});
		CwmsTimeSeriesDataEntryPanel.this.DPartComboBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setCwmsInterval(CwmsTimeSeriesDataEntryPanel.this.DPartComboBox
								.getSelectedItem().toString());
					}
				});
		EPartComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDuration(EPartComboBox.getSelectedItem().toString());
			}
		});
	}

}

}
