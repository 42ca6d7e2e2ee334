package hec.metvue.nb.ui;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Detaches the toolbar from the map frame's image editor and forgets the frame
 * once it is closed.
 */
class StudyToolbar$MyInternalFrameListener extends InternalFrameAdapter {

	final StudyToolbar toolbar;

	private StudyToolbar$MyInternalFrameListener(StudyToolbar studytoolbar) {
		super();
		toolbar = studytoolbar;
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent evt) {
		// Unhook the toolbar from the image editor while the frame reference is still available;
		// once it is cleared below, there is no way back to that editor.
		if (toolbar._mapFrame != null) {
			toolbar._mapFrame.getMapPanel().getImageEditor().removePropertyChangeListener(toolbar);
		}
		// Cleared even when it was already null. Handlers that test _mapFrame for null, such as
		// the rotate/translate/scale listener, do nothing afterwards.
		toolbar._mapFrame = null;
	}
}
