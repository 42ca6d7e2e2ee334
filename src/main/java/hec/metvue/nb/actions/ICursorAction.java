package hec.metvue.nb.actions;

import java.awt.Cursor;
import java.awt.Point;

/**
 * A mouse mode action that supplies the cursor the map panel shows while the mode is on.
 */
public interface ICursorAction
{
    /**
     * @return the cursor of this mode
     */
    Cursor getIconCursor();

    /**
     * @return the hotspot of the cursor image, or null when getIconCursor supplies a ready cursor
     */
    Point getIconHotspot();
}
