/*
 * Shows a reservoir's composite release capacity (elevation against controlled, uncontrolled and
 * total flow) as a read-only table, beside a native vertical datum editor and a label-position
 * combo box. The controls are built lazily by createControls, which runs on the first
 * setVisible(true) or fillPanel call; the _controlsCreated flag keeps it from running twice.
 * fillPanel copies the reservoir's datum settings, composite release curve and label position into
 * the controls. savePanel writes the label position and datum settings back to _currentReservoir,
 * and does nothing until the controls exist.
 */
package hec.rss.client;

import hec.client.PairedValuesExtPanel;
import hec.data.Parameter;
import hec.map.LabelPositions;
import hec.model.PairedValuesExt;
import hec.rss.client.datum.VerticalDatumPanel;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.VerticalDatumSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

/**
 * Panel class to display the releases of a physical reservoir
 */
public class JReservoirCardPanel extends PhysicalTreeCardPanel {
  /**
   * The header strings, axis labels and parameter IDs line up by position: column 0 is elevation
   * and columns 1 to 3 are flows.
   */
  PairedValuesExtPanel _compositeReleasePanel = new PairedValuesExtPanel(
      new String[] { "Elevation (%S)", "Controlled (%S)", 
                     "Uncontrolled (%S)", "Total (%S)" },
      new String[] { "Elevation (%S)", "Flow (%S)", "Flow (%S)", "Flow (%S)" },
      new int[] { Parameter.PARAMID_ELEV, Parameter.PARAMID_FLOW, 
                  Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW },
      true);
  /**
   * The selected index is stored directly as the reservoir's label position, so the order of
   * LabelPositions.POSITION_STRINGS must match the stored indices.
   */
  protected RmaJComboBox _labelCombo;
  VerticalDatumPanel _verticalDatumPanel;

