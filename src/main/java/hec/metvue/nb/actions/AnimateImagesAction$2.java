/*
 * Keeps the animation frame in front and un-minimized while the action's _allowFrameDeactivate
 * flag is false. When the frame closes, it disposes any AnimateImagesPanel placed directly in the
 * frame's content pane. windowClosing sets the flag so the close is not undone by the
 * pull-to-front below.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.animate.AnimateImagesPanel;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Controls normal window actions
 */
class AnimateImagesAction$2 extends WindowAdapter {

    final JFrame frame;
    final AnimateImagesAction action;

    AnimateImagesAction$2(AnimateImagesAction action, JFrame frame) {
        super();
        this.action = action;
        this.frame = frame;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        super.windowClosed(e);
        // Only direct children of the content pane are checked; nested panels are not disposed
        // here.
        for (Component comp : frame.getContentPane().getComponents()) {
            if (comp instanceof AnimateImagesPanel) {
                ((AnimateImagesPanel) comp).dispose();
            }
        }
    }

    @Override
    public void windowIconified(WindowEvent e) {
        if (!action._allowFrameDeactivate) {
            // Minimizing is undone by restoring the last non-iconified state recorded by
            // AnimateImagesAction$1.
            frame.setState(action._lastState);
        }
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        if (!action._allowFrameDeactivate) {
            frame.toFront();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The flag is set first, so deactivation events during the close no longer bring the frame
        // back to the front.
        action._allowFrameDeactivate = true;
    }
}
