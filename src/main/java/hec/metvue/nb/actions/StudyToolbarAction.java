/*
 * Toolbar-only action: triggering it does nothing, and its toolbar presenter is the shared
 * TranslateRotateScaleToolbar instance.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.TranslateRotateScaleToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.actions.Presenter;

/**
 * Blank action class to support toolbar for studies
 */
public class StudyToolbarAction extends AbstractAction implements Presenter.Toolbar
{

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Left empty because all interaction happens through the presented toolbar.
		;
	}

	@Override
	public Component getToolbarPresenter()
	{
		return TranslateRotateScaleToolbar.getInstance();
	}
}
