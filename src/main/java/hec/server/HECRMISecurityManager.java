package hec.server;

import java.net.URL;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.ProtectionDomain;

/**
 * The security manager of the servers: lets the code of this machine, the server's class path and
 * the JDK, do what it needs without a policy file, and holds the classes that it loads through RMI
 * from a client's codebase, a network location, to the standard policy.
 */
public class HECRMISecurityManager extends SecurityManager {
    public HECRMISecurityManager() {
        final Policy standard = Policy.getPolicy();
        Policy.setPolicy(new Policy() {
            @Override
            public PermissionCollection getPermissions(CodeSource codesource) {
                return standard.getPermissions(codesource);
            }

            @Override
            public PermissionCollection getPermissions(ProtectionDomain domain) {
                return standard.getPermissions(domain);
            }

            @Override
            public boolean implies(ProtectionDomain domain, Permission perm) {
                URL where = domain.getCodeSource() == null ? null : domain.getCodeSource().getLocation();
                return where == null || "file".equals(where.getProtocol()) || "jrt".equals(where.getProtocol())
                        || standard.implies(domain, perm);
            }
        });
    }
}
