/*
 * Shows IndependentVariableDialog under its own type, with the parent, title and modality passed
 * to the constructor.
 */
package hec.rss.plugins.opsupport.client;

import hec.rss.client.IndependentVariableDialog;

import java.awt.Frame;

/**
 * Chooses the model or state variable an operation support variable shows.
 */
public class OSModelVariableDlg extends IndependentVariableDialog
{
	public OSModelVariableDlg(Frame parent, boolean modal, int variableKinds, String title)
	{
		super(parent, title, modal);
	}
}
