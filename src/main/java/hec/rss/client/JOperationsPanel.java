/*
 * Edits a reservoir's operation sets: a combo picks the set, a tree shows its zones with their
 * rule references beneath them, and a tab edits its release allocation. fillPanel loads the sets
 * and shows the first. Switching sets through the combo saves the release allocation of the set
 * being left before showing the new one. The New Set, New Zone and New Rule buttons ask through
 * option dialogs, add to the model, redraw, and mark the parent frame modified.
 */
package hec.rss.client;

import hec.model.SeasonalPairedValues;
import hec.model.SeasonalRecord;
import hec.model.TSRecordProxy;
import hec.rss.model.ConditionalBlockRef;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpController;
import hec.rss.model.OpRuleRef;
import hec.rss.model.OpSet;
import hec.rss.model.ReleaseFuncOpRule;
import hec.rss.model.ReservoirElement;
import hec.rss.model.StorageZone;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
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
	/**
	 * Set being shown; savePanel and askZone work on it, and it is null when the reservoir has no
	 * sets.
	 */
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
		JButton newSet = new JButton("New Set...");
		newSet.addActionListener(e -> askOperationSet());
		top.add(newSet);
		JButton newZone = new JButton("New Zone...");
		newZone.addActionListener(e -> askZone());
		top.add(newZone);
		JButton newRule = new JButton("New Rule...");
		newRule.addActionListener(e -> askRule());
		top.add(newRule);
		add(top, BorderLayout.NORTH);
		// The root holds the set itself and is hidden, so the zones show as the top rows.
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
		// The listener is removed while the combo is refilled so adding items fires no save or
		// refresh; the first set is then shown directly.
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
			// _currentOpSet still holds the set being left here, so its release allocation is
			// saved before refreshOperationSet replaces it.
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
		// Tree layout: the set at the root, one node per zone, and below each zone one node per
		// rule reference, all in the model's order.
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
		// getRowCount grows as rows open, so this loop also expands the nested levels and leaves
		// every zone open.
		for (int i = 0; i < _zoneTree.getRowCount(); i++)
		{
			_zoneTree.expandRow(i);
		}
	}

	/**
	 * Asks the name of a new operation set of the reservoir and shows it.
	 */
	void askOperationSet()
	{
		// Nothing is asked without a reservoir. Cancel returns null and leaves everything as it
		// is.
		String name = _reservoir == null ? null : JOptionPane.showInputDialog(this, "Name:", "New Operation Set",
				JOptionPane.QUESTION_MESSAGE);
		if (name == null)
			return;
		// Blank names are refused, as are names already used by a set of the reservoir, compared
		// after trimming.
		if (name.trim().isEmpty() || _reservoir.getReservoirOp().getOperationSet(name.trim()) != null)
		{
			JOptionPane.showMessageDialog(this, "Give the set a name no other set of the reservoir has.",
					"New Operation Set", JOptionPane.WARNING_MESSAGE);
			return;
		}
		OpSet set = new OpSet();
		set.setName(name.trim());
		_reservoir.getReservoirOp().addOperationSet(set);
		// fillPanel shows the first set; selecting the new one then fires itemStateChanged, which
		// saves the old set and shows the new one. When the new set is the only one, it is already
		// shown.
		fillPanel(_reservoir);
		_opSetCombo.setSelectedItem(set);
		_parent.setModified(true);
	}

	/**
	 * Asks a new zone of the shown set, below its zones: its name and its top elevation, and
	 * whether it is the guide curve or the inactive zone.
	 */
	void askZone()
	{
		if (_currentOpSet == null)
		{
			JOptionPane.showMessageDialog(this, "Make an operation set first.", "New Zone", JOptionPane.WARNING_MESSAGE);
			return;
		}
		JTextField name = new JTextField();
		JTextField elevation = new JTextField();
		JCheckBox guideCurve = new JCheckBox("Guide curve");
		JCheckBox inactive = new JCheckBox("Inactive zone");
		Object[] fields = {"Name:", name, "Top elevation:", elevation, guideCurve, inactive};
		if (JOptionPane.showConfirmDialog(this, fields, "New Zone", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		double top;
		try
		{
			// A blank or non-numeric top becomes NaN, as does the text "NaN" itself, and both are
			// refused below.
			top = Double.parseDouble(elevation.getText().trim());
		}
		catch (NumberFormatException ex)
		{
			top = Double.NaN;
		}
		if (name.getText().trim().isEmpty() || Double.isNaN(top))
		{
			JOptionPane.showMessageDialog(this, "Give the zone a name and its top elevation as a number.", "New Zone",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		StorageZone zone = new StorageZone();
		zone.setName(name.getText().trim());
		SeasonalRecord record = new SeasonalRecord();
		// The zone's top is stored as a one-entry seasonal record pairing 0 with the typed
		// elevation.
		record.setArrays(new int[] {0}, new double[] {top});
		zone.setSeasonalRecord(record);
		_currentOpSet.addZone(zone);
		// The guide curve and inactive indexes are set after addZone, from the zone's own
		// getIndex; both boxes may be ticked for the same zone.
		if (guideCurve.isSelected())
			_currentOpSet.setGuideCurveZoneIndex(zone.getIndex());
		if (inactive.isSelected())
			_currentOpSet.setInactiveZoneIndex(zone.getIndex());
		refreshOperationSet(_currentOpSet);
		_parent.setModified(true);
	}

	/**
	 * Asks a new rule of the zone selected in the tree: a maximum release of the reservoir's
	 * releases as a function of its pool elevation, given as pairs of elevation and release.
	 */
	void askRule()
	{
		// The selection must be a zone node. A rule reference node or no selection is refused, as
		// is a reservoir with no controller.
		Object selected = _zoneTree.getLastSelectedPathComponent() == null ? null
				: ((DefaultMutableTreeNode)_zoneTree.getLastSelectedPathComponent()).getUserObject();
		OpController controller = _reservoir == null ? null : _reservoir.getReservoirOp().getController();
		if (!(selected instanceof StorageZone) || controller == null)
		{
			JOptionPane.showMessageDialog(this, "Select the zone of the rule first.", "New Rule", JOptionPane.WARNING_MESSAGE);
			return;
		}
		JTextField name = new JTextField();
		JTextArea pairs = new JTextArea(5, 20);
		Object[] fields = {"Name:", name, "Pool elevation and maximum release, a pair a line:", new JScrollPane(pairs)};
		if (JOptionPane.showConfirmDialog(this, fields, "New Rule", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		SeasonalPairedValues limits = new SeasonalPairedValues();
		try
		{
			// Each line is split on spaces or commas, e.g. "1200, 5000" gives elevation 1200 and
			// release 5000. A line with one value or with a non-number throws and sets limits to
			// null, and blank text does the same.
			for (String line : pairs.getText().trim().split("\\n"))
			{
				String[] xy = line.trim().split("[\\s,]+");
				limits.addPair(Double.parseDouble(xy[0]), new double[] {Double.parseDouble(xy[1])});
			}
		}
		catch (RuntimeException ex)
		{
			limits = null;
		}
		// Fewer than two pairs are refused as well.
		if (name.getText().trim().isEmpty() || limits == null || limits.size() < 2)
		{
			JOptionPane.showMessageDialog(this, "Give the rule a name and two or more pairs of numbers.", "New Rule",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		ReleaseFuncOpRule rule = (ReleaseFuncOpRule)controller.newRule(name.getText().trim(), "ReleaseFuncOpRule", 1);
		IndependentVariable elevation = new IndependentVariable();
		// The rule's variable is the storage function's proxy 10, which is added to the function
		// when it has none yet.
		TSRecordProxy pool = _reservoir.getStorageFunction().getTSRecordProxy(10);
		elevation.setModalVariableInfo(pool != null ? pool : _reservoir.getStorageFunction().addTSRecordProxy(10), _reservoir, null);
		rule.setIndependentVariable(elevation);
		rule.setFunctionRelease(limits);
		// The zone holds a reference made from the controller index and the rule index, named
		// after the rule, rather than the rule itself.
		OpRuleRef ref = new OpRuleRef(_reservoir.getReservoirOp(), controller.getIndex(), rule.getIndex());
		ref.setName(rule.getName());
		((StorageZone)selected).addRuleRef(ref);
		refreshOperationSet(_currentOpSet);
		_parent.setModified(true);
	}

	public boolean savePanel()
	{
		// With no set shown there is nothing to save, so it succeeds; otherwise the release
		// allocation panel decides the result.
		return _currentOpSet == null || _releasePanel.savePanel();
	}

	/**
	 * A rule or condition is disabled when it sits inside a disabled conditional block.
	 */
	static boolean isOpRuleDisabled(JOperationsPanel panel, DefaultMutableTreeNode node)
	{
		// Walks from the node up through its parents, so a node is disabled when any enclosing
		// node holds a disabled ConditionalBlockRef, e.g. a rule two levels under such a block.
		for (TreeNode n = node; n instanceof DefaultMutableTreeNode; n = n.getParent())
		{
			Object uo = ((DefaultMutableTreeNode)n).getUserObject();
			if (uo instanceof ConditionalBlockRef && ((ConditionalBlockRef)uo).isDisabled())
				return true;
		}
		return false;
	}
}
