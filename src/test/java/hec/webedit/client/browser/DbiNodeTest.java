/*
 * Checks that accepting the "Browse Oracle" dialog with nothing selected removes every child of a
 * DBI node in a Swing tree. The test points the DBI plugin property at the nested Dbi class and
 * sets a DBI location. It then builds a tree holding a DbiNode with two pathname children, opens
 * the dialog from the node's popup menu, clears the list and presses OK. Teardown clears both
 * settings and disposes every window.
 */
package hec.webedit.client.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogTemplate;
import hec.db.CatalogDao;
import hec.db.DbConnection;
import hec.webedit.client.PathnameNode;
import hec.webedit.client.WebEditProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaTreeModel;

@Timeout(60)
class DbiNodeTest
{
	/** A DBI server whose catalog holds two time series. */
	public static class Dbi extends wcds.dbi.OracleDataAccessFactory
	{
		public Dbi(DbConnection connection)
		{
			super(connection);
		}

		@Override
		public CatalogDao getCatalogDao()
		{
			Catalog catalog = new Catalog(new CatalogTemplate("cwms_ts_id"), List.of(List.of("Dam.Flow.Inst.1Hour.0.raw"), List.of("Dam.Stage.Inst.1Hour.0.raw")));
			// The proxy answers every CatalogDao method with the same two-entry catalog, whatever
			// the method or arguments.
			return (CatalogDao) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CatalogDao.class}, (p, m, a) -> catalog);
		}
	}

	@AfterEach
	void close() throws Exception
	{
		System.clearProperty("hec.db.plugin.dbi");
		WebEditProperties.getWebEditProperties().remove(WebEditProperties.DBI_LOCATION);
		// Disposal runs on the event thread, which also lets a still-open dialog be closed there.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** The first component of the type within the container whose text, for a button, is the given text. */
	private static <T> T find(Container c, Class<T> type, String text)
	{
		for (Component k : c.getComponents())
		{
			// Non-button components match on type alone, so text may be null when type is not
			// JButton; buttons must also carry the given text.
			if (type.isInstance(k) && (!(k instanceof JButton) || text.equals(((JButton) k).getText())))
				return type.cast(k);
			// Searching depth-first means a match nested in an earlier child wins over a later
			// sibling.
			T found = k instanceof Container ? find((Container) k, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void browsingWithNothingChosenEmptiesTheShownNode() throws Exception
	{
		System.setProperty("hec.db.plugin.dbi", Dbi.class.getName());
		WebEditProperties.getWebEditProperties().setProperty(WebEditProperties.DBI_LOCATION, "localhost:7000");
		AtomicReference<RmaJTree> tree = new AtomicReference<>();
		AtomicReference<DbiNode> dbi = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("Data");
			RmaTreeModel model = new RmaTreeModel(root);
			tree.set(new RmaJTree(model));
			dbi.set(new DbiNode(model));
			root.add(dbi.get());
			for (String path : new String[] {"Dam.Flow.Inst.1Hour.0.raw", "Dam.Stage.Inst.1Hour.0.raw"})
			{
				PathnameNode n = new PathnameNode(model);
				n.setUserObject(path);
				dbi.get().add(n);
			}
			model.reload();
			tree.get().expandAll(true);
			// Four rows: the root "Data", the DBI node and its two path nodes.
			assertEquals(4, tree.get().getRowCount());
		});
		JMenuItem browse = (JMenuItem) dbi.get().getPopupMenu(tree.get()).getComponent(1);
		assertEquals("Browse Oracle", browse.getText());
		// invokeLater keeps the test thread free to poll for the dialog even if the click does not
		// return until the dialog closes.
		SwingUtilities.invokeLater(browse::doClick);
		JDialog browser = null;
		// Polls up to 100 times at 100 ms, about ten seconds, well inside the 60-second timeout.
		for (int i = 0; i < 100 && browser == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Browse Oracle".equals(((JDialog) w).getTitle()))
					browser = (JDialog) w;
		// An effectively final copy so the lambda below can use it.
		JDialog shown = browser;
		SwingUtilities.invokeAndWait(() -> {
			find(shown.getContentPane(), JList.class, null).clearSelection();
			find(shown.getContentPane(), JButton.class, "OK").doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(0, dbi.get().getChildCount());
			// Two rows remain: the root and the now-empty DBI node.
			assertEquals(2, tree.get().getRowCount());
		});
	}
}
