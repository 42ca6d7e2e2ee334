package hec.rss.client;

import hec.client.ClientApp;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.plugins.ensemble.model.EnsembleAltPluginData;
import hec.rss.plugins.model.AltPluginData;
import hec.server.RmiFileCallBackImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaNavigationPanel;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;

/**
 * Dialog for specifying the overrides of a Run.
 */
public class RssSpecifyOverridesDialog extends RmaJDialog {
	
	private final static boolean DEBUG = false;

	public final static String DEF_TITLE = "Overrides ";
	
	Frame _parent;

	RssRun _rssRun;

	boolean _first = true;

	ReflectMultiListener _listener;

	ButtonCmdPanel cmdButtonPanel;
	

	int _wkspUnitSys;

	RmiFileCallBackImpl _lockCallback;
	
	protected JTabbedPane _tabbedPane;
	private JPanel _ensemblePanel;
	private RmaNavigationPanel _ensembleNavPanel;
	private RmaJComboBox _ensembleCombo;
	private RssAlt _alt;
	private JPanel _topPanel;
	private JLabel _ensembleLabel;
	private JLabel _ensembleInfoLabel;
	private ReservoirOverridesPanel _reservoirOverridesPanel;
    private DiversionOverridesPanel _diversionOverridesPanel;
    
    
    protected static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
    protected static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
    protected static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
    protected static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
    protected static final Insets INSETS5505 = new Insets(5, 5, 0, 5);


	/**
	 * Constructor.
	 */
	public RssSpecifyOverridesDialog(Frame parent, boolean modal) {
		// buildLayout must run before addListeners, because the listeners attach to cmdButtonPanel
		// and _ensembleCombo, which exist only after the layout is built.
		super(parent, modal);
		_parent = parent;

		buildLayout();
		addListeners();
	
	}

    
    
    /**
     * This is called automatically from the constructor of this object.  All
     * components on this form are created, added to their parent container and
     * laid out in this method.
     */
    private void buildLayout() {
        Container c = getContentPane();
        c.setLayout(new GridBagLayout());
        
        // The size is set before setLocationRelativeTo so that the centering uses the final dialog
        // size.
        setSize(765, 700);
        setLocationRelativeTo(getParent());
        setTitle(DEF_TITLE);
        
        _listener = new ReflectMultiListener();
        
		// Row 0 spans two columns and holds the ensemble member controls, which
		// updateEnsembleCombo shows or hides as a group.
		_ensemblePanel = new JPanel(new GridBagLayout());
		Container cc = getContentPane();
		cc.add(
		        _ensemblePanel,
		        new RmaGridBagConstraints(0, 0, 2, 1, 1., 0., GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, INSETS0000, 0,
		                0));
        
		_ensembleLabel = new JLabel("Ensemble Member:");
		_ensembleLabel.setDisplayedMnemonic('E');
		_ensemblePanel.add(
				_ensembleLabel,
		        new RmaGridBagConstraints(0, 0, 1, 1, 0., 0., GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, INSETS5500, 0,
		                0));
		
		_ensembleCombo = new RmaJComboBox();
		_ensembleLabel.setLabelFor(_ensembleCombo);
		_ensemblePanel.add(
				_ensembleCombo,
		        new RmaGridBagConstraints(1, 0, 1, 1, .5, 0., GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, INSETS5500, 0,
		                0));
		
		_ensembleNavPanel = new RmaNavigationPanel();
		_ensemblePanel.add(
				_ensembleNavPanel,
		        new RmaGridBagConstraints(2, 0, 1, 1, .5, 0., GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, INSETS5500, 0,
		                0));
		
		_ensembleInfoLabel = new JLabel("Overrides entered apply to all members");
		_ensembleInfoLabel.setToolTipText("Overrides entered will be applied to all ensemble members");
		_ensemblePanel.add(
				_ensembleInfoLabel,
		        new RmaGridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS5500, 0,
		                0));
		
		
		// The panels receive this dialog so they can call back into it.
		_reservoirOverridesPanel = new ReservoirOverridesPanel(this);
		_diversionOverridesPanel = new DiversionOverridesPanel(this);
		   
		_tabbedPane = new JTabbedPane();

		// add the tabbed pane
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(_tabbedPane, gridBagConstraints);
		   
