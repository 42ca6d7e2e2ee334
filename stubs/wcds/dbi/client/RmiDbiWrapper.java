// Stand-in for wcds.dbi.client.RmiDbiWrapper of the outside water-control data system (not served by any registry).
package wcds.dbi.client;

import java.io.Serializable;

/**
 * A client's serializable handle to the remote database interface.
 */
public class RmiDbiWrapper implements Serializable
{
}
