/*
 * Carries the same action list as ActionListWrapper, plus the data provider that made it, so
 * whoever holds the lookup can reach that provider.
 */
package hec.rss.client;

import java.util.List;

import javax.swing.Action;

/**
 * The menu entries of a top-level allocation set node, bound to the data provider that made it.
 */
class ActionListLookupProvider extends ActionListWrapper
{
	final ReleaseAllocationOperationsDataProvider provider;

	ActionListLookupProvider(ReleaseAllocationOperationsDataProvider provider, List<Action> actions)
	{
		super(actions);
		this.provider = provider;
	}
}