		_tabbedPane.add("Reservoirs", _reservoirOverridesPanel);
		_tabbedPane.add("Diversions", _diversionOverridesPanel);
        
        
        // Buttons
        cmdButtonPanel = new ButtonCmdPanel(14);
        Insets bcpInsets = new Insets(5, 0, 5, 0);
        c.add(cmdButtonPanel, new RmaGridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                bcpInsets, 0, 0));

		// The navigation panel is bound to the combo only after the combo has been created and
		// placed.
		_ensembleNavPanel.fillForm(_ensembleCombo);


    } /* end of buildLayout() */
    
    /**
     * Adds listeners to the components.
     * 
     * This is called automatically from the constructor of this object after
     * the method <code>buildLayout()</code> has been called.
     */
    protected void addListeners() {
        this.addWindowListener(new DialogWindowListener(this));
        cmdButtonPanel.addCmdPanelListener(new CmdPanelListener2(this));
        _ensembleCombo.addItemListener(new EnsembleComboListener(this));
        return;
    } /* end of addListeners() */


	/**
	 * Constructor.
	 */
	public RssSpecifyOverridesDialog(Frame parent, boolean modal, String title) {
		// The title given here applies until initDlg replaces it with one derived from the
		// alternative name.
		this(parent, modal);
		setTitle(title);
		return;
	}

	public void setLockCallback(RmiFileCallBackImpl callback) {
		_lockCallback = callback;
	}

	/**
	 * Called to make the dialog visible or invisible. If it is not visible, then the Run is unlocked.
	 */
	@Override
	public void setVisible(boolean state) {
		// Hiding the dialog releases the run lock before the window goes away. The lock is
		// released only when a callback was set through setLockCallback, and showing the dialog
		// never unlocks.
		if (state == false) {
			if (_lockCallback != null) {
				ClientApp.app();
				ClientApp.frame().getCurrentMode()
						.unlockManager(_rssRun, "Failed to unlock ResSim Run " + _rssRun.getName(), _lockCallback, null);
			}
		}

		super.setVisible(state);
	}

	/**
	 * Asks whether modified overrides should be saved, and saves them if so.
	 */
	void confirmSaveChanges() {
		// The user is asked only when something is modified. Choosing No leaves the modified state
		// unchanged.
		if (isModified()) {
			int result = JOptionPane.showConfirmDialog(this, "Overrides have changed. Save Changes?",
					"Save Changes", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				apply_Action();
			}
		}

		return;
	}


	public void setRun(RssRun rssRun) {		
		_rssRun = rssRun;

		// The dialog is filled only once both the run and its alternative exist. Otherwise the
		// previous contents stay.
		if ((_rssRun != null) && (_rssRun.getAlternative() != null)) {
			initDlg();
		}
	}	


	public void initDlg() {		
		// update the dialog title
		String name = null;
		String title = null;
		RssAlt alternative = null;

		if (_rssRun == null) {
			return;
		}

		alternative = _rssRun.getAlternative();

		if (alternative != null) {
			name = alternative.getName();
			// Only the text after the last ':' is kept, so "a:b:Base" gives "Base". A name with no
			// colon gives lastIndexOf -1, which yields a start of 0 and keeps the whole name.
			title = name.substring(name.lastIndexOf(':') + 1);
			setTitle("Overrides - " + title);
		}			
		// Release overrides are refreshed on the run before the panels read it in initPanel.
		_rssRun.updateReleaseOverrides();

		_reservoirOverridesPanel.initPanel(_rssRun);
		_diversionOverridesPanel.initPanel(_rssRun);
		
		// The combo must be filled before a member is selected, and the panels are filled only
		// after that selection.
		updateEnsembleCombo();
		if (_ensembleCombo.isVisible() && _ensembleCombo.getItemCount() > 0) {
			_ensembleCombo.setSelectedIndex(0);
		}
		
		_reservoirOverridesPanel.fillPanel();
		_diversionOverridesPanel.fillPanel();
	}

	
	/**
	 * Fills the ensemble combo box with the collection numbers and shows the
	 * ensemble components only if there are any.
	 */
	private void updateEnsembleCombo() {
		// The default is hidden. The finally block applies this value on every path, including the
		// early returns for a missing plugin list or non-compute ensemble data, and on exceptions.
		boolean visible = false;
		
		_alt = _rssRun.getAlternative();		
		try {
		
			// Find the ensemble plugin data, if any
			
			List<AltPluginData> apdList = _alt.getPluginDataList();
			if(apdList == null) {
				return;
			}
			EnsembleAltPluginData epdat = null;
			// Only the first EnsembleAltPluginData in the list is used.
			for (int i = 0; i < apdList.size(); i++) {
				AltPluginData apd = (AltPluginData) apdList.get(i);

				if (apd instanceof EnsembleAltPluginData) {
					epdat = (EnsembleAltPluginData) apd;
					break;
				}
			}
			
			if (epdat != null) {
				
				// ensemble members are only shown when the ensemble data comes from the compute
				if (!epdat.useCompute()) {
					return;
				}
				
				// The member list depends on the run's start time, so changing the time window can
				// change the members offered.
				List<String> collectionNumbers = epdat.getCollectionNumbers(_alt, _rssRun.getRunTimeWindow().getStartTime());

				// A null or empty list keeps the ensemble controls hidden and leaves the combo's
				// previous model in place.
				if (collectionNumbers != null && !collectionNumbers.isEmpty()) {
					RmaListModel model = new RmaListModel(false, collectionNumbers);
					_ensembleCombo.setModel(model);
					visible = true;
				}
			}
		}

		finally {
			_ensembleLabel.setVisible(visible);
			_ensembleCombo.setVisible(visible);
			_ensembleNavPanel.setVisible(visible);
			_ensembleInfoLabel.setVisible(visible);
			
			// The use-alternative-results option on both panels follows the same visibility as the
			// ensemble controls.
			_reservoirOverridesPanel.setUseAltResultsPanelVisible(visible);
			_diversionOverridesPanel.setUseAltResultsPanelVisible(visible);

		}
	}

	

	/**
	 * <code>applyAndClose</code> makes changes, then closes the dialog.
	 */
	private void applyAndClose() {
		// apply_Action clears the modified flag, so closeDialog does not ask to save a second
		// time.
		apply_Action();
		closeDialog();

	}


	/**
	 * Saves the changes.
	 */
	public void apply_Action() {		
		// Both panels write their edits into the run before the run is checked for changes. The
		// file is written only when the run reports a change.
		_reservoirOverridesPanel.savePanel();
		_diversionOverridesPanel.savePanel();

		if (_rssRun.isModified()) {
			_rssRun.writeFile(_rssRun.getIdentifier());
		}
		// The flag is cleared even when nothing was written.
		setModified(false);
	}

	private void closeFromWindow() {
		closeDialog();
	}
	
	
	/**
	 * <code>closeDialog</code> closes the form. If this form has been modified, the user is asked if the 
     * changes should be saved before closing.
	 */
	public void closeDialog() {

		// Check for any changes
		confirmSaveChanges();

		// The panels are told they are closing only after the save prompt, so unsaved edits can
		// still be applied.
		_reservoirOverridesPanel.closing();
		_diversionOverridesPanel.closing();
		
		setVisible(false);
	}
	
	/**
	 * Imports overrides into the selected tab.
	 */
	public void importOverridesAction() {
		Component comp = _tabbedPane.getSelectedComponent();
		// Only tabs that are AbstractElementOverridesPanel take part in import. Any other selected
		// tab is ignored.
		if (comp instanceof AbstractElementOverridesPanel) {
			((AbstractElementOverridesPanel)comp).importOverridesAction();
		}
	}
	
	
	/**
	 * Does nothing.
	 */
	public void editingCanceled(ChangeEvent cv) {
	}

	
	
	/**
	 * Updates the panels for the selected ensemble member.
	 */
	protected void ensembleComboChangedAction() {
		if (!_ensemblePanel.isVisible()) {
			return;	//The ensemble panel must be visible
		}
		// Confirm whether previous changes are to be accepted.
		confirmSaveChanges();
		
		// The prefix is built from the selected item, so member "3" becomes "C:3|".
		String prefix = "C:".concat((String)_ensembleCombo.getSelectedItem()).concat("|");
		
		int count = _tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			Component comp = _tabbedPane.getComponentAt(i);
			// Only tabs that implement OverridesPanel receive the prefix.
			if (comp instanceof OverridesPanel) {
				((OverridesPanel)comp).setEnsemblePrefix(prefix);
			}
		}
		// The panels are refilled after the prefix is set so they show the selected member's
		// overrides.
		_reservoirOverridesPanel.fillPanel();
		_diversionOverridesPanel.fillPanel();
	}
	
    /**
     * Event handling.
     */
    static void invokeApplyAndClose(RssSpecifyOverridesDialog instance) {
    	instance.applyAndClose();
        return;
    }
    
    /**
     * Event handling.
     */
    static void invokeCloseDialog(RssSpecifyOverridesDialog instance) {
    	// Closing the window goes through closeDialog, so it also prompts to save and unlocks the
    	// run.
    	instance.closeFromWindow();
        return;
    }

	
	

} /* end of RssSpecifyOverridesDialog class */
