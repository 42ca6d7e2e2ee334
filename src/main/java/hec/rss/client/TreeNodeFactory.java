/*
 * Hands out one shared factory instance, which keeps no state. Its createTreeNode wraps an object
 * in the tree node type that matches the object's class.
 */
package hec.rss.client;

import hec.model.Conditional;
import hec.model.ConditionalBlock;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Makes the tree node of an object under a condition: a condition or IF block gets its own
 * node kind, anything else (an allocation set, a rule) a plain node.
 */
public class TreeNodeFactory
{
	private static final TreeNodeFactory DEFAULT = new TreeNodeFactory();

	public static TreeNodeFactory getDefault()
	{
		return DEFAULT;
	}

	public MutableTreeNode createTreeNode(JTree tree, Object child)
	{
		// The order of the checks decides the kind for an object that is both a ConditionalBlock
		// and a Conditional: it gets a block node.
		if (child instanceof ConditionalBlock)
			return new ConditionalBlockTreeNode(tree, (ConditionalBlock)child);
		if (child instanceof Conditional)
			return new ConditionalTreeNode(tree, (Conditional)child);
		return new DefaultMutableTreeNode(child);
	}
}
