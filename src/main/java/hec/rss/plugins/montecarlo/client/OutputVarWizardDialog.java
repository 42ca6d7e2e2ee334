/*
 * Runs a two-step wizard that creates or edits a Monte Carlo output variable: a
 * location-and-variable page, then the test-criterion page. fillPanels loads an existing variable
 * into both pages and jumps to step 2 in edit mode. changingPanels hands the variable and its name
 * across whenever the user moves between pages. On finish, the variable is read from the test
 * page, stamped with its active flag, and either put at the output panel's selected row or passed
 * with -1.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardDialog;
import hec.gui.WizardPanel;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCOutputVariable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OutputVarWizardDialog extends WizardDialog 
{
	int _wizardPanelCount = 2;
	private OutputVarLocationWizardPanel _locationPanel;
	private OutputVarTestWizardPanel _testPanel;
	private WindowListener _windowListener;
	private WizardPanel _lastPanel;
	public MCOutputVariable _variable;
	private boolean _canceled = true;
	/**
	 * Set by fillPanels when an existing variable is loaded; on finish it chooses the selected-row
	 * call over the -1 call.
	 */
	private boolean _edit = false;
	/**
	 * Keeps an edited variable's active state through the edit; new variables default to active.
	 */
	private boolean _isActive = true;
	private Dialog _parent;
	private MCOutputPanel _outputPanel;


	/**
	 * The 'X' is swapped for the current step number by setTitle.
	 */
	private static final String TITLE = "Output Variable Wizard - Step X of 2";	

	public OutputVarWizardDialog(Dialog parent, boolean modal, MCOutputPanel panel)
	{
		super(parent, modal);
		_parent = parent;
		_outputPanel = panel;
	}

	protected void buildControls()
	{
		super.buildControls();

		_locationPanel = new OutputVarLocationWizardPanel("Output Variable");
		_locationPanel.setNextPanelName("Test Criterion");
		addWizardPanel(_locationPanel);

		_testPanel = new OutputVarTestWizardPanel(this);
		_testPanel.setBackPanelName("Location and Variable");
		addWizardPanel(_testPanel);
		_windowListener = new WindowListener();
		this.addWindowListener(_windowListener);

		setSize(700,500);
		
		super.setTitle(TITLE);
		this.setLocationRelativeTo(this.getParent());
		setVisible(true);
	}
	/**
	 * A null variable leaves the dialog in new mode on step 1. The location page is filled first
	 * because the test page resolves the element through it.
	 */
	public void fillPanels(RssAlt alt, MCOutputVariable variable){
		_variable = variable;
		_locationPanel.fillPanel(alt);
		_testPanel.fillEditPanel(variable, alt);
		if (_variable != null) {
			_edit = true;
			_isActive = _variable.isActive();
			setCurrentPanel(_testPanel.getPanelName());
		}
	}

	public OutputVarLocationWizardPanel getLocationPanel(){
		return _locationPanel;
	}
	/**
	 * Ignores the given text and rebuilds the title from the current step, e.g. step 2 gives
	 * "Output Variable Wizard - Step 2 of 2". Only the first digit is used, which suffices for
	 * steps 1 and 2.
	 */
	public void setTitle(String newTitle)
	{
		String step = String.valueOf(getCurrentStep());
		String title = TITLE.replace('X', step.charAt(0));

		super.setTitle(title);
	}

	/**
	 * Any page other than the location page counts as step 2.
	 */
	protected int getCurrentStep()
	{
		WizardPanel panel = getCurrentPanel();
		if (panel == _locationPanel)
			return 1;
		else 
			return 2;
	}

	protected void dialogCanceled()
	{
		_canceled = true;
		Cursor cursor = getCursor();
		try 
		{
			cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			setCursor(cursor);
		}
		finally
		{
			cursor = Cursor.getDefaultCursor();
			setCursor(cursor);
		}
	}

	/**
	 * Leaving the location page gives the test page the name and the variable, where null means a
	 * new one built from the selection. Leaving the test page sends the edited variable and name
	 * back. The finally block restores the cursor even if a page throws.
	 */
	protected void changingPanels(String goingToPanelName)
	{
		WizardPanel currentPanel = getCurrentPanel();
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (currentPanel == _locationPanel)
			{
				_testPanel.setVariableName(_locationPanel.getVariableName());
				_testPanel.setVariable(_locationPanel.getVariable());
			} else if (currentPanel == _testPanel)
			{
				_locationPanel.setVariable(_testPanel.getOutputVariable());
				_locationPanel.setSelectedValueTxt(_testPanel.getVariableName());
			} 
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}

	}

	/**
	 * After saving, hides the dialog, makes the parent focusable and disposes of this dialog. save
	 * is always true here, so a non-null variable is always handed to the output panel.
	 */
	protected void dialogFinished()
	{
		Cursor currentCursor = getCursor();
		boolean save = true;
		String message = null;
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			MCOutputVariable variable = getOutputVariable();
			if (variable != null && save)
			{
				if (_edit){
					_outputPanel.addVariable(_outputPanel.getSelectedRow(),variable);
				} else {
					_outputPanel.addVariable(-1, variable);
				}
			}
		}
		finally
		{
			setCursor(currentCursor);
		}

		this.setVisible(false);
		_parent.setFocusable(true);
		this.dispose();
	}
	/**
	 * The active flag is reapplied because the test page's variable may be newly built and lack
	 * the edited one's state.
	 */
	public MCOutputVariable getOutputVariable(){
		_variable = _testPanel.getOutputVariable();
		if (_variable != null)
			_variable.setActive(_isActive);
		return _variable;
	}
	/**
	 * Close requests are handled only while _allowClose is true; preventClose and allowClose also
	 * switch the default close operation to match.
	 */
	@SuppressWarnings("serial")
	private class WindowListener extends WindowAdapter
	{
		boolean _allowClose = true;

		public void windowClosing(WindowEvent event)
		{
			if (!_allowClose) return;

			Object object = event.getSource();

			if (object == OutputVarWizardDialog.this) 
				closeDialog();
		}

		public void preventClose()
		{
			_allowClose = false;
			OutputVarWizardDialog.this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}

		public void allowClose()
		{
			_allowClose = true;
			OutputVarWizardDialog.this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		}

		/**
		 * @return boolean
		 */
		public boolean closeDialog()
		{
			return true;
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
