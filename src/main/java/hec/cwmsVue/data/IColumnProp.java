/*
 * Lets table columns report default visibility, whether they can be hidden, and their filter
 * control factory.
 */
package hec.cwmsVue.data;

import com.rma.javafx.c.FilterControlFactory;

import hec.cwmsVue.b.LocationLevelModel;

/**
 * The interface of column table
 */
public interface IColumnProp
{
	boolean isVisible();
	FilterControlFactory getFilterFactory(LocationLevelModel model);

	boolean canBeHidden();
}
