package hec.map;

import hec.event.AttributeChangedListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.tree.CheckBoxNode;

/** User objects of the tree are nodes */
public class JLayerSelectorTreePanel$CheckBoxNode extends DefaultMutableTreeNode
	implements CheckBoxNode, AttributeChangedListener
{
	/**
	* constructor
	*/
	public JLayerSelectorTreePanel$CheckBoxNode(JLayerSelectorTreePanel treePanel, ModelDrawingAttributeSet atts, String name)
	{
		// The attribute set is stored as the user object, and getAttributeSet casts it back.
		// Replacing the user object with another type breaks every accessor.
		super(atts);
		_treePanel = treePanel;
		_name = name;
	}

	/** @return true if attribute is shown */
	public boolean isSelected()
	{
		// The checked state is not kept in the node. It is read from and written to the attribute
		// set under _name, so the tree and the set cannot disagree.
		return getAttributeSet().isAttributeShown(_name);
	}

	/** update attribute to match boolean */
	public void setSelected(boolean value)
	{
		getAttributeSet().setAttribute(_name, value);
	}

	/** @return the attribute set associated with this node */
	public ModelDrawingAttributeSet getAttributeSet()
	{
		return (ModelDrawingAttributeSet)getUserObject();
	}

	/** selection mode 0 */
	public int getSelectionMode()
	{
		return 0;
	}

	/** name of layer */
	public String toString() {return _name;}

	/**
	* Listens to changes in ModelDrawingAttributeSet's and makes sure
	* the tree reflects the database properly.
	*/
	public void attributeChanged(String key,String attName,boolean add)
	{
		// Changes to other attribute names are ignored. A null attName throws here.
		if(! attName.equals(_name))
			return;

			// weird, but we must call this in order to reflect the change requested
			// otherwise this type of request does not go through the model
		((DefaultTreeModel)_treePanel.layersTree.getModel()).nodeChanged(this);
	}

	public void setIsRemovable(boolean b)
	{
		_removable = b;
	}

	public boolean isRemovable()
	{
		return _removable;
	}

	/**
	 * Removing the node also deletes its attribute from the shared set.
	 */
	public void hasBeenRemoved()
	{
		getAttributeSet().removeAttribute(_name);
	}

	public String getAttributeName()
	{
		return _name;
	}

	private boolean _selected = false;
	String _name = "";
	private boolean _removable = false;
	final JLayerSelectorTreePanel _treePanel;
}
