package hec.cwmsVue.data;

import com.rma.javafx.c.FilterControlFactory;

import hec.cwmsVue.b.n;

/**
 * The interface of column table
 */
public interface IColumnProp
{
	boolean isVisible();
	FilterControlFactory getFilterFactory(n model);

	boolean canBeHidden();
}
