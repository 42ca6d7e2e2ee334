/*
 * A console stream handler that also copies each loggable record, formatted the same way, into a
 * compute log's PrintWriter and flushes both at once.
 */
package hec.metvue.util.logging;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Writes each record both to a stream (the console) and to a compute log's writer.
 */
public class ComputeLogHandler extends StreamHandler
{
	private final PrintWriter _writer;

	public ComputeLogHandler(OutputStream out, Formatter formatter, PrintWriter writer)
	{
		super(out, formatter);
		_writer = writer;
	}

	@Override
	public synchronized void publish(LogRecord record)
	{
		if (!isLoggable(record))
		{
			return;
		}
		super.publish(record);
		// Flushes after each record so console output appears at once instead of waiting in
		// StreamHandler's buffer.
		flush();
		// A null writer means the record goes to the console only.
		if (_writer != null)
		{
			_writer.print(getFormatter().format(record));
			_writer.flush();
		}
	}

	/**
	 * Flushes only: the stream is the console's and the writer belongs to the compute log.
	 */
	@Override
	public synchronized void close()
	{
		flush();
	}
}
