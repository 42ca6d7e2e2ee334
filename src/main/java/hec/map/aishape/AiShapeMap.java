/*
 * Reads a shapefile pair into memory. load parses the .shp bytes into point, arc and polygon
 * shapes, then parses the optional .dbf into field descriptors and attribute rows, and finally
 * links row i to shape i. Each shape keeps its record position as its index, so the shape index,
 * the attribute row and the dbf record number minus one all line up. getShapeObjects answers point
 * queries with a bounds test followed by each shape's own isNear. unload drops all three
 * collections and clears the loaded flag.
 */
package hec.map.aishape;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A shapefile: the shapes of the .shp file and the attribute rows of the .dbf file beside it.
 */
public class AiShapeMap extends MapObject implements AiShapeConst
{
	private int _type = SHPT_NULL;
	private List _shapes = new ArrayList();
	private Vector<AiShapeFieldDescriptor> _fieldDescriptors = new Vector<>();
	private Vector _attributes = new Vector();

	public AiShapeMap(String path)
	{
		super(path);
	}

	public AiShapeMap(MapIdentifier id)
	{
		super(id);
	}

	public int getType()
	{
		return _type;
	}

	public List getShapes()
	{
		return _shapes;
	}

	public Vector<AiShapeFieldDescriptor> getFieldDescriptors()
	{
		return _fieldDescriptors;
	}

	/** the attribute rows, one AiShapeAttribute per shape */
	public Vector getAttributes()
	{
		return _attributes;
	}

	/** the shapes within the buffer distance of the point */
	public List getShapeObjects(double buffer,WorldPt pt)
	{
		List found = new ArrayList();
		for (Object o : _shapes)
		{
			AiShape shape = (AiShape)o;
			WorldRect ext = shape.getExtent();
			// Each extent is widened by the buffer on every side before the cheap containment
			// test. With west 0, east 10 and buffer 2, the test accepts east values from -2 to 12;
			// only matches then get the exact isNear check.
			WorldRect grown = new WorldRect(ext.w - buffer,ext.n + buffer,ext.e + buffer,ext.s - buffer);
			if (grown.contains(pt) && shape.isNear(pt,buffer))
				found.add(shape);
		}
		return found;
	}

