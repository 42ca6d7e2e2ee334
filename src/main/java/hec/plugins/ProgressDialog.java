/*
 * Builds a non-modal dialog with a label above a progress bar and starts the given task once, when
 * the dialog is shown. The setters post their changes to the event dispatch thread with
 * invokeLater, so a worker thread can call them; the changes take effect later, in the order
 * posted.
 */
package hec.plugins;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A progress window for a long task run on its own thread: a status message and a bar of the
 * current record's progress. Showing the window starts the task given to setRunnable. The
 * setters may be called from the task's thread.
 */
public class ProgressDialog extends JDialog
{
	protected JLabel _statusLabel = new JLabel(" ");
	protected JProgressBar _progressBar = new JProgressBar();
	protected Runnable _runnable;
	/**
	 * Set when the task starts and cleared by setRunnable, so showing the window again does not
	 * start the same task twice.
	 */
	protected boolean _started;

	/**
	 * @param locationComponent the window is centred on it; may be null
	 * @param size the initial size of the bar
	 */
	public ProgressDialog(Frame owner, Component locationComponent, int size)
	{
		super(owner, "Progress", false);
		// The size becomes the bar's maximum; the minimum stays at JProgressBar's default of 0.
		_progressBar.setMaximum(size);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(_statusLabel, BorderLayout.NORTH);
		panel.add(_progressBar, BorderLayout.CENTER);
		getContentPane().add(panel);
		// Sized before centring, because setLocationRelativeTo uses the window's current size; a
		// null component centres the window on the screen.
		setSize(350, 110);
		setLocationRelativeTo(locationComponent);
	}

	/** Sets the task; a Thread is started as it is, another Runnable on a new thread */
	public void setRunnable(Runnable runnable)
	{
		_runnable = runnable;
		_started = false;
	}

	public void setVisible(final boolean visible)
	{
		// Off the event dispatch thread the show is only posted, so the task below can start
		// before the window actually appears.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ProgressDialog.super.setVisible(visible);
				}
			});
		}
		else
		{
			super.setVisible(visible);
		}
		if (visible && _runnable != null && !_started)
		{
			_started = true;
			// A task that is already a Thread is started as that same object, so its own name and
			// settings are kept.
			Thread thread = _runnable instanceof Thread ? (Thread)_runnable : new Thread(_runnable, "ProgressDialogTask");
			thread.start();
		}
	}

	public void setCurrentRecordSize(final int size)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_progressBar.setMaximum(size);
			}
		});
	}

	public void setCurrentRecordValue(final int value)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_progressBar.setValue(value);
			}
		});
	}

	public void setStatusMessage(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_statusLabel.setText(message);
			}
		});
	}
}
