// Stand-in for hec.client.SpecifyTimeDialog of the outside desktop framework: asks for a date and
// time (in a given time zone).
package hec.client;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SpecifyTimeDialog extends JDialog
{
	private final JTextField _timeTxt = new JTextField(18);
	private final JLabel _zoneLabel = new JLabel();
	private HecTime _time;
	private boolean _canceled = true;

	public SpecifyTimeDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
		center.add(new JLabel("Date and time:"));
		center.add(_timeTxt);
		center.add(_zoneLabel);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okAction());
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private void okAction()
	{
		HecTime time = new HecTime();
		if (time.set(_timeTxt.getText()) != 0)
		{
			JOptionPane.showMessageDialog(this, "Enter a date and time such as 01Jan2020 1200.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_time = time;
		_canceled = false;
		setVisible(false);
	}

	public void setDateTime(HecTime time, TimeZone timeZone)
	{
		_time = time;
		_timeTxt.setText(time.dateAndTime(104));
		_zoneLabel.setText(timeZone == null ? "" : timeZone.getID());
		pack();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The time entered, as a one-element array. */
	public HecTimeArray getTimeArray()
	{
		return new HecTimeArray(_time);
	}
}
