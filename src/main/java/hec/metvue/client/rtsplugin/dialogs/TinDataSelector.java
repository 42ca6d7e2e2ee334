package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;

import hec2.rts.plugins.java.impl.grid.editors.GridDataSelector;
import hec2.rts.plugins.java.impl.grid.editors.GridDataSelectorPanel;
import hec2.rts.plugins.java.impl.grid.model.FileLocation;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

/**
 * Dialog for selecting source data which will be converted to a TIN file
 */
public class TinDataSelector extends GridDataSelector
{

	/**
	 * Creates the data source selector dialog
	 * 
	 * @param parent
	 *            the parent frame.
	 * @param modal
	 *            true if the dialog should be modal.
	 */
	public TinDataSelector(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	/**
	 * Store data for the selected data source into the MapPanel
	 *
	 * @param mapPanel
	 *            the map panel
	 */
	public void storeData(MapPanel mapPanel)
	{
		// Remote sources record only their location. Local sources also store the output TIN DSS
		// data from the panel. File list, DSS path, value range and time step (in milliseconds)
		// are stored in both cases.
		VisualizationTabData vizData = mapPanel.getInputDataSource().getVizTabData();

		if (getGridDataSelectorPanel().isRemote())
		{
			vizData.setFileLocation(FileLocation.Remote);
		}
		else
		{
			vizData.setFileLocation(FileLocation.Local);
			// The cast depends on getGridDataSelectorPanel having created a TinDataSelectorPanel.
			vizData.setOutputTinDssData(((TinDataSelectorPanel)getGridDataSelectorPanel()).getOutputVizData());
		}
		vizData.setFileList(getFileList());
		vizData.setDssPath(getDSSPath());
		vizData.setMinDataValue(getGridDataSelectorPanel().getMinDataValue());
		vizData.setMaxDataValue(getGridDataSelectorPanel().getMaxDataValue());
		vizData.setTimeStep(getTimeStepInMillis());
	}
    
    /**
     * Set data for the selected data source into the form.
     *
     * @param mapPanel the map panel
     */
    public void setData(MapPanel mapPanel)
    {
    	// The form is cleared first, so a null map panel leaves an empty form.
    	this.clearForm();
    	if(mapPanel == null)
    		return;
    			
    	VisualizationTabData vizData = mapPanel.getInputDataSource().getVizTabData();
   		FileLocation fileLocation = vizData.getFileLocation();
    	
        // Any location other than Remote, including an unset one, selects the local radio button.
        if (fileLocation == FileLocation.Remote )
        {
            getGridDataSelectorPanel().clickRemoteRadioButton();
        }
        else
        {
            getGridDataSelectorPanel().clickLocalRadioButton();
        }
        
        ((TinDataSelectorPanel)getGridDataSelectorPanel()).setTempFilename(
        	MetVuePluginClient.getClient().getDataVizPlugin().getTemporaryFileForMapPanel());
        ((TinDataSelectorPanel)getGridDataSelectorPanel()).setVizData(mapPanel.getInputDataSource().getVizTabData());
        String file = vizData.getReadFileName(false);
        // Without a read file name, the file list stays as clearForm left it.
        if (file != null)
        {
        	getGridDataSelectorPanel().setFileList(Collections.singletonList(
        			vizData.getReadFileName(false)));
        }
        getGridDataSelectorPanel().setDSSPath(vizData.getDssPath());
        setTimeStep(vizData.getTimeStep());
                    
        setTitle(MessageFormat.format(ResourceBundle
            .getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle")
            .getString("MAP PANEL: {0}"), mapPanel.getMapPanelName())); 
    }

    /**
     * The time step is kept in milliseconds and converted to a panel interval here.
     */
    private void setTimeStep(long millis)
    {
    	getGridDataSelectorPanel().setTimeStep(getIntervalFromMillis(millis));
    }
    
	/**
	 * Gets the data selector panel, creating it if necessary.
	 * 
	 * @return the data selector panel
	 */
	public GridDataSelectorPanel getGridDataSelectorPanel()
	{
		// Created lazily as a TinDataSelectorPanel. The casts in storeData and setData rely on
		// this type.
		if (_gridDataSelectorPanel == null)
		{
			_gridDataSelectorPanel = new TinDataSelectorPanel(this);
		}
		return _gridDataSelectorPanel;
	}

}
