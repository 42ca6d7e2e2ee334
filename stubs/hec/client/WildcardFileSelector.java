// Stand-in for hec.client.WildcardFileSelector of the outside desktop framework: asks for a file
// name pattern with wildcards (e.g. /data/grids/*.dss), checked for at least one match.
package hec.client;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WildcardFileSelector extends JDialog
{
	private final JTextField _selectionTxt = new JTextField(40);
	private boolean _canceled = true;

	public WildcardFileSelector(Window owner, boolean modal)
	{
		super(owner, "Wildcard File Selection", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
		center.add(new JLabel("Files (* and ? match any characters):"));
		center.add(_selectionTxt);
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
		String pattern = _selectionTxt.getText().trim();
		if (countMatches(pattern) == 0)
		{
			JOptionPane.showMessageDialog(this, "No file matches " + pattern, getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_canceled = false;
		setVisible(false);
	}

	private static int countMatches(String pattern)
	{
		File file = new File(pattern);
		File dir = file.getParentFile() == null ? new File(".") : file.getParentFile();
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + file.getName());
		String[] names = dir.list((d, n) -> matcher.matches(Paths.get(n)));
		return names == null ? 0 : names.length;
	}

	public void setSelection(String selection)
	{
		_selectionTxt.setText(selection);
	}

	public String getSelection()
	{
		return _selectionTxt.getText().trim();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
