// Stand-in for hec.util.TextDialog of the outside HEC library (not served by any registry).
package hec.util;

import hec.io.TextContainer;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import rma.swing.SearchableJEditorPane;

/**
 * Shows a text (a report or a file) with a menu to save it, print it, change its font and find
 * words in it. Subclasses may build their own menu.
 */
public class TextDialog extends JDialog implements ActionListener
{
	protected JMenuBar _menuBar;
	protected JMenu _fileMenu;
	protected JMenuItem _saveItem;
	protected JMenuItem _saveAsItem;
	protected JMenuItem _printItem;
	protected JMenuItem _exitItem;
	protected JMenuItem _fontItem;
	protected JMenuItem _findMenuItem;
	protected JMenuItem _findNextMenuItem;
	protected String _fileName;
	// The help file or address; the Help menu is built only when it is set.
	protected String _configurationManagerHelpString;

	private final SearchableJEditorPane _textPane = new SearchableJEditorPane();
	private String _findText;
	private String _helpSetLabel = "Help";
	private String _helpSetName;

	public TextDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		_textPane.setContentType("text/plain");
		_textPane.setEditable(false);
		_textPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(_textPane));
		buildMenu();
	}

	/**
	 * Shows the text of the container, titled with its name.
	 */
	public void initialize(TextContainer text, boolean editable)
	{
		setTitle(text.fullName);
		_fileName = text.fileName;
		_textPane.setText(text.text);
		_textPane.setEditable(editable);
		_textPane.setCaretPosition(0);
	}

	protected void buildMenu()
	{
		_menuBar = new JMenuBar();
		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic(KeyEvent.VK_F);
		_saveAsItem = new JMenuItem("Save As");
		_printItem = new JMenuItem("Print", KeyEvent.VK_P);
		_exitItem = new JMenuItem("Close", KeyEvent.VK_C);
		_fontItem = new JMenuItem("Font");
		_findMenuItem = new JMenuItem("Find", KeyEvent.VK_F);
		_findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
		_findNextMenuItem = new JMenuItem("Find Next", KeyEvent.VK_N);
		_findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		for (JMenuItem item : new JMenuItem[] {_saveAsItem, _printItem, _fontItem, _exitItem})
		{
			item.addActionListener(this);
			_fileMenu.add(item);
		}
		JMenu findMenu = new JMenu("Find");
		_findMenuItem.addActionListener(this);
		_findNextMenuItem.addActionListener(this);
		findMenu.add(_findMenuItem);
		findMenu.add(_findNextMenuItem);
		_menuBar.add(_fileMenu);
		_menuBar.add(findMenu);
		setJMenuBar(_menuBar);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == _exitItem)
		{
			Exit_Action();
		}
		else if (source == _saveAsItem)
		{
			saveAsTxt();
		}
		else if (source == _printItem)
		{
			print();
		}
		else if (source == _fontItem)
		{
			fontDialog();
		}
		else if (source == _findMenuItem)
		{
			find();
		}
		else if (source == _findNextMenuItem)
		{
			findNext();
		}
	}

	public void Exit_Action()
	{
		cancel();
	}

	public void cancel()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Saves the text to a file the user picks.
	 */
	public void saveAsTxt()
	{
		JFileChooser chooser = new JFileChooser(_fileName == null ? "." : new File(_fileName).getParent());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
		{
			writer.write(_textPane.getText());
			_fileName = file.getPath();
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Unable to save file " + e, "Save File", JOptionPane.WARNING_MESSAGE);
		}
	}

	public void print()
	{
		try
		{
			_textPane.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(this, "Unable to print " + e, "Print", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Lets the user pick the size of the text.
	 */
	public void fontDialog()
	{
		Object[] sizes = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24};
		Object size = JOptionPane.showInputDialog(this, "Font size:", "Font", JOptionPane.PLAIN_MESSAGE,
			null, sizes, _textPane.getFont().getSize());
		if (size != null)
		{
			_textPane.setFont(_textPane.getFont().deriveFont(((Integer) size).floatValue()));
		}
	}

	public void find()
	{
		String text = JOptionPane.showInputDialog(this, "Find:", _findText);
		if (text != null && !text.isEmpty())
		{
			_findText = text;
			_textPane.setCaretPosition(0);
			findNext();
		}
	}

	/**
	 * Selects the next place of the text last looked for, ignoring case.
	 */
	public void findNext()
	{
		if (_findText == null)
		{
			find();
			return;
		}
		String text = _textPane.getText().toLowerCase();
		int index = text.indexOf(_findText.toLowerCase(), _textPane.getSelectionEnd());
		if (index < 0)
		{
			JOptionPane.showMessageDialog(this, "\"" + _findText + "\" not found", "Find", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		_textPane.select(index, index + _findText.length());
	}

	public void setHelpSetLabel(String label)
	{
		_helpSetLabel = label;
	}

	public void setHelpSetName(String name)
	{
		_helpSetName = name;
	}

	/**
	 * Adds a Help menu whose item opens the help file or address in the desktop's browser.
	 */
	public void buildHelpSet(String menuName, String helpString)
	{
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setName(menuName);
		JMenuItem item = new JMenuItem(_helpSetLabel);
		item.addActionListener(e -> {
			try
			{
				File file = new File(helpString);
				Desktop.getDesktop().browse(file.exists() ? file.toURI() : new java.net.URI(helpString));
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(this, "Unable to show " + _helpSetName + " help: " + ex,
					_helpSetLabel, JOptionPane.WARNING_MESSAGE);
			}
		});
		helpMenu.add(item);
		_menuBar.add(helpMenu);
	}
}
