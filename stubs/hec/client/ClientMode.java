// Stand-in for hec.client.ClientMode of the outside desktop framework: one mode of the main frame
// with its menus, edit and tools menu items, tool bar components and map tools.
package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapToolPanel;
import hec.model.Manager;
import hec.model.TsNode;
import hec.server.RmiFileCallBackImpl;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;

public abstract class ClientMode implements ActionListener
{
	protected HecClientFrame _frame;
	protected String _menuName = "";
	protected List<JMenu> _menus = new ArrayList<>();
	protected List<Component> _editMenuItems = new ArrayList<>();
	protected List<JMenuItem> _toolsMenuItems = new ArrayList<>();
	/** the mode's part of the frame's tool bar */
	protected JPanel _toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	protected MapToolPanel _mapTools;
	/** the map objects the mode's last popup or double click was on */
	protected Vector _selectedObjects = new Vector();
	protected ImageIcon _lockIcon = icon("Images/smallLock.gif");
	protected ImageIcon _unlockIcon = icon("Images/smallUnLock.gif");

	public ClientMode(HecClientFrame frame)
	{
		_frame = frame;
	}

	private static ImageIcon icon(String name)
	{
		URL url = ClientMode.class.getClassLoader().getResource(name);
		return url == null ? null : new ImageIcon(url);
	}

	public HecClientFrame getFrame()
	{
		return _frame;
	}

	public void setMenuName(String name)
	{
		_menuName = name;
	}

	/** The mode's name in the frame's mode menu. */
	public String menuName()
	{
		return _menuName;
	}

	public void addMenu(JMenu menu)
	{
		_menus.add(menu);
	}

	public List<JMenu> getMenus()
	{
		return _menus;
	}

	public void addEditMenuItem(JMenuItem item)
	{
		_editMenuItems.add(item);
	}

	public void addEditMenuSeparator()
	{
		_editMenuItems.add(null);
	}

	public void addToolsMenuItem(JMenuItem item)
	{
		_toolsMenuItems.add(item);
	}

	public void addToolBarComponent(Component comp)
	{
		_toolBar.add(comp);
	}

	public void setMapTools(MapToolPanel tools)
	{
		_mapTools = tools;
	}

	public Component mapTools()
	{
		return _mapTools;
	}

	public void actionPerformed(ActionEvent e)
	{
	}

	/** Builds the mode's tool bar components; called by the subclasses. */
	public void createFrameToolBar()
	{
	}

	public boolean objectPopupMenu(NamedType selectedObject, LocalPt point)
	{
		return false;
	}

	public boolean objectDoubleClick(NamedType selectedObject, LocalPt point)
	{
		return false;
	}

	public void defaultMouseAction(TsNode node)
	{
	}

	public boolean hasWriteLock(MapGlyph glyph)
	{
		return hasWriteLock();
	}

	public boolean hasWriteLock()
	{
		return true;
	}

	public PopupMenuHandler getPopupMenuHandler()
	{
		return null;
	}

	public DefaultJPanel[] getModuleOptionsPanels()
	{
		return null;
	}

	/** Called when the workspace's contents change. */
	public void updateWorkspace()
	{
		_frame.repaint();
	}

	/** Called when a workspace is opened or made. */
	public void resetWorkspace()
	{
		_selectedObjects.removeAllElements();
	}

	/** Called before the workspace closes; false stops the closing. */
	public boolean workspaceClosing()
	{
		_selectedObjects.removeAllElements();
		return true;
	}

	/**
	 * Takes the write lock of a manager's file and checks the mode's lock item. A stand-alone
	 * workspace has no other users, so the lock is granted and no callback is registered.
	 */
	public boolean lockManager(Manager manager, String failMessage, Component parent, JCheckBoxMenuItem lockItem,
			RmiFileCallBackImpl[] callback)
	{
		if (lockItem != null)
			lockItem.setSelected(true);
		return true;
	}

	/** Releases the write lock of a manager's file and unchecks the mode's lock item. */
	public boolean unlockManager(Manager manager, String failMessage, RmiFileCallBackImpl callback, JCheckBoxMenuItem lockItem)
	{
		if (lockItem != null)
			lockItem.setSelected(false);
		return true;
	}

	/**
	 * Asks whether a modified manager is saved: 1 when it is unmodified, saved or its changes are
	 * dropped, 0 when the user cancels or the save fails.
	 */
	public int checkAndSaveManagerChanges(String model, Manager manager, String className, String typeName)
	{
		return checkAndSaveManagerChanges(model, manager, className, typeName, true);
	}

	public int checkAndSaveManagerChanges(String model, Manager manager, String className, String typeName, boolean allowCancel)
	{
		if (manager == null || !manager.isModified())
			return 1;
		int answer = JOptionPane.showConfirmDialog(_frame, typeName + " " + manager.getName() + " has changed. Save Changes?",
				"Save " + typeName, allowCancel ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			return ClientApp.Workspace().saveManager(model, manager) ? 1 : 0;
		return answer == JOptionPane.NO_OPTION ? 1 : 0;
	}
}
