/*
 * An XYPoint that also stores an angle, given to the constructor in degrees.
 */
package hec.metvue.util.primitives;

public class EllipsePoint extends XYPoint
{
	private double _angle;
	
	public EllipsePoint(double x,double y,double angInDegs)
	{
		super(x,y);
		_angle = angInDegs;
	}
	
	public double getAngle()
	{
		return _angle;
	}
	
	public void setAngle(double angle)
	{
		_angle = angle;
	}
}
