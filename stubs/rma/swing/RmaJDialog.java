// Stand-in for rma.swing.RmaJDialog (outside widget library): a JDialog with a modified flag, Enter/Escape keys and unit refresh.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class RmaJDialog extends JDialog
{
	private static final KeyStroke ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
	private static final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

	private boolean _modified;
	private boolean _ignoreModifiedEvents;
	private ComponentAdapter _locationPrinter;

	public RmaJDialog()
	{
		super();
		init();
	}

	public RmaJDialog(Frame owner)
	{
		super(owner);
		init();
	}

	public RmaJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		init();
	}

	public RmaJDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		init();
	}

	public RmaJDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		init();
	}

	public RmaJDialog(Dialog owner, String title)
	{
		super(owner, title);
		init();
	}

	public RmaJDialog(Window owner, String title)
	{
		super(owner, title);
		init();
	}

	public RmaJDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		init();
	}

	private void init()
	{
		if (RmaJFrame.getDefaultIconImage() != null)
		{
			setIconImage(RmaJFrame.getDefaultIconImage());
		}
	}

	/**
	 * The focused window when it is one of these dialogs, else null.
	 */
	public static RmaJDialog getActiveDialog()
	{
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return window instanceof RmaJDialog ? (RmaJDialog) window : null;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		if (modified && _ignoreModifiedEvents)
		{
			return;
		}
		_modified = modified;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	/**
	 * Centers the dialog on its owner (on the screen when it has none).
	 */
	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	/**
	 * When on, the dialog's bounds are written to standard output each time it is moved or sized.
	 */
	public void setPrintLocations(boolean print)
	{
		if (print && _locationPrinter == null)
		{
			_locationPrinter = new ComponentAdapter()
			{
				@Override
				public void componentMoved(ComponentEvent e)
				{
					System.out.println(getClass().getName() + " bounds: " + getBounds());
				}

				@Override
				public void componentResized(ComponentEvent e)
				{
					componentMoved(e);
				}
			};
			addComponentListener(_locationPrinter);
		}
		else if (!print && _locationPrinter != null)
		{
			removeComponentListener(_locationPrinter);
			_locationPrinter = null;
		}
	}

	/**
	 * Enter presses the OK button of the dialog's ButtonCmdPanel.
	 */
	protected void registerEnterKey(boolean register)
	{
		registerKey(ENTER, register, ButtonCmdPanel.OK);
	}

	/**
	 * Escape presses the Cancel (or Close) button of the dialog's ButtonCmdPanel, or hides the
	 * dialog when it has none.
	 */
	protected void registerEscapeKey(boolean register)
	{
		registerKey(ESCAPE, register, ButtonCmdPanel.CANCEL);
	}

	private void registerKey(KeyStroke key, boolean register, int buttonId)
	{
		if (!register)
		{
			getRootPane().unregisterKeyboardAction(key);
			return;
		}
		getRootPane().registerKeyboardAction((ActionEvent e) -> {
			ButtonCmdPanel panel = findCmdPanel(getContentPane());
			JButton button = panel == null ? null : panel.getButton(buttonId);
			if (button == null && buttonId == ButtonCmdPanel.CANCEL && panel != null)
			{
				button = panel.getButton(ButtonCmdPanel.CLOSE);
			}
			if (button != null)
			{
				if (button.isEnabled())
				{
					button.doClick();
				}
			}
			else if (buttonId == ButtonCmdPanel.CANCEL)
			{
				setVisible(false);
			}
		}, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	static ButtonCmdPanel findCmdPanel(Container container)
	{
		for (Component comp : container.getComponents())
		{
			if (comp instanceof ButtonCmdPanel)
			{
				return (ButtonCmdPanel) comp;
			}
			if (comp instanceof Container)
			{
				ButtonCmdPanel panel = findCmdPanel((Container) comp);
				if (panel != null)
				{
					return panel;
				}
			}
		}
		return null;
	}

	public boolean validateComponents()
	{
		return validateComponents(getContentPane());
	}

	/**
	 * False, with a beep and the focus on the field, when a number field inside the container
	 * holds an entry it refuses.
	 */
	public boolean validateComponents(Container container)
	{
		for (Component comp : container.getComponents())
		{
			if (comp instanceof RmaJTextField && comp.isEnabled() && !((RmaJTextField) comp).isEntryValid())
			{
				Toolkit.getDefaultToolkit().beep();
				comp.requestFocusInWindow();
				return false;
			}
			if (comp instanceof Container && !validateComponents((Container) comp))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the fields of the dialog.
	 */
	public void clearForm()
	{
		RmaJTextField.clearFields(getContentPane());
	}

	/**
	 * Lays out and redraws comp, whose controls were built after the window, so they show with
	 * the window's current settings.
	 */
	public void updateUnitSystem(Component comp)
	{
		comp.invalidate();
		validate();
		comp.repaint();
	}
}
