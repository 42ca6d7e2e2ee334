// Stand-in for hec.gui.WizardDialog of the outside desktop framework: a dialog that steps through
// WizardPanels with Back, Next, Finish and Cancel.
package hec.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WizardDialog extends JDialog
{
	protected JPanel _cardPanel;
	protected CardLayout _cardLayout;
	protected JButton _backButton;
	protected JButton _nextButton;
	protected JButton _finishButton;
	protected JButton _cancelButton;
	private List<WizardPanel> _panels;
	private WizardPanel _currentPanel;
	private boolean _validPanelControlsNext;

	public WizardDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	/** Builds the page area and the button bar; subclasses add their pages after calling it. */
	protected void buildControls()
	{
		_panels = new ArrayList<>();
		_cardLayout = new CardLayout();
		_cardPanel = new JPanel(_cardLayout);
		_backButton = new JButton("< Back");
		_nextButton = new JButton("Next >");
		_finishButton = new JButton("Finish");
		_cancelButton = new JButton("Cancel");
		_backButton.addActionListener(e -> goTo(_currentPanel.getBackPanelName()));
		_nextButton.addActionListener(e ->
		{
			if (_currentPanel.isValidPanel())
				goTo(_currentPanel.getNextPanelName());
		});
		_finishButton.addActionListener(e ->
		{
			if (_currentPanel.isValidPanel())
				dialogFinished();
		});
		_cancelButton.addActionListener(e ->
		{
			dialogCanceled();
			setVisible(false);
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_backButton);
		buttons.add(_nextButton);
		buttons.add(_finishButton);
		buttons.add(_cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds a page; the first one added is shown first. */
	public void addWizardPanel(WizardPanel panel)
	{
		_panels.add(panel);
		_cardPanel.add(panel, panel.getPanelName());
		if (_currentPanel == null)
		{
			_currentPanel = panel;
			setButtonState();
		}
	}

	public WizardPanel getCurrentPanel()
	{
		return _currentPanel;
	}

	/** Shows the page of that name. */
	public void setCurrentPanel(String name)
	{
		for (WizardPanel panel : _panels)
		{
			if (name != null && name.equals(panel.getPanelName()))
			{
				_currentPanel = panel;
				_cardLayout.show(_cardPanel, name);
				setTitle(getTitle());
				setButtonState();
				return;
			}
		}
	}

	private void goTo(String name)
	{
		if (name == null)
			return;
		changingPanels(name);
		setCurrentPanel(name);
	}

	/** With true, Next is enabled only while the current page is valid. */
	public void setValidPanelControlsNextButton(boolean b)
	{
		_validPanelControlsNext = b;
		setButtonState();
	}

	public void setButtonState()
	{
		if (_currentPanel == null)
			return;
		boolean hasNext = _currentPanel.getNextPanelName() != null;
		_backButton.setEnabled(_currentPanel.getBackPanelName() != null);
		_nextButton.setEnabled(hasNext && (!_validPanelControlsNext || _currentPanel.isValidPanel()));
		_finishButton.setEnabled(!hasNext);
	}

	/** The 1-based number of the current page. */
	protected int getCurrentStep()
	{
		return _panels.indexOf(_currentPanel) + 1;
	}

	/** Called before the dialog leaves the current page for the named one. */
	protected void changingPanels(String goingToPanelName)
	{
	}

	/** Called by Finish when the current page is valid. */
	protected void dialogFinished()
	{
		setVisible(false);
		dispose();
	}

	/** Called by Cancel before the dialog closes. */
	protected void dialogCanceled()
	{
	}
}
