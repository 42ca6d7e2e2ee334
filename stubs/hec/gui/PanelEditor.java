// Stand-in for hec.gui.PanelEditor of the outside desktop framework: an editor dialog whose
// panels go in a GridBag content area above OK, Cancel and Apply; save listeners run on OK and
// Apply.
package hec.gui;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PanelEditor extends JDialog
{
	protected boolean _canceled;
	protected JPanel _buttonPanel;
	protected JButton _applyButton;
	private boolean _modified;
	private final List<Consumer<Object>> _saveListeners = new ArrayList<>();

	public PanelEditor(Window parent)
	{
		this(parent, true);
	}

	public PanelEditor(Window parent, boolean modal)
	{
		super(parent, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				_canceled = true;
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		_applyButton = new JButton("Apply");
		ok.addActionListener(e -> okButtonAction());
		cancel.addActionListener(e -> cancelButtonAction());
		_applyButton.addActionListener(e -> applyButtonAction());
		_applyButton.setEnabled(false);
		_buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_buttonPanel.add(ok);
		_buttonPanel.add(cancel);
		_buttonPanel.add(_applyButton);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 99;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_buttonPanel, gbc);
	}

	/** Runs the save listeners, then closes the editor. */
	public void okButtonAction()
	{
		applyButtonAction();
		setVisible(false);
	}

	public void cancelButtonAction()
	{
		_canceled = true;
		setVisible(false);
	}

	public void applyButtonAction()
	{
		for (Consumer<Object> l : _saveListeners)
			l.accept(this);
		setModified(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
		_applyButton.setEnabled(modified);
	}

	/** The listener gets the editor when its edits are to be saved. */
	public void addSaveListener(Consumer<Object> listener)
	{
		_saveListeners.add(listener);
	}
}
