/*
 * Declares a writer for polygon vector output: DBF attribute columns are added or removed,
 * polygons are appended with String-keyed attribute maps, a header and coordinate conversion are
 * set, and saveFiles writes the result, reporting failure as IOException.
 */
package hec.metvue.util.interfaces.shp;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;

import java.io.IOException;
import java.util.Map;

import org.geotools.data.shapefile.dbf.DbaseFileException;

public interface IVectorDataWriter {
    void addColumnToDbf(DbfColumn field, int count) throws DbaseFileException;
    void removeColumnFromDbf(String columnName);
    void setCoordinateReferenceSystem(ICoordinateConversion converter);
    void addPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon, Map<String, Object> map);

    void replaceLastPolygon(GeoreferencedPolygon<? extends ILatLonPoint> polygon);
    IVectorDataHeader getHeader();
    void writeHeader(String s, IVectorDataHeader h);
    void setHeader(IVectorDataHeader h);
    void saveFiles() throws IOException;
}
