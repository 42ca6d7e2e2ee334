// Stands in for GeoTools' org.geotools.data.shapefile.dbf.DbaseFileException: a fault in a dBase (.dbf) file.
package org.geotools.data.shapefile.dbf;

import java.io.IOException;

/**
 * Thrown when a dBase file cannot be read or written.
 */
public class DbaseFileException extends IOException {

    public DbaseFileException(String message) {
        super(message);
    }

    public DbaseFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
