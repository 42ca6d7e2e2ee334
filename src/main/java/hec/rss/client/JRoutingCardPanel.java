/*
 * Shows two tabs for a diverted outlet: the routing tab edits the outlet's reach element and the
 * losses tab edits the outlet itself. The controls are built in the constructor through
 * initLayout. fillPanel stores the outlet in _divout so that savePanel writes back to the same
 * objects.
 */
package hec.rss.client;

import hec.rss.model.DivertedOutletElement;
import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;
import hec.rss.server.LossesPanel;
import hec.rss.server.RoutingPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import rma.swing.RmaGridBagConstraints;

/** Routing and Losses Tab for DivertedOutlets */
public class JRoutingCardPanel extends PhysicalTreeCardPanel
{
    RoutingPanel _routingPanel;
    LossesPanel _lossesPanel;
    DivertedOutletElement _divout;

	public JRoutingCardPanel()
	{
		super();
		initLayout();
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		if (!_controlsCreated) createControls();
		
		// Assumes hold is non-null and holds a DivertedOutletElement; a different element type
		// throws ClassCastException.
		_divout = (DivertedOutletElement )hold.getElement();
		Element reach = _divout.getReachElement();
		_routingPanel.fillPanel(reach);
		_lossesPanel.fillPanel(_divout);
	}

	public boolean savePanel() 
	{
		if ( !areControlsCreated() )
		{
		    return true;
		}
		
		if (_divout == null)
		{
		    return false; // no diverted outlet loaded to save into
		}
		
		// The reach is fetched from the outlet again at save time, so it is always the outlet's
		// current reach.
		Element reach = _divout.getReachElement();
		_routingPanel.savePanel(reach);

		_lossesPanel.savePanel(_divout);
		return true;
	}

	void initLayout()
	{
		setLayout(new GridBagLayout());
	
		_routingPanel = new RoutingPanel();
		_lossesPanel = new LossesPanel();

		JTabbedPane tabs = new JTabbedPane();
		tabs.add(_routingPanel.getTabname(), _routingPanel);
		tabs.add(_lossesPanel.getTabname(),  _lossesPanel);
		add( tabs, 
            new RmaGridBagConstraints( 
      0, 0, 1, 1, 1.0d, 1.0d, 
      GridBagConstraints.NORTHWEST,
      GridBagConstraints.BOTH,
      INSETS5555, 0, 0
  ) );

		// Setting the flag here means the createControls call in fillPanel never runs for this
		// panel.
		_controlsCreated = true;
		setModified( false );
	}
}
