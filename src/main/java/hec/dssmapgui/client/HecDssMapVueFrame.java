/*
 * Main window of the HEC-DSS MapVue client. The constructor sets up panels and modes, loads the
 * icon and title, then resets the workspace. The New, Open and Save menu handlers call the shared
 * ClientApp and then refresh the title, and after New or Open they also reset the workspace. The
 * About dialog takes its version text from the class's version properties when they are found, and
 * otherwise from the values passed to setVersion.
 */
package hec.dssmapgui.client;

import hec.client.AboutDialog;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.watershed.client.DssMapVueConfigMode;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Properties;

import rma.swing.RmaImage;
import rma.util.RMAIO;

public class HecDssMapVueFrame
	extends HecClientFrame
	implements ActionListener,
				ItemListener
{
	
	/**
	 * Fallback version text for the About dialog, used only when no version properties are found;
	 * setVersion replaces the empty defaults.
	 */
	String _versionNumber = "";
	String _versionDate = "";
	
	/**
	 * Constructor
	 */
	public HecDssMapVueFrame()
	{
		setAlertPanel(false);
		setToolPanel(false);
		// createModes may call the overridden selectMode, so the modes and icon toolbar are
		// settled before the title and workspace are set up.
		createModes();
		
		Image img = RmaImage.loadURLImage(this, "Images/HecDssMapVue.png");
		if(img != null)
			this.setIconImage(img);
		setAppTitle("HEC-DSS MapVue");
		updateTitle();
		resetWorkspace();
		setTimeZoneMenuVisible(true);
	}
	
	public static void setHecDssMapVueFrame(HecDssMapVueFrame frame)
	{
		ClientApp.setClientFrame(frame);
	}
	
	public void setHecDssMapVueApp(HecDssMapVue app)
	{
		super.setApp(app);
	}
	
	

	public void updateTitle()
	{
		// If the workspace title is "Basin", the caption becomes "HEC-DSS MapVue - Basin"; with no
		// workspace the bare name is shown.
		String caption = "HEC-DSS MapVue";
		if(HecDssMapVue.Workspace() != null)
		{
			caption = caption + " - " + HecDssMapVue.Workspace().getTitleName();
		}
		setTitle(caption);
	}

	/**
	 * Action events handler.
	 * @param event Specific action event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		if(src instanceof java.awt.Button)
		{
			Button b = (Button)src;
		}
		else if(src instanceof MenuItem)
		{
			MenuItem mi = (MenuItem)src;

		}
	}
	
	/**
	 * Menu handler.
	 * @param event Specific action event.
	 */
	void menuSaveAll_Action(ActionEvent event)
	{
		HecDssMapVue.app();
		ClientApp.Workspace().saveAllManagers();
	}
	

	
	void createModes()
	{
		ClientMode mode = new DmgDataVisMode(this);
		addMode(mode);

		// The configuration mode is added only when the system property no.watershedconfig.module
		// is unset. In that case index 1, the configuration mode, starts out selected.
		if(System.getProperty("no.watershedconfig.module") == null)
		{
			mode = new DssMapVueConfigMode(this);
			addMode(mode);
			selectMode(1);
		}

	}

	/**
	 * Hide/unhide the iconToolBar button.
	 *   @param idx OrderNum index of mode being selected.
	 */
	public void selectMode(int idx)
	{
		super.selectMode(idx);
		// The icon toolbar is hidden only when the last of several modes is selected. With the two
		// modes from createModes, selectMode(0) shows it and selectMode(1) hides it. With a single
		// mode it is always shown.
		int numModes = getNumberOfModes();
		if(numModes == 1)
		{
			setIconToolBar(true);
		}
		else
		{
			if(idx < numModes - 1)
				setIconToolBar(true);
			else
				setIconToolBar(false);
		}
	}


	protected void menuItemNew_Action(ActionEvent event)
	{
		// If the user declines or creating the workspace fails, the title and workspace are left
		// untouched.
		if(!ClientApp.app().newWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}

	protected void menuItemOpen_Action(ActionEvent event)
	{
		if(!ClientApp.app().openWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}

	protected void menuItemSave_Action(ActionEvent event)
	{
		ClientApp.app().saveWorkspace();
		updateTitle();
	}

	public void setVersion(String versionNumber, String versionDate)
	{
		_versionNumber = versionNumber;
		_versionDate = versionDate;
	}
	
	public void helpAbout()
	{
		String[] s = RMAIO.getVersionStamp();
		helpAbout("HEC-DSS MapVue");
	}

	public void helpAbout(String module)
	{
		String version, date, stamp, msg, url,file;
		
		Properties prop = RMAIO.getAppVersionProperties(getClass());
		String[] buildInfo = RMAIO.getVersionStamp();

		// Without version properties, build and build-date lines are added only when both stamp
		// entries are present.
		if(prop==null)
		{
			version = _versionNumber;
			date = _versionDate;
			msg = module + "\nVersion " + version + ", " + date;
			if(buildInfo[0] != null && buildInfo[1]!= null)
			{
				stamp = "\nBuild: " + buildInfo[0] + "\nBuild Date: " + buildInfo[1];
				msg += stamp;
			}
		}
		else
		{
			version = prop.getProperty("shortVersion","");
			date = prop.getProperty("versionDate","");
			String fullVersion = prop.getProperty("fullVersion","");
			msg = module + "\nVersion " + version + ", " + date;
			msg += "\nRevision: " + fullVersion;
			if(buildInfo[0] != null)
			{
				// The property defaults to "true" when absent, so the build line is labelled "CWMS
				// Build" unless isCwmsVersion is set to something else.
				boolean isCwmsVersion = "true".equalsIgnoreCase(prop.getProperty("isCwmsVersion","true"));
				if(isCwmsVersion)
					msg += "\nCWMS Build: " + buildInfo[0];
				else
					msg += "\nBuild: " + buildInfo[0];
			}
		}
		
		msg += " \n \n";
		
		msg += "\n<br><br>For more information contact:\n" +
				"<br><FONT SIZE=4>Hydrologic Engineering Center</FONT>\n" +
				"Institute for Water Resources\nUS Army Corps of Engineers\n" + 
				"609 Second Street\nDavis, CA 95616";
		 
		url = "www.hec.usace.army.mil";
		file = this.getHelpAboutImageFilename();
		AboutDialog dlg = new AboutDialog(this, true, module, msg, url, file);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}


	public void resetWorkspace()
	{
		super.resetWorkspace();
	}

}
