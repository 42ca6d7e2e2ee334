package hec.dataui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

/**
 * Confirmation panel for a cascade delete. OK is enabled only while the field holds exactly
 * "DELETE"; OK records the text and both buttons close the dialog.
 */
public class CascadeDeleteOptionPane extends RmaJPanel {

	private static final String MESSAGE = "To confirm cascade delete, type \"DELETE\"";
	private final RmaJTextField _textField;
	private final RmaJButton _okButton;
	private String _text;

	private CascadeDeleteOptionPane(JDialog dialog) {
		BorderLayout borderLayout = new BorderLayout();		
		borderLayout.setVgap(10);
		setLayout(borderLayout);
		
		JPanel panel = new RmaJPanel();
		GridLayout gridLayout = new GridLayout(2, 1);
		gridLayout.setVgap(10);
		gridLayout.setHgap(10);
		panel.setLayout(gridLayout);
		panel.add(new JLabel(MESSAGE, UIManager.getIcon("OptionPane.warningIcon"), SwingConstants.LEFT));
		_textField = new RmaJTextField();
		// All three document events are handled, so the OK state follows typing, pasting and
		// removal alike.
		_textField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateOkButtonState();		
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateOkButtonState();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateOkButtonState();					
			}
		});
		panel.add(_textField);
		add(panel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new RmaJPanel();
		_okButton = new RmaJButton("OK");
		Dimension minSize = new Dimension(75, 25);		
		_okButton.setPreferredSize(minSize);
		_okButton.setEnabled(false);
		// Only OK records the text. The caller reads the recorded text after the modal dialog
		// returns.
		_okButton.addActionListener(e -> { _text = _textField.getText(); okPressed(dialog, e); });		
		RmaJButton cancelButton = new RmaJButton("Cancel");
		cancelButton.addActionListener(e -> cancelPressed(dialog, e));		
		cancelButton.setPreferredSize(minSize);
		buttonPanel.add(_okButton);
		buttonPanel.add(cancelButton);
		
		add(buttonPanel, BorderLayout.SOUTH);
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private void updateOkButtonState() {
		String text = _textField.getText();
		// Exact, case-sensitive match: "delete" or "DELETE " keeps OK disabled.
		_okButton.setEnabled(text != null && text.equals("DELETE"));	
	}
	
	/**
	 * Blocks until the dialog closes. Returns YES_OPTION only if OK was pressed while the field
	 * held exactly "DELETE", otherwise CANCEL_OPTION.
	 */
	public static int showCascadeDeleteDialog(Component parentComponent, String title) throws HeadlessException {
		JDialog dialog = new RmaJDialog();
		dialog.setTitle(title);
		dialog.setResizable(false);
		CascadeDeleteOptionPane cdop = new CascadeDeleteOptionPane(dialog);
		dialog.add(cdop);
		// Modal, so setVisible below blocks until a button or the window frame disposes the
		// dialog.
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(parentComponent);
		Dimension newSize = dialog.getPreferredSize();
		// Widens the packed size by half and keeps the height: a 300x120 preferred size becomes
		// 450x120.
		newSize.setSize(newSize.getWidth() * 1.5, newSize.getHeight());
		dialog.setSize(newSize);
		dialog.setVisible(true);
		dialog.dispose();
		// The text recorded by OK survives dispose, so it can still be read here.
		String text = cdop._text;
		return text != null && text.toString().equals("DELETE") ? JOptionPane.YES_OPTION : JOptionPane.CANCEL_OPTION;
	}
	
	public String getText() {
		return _textField.getText();
	}
	
	private static void cancelPressed(JDialog dialog, ActionEvent event) {
		dialog.dispose();
	}
	
	private static void okPressed(JDialog dialog, ActionEvent event) {
		dialog.dispose();
	}
}
