// Stand-in for rma.swing.logging.LogRecordDisplayPanel (outside widget library): shows log records one at a time, with buttons to step through and clear them.
package rma.swing.logging;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.XMLFormatter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

public class LogRecordDisplayPanel extends JPanel
{
	private final List<XmlLogRecord> _records = new ArrayList<>();
	private final JButton _previous = new JButton("<");
	private final JButton _next = new JButton(">");
	private final JLabel _position = new JLabel();
	private final JCheckBox _showLast = new JCheckBox("Show newest record", true);
	private final JTextArea _text = new JTextArea(12, 60);
	private final JButton _delete = new JButton("Delete");
	private final JButton _clear = new JButton("Clear All");
	private Formatter _formatter = new XMLFormatter();
	private int _current = -1;

	public LogRecordDisplayPanel()
	{
		super(new GridBagLayout());
		_text.setEditable(false);
		_text.setLineWrap(true);
		_text.setWrapStyleWord(true);
		_previous.addActionListener(e -> setCurrentRecordIndex(_current - 1));
		_next.addActionListener(e -> setCurrentRecordIndex(_current + 1));
		_delete.addActionListener(e -> {
			if (_current >= 0 && _current < getLogRecordList().size())
			{
				getLogRecordList().remove(_current);
				setCurrentRecordIndex(Math.min(_current, getLogRecordList().size() - 1));
			}
		});
		_clear.addActionListener(e -> {
			getLogRecordList().clear();
			setCurrentRecordIndex(-1);
		});
		Insets insets = new Insets(5, 5, 5, 5);
		add(_previous, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_next, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_position, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(_showLast, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(new JScrollPane(_text), new GridBagConstraints(0, 1, 9, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
		JPanel buttons = new JPanel();
		buttons.add(_delete);
		buttons.add(_clear);
		add(buttons, new GridBagConstraints(0, 2, 9, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
		updateState();
	}

	/**
	 * The formatter that writes each added record as XML.
	 */
	public void setXmlFormatter(Formatter formatter)
	{
		_formatter = formatter;
	}

	/**
	 * The records shown, oldest first.
	 */
	public List<XmlLogRecord> getLogRecordList()
	{
		return _records;
	}

	public void addLogRecord(LogRecord record)
	{
		try
		{
			getLogRecordList().add(new XmlLogRecord(_formatter.format(record)));
		}
		catch (IOException | JDOMException e)
		{
			Logger.getLogger(LogRecordDisplayPanel.class.getName()).log(Level.FINE, "Error parsing log record", e);
			return;
		}
		if (isDisplayLastRecordOnAdd())
		{
			setCurrentRecordIndex(getLogRecordList().size() - 1);
		}
		else
		{
			updateState();
		}
	}

	/**
	 * Whether an added record is shown at once.
	 */
	public boolean isDisplayLastRecordOnAdd()
	{
		return _showLast.isSelected();
	}

	public void setCurrentRecordIndex(int index)
	{
		_current = Math.max(-1, Math.min(index, getLogRecordList().size() - 1));
		if (_current < 0 && !getLogRecordList().isEmpty())
		{
			_current = 0;
		}
		updateState();
	}

	/**
	 * Shows the current record and enables the buttons that apply.
	 */
	public void updateState()
	{
		List<XmlLogRecord> records = getLogRecordList();
		if (records == null)
		{
			// A subclass's list is not made yet while this class's constructor runs.
			return;
		}
		if (_current >= records.size())
		{
			_current = records.size() - 1;
		}
		if (_current < 0 && !records.isEmpty())
		{
			_current = 0;
		}
		_previous.setEnabled(_current > 0);
		_next.setEnabled(_current < records.size() - 1);
		_delete.setEnabled(_current >= 0);
		_clear.setEnabled(!records.isEmpty());
		if (_current < 0)
		{
			_position.setText("No records");
			setMessagesForNoErrorCase();
			return;
		}
		_position.setText("Record " + (_current + 1) + " of " + records.size());
		XmlLogRecord record = records.get(_current);
		StringBuilder text = new StringBuilder();
		text.append(record.getLevel()).append("  ").append(record.getDate()).append('\n');
		text.append(record.getLoggerName());
		if (!record.getSourceClassName().isEmpty())
		{
			text.append("  (").append(record.getSourceClassName()).append('.').append(record.getSourceMethodName()).append(')');
		}
		text.append("\n\n").append(record.getMessage());
		if (!record.getThrown().isEmpty())
		{
			text.append("\n\n").append(record.getThrown());
		}
		_text.setText(text.toString());
		_text.setCaretPosition(0);
	}

	/**
	 * Fills the display when there is no record to show.
	 */
	public void setMessagesForNoErrorCase()
	{
		_text.setText("There are no warnings or errors.");
	}
}
