/*
 * Creates filter columns whose filter control is a plain text field.
 */
package hec.cwmsVue;

public class FilterColumnFactory
{
	
	public FilterColumn createColumn( String title )
	{
		FilterColumn<Object,Object> col = new FilterColumn<Object,Object>( title );
		return col;
	}

}
