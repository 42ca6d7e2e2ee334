// Stand-in for rma.swing.logging.DialogLogHandler (outside widget library): a log handler that collects records in a window it shows for serious ones.
package rma.swing.logging;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogLogHandler extends Handler
{
	private static DialogLogHandler _instance;

	private final List<String> _ignoredLoggerNames = new ArrayList<>();
	private final List<String> _ignoredSourceClasses = new ArrayList<>();
	private Supplier<? extends LogRecordDisplayPanel> _displayProvider = LogRecordDisplayPanel::new;
	private Level _showDialogLevel = Level.SEVERE;
	private Level _toFrontLevel = Level.SEVERE;
	private boolean _frame;
	private String _title = "Log";
	private Window _parent;
	private Window _window;
	private LogRecordDisplayPanel _panel;

	private DialogLogHandler()
	{
	}

	public static synchronized DialogLogHandler getInstance()
	{
		if (_instance == null)
		{
			_instance = new DialogLogHandler();
		}
		return _instance;
	}

	/**
	 * Makes the panel the records are shown in, when the window is first built.
	 */
	public void setLogDisplayProvider(Supplier<? extends LogRecordDisplayPanel> provider)
	{
		_displayProvider = provider;
	}

	/**
	 * Records of loggers whose name holds the text are not shown.
	 */
	public void addIgnoredLoggerName(String name)
	{
		_ignoredLoggerNames.add(name);
	}

	/**
	 * Records from classes whose name starts with the text are not shown.
	 */
	public void addIgnoredSourceClass(String className)
	{
		_ignoredSourceClasses.add(className);
	}

	/**
	 * Records at this level or above open the window.
	 */
	public void setShowDialogLevel(Level level)
	{
		_showDialogLevel = level;
	}

	/**
	 * Records at this level or above bring the window in front of the others.
	 */
	public void setErrorLevelThatForcesDialogToFront(Level level)
	{
		_toFrontLevel = level;
	}

	/**
	 * Whether the window is a frame of its own rather than a dialog of the parent window.
	 */
	public void setFrame(boolean frame)
	{
		_frame = frame;
	}

	public void setTitle(String title)
	{
		_title = title;
		if (_window instanceof JFrame)
		{
			((JFrame) _window).setTitle(title);
		}
		else if (_window instanceof JDialog)
		{
			((JDialog) _window).setTitle(title);
		}
	}

	public void setParentWindow(Window parent)
	{
		_parent = parent;
	}

	public void showErrorLogWindow()
	{
		SwingUtilities.invokeLater(() -> {
			window().setVisible(true);
			window().toFront();
		});
	}

	@Override
	public void publish(LogRecord record)
	{
		if (!isLoggable(record) || isIgnored(record))
		{
			return;
		}
		SwingUtilities.invokeLater(() -> {
			window();
			_panel.addLogRecord(record);
			int level = record.getLevel().intValue();
			if (level >= _showDialogLevel.intValue())
			{
				_window.setVisible(true);
			}
			if (level >= _toFrontLevel.intValue() && _window.isVisible())
			{
				_window.toFront();
			}
		});
	}

	private boolean isIgnored(LogRecord record)
	{
		String logger = record.getLoggerName();
		for (String name : _ignoredLoggerNames)
		{
			if (logger != null && logger.contains(name))
			{
				return true;
			}
		}
		String source = record.getSourceClassName();
		for (String prefix : _ignoredSourceClasses)
		{
			if (source != null && source.startsWith(prefix))
			{
				return true;
			}
		}
		return false;
	}

	private Window window()
	{
		if (_window == null)
		{
			_panel = _displayProvider.get();
			if (_frame)
			{
				JFrame frame = new JFrame(_title);
				frame.setContentPane(_panel);
				frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
				_window = frame;
			}
			else
			{
				JDialog dialog = new JDialog(_parent, _title);
				dialog.setContentPane(_panel);
				dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
				_window = dialog;
			}
			_window.pack();
			_window.setLocationRelativeTo(_parent);
		}
		return _window;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void close()
	{
		SwingUtilities.invokeLater(() -> {
			if (_window != null)
			{
				_window.dispose();
				_window = null;
			}
		});
	}
}
