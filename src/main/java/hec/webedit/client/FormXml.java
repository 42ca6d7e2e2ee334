/*
 * Converts between a component panel and an XML form file through a DOM. write turns each
 * component into an element with typeOf and toElement, and read turns each top-level element back
 * into a component with fromElement. copy reuses the same pair to duplicate a component in memory.
 * Element order carries the stacking of the components, and any setting that toElement does not
 * write is not kept across a round trip.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes form files: a WebEditForm element holding one element per component
 * (Label, TextBox, Cell, Image, Grid, Table, Plot) with its bounds and settings; the time series
 * of tables and plots are Column elements.
 */
public class FormXml
{
    /**
     * Tag of the root element; read rejects any file whose root differs.
     */
    static final String FORM = "WebEditForm";

    public static void write(File file, WebEditComponentPanel panel) throws IOException
    {
        Document doc = newDocument();
        Element root = doc.createElement(FORM);
        doc.appendChild(root);
        Component[] components = panel.getComponents();
        // Written bottom first, so reading them back in order rebuilds the stacking.
        for (int ii = components.length - 1; ii >= 0; --ii)
        {
            // Children that are not form components are not written.
            if (components[ii] instanceof IWebEditComponent)
                root.appendChild(toElement(doc, (IWebEditComponent) components[ii]));
        }
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        }
        catch (TransformerException e)
        {
            // Transform errors come out as IOException, the method's only checked failure.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * @throws IllegalArgumentException when the file is not a form file
     */
    public static WebEditComponentPanel read(File file)
    {
        Document doc;
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (ParserConfigurationException | SAXException | IOException e)
        {
            // Parse and I/O failures come back as IllegalArgumentException naming the file.
            throw new IllegalArgumentException(file.getName() + ": " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (!FORM.equals(root.getTagName()))
            throw new IllegalArgumentException(file.getName() + " is not a WebEdit form");
        WebEditComponentPanel panel = new WebEditComponentPanel();
        // getChildNodes gives direct children only, so Cell elements nested in a Grid are not read
        // as separate components.
        NodeList children = root.getChildNodes();
        for (int ii = 0; ii < children.getLength(); ++ii)
        {
            Node node = children.item(ii);
            // Skips text nodes, such as the whitespace that the indented output puts between
            // elements.
            if (node instanceof Element)
            {
                IWebEditComponent component = fromElement((Element) node);
                // Unknown tags give null and are skipped. Each known component goes to index 0,
                // the top of the stacking, so elements C, B, A read in that order leave the panel
                // as [A, B, C], the order in which they were written.
                if (component != null)
                    panel.add(component.getComponent(), 0);
            }
        }
        return panel;
    }

    /**
     * A new component with the same settings, moved 10 pixels down and right.
     */
    public static IWebEditComponent copy(IWebEditComponent component)
    {
        // The copy is built from the written element, so it carries exactly the settings that
        // toElement writes.
        IWebEditComponent copy = fromElement(toElement(newDocument(), component));
        if (copy != null)
        {
            Rectangle r = copy.getComponent().getBounds();
            // Offsets the copy so it does not sit exactly on the original: bounds (20, 30, 100,
            // 20) become (30, 40, 100, 20).
            copy.getComponent().setBounds(r.x + 10, r.y + 10, r.width, r.height);
        }
        return copy;
    }

    static Element toElement(Document doc, IWebEditComponent component)
    {
        Component c = component.getComponent();
        // The tag comes from typeOf, and fromElement reads it back to choose the class.
        Element e = doc.createElement(typeOf(component));
        Rectangle r = c.getBounds();
        e.setAttribute("x", String.valueOf(r.x));
        e.setAttribute("y", String.valueOf(r.y));
        e.setAttribute("width", String.valueOf(r.width));
        e.setAttribute("height", String.valueOf(r.height));
        // Checked in the same order as typeOf, so the attribute written matches the tag.
        if (component instanceof WebEditImage)
            e.setAttribute("file", ((WebEditImage) component).getImageFile());
        else if (component instanceof WebEditLabel)
            e.setAttribute("text", ((WebEditLabel) component).getText());
        else if (component instanceof WebEditCell)
            e.setAttribute("text", ((WebEditCell) component).getText());
        else if (component instanceof WebEditTextBox)
            e.setAttribute("text", ((WebEditTextBox) component).getText());
        if (c instanceof javax.swing.JComponent)
        {
            Border border = ((javax.swing.JComponent) c).getBorder();
            // Only a LineBorder is written; with any other border no borderColor attribute
            // appears, so fromElement leaves the border alone.
            if (border instanceof LineBorder)
            {
                LineBorder lb = (LineBorder) border;
                // getRGB includes alpha, which fromElement restores with new Color(rgb, true).
                e.setAttribute("borderColor", String.valueOf(lb.getLineColor().getRGB()));
                e.setAttribute("borderWidth", String.valueOf(lb.getThickness()));
                e.setAttribute("borderRounded", String.valueOf(lb.getRoundedCorners()));
            }
        }
        if (component instanceof WebEditGrid)
        {
            DefaultTableModel model = ((WebEditGrid) component).getModel();
            e.setAttribute("rows", String.valueOf(model.getRowCount()));
            e.setAttribute("columns", String.valueOf(model.getColumnCount()));
            for (int row = 0; row < model.getRowCount(); ++row)
            {
                for (int col = 0; col < model.getColumnCount(); ++col)
                {
                    Object value = model.getValueAt(row, col);
                    // Empty cells are not written; only non-null values become Cell children with
                    // their row and column.
                    if (value == null)
                        continue;
                    Element cell = doc.createElement("Cell");
                    cell.setAttribute("row", String.valueOf(row));
                    cell.setAttribute("column", String.valueOf(col));
                    // Stored through toString, so every value comes back as a String.
                    cell.setAttribute("text", value.toString());
                    e.appendChild(cell);
                }
            }
        }
        if (component instanceof WebEditDataComponent)
        {
            for (TimeSeriesColumn column : ((WebEditDataComponent) component).getColumns())
            {
                Element ce = doc.createElement("Column");
                ce.setAttribute("source", column.getSource());
                ce.setAttribute("identifier", column.getTimeSeriesIdentifier());
                // A null description or units is written as "" and is read back as "" rather than
                // null.
                ce.setAttribute("description", nonNull(column.getDescription()));
                ce.setAttribute("units", nonNull(column.getUnits()));
                e.appendChild(ce);
            }
        }
        return e;
    }

    static IWebEditComponent fromElement(Element e)
    {
        IWebEditComponent component;
        String type = e.getTagName();
        // The tag picks the class; a tag that typeOf can produce but this switch lacks gives null,
        // and read and copy then drop the component.
        switch (type)
        {
            case "Label":
                component = new WebEditLabel(e.getAttribute("text"));
                break;
            case "TextBox":
                WebEditTextBox textBox = new WebEditTextBox();
                textBox.setText(e.getAttribute("text"));
                component = textBox;
                break;
            case "Cell":
                WebEditCell cell = new WebEditCell();
                cell.setText(e.getAttribute("text"));
                component = cell;
                break;
            case "Image":
                WebEditImage image = new WebEditImage();
                image.setImageFile(e.getAttribute("file"));
                component = image;
                break;
            case "Grid":
                // Missing or bad size attributes fall back to a 3 x 3 grid.
                WebEditGrid grid = new WebEditGrid(intOf(e, "rows", 3), intOf(e, "columns", 3));
                // children searches all descendants, which here are the grid's own Cell elements.
                for (Element ce : children(e, "Cell"))
                    grid.getModel().setValueAt(ce.getAttribute("text"), intOf(ce, "row", 0), intOf(ce, "column", 0));
                component = grid;
                break;
            case "Table":
                component = new WebEditTable();
                break;
            case "Plot":
                component = new WebEditPlot();
                break;
            default:
                return null;
        }
        // Table and plot columns are rebuilt from their Column children, in file order.
        if (component instanceof WebEditDataComponent)
        {
            List<TimeSeriesColumn> columns = new ArrayList<>();
            for (Element ce : children(e, "Column"))
            {
                columns.add(TimeSeriesColumnFactory.createColumnTableModel(ce.getAttribute("source"), ce.getAttribute("identifier"),
                    null, null, ce.getAttribute("description"), ce.getAttribute("units")));
            }
            ((WebEditDataComponent) component).setColumns(columns);
        }
        Component c = component.getComponent();
        // A border is set only when borderColor was written; the width defaults to 1, and a
        // missing borderRounded parses as false.
        if (e.hasAttribute("borderColor") && c instanceof javax.swing.JComponent)
        {
            ((javax.swing.JComponent) c).setBorder(new LineBorder(new Color(intOf(e, "borderColor", 0), true),
                intOf(e, "borderWidth", 1), Boolean.parseBoolean(e.getAttribute("borderRounded"))));
        }
        // Missing bounds fall back to x 0, y 0, width 100 and height 20.
        c.setBounds(intOf(e, "x", 0), intOf(e, "y", 0), intOf(e, "width", 100), intOf(e, "height", 20));
        return component;
    }

    static String typeOf(IWebEditComponent component)
    {
        // Order matters where a component passes more than one test: the first match wins, and any
        // component that matches none is written as a Plot.
        if (component instanceof WebEditImage)
            return "Image";
        if (component instanceof WebEditLabel)
            return "Label";
        if (component instanceof WebEditCell)
            return "Cell";
        if (component instanceof WebEditTextBox)
            return "TextBox";
        if (component instanceof WebEditGrid)
            return "Grid";
        if (component instanceof WebEditTable)
            return "Table";
        return "Plot";
    }

    private static List<Element> children(Element e, String tag)
    {
        List<Element> list = new ArrayList<>();
        // getElementsByTagName returns matching descendants at any depth, in document order.
        NodeList nodes = e.getElementsByTagName(tag);
        for (int ii = 0; ii < nodes.getLength(); ++ii)
            list.add((Element) nodes.item(ii));
        return list;
    }

    private static int intOf(Element e, String name, int defaultValue)
    {
        try
        {
            // An absent attribute reads as "", which parseInt rejects, so the default is used; for
            // example, a grid with no "rows" attribute gets 3 rows.
            return Integer.parseInt(e.getAttribute(name));
        }
        catch (NumberFormatException ex)
        {
            return defaultValue;
        }
    }

    private static String nonNull(String s)
    {
        return s == null ? "" : s;
    }

    private static Document newDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            // A parser that cannot be configured is a setup failure, so it is raised unchecked.
            throw new IllegalStateException(e);
        }
    }
}
