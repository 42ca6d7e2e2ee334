package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Extension of Point2D.Double that holds a longitude/latitude pair.
 */
public class LatLonPoint extends Point2D.Double implements ILatLonPoint, Comparable<ILatLonPoint>
{
	/**
	 * hashCode is the identity hash, so it does not follow the coordinates. The flag only defers
	 * computing it to first use.
	 */
	private boolean _needsUpatedHashCode = false;
	private int _myHashCode = 0;
	
	public LatLonPoint()
	{
		// Coordinates start as NaN. A NaN never compares equal in isPointEqual, not even to
		// itself.
		super(java.lang.Double.NaN, java.lang.Double.NaN);
		_needsUpatedHashCode = true;
	}

	public LatLonPoint(ILatLonPoint cloneMe)
	{
		// Point2D x holds longitude and y holds latitude throughout.
		super(cloneMe.getLon(), cloneMe.getLat());
		_needsUpatedHashCode = true;
	}
	
	public LatLonPoint(double lon, double lat)
	{
		super(lon,lat);
		_needsUpatedHashCode = true;
	}
	
	@Override
	public void setLonLat(double lon, double lat)
	{
		setLocation(lon,lat);
		_needsUpatedHashCode = true;
	}

	@Override
	public void setLonLat(ILatLonPoint latLon)
	{
		setLocation(latLon.getLon(),latLon.getLat());
		_needsUpatedHashCode = true;
	}
	
	@Override
	public void setLon(double val)
	{
		setLocation(val,getLat());
		_needsUpatedHashCode = true;
	}  
	
	@Override
	public void setLat(double val)
	{
		setLocation(getLon(),val);
		_needsUpatedHashCode = true;
	}
	
	@Override
	public double getLon()
	{
		return getX();
	}
	
	@Override
	public double getLat()
	{
		return getY();
	}
	
	@Override
	public String toStringTagAndHash()
	{
		return "\tTag: (null)\tHashcode: "+hashCode();
	}
	
	@Override
	public IXYPoint getXY(ICoordinateConversion conv)
	{
		return getXY(conv,(IXYPoint)null);
	}
	
	@Override
	public IXYPoint getXY(final ICoordinateConversion converter, final IXYPoint returned)
	{
		IXYPoint toReturn;
		// A point passed in is filled and returned, which avoids an allocation.
		if (returned == null) 
		{
			toReturn = new XYPoint();
		} 
		else 
		{
			toReturn = returned;
		}
		// Without a converter, lon and lat are copied unchanged as x and y.
		if (converter == null)
		{
			toReturn.setXY(getLon(),getLat());
			return toReturn;
		} 
		return converter.LLToXY(getLon(),getLat(),toReturn);
	}
	
	@Override
	public Point2D getXY(ICoordinateConversion conv, int prec)
	{
		return getXY(conv, (Point2D)null, prec);
	}
	
