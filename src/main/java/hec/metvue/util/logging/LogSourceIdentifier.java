/*
 * A plain string-to-string map with no added behaviour; callers choose the keys and values.
 */
package hec.metvue.util.logging;

import java.util.HashMap;

/**
 * Names where a log record comes from (session, map panel, ...), as key/value pairs shown with
 * the record.
 */
public class LogSourceIdentifier extends HashMap<String, String>
{
	public LogSourceIdentifier()
	{
	}
}
