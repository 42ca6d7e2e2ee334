/*
 * Extends a longitude/latitude point with the data a TIN vertex carries, and with several ways to
 * save it. Adjacency is a lazily created list of point indexes that ignores duplicates. Deleting a
 * point only changes its status: every status but Active counts as deleted. The XML and
 * length-prefixed text formats carry lon, lat, Z, status and tag. The buffer, object and stream
 * formats carry lon, lat, Z, status ordinal and gage type instead, so each read method must match
 * its own write.
 */
package hec.metvue.util.primitives;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.util.TriangulateException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * A point of a TIN: longitude, latitude, a Z value, a status, a gage type, a tag (its name) and
 * the indexes of the points it is joined to by triangle edges (its contigs).
 */
public class TINPoint extends LatLonPoint implements ITINPoint
{
	/**
	 * NaN until a value is set or read in.
	 */
	protected double _z = java.lang.Double.NaN;
	protected ITINPoint.POINTSTATUS _pointStatus = ITINPoint.POINTSTATUS.Active;
	/**
	 * Null until the first contigAdd, so every reader here checks for null. getContigs hands out
	 * this live list, or null.
	 */
	protected List<Integer> _contig = null;
	/**
	 * Used as the capacity only when the contig list is first created; changing it afterwards does
	 * not affect an existing list.
	 */
	private int _contigArrayInitialSize = 6;
	private short _pointType = 0;
	private Object _tag = null;
	/**
	 * Copied by clone but not by the copy constructor.
	 */
	private int _triangleSeedIndex = -1;
	/**
	 * A negative value means unset, so hashCode falls back to the inherited hash. Any value of 0
	 * or more given to setHashCode replaces it.
	 */
	private int _hashCode = -1;

	public TINPoint()
	{
		super();
	}

	public TINPoint(double lon, double lat, double z)
	{
		super(lon, lat);
		_z = z;
	}

	public TINPoint(double lon, double lat, double z, Object tag)
	{
		this(lon, lat, z);
		_tag = tag;
	}

	public TINPoint(ITINPoint other)
	{
		super(other);
		_z = other.getZ();
		_pointStatus = other.getPointStatus();
		_pointType = other.getPointType();
		_tag = other.getTag();
	}

	@Override
	public void setHashCode(int hashCode)
	{
		_hashCode = hashCode;
	}

	@Override
	public int hashCode()
	{
		return _hashCode >= 0 ? _hashCode : super.hashCode();
	}

	@Override
	public double getZ()
	{
		return _z;
	}

	@Override
	public void setZ(double val)
	{
		_z = val;
	}

	@Override
	public short getPointType()
	{
		return _pointType;
	}

	@Override
	public void setPointType(short pointType)
	{
		_pointType = pointType;
	}

	@Override
	public Object getTag()
	{
		return _tag;
	}

	@Override
	public Object getTag(boolean prepareGageAttribName, ICoordinateConversion converter)
	{
		// A missing tag is replaced by the point's text only when asked: x, y and Z through the
		// converter if one is given, otherwise the pretty lon/lat form. A tag that is set is
		// always returned unchanged.
		if (_tag == null && prepareGageAttribName)
		{
			return converter == null ? toString() : toString(converter);
		}
		return _tag;
	}

	@Override
	public void setTag(Object tag)
	{
		_tag = tag;
	}

	@Override
	public void setContigArrayInitialSize(int gcount)
	{
		_contigArrayInitialSize = gcount;
	}

	@Override
	public int contigCount()
	{
		return _contig == null ? 0 : _contig.size();
	}

	/**
	 * @param includeDeletedPoints ignored here: a point does not know its neighbours' status
	 * @return the live list of neighbour indexes, or null before any was added
	 */
	@Override
	public List<Integer> getContigs(boolean includeDeletedPoints)
	{
		return _contig;
	}

	@Override
	public void contigAdd(List<ITINPoint> gpList, int contigPntIndex) throws TriangulateException
	{
		// A negative index always fails. The upper bound is checked only when a list is given.
		if (contigPntIndex < 0 || (gpList != null && contigPntIndex >= gpList.size()))
		{
			throw new TriangulateException("Contiguous point index " + contigPntIndex + " is out of range.");
		}
		if (_contig == null)
		{
			_contig = new ArrayList<>(_contigArrayInitialSize);
		}
		// An index already present is not added again, so recording the same edge twice keeps one
		// entry.
		if (!_contig.contains(contigPntIndex))
		{
			_contig.add(contigPntIndex);
		}
	}

	@Override
	public boolean contigRemove(int contigPointIndex)
	{
		// Integer.valueOf selects List.remove(Object), which removes the neighbour with that index
		// rather than the entry at that position.
		return _contig != null && _contig.remove(Integer.valueOf(contigPointIndex));
	}

	@Override
	public void contigClear()
	{
		if (_contig != null)
		{
			_contig.clear();
		}
	}

	@Override
	public boolean isContiguous(int contigPntIndex)
	{
		return _contig != null && _contig.contains(contigPntIndex);
	}

