/*
 * Contract for a layer drawn into an off-screen Graphics2D; the paint can be interrupted, and the
 * layer can be asked whether its last paint finished.
 */
package hec.metvue.gui.bkgdraw;

import java.awt.Graphics2D;

/**
 * A map layer painted off the event thread into a background buffer; a paint can be stopped.
 */
public interface IBackgroundPaintable {

    public void paint(Graphics2D g);

    /**
     * @return true when the last paint ran to its end
     */
    public boolean paintCompleted();

    /**
     * @param kill true to stop the paint under way
     */
    public void kill(boolean kill);
}
