/*
 * A data set that can report its vertical datum information and may throw VerticalDatumException.
 */
package hec.data;

/**
 * A data set that carries the vertical datum information of its elevations.
 */
public interface IVerticalDatum {

  String getVerticalDatumInfo() throws VerticalDatumException;
}
