// Stand-in for hec.client.RemoteServerInfo of the outside desktop framework: a login server
// entry given by its RMI URL (rmi://host:port/name).
package hec.client;

import hec.login.data.ServerInfo;

public class RemoteServerInfo extends ServerInfo
{
	private final String _url;

	public RemoteServerInfo(String url)
	{
		_url = url;
		setExtraColumn1(url);
	}

	public String getUrl()
	{
		return _url;
	}

	public String getHost()
	{
		String s = _url.replaceFirst("^rmi:", "").replaceFirst("^//", "");
		int end = s.indexOf(':');
		if (end < 0)
			end = s.indexOf('/');
		return end < 0 ? s : s.substring(0, end);
	}

	public String getPort()
	{
		String s = _url.replaceFirst("^rmi:", "").replaceFirst("^//", "");
		int colon = s.indexOf(':');
		if (colon < 0)
			return "1099";
		int slash = s.indexOf('/', colon);
		return slash < 0 ? s.substring(colon + 1) : s.substring(colon + 1, slash);
	}

	public String toString()
	{
		return _url;
	}
}