	public void load() throws IOException
	{
		String path = getMapIdentifier().getPath();
		// The suffix check ignores case, so "Rivers.SHP" and "Rivers" both give the base "Rivers".
		// The .dbf path reuses that base.
		String base = path.toLowerCase().endsWith(".shp") ? path.substring(0,path.length() - 4) : path;
		readShapes(ByteBuffer.wrap(Files.readAllBytes(new File(base + ".shp").toPath())));
		File dbf = new File(base + ".dbf");
		// A missing attribute file is allowed; every shape then gets an empty row in the loop
		// below.
		if (dbf.isFile())
			readAttributes(ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())));
		for (int i = 0; i < _shapes.size(); i++)
		{
			AiShape shape = (AiShape)_shapes.get(i);
			// A shape beyond the last row gets an empty row, whose getField returns a blank field
			// for any index.
			shape._attribute = i < _attributes.size() ? (AiShapeAttribute)_attributes.get(i) : new AiShapeAttribute(new ArrayList<>());
		}
		_loaded = true;
	}

	public void unload()
	{
		_shapes = new ArrayList();
		_attributes = new Vector();
		_fieldDescriptors = new Vector<>();
		_loaded = false;
	}

	void readShapes(ByteBuffer buf) throws IOException
	{
		// The file code at offset 0 is big-endian. order() changes the buffer itself, so the next
		// line must switch back to little-endian for the header fields that follow.
		if (buf.order(ByteOrder.BIG_ENDIAN).getInt(0) != 9994)
			throw new IOException("not a shapefile: " + getMapIdentifier().getPath());
		buf.order(ByteOrder.LITTLE_ENDIAN);
		_type = buf.getInt(32);
		// The bounding box is stored as xmin, ymin, xmax, ymax at offsets 36 to 60, and is passed
		// on here as west, north, east, south.
		setExtent(new WorldRect(buf.getDouble(36),buf.getDouble(60),buf.getDouble(52),buf.getDouble(44)));
		int pos = 100;
		int index = 0;
		List shapes = new ArrayList();
		// Records start after the 100-byte header. Each record has an 8-byte header whose second
		// int is the content length in 16-bit words, hence the doubling.
		while (pos + 8 <= buf.limit())
		{
			int length = 2*buf.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4);
			// Switches back to little-endian after the big-endian length read, as for the file
			// header.
			buf.order(ByteOrder.LITTLE_ENDIAN);
			int start = pos + 8;
			int type = buf.getInt(start);
			// Point records hold x and y directly after the type. Any Z or M values that follow
			// are skipped, because pos jumps by the whole record length.
			if (type == SHPT_POINT || type == SHPT_POINTM || type == SHPT_POINTZ)
			{
				shapes.add(new AiShapePoint(index,new WorldPt(buf.getDouble(start + 4),buf.getDouble(start + 12))));
			}
			else if (type != SHPT_NULL)
			{
				// Multipoint records store their point count where other types store the part
				// count, and they have no parts array. Each multipoint point therefore becomes a
				// one-point part.
				boolean multi = type == SHPT_MULTIPOINT || type == SHPT_MULTIPOINTM || type == SHPT_MULTIPOINTZ;
				int numParts = buf.getInt(start + 36);
				int numPoints = multi ? numParts : buf.getInt(start + 40);
				// For other types, points begin after the parts array of 4-byte ints; with 2 parts
				// they start at start + 52.
				int ptStart = multi ? start + 40 : start + 44 + 4*numParts;
				Vector parts = new Vector();
				for (int p = 0; p < numParts; p++)
				{
					int first = multi ? p : buf.getInt(start + 44 + 4*p);
					// A part ends where the next part begins, and the last part ends at numPoints.
					// With parts [0, 3] and 5 points, the parts hold points 0-2 and 3-4.
					int last = multi ? p + 1 : p + 1 < numParts ? buf.getInt(start + 48 + 4*p) : numPoints;
					WorldLine line = type == SHPT_POLYGON || type == SHPT_POLYGONM || type == SHPT_POLYGONZ
						? new WorldRegion() : new WorldLine();
					for (int i = first; i < last; i++)
						line.pts.add(new WorldPt(buf.getDouble(ptStart + 16*i),buf.getDouble(ptStart + 16*i + 8)));
					parts.add(line);
				}
				// A record with no parts becomes an empty polygon; otherwise the class of the
				// first part decides between polygon and arc.
				if (parts.isEmpty() || parts.get(0) instanceof WorldRegion)
					shapes.add(new AiShapePolygon(index,parts));
				else
					shapes.add(new AiShapeArc(index,parts));
			}
			// Null records also advance the index, so later shapes keep their record position.
			index++;
			pos = start + length;
		}
		// The list is assigned only after every record has been read, so a read that throws leaves
		// the previous list in place.
		_shapes = shapes;
	}

	void readAttributes(ByteBuffer buf)
	{
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// dBase header layout: the record count is at offset 4, and the header and record lengths
		// are unsigned 16-bit values at offsets 8 and 10.
		int numRecords = buf.getInt(4);
		int headerLength = buf.getShort(8) & 0xffff;
		int recordLength = buf.getShort(10) & 0xffff;
		Vector<AiShapeFieldDescriptor> descriptors = new Vector<>();
		// Field descriptors are 32 bytes each, starting at offset 32. The loop stops at the 0x0D
		// terminator or at the header length, whichever comes first.
		for (int pos = 32; pos + 32 <= headerLength && buf.get(pos) != 0x0d; pos += 32)
		{
			byte[] name = new byte[11];
			buf.position(pos);
			buf.get(name);
			// Names are 11 bytes padded with zero bytes. trim strips padding from the ends, and
			// replace removes any zero bytes left inside.
			String fieldName = new String(name,StandardCharsets.ISO_8859_1).trim().replace("\0","");
			descriptors.add(new AiShapeFieldDescriptor(fieldName,(char)buf.get(pos + 11),buf.get(pos + 16) & 0xff,buf.get(pos + 17) & 0xff));
		}
		Vector attributes = new Vector();
		for (int r = 0; r < numRecords; r++)
		{
			// The + 1 skips the one-byte deletion flag that opens each record. For example, with
			// header length 97 and record length 21, record index 2 starts at 97 + 42 + 1 = 140.
			int pos = headerLength + r*recordLength + 1;
			List<Field> fields = new ArrayList<>();
			for (AiShapeFieldDescriptor desc : descriptors)
			{
				byte[] value = new byte[desc.getLength()];
				// The position and the read length are clipped to the buffer end, so a short file
				// gives zero-filled values instead of an exception. Field's trim then removes
				// those zero bytes.
				buf.position(Math.min(pos,buf.limit()));
				buf.get(value,0,Math.min(value.length,buf.remaining()));
				// Record numbers are 1-based.
				fields.add(new Field(new String(value,StandardCharsets.ISO_8859_1),desc,r + 1));
				pos += desc.getLength();
			}
			attributes.add(new AiShapeAttribute(fields));
		}
		_fieldDescriptors = descriptors;
		_attributes = attributes;
	}

	/** sets the extent to the bounds of the points of the lines */
	static void setExtent(WorldRect extent,Vector lines)
	{
		// With no points at all, the extent is initialised with west at positive infinity and east
		// at negative infinity.
		double w = Double.POSITIVE_INFINITY, s = Double.POSITIVE_INFINITY;
		double e = Double.NEGATIVE_INFINITY, n = Double.NEGATIVE_INFINITY;
		for (Object o : lines)
		{
			for (Object p : ((WorldLine)o).pts)
			{
				WorldPt pt = (WorldPt)p;
				w = Math.min(w,pt.e);
				e = Math.max(e,pt.e);
				s = Math.min(s,pt.n);
				n = Math.max(n,pt.n);
			}
		}
		extent.init(w,n,e,s);
	}
}
