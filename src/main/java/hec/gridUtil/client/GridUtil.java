/*
 * Starts and configures the grid utility client application. The constructor takes a b7 value,
 * keeps li.d as the app server only in networked mode, and records the working directory as the
 * initial recent directory. main builds the app, then the frame, registers each one with
 * ClientApp, links them and shows the frame. The static accessors cast whatever ClientApp has
 * registered, so they depend on setGridUtilApp and setGridUtilFrame having run first.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.b7;

import java.util.TimeZone;

public class GridUtil extends ClientApp
{
	static final String ABOUT_IMAGE_FILE = "Images/Grid144.gif"; 
	String _recentDirectory = null;

	public GridUtil( b7 li)
	{
		super(li);
		String server = null;
		int nValidate = 0;

		// A non-null li.d becomes the server candidate.
		if ( li.d != null )
			server = li.d;

		// networked is inherited from ClientApp; in stand-alone mode the server is cleared, so
		// setAppServer receives null.
		if ( networked )
		{
			nValidate = 1;
		}
		else
		{
			// stand-alone mode uses no server
			server = null;
		}

		nValidate = 1;
		if ( nValidate == 0 )
		{
			networked = false;
			server = null;
			System.out.println("User Failed Login Validation.. Setting StandAlone Mode..");
		}


		setAppServer( server );		
		try {
			// System.getProperty can throw SecurityException; in that case the recent directory
			// stays null.
			_recentDirectory = System.getProperty("user.dir");
		}
		catch( Exception ex )
		{
			_recentDirectory = null;
		}
	}

	public String getAppType()
	{
		return "gridUtil";
	}
	
	public void saveDirectories(String recent, String temp, String lastMode, String lastModeDir, int maxDebugLevel, String editorList) 
	{
		super.saveDirectories(recent, temp, lastMode, lastModeDir, maxDebugLevel, "hec.gridUtil.client.HecGridUtilProperties");
	}

	public void loadDirectories(String filePath) 
	{
		super.loadDirectories("hec.gridUtil.client.HecGridUtilProperties");
	}

	public String getRecentDirectory()
	{
		return _recentDirectory;
	}
	
	public void setRecentDirectory( String dir )
	{
		_recentDirectory = dir;
	}

	public static void setGridUtilApp( GridUtil app )
	{
		ClientApp.setApp( app );
	}

	public static GridUtil gridUtilApp()
	{
		// The cast requires a GridUtil to have been registered through setGridUtilApp.
		return (GridUtil) ClientApp.app();
	}

	public static GridUtilFrame gridUtilFrame()
	{
		return (GridUtilFrame) ClientApp.frame();
	}

	/**
	 * Set the main client frame. <b> This frame should be set when the program
	 * instantiates the main Client Frame</b>
	 * 
	 * @param frame the main client frame.
	 * 
	 */
	public static void setGridUtilFrame(GridUtilFrame frame)
	{
		ClientApp.setClientFrame( frame );
	}

	public String getPropertiesClassString()
	{
		// The same class name is hard-coded in saveDirectories and loadDirectories; all three must
		// be changed together.
		return "hec.gridUtil.client.HecGridUtilProperties";
	}

	public String getAppPermissionString()
	{
		return "GridUtil";
	}

	public static void main(String[] args)
	{
		GridUtil gridUtilApp = null;
		GridUtilFrame gridUtilFrame = null;

		b7 li;
		// Only a first argument equal to "networked", in any case, selects the networked login;
		// anything else, including no arguments, takes the stand-alone path.
		if ( args.length > 0 && "networked".equalsIgnoreCase(args[0]) )
		{
			li = getLoginInfo(" HEC-GridUtil Login ", true, "GridUtil");
		}
		else
		{
			li = getLoginInfo("HEC-GridUtil", ABOUT_IMAGE_FILE, GridUtil.class);
		}
		gridUtilApp = new GridUtil(li);
		// Registration must come before gridUtilApp() and gridUtilFrame() are called below,
		// because both read the registered instances.
		setGridUtilApp( gridUtilApp );
		gridUtilFrame = new GridUtilFrame();
		setGridUtilFrame( gridUtilFrame );
		gridUtilFrame().setGridUtilApp(gridUtilApp());
		// The display name is set only when li.b is non-empty, and before updateTitle runs.
		if ( li.b != null && li.b.length() > 0 )
			gridUtilApp().setServerDisplayName( li.b );
		gridUtilFrame().updateTitle();

		gridUtilFrame().setLocation(50, 50);
		gridUtilFrame().setVisible(true);
	}

	public void setClientTimeZone(TimeZone timeZone)
	{
		super.setClientTimeZone(timeZone);
		// A time zone can be set before a frame or mode exists, so each missing one ends the call
		// early.
		if(frame() == null) return;
		ClientMode mode = frame().getCurrentMode();
		if(mode == null) return;
		
		if (mode instanceof GriddedDataMode)
		{
			((GriddedDataMode)mode).setPanelInfo();
		}
		
	}

	private static Exception passThrough(Exception exception1)
	{
		Exception exception = exception1;
		return exception;
	}

}
