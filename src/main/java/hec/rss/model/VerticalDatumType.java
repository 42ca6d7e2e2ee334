/*
 * Lists native datum kinds, whose toString returns display text, such as Local for LOCAL.
 */
package hec.rss.model;

public enum VerticalDatumType {
	NGVD29("NGVD29"), NAVD88("NAVD88"), LOCAL("Local"), UNSPECIFIED("Unspecified"),
	OTHER("Other");

	String name;
	VerticalDatumType(String name) {
		this.name = name;
	}
	public String toString() {
		return this.name;
	}
}
