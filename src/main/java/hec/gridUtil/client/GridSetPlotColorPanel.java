/*
 * Builds a small form of three label and color-combo rows for the summary plot's missing-data,
 * data and marker colors, and moves those colors to and from application properties. The
 * constructor creates the combos, so fillPanel and savePanel can be called as soon as it returns.
 * fillPanel reads the SummaryPlot.MissingColor, SummaryPlot.DataColor and SummaryPlot.MarkerColor
 * properties into the combos. savePanel writes the current selections back under the same keys and
 * then, when the frame's current mode is a GriddedDataMode, asks that mode to replot.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorComboBox;

public class GridSetPlotColorPanel extends DefaultJPanel
{
	/**
	 * Stays null until buildControls runs; fillPanel and savePanel dereference all three combos
	 * without checks.
	 */
	private RmaJColorComboBox _missingDataCombo;
  private RmaJColorComboBox _dataCombo;
  private RmaJColorComboBox _markerCombo;

	public GridSetPlotColorPanel()
	{
		// GridBagLayout is required because buildControls adds every child with
		// GridBagConstraints.
		super(new GridBagLayout());

		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		setName("Summary Plot");

    GridBagConstraints gridBagConstraints = null;

    JLabel missingDataLabel = new JLabel("Missing Data Color:");
    missingDataLabel.setDisplayedMnemonic('M');
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Labels in column 0 get weightx 0 and combos in column 1 get weightx 1, so any extra width
    // goes to the combos.
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(missingDataLabel, gridBagConstraints);

    _missingDataCombo = new RmaJColorComboBox();
    // Pairing the label with the combo makes the label's mnemonic move focus to the combo.
    missingDataLabel.setLabelFor(_missingDataCombo);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(_missingDataCombo, gridBagConstraints);

    JLabel dataLabel = new JLabel("Data Color:");
    dataLabel.setDisplayedMnemonic('D');
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(dataLabel, gridBagConstraints);

    _dataCombo = new RmaJColorComboBox();
    dataLabel.setLabelFor(_dataCombo);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(_dataCombo, gridBagConstraints);

    JLabel markerLabel = new JLabel("Marker Color:");
    // 'M' is already used by the missing-data label, so this label uses the C of "Color".
    markerLabel.setDisplayedMnemonic('C');
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(markerLabel, gridBagConstraints);

    _markerCombo = new RmaJColorComboBox();
    markerLabel.setLabelFor(_markerCombo);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1.0;
    // This is the only nonzero weighty in the panel, so all extra height goes to the last row;
    // with the NORTHWEST anchor, the three rows stay packed at the top.
    gridBagConstraints.weighty = 0.01;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RmaInsets.INSETS5505;
    add(_markerCombo, gridBagConstraints);
	}

	/**
	 * No listeners are added; the combo selections are read only when savePanel runs.
	 */
	protected void addListeners()
	{
	}

	  /**
	   * Each property falls back to a default when it is null or empty. For example, if
	   * SummaryPlot.DataColor is unset, the data combo selects "green".
	   */
	  public void fillPanel()
	  {
	    String missingColor = ClientApp.app().getAppProp("SummaryPlot.MissingColor");
	    if (missingColor == null || missingColor.length() == 0)
	    	missingColor = "red";

	    String dataColor    = ClientApp.app().getAppProp("SummaryPlot.DataColor");
	    if (dataColor == null || dataColor.length() == 0)
	    	dataColor = "green";

	    String markerColor  = ClientApp.app().getAppProp("SummaryPlot.MarkerColor");
	    if (markerColor == null || markerColor.length() == 0)
	    	markerColor  = "black";

	    // All three names are resolved before any combo is updated.
	    _missingDataCombo.setSelectedColorName(missingColor);
	    _dataCombo.setSelectedColorName(dataColor);
	    _markerCombo.setSelectedColorName(markerColor);

	  }

	  public boolean savePanel() 
	  {

	    // Uses the same keys fillPanel reads, so saved colors come back on the next fillPanel.
	    ClientApp.app().putAppProp("SummaryPlot.MissingColor",_missingDataCombo.getSelectedColorName());
	    ClientApp.app().putAppProp("SummaryPlot.DataColor",_dataCombo.getSelectedColorName());
	    ClientApp.app().putAppProp("SummaryPlot.MarkerColor",_markerCombo.getSelectedColorName());

	    // Only when the current mode is a GriddedDataMode is selectPlotDataAction run after saving;
	    // other modes are left alone.
	    ClientMode currentMode = ClientApp.frame().getCurrentMode();
	    // instanceof is false for a null mode, so having no current mode skips the replot.
	    if(currentMode instanceof GriddedDataMode)
	    	{
	    	((GriddedDataMode)currentMode).selectPlotDataAction();
	    	}

	    // Always returns true; no outcome of the save is checked.
	    return true;
	  }
	
}
