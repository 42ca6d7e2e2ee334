/*
 * Uses one shared panel as the toolbar presenter and refills it from the registry of IO providers.
 * Every provider that is also an IStormAnalysisProvider is pointed at the focused map panel, or at
 * null, and adds the component it builds. The refill runs when the presenter is requested and
 * again on each focus or TIN data event the base class passes on.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.util.MetVueNbComputeLogging;
import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.IoProviderRegistry;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

import org.openide.util.actions.Presenter;

/**
 * Toolbar of the storm analysis providers: each provider works on the map panel that has the
 * focus, and its components are made again for it whenever that panel or its TIN changes.
 */
public class StormAnalysisToolbarAction extends MetVueToolbarAction implements Presenter.Toolbar
{
    /**
     * No gaps, so provider components sit flush left.
     */
    private final JPanel _toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    public StormAnalysisToolbarAction()
    {
        super("Storm Analysis");
        _toolbar.setOpaque(false);
    }

    /**
     * Does nothing; the action exists only so that Presenter.Toolbar can supply the toolbar.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
    }

    @Override
    public Component getToolbarPresenter()
    {
        updateToolbar();
        return _toolbar;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        super.propertyChange(pce);
        // Only focus and TIN data events rebuild; every event still reaches the base class first.
        if (pce.getPropertyName().equals("mappanellostfocus") || pce.getPropertyName().equals("mappanelgainedfocus")
                || pce.getPropertyName().equals("mappaneltindatachanged"))
        {
            updateToolbar();
        }
    }

    private void updateToolbar()
    {
        // Emptied first so repeated refills never stack duplicate components.
        _toolbar.removeAll();
        for (ITINProvider provider : IoProviderRegistry.getIOProviders())
        {
            if (provider instanceof IStormAnalysisProvider)
            {
                IStormAnalysisProvider storm = (IStormAnalysisProvider) provider;
                storm.setMapPanelReference(getMapFrame() == null ? null : getMapFrame().getMapPanel());
                _toolbar.add(storm.getComponentForToolbar(MetVueNbComputeLogging.getComputeLogging()));
            }
        }
        _toolbar.revalidate();
        _toolbar.repaint();
    }
}
