/*
 * Holds a user session's id and its last login time, both fixed at construction; it is
 * serializable because UUID and ZonedDateTime both are.
 */
package hec.data.session;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.UUID;

/**
 * The session of a signed-in user: its id and the time of the last login.
 */
public class SessionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final UUID _uuid;
	private final ZonedDateTime _lastLoginTime;

	public SessionInfo(UUID uuid, ZonedDateTime lastLoginTime)
	{
		_uuid = uuid;
		_lastLoginTime = lastLoginTime;
	}

	public UUID getUuid()
	{
		return _uuid;
	}

	public ZonedDateTime getLastLoginTime()
	{
		return _lastLoginTime;
	}
}
