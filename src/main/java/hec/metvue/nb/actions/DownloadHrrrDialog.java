/*
 * Collects a source URL and a target path, then copies the bytes at that URL to the path on a
 * background thread. Browse fills the path through a save chooser, using the last part of the URL
 * as the default name. Download checks both fields, disables itself and hands the copy to a
 * SwingWorker. The worker's done method runs back on the event thread, re-enables the button and
 * reports either success or the failure. Close and the window's close box both dispose the dialog.
 */
package hec.metvue.nb.actions;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Downloads one HRRR file from a URL to a local file, for the HRRR IO provider to read.
 */
public class DownloadHrrrDialog extends JDialog
{
    private final JTextField jTextFieldUrl = new JTextField(40);
    private final JTextField jTextFieldFile = new JTextField(40);
    private final JButton jButtonBrowse = new JButton("Browse...");
    private final JButton jButtonDownload = new JButton("Download");
    private final JButton jButtonClose = new JButton("Close");

    public DownloadHrrrDialog(Frame parent, boolean modal)
    {
        super(parent, "Download HRRR File", modal);
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void initComponents()
    {
        // One column with any number of rows: each label sits above its field, and the path field
        // shares its row with Browse so the field takes the spare width.
        JPanel fields = new JPanel(new GridLayout(0, 1));
        fields.add(new JLabel("URL of the HRRR file:"));
        fields.add(jTextFieldUrl);
        fields.add(new JLabel("Save to:"));
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add(jTextFieldFile, BorderLayout.CENTER);
        filePanel.add(jButtonBrowse, BorderLayout.EAST);
        fields.add(filePanel);

        JPanel buttons = new JPanel();
        buttons.add(jButtonDownload);
        buttons.add(jButtonClose);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        jButtonBrowse.addActionListener(evt -> browse());
        jButtonDownload.addActionListener(evt -> download());
        jButtonClose.addActionListener(evt -> dispose());
        // Makes the close box act like Close, releasing the dialog rather than the JDialog default
        // of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void browse()
    {
        JFileChooser fc = new JFileChooser();
        String url = jTextFieldUrl.getText().trim();
        // The file name of the URL is offered as the default name.
        if (!url.isEmpty())
        {
            // Takes everything after the last slash, so a/b/f.grib2 gives f.grib2; with no slash
            // lastIndexOf gives -1 and the whole text is used; a URL ending in a slash gives an
            // empty name.
            fc.setSelectedFile(new File(url.substring(url.lastIndexOf('/') + 1)));
        }
        // Only an approved choice changes the path field; cancelling keeps whatever was typed.
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            jTextFieldFile.setText(fc.getSelectedFile().getAbsolutePath());
        }
    }

    private void download()
    {
        final String url = jTextFieldUrl.getText().trim();
        final String file = jTextFieldFile.getText().trim();
        // Both fields must be non-empty after trimming; whether the URL is well formed is first
        // found out when the worker opens it.
        if (url.isEmpty() || file.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "Enter both a URL and a file to save to.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Disabled so a second press cannot start another copy to the same file while this one
        // runs; done re-enables it whatever the outcome.
        jButtonDownload.setEnabled(false);
        // The result type is the failure itself: null means the copy finished, anything else is
        // reported.
        new SwingWorker<Exception, Void>()
        {
            @Override
            protected Exception doInBackground()
            {
                // Runs off the event thread; try-with-resources closes the stream whether the copy
                // succeeds or fails.
                try (InputStream in = new URL(url).openStream())
                {
                    // REPLACE_EXISTING overwrites a file already at the path instead of failing.
                    Files.copy(in, new File(file).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return null;
                }
                catch (Exception e)
                {
                    // Returned rather than thrown, so done receives the cause itself rather than
                    // one wrapped in an ExecutionException.
                    return e;
                }
            }

            @Override
            protected void done()
            {
                jButtonDownload.setEnabled(true);
                Exception error = null;
                try
                {
                    // Does not block, because done runs after the background work ends; it can
                    // still throw, for example on cancellation, and that exception is reported the
                    // same way.
                    error = get();
                }
                catch (Exception e)
                {
                    error = e;
                }
                if (error == null)
                {
                    JOptionPane.showMessageDialog(DownloadHrrrDialog.this, "Saved " + file, getTitle(), JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    // The stack trace goes to the log; the dialog shows only the message, which
                    // some exceptions leave null.
                    Logger.getLogger(DownloadHrrrDialog.class.getName()).log(Level.WARNING, "Download failed", error);
                    JOptionPane.showMessageDialog(DownloadHrrrDialog.this, "Download failed: " + error.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }
}
