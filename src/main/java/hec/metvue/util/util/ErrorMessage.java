/*
 * Records a problem as a log level, a text and an optional cause. Static helpers count messages by
 * severity and join a list of them into one block of text for display.
 */
package hec.metvue.util.util;

import java.util.List;
import java.util.logging.Level;

/**
 * A message about a problem found while doing a task, with its severity and an optional cause.
 */
public class ErrorMessage
{
	private final Level _level;
	private final String _message;
	private final Throwable _exception;

	public ErrorMessage(Level level, String message)
	{
		this(level, message, null);
	}

	public ErrorMessage(Level level, String message, Throwable exception)
	{
		_level = level;
		_message = message;
		_exception = exception;
	}

	public Level getLevel()
	{
		return _level;
	}

	public String getMessage()
	{
		return _message;
	}

	public Throwable getException()
	{
		return _exception;
	}

	@Override
	public String toString()
	{
		return _message;
	}

	/**
	 * Counts the messages of level SEVERE or above.
	 */
	public static int getErrorCount(List<ErrorMessage> messages)
	{
		int count = 0;
		if (messages != null)
		{
			for (ErrorMessage em : messages)
			{
				// Compares intValue, so custom levels above SEVERE count too. Every message must
				// have a non-null level.
				if (em.getLevel().intValue() >= Level.SEVERE.intValue())
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Counts the messages of level WARNING.
	 */
	public static int getWarningCount(List<ErrorMessage> messages)
	{
		int count = 0;
		if (messages != null)
		{
			for (ErrorMessage em : messages)
			{
				// Counts exactly WARNING only, so levels between WARNING and SEVERE are counted by
				// neither method.
				if (em.getLevel().intValue() == Level.WARNING.intValue())
				{
					count++;
				}
			}
		}
		return count;
	}

	public static String errorsToString(List<?> messages)
	{
		// No limit and no level prefix.
		return errorsToString(messages, Integer.MAX_VALUE, false);
	}

	public static String errorsToString(List<?> messages, int maxCount)
	{
		return errorsToString(messages, maxCount, false);
	}

	/**
	 * One message a line, at most maxCount of them; a last line tells how many more there are.
	 * @param withLevel true to start each line with the message's level
	 */
	public static String errorsToString(List<?> messages, int maxCount, boolean withLevel)
	{
		StringBuilder sb = new StringBuilder();
		if (messages == null)
		{
			// A null list gives an empty string.
			return "";
		}
		int shown = 0;
		for (Object msg : messages)
		{
			// Tested before each line. For example, maxCount 2 over five messages prints two
			// lines, then "... and 3 more.". With maxCount 0 only that trailer appears, and a
			// negative maxCount never matches, so every line is printed.
			if (shown == maxCount)
			{
				sb.append("... and ").append(messages.size() - shown).append(" more.\n");
				break;
			}
			// Items other than ErrorMessage are printed through toString, with no prefix.
			if (withLevel && msg instanceof ErrorMessage)
			{
				sb.append(((ErrorMessage) msg).getLevel().getName()).append(": ");
			}
			// For an ErrorMessage, toString gives only the message text; the cause is not printed.
			sb.append(msg).append("\n");
			shown++;
		}
		return sb.toString();
	}
}
