/*
 * Adds nothing to PairedDataSet; the constructor passes the container straight to the base.
 */
package hec.rss.client;

import hec.gfx2d.PairedDataSet;
import hec.io.PairedDataContainer;

/**
 * One curve set of the induced surcharge plot, with the swapped axes of its container.
 */
class MyPairedDataSet extends PairedDataSet
{
	MyPairedDataSet(PairedDataContainer pdc)
	{
		super(pdc);
	}
}
