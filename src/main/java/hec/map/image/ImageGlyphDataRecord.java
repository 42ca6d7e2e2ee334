/*
 * Holds an image layer's opacity, kept between 0 and 1, and flags the record as modified whenever
 * it changes.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;

/**
 * Drawing settings of an image layer: its opacity.
 */
public class ImageGlyphDataRecord extends GlyphDataRecord
{
	protected float _alpha = 1.0f;

	public ImageGlyphDataRecord()
	{
	}

	public float getAlpha()
	{
		return _alpha;
	}

	/** opacity from 0 (clear) to 1 */
	public void setAlpha(float alpha)
	{
		// Clamps input that is out of range: 1.5 stores 1 and -0.2 stores 0.
		_alpha = Math.max(0f,Math.min(1f,alpha));
		setModified(true);
	}
}
