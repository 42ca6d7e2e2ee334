/*
 * Read-only view of one conditional. setConditional labels it by its type code and copies its
 * children into a list model that a scrolling JList shows.
 */
package hec.rss.client;

import hec.model.Conditional;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.swing.AbstractJPanel;

/**
 * Shows one condition of a release allocation IF block: its kind (IF, ELSE IF, ELSE) and the
 * allocation sets it selects.
 */
class ConditionalPanel extends AbstractJPanel
{
	/**
	 * Indexed by the conditional type code: 0 is IF, 1 is ELSE IF, 2 is ELSE.
	 */
	private static final String[] KINDS = { "IF", "ELSE IF", "ELSE" };

	private JOperationsPanel _parent;
	private Conditional _conditional;
	private JLabel _kindLabel = new JLabel();
	private DefaultListModel<Object> _children = new DefaultListModel<Object>();

	ConditionalPanel()
	{
		super(new BorderLayout());
		add(_kindLabel, BorderLayout.NORTH);
		add(new JScrollPane(new JList<Object>(_children)), BorderLayout.CENTER);
	}

	void setParent(JOperationsPanel parent)
	{
		_parent = parent;
	}

	void setConditional(Conditional conditional)
	{
		_conditional = conditional;
		// Cleared before the null check, so a null conditional leaves an empty list rather than
		// the previous conditional's children.
		_children.clear();
		if (conditional == null)
		{
			_kindLabel.setText("");
			return;
		}
		int type = conditional.getConditionalType();
		// A type outside 0..2, for example -1 or 3, falls back to the generic label "Condition"
		// instead of throwing ArrayIndexOutOfBoundsException.
		_kindLabel.setText(type >= 0 && type < KINDS.length ? KINDS[type] : "Condition");
		List children = conditional.getConditionalChildren();
		// A null child list is treated as empty. The children are copied into the model one by
		// one, so later changes to the conditional's list show only after setConditional is called
		// again.
		for (int i = 0; children != null && i < children.size(); i++)
		{
			_children.addElement(children.get(i));
		}
	}

	/**
	 * The allocation sets of the condition are changed through the tree's actions; nothing is
	 * kept here.
	 */
	boolean savePanel()
	{
		return true;
	}
}
