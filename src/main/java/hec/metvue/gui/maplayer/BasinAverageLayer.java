package hec.metvue.gui.maplayer;

import hec.metvue.gui.bkgdraw.IBackgroundPaintable;

/**
 * The layer of a map panel's background painting that shows basin average values; callers name
 * the class to mark the layer for repainting.
 */
public abstract class BasinAverageLayer implements IBackgroundPaintable {
}
