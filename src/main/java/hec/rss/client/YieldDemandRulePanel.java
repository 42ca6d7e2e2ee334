/*
 * Fills a reservoir combo from the alternative's system elements and shows an analysis's reservoir
 * name and demand; savePanel writes both back into the given analysis. fillPanel has to run before
 * savePanel so that the combo holds the system's reservoirs. clearPanel empties the combo again.
 */
package hec.rss.client;

import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.YieldAnalysis;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;

/**
 * Demand of a yield analysis: the reservoir whose yield is sought and the starting demand.
 */
public class YieldDemandRulePanel extends RmaJPanel
{
	private AlternativeEditor _editor;
	private JComboBox<String> _reservoirCombo = new JComboBox<String>();
	private RmaJDecimalField _demandField = new RmaJDecimalField(0.0, 2);

	public YieldDemandRulePanel(AlternativeEditor editor)
	{
		super(new GridLayout(0, 2, 5, 5));
		_editor = editor;
		setBorder(BorderFactory.createTitledBorder("Yield Demand"));
		add(new JLabel("Reservoir:"));
		add(_reservoirCombo);
		add(new JLabel("Starting Demand:"));
		add(_demandField);
	}

	/**
	 * Lists the alternative's reservoirs and shows the analysis, or the defaults when it is null.
	 */
	public void fillPanel(YieldAnalysis yieldAnalysis, RssAlt alternative)
	{
		_reservoirCombo.removeAllItems();
		// A missing alternative or system leaves the combo empty, and then savePanel stores a null
		// reservoir name.
		Vector elements = alternative == null || alternative.getSystem() == null ? new Vector()
				: alternative.getSystem().getElementVector();
		for (int i = 0; i < elements.size(); i++)
		{
			// Only ReservoirElement instances are listed, in the system's element order.
			if (elements.get(i) instanceof ReservoirElement)
				_reservoirCombo.addItem(((Element)elements.get(i)).getName());
		}
		if (yieldAnalysis == null)
		{
			// With no analysis, the first listed reservoir stays selected and the demand resets to
			// zero.
			_demandField.setValue(0.0);
			return;
		}
		// A stored name that is no longer in the system is ignored by setSelectedItem, so the
		// first reservoir stays selected.
		_reservoirCombo.setSelectedItem(yieldAnalysis.getReservoirName());
		_demandField.setValue(yieldAnalysis.getDemand());
	}

	public void savePanel(YieldAnalysis yieldAnalysis)
	{
		yieldAnalysis.setReservoirName((String)_reservoirCombo.getSelectedItem());
		yieldAnalysis.setDemand(_demandField.getValue());
	}

	public void clearPanel()
	{
		_reservoirCombo.removeAllItems();
		_demandField.setValue(0.0);
	}
}
