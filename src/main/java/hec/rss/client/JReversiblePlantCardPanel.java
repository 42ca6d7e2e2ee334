/*
 * Extends the power plant card with a pump tab. The pump panel is filled from the Pump of the
 * element's AdjustableFlow function together with the element's top-level reservoir, and it is
 * saved together with the plant data.
 */
package hec.rss.client;

import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.Pump;
import hec.rss.model.ReservoirElement;

/**
 * Power plant panel with an additional pump tab.
 */
public class JReversiblePlantCardPanel
    extends JPowerPlantCardPanel
{
    JPumpCardPanel m_pumpPanel;
    
    public JReversiblePlantCardPanel()
    {
        super();
    }
    
    
    /**
     * m_pumpPanel stays null until this override runs, and both savePanel and fillPanel
     * dereference it.
     */
    @Override
    void addPumpTab()
    {
        super.addPumpTab();
        m_pumpPanel = new JPumpCardPanel();
        _tabbedPane.addTab( m_pumpPanel.getTabname(), m_pumpPanel );

    }
    
    public boolean savePanel()
    {
        // & does not short-circuit, so both savePanel calls always run
        return super.savePanel() & 
                m_pumpPanel.savePanel();
    }
    
    /**
     * Assumes the holder's element has an AdjustableFlow function and a ReservoirElement as top
     * parent; otherwise the casts throw ClassCastException.
     */
    public void fillPanel( ReservoirElement res, ElementHolder hold )
    {
        super.fillPanel( res, hold );

        // get the pump function
        Element el = hold.getElement();
        AdjustableFlow adjFlow = ( AdjustableFlow ) el.getFunction();
        ReservoirElement resElem = (ReservoirElement)el.getTopParent();
        Pump pump = adjFlow.getPump();
        m_pumpPanel.fillPanel(pump, resElem);
    }
}
