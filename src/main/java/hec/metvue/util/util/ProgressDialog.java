/*
 * Shows a progress bar and message for an ITaskCancel and runs that task while the dialog is up.
 * setVisible(true) starts the task on a daemon thread, and the task's status events update the bar
 * and label on the event thread. When run returns, the dialog disposes itself and records whether
 * the task finished or was cancelled. The Cancel button sets a flag that reaches the task both
 * directly and through each later event.
 */
package hec.metvue.util.util;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.interfaces.ITaskCancel;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs a task while showing its progress. Showing the dialog starts the task on a thread of its
 * own; the dialog closes when the task ends. Cancel asks the task to stop.
 */
public class ProgressDialog extends JDialog implements IStatusChangeListener {

    private ITaskCancel _task;
    /**
     * Volatile because the event thread writes it and the thread firing status events reads it.
     */
    private volatile boolean _cancelled = false;
    /**
     * Written only on the event thread when the task ends. It stays CANCEL_OPTION for a cancelled
     * task or one still running.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;
    private final JProgressBar _progressBar = new JProgressBar();
    private final JLabel _message = new JLabel(" ");

    public ProgressDialog(Window owner, boolean modal) {
        this(owner, modal, null);
    }

    public ProgressDialog(Window owner, boolean modal, ITaskCancel task) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // Stays indeterminate until an event reports a maximum above 0.
        _progressBar.setIndeterminate(true);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(evt -> {
            // Set before the task is called, so status events fired from then on also carry the
            // cancel.
            _cancelled = true;
            if (_task != null) {
                _task.cancelTask(true);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout(6, 6));
        getContentPane().add(_message, BorderLayout.NORTH);
        getContentPane().add(_progressBar, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The window's close button does nothing, so the dialog closes only when the task ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(400, 130);
        // Registers this dialog as the task's listener. With a null task, nothing runs when the
        // dialog is shown.
        setNewTask(task);
    }

    /**
     * @param task the task run when the dialog is shown
     */
    public void setNewTask(ITaskCancel task) {
        if (_task != null) {
            // Stops events from a replaced task from reaching this dialog.
            _task.removeStatusEventListener(this);
        }
        _task = task;
        if (_task != null) {
            _task.addStatusEventListener(this);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && _task != null) {
            final ITaskCancel task = _task;
            // The thread is started before super.setVisible because showing a modal dialog blocks
            // until it is disposed; a task started afterward would never run.
            Thread worker = new Thread(() -> {
                try {
                    task.run();
                } finally {
                    // Placed in finally so that a task that throws still closes the dialog. The
                    // exit option and dispose run on the event thread.
                    SwingUtilities.invokeLater(() -> {
                        if (!_cancelled && !task.isTaskCancelled()) {
                            _exitOption = JOptionPane.OK_OPTION;
                        }
                        dispose();
                    });
                }
            }, "ProgressDialog task");
            // A daemon thread does not keep the program alive if it exits while the task runs.
            worker.setDaemon(true);
            worker.start();
        }
        super.setVisible(visible);
    }

    /**
     * Shows the progress the task reports, and passes a cancel on to it.
     */
    @Override
    public void StatusChanged(ICancellableEvent event) {
        if (_cancelled) {
            // Runs on the thread that fires the event, so the cancel reaches the task without
            // waiting for the event thread.
            event.setCancelled(true);
        }
        if (event instanceof IProgressEvent) {
            final IProgressEvent progress = (IProgressEvent) event;
            SwingUtilities.invokeLater(() -> {
                // A maximum of 0 leaves the bar indeterminate. For example, index 3 of 10 fills it
                // to 30%.
                if (progress.getMaxIndex() > 0) {
                    _progressBar.setIndeterminate(false);
                    _progressBar.setMaximum(progress.getMaxIndex());
                    _progressBar.setValue(progress.getCurrentIndex());
                }
                // A null message keeps the previous text.
                if (progress.getProgressMessageToDisplay() != null) {
                    _message.setText(progress.getProgressMessageToDisplay());
                }
            });
        }
    }

    public boolean wasCancelled() {
        // True when either the button or the task itself cancelled.
        return _cancelled || (_task != null && _task.isTaskCancelled());
    }

    /**
     * @return JOptionPane.OK_OPTION when the task ran to its end, CANCEL_OPTION otherwise
     */
    public int getExitOption() {
        return _exitOption;
    }
}
