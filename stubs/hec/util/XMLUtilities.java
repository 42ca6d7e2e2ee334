// Stand-in for hec.util.XMLUtilities of the outside HEC library (not served by any registry).
package hec.util;

import hec.io.HecFile;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reads and writes XML documents and the values of child elements.
 */
public class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/**
	 * Adds a "Value" child element to the element for each value.
	 */
	public static void createArrayElements(Element element, double[] values)
	{
		if (values == null)
		{
			return;
		}
		for (double value : values)
		{
			element.addContent(new Element("Value").setText(Double.toString(value)));
		}
	}

	public static void createArrayElements(Element element, int[] values)
	{
		if (values == null)
		{
			return;
		}
		for (int value : values)
		{
			element.addContent(new Element("Value").setText(Integer.toString(value)));
		}
	}

	public static void addChildContent(Element element, String name, String value)
	{
		element.addContent(new Element(name).setText(value == null ? "" : value));
	}

	public static void addChildContent(Element element, String name, boolean value)
	{
		addChildContent(element, name, Boolean.toString(value));
	}

	public static void addChildContent(Element element, String name, int value)
	{
		addChildContent(element, name, Integer.toString(value));
	}

	/**
	 * Adds a child element holding the color as "red,green,blue,alpha".
	 */
	public static void setChildElementAsColor(Element element, String name, Color color)
	{
		if (color != null)
		{
			addChildContent(element, name, color.getRed() + "," + color.getGreen() + ","
				+ color.getBlue() + "," + color.getAlpha());
		}
	}

	public static String getChildElementAsString(Element element, String name, String defaultValue)
	{
		Element child = element.getChild(name);
		return child == null ? defaultValue : child.getText();
	}

	public static int getChildElementAsInt(Element element, String name, int defaultValue)
	{
		try
		{
			return Integer.parseInt(getChildElementAsString(element, name, "").trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static boolean getChildElementAsBoolean(Element element, String name, boolean defaultValue)
	{
		String text = getChildElementAsString(element, name, null);
		return text == null || text.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(text.trim());
	}

	public static Color getChildElementAsColor(Element element, String name, Color defaultValue)
	{
		String text = getChildElementAsString(element, name, null);
		if (text == null)
		{
			return defaultValue;
		}
		try
		{
			String[] parts = text.split(",");
			int alpha = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
				Integer.parseInt(parts[2].trim()), alpha);
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	/**
	 * Writes the document to the file; returns whether it was written.
	 */
	public static boolean saveDocument(Document doc, HecFile file)
	{
		BufferedWriter writer = file.getBufferedWriter();
		if (writer == null)
		{
			return false;
		}
		try
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc, writer);
			return file.save();
		}
		catch (IOException e)
		{
			Logger.getLogger(XMLUtilities.class.getName()).log(Level.WARNING, "Cannot write " + file.getPath(), e);
			file.close();
			return false;
		}
	}

	/**
	 * Reads the document of the file, or returns null when it is missing or unreadable.
	 */
	public static Document loadDocument(HecFile file)
	{
		if (file == null || !file.exists())
		{
			return null;
		}
		try
		{
			return loadDocument(file.getBufferedReader());
		}
		finally
		{
			file.close();
		}
	}

	/**
	 * Reads a document, or returns null when it cannot be read.
	 */
	public static Document loadDocument(BufferedReader reader)
	{
		if (reader == null)
		{
			return null;
		}
		try
		{
			return new SAXBuilder().build(reader);
		}
		catch (JDOMException | IOException e)
		{
			Logger.getLogger(XMLUtilities.class.getName()).log(Level.WARNING, "Cannot read XML", e);
			return null;
		}
	}
}
