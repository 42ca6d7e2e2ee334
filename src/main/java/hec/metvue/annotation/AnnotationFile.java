/*
 * Keeps an ordered list of annotations and stores it as an XML file through JDOM. The reading
 * constructor parses the file, rejects any root not named "annotations" and turns each
 * "annotation" child into an Annotation with read. getText serializes the current list with write,
 * and that one method serves both saving and change detection. isModified compares the freshly
 * built text with a snapshot taken at the last read or save, so edits made straight to the shared
 * list are noticed without any call to setModified. saveAnnotations writes UTF-8 to the stored
 * filename and then moves the snapshot forward.
 */
package hec.metvue.annotation;

import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.util.LineAndColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * A file of annotations kept as XML: an "annotations" element holding one "annotation" element
 * per annotation, in drawing order, its settings as attributes.
 */
public class AnnotationFile implements IAnnotationFile
{
    /**
     * Null for a file built with the no-argument constructor until setFilename is called; toString
     * shows a placeholder in that case.
     */
    private String _filename;
    /**
     * Drawing order, so the last entry is painted on top; getAnnotations hands out this very list,
     * so callers' additions, removals and edits change what is saved and what isModified sees.
     */
    private final List<IAnnotationCustomizer> _annotations = new ArrayList<IAnnotationCustomizer>();
    /**
     * Explicit dirty flag, ORed with the text comparison in isModified; it can only add a modified
     * state, never hide a text difference.
     */
    private boolean _modified = false;
    /**
     * Inactive files keep their annotations but AnnotationLayer skips them when painting.
     */
    private boolean _active = true;
    // the file's text as last read or saved, to see moves and edits of its annotations
    private String _savedText = null;

    /**
     * A new file, not saved yet.
     */
    public AnnotationFile()
    {
    }

    /**
     * Reads the annotations of a file.
     */
    public AnnotationFile(File file) throws IOException
    {
        _filename = file.getAbsolutePath();
        Element root;
        try
        {
            // A malformed document surfaces as JDOMException, which is rewrapped so callers only
            // handle IOException.
            root = new SAXBuilder().build(file).getRootElement();
        }
        catch (JDOMException e)
        {
            throw new IOException("Not an annotation file: " + file + " (" + e.getMessage() + ")", e);
        }
        // Well-formed XML with some other root element is refused the same way, instead of loading
        // as an empty list.
        if (!"annotations".equals(root.getName()))
        {
            throw new IOException("Not an annotation file: " + file);
        }
        // Only children named "annotation" are read; any other child elements are ignored and are
        // dropped at the next save.
        for (Element e : root.getChildren("annotation"))
        {
            _annotations.add(read(e));
        }
        // The baseline is text rebuilt from the parsed annotations, not the file's raw contents,
        // so differences in whitespace or attribute order in the file do not make a freshly opened
        // file look modified.
        _savedText = getText();
    }

    @Override
    public String getFilename()
    {
        return _filename;
    }

    @Override
    public void setFilename(String filename)
    {
        _filename = filename;
    }

    @Override
    public List<IAnnotationCustomizer> getAnnotations()
    {
        return _annotations;
    }

    @Override
    public boolean isModified()
    {
        // A new file has no snapshot, so until its first save only the flag counts; every call
        // rebuilds the whole XML text, so the cost grows with the number of annotations.
        return _modified || (_savedText != null && !_savedText.equals(getText()));
    }

