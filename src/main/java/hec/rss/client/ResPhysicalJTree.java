/*
 * Shows a reservoir's physical element tree in the reservoir editor. It builds the element menu
 * actions for a node; for a dam this is "Add Outlet...". addOutlet creates the outlet element,
 * updates the controller tree, and reloads the model from the reservoir. It then expands every row
 * and marks the owning frame modified.
 */
package hec.rss.client;

import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.OpController;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Tree of a reservoir's physical elements in the reservoir editor.
 */
public class ResPhysicalJTree extends JTree
{
	private ReservoirJFrame _frame;

	public ResPhysicalJTree(ReservoirJFrame frame)
	{
		// Starts with an empty PhysicalTreeModel until setResPhysicalModel or addOutlet installs a
		// filled one.
		super(new PhysicalTreeModel());
		_frame = frame;
	}

	public void setResPhysicalModel(PhysicalTreeModel model)
	{
		setModel(model);
	}

	public void expandAllTreeNodes()
	{
		// getRowCount is read again on every pass, and expanding a row adds its children below it,
		// so one forward pass opens the whole tree.
		for (int i = 0; i < getRowCount(); i++)
		{
			expandRow(i);
		}
	}

	/**
	 * The actions of the node's element menu; a node without a menu has none.
	 */
	public Vector getElementActions(ElementHolder holder)
	{
		// Returns null when the node has no menu and an empty vector when it has a menu but no
		// actions, such as a non-dam element.
		if (holder.getMenuName() == null)
			return null;
		Vector actions = new Vector();
		if (holder.getElement() instanceof ReservoirDamElement)
		{
			actions.add(new AbstractAction("Add Outlet...")
			{
				public void actionPerformed(ActionEvent e)
				{
					addOutlet(holder.getElement());
				}
			});
		}
		return actions;
	}

	/**
	 * Asks the name of a new outlet of the dam (one no other outlet of it has) and adds the outlet
	 * with a release capacity to the dam and to the controller of the dam's releases.
	 */
	void addOutlet(Element dam)
	{
		// The suggested name counts the existing outlets; a dam with two children offers "Outlet
		// 3". A cancelled dialog returns null.
		String name = JOptionPane.showInputDialog(this, "Name of the new outlet:", "Outlet " + (dam.getChildElementCount() + 1));
		if (name == null)
			return;
		name = name.trim();
		for (int i = 0; i < dam.getChildElementCount(); i++)
		{
			// The trimmed name is compared, case-sensitively, with each existing child of the dam.
			if (name.isEmpty() || name.equals(dam.getChildElementAt(i).getName()))
			{
				JOptionPane.showMessageDialog(this, "Give the outlet a name no other outlet of the dam has.", "Add Outlet",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		Element outlet = dam.getSystem().newElement(Element.class, name, dam);
		outlet.setFunction(new AdjustableFlow(outlet));
		// Assumes the dam's top parent is a ReservoirElement that has a reservoir operation.
		ReservoirElement res = (ReservoirElement)dam.getTopParent();
		OpController controller = res.getReservoirOp().getController();
		// Without a controller the outlet exists only physically.
		if (controller != null)
			controller.updateControllerTree(dam);
		((PhysicalTreeModel)getModel()).setReservoirElement(res);
		expandAllTreeNodes();
		_frame.setModified(true);
	}

	/**
	 * The names of the path's nodes, joined by " - ".
	 */
	public String getFullNameForPath(TreePath path)
	{
		StringBuilder sb = new StringBuilder();
		Object[] nodes = path.getPath();
		// For a path of nodes Res, Dam and Outlet 1 the result is "Res - Dam - Outlet 1"; each
		// node's toString is used.
		for (int i = 0; i < nodes.length; i++)
		{
			if (sb.length() > 0)
				sb.append(" - ");
			sb.append(nodes[i]);
		}
		return sb.toString();
	}
}
