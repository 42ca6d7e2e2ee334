// Stand-in for rma.swing.ButtonCmdPanel (outside widget library): a row of OK/Remove/Apply/Cancel/Close buttons chosen by flags.
package rma.swing;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY = 2;
	public static final int CANCEL = 4;
	public static final int OK = 8;
	public static final int CLOSE = 256;
	public static final int REMOVE = 2048;

	private final Map<Integer, JButton> _buttons = new LinkedHashMap<>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();
	private boolean _applyAlwaysOn = true;

	/**
	 * @param flags the sum of the flags of the buttons to show
	 */
	public ButtonCmdPanel(int flags)
	{
		this(flags, null);
	}

	public ButtonCmdPanel(int flags, Insets insets)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		if (insets != null)
		{
			setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		}
		addButton(flags, OK, "OK");
		addButton(flags, REMOVE, "Remove");
		addButton(flags, APPLY, "Apply");
		addButton(flags, CANCEL, "Cancel");
		addButton(flags, CLOSE, "Close");
	}

	private void addButton(int flags, int id, String label)
	{
		if ((flags & id) == 0)
		{
			return;
		}
		JButton button = new RmaJButton(label);
		button.addActionListener(e -> firePressed(id, label));
		_buttons.put(id, button);
		add(button);
	}

	private void firePressed(int id, String label)
	{
		ActionEvent event = new ActionEvent(this, id, label);
		for (ButtonCmdPanelListener listener : new ArrayList<>(_listeners))
		{
			listener.buttonCmdActionPerformed(event);
		}
		if (id == APPLY && !_applyAlwaysOn)
		{
			setButtonEnable(APPLY, false);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}

	/**
	 * The button with the flag, or null when the panel does not show it.
	 */
	public JButton getButton(int id)
	{
		return _buttons.get(id);
	}

	public void setButtonEnable(int id, boolean enable)
	{
		JButton button = _buttons.get(id);
		if (button != null)
		{
			button.setEnabled(enable);
		}
	}

	/**
	 * When off, Apply starts disabled and disables itself again after each press; the owner
	 * enables it while there are changes to apply.
	 */
	public void setApplyAlwaysOn(boolean on)
	{
		_applyAlwaysOn = on;
		setButtonEnable(APPLY, on);
	}
}
