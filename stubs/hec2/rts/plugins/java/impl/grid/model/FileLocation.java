// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.plugins.java.impl.grid.model.FileLocation.
package hec2.rts.plugins.java.impl.grid.model;

/**
 * Where a file lies: on this machine or on the server.
 */
public enum FileLocation {
    Local, Remote
}
