/*
 * Implementers answer whether the user behind the key may run the named command.
 */
package hec.server;

import hec.lang.UserIdKey;

/**
 * A server that checks each call against its access control list.
 */
public interface AclServer {
    boolean checkServerPermission(UserIdKey userIdKey, String cmd);
}
