// Stand-in for hec.properties.HecDssMapVueServerProperties of the outside HEC library (not served by any registry).
package hec.properties;

/**
 * The settings of the map server (the addresses of the servers it registers with).
 */
public class HecDssMapVueServerProperties extends HECProperties
{
	public HecDssMapVueServerProperties()
	{
		super("HecDssMapVueServer.properties");
	}
}
