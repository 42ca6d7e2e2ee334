/*
 * Dialog with a title field and three check boxes bound to a G2dPanel. setG2dPanel loads the
 * fields from the panel's title and G2dPanelProp and must be called before the dialog is shown. OK
 * writes the fields back through apply and hides; Cancel only hides, leaving the panel unchanged.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a plot panel's title and whether it shows its title, toolbar and legend.
 */
public class PlotPropertiesDialog extends JDialog
{
	G2dPanel _panel;
	JTextField _title = new JTextField(25);
	JCheckBox _hasTitle = new JCheckBox("Show Title");
	JCheckBox _hasToolbar = new JCheckBox("Show Toolbar");
	JCheckBox _hasLegend = new JCheckBox("Show Legend");

	public PlotPropertiesDialog(JFrame owner,boolean modal)
	{
		super(owner,"Plot Properties",modal);
		// Two columns, rows added as needed: the title label and field fill the first row, then
		// the check boxes fill cells left to right, so Show Legend sits alone on the third row.
		JPanel fields = new JPanel(new GridLayout(0,2,5,5));
		fields.add(new JLabel("Title"));
		fields.add(_title);
		fields.add(_hasTitle);
		fields.add(_hasToolbar);
		fields.add(_hasLegend);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		// Apply runs before hiding, so an exception in apply leaves the dialog open.
		ok.addActionListener(e -> { apply(); setVisible(false); });
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
	}

	/**
	 * Also remembers the panel as the target of later apply calls.
	 */
	public void setG2dPanel(G2dPanel panel)
	{
		_panel = panel;
		G2dPanelProp p = panel.getProperties();
		_title.setText(panel.getTitle());
		_hasTitle.setSelected(p.hasTitle);
		_hasToolbar.setSelected(p.hasToolbar);
		_hasLegend.setSelected(p.hasLegend);
	}

	void apply()
	{
		// With no panel set, OK changes nothing.
		if (_panel == null)
			return;
		G2dPanelProp p = _panel.getProperties();
		p.hasTitle = _hasTitle.isSelected();
		p.hasToolbar = _hasToolbar.isSelected();
		p.hasLegend = _hasLegend.isSelected();
		// The title is set last, after the flags, through the panel's own setTitle.
		_panel.setTitle(_title.getText());
	}
}
