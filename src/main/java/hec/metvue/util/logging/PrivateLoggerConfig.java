/*
 * Builds and tears down the loggers used for one tool run. configurePrivateLogger gets a Logger
 * named after the data group, station and log name, cuts it off from parent handlers, and attaches
 * a file handler and a compute log handler. Both handlers share one formatter and one level.
 * deconfigurePrivateLogger removes and closes those handlers and should follow each configure.
 * getLogFileHandler is a separate helper that returns null instead of throwing.
 */
package hec.metvue.util.logging;

import hec.metvue.util.interfaces.MetVueComputeLogging;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sets up the loggers of a tool's run: its own log file and its compute log, apart from the
 * application's log.
 */
public final class PrivateLoggerConfig
{
	private PrivateLoggerConfig()
	{
	}

	/**
	 * @return a handler writing the file at the level, or null when the file cannot be opened
	 */
	public static FileHandler getLogFileHandler(String logFile, Level level, boolean append)
	{
		// Unlike configurePrivateLogger, this helper logs an open failure and returns null, so
		// callers must check for null.
		try
		{
			FileHandler handler = new FileHandler(logFile, append);
			handler.setFormatter(new PrivateLogfileFormatter(PrivateLogfileFormatter.FormatChoice.WithDate, true));
			handler.setLevel(level);
			return handler;
		}
		catch (IOException ex)
		{
			Logger.getLogger(PrivateLoggerConfig.class.getName()).log(Level.WARNING, "Unable to open log file " + logFile, ex);
			return null;
		}
	}

	/**
	 * A logger of its own for one run, writing to the log file when one is used and to the
	 * compute log of the data group and station when one is given.
	 *
	 * @param withDate whether the lines start with the date
	 * @throws IOException when the log file cannot be opened
	 */
	public static Logger configurePrivateLogger(boolean useLogFile, String logFile, Level level, boolean withDate,
			String dataGroupName, String stationId, String logName, MetVueComputeLogging computeLogging, boolean append) throws IOException
	{
		// Logger names are shared, so the same three names return the same Logger; a second
		// configure without a deconfigure in between adds a second set of handlers.
		Logger logger = Logger.getLogger(PrivateLoggerConfig.class.getName() + "." + dataGroupName + "." + stationId + "." + logName);
		// Cut off from parent handlers so the run's records stay out of the application's log.
		logger.setUseParentHandlers(false);
		logger.setLevel(level);
		PrivateLogfileFormatter formatter = new PrivateLogfileFormatter(
				withDate ? PrivateLogfileFormatter.FormatChoice.WithDate : PrivateLogfileFormatter.FormatChoice.WithoutDate, true);
		// A null or blank file name skips the file even when useLogFile is true; an open failure
		// here throws IOException.
		if (useLogFile && logFile != null && !logFile.trim().isEmpty())
		{
			FileHandler fileHandler = new FileHandler(logFile, append);
			fileHandler.setFormatter(formatter);
			fileHandler.setLevel(level);
			logger.addHandler(fileHandler);
		}
		if (computeLogging != null)
		{
			// The level is set on the handler here as well, so the compute log filters at the same
			// level as the file.
			Handler computeHandler = computeLogging.getHandler(formatter, dataGroupName, stationId, logName, append);
			computeHandler.setLevel(level);
			logger.addHandler(computeHandler);
		}
		return logger;
	}

	/**
	 * Removes and closes the handlers that configurePrivateLogger added.
	 */
	public static void deconfigurePrivateLogger(Logger logger)
	{
		// getHandlers returns an array, so removing handlers inside this loop is allowed; closing
		// a FileHandler releases its file.
		for (Handler handler : logger.getHandlers())
		{
			logger.removeHandler(handler);
			handler.close();
		}
	}
}
