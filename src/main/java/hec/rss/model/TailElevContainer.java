/*
 * Lets a caller check hasTailElev before asking for the TailwaterElevation.
 */
package hec.rss.model;

/**
 * An object that may hold a tailwater elevation.
 */
public interface TailElevContainer {

	boolean hasTailElev();

	TailwaterElevation getTailwaterElevation();
}
