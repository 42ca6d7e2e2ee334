/*
 * Modal dialog that edits one column's options in place: the fields start from the options, and
 * hiding the dialog copies them back unless it is marked canceled. setCanceled lets its command
 * listener mark the outcome.
 */
package hec.rss.client.reports;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJIntegerField;

/**
 * Modal editor of a report column's options (width, hidden). OK keeps the edits when the editor
 * is hidden; Cancel drops them.
 */
public class ReportColumnOptionsEditor extends RmaJDialog
{
	private UserReportColumn.Options _options;
	private RmaJIntegerField _widthField = new RmaJIntegerField();
	private RmaJCheckBox _hiddenCheckBox = new RmaJCheckBox("Hidden");
	/**
	 * Starts true, so closing without an OK that clears it drops the edits.
	 */
	private boolean _canceled = true;

	public ReportColumnOptionsEditor(Window parent, UserReportColumn column)
	{
		super(parent, "Column Options - " + column.getHeader(), true);
		_options = column.getOptions();
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.add(new JLabel("Column Width:"));
		panel.add(_widthField);
		panel.add(_hiddenCheckBox);
		getContentPane().add(panel, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(new ReportColumnOptionsEditorCmdListener(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		// The fields are filled after they are built, so they show the current width and flag.
		_widthField.setValue(_options.getColumnWidth());
		_hiddenCheckBox.setSelected(_options.isHiddenColumn());
		pack();
	}

	static void setCanceled(ReportColumnOptionsEditor editor, boolean canceled)
	{
		editor._canceled = canceled;
	}

	/** hiding after OK stores the options */
	@Override
	public void setVisible(boolean visible)
	{
		// Only hiding stores: showing never does, and every hide while not canceled stores the
		// fields again.
		if (!visible && !_canceled)
		{
			_options.setColumnWidth(_widthField.getValue());
			_options.setHiddenColumn(_hiddenCheckBox.isSelected());
		}
		super.setVisible(visible);
	}
}
