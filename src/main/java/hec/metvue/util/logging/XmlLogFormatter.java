package hec.metvue.util.logging;

import java.util.logging.XMLFormatter;

/**
 * Formats log records as the XML of java.util.logging, for the log viewer to read back.
 */
public class XmlLogFormatter extends XMLFormatter
{
}
