/*
 * Wraps the stream in a StAX writer and writes a UTF-8 XML document, with each point writing its
 * own element inside the root. StAX failures come out as IOException.
 */
package hec.metvue.util.a;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes TIN points as XML: a "tinpoints" element holding one "tinpoint" element a point.
 */
public final class TinPointXmlWriter
{
	private TinPointXmlWriter()
	{
	}

	public static void writeTINtoXmlStream(List<ITINPoint> points, OutputStream stream) throws IOException
	{
		try
		{
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("tinpoints");
			for (ITINPoint point : points)
			{
				point.writeToXmlStream(writer, 1);
			}
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			// Closing the StAX writer does not close the stream it wraps, so the caller still owns
			// the stream and must close it.
			writer.close();
		}
		catch (XMLStreamException e)
		{
			throw new IOException(e);
		}
	}
}
