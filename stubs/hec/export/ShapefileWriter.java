// Part of the stand-in for the hec.export package of the outside HEC library (not served by any registry).
package hec.export;

import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Writes an ESRI shapefile: the shapes (.shp), their index (.shx), a table of their attributes
 * (.dbf) and, when known, the coordinate reference system (.prj). Each shape is a list of parts,
 * each part a list of world points; a point shape has one part of one point.
 */
class ShapefileWriter
{
	static final int POINT = 1;
	static final int POLYLINE = 3;
	static final int POLYGON = 5;

	private final int _shapeType;
	private final String[] _fieldNames;
	private final int[] _fieldLengths;
	private final List<List<List<WorldPt>>> _shapes = new ArrayList<>();
	private final List<String[]> _records = new ArrayList<>();

	/**
	 * @param fieldNames the names of the text fields of the table (at most 10 characters)
	 * @param fieldLengths their widths
	 */
	ShapefileWriter(int shapeType, String[] fieldNames, int[] fieldLengths)
	{
		_shapeType = shapeType;
		_fieldNames = fieldNames;
		_fieldLengths = fieldLengths;
	}

	void addShape(List<List<WorldPt>> parts, String... values)
	{
		_shapes.add(parts);
		_records.add(values);
	}

	/**
	 * The points of a line or region as a part.
	 */
	static List<WorldPt> part(Vector pts)
	{
		List<WorldPt> part = new ArrayList<>();
		for (Object pt : pts)
		{
			part.add((WorldPt) pt);
		}
		return part;
	}

	/**
	 * The points of a region as a closed ring running clockwise, as shapefile polygons need.
	 */
	static List<WorldPt> ring(Vector pts)
	{
		List<WorldPt> ring = part(pts);
		double area = 0;
		for (int i = 0; i < ring.size(); i++)
		{
			WorldPt p0 = ring.get(i);
			WorldPt p1 = ring.get((i + 1) % ring.size());
			area += p0.e * p1.n - p1.e * p0.n;
		}
		if (area > 0)
		{
			java.util.Collections.reverse(ring);
		}
		if (!ring.isEmpty() && (ring.get(0).e != ring.get(ring.size() - 1).e
			|| ring.get(0).n != ring.get(ring.size() - 1).n))
		{
			ring.add(ring.get(0));
		}
		return ring;
	}