	@Override
	public int getTriangleSeedIndex()
	{
		return _triangleSeedIndex;
	}

	@Override
	public void setTriangleSeedIndex(int val)
	{
		_triangleSeedIndex = val;
	}

	@Override
	public boolean isDeleted()
	{
		// Every status other than Active counts as deleted, OutOfBounds included.
		return _pointStatus != ITINPoint.POINTSTATUS.Active;
	}

	@Override
	public boolean isMeshMember()
	{
		// Only OutOfBounds takes a point out of the mesh, so a Missing point is deleted but still
		// a member.
		return _pointStatus != ITINPoint.POINTSTATUS.OutOfBounds;
	}

	@Override
	public boolean deletePoint()
	{
		return deletePoint(ITINPoint.POINTSTATUS.Missing);
	}

	@Override
	public boolean deletePoint(ITINPoint.POINTSTATUS pointStatus)
	{
		// Reports whether the status actually changed, so deleting twice with the same status
		// returns false the second time.
		boolean changed = _pointStatus != pointStatus;
		_pointStatus = pointStatus;
		return changed;
	}

	@Override
	public boolean unDeletePoint()
	{
		boolean changed = _pointStatus != ITINPoint.POINTSTATUS.Active;
		_pointStatus = ITINPoint.POINTSTATUS.Active;
		return changed;
	}

	@Override
	public void setPointStatus(ITINPoint.POINTSTATUS pointStatus)
	{
		_pointStatus = pointStatus;
	}

	@Override
	public ITINPoint.POINTSTATUS getPointStatus()
	{
		return _pointStatus;
	}

	@Override
	public TINPoint clone()
	{
		// The copy constructor takes the coordinates, Z, status, gage type and tag. The seed index
		// and a separate contig list are added here. The set hash code is not carried over, so the
		// copy uses the inherited hash.
		TINPoint copy = new TINPoint(this);
		copy._triangleSeedIndex = _triangleSeedIndex;
		copy._contig = _contig == null ? null : new ArrayList<>(_contig);
		return copy;
	}

	@Override
	public String toString(boolean prettyFormat)
	{
		if (!prettyFormat)
		{
			// Plain form: lon,lat,z,status,tag, with an empty tag field for null. parsePlain reads
			// this back. The gage type is not included.
			return getLon() + "," + getLat() + "," + _z + "," + _pointStatus + "," + (_tag == null ? "" : _tag);
		}
		return super.toString() + "\tZ: " + _z + "\tStatus: " + _pointStatus + (_tag == null ? "" : "\tTag: " + _tag);
	}

	@Override
	public String toString(ICoordinateConversion converter)
	{
		if (converter == null)
		{
			return toString(true);
		}
		return "X: " + getXY(converter).getX() + "\tY: " + getXY(converter).getY() + "\tZ: " + _z;
	}

	@Override
	public String toString()
	{
		return toString(true);
	}

	@Override
	public void buildElement(org.jdom.Element parentElement)
	{
		org.jdom.Element e = new org.jdom.Element(TINPOINT);
		e.setAttribute(LON, java.lang.Double.toString(getLon()));
		e.setAttribute(LAT, java.lang.Double.toString(getLat()));
		e.setAttribute(Z, java.lang.Double.toString(_z));
		e.setAttribute(STATUS, _pointStatus.name());
		if (_tag != null)
		{
			e.setAttribute(TAG, _tag.toString());
		}
		parentElement.addContent(e);
	}

	@Override
	public void readElement(org.jdom.Element parent)
	{
		// Accepts either the TINPOINT element itself or a parent that holds one as a child.
		org.jdom.Element e = TINPOINT.equals(parent.getName()) ? parent : parent.getChild(TINPOINT);
		setLonLat(java.lang.Double.parseDouble(e.getAttributeValue(LON)), java.lang.Double.parseDouble(e.getAttributeValue(LAT)));
		_z = java.lang.Double.parseDouble(e.getAttributeValue(Z));
		String status = e.getAttributeValue(STATUS);
		// A missing status attribute reads as Active. The tag comes back as a String, or null when
		// it is absent.
		_pointStatus = status == null ? ITINPoint.POINTSTATUS.Active : ITINPoint.POINTSTATUS.valueOf(status);
		_tag = e.getAttributeValue(TAG);
	}

