package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * How a curve is drawn: its line, its points and the fill beside it.
 */
public interface LineProperties
{
	boolean drawLine();

	Color getLineColor();

	float getLineWidth();

	float[] getLinePattern();

	boolean drawPoints();

	int getSymbolType();

	float getSymbolSize();

	Color getPointLineColor();

	Color getPointFillColor();

	/** 0 no fill, 1 fill above the curve, 2 fill below it */
	int getFillType();

	Color getFillColor();

	int getFillPattern();

	void writeProperties(BufferedWriter writer,String endTag) throws IOException;
}
