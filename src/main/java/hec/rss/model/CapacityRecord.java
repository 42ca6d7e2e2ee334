/*
 * One mutable row of elevation, storage and area; clone copies the fields, and since all of them
 * are primitives the copy is complete.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * One row of a reservoir's capacity table: elevation, storage and area.
 */
public class CapacityRecord implements Serializable, Cloneable {

	public double elev;
	public double stor;
	public double area;

	public CapacityRecord() {
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen because the class implements Cloneable; the null only satisfies the
			// checked exception.
			return null;
		}
	}
}
