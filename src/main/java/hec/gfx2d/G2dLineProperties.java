/*
 * Holds how one curve is drawn: line colour, width, dash pattern and step style, point symbols,
 * fill and label, as public fields with getters and a few setters. writeProperties emits one
 * "Key:Value" line per field through writeKeys, and readProperties feeds each such line to
 * setProperty until an end tag. A subclass adds keys by overriding both writeKeys and setProperty.
 * Colours travel as signed ARGB integers, dash patterns as comma-separated floats, and a null
 * label or colour as an empty value.
 */
package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RmaDrawConst;

/**
 * How a curve is drawn. Read and written as "Key:Value" lines.
 */
public class G2dLineProperties implements LineProperties, PlotProperties, Cloneable
{
	public static final float[] SOLID_STYLE_PATTERN = RmaDrawConst.SOLID_STYLE_PATTERN;
	public static final float[] DASH_STYLE_PATTERN = RmaDrawConst.DASH_STYLE_PATTERN;

	public String _name = "";
	public boolean _drawLine = true;
	public Color _lineColor = Color.blue;
	public float _lineWidth = 1f;
	public float[] _lineStylePattern = SOLID_STYLE_PATTERN;
	/** 0 straight lines between points, 1 steps */
	public int _lineStepStyle = 0;
	/** percent transparency of the line, 0 opaque */
	public int _lineTransparency = 0;
	public boolean _drawPoints = false;
	public boolean _autoSkipPoints = false;
	public int _symbolType = 1;
	public float _symbolSize = 4f;
	public Color _pointLineColor = Color.blue;
	public Color _pointFillColor = Color.blue;
	public int _fillType = 0;
	public Color _fillColor = Color.lightGray;
	public int _fillPattern = 0;
	public String _label = null;
	/** 0 above, 1 below, 2 on the line */
	public int _labelPosition = 0;
	/** 0 left, 1 right, 2 centre */
	public int _labelAlignment = 0;

	public G2dLineProperties()
	{
	}

