package hec.metvue.client.actions;

import com.rma.animation.event.DateProgressListener;
import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.client.MapSchematic;

import hec.map.MapPanel;
import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.util.MetVueImageSetGlyph;

import hec2.rts.client.RtsFrame;
import hec2.rts.map.RtsMapSchematic;
import hec2.rts.ui.DataVisTab;
import hec2.rts.ui.RtsTab;
import hec2.rts.ui.TimeWindowTab;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This class toggles the rendering of MetVueImageSetGlyph objects and
 * linking maps to animation tabs.
 */
public class AnimateMetVueGlyphAction extends BrowserAction
{

    /**
     * The map panel name doubles as this action's display name.
     */
    private final TimeWindowTab _tab;
    private final MetVuePluginClient _client;
    private final String _mapPanelName;
    private boolean _isPrimed;
    private boolean _isLoaded;

    public AnimateMetVueGlyphAction(final String sessionName, final String mapPanelName, Icon icon, TimeWindowTab tab, MetVuePluginClient client)
    {
        super(mapPanelName, icon, null, sessionName);
        _mapPanelName = mapPanelName;
        _tab = tab;
        _client = client;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
    }
    
    /**
     * This method will add a MetVue map to an RtsTab that is created after the host window.
     * The map is only added when the active map window has the same map type as the tab.
     * 
     * @param tab
     * @param client
     * @param session
     * @param mapPanelName 
     */
    public static void addMetVueImageToTab(RtsTab tab, MetVuePluginClient client, String session, String mapPanelName)
    {
        // Assumes the browser frame is an RtsFrame; any other frame type throws ClassCastException
        // here.
        RtsFrame rtsframe = (RtsFrame)Browser.getBrowserFrame();
        MapSchematic mapframe = rtsframe.getActiveMapWindow();
        
        // Only an RtsMapSchematic carries a map type to match against the tab, so any other active
        // window leaves the tab untouched.
        if(mapframe instanceof RtsMapSchematic)
        {
            if (((RtsMapSchematic)mapframe).getMapType() == tab.getMapType()) 
            {
                MapPanel mp = mapframe.getMapPanel();
                if (tab instanceof DataVisTab) { ((DataVisTab) tab).getTimeWindow(); }
                MetVueImageSetGlyph isg = client.getImageSetGyph(client.getModelAlternative(session), mapPanelName, mp);
                // A missing glyph or glyph map leaves the map panel exactly as it was.
                if(isg != null && isg.getMap() != null)
                {   
                    // Other MetVue maps are removed first so that this glyph's map is the only
                    // MetVue map on the panel.
                    MetVuePluginClient.removeOtherMetVueMaps(mp);
                    
                    isg.fillMap(true);
                    mp.addManagerMap(isg.getMap(), isg, true);
                }     
            }
        }
    }

    /**
     * Goes through the animation listeners and removes MetVueImageSetGlyph listeners whose
     * map has the same name as the given glyph's map.
     * 
     * @param isg 
     */
    private void removeInvalidListeners(MetVueImageSetGlyph isg)
    {
        //go through animation panel and find isg
        if(_tab instanceof DataVisTab && isg != null && isg.getMap() != null)
        {
            DataVisTab dataVisTab = (DataVisTab)_tab;

            //remove listeners that refer to a map with the same name
            DateProgressListener[] listeners = dataVisTab.getAnimationPanel().getDateProgressListeners();
            // Matching is by map name alone, so a listener for a different glyph object whose map
            // has the same name is removed as well.
            for(DateProgressListener listener: listeners)
            {
                if(listener instanceof MetVueImageSetGlyph)
                {
                    if(isg.getMap().getName().equals(((MetVueImageSetGlyph)listener).getMap().getName()))
                    {
                        dataVisTab.getAnimationPanel().removeDateProgressListener(listener);
                    }
                }
            }

            //disable the animation panel once no listeners remain
            if(dataVisTab.getAnimationPanel().getDateProgressListeners().length <= 0)
            {
                dataVisTab.getAnimationPanel().setEnabled(false);
            }
        }
    }
    
}
