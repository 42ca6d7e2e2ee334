/*
 * Carries a projection-save request for one map panel as an ActionEvent with the command
 * "SAVEPROJECTION". The panel and the show-settings-dialog flag are fixed at construction. The
 * projection name, lat/long bounding box, result flag and error message can be changed, so a
 * handler can fill them in and the sender can read them back after dispatch.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.event.ActionEvent;

public class SaveTinProjectionAction$SaveTinProjectionActionEvent extends ActionEvent
{
	private final MapPanel _mapPanel;
	private String _projectionName;
	private MinMaxBoxLL _mmb;
	private final boolean _showSettingsDialog;
	/**
	 * Starts true, so the request counts as successful unless a handler calls setRetval(false).
	 */
	private boolean _retval = true;
	/**
	 * Stays null unless a handler supplies a message.
	 */
	private String _errorMsg = null;

	public SaveTinProjectionAction$SaveTinProjectionActionEvent(MapPanel mapPanel, Object source, int id, boolean showSettingsDialog)
	{
		super(source, id, "SAVEPROJECTION");
		_mapPanel = mapPanel;
		_showSettingsDialog = showSettingsDialog;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public boolean isShowSettingsDialog()
	{
		return _showSettingsDialog;
	}

	public boolean isRetval()
	{
		return _retval;
	}

	public void setRetval(boolean _retval)
	{
		this._retval = _retval;
	}

	public String getErrorMsg()
	{
		return _errorMsg;
	}

	public void setErrorMsg(String _errorMsg)
	{
		this._errorMsg = _errorMsg;
	}

	public String getProjectionName()
	{
		return _projectionName;
	}

	public void setProjectionName(String _projectionName)
	{
		this._projectionName = _projectionName;
	}

	public MinMaxBoxLL getMinMaxBox()
	{
		return _mmb;
	}

	public void setMinMaxBox(MinMaxBoxLL _mmb)
	{
		this._mmb = _mmb;
	}

}
