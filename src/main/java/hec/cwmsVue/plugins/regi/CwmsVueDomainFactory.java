/*
 * Service that opens an editor session from connection details, an office, a session key and a
 * time zone.
 */
package hec.cwmsVue.plugins.regi;

import java.util.TimeZone;

/**
 * Made available by the editors' platform as a service; opens a CwmsVueDomain on the database.
 */
public interface CwmsVueDomainFactory
{
	CwmsVueDomain createDomain(String url, String user, String password, String officeId, String sessionKey,
			TimeZone timeZone);
}
