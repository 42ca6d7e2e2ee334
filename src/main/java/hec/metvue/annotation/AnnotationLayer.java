/*
 * Paints every active annotation of the active files onto the map graphics, file by file in list
 * order. Each annotation passes an activity and visibility-threshold check and is then drawn into
 * its enclosing screen rectangle by the static paint helper. kill sets a flag, polled between
 * annotations, that stops painting early; paintCompleted reports whether a full pass has finished.
 */
package hec.metvue.annotation;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.maplayer.BackgroundLayer;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.util.LineAndColorUtil;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Draws the annotations of the active annotation files, each file in turn and in each the last
 * annotation on top, leaving out those whose visibility thresholds exclude the map scale.
 */
public class AnnotationLayer extends BackgroundLayer
{
    private static final int TEXTMARGIN = 2;

    private final List<IAnnotationFile> _files;
    private final AnnotationCoordinateInfo _coordinateInfo;
    /**
     * Both flags are volatile so that a change made on one thread is seen by the thread doing the
     * painting, and the other way round.
     */
    private volatile boolean _killed = false;
    private volatile boolean _done = false;

    public AnnotationLayer(List<IAnnotationFile> files, AnnotationCoordinateInfo coordinateInfo)
    {
        _files = files;
        _coordinateInfo = coordinateInfo;
    }

    @Override
    public void paint(Graphics2D g)
    {
        for (IAnnotationFile file : _files)
        {
            if (!file.isActive())
            {
                continue;
            }
            for (IAnnotationCustomizer a : file.getAnnotations())
            {
                // Checked before each annotation, so a kill takes effect between annotations;
                // returning here skips setting _done, so an interrupted paint never reports
                // completion.
                if (_killed)
                {
                    return;
                }
                if (a.isActive() && a.isThresholdInRange(_coordinateInfo))
                {
                    paint(g, a, a.getEnclosingScreenRectangle(_coordinateInfo, null, false));
                }
            }
        }
        // Never reset to false, so after one complete pass paintCompleted keeps returning true.
        _done = true;
    }

    /**
     * Draws in the order fill, image, line background, line and label, so each later step lies on
     * top of the earlier ones within the rectangle.
     */
    private static void paint(Graphics2D g, IAnnotationCustomizer a, Rectangle2D r)
    {
        Shape clip = g.getClip();
        if (a.isLineFilled())
        {
            g.setColor(a.getFillColor());
            g.fill(r);
        }
        if (a.isUseImageBg() && a.getImageFile() != null)
        {
            try
            {
                // The image is read from disk on every paint; ImageIO returns null for a format it
                // cannot decode, and then nothing is drawn.
                Image image = ImageIO.read(a.getImageFile());
                if (image != null)
                {
                    g.drawImage(image, (int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight(), null);
                }
            }
            catch (IOException e)
            {
                Logger.getLogger(AnnotationLayer.class.getName()).log(Level.WARNING, "Unable to read the image " + a.getImageFile(), e);
            }
        }
        if (a.isDrawLine())
        {
            // The background pass runs only under a dashed line: it draws a solid line of the same
            // width, so the gaps between dashes show the background color.
            if (a.isDrawLineBg() && !LineAndColorUtil.isLineSolid(a.getLineStyle()))
            {
                g.setColor(a.getLineBgColor());
                g.setStroke(new BasicStroke(a.getLineWidth()));
                g.draw(r);
            }
            g.setColor(a.getLineColor());
            // A solid style gets a plain stroke; otherwise the style array is used as the dash
            // pattern, starting at phase 0.
            g.setStroke(LineAndColorUtil.isLineSolid(a.getLineStyle()) ? new BasicStroke(a.getLineWidth())
                    : new BasicStroke(a.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, a.getLineStyle(), 0f));
            g.draw(r);
            // Puts back a default stroke so the dash pattern does not carry over to whatever draws
            // on g next.
            g.setStroke(new BasicStroke());
        }
        if (a.getLabel() != null && !a.getLabel().isEmpty())
        {
            // Clipping to the box cuts off text longer than the box; the previous clip saved above
            // is restored at the end of this block.
            g.clip(r);
            // a variable sized annotation scales its text with its box
            double factor = a.getBaseSize().getY() > 0 ? a.getSizeInScreenCoords().getY() / a.getBaseSize().getY() : 1.0;
            Font font = a.getFont().deriveFont((float) (a.getBaseFontSize() * factor));
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            int width = fm.stringWidth(a.getLabel());
            // Any alignment other than left or right centers the text; for a box starting at x=100
            // with width 80 and text 40 wide, centering gives 100+40-20 = 120.
            double x = a.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.left ? r.getX() + TEXTMARGIN
                    : a.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.right ? r.getMaxX() - TEXTMARGIN - width
                    : r.getCenterX() - width / 2.0;
            // The top of the text line is placed here, with the baseline one ascent below it when
            // the string is drawn.
            double top = a.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.top ? r.getY() + TEXTMARGIN
                    : a.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.bottom ? r.getMaxY() - TEXTMARGIN - fm.getHeight()
                    : r.getCenterY() - fm.getHeight() / 2.0;
            // The text background covers only the measured text, not the whole box.
            if (a.isUseFontBg())
            {
                g.setColor(a.getFontBgColor());
                g.fill(new Rectangle2D.Double(x, top, width, fm.getHeight()));
            }
            g.setColor(a.getFontTextColor());
            g.drawString(a.getLabel(), (float) x, (float) (top + fm.getAscent()));
            g.setClip(clip);
        }
    }

    @Override
    public boolean paintCompleted()
    {
        return _done;
    }

    @Override
    public void kill(boolean kill)
    {
        _killed = kill;
    }
}