	@Override
	public Point2D getXY(ICoordinateConversion conv, Point2D returned, int prec)
	{
		// conv is called directly, so it must be non-null here.
		return conv.LLToXY(getLon(), getLat(), returned, prec);
	}
    
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Lon: ");
		sb.append(IXYPoint.GlobalDoubleFormatter.format(getLon()));
		sb.append("\tLat: ");
		sb.append(IXYPoint.GlobalDoubleFormatter.format(getLat()));
		return sb.toString();
	}
	
	@Override
	public boolean isPointEqual(Object test)
	{
		// Exact comparison. Null or a non-LatLonPoint yields false through the caught exception.
		boolean yesItIs = false;
		try
		{
			LatLonPoint ll = (LatLonPoint) test;
			yesItIs = (getLon() == ll.getLon() && getLat() == ll.getLat());
		}
		catch (Exception e)
		{
		}
		return yesItIs;
	}
	
	@Override
	public boolean isPointEqual(Object test, double ulp)
	{
		boolean yesItIs = isPointEqual(test);
		if (yesItIs == false) 
		{
			try
			{
				LatLonPoint ll = (LatLonPoint) test;
				// ulp is an absolute tolerance per coordinate; ulp 0.001 accepts 10.0 against
				// 10.0009.
				yesItIs =  (Math.abs(getLon() - ll.getLon()) <= ulp) && (Math.abs(getLat() - ll.getLat()) <= ulp);
			}
			catch (Exception e)
			{
			}
		}
		return yesItIs;
	}
	
	@Override
	public boolean isPointEqual(Object test, int precision)
	{
		boolean result = isPointEqual(test);
		if (result == false)
		{
			try
			{
				// The tolerance is 10^-precision times the larger magnitude, applied to the signed
				// difference of the coordinates. 100.0 against 100.05 passes at precision 3
				// (limit 0.10005) and fails at precision 4 (limit 0.0100005).
				ILatLonPoint gll = (ILatLonPoint) test;
				double  one = 1.0D;
				for (int i = 0; i < precision; i++)
				{
					one = one / 10;
				}
					
				double al0 = Math.abs(getLon());
				double al1 = Math.abs(gll.getLon());
				double testben = Math.abs(getLon() - gll.getLon());
				double testtarget = al0 < al1 ? al1 : al0;
				if (testben > (one*testtarget)) 
				{
					return false;
				}

				al0 = Math.abs(getLat());
				al1 = Math.abs(gll.getLat());
				testben = Math.abs(getLat() - gll.getLat());
				testtarget = al0 < al1 ? al1 : al0;
				result = (testben > (one*testtarget)) ? false : true;

			} 
			catch (Exception e) 
			{
				// Input that is not an ILatLonPoint falls back to Point2D equality.
				result = super.equals(test);
			}
		}
		return result;
	}
	
	@Override
	public boolean equals(Object test)
	{
		// Identity equality, consistent with the identity hash. Use isPointEqual to compare
		// coordinates.
		return test == this;
	}
	
	@Override
	public int hashCode()
	{
		updateHashCode();
		return _myHashCode;
	}
	
	private void updateHashCode()
	{
		if (_needsUpatedHashCode)
		{
			_needsUpatedHashCode = false;
			_myHashCode = System.identityHashCode(this);
		}
	}
	
	@Override
	public int compareTo(ILatLonPoint o)
	{
		// Orders by identity hash, not by position.
		int ben = hashCode() - o.hashCode();
		if (ben < 0)
		{
			return -1;
		}
		if (ben > 0)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Convert list of list of Point2Ds to list of list of LatLonPoints
	 * @param p2ds list of list of Point2D objects
	 * @return list of list of ILatLonPoints
	 */
	public static List<List<ILatLonPoint>> convertP2DListListToLLPntListList(List<List<Point2D>> p2ds)
	{
		return convertP2DListListToLLPntListList(p2ds, null);
	}

	/**
	 * Convert list of list of Point2Ds to a given list of list of ILatLonPoints
	 * @param p2ds list of list of Point2D objects
	 * @param llPnts optional list of list of ILatLonPoints
	 * @return list of list of ILatLonPoints
	 */
	public static List<List<ILatLonPoint>> convertP2DListListToLLPntListList(List<List<Point2D>> p2ds, List<List<ILatLonPoint>> llPnts)
	{
		// A supplied list is reused: it is trimmed to p2ds size, extended with new inner lists,
		// and every inner list is then filled in place.
		if (llPnts == null)
		{
			llPnts = new ArrayList<List<ILatLonPoint>>(p2ds.size());
		}
		else
		{
			while (llPnts.size() > p2ds.size())
			{
				llPnts.remove(llPnts.size() - 1);
			}
		}
		
		for (int idx = llPnts.size(); idx < p2ds.size(); ++idx)
		{
			llPnts.add(new ArrayList<ILatLonPoint>(p2ds.get(idx).size()));
		}

		for (int idx = 0; idx < p2ds.size(); ++idx)
		{
			convertP2DListToLLPntList(p2ds.get(idx),llPnts.get(idx));
		}
		
		return llPnts;
	}
	
	/**
	 * Convert list of Point2Ds to a list of LatLonPoints
	 * @param p2ds the list Point2D objects
	 * @return the list of ILatLonPoints
	 */
	public static List<ILatLonPoint> convertP2DListToLLPntList(List<Point2D> p2ds)
	{
		return convertP2DListToLLPntList(p2ds, null);
	}
	
	/**
	 * Convert list of Point2Ds to a given list of LatLonPoints
	 * @param p2ds the list Point2D objects
	 * @param llPnts optional the list of ILatLonPoints
	 * @return the list of ILatLonPoints
	 */
	public static List<ILatLonPoint> convertP2DListToLLPntList(List<Point2D> p2ds, List<ILatLonPoint> llPnts)
	{
		// A supplied list is trimmed or padded to p2ds size. Its existing point objects are
		// overwritten, not replaced.
		if (llPnts == null)
		{
			llPnts = new ArrayList<ILatLonPoint>(p2ds.size());
		}
		else
		{
			while (llPnts.size() > p2ds.size())
			{
				llPnts.remove(llPnts.size() - 1);
			}
		}
		
		for (int idx = llPnts.size(); idx < p2ds.size(); ++idx)
		{
			llPnts.add(new LatLonPoint());
		}
		
		for (int idx = 0; idx < p2ds.size(); ++idx)
		{
			// Point2D x becomes longitude and y becomes latitude.
			llPnts.get(idx).setLonLat(p2ds.get(idx).getX(), p2ds.get(idx).getY());
		}
		return llPnts;
	}
}
