/*
 * Lets code written against Swing's JTable read selection counts, size and header from a JavaFX
 * TreeTableView; the overridden JTable methods consult the view instead of the empty Swing table.
 */
package hec.cwmsVue;

import java.awt.Container;
import java.awt.Rectangle;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.control.TreeTableView;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

@SuppressWarnings("serial")
public class JTableBridge extends JTable {
 
	TreeTableView<Object> _treeTableView;

	public JTableBridge(TreeTableView<Object> treeTableView)
	{
		super();
		_treeTableView = treeTableView;
		this.getSelectedColumnCount();
	}

	@Override
	public int getSelectedColumnCount()
	{
		// No columns are ever reported as selected.
		return 0;
	}

	@Override
	public int getSelectedRowCount()
	{
		// The count is the number of items selected in the JavaFX view, not rows in the Swing
		// model.
		ObservableList<?> rows = _treeTableView.getSelectionModel().getSelectedItems();
		return rows.size();
	}
	
	
		@Override
		public Rectangle getBounds()
		{
			// Keeps the Swing location but replaces the size with the view's width and height,
			// after mapping its local bounds to screen coordinates.
			Rectangle rect = super.getBounds();
	
	    	Bounds bounds = _treeTableView.getBoundsInLocal();
			Bounds bounds2 = _treeTableView.localToScreen(bounds);
	    	int w = (int) bounds2.getWidth();
	    	int h = (int) bounds2.getHeight();
	    	rect.setSize(w,h);
			return rect;
		}

 
	   public Container getParent() 
		{
		   if ( _treeTableView != null ) 
		   {
			   _treeTableView.getScene();
			   _treeTableView.getScene().getWindow();
		   }
		   return null;
		}
	   
		@Override
		public JTableHeader getTableHeader()
		{
			// A new header bridge is built on every call, wrapping the Swing header so that its
			// column model is reused.
			JTableHeaderBridge ret = new JTableHeaderBridge(_treeTableView,super.getTableHeader());
			return ret;
		}


}