    @Override
    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    @Override
    public boolean isActive()
    {
        return _active;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    @Override
    public void saveAnnotations() throws IOException
    {
        // The text is built before the stream is opened, and the snapshot and flag are updated
        // only after the write succeeds, so a failed save leaves the file still reported as
        // modified.
        String text = getText();
        try (OutputStream out = new FileOutputStream(_filename))
        {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        _savedText = text;
        _modified = false;
    }

    private String getText()
    {
        Element root = new Element("annotations");
        for (IAnnotationCustomizer a : _annotations)
        {
            root.addContent(write(a));
        }
        // The same pretty format is used every time, so two calls on an unchanged list give equal
        // strings, which the comparison in isModified relies on.
        return new XMLOutputter(Format.getPrettyFormat()).outputString(new Document(root));
    }

    @Override
    public String toString()
    {
        return _filename == null ? "(unsaved annotations)" : _filename;
    }

    /**
     * Turns one annotation into an element whose attribute names match those read expects;
     * position, absolute flag and base map scale are written only for Annotation instances.
     */
    private static Element write(IAnnotationCustomizer a)
    {
        Element e = new Element("annotation");
        if (a instanceof Annotation)
        {
            Annotation ann = (Annotation) a;
            e.setAttribute("absolute", Boolean.toString(ann.isAbsolute()));
            e.setAttribute("x", Double.toString(ann.getX()));
            e.setAttribute("y", Double.toString(ann.getY()));
            e.setAttribute("basemapscale", Double.toString(ann.getBaseMapScale()));
        }
        // A null label is stored as an empty string, so it reads back as "" rather than null.
        e.setAttribute("label", a.getLabel() == null ? "" : a.getLabel());
        e.setAttribute("font", a.getFont().getName());
        e.setAttribute("fontstyle", Integer.toString(a.getFont().getStyle()));
        e.setAttribute("fontsize", Integer.toString(a.getBaseFontSize()));
        // Colors are stored as the signed ARGB int from getRGB, so opaque white is "-1"; color
        // rebuilds them with alpha kept.
        e.setAttribute("textcolor", Integer.toString(a.getFontTextColor().getRGB()));
        e.setAttribute("textbgcolor", Integer.toString(a.getFontBgColor().getRGB()));
        e.setAttribute("usetextbg", Boolean.toString(a.isUseFontBg()));
        e.setAttribute("halign", a.getTextHorizontalAlignment().name());
        e.setAttribute("valign", a.getTextVerticalAlignment().name());
        e.setAttribute("drawline", Boolean.toString(a.isDrawLine()));
        e.setAttribute("linecolor", Integer.toString(a.getLineColor().getRGB()));
        StringBuilder style = new StringBuilder();
        // A null style is written as the first offered style; values are comma-joined, so {10.0f,
        // 5.0f} becomes "10.0,5.0".
        for (float f : a.getLineStyle() == null ? LineAndColorUtil.LineStyleValues.get(0) : a.getLineStyle())
        {
            style.append(style.length() == 0 ? "" : ",").append(f);
        }
        e.setAttribute("linestyle", style.toString());
        e.setAttribute("linewidth", Integer.toString(a.getLineWidth()));
        e.setAttribute("drawlinebg", Boolean.toString(a.isDrawLineBg()));
        e.setAttribute("linebgcolor", Integer.toString(a.getLineBgColor().getRGB()));
        e.setAttribute("filled", Boolean.toString(a.isLineFilled()));
        e.setAttribute("fillcolor", Integer.toString(a.getFillColor().getRGB()));
        e.setAttribute("useimage", Boolean.toString(a.isUseImageBg()));
        // The attribute is left out when there is no image; read maps a missing attribute back to
        // null.
        if (a.getImageFile() != null)
        {
            e.setAttribute("image", a.getImageFile().getPath());
        }
        e.setAttribute("sizing", a.getSizingType().name());
        e.setAttribute("width", Double.toString(a.getBaseSize().getX()));
        e.setAttribute("height", Double.toString(a.getBaseSize().getY()));
        e.setAttribute("minsize", Double.toString(a.getMinimumInScreenSize()));
        e.setAttribute("maxsize", Double.toString(a.getMaximumInScreenSize()));
        e.setAttribute("hithreshold", Double.toString(a.getHiVisibilityThresholds()));
        e.setAttribute("lothreshold", Double.toString(a.getLoVisibilityThreshold()));
        return e;
    }

    /**
     * Any RuntimeException from parsing becomes an IOException naming the label. A missing numeric
     * or enum attribute fails this way because of the null, while a missing boolean attribute
     * quietly reads as false.
     */
    private static Annotation read(Element e) throws IOException
    {
        try
        {
            Annotation a = new Annotation();
            a.setAbsolute(Boolean.parseBoolean(e.getAttributeValue("absolute")));
            a.setLocation(Double.parseDouble(e.getAttributeValue("x")), Double.parseDouble(e.getAttributeValue("y")));
            a.setBaseMapScale(Double.parseDouble(e.getAttributeValue("basemapscale")));
            a.setLabel(e.getAttributeValue("label"));
            // The stored size is the base font size, not the current one, and becomes the point
            // size of the new font.
            a.setFont(new Font(e.getAttributeValue("font"), Integer.parseInt(e.getAttributeValue("fontstyle")), Integer.parseInt(e.getAttributeValue("fontsize"))));
            a.setFontTextColor(color(e, "textcolor"));
            a.setFontBgColor(color(e, "textbgcolor"));
            a.setUseFontBg(Boolean.parseBoolean(e.getAttributeValue("usetextbg")));
            a.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.valueOf(e.getAttributeValue("halign")));
            a.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.valueOf(e.getAttributeValue("valign")));
            a.setDrawLine(Boolean.parseBoolean(e.getAttributeValue("drawline")));
            a.setLineColor(color(e, "linecolor"));
            // Splitting "10.0,5.0" gives {10.0f, 5.0f}; an empty attribute yields one empty part,
            // which fails to parse.
            String[] parts = e.getAttributeValue("linestyle").split(",");
            float[] style = new float[parts.length];
            for (int i = 0; i < parts.length; i++)
            {
                style[i] = Float.parseFloat(parts[i]);
            }
            // the styles offered are told apart by identity, so a stored one is the one offered
            for (float[] offered : LineAndColorUtil.LineStyleValues)
            {
                if (Arrays.equals(offered, style))
                {
                    style = offered;
                }
            }
            a.setLineStyle(style);
            a.setLineWidth(Integer.parseInt(e.getAttributeValue("linewidth")));
            a.setDrawLineBg(Boolean.parseBoolean(e.getAttributeValue("drawlinebg")));
            a.setLineBgColor(color(e, "linebgcolor"));
            a.setLineFilled(Boolean.parseBoolean(e.getAttributeValue("filled")));
            a.setFillColor(color(e, "fillcolor"));
            a.setUseImageBg(Boolean.parseBoolean(e.getAttributeValue("useimage")));
            a.setImageFile(e.getAttributeValue("image") == null ? null : new File(e.getAttributeValue("image")));
            a.setSizingType(IAnnotationCustomizer.SizingType.valueOf(e.getAttributeValue("sizing")), null);
            a.setSizeInScreenCoords(new Point2D.Double(Double.parseDouble(e.getAttributeValue("width")), Double.parseDouble(e.getAttributeValue("height"))));
            a.setMinimumInScreenSize(Double.parseDouble(e.getAttributeValue("minsize")));
            a.setMaximumInScreenSize(Double.parseDouble(e.getAttributeValue("maxsize")));
            a.setHiVisibilityThreshold(Double.parseDouble(e.getAttributeValue("hithreshold")));
            a.setLoVisibilityThreshold(Double.parseDouble(e.getAttributeValue("lothreshold")));
            return a;
        }
        catch (RuntimeException ex)
        {
            throw new IOException("Bad annotation \"" + e.getAttributeValue("label") + "\": " + ex, ex);
        }
    }

    private static Color color(Element e, String name)
    {
        // The true argument keeps the alpha byte, so transparency written by write survives the
        // round trip.
        return new Color(Integer.parseInt(e.getAttributeValue(name)), true);
    }
}
