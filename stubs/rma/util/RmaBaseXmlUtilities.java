// Stands in for rma.util.RmaBaseXmlUtilities: reads an XML document into a JDOM element.
package rma.util;

import java.io.IOException;
import java.io.Reader;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public final class RmaBaseXmlUtilities
{
  private RmaBaseXmlUtilities()
  {
  }

  /** The root element of the document read from the reader; the reader is closed. */
  public static Element buildElement(Reader reader) throws JDOMException, IOException
  {
    try (Reader r = reader)
    {
      return (Element) new SAXBuilder().build(r).getRootElement().detach();
    }
  }
}
