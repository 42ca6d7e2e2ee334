package hec.metvue.nb.ui;

import hec.metvue.gui.prefs.workspace.WorkstationManager;

/**
 * Registers the toolbar as a weak property change listener of the workstation manager.
 */
class StudyToolbar$1
	implements Runnable {

	/**
	 * The registration is wrapped in a Runnable so the caller decides when and on which thread it
	 * runs.
	 */
	final StudyToolbar toolbar;

	StudyToolbar$1(StudyToolbar studytoolbar) {
		toolbar = studytoolbar;
	}

	@Override
	public void run() {
		WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(toolbar);
	}
}
