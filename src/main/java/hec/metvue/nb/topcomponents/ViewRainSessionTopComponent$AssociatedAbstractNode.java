/*
 * A node that stands for the focused map window's panel settings or, when no map window is
 * focused, the top component's work session. It follows focus through change events from the
 * workstation tree's explorer manager and the workstation manager. setMapWindow moves its listener
 * between the map settings and the session, so changes arrive from whichever object is shown. The
 * name and property sets come from the matching workstation tree node when one exists, and events
 * are handled on the event dispatch thread.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.clientsupport.SheetDialog;
import hec.metvue.nb.nodes.MetVueNode;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

import rma.swing.WindowUtilities;

public class ViewRainSessionTopComponent$AssociatedAbstractNode extends MetVueNode implements PropertyChangeListener
{
	final ViewRainSessionTopComponent topComponent;
	private SheetDialog propertiesDialog;
	private boolean centerPointChanged = false;
	boolean flag = false;
	private MapInternalFrame mapWindow = null;
	
	public ViewRainSessionTopComponent$AssociatedAbstractNode(final ViewRainSessionTopComponent topComponent) {
		// The work session is passed to the parent constructor, so the top component's
		// _workSession must be set before this node is built.
		super(Children.LEAF,topComponent._workSession);
		this.topComponent = topComponent;
		
		// WeakListeners wraps this node, so the explorer manager holds it only weakly.
		WorkstationTreeViewTopComponent.getDefault().getExplorerManager().addPropertyChangeListener(WeakListeners.propertyChange(this,(Object)null));
		WorkstationManager.getWorkstationManager().addWeakPropertyChangeListener(this);
	}
	
	@Override
	public Node.PropertySet[] getPropertySets() {
		// Prefers the selected tree node's property sets, then the associated node's own sets, and
		// falls back to the default sets when the tree has no node for the current settings.
		Node node = WorkstationTreeViewTopComponent.getDefault().getTree().getAssociatedNodeForSettings((ICommonWorkspaceSettings)this.getSettings());
		if (node != null) {
			Node.PropertySet[] sets = WorkstationTreeViewTopComponent.getDefault().getTree().getPropertySetOfSelectedNode();
			if (sets == null) {
				sets = node.getPropertySets();
			}
			return sets;
		}
		return super.getPropertySets();
	}
	
	void setMapWindow(MapInternalFrame f) {
		if (f != mapWindow) {
			
			try {
				if (mapWindow != null) {
					mapWindow.getMapPanelSettings().removeWeakPropertyChangeListener(this);
				}
				// The session listener is removed on every switch, and an exception from either
				// removal is ignored so the new listener still gets attached.
				topComponent._workSession.removeWeakPropertyChangeListener(this);
			}
			catch (Exception ee) {}
			mapWindow = f;
					
			if (mapWindow != null) {
				((MapInternalFrame)mapWindow).getMapPanelSettings().addWeakPropertyChangeListener(this);	
				setName("Map Window " + ((MapInternalFrame)mapWindow).getMapPanelSettings().getName());
		}
			else  {
				topComponent._workSession.addWeakPropertyChangeListener(this);
				setName("Session " + topComponent.getName());
			}
			// The change with a null name is fired later on the event dispatch thread so views
			// reread the node's name and properties.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					firePropertyChange(null, null, null);
				}
			}); 		
		}
	}
	@Override
	public String getDisplayName() {
		Node node = WorkstationTreeViewTopComponent.getDefault().getTree().getAssociatedNodeForSettings((ICommonWorkspaceSettings)this.getSettings());
		if (node != null)
			return node.getDisplayName();
		return super.getDisplayName();
		
	}
	
	public void showPropertiesEditorDialog()
	{
		if(propertiesDialog == null)
			propertiesDialog = new SheetDialog(null, this);
       WindowUtilities.toFront(propertiesDialog);
       propertiesDialog.setVisible(true);
	}

	@Override
	public boolean nodeHoldsFocus()
	{
		return false;
	}

	@Override
	public String getHtmlNameContent()
	{
		return getSettings().getName();
	}

	
	@Override
	public ICommonWorkspaceSettings getSettings()
	{
		return mapWindow != null ? mapWindow.getMapPanelSettings() : topComponent._workSession;
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent pce) {
		if(SwingUtilities.isEventDispatchThread() == false)
		{
			// Reposts the same event on the event dispatch thread and returns, so the handling
			// below only runs there.
			SwingUtilities.invokeLater(new Runnable(){public void run(){propertyChange(pce);}});
			return;
		}
		super.propertyChange(pce);
		if("tinModificationChanged".equals(pce.getPropertyName())) {
			topComponent.setName(topComponent._workSession.getName());
			
		}
		else if (pce.getPropertyName().equals("layersettingschanged")) {
			setMapWindow(mapWindow);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					firePropertyChange(null, null, null);
				}
			});
		}
		
		else if (pce.getPropertyName().equals("mappanelgainedfocus")) {

			if (pce.getOldValue() != mapWindow) {
				// The event's old value carries the frame that gained focus, and it is cast to
				// MapInternalFrame.
				MapInternalFrame iframe = (MapInternalFrame)pce.getOldValue();
				setMapWindow(iframe);
			}
			
		}
		else if (pce.getPropertyName().equals("worksessiongainedfocus") ) {

			setMapWindow(null);
			
		}

		else if(pce.getPropertyName().equals("imagerotationcenterpointchoicechanged")
				|| pce.getPropertyName().equals("imagerotationuserdefinedcenterpointchanged"))
		{
			centerPointChanged = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					firePropertyChange(null, null, null);
				}
			});
		}
	} 
	
	public ViewRainSessionTopComponent getAssociatedTopComponent()
	{
		return topComponent;
	}
	
	public MapInternalFrame getMapPanelFrame() {
		return mapWindow;
	}
	
}
