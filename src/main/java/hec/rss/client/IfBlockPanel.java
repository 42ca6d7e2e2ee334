/*
 * Read-only summary of a conditional block in a three-row grid of labels, refreshed by
 * setConditionalBlock.
 */
package hec.rss.client;

import hec.model.ConditionalBlock;

import java.awt.GridLayout;

import javax.swing.JLabel;

import rma.swing.AbstractJPanel;

/**
 * Shows a release allocation IF block: its name, description and number of conditions.
 */
class IfBlockPanel extends AbstractJPanel
{
	private JLabel _nameLabel = new JLabel();
	private JLabel _descriptionLabel = new JLabel();
	private JLabel _countLabel = new JLabel();
	private ConditionalBlock _block;

	IfBlockPanel()
	{
		// Zero rows with two columns lays out one label and value pair per row.
		super(new GridLayout(0, 2, 5, 5));
		add(new JLabel("IF Block:"));
		add(_nameLabel);
		add(new JLabel("Description:"));
		add(_descriptionLabel);
		add(new JLabel("Conditions:"));
		add(_countLabel);
	}

	void setConditionalBlock(ConditionalBlock block)
	{
		_block = block;
		// A null block blanks all three labels.
		_nameLabel.setText(block == null ? "" : block.getName());
		_descriptionLabel.setText(block == null ? "" : block.getDescription());
		// The count is the size of the block's conditional list at call time, so an IF with one
		// ELSE IF and an ELSE shows 3. getConditionals must not return null here.
		_countLabel.setText(block == null ? "" : String.valueOf(block.getConditionals().size()));
	}

	/**
	 * The block's name and conditions are changed through the tree's actions; nothing is kept
	 * here.
	 */
	boolean savePanel()
	{
		return true;
	}
}
