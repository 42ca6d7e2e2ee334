/*
 * Stands in for a Swing table header while reporting the on-screen size of a JavaFX
 * TreeTableView's column header row. Width and height are looked up in the view's displayed nodes
 * on each call, and the column model is taken from the wrapped Swing header.
 */
package hec.cwmsVue;

import javafx.scene.control.skin.NestedTableColumnHeader;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import java.util.Iterator;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.TreeTableView;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class JTableHeaderBridge extends JTableHeader {
	
	private TreeTableView<Object> _treeTableView;
	private JTableHeader _tableHeader;
	

	public JTableHeaderBridge(TreeTableView<Object> treeTableView,JTableHeader tableHeader)
	{
		super();
		_treeTableView = treeTableView;
		_tableHeader = tableHeader;
	}

	
	@Override 
	public int getWidth()
	{
		TreeTableViewSkin<Object> skin = (TreeTableViewSkin<Object>) _treeTableView.getSkin();
    	// The header row is found by its style class. Both size methods assume the view has been
    	// skinned and shown in a window, since the row and its screen bounds come from the
    	// displayed nodes.
    	TableHeaderRow tableHeaderRow = (TableHeaderRow) _treeTableView.lookup(".column-header-background");
		super.getBounds();
    	Bounds bb = tableHeaderRow.getBoundsInLocal();
        Bounds bounds2 = _treeTableView.localToScreen(bb);
		int width =  (int)bounds2.getWidth();
		return width;
	}

	@Override
	public int getHeight()
	{
		TreeTableViewSkin<Object> skin = (TreeTableViewSkin<Object>) _treeTableView.getSkin();
    	TableHeaderRow tableHeaderRow = (TableHeaderRow) _treeTableView.lookup(".column-header-background");
    	// Searches for a column header nested two levels deep under the row's nested headers and
    	// returns the screen height of the first one found.
    	ObservableList<Node> obar = tableHeaderRow.getChildren();
    	for (Iterator<Node> iter=obar.iterator();iter.hasNext();) 
    	{
    		Node node = iter.next();
    		if (node instanceof NestedTableColumnHeader) 
			{
				NestedTableColumnHeader nested = (NestedTableColumnHeader) node;
				ObservableList<Node> cc = nested.getChildrenUnmodifiable();
		    	for (Iterator<Node> iter2=cc.iterator();iter2.hasNext();) 
				{
					Node nn = iter2.next();
		    		if (nn instanceof NestedTableColumnHeader) 
					{
						NestedTableColumnHeader nested2 = (NestedTableColumnHeader) nn;
						ObservableList<Node> cc2 = nested2.getChildrenUnmodifiable();
				    	for (Iterator<Node> iter3=cc2.iterator();iter3.hasNext();) 
						{
							Node nn2 = iter3.next();
				    		if (nn2 instanceof TableColumnHeader) 
							{
				    			TableColumnHeader c2 = (TableColumnHeader)nn2;
				    			Bounds bb = c2.getBoundsInLocal();
				    			Bounds bounds2 = _treeTableView.localToScreen(bb);
				    			return (int)bounds2.getHeight();
							}
						}
					}
				}
			}
	    	node.getBoundsInLocal();
    	}
		// When no header sits at that depth, the height of the whole header row is returned
		// instead.
		super.getBounds();
    	Bounds bb = tableHeaderRow.getBoundsInLocal();
        Bounds bounds2 = _treeTableView.localToScreen(bb);
		return (int)bounds2.getHeight();
	}

	@Override
	public TableColumnModel getColumnModel()
	{
		// The column model comes from the Swing header passed in, not from the JavaFX columns.
		return _tableHeader.getColumnModel();
		
	}
	

}
