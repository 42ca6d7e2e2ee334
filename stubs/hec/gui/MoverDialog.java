// Stand-in for hec.gui.MoverDialog of the outside desktop framework: a MoverPanel in a dialog
// with OK and Cancel.
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MoverDialog extends JDialog
{
	protected final MoverPanel _moverPanel = new MoverPanel();
	private boolean _canceled = true;

	public MoverDialog(Window owner, boolean modal)
	{
		this(owner, modal, "Select");
	}

	public MoverDialog(Window owner, boolean modal, String title)
	{
		super(owner, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> close(false));
		cancel.addActionListener(e -> close(true));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_moverPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void close(boolean canceled)
	{
		_canceled = canceled;
		setVisible(false);
		dispose();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setData(List available, List selected)
	{
		_moverPanel.setData(available, selected);
	}

	public Object[] getSelectedObjects()
	{
		return _moverPanel.getSelectedObjects();
	}

	public void setSortEnabled(boolean sort)
	{
		_moverPanel.setSortEnabled(sort);
	}

	public void setEditable(boolean editable)
	{
		_moverPanel.setEditable(editable);
	}

	public void setMoveUpDownVisible(boolean visible)
	{
		_moverPanel.setMoveUpDownVisible(visible);
	}

	public void setAvailableListLabel(String label)
	{
		_moverPanel.setAvailableListLabel(label);
	}

	public void setSelectedListLabel(String label)
	{
		_moverPanel.setSelectedListLabel(label);
	}

	public void setDesc(String desc)
	{
		_moverPanel.setDesc(desc);
	}
}
