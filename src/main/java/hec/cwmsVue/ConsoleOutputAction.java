/*
 * Copies the console's text at the moment of the action into a read-only text area inside a 700 by
 * 400 scroll pane, and shows it in a plain message dialog over the main frame.
 */
package hec.cwmsVue;

import hec.io.Console;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows what the program has printed so far.
 */
public class ConsoleOutputAction implements ActionListener
{
	private final CwmsListSelection _frame;

	public ConsoleOutputAction(CwmsListSelection frame)
	{
		_frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Text printed afterwards is not added; the action must be run again to see it.
		JTextArea textArea = new JTextArea(Console.getConsole().toString());
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(700, 400));
		JOptionPane.showMessageDialog(_frame, scrollPane, "Console Output", JOptionPane.PLAIN_MESSAGE);
	}
}
