/*
 * Represents one local DSS file in the tree, labelled with the file name, whose children are
 * pathnames in that file. getColumnDataList turns each child into a column model whose source is
 * the file's path relative to the panel's parent directory. The Browse DSS menu item opens a
 * BrowseDSS dialog preselected with the current children. The dialog calls back addPathnames or
 * replacePathnames through IBrowseDSSParent, and both rebuild the children from the chosen
 * references and hide the dialog.
 */
package hec.webedit.client.browser;

import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssgui.IBrowseDSSParent;
import hec.webedit.client.IWebEditDataParent;
import hec.webedit.client.TimeSeriesColumnFactory;
import hec.webedit.client.PathnameNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * A tree node for a local DSS file that holds its
 * pathnames as child nodes.
 */
public class LocalDssNode extends DataSourceNode 
implements IBrowseDSSParent {

	/**
	 * The DSS file this node stands for; addReferences keeps only references that name it.
	 */
	File dssFile;
	/**
	 * Supplies the parent directory used for relative paths; being transient, it is not kept when
	 * the node is serialized.
	 */
	transient IWebEditDataParent dataParent;
	/**
	 * Set by openBrowser; the callbacks below hide it, so they rely on the browser having been
	 * opened first.
	 */
	private BrowseDSS browseDss;

	/**
	 * Builds the node and then adds a single pathname child.
	 */
	public LocalDssNode( RmaTreeModel tm, File dssFile, String path, IWebEditDataParent dataParent) {
		this( tm, dssFile, dataParent);
		addDssPath( path);
	}

	public LocalDssNode( RmaTreeModel dssTreeModel, File dssFile, IWebEditDataParent dataParent) {
		super( dssTreeModel);
		this.dssFile = dssFile;
		setUserObject( dssFile.getName());
		this.dataParent = dataParent;
	}
	
	public List getColumnDataList( Date startDate, Date endDate) {
		final List dataList = new ArrayList( getChildCount());
		final String fse = dssFile.getAbsolutePath();
		final String parentDir = dataParent.getWebEditComponentPanel().getParentDir();
		// The file's path relative to the parent directory, used as the source of every column.
		final String fp = RMAIO.getRelativePath( parentDir, fse, true, true);

		for ( int i=0; i < getChildCount(); i++) {
			PathnameNode n = ( PathnameNode )getChildAt( i );
			Object o = n.getUserObject();
			dataList.add( TimeSeriesColumnFactory.createColumnTableModel( fp, o.toString(), startDate, endDate, "", ""));
		}
		return dataList;
	}

	public File getDssFile() {
		return dssFile;
	}

	public void addDssPath( String p) {
		PathnameNode dn = new PathnameNode( _treeModel);
		dn.setUserObject( p);
		add( dn);
	}

	public JPopupMenu getPopupMenu( Component c) {
		JPopupMenu popup = new JPopupMenu();
		
		JMenuItem m = new JMenuItem( "Browse DSS");
		m.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				openBrowser();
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
	
	private void openBrowser() {
		// A new browser is created on every open, replacing any earlier one.
		browseDss = new BrowseDSS( this, "Browse DSS", false);
		String dssParentDir = dssFile.getParent();
		browseDss.setDirectory( dssParentDir);
		String dssFilename = dssFile.getAbsolutePath();
		browseDss.setDSSFilename( dssFilename);
		for ( int i=0; i < getChildCount(); i++) {
			// Each child's user object must be a String pathname.
			String pathname = (String)( (PathnameNode)getChildAt( i )).getUserObject();
			browseDss.addToSelection( pathname);
		}
		browseDss.setVisible( true);
	}
	
	/**
	 * Both callbacks share addReferences, so adding and replacing behave alike: the children are
	 * replaced.
	 */
	@SuppressWarnings( "rawtypes")
	public void addPathnames( Vector references) {
		addReferences( references);
		browseDss.setVisible( false);
	}

	@SuppressWarnings( "rawtypes")
	public void replacePathnames( Vector references) {
		addReferences( references);
		browseDss.setVisible( false);
	}

	@SuppressWarnings( "rawtypes")
	private void addReferences( Vector references) {
		// An empty selection returns early and keeps the existing children instead of clearing
		// them.
		if ( references.size() < 1) return;
		removeAllChildren();
		for ( int i=0; i < references.size(); i++) {
			DataReference newRef = (DataReference)references.get( i);
			String fn = newRef.getFilename();

			File dref = new File( fn);
			// File.equals compares abstract pathnames without resolving them, so only references
			// that name this file by the same path become children. For example, with dssFile
			// /d/a.dss, references in /d/a.dss and /d/b.dss give one child.
			if ( dref.equals( this.dssFile)) {
				String pathname = newRef.getPathname();
				PathnameNode dn = new PathnameNode( _treeModel);
				dn.setUserObject( pathname);
				add( dn);
			}
		}
		_treeModel.reload( this);
	}

	
	
}
