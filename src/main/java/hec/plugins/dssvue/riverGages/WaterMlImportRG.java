/*
 * Turns a site-list response, given as lines, into empty time-series containers that carry only a
 * site's identity and position. parseLines trims the lines and drops blank ones; parseWaterMLData
 * joins them back with newlines, parses the XML namespace-aware, and for each siteInfo element
 * builds one container, or one per variableCode found under that element's parent. container fills
 * the pathname and coordinates through text and number, which fall back to an empty string and
 * zero.
 */
package hec.plugins.dssvue.riverGages;

import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the WaterML site lists of the river gages web service. Each site, or each variable of a
 * site, becomes an empty TimeSeriesContainer that carries the site code (location), its variable code (parameter), its
 * latitude (yOrdinate), longitude (xOrdinate) and a pathname /&lt;&gt;/&lt;site name&gt;/&lt;variable&gt;///RIVERGAGES/.
 */
public class WaterMlImportRG
{
	/** The lines of the response, trimmed, blank ones left out */
	public static String[] parseLines(Vector<String> lines)
	{
		Vector<String> contents = new Vector<String>();
		for (int i=0; lines != null && i<lines.size(); i++)
		{
			// Null entries count as blank and are dropped like empty ones.
			String line = lines.get(i) == null ? "" : lines.get(i).trim();
			if (line.length() > 0)
				contents.add(line);
		}
		return contents.toArray(new String[0]);
	}

	/**
	 * @param contents the lines of the response; null gives no sites
	 * @param perVariable true for one container per variable of a site (one for a site that lists
	 * none, as in the site list), false for one per site
	 */
	public static Vector<TimeSeriesContainer> parseWaterMLData(String[] contents, boolean perVariable)
	{
		Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
		// Null or empty input returns an empty vector before any parsing.
		if (contents == null || contents.length == 0)
			return containers;
		StringBuilder text = new StringBuilder();
		for (int i=0; i<contents.length; i++)
			text.append(contents[i]).append('\n');
		Document doc;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// With DOCTYPE declarations refused, a response that has one fails to parse and gives
			// no containers.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())));
		}
		catch (Exception e)
		{
			// A parse failure is printed and gives an empty result instead of an exception.
			System.out.println("WaterMlImportRG: unable to parse the site list: " + e);
			return containers;
		}
		// The * namespace matches siteInfo in any namespace, or in none.
		NodeList sites = doc.getElementsByTagNameNS("*", "siteInfo");
		for (int i=0; i<sites.getLength(); i++)
		{
			Element site = (Element)sites.item(i);
			Element parent = (Element)site.getParentNode();
			// Codes are searched in every descendant of siteInfo's parent, so variables beside
			// siteInfo, not only inside it, are counted.
			NodeList variables = parent.getElementsByTagNameNS("*", "variableCode");
			// Example: perVariable with three codes gives n = 3; with no codes, or with
			// perVariable false, n = 1, and that one container gets the first code if there is
			// one, else an empty variable.
			int n = !perVariable || variables.getLength() == 0 ? 1 : variables.getLength();
			for (int j=0; j<n; j++)
			{
				String variable = variables.getLength() > j ? variables.item(j).getTextContent().trim() : "";
				containers.add(container(site, variable));
			}
		}
		return containers;
	}

	protected static TimeSeriesContainer container(Element site, String variable)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.location = text(site, "siteCode");
		tsc.parameter = variable;
		String name = text(site, "siteName");
		DSSPathname path = new DSSPathname();
		path.setAPart("");
		// A site without a name uses its code as the B part.
		path.setBPart(name.length() > 0 ? name : tsc.location);
		path.setCPart(variable);
		path.setDPart("");
		path.setEPart("");
		path.setFPart("RIVERGAGES");
		tsc.fullName = path.getPathname();
		tsc.yOrdinate = number(text(site, "latitude"));
		tsc.xOrdinate = number(text(site, "longitude"));
		// Zero-length arrays, not null, mark the container as holding no values.
		tsc.times = new int[0];
		tsc.values = new double[0];
		return tsc;
	}

	protected static String text(Element parent, String name)
	{
		NodeList list = parent.getElementsByTagNameNS("*", name);
		// Only the first match at any depth below parent is used; later elements with the same
		// name are ignored.
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	protected static double number(String text)
	{
		try
		{
			return Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			// Empty or non-numeric text, such as a missing latitude, gives 0.0.
			return 0.0;
		}
	}
}
