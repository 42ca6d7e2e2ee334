package hec.metvue.util.conversion;

/**
 * Geographic's String constructor accepts either the constant name or the friendly name returned
 * by toString.
 */
public enum ICoordinateConversion$PROJECTION {

        Geographic("Longitude/Latitude"),
        Stereographic("Stereographic"),
        Lfm("Limited Fine Mesh (LFM)"),
        Utm("Universal Transverse Mercator (UTM)"),
        AlbersEqualArea("Albers Equal Area"),
        StandardHydrologicGrid("Standard Hydrologic Grid (SHG)"),
        WebMercator("Web Mercator"),
        Custom("Well Known Text (WKT)");
        private final String _friendlyName;

        private ICoordinateConversion$PROJECTION(String friendlyName) {
            // Options strings are split on commas, so a friendly name containing a comma could
            // never be matched. The check runs when the enum class loads.
            if (friendlyName.contains(",")) {
                throw new IllegalArgumentException("ICoordinateConversion.PROJECTION enums cannot contain a comma.");
            }
            _friendlyName = friendlyName;
        }

        @Override
        public String toString() {
            return _friendlyName;
        }
    }
