/*
 * Tree of the map panel's layers. rebuildTree creates one JLayerSelection per glyph and one tree
 * node per glyph, in matching order. Selecting a node shows the selection at the same child index
 * in the panel below the tree. ok() and cancel() pass through to every selection, then hide the
 * selector.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The layer tree of the layer selector: one node per glyph of the map panel, top layer first.
 * The selected layer's JLayerSelection is shown below the tree.
 */
public class JLayerSelectorTreePanel extends JPanel implements JLayerSelectionParent
{
	/**
	 * A placeholder root only, replaced by the first rebuildTree.
	 */
	JTree layersTree = new JTree(new DefaultMutableTreeNode("Layers"));
	JFrame _parentFrame;
	JLayerSelector _selector;
	MapPanel _mapPanel;
	JPanel _selectionPanel = new JPanel(new BorderLayout());
	/**
	 * Kept parallel to the root's children, so child index i always maps to _selections.get(i).
	 */
	List<JLayerSelection> _selections = new ArrayList<>();

	public JLayerSelectorTreePanel(JFrame parentFrame,Component owner,JLayerSelector selector,boolean rootVisible,MapPanel mapPanel)
	{
		super(new BorderLayout());
		_parentFrame = parentFrame;
		_selector = selector;
		_mapPanel = mapPanel;
		layersTree.setRootVisible(rootVisible);
		layersTree.addTreeSelectionListener(e -> showSelection());
		add(new JScrollPane(layersTree),BorderLayout.CENTER);
		add(_selectionPanel,BorderLayout.SOUTH);
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
		rebuildTree();
	}

	/** rebuilds the tree from the map panel's glyphs */
	public void rebuildTree()
	{
		// Option dialogs of the old selections are closed before those selections are dropped.
		closeChildDialogs();
		_selections.clear();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Layers");
		if (_mapPanel != null)
		{
			List glyphs = _mapPanel.getCombinedGlyphList();
			// The glyph list is walked backwards, so for glyphs [A, B, C] the tree reads C, B, A
			// with the top layer first.
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				MapGlyph glyph = (MapGlyph)glyphs.get(i);
				// A null glyph is skipped before either list grows, which keeps node and selection
				// indexes aligned.
				if (glyph == null)
					continue;
				JLayerSelection selection = new JLayerSelection(this,_parentFrame,_mapPanel,glyph);
				_selections.add(selection);
				// The node holds the name string, which setMenuState compares against; two layers
				// with the same name give two equal nodes.
				root.add(new DefaultMutableTreeNode(selection.getGlyph().getName()));
			}
		}
		layersTree.setModel(new DefaultTreeModel(root));
		showSelection();
	}

	/** selects the named layer, or none for null */
	public void setMenuState(String layerName)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)layersTree.getModel().getRoot();
		layersTree.clearSelection();
		// A null name leaves nothing selected; with duplicate names each match resets the
		// selection, so the last match wins.
		for (int i = 0; layerName != null && i < root.getChildCount(); i++)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
			if (layerName.equals(node.getUserObject()))
				layersTree.setSelectionPath(new TreePath(node.getPath()));
		}
	}

	void showSelection()
	{
		_selectionPanel.removeAll();
		TreePath path = layersTree.getSelectionPath();
		// A path of length 1 is the root itself, which has no layer to show.
		if (path != null && path.getPathCount() > 1)
		{
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)layersTree.getModel().getRoot();
			int index = root.getIndex((DefaultMutableTreeNode)path.getLastPathComponent());
			// root.getIndex gives -1 for a node that is not a direct child, and the range check
			// skips it.
			if (index >= 0 && index < _selections.size())
				_selectionPanel.add(_selections.get(index),BorderLayout.CENTER);
		}
		// The panel's child changed, so layout must be redone before the repaint shows it.
		revalidate();
		repaint();
	}

	public void modeChanged()
	{
		rebuildTree();
	}

	public boolean canOpen()
	{
		return _mapPanel != null;
	}

	public void ok()
	{
		// Every selection commits or reverts, not only the one on screen.
		for (JLayerSelection selection : _selections)
			selection.ok();
		if (_selector != null)
			_selector.setVisible(false);
	}

	public void cancel()
	{
		for (JLayerSelection selection : _selections)
			selection.cancel();
		if (_selector != null)
			_selector.setVisible(false);
	}

	public void closeChildDialogs()
	{
		for (JLayerSelection selection : _selections)
			selection.closeOptionDialog();
	}

	public void closing()
	{
		closeChildDialogs();
	}

	public void setAlwaysOnTop(boolean onTop)
	{
		// A panel that is not yet inside a window has no ancestor, and the call is then ignored.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.setAlwaysOnTop(onTop);
	}
}
