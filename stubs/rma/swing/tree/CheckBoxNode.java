// Stand-in for rma.swing.tree.CheckBoxNode (outside widget library): marks a tree node that is drawn with a check box.
package rma.swing.tree;

public interface CheckBoxNode
{
}
