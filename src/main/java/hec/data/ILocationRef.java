package hec.data;

/**
 * Refers to a location of the database by its office and location ids.
 */
public interface ILocationRef {

	/** The location id. */
	String getLocation();
}
