/*
 * Builds the tree from the reservoir down, giving each element an ElementHolder that names the
 * card that edits it. The root is replaced each time a reservoir is set.
 */
package hec.rss.client;

import hec.rss.model.ControlStructure;
import hec.rss.model.DivertedOutletElement;
import hec.rss.model.Element;
import hec.rss.model.Function;
import hec.rss.model.OutletGroupElement;
import hec.rss.model.PumpFlow;
import hec.rss.model.ReservoirDamElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.Storage;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The physical tree of a reservoir: the reservoir, then its elements with the card that edits
 * each, chosen by the element's kind or function. The pool (a storage function, the reservoir's
 * own or an element's) gets evaporation, seepage and leakage nodes under it.
 */
public class PhysicalTreeModel extends DefaultTreeModel
{
	public PhysicalTreeModel()
	{
		super(new DefaultMutableTreeNode());
	}

	public void setReservoirElement(ReservoirElement reservoir)
	{
		// The reservoir must not be null, since its function is read at once.
		ElementHolder root = new ElementHolder(reservoir, JPhysicalPanel.RESERVOIRPANEL, null);
		if (reservoir.getFunction() instanceof Storage)
			root.add(poolHolder(reservoir));
		// For example, a reservoir R with a Storage function and a dam D holding an outlet O gives
		// R, then R's pool node with evaporation, seepage and leakage, then D labelled "Dam" with
		// O under it.
		addChildren(root, reservoir);
		setRoot(root);
	}

	private void addChildren(ElementHolder parent, Element element)
	{
		Vector children = element.getElementVector();
		for (int i = 0; children != null && i < children.size(); i++)
		{
			Element child = (Element)children.get(i);
			// An element with a Storage function becomes a pool node instead of going through
			// cardFor. Its own children are added after the evaporation, seepage and leakage
			// nodes. Only dam elements get the "Dam" label.
			ElementHolder holder = child.getFunction() instanceof Storage ? poolHolder(child)
					: new ElementHolder(child, cardFor(child), child instanceof ReservoirDamElement ? "Dam" : null);
			parent.add(holder);
			addChildren(holder, child);
		}
	}

	private static ElementHolder poolHolder(Element pool)
	{
		ElementHolder holder = new ElementHolder(pool, JPhysicalPanel.STORAGEPANEL, null);
		// These three children hold the same element as the pool node; only their card differs.
		holder.add(new ElementHolder(pool, JPhysicalPanel.EVAPPANEL, null));
		holder.add(new ElementHolder(pool, JPhysicalPanel.SEEPPANEL, null));
		holder.add(new ElementHolder(pool, JPhysicalPanel.LEAKPANEL, null));
		return holder;
	}

	private static String cardFor(Element element)
	{
		// The element's kind is tested before its function, so an outlet group with a
		// ControlStructure function still gets the outlet group card. An element that matches
		// nothing gets the empty card.
		if (element instanceof OutletGroupElement)
			return JPhysicalPanel.OUTLETGROUPPANEL;
		if (element instanceof DivertedOutletElement)
			return JPhysicalPanel.ROUTINGPANEL;
		if (element instanceof ReservoirDamElement)
			return JPhysicalPanel.DAMPANEL;
		Function f = element.getFunction();
		if (f instanceof Storage)
			return JPhysicalPanel.STORAGEPANEL;
		if (f instanceof PumpFlow)
			return JPhysicalPanel.PUMPPANEL;
		if (f instanceof ControlStructure)
			return JPhysicalPanel.OUTLETPANEL;
		return JPhysicalPanel.EMPTYPANEL;
	}
}
