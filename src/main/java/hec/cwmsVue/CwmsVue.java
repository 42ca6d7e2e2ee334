package hec.cwmsVue;

import hec.cwmsVue.c.PublisherManager;
import hec.dssgui.HecDssVue;
import hec.dssgui.ListSelection;

import rma.util.PlugInLoader;
import rma.util.debug.LogViolationRepaintManager;
import rma.util.debug.MonitorEdtQueue;

/**
 * HecDssVue under the CWMS-Vue name, with its own splash image and list selection dialog.
 */
public class CwmsVue extends HecDssVue
{

	private static final String SPLASH_IMAGE_URL = 
		"Images/hec/cwmsVue/32-bit/grid_transparent/CWMSVue_grid_transparent_256x256_32.png";
	private PublisherManager _handler;

	/**
	 * The main program for the CwmsVue class
	 * 
	 * @param args	argument string from the command line
	 */
	public static void main(String args[])
	{
		// All three static settings are made before the application object is constructed.
		setSplashImageURL(SPLASH_IMAGE_URL);
		ListSelection.setProgramName( CwmsListSelection.getProgramName() );
		ListSelection.setVersionNumber( CwmsListSelection.getVersionNumber() );
		new CwmsVue( args );
	}

	/**
	 * Constructor - used to create an instance of the CwmsVue class.
	 * 
	 * @param args	argument string from the command line
	 */
	public CwmsVue( String[] args )
	{
		super( args );
		LogViolationRepaintManager.possiblyInstall();
		MonitorEdtQueue.possiblyInstall();
	}

	/**
	 * Sets the CWMS-Vue program name, then
	 * initializes HecDssVue.
	 * 
	 * @param args	The command line arguments
	 */
	@Override
	protected void setupDssVue( String[] args ) 
	{
		// The name is assigned before the base setup runs, so that setup already sees "CWMS-Vue".
		_programName = "CWMS-Vue";
		super.setupDssVue( args );
	}

	protected ListSelection createListSelection(String title, int selectionMode, boolean allowMultiSelections, boolean makeDirectory) 
	{
		// Tab mode depends only on the USE_TABBED property being present. Any value, even an empty
		// one, turns it on.
		boolean showTabs = System.getProperty( "USE_TABBED" ) != null;
		if (showTabs)
			System.out.println("Tab Mode activated");
		else
			System.out.println("Tab Mode not activated");
		CwmsListSelection dlg = new CwmsListSelection(title, selectionMode, allowMultiSelections, true, showTabs);
        // Set up the mvc connection
		_handler = PublisherManager.getInstance();
		_handler.setPublisher(dlg);
		return dlg;
	}

	private void loadPlugIns( ListSelection listSelection )
	{
		// Load all HecDssVuePlugin plug-ins for the list selection
		PlugInLoader.loadPlugIns("HecDssVuePlugin", new Object[]{listSelection});
	}

}
