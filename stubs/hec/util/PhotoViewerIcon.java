// Stand-in for hec.util.PhotoViewerIcon of the outside HEC library (not served by any registry).
package hec.util;

import javax.swing.ImageIcon;

/**
 * An icon that shows a photo in place of a map symbol.
 */
public class PhotoViewerIcon extends ImageIcon
{
}
