/*
 * Window listener that writes the animation frame's latest non-minimized state into
 * AnimateImagesAction._lastState, which the other frame listeners use to restore the frame.
 */
package hec.metvue.nb.actions;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Remembers the frame's last state whenever it is not iconified
 */
class AnimateImagesAction$1 extends WindowAdapter {

    final AnimateImagesAction action;

    AnimateImagesAction$1(AnimateImagesAction action) {
        super();
        this.action = action;
    }

    @Override
    public void windowStateChanged(WindowEvent e) {
        // Bitmask test on the ICONIFIED bit: MAXIMIZED_BOTH (6) masked with ICONIFIED (1) gives 0,
        // so that state is stored, while any state with bit 1 set is ignored.
        if ((e.getNewState() & Frame.ICONIFIED) == Frame.NORMAL) {
            action._lastState = e.getNewState();
        }
    }
}
