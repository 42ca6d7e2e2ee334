/*
 * Keeps a set of DBI pathnames as child nodes under a node labelled "DBI" and converts them to and
 * from time-series column models. The popup menu offers editing the DBI host and port, browsing
 * the Oracle catalog to replace the pathname children, and removing the node. getColumnDataList
 * turns each child into a column. setColumnDataList and browseOracle build children from column
 * identifiers or from catalog picks, then reload the shared tree model so views refresh.
 */
package hec.webedit.client.browser;

import hec.db.CatalogDao;
import hec.db.DbException;
import hec.webedit.client.DbiUrlEditor;
import hec.webedit.client.TimeSeriesColumn;
import hec.webedit.client.PropertyDialog;
import hec.webedit.client.TimeSeriesColumnFactory;
import hec.webedit.client.DbiDataAccess;
import hec.webedit.client.PathnameNode;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * A tree node that holds DBI pathnames as child nodes.
 */
public class DbiNode extends DataSourceNode {

	private static final long serialVersionUID = 6464763782697059656L;

	public DbiNode( RmaTreeModel treeModel) {
		super( treeModel);
		setUserObject( "DBI");
	}

	/**
	 * Each call builds a new menu; the listeners capture parent so the editor and catalog dialogs
	 * open over the window that holds it.
	 */
	public JPopupMenu getPopupMenu( final Component parent) {
		JPopupMenu popup = new JPopupMenu();
		
		JMenuItem m = new JMenuItem( "Change DBI Host:Port");
		// add listener
		m.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				showDbiEditor( parent);
			}
		});		
		popup.add( m);

		m = new JMenuItem( "Browse Oracle");
		// add listener
		m.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				browseOracle( parent);
			}
		});		
		popup.add( m);
		
		m = new JMenuItem( "Remove");
		m.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				removeNode();
			}
		});
		popup.add( m);
		return popup;
	}
	
	@SuppressWarnings( "rawtypes")
	public List getColumnDataList( Date startDate, Date endDate) {
		
		// Each child is assumed to be a PathnameNode holding a pathname; every one becomes a column model
		// with source "DBI" and an empty description.
		final List dataList = new ArrayList( getChildCount());
		String description = "";
		for ( int i=0; i < getChildCount(); i++) {
			PathnameNode n = (PathnameNode)getChildAt( i);
			Object o = n.getUserObject();
			dataList.add( TimeSeriesColumnFactory.createColumnTableModel( 
					"DBI", o.toString(), startDate, endDate, 
					description, ""));
		}
		return dataList;
	}

    /**
     * Appends one child per column with a non-empty time-series identifier and keeps any existing
     * children, so calling it twice duplicates pathnames. For example, identifiers "A", "" and
     * null give one new child.
     */
    @SuppressWarnings( "rawtypes")
	public void setColumnDataList( final List columnDataList) {
    	for ( int i=0; i < columnDataList.size(); i++) {
    		TimeSeriesColumn cm = (TimeSeriesColumn)columnDataList.get( i);
    		String pathname = cm.getTimeSeriesIdentifier();
    		if ( pathname != null && pathname.length() > 0) {
    			PathnameNode dn = new PathnameNode( _treeModel);
    			dn.setUserObject( pathname);
    			add( dn);
    		}
    	}
    	// Reloading once after all adds lets the view pick up the whole batch.
    	_treeModel.reload( this);
    }
	
	private void showDbiEditor( final Component starter) {
		// The dialog needs a Frame owner, so the window holding starter is cast to one.
		final Frame f = (Frame)SwingUtilities.getWindowAncestor( starter);
		final DbiUrlEditor dbiEditor = new DbiUrlEditor( false);
		final PropertyDialog d = new PropertyDialog( f, dbiEditor, 0, 0);
		d.setLocationRelativeTo( starter);
		d.pack();
		d.setVisible( true);
		// browseDbi is called only after the dialog has been made visible.
		dbiEditor.browseDbi();
	}

	private void browseOracle( final Component parent) {
		final Window w = SwingUtilities.getWindowAncestor( parent);
		
		CatalogDao cdao = null;
		// If catalog access cannot be obtained, the error is shown and the children are left
		// untouched.
		try {
			cdao = DbiDataAccess.getDbiDataAccessFactory().getCatalogDao();
		} catch( DbException e) {
			RMAIO.postError( parent, e.getMessage());
			return;
		}
		// The current children become the preselected entries in the catalog browser; each user
		// object is cast to String.
		final List<String> selections = new ArrayList<String>();
		for( int i=0; i < this.getChildCount(); i++) {
			final PathnameNode dn = (PathnameNode)getChildAt( i);
			selections.add( (String)dn.getUserObject());
		}
		final List pathnames = hec.dataui.meta.awt.CatalogBrowser.browseCatalog( ( Frame)w, cdao, selections, "Browse Oracle");
		// remove all pathnames; match selections above
		this.removeAllChildren();
		// add selected pathnames as child nodes
		if ( pathnames.size() > 0) {
			// Null entries and empty strings are skipped.
			for( int i=0; i < pathnames.size(); i++) {
				final Object o = pathnames.get( i);
				if ( o != null) {
					final String p = o.toString();
					if ( p != null && p.length() > 0) {
						final PathnameNode dataNode = new PathnameNode( _treeModel);
						dataNode.setUserObject( p);
						add( dataNode);
					}
				}
			}
		}
		// The reload runs even when nothing was picked, since the children were cleared above.
		_treeModel.reload( this);
	}

}
