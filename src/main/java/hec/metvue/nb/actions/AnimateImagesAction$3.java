/*
 * Passes iconify and deiconify events from the window this listens to onto the animation frame,
 * and switches the action's _allowFrameDeactivate flag to match.
 */
package hec.metvue.nb.actions;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class AnimateImagesAction$3 extends WindowAdapter {

    final JFrame frame;
    final AnimateImagesAction action;

    AnimateImagesAction$3(AnimateImagesAction action, JFrame frame) {
        super();
        this.action = action;
        this.frame = frame;
    }

    @Override
    public void windowIconified(WindowEvent e) {
        // The flag is set before minimizing because AnimateImagesAction$2 restores any frame that
        // is iconified while the flag is false.
        action._allowFrameDeactivate = true;
        frame.setState(Frame.ICONIFIED);
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        // Clearing the flag locks the frame in front again, and it is restored to its last
        // recorded state rather than to NORMAL.
        action._allowFrameDeactivate = false;
        frame.setState(action._lastState);
        frame.toFront();
    }
}
