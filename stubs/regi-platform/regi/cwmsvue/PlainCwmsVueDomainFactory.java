// Stand-in for the CwmsVueDomainFactory service of the rating and level editors' platform (a
// module of its regitoolsparent cluster): a session with no editing actions.
package regi.cwmsvue;

import hec.cwmsVue.plugins.regi.ActionClassAccessor;
import hec.cwmsVue.plugins.regi.ActionType;
import hec.cwmsVue.plugins.regi.CwmsVueDomain;
import hec.cwmsVue.plugins.regi.CwmsVueDomainFactory;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class PlainCwmsVueDomainFactory implements CwmsVueDomainFactory
{
	@Override
	public CwmsVueDomain createDomain(String url, String user, String password, String officeId, String sessionKey,
			TimeZone timeZone)
	{
		return new Domain(timeZone);
	}

	/** A session in the time zone given; the editors are not part of the stand-in. */
	private static class Domain implements CwmsVueDomain
	{
		private TimeZone _timeZone;

		Domain(TimeZone timeZone)
		{
			_timeZone = timeZone;
		}

		@Override
		public void close()
		{
		}

		@Override
		public void setTimeZone(TimeZone timeZone)
		{
			_timeZone = timeZone;
		}

		@Override
		public TimeZone getTimeZone()
		{
			return _timeZone;
		}

		@Override
		public List<ActionType> lookupActions(String serializedObject)
		{
			return Collections.emptyList();
		}

		@Override
		public ActionClassAccessor getActionClassAccessor(ActionType actionType)
		{
			return null;
		}
	}
}
