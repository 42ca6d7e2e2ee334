/*
 * Shows a modal error dialog over parent with the given title and text, and returns only when the
 * user closes it.
 */
package hec.cwmsVue;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message boxes of the viewer.
 */
public class Messages
{
	private Messages()
	{
	}

	public static void showErrorMessage(Component parent, String title, String message)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
