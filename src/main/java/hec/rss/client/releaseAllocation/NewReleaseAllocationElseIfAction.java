/*
 * Adds a new Conditional to the block held by a conditional block reference, either at a fixed
 * position or at the end.
 */
package hec.rss.client.releaseAllocation;

import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.rss.model.ReleaseAllocationConditionalBlockRef;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewReleaseAllocationElseIfAction extends AbstractAction
{

	private final ReleaseAllocationConditionalBlockRef _conditionalBlocRef;
	/**
	 * The value -1 means append. Only the two-argument constructor changes it, and any index of 0
	 * or more inserts at that position.
	 */
	int _insertIndex = -1;
	public NewReleaseAllocationElseIfAction(ReleaseAllocationConditionalBlockRef conditionalBlockRef)
	{
		super("Append Else If");
		_conditionalBlocRef = conditionalBlockRef;
	}
	public NewReleaseAllocationElseIfAction(ReleaseAllocationConditionalBlockRef conditionalBlockRef, int index)
	{
		this(conditionalBlockRef);
		_insertIndex = index;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Conditional cond = new Conditional(1);
		// The block is looked up through the reference each time the action fires, so it acts on
		// whatever block the reference holds at that moment.
		ConditionalBlock block = _conditionalBlocRef.getConditionalBlock();
		if(_insertIndex>=0)
		{
			block.addConditional(_insertIndex,  cond);
		}
		else
		{
			block.addConditional(cond);
		}
		
	}
	
	
}
