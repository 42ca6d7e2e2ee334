/*
 * Builds MetVueLogRecords and hands them to the java.util.logging Logger named by loggerName,
 * which also serves as the record's source class name. Each overload attaches the log source,
 * finds the calling method's name from the stack and adds an exception or message parameters when
 * given. The overload taking only a Throwable uses a fixed message.
 */
package hec.metvue.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MetVueLogger
{
	public static void log(String loggerName, LogSourceIdentifier source, Level level, String msg, Throwable exception)
	{
		String methodName = MetVueLogger.callerMethodName();
		MetVueLogRecord logRec = new MetVueLogRecord(level, msg, loggerName, methodName);
		logRec.setLoggerName(loggerName);
		logRec.setThrown(exception);
		logRec.setSource(source);
		Logger.getLogger(loggerName).log(logRec);
	}
	
	public static void log(String loggerName, LogSourceIdentifier source, Level level, String msg, Object[] params)
	{
		String methodName = MetVueLogger.callerMethodName();
		MetVueLogRecord logRec = new MetVueLogRecord(level, msg, loggerName, methodName);
		logRec.setLoggerName(loggerName);
		logRec.setParameters(params);
		logRec.setSource(source);
		Logger.getLogger(loggerName).log(logRec);
	}

	public static void log(String loggerName, LogSourceIdentifier source, Level level, String msg)
	{
		String methodName = MetVueLogger.callerMethodName();
		MetVueLogRecord logRec = new MetVueLogRecord(level, msg, loggerName, methodName);
		logRec.setLoggerName(loggerName);
		logRec.setSource(source);
		Logger.getLogger(loggerName).log(logRec);
	}
	
	public static void log(String loggerName, LogSourceIdentifier source, Level level, Throwable exception)
	{
		String methodName = MetVueLogger.callerMethodName();
		MetVueLogRecord logRec = new MetVueLogRecord(level, "Unexpected exception", loggerName, methodName);
		logRec.setLoggerName(loggerName);
		logRec.setSource(source);
		logRec.setThrown(exception);
		Logger.getLogger(loggerName).log(logRec);
	}

	// Stack index 3 is the method that called one of the public log methods
	private static String callerMethodName()
	{
		// The depth holds only while each public overload calls this directly; routing through
		// another helper would report the wrong method name.
		return Thread.currentThread().getStackTrace()[3].getMethodName();
	}
}
