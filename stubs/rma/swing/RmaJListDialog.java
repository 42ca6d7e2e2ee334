// Stand-in for rma.swing.RmaJListDialog (outside widget library): a dialog that shows a list of entries.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class RmaJListDialog extends RmaJDialog
{
	private final JList<Object> _list = new JList<>();

	public RmaJListDialog(Dialog owner)
	{
		super(owner, "List");
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		JScrollPane scroll = new JScrollPane(_list);
		scroll.setPreferredSize(new Dimension(400, 250));
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(scroll, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		registerEscapeKey(true);
		pack();
		setLocationRelativeTo(owner);
	}

	@SuppressWarnings("unchecked")
	public void setList(ListModel model)
	{
		_list.setModel(model);
	}
}