  public JReservoirCardPanel() {
    super();
  }
  /**
   * Returns at once when the controls already exist. The labeling sub-panel holds the datum panel
   * across two columns on row 0, with the position label and combo on row 1. It ends by setting
   * _controlsCreated and clearing the modified flag, so building the controls never counts as a
   * user edit.
   */
  public void createControls()
  {
    if (areControlsCreated())
      return;
    setLayout(new GridBagLayout());

    _compositeReleasePanel.setBorder(
      BorderFactory.createTitledBorder("Composite Release Capacity"));

    GridBagConstraints gridConstraints = new GridBagConstraints();
    JPanel labelingPanel = new JPanel( new GridBagLayout() );
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 1;
		gridConstraints.weightx = 0;
		gridConstraints.weighty = 1;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.anchor = GridBagConstraints.SOUTH;
		gridConstraints.insets = RmaInsets.insets( 5, 5, 0, 5 );
		// The labeling panel is nested inside the release panel, in grid cell (1,1), rather than
		// added to this card panel.
		_compositeReleasePanel.add( labelingPanel, gridConstraints );
		
    _verticalDatumPanel = new VerticalDatumPanel();
    gridConstraints = new GridBagConstraints();
    gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
    gridConstraints.gridheight = 1;
    gridConstraints.gridwidth = 2;
    gridConstraints.weightx = 1;
    gridConstraints.weighty = 0;
    gridConstraints.fill = gridConstraints.HORIZONTAL;
    gridConstraints.anchor = gridConstraints.NORTHWEST;
    gridConstraints.insets = RmaInsets.insets(0, 0, 0, 0);
    _verticalDatumPanel.setBorder(BorderFactory.createTitledBorder("Native Vertical Datum"));
    // GridBagLayout falls back to minimum sizes when space is short, so pinning the minimum to the
    // preferred size keeps the datum panel from collapsing.
    _verticalDatumPanel.setMinimumSize(_verticalDatumPanel.getPreferredSize());
    labelingPanel.add(_verticalDatumPanel, gridConstraints);
		
   JLabel positionLabel = new JLabel( "Label Position:" );
    positionLabel.setDisplayedMnemonic('L');
		gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		gridConstraints.weightx = 0;
		gridConstraints.weighty = .1;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.anchor = GridBagConstraints.SOUTH;
		gridConstraints.insets = RmaInsets.insets( 5, 5, 8, 5 );
		labelingPanel.add( positionLabel, gridConstraints );

		_labelCombo = new RmaJComboBox();
		_labelCombo = new RmaJComboBox( LabelPositions.POSITION_STRINGS );
		_labelCombo.setModifiable( true );
		positionLabel.setLabelFor(_labelCombo);
		gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 1;
		gridConstraints.weightx = 0;
		gridConstraints.weighty = .1;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridConstraints.anchor = GridBagConstraints.SOUTH;
		gridConstraints.insets = RmaInsets.insets( 5, 5, 5, 5 );
		labelingPanel.add( _labelCombo, gridConstraints );
    // The release panel, which now carries the labeling panel, is the only child of this panel and
    // takes all extra space through weights of 1.0.
    add(_compositeReleasePanel,
        new RmaGridBagConstraints(
            0, 1, 1, 1, 1.0d, 1.0d,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            INSETS5500, 0, 0
        ));
 		_controlsCreated = true;
		setModified( false );
		}
	public boolean areControlsCreated()
		{
		return _controlsCreated;
		}
	/**
	 * On the first show, builds the controls and then asks the enclosing window to update the unit
	 * system for this panel. Any window that is not an RmaJDialog is cast to RmaJFrame.
	 */
	public void setVisible( boolean vis )
		{
		super.setVisible( vis );
		if ( vis )
			{
			if ( !areControlsCreated() )
				{
				createControls();
				Window window = SwingUtilities.windowForComponent( this );
				if ( window instanceof RmaJDialog )
					{
					( ( RmaJDialog ) window ).updateUnitSystem( this );
					}
				else
					{
					( ( RmaJFrame ) window ).updateUnitSystem( this );
					}
				}
			}
		}
	public void itemStateChanged( ItemEvent ie )
		{
		}
	/**
	 * Returns early, leaving the controls as they were, when holder is null or its element is not
	 * a ReservoirElement. The datum settings, name and label position come from res, while the
	 * composite release comes from the holder's element.
	 */
	public void fillPanel( 
	                       ReservoirElement res, ElementHolder holder )
		{
    super.fillPanel(res, holder);
		if (!_controlsCreated) createControls();
		if ( holder == null ) return;
    Element elem = holder.getElement();
    if (elem == null || !(elem instanceof ReservoirElement)) return;
    
    VerticalDatumSettings vset = res.getVerticalDatumSettings();
    _verticalDatumPanel.fillPanel(vset);

    String legendPopupNames[] = {"Controlled Release Capacity",
          "Uncontrolled Release Capacity",
          "Total Release Capacity"};

    // set the legend names and plot title for the popout of the composite plot
    _compositeReleasePanel.setPopupPlotLegendNames(legendPopupNames);
    String popupPlotTitle = 
      "Release Capacity: " + res.getName();
    _compositeReleasePanel.setPopupPlotTitle(popupPlotTitle);
    
    PairedValuesExt pv = ((ReservoirElement)elem).getCompositeRelease();
    _compositeReleasePanel.fillForm(pv);
    
    // JComboBox.setSelectedIndex throws IllegalArgumentException for indices outside -1..size-1,
    // so the stored position must be a valid index into POSITION_STRINGS.
    _labelCombo.setSelectedIndex(res.getLabelPosition());
    
    // the composite release values are read-only here
    _compositeReleasePanel.setEnabled(false);
    
    // set precision on paired values table
    RmaJTable table = _compositeReleasePanel.getTable();
    // The paired values table shows one decimal place.
    table.setPrecision(1);
    RmaTableModel model = (RmaTableModel)table.getModel();
    
    // Cleared last so that the programmatic filling above is not reported as a modification.
    setModified(false);
		}
	public void clearPanel()
		{
		}
	/**
	 * When the controls were never built nothing can have been edited, so it returns true without
	 * touching the reservoir. It writes to _currentReservoir, not to the res passed to fillPanel.
	 * The datum settings are stamped with the elevation units of the reservoir's unit system
	 * before being stored. It always returns true.
	 */
	public boolean savePanel()
		{
		if ( !areControlsCreated() )
			{
			return true;
			}
    _currentReservoir.setLabelPosition( _labelCombo.getSelectedIndex() );
    VerticalDatumSettings vds = _verticalDatumPanel.savePanel();
    int system = _currentReservoir.getUnitSystem();
    vds.setUnits(Parameter.getUnitsStringForSystem(Parameter.PARAMID_ELEV, system));
    _currentReservoir.setVerticalDatumSettings(vds);
		return true;
		}
}
