// Stand-in for hec.util.ProgressDialog of the outside HEC library (not served by any registry).
package hec.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import rma.swing.ButtonCmdPanel;

/**
 * A dialog with progress bars, a status message and a Cancel button. A runnable given to it runs
 * on its own thread when the dialog is shown.
 */
public class ProgressDialog extends JDialog
{
	private final JProgressBar[] _bars;
	private final JLabel _statusLabel = new JLabel(" ");
	private int _currentSize = 100;
	private Runnable _runnable;

	/**
	 * @param number the number of progress bars when multiProgress is true; otherwise one is shown
	 */
	public ProgressDialog(Dialog parent, int number, boolean multiProgress)
	{
		super(parent);
		_bars = buildControls(number, multiProgress);
	}

	public ProgressDialog(Frame parent, int number, boolean multiProgress)
	{
		super(parent);
		_bars = buildControls(number, multiProgress);
	}

	private JProgressBar[] buildControls(int number, boolean multiProgress)
	{
		JProgressBar[] bars = new JProgressBar[multiProgress ? Math.max(1, number) : 1];
		JPanel panel = new JPanel(new GridLayout(bars.length + 1, 1, 0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new JProgressBar(0, _currentSize);
			bars[i].setStringPainted(true);
			panel.add(bars[i]);
		}
		panel.add(_statusLabel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.CANCEL);
		buttonPanel.addCmdPanelListener(e -> jButtonCancel_actionPerformed(e));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(400, 100 + 30 * bars.length);
		setLocationRelativeTo(getOwner());
		return bars;
	}

	/**
	 * Closes the dialog; subclasses also stop their work.
	 */
	public void jButtonCancel_actionPerformed(ActionEvent event)
	{
		dispose();
	}

	public void setRunnable(Runnable runnable)
	{
		_runnable = runnable;
	}

	@Override
	public void setVisible(boolean visible)
	{
		Runnable runnable = _runnable;
		if (visible && runnable != null)
		{
			_runnable = null;
			Thread thread = new Thread(runnable, getTitle());
			thread.setDaemon(true);
			thread.start();
		}
		super.setVisible(visible);
	}

	public int getCurrentSize()
	{
		return _currentSize;
	}

	/**
	 * Sets the value at which the progress is complete.
	 */
	public void setCurrentSize(int size)
	{
		_currentSize = size;
		SwingUtilities.invokeLater(() -> _bars[0].setMaximum(size));
	}

	public void setCurrentValue(int value)
	{
		SwingUtilities.invokeLater(() -> _bars[0].setValue(value));
	}

	public void setStatusMessage(String message)
	{
		SwingUtilities.invokeLater(() -> _statusLabel.setText(message));
	}
}
