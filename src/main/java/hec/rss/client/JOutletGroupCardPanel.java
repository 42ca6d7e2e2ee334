/*
 * Read-only card that shows the composite release capacity curve of an outlet group or a diverted
 * outlet. Controls are built lazily and only once. fillPanel first lets the superclass fill the
 * card. It then sets the plot legends and title from the reservoir and element names and loads the
 * element's composite release into the table. It also keeps the table disabled, shows one decimal
 * place and clears the modified flag. The card holds no editable data, so saving always succeeds.
 */
package hec.rss.client;

import hec.client.PairedValuesExtPanel;
import hec.model.PairedValuesExt;
import hec.rss.model.DivertedOutletElement;
import hec.rss.model.Element;
import hec.rss.model.OutletGroupElement;
import hec.rss.model.ReservoirElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;

import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

public class JOutletGroupCardPanel extends PhysicalTreeCardPanel
{
	/**
	 * Headers, units captions and parameter IDs line up by position: one elevation column, then
	 * controlled, uncontrolled and total flow columns.
	 */
	PairedValuesExtPanel _compositeReleasePanel = new PairedValuesExtPanel(
		new String[]{"Elevation (%S)", "Controlled (%S)", "Uncontrolled (%S)", "Total (%S)"},
		new String[]{"Elevation (%S)", "Flow (%S)", "Flow (%S)", "Flow (%S)"},
		new int[]{hec.data.Parameter.PARAMID_ELEV, hec.data.Parameter.PARAMID_FLOW, hec.data.Parameter.PARAMID_FLOW, hec.data.Parameter.PARAMID_FLOW},
		true);

	public JOutletGroupCardPanel()
	{
		super();
	}

	public void createControls()
	{
		if (areControlsCreated())
			return;
		this.setLayout(new GridBagLayout());

		// add PairedValuesExtPanel
		_compositeReleasePanel.setBorder(BorderFactory.createTitledBorder("Composite Release Capacity"));
		// Grid row 1 with both weights 1 and BOTH fill, so the table takes all spare space,
		// anchored to the north-west.
		this.add( _compositeReleasePanel, new RmaGridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, INSETS5500, 0, 0) );

		// Disabled because the card only displays the curve.
		_compositeReleasePanel.setEnabled(false);

		// The flag is set before setModified(false), so later createControls calls return at once.
		_controlsCreated = true;
		setModified(false);
	}

	public boolean areControlsCreated()
	{
		return _controlsCreated;
	}

	public void fillPanel(ReservoirElement resElem, ElementHolder eh)
	{
		super.fillPanel(resElem, eh);
		// Builds the controls if fillPanel is the first call on this card.
		if (!_controlsCreated)
			createControls();

		// With no holder or element, the table keeps whatever it showed before.
		if (eh == null)
			return;
		Element elem = eh.getElement();
		if (elem == null)
			return;

		// Modify captions to elem name
		String sa[] = new String[]
			{
				"Controlled Release Capacity", "Uncontrolled Release Capacity", "Total Release Capacity"
			};
		_compositeReleasePanel.setPopupPlotLegendNames(sa);
		// Title joins the reservoir and element names, e.g. "Release Capacity: Res1-Group1".
		_compositeReleasePanel.setPopupPlotTitle("Release Capacity: " + resElem.getName() + "-" + elem.getName());

		// For any other element type fillForm is not called, so the previous curve stays in the
		// table.
		if (elem instanceof OutletGroupElement)
		{
			OutletGroupElement outletGroup = (OutletGroupElement) elem;
			PairedValuesExt _compositeRelease = outletGroup.getCompositeRelease();
			_compositeReleasePanel.fillForm(_compositeRelease);
		}
		else if (elem instanceof DivertedOutletElement)
		{
			DivertedOutletElement divertedOutlet = (DivertedOutletElement) elem;
			PairedValuesExt compositeRelease = divertedOutlet.getCompositeRelease();
			_compositeReleasePanel.fillForm(compositeRelease);

		}

		// Disabled again after filling, so the table stays read-only whatever state fillForm
		// leaves it in.
		_compositeReleasePanel.setEnabled(false);

		RmaJTable table = _compositeReleasePanel.getTable();
		// Values display with one decimal place.
		table.setPrecision(1);
		RmaTableModel rmaModel = (RmaTableModel) table.getModel();

		// Loading data must not count as a user edit, or the physical panel would try to save this
		// card on the next selection change.
		setModified(false);
	}
	
	public void clearPanel()
	{
	}

	/**
	 * Returns true whether or not controls exist, so leaving this card never blocks a tree
	 * selection change.
	 */
	public boolean savePanel()
	{
		if (!areControlsCreated())
			return true;
		
		//nothing to save in this panel
		return true;
	}
}
