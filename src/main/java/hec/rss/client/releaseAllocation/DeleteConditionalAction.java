/*
 * Swing action that removes one fixed conditional from its conditional block each time it fires,
 * then flags the block as modified so the block records the deletion as a change.
 */
package hec.rss.client.releaseAllocation;

import hec.model.Conditional;
import hec.model.ConditionalBlock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteConditionalAction extends AbstractAction
{
	private final Conditional mConditional;
	private final ConditionalBlock mConditionalBlock;
	public DeleteConditionalAction(String text, ConditionalBlock condBlock, Conditional cond)
	{
		super(text);
		mConditional = cond;
		mConditionalBlock = condBlock;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		mConditionalBlock.remove(mConditional);
		mConditionalBlock.setModified(true);
	}
}
