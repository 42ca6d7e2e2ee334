/*
 * Lets a caller split a combined grid into its separate time-span images by index, reading the
 * shared metadata once and filling one grid object again and again.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * A grid that holds several images in one, each of its own time span, which can be taken apart.
 */
public interface IDiscreteImageProvider {

    public ITINMetaData getTINMetaData();

    /**
     * @param index the image, from 0
     * @param reuse a grid from an earlier call to fill again, or null
     * @return the image as a grid of its own
     */
    public ITINGrid getDiscreteImage(int index, ITINGrid reuse) throws Exception;
}
