/*
 * Routes both the Exit action and the window's closing request to the frame's exit method, so
 * leaving by the menu or by the window's close box takes one path. It is an action with the label
 * "Exit" and mnemonic x, and also a window listener whose other callbacks do nothing.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;

/**
 * File / Exit, also run when the frame's window is closed.
 */
public class ExitAction extends AbstractAction implements WindowListener
{
    private final WebEditBaseFrame m_frame;

    public ExitAction(WebEditBaseFrame frame)
    {
        super("Exit");
        putValue(MNEMONIC_KEY, Integer.valueOf('x'));
        m_frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_frame.exit();
    }

    public void windowClosing(WindowEvent e)
    {
        m_frame.exit();
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }
}
