/*
 * A session with the rating and level editors: it sets the time zone, looks up the actions for an
 * object, and hands out their accessors.
 */
package hec.cwmsVue.plugins.regi;

import java.util.List;
import java.util.TimeZone;

/**
 * The rating and level editors as the viewer sees them: a session on the database, made by a
 * CwmsVueDomainFactory inside the editors' platform.
 */
public interface CwmsVueDomain
{
	/** Ends the session and closes the editors. */
	void close();

	/**
	 * Sets the time zone that the session uses for its times.
	 */
	void setTimeZone(TimeZone timeZone);

	TimeZone getTimeZone();

	/** The actions the editors offer for the object, given in its serialized (XML) form. */
	List<ActionType> lookupActions(String serializedObject);

	/** The action of the type for the object last passed to lookupActions. */
	ActionClassAccessor getActionClassAccessor(ActionType actionType);
}
