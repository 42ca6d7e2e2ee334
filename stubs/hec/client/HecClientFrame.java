// Stand-in for hec.client.HecClientFrame of the outside desktop framework: the main window with
// the map panel and the set of ClientModes, whose menus, tool bar and map tools it shows; it is
// the UserInterface that managers print their messages to.
package hec.client;

import hec.map.MapPanel;
import hec.model.UserInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/**
 * Main window with a map panel and a list of ClientModes, one of which is current. selectMode puts
 * that mode's tool bar and map tools in place, rebuilds the menu bar from the mode's edit items,
 * tools items and extra menus, and enables only that mode's map tools. The first mode added
 * becomes current, and removing the current mode falls back to the first one left. Each radio item
 * in the Modes menu sits at the same index as its mode, and itemStateChanged maps a picked item
 * back to its mode by that index. Closing the window asks each mode in turn, stops if one refuses,
 * and otherwise saves the workspace when an app exists and exits the process.
 */
public class HecClientFrame extends JFrame implements ItemListener, UserInterface
{
	protected ClientApp _app;
	protected MapPanel _mapPanel = new MapPanel();
	protected List<ClientMode> _modes = new ArrayList<>();
	protected ClientMode _currentMode;
	protected String _appTitle = "";
	protected int _displayUnitSystem = 1;

	protected JPanel _toolPanel = new JPanel(new BorderLayout());
	protected JPanel _iconToolBarPanel = new JPanel(new BorderLayout());
	protected JLabel _alertLabel = new JLabel(" ");
	protected JMenu _fileMenu = new JMenu("File");
	protected JMenu _editMenu = new JMenu("Edit");
	protected JMenu _modeMenu = new JMenu("Modes");
	protected JMenu _toolsMenu = new JMenu("Tools");
	protected JMenu _timeZoneMenu = new JMenu("Time Zone");
	protected JMenu _helpMenu = new JMenu("Help");
	protected ButtonGroup _modeGroup = new ButtonGroup();

	public HecClientFrame()
	{
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exitAction();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_toolPanel, BorderLayout.NORTH);
		getContentPane().add(_iconToolBarPanel, BorderLayout.WEST);
		getContentPane().add(_mapPanel, BorderLayout.CENTER);
		getContentPane().add(_alertLabel, BorderLayout.SOUTH);

