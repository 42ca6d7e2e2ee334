/*
 * A dialog edits the three Monte Carlo scripts (initialization, main and cleanup) for either the
 * pre-sample or the post-sample stage of an MCAltPluginData, with one script-builder tab per
 * script. The constructor builds the tabs, the OK/Apply/Cancel row and an Edit menu. fillPanel
 * must then load the data, the network tree and each tab's text. Editing a tab re-runs
 * updateButtons, which enables OK and Apply only while some tab's text differs from the stored
 * script. OK, Apply and a "Yes" in closeEditor all save through saveForm, which writes the scripts
 * back and marks the parent dialog modified.
 */
package hec.rss.plugins.montecarlo.client;

import hec.rss.client.AbstractScriptBuilderPanel;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.fife.ui.rtextarea.RTextArea;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.event.ReflectMultiListener;

public class MCSampleScriptDialog extends RmaJDialog
{
	private static final long serialVersionUID = -3249147548044289890L;
	/**
	 * Resource path passed to loadTree for every tab in fillPanel.
	 */
	private static final String XML_FILE_NAME = "hec/rss/plugins/montecarlo/client/MCScriptTree.xml";
	private static final String PRE_SAMPLE_TITLE = "Monte Carlo Script Editor (Pre-Sample): ";
	private static final String POST_SAMPLE_TITLE = "Monte Carlo Script Editor (Post-Sample): ";
	
	private JTabbedPane _tabbedPane;
	private AbstractScriptBuilderPanel _initScriptPanel;
	private AbstractScriptBuilderPanel _mainScriptPanel;
	private AbstractScriptBuilderPanel _cleanupScriptPanel;
	/**
	 * Fixed at construction; it picks which script set getMCScripts returns and setMCScripts
	 * replaces.
	 */
	private boolean _preSample;
	
	@SuppressWarnings("unused")
	private String _title;
	
	private JMenuItem _undoMenuItem;
	private JMenuItem _cutMenuItem;
	private JMenuItem _copyMenuItem;
	private JMenuItem _pasteMenuItem;
	
	private ReflectMultiListener _listener;
	
	/**
	 * Set by fillPanel. updateButtons does nothing while this is null, but closeEditor and
	 * saveForm read it directly, so fillPanel must run first.
	 */
	private MCAltPluginData _data;
	
	@SuppressWarnings("unused")
	private RmaJDialog _parent;
	
	private RmaJButton _okButton;
	private RmaJButton _applyButton;
	private RmaJButton _cancelButton;
	
	public MCSampleScriptDialog(RmaJDialog parent, boolean modal, boolean preSample)
	{
		super(parent, modal);
		_parent = parent;
		_preSample = preSample;

		// Closing the window then goes only through the windowClosing listener, so closeEditor can
		// keep the dialog open when the user picks Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		buildControls();
	}
	
	private void buildControls()
	{
		_listener = new ReflectMultiListener();
		
		if(_preSample)
		{
			_title = PRE_SAMPLE_TITLE;
		}
		else
		{
			_title = POST_SAMPLE_TITLE;
		}
		
		this.setTitle(_title);
		this.getContentPane().setLayout(new GridBagLayout());
		
		_tabbedPane = new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		this.getContentPane().add(_tabbedPane, gbc);
		
		// The tab titles must match the strings fillPanel compares against to choose each tab's
		// script.
		_initScriptPanel = new AbstractScriptBuilderPanel();
		_tabbedPane.addTab("Initialization", _initScriptPanel);
		
		_mainScriptPanel = new AbstractScriptBuilderPanel();
		_tabbedPane.addTab("Main", _mainScriptPanel);
		
		_cleanupScriptPanel = new AbstractScriptBuilderPanel();
		_tabbedPane.addTab("CleanUp", _cleanupScriptPanel);
		
		// Indexes 0, 1 and 2 follow the order the tabs were added above.
		_tabbedPane.setToolTipTextAt(0, "The script that is run during compute initialzation.");
		_tabbedPane.setToolTipTextAt(1, "The script that is run during compute.");
		_tabbedPane.setToolTipTextAt(2, "The script that is run during compute cleanup.");
		
		// The button row sits in grid row 1 with weighty 0, so the tabbed pane takes all extra
		// height.
		JPanel panel = new JPanel(new GridBagLayout());
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		this.getContentPane().add(panel, gbc);
		
		_okButton = new RmaJButton("OK");
		// OK and Apply stay disabled until updateButtons finds edited text.
		_okButton.setEnabled(false);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_okButton, gbc);
		