	/** a copy of the properties */
	public G2dLineProperties(G2dLineProperties props)
	{
		// Copies every instance field declared in this class by reflection, so a new field here is
		// copied without editing this constructor; fields added by a subclass are not seen, and
		// the subclass copies them itself. Colours and the pattern array are shared with the
		// source, not duplicated.
		for (java.lang.reflect.Field f : G2dLineProperties.class.getDeclaredFields())
		{
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
				continue;
			try
			{
				f.set(this,f.get(props));
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public boolean drawLine()
	{
		return _drawLine;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(Color color)
	{
		_lineColor = color;
	}

	public float getLineWidth()
	{
		return _lineWidth;
	}

	public void setLineWidth(float width)
	{
		_lineWidth = width;
	}

	public float[] getLinePattern()
	{
		return _lineStylePattern;
	}

	public void setLinePattern(float[] pattern)
	{
		_lineStylePattern = pattern;
	}

	public void setLineStepStyle(int style)
	{
		_lineStepStyle = style;
	}

	public boolean drawPoints()
	{
		return _drawPoints;
	}

	public int getSymbolType()
	{
		return _symbolType;
	}

	public float getSymbolSize()
	{
		return _symbolSize;
	}

	public Color getPointLineColor()
	{
		return _pointLineColor;
	}

	public Color getPointFillColor()
	{
		return _pointFillColor;
	}

	public int getFillType()
	{
		return _fillType;
	}

	public void setFillType(int fillType)
	{
		_fillType = fillType;
	}

	public Color getFillColor()
	{
		return _fillColor;
	}

	public int getFillPattern()
	{
		return _fillPattern;
	}

	public boolean hasLabel()
	{
		return _label != null && _label.length() > 0;
	}

	public String getLabel()
	{
		return _label;
	}

	public int getLabelPosition()
	{
		return _labelPosition;
	}

	public int getLabelAlignment()
	{
		return _labelAlignment;
	}

	public G2dLineProperties clone()
	{
		try
		{
			// Object.clone makes a shallow copy, so the clone and the original share the same
			// pattern array and Color objects.
			return (G2dLineProperties)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen while the class implements Cloneable; the wrapper only satisfies the
			// checked exception.
			throw new IllegalStateException(e);
		}
	}

	/** writes the properties, one "Key:Value" line each, then the end tag that readProperties stops at, if one is given */
	public void writeProperties(BufferedWriter writer,String endTag) throws IOException
	{
		writeKeys(writer);
		if (endTag != null)
		{
			// The end tag goes last so readProperties, reading the same stream, stops right after
			// this block and leaves later lines for the caller.
			writer.write(endTag);
			writer.newLine();
		}
	}

	/** writes one "Key:Value" line for each key that setProperty reads */
	protected void writeKeys(BufferedWriter writer) throws IOException
	{
		// Each key here must match a case in setProperty or its value is lost on reading; for
		// example a width of 2 is written as "LineWidth:2.0".
		String[][] pairs = {
			{"Name",_name},{"DrawLine",Boolean.toString(_drawLine)},{"LineColor",color(_lineColor)},
			{"LineWidth",Float.toString(_lineWidth)},{"LinePattern",pattern(_lineStylePattern)},
			{"LineStepStyle",Integer.toString(_lineStepStyle)},{"LineTransparency",Integer.toString(_lineTransparency)},
			{"DrawPoints",Boolean.toString(_drawPoints)},{"AutoSkipPoints",Boolean.toString(_autoSkipPoints)},
			{"SymbolType",Integer.toString(_symbolType)},{"SymbolSize",Float.toString(_symbolSize)},
			{"PointLineColor",color(_pointLineColor)},{"PointFillColor",color(_pointFillColor)},
			{"FillType",Integer.toString(_fillType)},{"FillColor",color(_fillColor)},
			{"FillPattern",Integer.toString(_fillPattern)},{"Label",_label == null ? "" : _label},
			{"LabelPosition",Integer.toString(_labelPosition)},{"LabelAlignment",Integer.toString(_labelAlignment)}};
		for (String[] pair : pairs)
		{
			writer.write(pair[0] + ":" + pair[1]);
			writer.newLine();
		}
	}

	/** reads "Key:Value" lines up to and including the line that starts with the end tag */
	public void readProperties(BufferedReader reader,String endTag) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			// Lines are trimmed first, so an indented end tag still ends the block; with a null
			// end tag, reading runs to the end of the stream.
			if (endTag != null && line.startsWith(endTag))
				return;
			int colon = line.indexOf(':');
			// Lines without a colon, such as blank lines, are skipped.
			if (colon < 0)
				continue;
			// Splits at the first colon only, so "Label:Peak: 12" gives key "Label" and value
			// "Peak: 12".
			setProperty(line.substring(0,colon),line.substring(colon + 1));
		}
	}

	protected void setProperty(String key,String value)
	{
		// Unknown keys fall through to the default and are ignored, while a malformed number
		// throws NumberFormatException out of readProperties.
		switch (key)
		{
			case "Name": _name = value; break;
			case "DrawLine": _drawLine = Boolean.parseBoolean(value); break;
			case "LineColor": _lineColor = color(value); break;
			case "LineWidth": _lineWidth = Float.parseFloat(value); break;
			case "LinePattern": _lineStylePattern = pattern(value); break;
			case "LineStepStyle": _lineStepStyle = Integer.parseInt(value); break;
			case "LineTransparency": _lineTransparency = Integer.parseInt(value); break;
			case "DrawPoints": _drawPoints = Boolean.parseBoolean(value); break;
			case "AutoSkipPoints": _autoSkipPoints = Boolean.parseBoolean(value); break;
			case "SymbolType": _symbolType = Integer.parseInt(value); break;
			case "SymbolSize": _symbolSize = Float.parseFloat(value); break;
			case "PointLineColor": _pointLineColor = color(value); break;
			case "PointFillColor": _pointFillColor = color(value); break;
			case "FillType": _fillType = Integer.parseInt(value); break;
			case "FillColor": _fillColor = color(value); break;
			case "FillPattern": _fillPattern = Integer.parseInt(value); break;
			// An empty label reads back as null, matching how writeKeys writes a null label.
			case "Label": _label = value.isEmpty() ? null : value; break;
			case "LabelPosition": _labelPosition = Integer.parseInt(value); break;
			case "LabelAlignment": _labelAlignment = Integer.parseInt(value); break;
			default: break;
		}
	}

	static String color(Color c)
	{
		// Uses the full ARGB value, so Color.blue becomes "-16776961" and alpha survives.
		return c == null ? "" : Integer.toString(c.getRGB());
	}

	static Color color(String s)
	{
		// The true flag reads the alpha byte back, so transparent colours round-trip; an empty
		// string gives null.
		return s.isEmpty() ? null : new Color(Integer.parseInt(s.trim()),true);
	}

	static String pattern(float[] p)
	{
		StringBuilder sb = new StringBuilder();
		// A null or empty pattern is written as an empty string; {5, 3} becomes "5.0,3.0".
		for (int i = 0; p != null && i < p.length; i++)
			sb.append(i > 0 ? "," : "").append(p[i]);
		return sb.toString();
	}

	static float[] pattern(String s)
	{
		// An empty value reads as the solid pattern, so a null pattern written out comes back as
		// SOLID_STYLE_PATTERN.
		if (s.trim().isEmpty())
			return SOLID_STYLE_PATTERN;
		String[] parts = s.split(",");
		float[] p = new float[parts.length];
		for (int i = 0; i < p.length; i++)
			p[i] = Float.parseFloat(parts[i].trim());
		return p;
	}
}