		addItem(_fileMenu, "New Workspace...", this::menuItemNew_Action);
		addItem(_fileMenu, "Open Workspace...", this::menuItemOpen_Action);
		addItem(_fileMenu, "Save Workspace", this::menuItemSave_Action);
		_fileMenu.addSeparator();
		addItem(_fileMenu, "Exit", e -> exitAction());
		for (String id : new String[] {"UTC", "GMT", TimeZone.getDefault().getID()})
		{
			JMenuItem item = new JMenuItem(id);
			item.addActionListener(e -> setClientTimeZone(TimeZone.getTimeZone(id)));
			_timeZoneMenu.add(item);
		}
		_timeZoneMenu.setVisible(false);
		addItem(_helpMenu, "About...", e -> helpAbout());
		setSize(900, 700);
		buildMenuBar();
	}

	private static void addItem(JMenu menu, String text, java.awt.event.ActionListener l)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		menu.add(item);
	}

	private void setClientTimeZone(TimeZone tz)
	{
		if (ClientApp.app() != null)
			ClientApp.app().setClientTimeZone(tz);
	}

	/** Menu bar: File, Edit, the current mode's menus, Modes, Tools, Time Zone, Help. */
	protected void buildMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		bar.add(_fileMenu);
		_editMenu.removeAll();
		_toolsMenu.removeAll();
		if (_currentMode != null)
		{
			for (Component item : _currentMode._editMenuItems)
			{
				if (item == null)
					_editMenu.addSeparator();
				else
					_editMenu.add(item);
			}
			for (JMenuItem item : _currentMode._toolsMenuItems)
				_toolsMenu.add(item);
		}
		if (_editMenu.getMenuComponentCount() > 0)
			bar.add(_editMenu);
		if (_currentMode != null)
		{
			for (JMenu menu : _currentMode.getMenus())
				bar.add(menu);
		}
		bar.add(_modeMenu);
		if (_toolsMenu.getMenuComponentCount() > 0)
			bar.add(_toolsMenu);
		bar.add(_timeZoneMenu);
		bar.add(_helpMenu);
		setJMenuBar(bar);
		bar.revalidate();
	}

	public void setApp(ClientApp app)
	{
		_app = app;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public void setAppTitle(String title)
	{
		_appTitle = title;
	}

	public void updateTitle()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		setTitle(ws == null ? _appTitle : _appTitle + " - " + ws.getTitleName());
	}

	public void setAlertPanel(boolean visible)
	{
		_alertLabel.setVisible(visible);
	}

	public void setToolPanel(boolean visible)
	{
		_toolPanel.setVisible(visible);
	}

	public void setTimeZoneMenuVisible(boolean visible)
	{
		_timeZoneMenu.setVisible(visible);
	}

	public void setIconToolBar(boolean visible)
	{
		_iconToolBarPanel.setVisible(visible);
	}

	/** Enables the map tools of the current mode and disables the others'. */
	public void setGlyphStateFromToolbar()
	{
		for (ClientMode mode : _modes)
		{
			if (mode.mapTools() != null)
				mode.mapTools().setEnabled(mode == _currentMode);
		}
		_mapPanel.repaint();
	}

	public void printMessage(String msg)
	{
		_alertLabel.setText(msg);
	}

	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	public void addMode(ClientMode mode)
	{
		_modes.add(mode);
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(mode.menuName());
		item.addItemListener(this);
		_modeGroup.add(item);
		_modeMenu.add(item);
		if (_currentMode == null)
			selectMode(0);
	}

	public void removeMode(ClientMode mode)
	{
		int idx = _modes.indexOf(mode);
		if (idx < 0)
			return;
		_modes.remove(idx);
		_modeGroup.remove((JRadioButtonMenuItem) _modeMenu.getItem(idx));
		_modeMenu.remove(idx);
		if (_currentMode == mode)
		{
			_currentMode = null;
			if (!_modes.isEmpty())
				selectMode(0);
			else
				buildMenuBar();
		}
	}

	public void selectMode(int idx)
	{
		if (idx < 0 || idx >= _modes.size())
			return;
		_currentMode = _modes.get(idx);
		_modeMenu.getItem(idx).setSelected(true);
		_toolPanel.removeAll();
		_toolPanel.add(_currentMode._toolBar, BorderLayout.CENTER);
		_iconToolBarPanel.removeAll();
		if (_currentMode.mapTools() != null)
			_iconToolBarPanel.add(_currentMode.mapTools(), BorderLayout.NORTH);
		buildMenuBar();
		setGlyphStateFromToolbar();
		getContentPane().validate();
		repaint();
	}

	/** Selects the mode whose menu item the user picked. */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		for (int i = 0; i < _modeMenu.getItemCount(); i++)
		{
			if (_modeMenu.getItem(i) == e.getItem() && _modes.get(i) != _currentMode)
				selectMode(i);
		}
	}

	public ClientMode getCurrentMode()
	{
		return _currentMode;
	}

	public ClientMode[] getModes()
	{
		return _modes.toArray(new ClientMode[0]);
	}

	public int getNumberOfModes()
	{
		return _modes.size();
	}

	public ClientMode getModeByName(String name)
	{
		for (ClientMode mode : _modes)
		{
			if (mode.menuName().equals(name))
				return mode;
		}
		return null;
	}

	public ClientMode getModeByClass(Class cls)
	{
		for (ClientMode mode : _modes)
		{
			if (cls.isInstance(mode))
				return mode;
		}
		return null;
	}

	/** Tells each mode that a workspace was opened or made. */
	public void resetWorkspace()
	{
		for (ClientMode mode : _modes)
			mode.resetWorkspace();
		updateTitle();
	}

	public String getHelpAboutImageFilename()
	{
		return null;
	}

	public void helpAbout()
	{
		JOptionPane.showMessageDialog(this, _appTitle, "About", JOptionPane.INFORMATION_MESSAGE);
	}

	protected void menuItemNew_Action(ActionEvent event)
	{
		if (ClientApp.app().newWorkspace())
			resetWorkspace();
	}

	protected void menuItemOpen_Action(ActionEvent event)
	{
		if (ClientApp.app().openWorkspace())
			resetWorkspace();
	}

	protected void menuItemSave_Action(ActionEvent event)
	{
		ClientApp.app().saveWorkspace();
	}

	/** Asks each mode whether the workspace may close, saves it and ends the program. */
	protected void exitAction()
	{
		for (ClientMode mode : _modes)
		{
			if (!mode.workspaceClosing())
				return;
		}
		if (ClientApp.app() != null)
			ClientApp.app().saveWorkspace();
		dispose();
		System.exit(0);
	}
}
