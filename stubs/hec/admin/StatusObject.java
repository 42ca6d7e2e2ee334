// Stand-in for hec.admin.StatusObject of the outside HEC server-administration library (not served by any registry).
package hec.admin;

/**
 * A server's status, sent to its monitors, in the form the newer servers return: the kind of
 * status asked for, when the server started and who runs it.
 */
public class StatusObject extends hec.io.StatusObject
{
	private static final long serialVersionUID = 1L;
	private int _statusType;
	private String _startTime;
	private String _owner;

	public void setStatusType(int statusType)
	{
		_statusType = statusType;
	}

	public void setStartTime(String startTime)
	{
		_startTime = startTime;
	}

	public void setOwner(String owner)
	{
		_owner = owner;
	}
}
