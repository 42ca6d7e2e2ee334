package hec.gfx2d;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A marker line across a viewport at one axis value, optionally labelled.
 */
public class G2dMarkerProperties extends G2dLineProperties
{
	public boolean drawLabel = false;
	public String markerLabel = "";

	public G2dMarkerProperties()
	{
		_lineColor = java.awt.Color.black;
	}

	/** a copy of the properties */
	public G2dMarkerProperties(G2dMarkerProperties props)
	{
		super(props);
		drawLabel = props.drawLabel;
		markerLabel = props.markerLabel;
	}

	public G2dMarkerProperties clone()
	{
		return (G2dMarkerProperties)super.clone();
	}

	/** writes the line's keys, then the label keys that setProperty reads */
	protected void writeKeys(BufferedWriter writer) throws IOException
	{
		super.writeKeys(writer);
		writer.write("DrawMarkerLabel:" + Boolean.toString(drawLabel));
		writer.newLine();
		writer.write("MarkerLabel:" + (markerLabel == null ? "" : markerLabel));
		writer.newLine();
	}

	protected void setProperty(String key,String value)
	{
		if ("DrawMarkerLabel".equals(key))
			drawLabel = Boolean.parseBoolean(value);
		else if ("MarkerLabel".equals(key))
			markerLabel = value;
		else
			super.setProperty(key,value);
	}
}
