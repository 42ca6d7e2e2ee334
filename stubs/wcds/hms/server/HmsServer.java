// Stand-in for wcds.hms.server.HmsServer of the outside water-control data system (not served by any registry).
package wcds.hms.server;

import java.rmi.Remote;

/**
 * The remote server of the hydrologic model.
 */
public interface HmsServer extends Remote
{
}
