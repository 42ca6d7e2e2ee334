/*
 * The image count bounds the index passed to the start and end time getters, which give the time
 * span of each image.
 */
package hec.metvue.util.interfaces;

import java.util.Date;

/**
 * Metadata of a grid holding several images: their count and time spans.
 */
public interface IDiscreteMetaDataProvider {

    public int getDiscreteImageCount();

    public Date getStartTimeOfImage(int index);

    public Date getEndTimeOfImage(int index);
}