		_applyButton = new RmaJButton("Apply");
		_applyButton.setEnabled(false);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_applyButton, gbc);
		
		_cancelButton = new RmaJButton("Cancel");
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(_cancelButton, gbc);
		
		// buildMenus runs after the tabs exist because its updateMenus call reads the selected
		// tab.
		buildMenus();
		
		addActionListeners();
		
		this.pack();
	}
	
	protected void buildMenus()
	{
		JMenuBar mbar = new JMenuBar();

		// edit menu
		JMenu menu = new JMenu("Edit");
		menu.setMnemonic('E');
		mbar.add(menu);
		menu.addMenuListener(new MenuListener()
		{

			public void menuCanceled(MenuEvent e)
			{
			}

			public void menuSelected(MenuEvent e)
			{
			}

			public void menuDeselected(MenuEvent e)
			{
			}
			
		});

		// Each item hands _listener this dialog and a method name. cutText, copyText and pasteText
		// match the names given here, so keep them in step if a method is renamed.
		_undoMenuItem = new JMenuItem("Undo", KeyEvent.VK_U);
		_undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
		_undoMenuItem.addActionListener(_listener.add(this, _undoMenuItem, "undoText"));
		menu.add(_undoMenuItem);
		menu.addSeparator();
		
		_cutMenuItem = new JMenuItem("Cut", 't');
		_cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		_cutMenuItem.addActionListener(_listener.add(this, _cutMenuItem, "cutText"));
		menu.add(_cutMenuItem);

		_copyMenuItem = new JMenuItem("Copy", KeyEvent.VK_C);
		_copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		_copyMenuItem.addActionListener(_listener.add(this, _copyMenuItem, "copyText"));
		menu.add(_copyMenuItem);

		_pasteMenuItem = new JMenuItem("Paste", KeyEvent.VK_P);
		_pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		_pasteMenuItem.addActionListener(_listener.add(this, _pasteMenuItem, "pasteText"));
		menu.add(_pasteMenuItem);

		this.setJMenuBar(mbar);
		updateMenus();
	}
	
	private void addActionListeners()
	{
		_okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButtonAction();
			}
			
		});
		_applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyAction();
			}
			
		});
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelAction();
			}
			
		});
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeEditor();
			}		
		});
		
		// Each of the three text areas reports property changes to updateButtons, so the button
		// state follows edits in any tab.
		_initScriptPanel.getScriptTextArea().addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				updateButtons();
			}
		});
		_mainScriptPanel.getScriptTextArea().addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				updateButtons();
			}
		});
		_cleanupScriptPanel.getScriptTextArea().addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				updateButtons();
			}
		});
	}
	
	/**
	 * Compares every stored script with its tab's text. For example, if only the Main text
	 * differs, the conjunction is false and both OK and Apply become enabled.
	 */
	private void updateButtons()
	{
		if(_data != null)
		{
			if(_data.getMCScripts(_preSample).getInitScript().equals(_initScriptPanel.getScriptText()) &&
					_data.getMCScripts(_preSample).getMainScript().equals(_mainScriptPanel.getScriptText()) &&
					_data.getMCScripts(_preSample).getCleanupScript().equals(_cleanupScriptPanel.getScriptText()))
			{
				_okButton.setEnabled(false);
				_applyButton.setEnabled(false);
			}
			else
			{
				_okButton.setEnabled(true);
				_applyButton.setEnabled(true);
			}
		}
	}
	
	public void okButtonAction()
	{
		saveForm();
		// The dialog is disposed only after saveForm has written the scripts.
		this.dispose();
	}
	
	public void applyAction()
	{
		saveForm();
	}
	
	public void cancelAction()
	{
		closeEditor();
	}
	
	/**
	 * With unsaved edits it asks Yes/No/Cancel. Cancel returns and leaves the dialog showing. Yes
	 * saves and then hides. No clears the modified flag without writing and then hides. Closing
	 * the prompt returns CLOSED_OPTION, which matches no branch, so the dialog hides without
	 * saving.
	 */
	public void closeEditor()
	{
		// check to see if form has changed
		if((!_data.getMCScripts(_preSample).getInitScript().equals(_initScriptPanel.getScriptText()) ||
				!_data.getMCScripts(_preSample).getMainScript().equals(_mainScriptPanel.getScriptText()) ||
				!_data.getMCScripts(_preSample).getCleanupScript().equals(_cleanupScriptPanel.getScriptText())))
		{
			int opt = JOptionPane.showConfirmDialog(this, "Save Changes?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);

			if(opt == JOptionPane.CANCEL_OPTION)
			{
				return;
			}

			if(opt == JOptionPane.YES_OPTION)
			{
				saveForm();
			}
			else if(opt == JOptionPane.NO_OPTION)
			{
				setModified(false);
			}
		}
		
		setVisible(false);
	}
	
	public void cutText()
	{
		// The cast holds because every tab added in buildControls is an
		// AbstractScriptBuilderPanel.
		AbstractScriptBuilderPanel currentPanel = (AbstractScriptBuilderPanel)_tabbedPane.getSelectedComponent();
		currentPanel.cut();
	}
	
	public void copyText()
	{
		AbstractScriptBuilderPanel currentPanel = (AbstractScriptBuilderPanel)_tabbedPane.getSelectedComponent();
		currentPanel.copy();
	}
	
	public void pasteText()
	{
		AbstractScriptBuilderPanel currentPanel = (AbstractScriptBuilderPanel)_tabbedPane.getSelectedComponent();
		currentPanel.paste();
	}
	
	private void updateMenus()
	{
		AbstractScriptBuilderPanel currentPanel = (AbstractScriptBuilderPanel)_tabbedPane.getSelectedComponent();
		currentPanel.getScriptTextArea();
		
		// setAction configures the undo item from the action that RTextArea registers under
		// UNDO_ACTION.
		Action undoAction = RTextArea.getAction(RTextArea.UNDO_ACTION);
		_undoMenuItem.setAction(undoAction);

		// Cut and Copy reflect whether the current tab had selected text at the moment this method
		// ran.
		boolean selected = currentPanel.getScriptTextArea().getSelectedText() != null;
		_cutMenuItem.setEnabled(selected);
		_copyMenuItem.setEnabled(selected);

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Paste is enabled whenever the system clipboard holds any contents at all.
		boolean havePaste = clipboard.getContents(null) != null;
		_pasteMenuItem.setEnabled(havePaste);
	}
	
	/**
	 * For each tab it sets the network from alt, loads the script tree from XML_FILE_NAME and sets
	 * the script text for that tab's title, then refreshes the menus.
	 */
	public void fillPanel(MCAltPluginData data, RssAlt alt)
	{
		_data = data;
		String scriptText = null;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		for(int i = 0; i < _tabbedPane.getComponentCount(); ++i)
		{
			// With a null alt the loop returns on its first pass. Only the first tab's tree gets
			// the empty root, and no script text or menu update follows.
			if(alt == null)
			{
				((DefaultTreeModel)((AbstractScriptBuilderPanel)_tabbedPane.getComponentAt(i)).getTree().getModel()).setRoot(root);
				return; // a null alt only clears the tree
			}

			((AbstractScriptBuilderPanel)_tabbedPane.getComponentAt(i)).setNetwork(alt.getSystem());
			((AbstractScriptBuilderPanel)_tabbedPane.getComponentAt(i)).loadTree(XML_FILE_NAME);
			
			// The title decides which stored script fills this tab, in the same order the tabs
			// were added.
			if(_tabbedPane.getTitleAt(i).equals("Initialization"))
			{
				scriptText = data.getMCScripts(_preSample).getInitScript();
			}
			else if(_tabbedPane.getTitleAt(i).equals("Main"))
			{
				scriptText = data.getMCScripts(_preSample).getMainScript();
			}
			else if(_tabbedPane.getTitleAt(i).equals("CleanUp"))
			{
				scriptText = data.getMCScripts(_preSample).getCleanupScript();
			}
			
			((AbstractScriptBuilderPanel)_tabbedPane.getComponent(i)).setScriptText(scriptText);
		}
		
		updateMenus();
	}
	
	
	/**
	 * All three texts go to the current stage in one setMCScripts call. The stored scripts then
	 * equal the editor text, so OK and Apply are disabled to match what updateButtons would
	 * compute.
	 */
	protected void saveForm()
	{
		String initScript = _initScriptPanel.getScriptText();
		String mainScript =  _mainScriptPanel.getScriptText();
		String cleanupScript = _cleanupScriptPanel.getScriptText();

		_data.setMCScripts(initScript, mainScript, cleanupScript, _preSample);

		_okButton.setEnabled(false);
		_applyButton.setEnabled(false);
		setModified(false);
		
		// Marks the parent modified so the change is carried beyond this dialog.
		_parent.setModified(true);
	}
}
