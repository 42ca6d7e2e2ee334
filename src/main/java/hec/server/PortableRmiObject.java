/*
 * A server object that binds itself at a registry URL and takes its host's file manager.
 */
package hec.server;

/**
 * A server object that binds itself into an RMI registry and is given the file manager of its
 * host.
 */
public interface PortableRmiObject {
    void rebindServer(String url);

    void setFileManager(RemoteWrapper fileManager);
}
