// Stand-in for hec.security.AclFile of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * An access control list: which users may call which commands of a server.
 */
public class AclFile implements Serializable
{
}
