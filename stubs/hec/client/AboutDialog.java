// Stand-in for hec.client.AboutDialog of the outside desktop framework: the program's About box
// (image, module name, message with HTML breaks, web address).
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog
{
	/**
	 * @param msg the message; its "\n" break lines and any HTML tags are shown as HTML
	 * @param imageFile a class path resource, or null
	 */
	public AboutDialog(Frame owner, boolean modal, String module, String msg, String url, String imageFile)
	{
		super(owner, "About " + module, modal);
		JLabel text = new JLabel("<html>" + msg.replace("\n", "<br>") + "<br><br>" + url + "</html>");
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(text, BorderLayout.CENTER);
		if (imageFile != null)
		{
			URL image = getClass().getClassLoader().getResource(imageFile);
			if (image != null)
				getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}
