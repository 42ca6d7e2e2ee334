/*
 * Plain holder pairing a location and parameter with an index; all fields are public and mutable.
 */
package hec.gfx2d;

/**
 * Which style index a parameter at a location was given.
 */
public class LocationIndex
{
	public String location;
	public String parameter;
	public int index;

	public LocationIndex(String location,String parameter,int index)
	{
		this.location = location;
		this.parameter = parameter;
		this.index = index;
	}
}
