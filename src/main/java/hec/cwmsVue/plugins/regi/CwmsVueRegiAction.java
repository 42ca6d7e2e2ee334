/*
 * Wraps one action type of a domain session. Every call looks up that type's accessor again, so it
 * always acts on the object most recently passed to lookupActions. The result of performAction is
 * forwarded to the listener.
 */
package hec.cwmsVue.plugins.regi;

/**
 * An action of the editors on the object last looked up, passing its result to the listener.
 */
public class CwmsVueRegiAction
{
	private final CwmsVueDomain _domain;
	private final ActionType _actionType;
	private final ICwmsVueRegiActionListener _listener;

	public CwmsVueRegiAction(CwmsVueDomain domain, ActionType actionType, ICwmsVueRegiActionListener listener)
	{
		_domain = domain;
		_actionType = actionType;
		_listener = listener;
	}

	/**
	 * Throws RegiToolsException when the domain has no accessor for this type. This is why
	 * getName, isActionEnabled and performAction throw rather than return a default.
	 */
	private ActionClassAccessor accessor()
	{
		ActionClassAccessor accessor = _domain.getActionClassAccessor(_actionType);
		if (accessor == null)
		{
			throw new RegiToolsException("No action " + _actionType + " available");
		}
		return accessor;
	}

	public String getName()
	{
		return accessor().getName();
	}

	public boolean isActionAvailable()
	{
		// The null check runs first, so this returns false instead of throwing when the action
		// type is not offered.
		return _domain.getActionClassAccessor(_actionType) != null && accessor().isActionAvailable();
	}

	public boolean isActionEnabled()
	{
		return accessor().isActionEnabled();
	}

	public void performAction()
	{
		// The method reference adapts the listener to ActionCallback, so it receives the same type
		// and the same old and new objects.
		accessor().performAction(_listener::actionPerformed);
	}
}
