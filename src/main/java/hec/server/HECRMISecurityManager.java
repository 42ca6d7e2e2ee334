/*
 * Both permission checks return without throwing for every permission and context, so installing
 * this manager denies nothing.
 */
package hec.server;

import java.security.Permission;

/**
 * The security manager of the servers: lets the server's own code and the classes it loads
 * through RMI do what they need, without a policy file.
 */
public class HECRMISecurityManager extends SecurityManager {
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
