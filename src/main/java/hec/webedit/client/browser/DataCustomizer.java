/*
 * Keeps a tree whose root has one child per data source of the component being edited. setObject
 * rebuilds the tree from the component's columns, grouped by source; stopEditing turns the tree
 * back into columns and loads them. A source is either the DBI entry, matched without regard to
 * case, or a DSS file, where a relative file is resolved against the form's folder. The form panel
 * found from the component in setObject supplies that folder and the start and end dates of the
 * time window.
 */
package hec.webedit.client.browser;

import hec.webedit.client.TimeSeriesColumn;
import hec.webedit.client.IWebEditDataParent;
import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditCustomizer;
import hec.webedit.client.WebEditDataComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaTreeModel;

/**
 * Customizer of the form tables and plots: a tree of their data sources (DSS files, the DBI
 * server) whose children are the chosen pathnames, edited through each source's popup menu.
 * Apply (or leaving the component) makes the columns of the component from the tree and reads
 * them for the form's time window.
 */
public class DataCustomizer extends JPanel implements WebEditCustomizer, IWebEditDataParent
{
    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode("Data");
    private final RmaTreeModel m_treeModel = new RmaTreeModel(m_root);
    private final RmaJTree m_tree = new RmaJTree(m_treeModel);
    /**
     * The component being edited. It is null until the first setObject, and stopEditing does
     * nothing while it is null.
     */
    private WebEditDataComponent m_bean;
    /** The form of the component, kept from setObject: a deleted component has none. */
    private WebEditComponentPanel m_panel;

    public DataCustomizer()
    {
        super(new BorderLayout());
        // Checked on both press and release, because platforms differ in which of the two is the
        // popup trigger.
        m_tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton button = new JButton("Add DSS File...");
        button.addActionListener(e -> addDssFile());
        buttons.add(button);
        button = new JButton("Add DBI");
        // Every click adds a new DBI node, even when one is already in the tree.
        button.addActionListener(e -> addNode(new DbiNode(m_treeModel)));
        buttons.add(button);
        button = new JButton("Apply");
        button.addActionListener(e -> stopEditing());
        buttons.add(button);
        add(new JScrollPane(m_tree), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private void showPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger())
            return;
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        // Only source nodes have a menu; the root and pathname rows show none.
        if (path != null && path.getLastPathComponent() instanceof DataSourceNode)
            ((DataSourceNode) path.getLastPathComponent()).getPopupMenu(m_tree).show(m_tree, e.getX(), e.getY());
    }

    private void addDssFile()
    {
        // With no form the folder is null, and JFileChooser then opens in the user's default
        // directory.
        JFileChooser chooser = new JFileChooser(getWebEditComponentPanel() == null ? null
            : getWebEditComponentPanel().getParentDir());
        chooser.setFileFilter(new FileNameExtensionFilter("DSS files (*.dss)", "dss"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            addNode(new LocalDssNode(m_treeModel, chooser.getSelectedFile(), this));
    }

    private void addNode(DataSourceNode node)
    {
        // A new source goes last among the root's children. Inserting through the model rather
        // than the node lets the tree see the change.
        m_treeModel.insertNodeInto(node, m_root, m_root.getChildCount());
        // Expanding the root shows the new source right away.
        m_tree.expandPath(new TreePath(m_root.getPath()));
    }

    /**
     * Shows the sources of the component's columns.
     */
    public void setObject(Object bean)
    {
        // Setting the same component again leaves the tree, including edits not yet applied,
        // untouched.
        if (bean == m_bean)
            return;
        m_bean = (WebEditDataComponent) bean;
        // Found by walking up from the component; a component that is no longer inside a form
        // gives null, and stopEditing then does not apply.
        m_panel = (WebEditComponentPanel) SwingUtilities.getAncestorOfClass(
            WebEditComponentPanel.class, m_bean.getComponent());
        // Children are added to m_root directly below, and a single reload at the end tells the
        // model about all of them.
        m_root.removeAllChildren();
        // The LinkedHashMap keeps sources in the order of their first column. Columns from a.dss,
        // DBI, then a.dss again give two nodes: a.dss with two paths, then DBI.
        Map<String, List<TimeSeriesColumn>> bySource = new LinkedHashMap<>();
        for (TimeSeriesColumn column : m_bean.getColumns())
            bySource.computeIfAbsent(column.getSource(), k -> new ArrayList<>()).add(column);
        WebEditComponentPanel panel = getWebEditComponentPanel();
        for (Map.Entry<String, List<TimeSeriesColumn>> e : bySource.entrySet())
        {
            // A source equal to DBI_SOURCE in any case becomes a DBI node that keeps the column
            // objects themselves.
            if (TimeSeriesColumn.DBI_SOURCE.equalsIgnoreCase(e.getKey()))
            {
                DbiNode node = new DbiNode(m_treeModel);
                m_root.add(node);
                node.setColumnDataList(e.getValue());
                continue;
            }
            File file = new File(e.getKey());
            // A relative source is taken relative to the form's folder: "data/a.dss" with folder
            // "/forms" gives "/forms/data/a.dss". An absolute source, or a form with no folder,
            // uses the name as given.
            if (!file.isAbsolute() && panel != null && panel.getParentDir() != null)
                file = new File(panel.getParentDir(), e.getKey());
            LocalDssNode node = new LocalDssNode(m_treeModel, file, this);
            // Only each column's time series identifier goes to a DSS node; no other setting of
            // these columns is passed on.
            for (TimeSeriesColumn column : e.getValue())
                node.addDssPath(column.getTimeSeriesIdentifier());
            m_root.add(node);
        }
        m_treeModel.reload();
        m_tree.expandAll(true);
    }

    /**
     * Makes the component's columns from the tree and reads them.
     */
    public void stopEditing()
    {
        // Read once into a local, so the null check and the calls below all use the same panel.
        WebEditComponentPanel panel = m_panel;
        if (m_bean == null || panel == null)
            return;
        List<TimeSeriesColumn> columns = new ArrayList<>();
        for (int ii = 0; ii < m_root.getChildCount(); ++ii)
        {
            DataSourceNode node = (DataSourceNode) m_root.getChildAt(ii);
            // Each source gives its columns for the form's current start and end dates, and the
            // columns are joined in tree order.
            for (Object o : node.getColumnDataList(panel.getStartDate(), panel.getEndDate()))
                columns.add((TimeSeriesColumn) o);
        }
        // The columns are replaced before loadData, so the load reads the new set for the form's
        // folder and time window.
        m_bean.setColumns(columns);
        m_bean.loadData(panel.getParentDir(), panel.getStartDate(), panel.getEndDate());
    }

    public WebEditComponentPanel getWebEditComponentPanel()
    {
        return m_panel;
    }
}
