/*
 * Modal dialog on a new owner frame that stores the given HecTime array, then calls buildControls
 * to build its content.
 */
package hec.rss.plugins.montecarlo.client;

import hec.heclib.util.HecTime;

import java.awt.Frame;

import rma.swing.RmaJDialog;

public class EditSeasonsDialog extends RmaJDialog
{
private static final long serialVersionUID = 1L;
	private HecTime[] _hecTime;
	
	public EditSeasonsDialog(HecTime[] hecTime)
	{
		super(new Frame(), true);
		_hecTime = hecTime;
		buildControls();
	}

	public void buildControls()
	{
		
	}
}
