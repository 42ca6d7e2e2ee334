/*
 * A dialog that puts a set of DefaultJPanels in tabs and drives their fill and save cycle. The
 * panels are filled once when the dialog is built; OK and Apply call savePanel on each in order,
 * then send an ActionEvent to the registered listeners, and OK and Cancel then hide the dialog.
 * isCanceled tells afterwards whether Cancel closed it.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.DefaultJPanel;

/**
 * A properties dialog with one tab per panel. OK and Apply save every panel and tell the OK
 * listeners, with OK_BUTTON_ACTION or APPLY_BUTTON_ACTION as the event id.
 */
public class G2dPropertiesDlg extends JDialog
{
	/**
	 * Ids above RESERVED_ID_MAX so they do not clash with AWT's own event ids.
	 */
	public static final int OK_BUTTON_ACTION = ActionEvent.RESERVED_ID_MAX + 1;
	public static final int APPLY_BUTTON_ACTION = ActionEvent.RESERVED_ID_MAX + 2;

	final DefaultJPanel[] _panels;
	final List<ActionListener> _okListeners = new ArrayList<>();
	/**
	 * Set only by Cancel and cleared each time the dialog is shown, so it describes the latest
	 * showing.
	 */
	boolean _canceled = false;

	public G2dPropertiesDlg(Frame owner,boolean modal,String title,DefaultJPanel[] panels)
	{
		super(owner,title,modal);
		_panels = panels;
		build();
	}

	public G2dPropertiesDlg(Dialog owner,boolean modal,String title,DefaultJPanel[] panels)
	{
		super(owner,title,modal);
		_panels = panels;
		build();
	}

	void build()
	{
		JTabbedPane tabs = new JTabbedPane();
		for (DefaultJPanel panel : _panels)
		{
			// Panels are filled here, once; showing the dialog again does not refill them.
			panel.fillPanel();
			// A panel without a name gets the tab title "Properties".
			tabs.addTab(panel.getName() == null ? "Properties" : panel.getName(),panel);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton apply = new JButton("Apply");
		JButton cancel = new JButton("Cancel");
		// Saving comes before hiding, so the listeners run while a modal dialog is still showing.
		ok.addActionListener(e -> { save(OK_BUTTON_ACTION); setVisible(false); });
		apply.addActionListener(e -> save(APPLY_BUTTON_ACTION));
		cancel.addActionListener(e -> { _canceled = true; setVisible(false); });
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(tabs,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
	}

	public void setVisible(boolean visible)
	{
		// Reset before super.setVisible, which blocks for a modal dialog until it is hidden.
		if (visible)
			_canceled = false;
		super.setVisible(visible);
	}

	void save(int id)
	{
		// savePanel's result is not checked; every panel is saved and the listeners are told even
		// if one returns false.
		for (DefaultJPanel panel : _panels)
			panel.savePanel();
		ActionEvent e = new ActionEvent(this,id,id == OK_BUTTON_ACTION ? "OK" : "Apply");
		// A copy, so a listener may add listeners while being told.
		for (ActionListener l : new ArrayList<>(_okListeners))
			l.actionPerformed(e);
	}

	public void addOKListener(ActionListener listener)
	{
		_okListeners.add(listener);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
