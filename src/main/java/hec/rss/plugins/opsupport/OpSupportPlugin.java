/*
 * Hooks the Operation Support window into the RSS simulation mode and opens it for a chosen run. A
 * single instance is built when the class loads, and its constructor registers OSAltPluginData
 * with the alternative plugin data factory under the key "Operation Support". main then registers
 * that instance as run observer and active-run listener and adds a menu item, but only when the
 * client application is RSS and a simulation mode is found. The menu item, openOSI and
 * displayOpSupportFrame all lead into displayOsiFrame, which reuses one static OpSupportFrame and
 * binds it to the run's alternative data. Nothing can open before main has stored the simulation
 * mode.
 */
package hec.rss.plugins.opsupport;

import hec.client.ClientApp;
import hec.client.RunObserver;
import hec.event.ActiveRunChangeListener;
import hec.lang.ClientAppCheck;
import hec.model.RunInfo;
import hec.rss.client.RSS;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.opsupport.client.OpSupportFrame;
import hec.rss.plugins.opsupport.model.OSAltPluginData;
import hec.rss.plugins.opsupport.model.OpSupportConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Operation Support
 */


public class OpSupportPlugin
    implements RunObserver, ActionListener, ActiveRunChangeListener, MenuListener
{

    /**
     * Created at class load so the factory registration in the constructor happens once, before
     * main hands this instance to the simulation mode as a listener.
     */
    private static OpSupportPlugin _plugin = new OpSupportPlugin();
    private JMenu _reportMenu;
    /**
     * Set only by main; every entry point returns without opening anything while it is null.
     */
    private static RSimSimulationMode _simMode;
    /**
     * One frame shared by all runs; it is built on first display and rebound to whichever run is
     * shown last.
     */
    private static OpSupportFrame _osf;

    private OpSupportPlugin()
    {
        AltPluginDataFactory.getFactory().addAltPluginData("Operation Support", OSAltPluginData.class);
    }

    public void runComplete(Object obj)
    {
        updateReportMenu();
    }

    public void activeRunChanged(ChangeEvent evt)
    {
        updateReportMenu();
    }

    private void updateReportMenu()
    {
    }
    /**
     * Reacts only to menu items whose action command is "opSupportFrame", the command main puts on
     * its item, and opens the frame for the simulation mode's active run.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src instanceof JMenuItem)
        {
            JMenuItem menuItem = (JMenuItem)src; // a JMenuItem is associated with this action.
            if ("opSupportFrame".equalsIgnoreCase(menuItem.getActionCommand()))
            {
                if (_simMode == null)
                {
                    return;
                }
                RssRun rssrun = _simMode.getRssRun(); // the active run
                displayOpSupportFrame(rssrun);
            }
        }
    }

    /*
     * display op support frame for the given run
     * 
     */
    public  void displayOpSupportFrame(RssRun rssrun)
    {
    	displayOsiFrame(rssrun);	
    }
  
    /*
     * display op support frame
     * 
     */
    public OpSupportFrame displayOsiFrame(RssRun rssrun)
    {
    	// Returns null without showing anything when there is no simulation mode, no run, or the
    	// run has no alternative; otherwise returns the shared frame after filling it.
    	if (_simMode == null)
		{
			return null;
		}
    	
		if (rssrun == null)
		{
		    return null;
		}

		_simMode.getForceRecompute();
		rssrun.updateReleaseOverrides();

		RssAlt alt = rssrun.getAlternative();
		if(alt == null)
		{
			return null;
		}
		
		RssSystem rsys = alt.getSystem();
		
		// The frame is built and positioned only once; later calls keep its location and just
		// refill it.
		if (_osf == null)
		{
		    _osf = new OpSupportFrame();
			_osf.setLocation();
		}
		_osf.setSimMode(_simMode);
		
		// get and/or verify and/or set AltPlugin Data
		OSAltPluginData osaltdata = (OSAltPluginData) alt.getAltPluginData("Operation Support");
		// The first opening for an alternative creates its plugin data, initializes its action
		// scripts, attaches it and flags the alternative as modified so the new data is saved with
		// it.
		if (osaltdata == null)
		{
			osaltdata = new OSAltPluginData();
			osaltdata.getOSConfig().getActionsScripts().initialize();
		    alt.addAltPluginData(osaltdata);
		    alt.setModified(true);
		}
		osaltdata.setSimMode(_simMode); // pass simMode to the plugin data

		_osf.setOSPluginData(osaltdata); // provide pointer to OpSupportFrame
		
		// The config is wired to the system, plugin data and alternative and initialized for this
		// run before fillForm copies it into the GUI.
		OpSupportConfig osconfig =  osaltdata.getOSConfig(); 
		osconfig.setRssSystem(rsys);
		osconfig.setOSPluginData(osaltdata); // as a back-pointer
		osconfig.setRssAlt(alt); // back-pointer
	    osconfig.initCompute(rssrun); // initialized variable values for computations

		_osf.fillForm(osconfig);     // place model data in GUI
		_osf.setVisible(true);
	    
		return _osf;
    }
 
    /**
     * Registers the plugin with the RSS simulation mode.
     * @param args
     */
    public static void main(String[] args)
    {
        // If either check fails, _simMode stays null, so every later entry point returns without
        // opening anything.
        if (!ClientAppCheck.haveClientApp()){	return;}
        // if we are not running RSS then exit.
        if (!(ClientApp.app() instanceof RSS)) { return; }

        // make the 'simulation' menu contents available to the RSimSimulationMode
        _simMode = (RSimSimulationMode)ClientApp.frame().getModeByClass(RSimSimulationMode.class);
        if (_simMode != null)
        {
            _simMode.addRunObserver(_plugin); // make this object a RunObserver of the current RSimSimulationMode
            _simMode.addActiveRunChangedListener(_plugin); // listen for when the active run is changed
            _plugin._reportMenu = new JMenu("Operations Support");

            // make an interface menu item available.
            JMenuItem menuItem = new JMenuItem("Operation Support Interface");
            menuItem.setActionCommand("opSupportFrame");
            menuItem.addActionListener(_plugin);
            _simMode.addMenuToSimulation(menuItem);
        }
    }

    public static void main(Object[] args)
    { }

    public static OpSupportPlugin getPlugin()
    { return _plugin; }

    public void menuCanceled(MenuEvent e)
    {
        System.out.println("MenuListener.menuCanceled TODO implement me");
    }

    public void menuDeselected(MenuEvent e)
    {
        System.out.println("MenuListener.menuDeselected TODO implement me");
    }

    public void menuSelected(MenuEvent e)
    {
    }
    
    /**
     * Returns null until a frame has been displayed once.
     */
    public static OpSupportFrame getOSI()
    {
    	return _osf;
    }
    
    public static OpSupportFrame openOSI(RssAlt alt)
    {
    	if (alt == null)
    	{
    		return null;
    	}
    	if (_simMode==null){return null;}
        // Runs are matched by simRunName against the alternative's name with everything through
        // the first ':' dropped, e.g. "X:Alt1" becomes "Alt1"; the first match supplies the
        // runName used to fetch the run.
        Vector<RunInfo> runInfo = _simMode.getRssRunNames(false);
        String runName= null;
        String altName = alt.getName();
        int idx = altName.indexOf(':');
        if (idx > -1)
        {
        	altName = altName.substring(idx+1);
        }
        for(int i=0; i<runInfo.size(); i++)
        {
        	RunInfo ri = runInfo.get(i);
        	if (ri.simRunName.equals(altName))
        	{
        		runName = ri.runName;
        		break;
        	}
        }
        // When no run matches, a message is printed and null is returned instead of opening the
        // frame.
        if (runName==null)
        {
        	System.out.println("openOSI:no RssRun found for RssAlt " + altName);
        	return null;
        }

        RssRun rssRun = _simMode.getRssRun(runName);
        if (rssRun != null)
        {
        	return  _plugin.displayOsiFrame(rssRun);
        }
       return null;
    }

    public static OpSupportFrame openOSI(RssRun rssRun)
    {
        if (rssRun == null)
        {
        	return null;
        }
    	if (_simMode==null){return null;}
        return _plugin.displayOsiFrame(rssRun);
    }
}
