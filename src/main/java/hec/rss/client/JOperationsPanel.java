package hec.rss.client;

import hec.rss.model.ConditionalBlockRef;
import hec.rss.model.OpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.StorageZone;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import rma.swing.DefaultJPanel;

/**
 * Operations tab of the reservoir editor: the reservoir's operation sets, the zones and rules of
 * the chosen set, and its release allocation.
 */
public class JOperationsPanel extends DefaultJPanel implements ItemListener
{
	private ReservoirJFrame _parent;
	private ReservoirElement _reservoir;
	OpSet _currentOpSet;
	private JComboBox<OpSet> _opSetCombo = new JComboBox<OpSet>();
	private JTree _zoneTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
	private ReleaseAllocationPanel _releasePanel = new ReleaseAllocationPanel();

	public JOperationsPanel(ReservoirJFrame parent)
	{
		super(new BorderLayout());
		_parent = parent;
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Operation Set:"));
		top.add(_opSetCombo);
		add(top, BorderLayout.NORTH);
		_zoneTree.setRootVisible(false);
		_zoneTree.setCellRenderer(new JOperationsPanel$JZoneTreeCellRenderer(this));
		_releasePanel.setOperationsPanel(this);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Zone-Rules", new JScrollPane(_zoneTree));
		tabs.addTab("Release Allocation", _releasePanel);
		add(tabs, BorderLayout.CENTER);
		_opSetCombo.addItemListener(this);
	}

	/**
	 * Lists the reservoir's operation sets and shows the first.
	 */
	public void fillPanel(ReservoirElement reservoir)
	{
		_reservoir = reservoir;
		_opSetCombo.removeItemListener(this);
		_opSetCombo.removeAllItems();
		Vector sets = reservoir == null || reservoir.getReservoirOp() == null ? new Vector()
				: reservoir.getReservoirOp().getOperationSets();
		for (int i = 0; i < sets.size(); i++)
		{
			_opSetCombo.addItem((OpSet)sets.get(i));
		}
		_opSetCombo.addItemListener(this);
		refreshOperationSet(sets.isEmpty() ? null : (OpSet)sets.get(0));
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			savePanel();
			refreshOperationSet((OpSet)e.getItem());
		}
	}

	/**
	 * Shows the zones and rules and the release allocation of the operation set.
	 */
	public void refreshOperationSet(OpSet opSet)
	{
		_currentOpSet = opSet;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(opSet);
		if (opSet != null)
		{
			Vector zones = opSet.getZoneVector();
			for (int i = 0; zones != null && i < zones.size(); i++)
			{
				StorageZone zone = (StorageZone)zones.get(i);
				DefaultMutableTreeNode zoneNode = new DefaultMutableTreeNode(zone);
				Vector refs = zone.getRuleRefVector();
				for (int r = 0; refs != null && r < refs.size(); r++)
				{
					zoneNode.add(new DefaultMutableTreeNode(refs.get(r)));
				}
				root.add(zoneNode);
			}
			_releasePanel.setReleaseAllctionDataProvider(new ReleaseAllocationOperationsDataProvider(this, opSet));
			_releasePanel.setReservoirOp(opSet.getReservoirOp());
		}
		_zoneTree.setModel(new DefaultTreeModel(root));
		for (int i = 0; i < _zoneTree.getRowCount(); i++)
		{
			_zoneTree.expandRow(i);
		}
	}

	public boolean savePanel()
	{
		return _currentOpSet == null || _releasePanel.savePanel();
	}

	/**
	 * A rule or condition is disabled when it sits inside a disabled conditional block.
	 */
	static boolean isOpRuleDisabled(JOperationsPanel panel, DefaultMutableTreeNode node)
	{
		for (TreeNode n = node; n instanceof DefaultMutableTreeNode; n = n.getParent())
		{
			Object uo = ((DefaultMutableTreeNode)n).getUserObject();
			if (uo instanceof ConditionalBlockRef && ((ConditionalBlockRef)uo).isDisabled())
				return true;
		}
		return false;
	}
}