	/**
	 * Writes the files next to each other, named from the path without its extension.
	 */
	void write(String path, CoordinateReferenceSystem crs) throws IOException
	{
		String base = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) : path;
		File parent = new File(base).getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		List<byte[]> contents = new ArrayList<>();
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (List<List<WorldPt>> shape : _shapes)
		{
			contents.add(content(shape, box));
		}
		if (_shapes.isEmpty())
		{
			box = new double[4];
		}
		int shpLength = 100;
		for (byte[] content : contents)
		{
			shpLength += 8 + content.length;
		}
		try (DataOutputStream shp = new DataOutputStream(new FileOutputStream(base + ".shp"));
			DataOutputStream shx = new DataOutputStream(new FileOutputStream(base + ".shx")))
		{
			writeHeader(shp, shpLength, box);
			writeHeader(shx, 100 + 8 * contents.size(), box);
			int offset = 100;
			for (int i = 0; i < contents.size(); i++)
			{
				byte[] content = contents.get(i);
				shp.writeInt(i + 1);
				shp.writeInt(content.length / 2);
				shp.write(content);
				shx.writeInt(offset / 2);
				shx.writeInt(content.length / 2);
				offset += 8 + content.length;
			}
		}
		try (OutputStream dbf = new FileOutputStream(base + ".dbf"))
		{
			writeTable(dbf);
		}
		if (crs != null)
		{
			try (Writer prj = new FileWriter(base + ".prj"))
			{
				prj.write(crs.toWKT());
			}
		}
	}

	/**
	 * The file header: big-endian code and length (in 16-bit words), then little-endian version,
	 * shape type and bounding box.
	 */
	private void writeHeader(DataOutputStream out, int length, double[] box) throws IOException
	{
		ByteBuffer buffer = ByteBuffer.allocate(100);
		buffer.order(ByteOrder.BIG_ENDIAN).putInt(9994);
		buffer.position(24);
		buffer.putInt(length / 2);
		buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(_shapeType);
		buffer.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
		out.write(buffer.array());
	}

	/**
	 * The little-endian content of a shape record; widens the box to hold it.
	 */
	private byte[] content(List<List<WorldPt>> parts, double[] box)
	{
		int count = 0;
		for (List<WorldPt> part : parts)
		{
			count += part.size();
			for (WorldPt pt : part)
			{
				box[0] = Math.min(box[0], pt.e);
				box[1] = Math.min(box[1], pt.n);
				box[2] = Math.max(box[2], pt.e);
				box[3] = Math.max(box[3], pt.n);
			}
		}
		if (_shapeType == POINT)
		{
			WorldPt pt = parts.get(0).get(0);
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(POINT)
				.putDouble(pt.e).putDouble(pt.n).array();
		}
		ByteBuffer buffer = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * count).order(ByteOrder.LITTLE_ENDIAN);
		double[] own = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (List<WorldPt> part : parts)
		{
			for (WorldPt pt : part)
			{
				own[0] = Math.min(own[0], pt.e);
				own[1] = Math.min(own[1], pt.n);
				own[2] = Math.max(own[2], pt.e);
				own[3] = Math.max(own[3], pt.n);
			}
		}
		buffer.putInt(_shapeType).putDouble(own[0]).putDouble(own[1]).putDouble(own[2]).putDouble(own[3]);
		buffer.putInt(parts.size()).putInt(count);
		int start = 0;
		for (List<WorldPt> part : parts)
		{
			buffer.putInt(start);
			start += part.size();
		}
		for (List<WorldPt> part : parts)
		{
			for (WorldPt pt : part)
			{
				buffer.putDouble(pt.e).putDouble(pt.n);
			}
		}
		return buffer.array();
	}

	/**
	 * The dBASE III table: a header, one descriptor per text field, then a fixed-width record per
	 * shape.
	 */
	private void writeTable(OutputStream out) throws IOException
	{
		int recordLength = 1;
		for (int length : _fieldLengths)
		{
			recordLength += length;
		}
		int headerLength = 32 + 32 * _fieldNames.length + 1;
		ByteBuffer header = ByteBuffer.allocate(headerLength).order(ByteOrder.LITTLE_ENDIAN);
		java.time.LocalDate today = java.time.LocalDate.now();
		header.put((byte) 3).put((byte) (today.getYear() - 1900)).put((byte) today.getMonthValue())
			.put((byte) today.getDayOfMonth());
		header.putInt(_records.size()).putShort((short) headerLength).putShort((short) recordLength);
		header.position(32);
		for (int i = 0; i < _fieldNames.length; i++)
		{
			byte[] name = new byte[11];
			byte[] given = _fieldNames[i].getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(given, 0, name, 0, Math.min(10, given.length));
			header.put(name).put((byte) 'C').putInt(0).put((byte) _fieldLengths[i]).put((byte) 0);
			header.position(header.position() + 14);
		}
		header.put((byte) 0x0D);
		out.write(header.array());
		for (String[] record : _records)
		{
			out.write(' ');
			for (int i = 0; i < _fieldNames.length; i++)
			{
				byte[] cell = new byte[_fieldLengths[i]];
				java.util.Arrays.fill(cell, (byte) ' ');
				String value = i < record.length && record[i] != null ? record[i] : "";
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				System.arraycopy(bytes, 0, cell, 0, Math.min(cell.length, bytes.length));
				out.write(cell);
			}
		}
		out.write(0x1A);
	}
}
