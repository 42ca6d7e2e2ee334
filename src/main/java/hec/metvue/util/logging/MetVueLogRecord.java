/*
 * A LogRecord that also carries a LogSourceIdentifier; its constructor and source setter are
 * package-private, so records are built within the logging package, as MetVueLogger does.
 */
package hec.metvue.util.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class MetVueLogRecord extends LogRecord
{
	private LogSourceIdentifier _source = null;
	
	MetVueLogRecord(Level level, String msg, String clsName, String methodName)
	{
		super(level, msg);
		this.setSourceClassName(clsName);
		this.setSourceMethodName(methodName);
	}
	
	void setSource(LogSourceIdentifier source)
	{
		_source = source;
	}
	
	public LogSourceIdentifier getSource()
	{
		return _source;
	}
}
