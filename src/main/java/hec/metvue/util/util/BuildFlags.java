/*
 * Reports whether the program runs as a debug build, from a system property read on every call.
 */
package hec.metvue.util.util;

/**
 * Flags of the build the program runs from.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    /**
     * @return true when the system property metvue.debug is "true"
     */
    public static boolean DEBUGBUILD() {
        // Boolean.getBoolean accepts "true" in any case; a missing property or any other value
        // gives false.
        return Boolean.getBoolean("metvue.debug");
    }
}
