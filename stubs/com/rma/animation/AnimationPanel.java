// Plain stand-in for the host program that loads hec2.rts plug-ins: the animation panel of its data visualization tab.
package com.rma.animation;

import com.rma.animation.event.DateProgressListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Steps its listeners through dates.
 */
public class AnimationPanel extends JPanel {

    private final List<DateProgressListener> _listeners = new ArrayList<>();

    public DateProgressListener[] getDateProgressListeners() {
        return _listeners.toArray(new DateProgressListener[0]);
    }

    public void removeDateProgressListener(DateProgressListener listener) {
        _listeners.remove(listener);
    }
}
