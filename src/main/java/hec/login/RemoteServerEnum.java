/*
 * Names the remote servers of a suite, each with the name it is bound under in the RMI registry
 * and a label for display. The remote name is the key other code uses to find a server among those
 * bound on a host and port.
 */
package hec.login;

/**
 * The servers of a server suite, by the name each is bound under in the RMI registry.
 */
public enum RemoteServerEnum
{
    LOGIN_SERVER("LoginServer", "Login Manager"),
    FILE_MANAGER("FileManager", "File Manager"),
    DSS_FILE_MANAGER("DssFileManager", "DSS File Manager"),
    DBI_HANDLER("DbiHandler", "DBI Handler"),
    RMI_SCHEDULER("RmiScheduler", "Scheduler");

    private final String _remoteName;
    private final String _displayName;

    RemoteServerEnum(String remoteName, String displayName)
    {
        _remoteName = remoteName;
        _displayName = displayName;
    }

    public static RemoteServerEnum getLoginManager()
    {
        return LOGIN_SERVER;
    }

    public String getRemoteName()
    {
        return _remoteName;
    }

    public String getDisplayName()
    {
        return _displayName;
    }
}