	@Override
	public void writeToXmlStream(XMLStreamWriter stream, int versionArg)
	{
		try
		{
			stream.writeStartElement(TINPOINT);
			stream.writeAttribute(LON, java.lang.Double.toString(getLon()));
			stream.writeAttribute(LAT, java.lang.Double.toString(getLat()));
			stream.writeAttribute(Z, java.lang.Double.toString(_z));
			stream.writeAttribute(STATUS, _pointStatus.name());
			if (_tag != null)
			{
				stream.writeAttribute(TAG, _tag.toString());
			}
			stream.writeEndElement();
		}
		catch (XMLStreamException e)
		{
			// Stream errors are rethrown unchecked, wrapping the original exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void readFromXmlStream(XMLStreamReader stream)
	{
		setLonLat(java.lang.Double.parseDouble(stream.getAttributeValue(null, LON)), java.lang.Double.parseDouble(stream.getAttributeValue(null, LAT)));
		_z = java.lang.Double.parseDouble(stream.getAttributeValue(null, Z));
		String status = stream.getAttributeValue(null, STATUS);
		_pointStatus = status == null ? ITINPoint.POINTSTATUS.Active : ITINPoint.POINTSTATUS.valueOf(status);
		_tag = stream.getAttributeValue(null, TAG);
	}

	@Override
	public void writeToXmlBuffer(ByteBuffer buffy, int versionArg)
	{
		// Written as a byte count followed by UTF-8 text, so the reader knows how many bytes
		// belong to this point.
		byte[] text = toString(false).getBytes(StandardCharsets.UTF_8);
		buffy.putInt(text.length);
		buffy.put(text);
	}

	@Override
	public void readFromXmlBuffer(ByteBuffer buffy)
	{
		byte[] text = new byte[buffy.getInt()];
		buffy.get(text);
		parsePlain(new String(text, StandardCharsets.UTF_8));
	}

	@Override
	public void writeToXmlStream(OutputStream stream, int versionArg) throws IOException
	{
		byte[] text = toString(false).getBytes(StandardCharsets.UTF_8);
		DataOutputStream out = new DataOutputStream(stream);
		out.writeInt(text.length);
		out.write(text);
		out.flush();
	}

	@Override
	public void readFromXmlStream(InputStream stream) throws IOException
	{
		DataInputStream in = new DataInputStream(stream);
		byte[] text = new byte[in.readInt()];
		// readFully waits until all counted bytes arrive, where a plain read could return fewer.
		in.readFully(text);
		parsePlain(new String(text, StandardCharsets.UTF_8));
	}

	private void parsePlain(String text)
	{
		// The limit of 5 keeps any commas in the tag inside the fifth field. Text with fewer than
		// four fields fails on indexing.
		String[] parts = text.split(",", 5);
		setLonLat(java.lang.Double.parseDouble(parts[0]), java.lang.Double.parseDouble(parts[1]));
		_z = java.lang.Double.parseDouble(parts[2]);
		_pointStatus = ITINPoint.POINTSTATUS.valueOf(parts[3]);
		// An empty fifth field reads back as null, matching how toString(false) writes a null tag.
		// An empty-string tag therefore also returns as null.
		_tag = parts.length > 4 && !parts[4].isEmpty() ? parts[4] : null;
	}

	/**
	 * Writes longitude, latitude and Z as doubles, then the status and the gage type.
	 */
	@Override
	public void writeToBuffer(ByteBuffer outputStream)
	{
		outputStream.putDouble(getLon());
		outputStream.putDouble(getLat());
		outputStream.putDouble(_z);
		// The status is stored as its enum ordinal in one byte, giving 8+8+8+1+2 = 27 bytes per
		// point. Reordering POINTSTATUS changes what saved data means.
		outputStream.put((byte) _pointStatus.ordinal());
		outputStream.putShort(_pointType);
	}

	@Override
	public void readFromBuffer(ByteBuffer inputStream)
	{
		double lon = inputStream.getDouble();
		double lat = inputStream.getDouble();
		setLonLat(lon, lat);
		_z = inputStream.getDouble();
		// The stored byte is used as an index into values(), and the fields must be read in the
		// order the writer put them.
		_pointStatus = ITINPoint.POINTSTATUS.values()[inputStream.get()];
		_pointType = inputStream.getShort();
	}

	@Override
	public void writeToObjectOutput(ObjectOutput stream) throws IOException
	{
		stream.writeDouble(getLon());
		stream.writeDouble(getLat());
		stream.writeDouble(_z);
		stream.writeByte(_pointStatus.ordinal());
		stream.writeShort(_pointType);
	}

	@Override
	public void readFromObjectInput(ObjectInput stream) throws IOException
	{
		double lon = stream.readDouble();
		double lat = stream.readDouble();
		setLonLat(lon, lat);
		_z = stream.readDouble();
		_pointStatus = ITINPoint.POINTSTATUS.values()[stream.readByte()];
		_pointType = stream.readShort();
	}

	@Override
	public void writeToStream(OutputStream outputStream) throws IOException
	{
		DataOutputStream out = new DataOutputStream(outputStream);
		out.writeDouble(getLon());
		out.writeDouble(getLat());
		out.writeDouble(_z);
		out.writeByte(_pointStatus.ordinal());
		out.writeShort(_pointType);
		// The wrapper is flushed but not closed, leaving the caller's stream open for further
		// points.
		out.flush();
	}

	@Override
	public void readFromStream(InputStream inputStream) throws IOException
	{
		DataInputStream in = new DataInputStream(inputStream);
		double lon = in.readDouble();
		double lat = in.readDouble();
		setLonLat(lon, lat);
		_z = in.readDouble();
		_pointStatus = ITINPoint.POINTSTATUS.values()[in.readByte()];
		_pointType = in.readShort();
	}
}
