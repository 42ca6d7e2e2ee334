// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.model.CaviVersion.
package hec2.model;

/**
 * The version of the host that wrote a watershed.
 */
public class CaviVersion {

    private final String _version;

    public CaviVersion(String version) {
        _version = version;
    }

    @Override
    public String toString() {
        return _version;
    }
}
