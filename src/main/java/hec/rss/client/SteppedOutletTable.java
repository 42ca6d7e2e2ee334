/*
 * A table tied to its stepped panel and built on the given parent component; it adds nothing else
 * to RmaJTable.
 */
package hec.rss.client;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * Table of a stepped release allocation: a column per outlet, a row per step.
 */
class SteppedOutletTable extends RmaJTable
{
	private SteppedPanel _panel;

	SteppedOutletTable(SteppedPanel panel, Component parent)
	{
		super(parent);
		_panel = panel;
	}
}
