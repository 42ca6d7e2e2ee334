// Stand-in for rma.swing.logging.XmlLogRecord (outside widget library): a log record read back from the XML that java.util.logging.XMLFormatter writes.
package rma.swing.logging;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class XmlLogRecord
{
	private final Element _record;

	/**
	 * @param content one &lt;record&gt; element as XMLFormatter writes it
	 */
	public XmlLogRecord(String content) throws JDOMException, IOException
	{
		Document doc = new SAXBuilder().build(new StringReader(content));
		_record = doc.getRootElement();
	}

	private String child(String name)
	{
		String text = _record.getChildTextTrim(name);
		return text == null ? "" : text;
	}

	public String getDate()
	{
		return child("date");
	}

	public String getLevel()
	{
		return child("level");
	}

	public String getLoggerName()
	{
		return child("logger");
	}

	public String getSourceClassName()
	{
		return child("class");
	}

	public String getSourceMethodName()
	{
		return child("method");
	}

	public String getMessage()
	{
		return child("message");
	}

	/**
	 * The exception's message and stack frames, one a line; "" when the record has none.
	 */
	public String getThrown()
	{
		Element exception = _record.getChild("exception");
		if (exception == null)
		{
			return "";
		}
		StringBuilder text = new StringBuilder(exception.getChildTextTrim("message") == null ? ""
				: exception.getChildTextTrim("message"));
		for (Object frame : exception.getChildren("frame"))
		{
			Element element = (Element) frame;
			text.append("\n    at ").append(element.getChildTextTrim("class")).append('.')
					.append(element.getChildTextTrim("method"));
			if (element.getChild("line") != null)
			{
				text.append(" line ").append(element.getChildTextTrim("line"));
			}
		}
		return text.toString();
	}
}
