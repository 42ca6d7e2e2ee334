/*
 * Turns each log record into one text line for a tool's own log file. The line can start with a
 * date and a level name, then holds the message text after parameter substitution, and any thrown
 * exception's stack trace follows it.
 */
package hec.metvue.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats log records one line each for a tool's private log file.
 */
public class PrivateLogfileFormatter extends Formatter
{
	private final FormatChoice _formatChoice;
	private final boolean _includeLevel;
	/**
	 * SimpleDateFormat is not thread-safe, which is why format is synchronized; dates use the
	 * default time zone.
	 */
	private final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * @param formatChoice whether each line starts with the date
	 * @param includeLevel whether each line shows the record's level
	 */
	public PrivateLogfileFormatter(FormatChoice formatChoice, boolean includeLevel)
	{
		_formatChoice = formatChoice;
		_includeLevel = includeLevel;
	}

	@Override
	public synchronized String format(LogRecord record)
	{
		StringBuilder sb = new StringBuilder();
		// With the date and level, a line reads yyyy-MM-dd HH:mm:ss LEVEL: message.
		if (_formatChoice == FormatChoice.WithDate)
		{
			sb.append(_dateFormat.format(new Date(record.getMillis()))).append(' ');
		}
		if (_includeLevel)
		{
			sb.append(record.getLevel().getName()).append(": ");
		}
		sb.append(formatMessage(record)).append(System.lineSeparator());
		// A stack trace, when present, follows the message line and takes as many lines as it
		// needs.
		if (record.getThrown() != null)
		{
			StringWriter sw = new StringWriter();
			record.getThrown().printStackTrace(new PrintWriter(sw));
			sb.append(sw);
		}
		return sb.toString();
	}

	/**
	 * Two format choices, with or without the date.
	 */
	public enum FormatChoice
	{
		WithDate,
		WithoutDate;
	}
}
