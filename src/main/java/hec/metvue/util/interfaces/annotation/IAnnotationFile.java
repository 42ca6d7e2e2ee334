/*
 * Describes one saved set of annotations: its file name, the ordered list a panel draws from, a
 * modified flag and an active flag, with saveAnnotations writing the set back. RankAdjuster values
 * say how one annotation moves within that list.
 */
package hec.metvue.util.interfaces.annotation;

import java.io.IOException;
import java.util.List;

/**
 * A file of annotations drawn on a map panel, in drawing order.
 */
public interface IAnnotationFile
{
    public String getFilename();

    public void setFilename(String filename);

    /**
     * @return the live list of annotations; the last is drawn on top
     */
    public List<IAnnotationCustomizer> getAnnotations();

    public boolean isModified();

    public void setModified(boolean modified);

    /**
     * @return true when the file's annotations are drawn
     */
    public boolean isActive();

    public void saveAnnotations() throws IOException;

    /** Moves of an annotation in the drawing order */
    public enum RankAdjuster
    {
        /**
         * Top and bottom refer to the drawing order, where the last annotation in the list is on
         * top.
         */
        movetotop, moveup, movedown, movetobottom
    }
}
