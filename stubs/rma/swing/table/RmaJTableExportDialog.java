// Stand-in for rma.swing.table.RmaJTableExportDialog (outside widget library): asks how a table is to be exported.
package rma.swing.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class RmaJTableExportDialog extends JDialog
{
	private final JRadioButton _tab = new JRadioButton("Tab", true);
	private final JRadioButton _comma = new JRadioButton("Comma");
	private final JRadioButton _space = new JRadioButton("Space");
	private final JCheckBox _headers = new JCheckBox("Include column headers", true);
	private boolean _canceled = true;

	private RmaJTableExportDialog(JTable table)
	{
		super(SwingUtilities.getWindowAncestor(table), "Export Options", ModalityType.APPLICATION_MODAL);
		ButtonGroup group = new ButtonGroup();
		JPanel delimiters = new JPanel(new GridLayout(0, 1));
		delimiters.setBorder(BorderFactory.createTitledBorder("Delimiter"));
		for (JRadioButton button : new JRadioButton[] {_tab, _comma, _space})
		{
			group.add(button);
			delimiters.add(button);
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			_canceled = false;
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(delimiters, BorderLayout.NORTH);
		content.add(_headers, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(table);
	}

	/**
	 * A dialog for the table's export options; show it, then read isCanceled and
	 * getExportOptions.
	 */
	public static RmaJTableExportDialog getExportDialog(JTable table)
	{
		return new RmaJTableExportDialog(table);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public TableExportOptions getExportOptions()
	{
		TableExportOptions options = new TableExportOptions();
		options.setDelimiter(_comma.isSelected() ? "," : _space.isSelected() ? " " : "\t");
		options.setIncludeColumnHeaders(_headers.isSelected());
		return options;
	}
}
