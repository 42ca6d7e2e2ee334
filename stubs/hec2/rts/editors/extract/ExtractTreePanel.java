// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.editors.extract.ExtractTreePanel.
package hec2.rts.editors.extract;

import hec.ui.ProgressListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The host's panel that extracts data; listeners hear when an extract finishes.
 */
public class ExtractTreePanel extends JPanel {

    /**
     * Stored only: this stub never calls them, unlike the host's panel.
     */
    private static final List<ProgressListener> NOTIFIERS = new ArrayList<>();

    /**
     * @param add true to add the listener, false to remove it
     */
    public static synchronized void addFinishNotifier(boolean add, ProgressListener listener) {
        if (add) {
            NOTIFIERS.add(listener);
        } else {
            NOTIFIERS.remove(listener);
        }
    }
}
