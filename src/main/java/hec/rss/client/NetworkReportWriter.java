/*
 * Writes a plain-text report of one network to the file behind an Identifier, element by element
 * with each element's nodes, and returns whether it worked.
 */
package hec.rss.client;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.rss.model.Element;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes a network's text report: its name and description, then each element with its type,
 * description and nodes.
 */
public class NetworkReportWriter
{
	private RssSystem _network;
	private Identifier _file;

	public NetworkReportWriter(RssSystem network, Identifier file)
	{
		_network = network;
		_file = file;
	}

	/**
	 * False when the network or the file is missing or cannot be written.
	 */
	public boolean writeReport()
	{
		HecFile file = _file == null ? null : _file.getFile();
		// A missing network or file leaves w null, so the single check below covers both.
		BufferedWriter w = _network == null || file == null ? null : file.getBufferedWriter();
		if (w == null)
			return false;
		try
		{
			w.write("Network: " + _network.getName());
			w.newLine();
			// A network description is skipped only when null, while an element's description is
			// skipped when null or empty.
			if (_network.getDescription() != null)
			{
				w.write("Description: " + _network.getDescription());
				w.newLine();
			}
			Vector elements = _network.getElementVector();
			w.write("Elements: " + elements.size());
			w.newLine();
			for (int i = 0; i < elements.size(); i++)
			{
				Element e = (Element)elements.get(i);
				// A blank line opens each element block, which is then "type: name" followed by
				// indented description and node lines.
				w.newLine();
				w.write(e.getElementType() + ": " + e.getName());
				w.newLine();
				if (e.getDescription() != null && e.getDescription().length() > 0)
				{
					w.write("  Description: " + e.getDescription());
					w.newLine();
				}
				for (int n = 0; n < e.getNodeCount(); n++)
				{
					RssNode node = e.getNode(n);
					w.write("  Node: " + node.getName() + (node.getLocation() == null ? "" : "  " + node.getLocation()));
					w.newLine();
				}
			}
			// The result is whatever save returns, so a failed save also gives false.
			return file.save();
		}
		catch (IOException ex)
		{
			// On a write error the file is closed without being saved.
			file.close();
			return false;
		}
	}
}
