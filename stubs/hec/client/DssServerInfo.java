// Stand-in for hec.client.DssServerInfo of the outside desktop framework: the server entry kind
// of the DSS file manager's login setup.
package hec.client;

import hec.login.data.ServerInfo;

public class DssServerInfo extends ServerInfo
{
}
