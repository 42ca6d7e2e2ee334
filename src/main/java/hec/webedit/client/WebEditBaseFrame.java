/*
 * Main WebEdit window shell: builds the form tree, property sheet, form desktop, tool bars and
 * time window bar, and answers the node actions the tree and desktop call back. Opening a file
 * puts a node under the tree root and passes it to addForm, which builds its panel, gives it the
 * current time window and asks the desktop to load its data. The time window lives in
 * webedit.properties; loadProperties copies it into fields and the label, and editTimeWindow
 * writes it back and tells the desktop. Subclasses must create m_fileMenu and
 * m_timeWindowMenuItem, set m_quickFileOpenStartPos and call buildControls, since the methods here
 * use these unchecked.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaTreeModel;
import rma.util.AbstractTimeInterval;
import rma.util.RMAIO;

/**
 * The WebEdit main window without its menus: the tree of open form files and the property sheet
 * on the left, the desktop of form windows on the right, the tool bars above and the time window
 * below. Subclasses build the menu bar and the file tool bar.
 */
public abstract class WebEditBaseFrame extends JFrame implements IWebEditNodeActions
{
    /** How many files the recent file list keeps. */
    private static final int RECENT_FILE_COUNT = 5;

    /**
     * Created by the subclass; buildQuickFileOpenActions rebuilds its tail from
     * m_quickFileOpenStartPos on.
     */
    protected JMenu m_fileMenu;
    /**
     * Set by the subclass; timeWindowMenuChanged reads its selected state.
     */
    protected JCheckBoxMenuItem m_timeWindowMenuItem;
    /**
     * Created in buildControls with this frame as its owner; every save, load and close of a form
     * goes through it.
     */
    protected WebEditDesktopPane m_desktopPane;
    /** Index in the File menu where the recent files start. */
    protected int m_quickFileOpenStartPos;

    protected RmaTreeModel m_treeModel;
    protected RmaJTree m_tree;
    protected WebEditPropertyEditorPanel m_propertyEditorPanel;

    /**
     * Parent of every form node; findNode and the inserts in openFile look only at its direct
     * children.
     */
    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode("Forms");
    private final JPanel m_timeWindowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JLabel m_timeWindowLabel = new JLabel();
    /**
     * Null until a file is opened, then the folder of the last file opened, whether it existed or
     * not.
     */
    private File m_startingDirectory;
    /**
     * Time window copied from webedit.properties by loadProperties. The dates go to each new form
     * panel and into the change event, and the relative flag goes to the editor.
     */
    private boolean m_relativeTimeWindow;
    private Date m_startDate;
    private Date m_endDate;

    protected WebEditBaseFrame()
    {
        // The close box neither hides nor disposes the frame on its own; exit() is the shown way
        // out, and it stores the properties first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * The file tool bar.
     */
    protected abstract JToolBar buildToolbar();

    /**
     * Must run once, after the subclass has what buildToolbar needs, since buildToolbar is called
     * from here. The desktop and property panel are linked before the tree and tool bars are made.
     */
    protected void buildControls()
    {
        m_desktopPane = new WebEditDesktopPane(this);
        m_propertyEditorPanel = new WebEditPropertyEditorPanel();
        m_desktopPane.setPropertyEditorPanel(m_propertyEditorPanel);

        m_treeModel = new RmaTreeModel(m_root);
        m_tree = new RmaJTree(m_treeModel);
        // Both press and release are passed on because the popup trigger comes on press on some
        // platforms and on release on others.
        m_tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                treeMouse(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                treeMouse(e);
            }
        });
        // Enter on the focused tree runs TreeEnterAction with this frame, the keyboard way to open
        // a form.
        m_tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "openForm");
        m_tree.getActionMap().put("openForm", new TreeEnterAction(this));

        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(m_tree),
                                         new JScrollPane(m_propertyEditorPanel));
        // The tree takes 40 percent of any extra height and the property sheet the rest.
        left.setResizeWeight(0.4);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, m_desktopPane);
        // The left column starts 220 pixels wide.
        split.setDividerLocation(220);

        // One column with one row per tool bar, so the file bar sits above the drawing bar.
        JPanel toolbars = new JPanel(new GridLayout(0, 1));
        toolbars.add(buildToolbar());
        toolbars.add(buildDrawingToolbar());

        JButton editButton = new JButton("Edit...");
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editTimeWindow();
            }
        });
        m_timeWindowPanel.add(m_timeWindowLabel);
        m_timeWindowPanel.add(editButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolbars, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        // The time window bar sits at the bottom; timeWindowMenuChanged hides and shows it.
        getContentPane().add(m_timeWindowPanel, BorderLayout.SOUTH);
    }

    /**
     * Buttons of the drawing tools and of the edits of the selected components.
     */
    private JToolBar buildDrawingToolbar()
    {
        JToolBar bar = new JToolBar();
        // Each lambda reads m_desktopPane when clicked. The first seven buttons pick a drawing
        // tool, the next four act on the selected component and the last four change its stacking
        // order.
        addButton(bar, "Label", e -> m_desktopPane.labelToolSelected());
        addButton(bar, "Text", e -> m_desktopPane.panelToolSelected());
        addButton(bar, "Image", e -> m_desktopPane.imageToolSelected());
        addButton(bar, "Plot", e -> m_desktopPane.plotToolSelected());
        addButton(bar, "Table", e -> m_desktopPane.tableToolSelected());
        addButton(bar, "Grid", e -> m_desktopPane.gridToolSelected());
        addButton(bar, "Cell", e -> m_desktopPane.gridCellToolSelected());
        bar.addSeparator();
        addButton(bar, "Cut", e -> m_desktopPane.cutSelectedComponent());
        addButton(bar, "Copy", e -> m_desktopPane.copySelectedComponent());
        addButton(bar, "Paste", e -> m_desktopPane.pasteSelectedComponent());
        addButton(bar, "Delete", e -> m_desktopPane.deleteSelectedComponent());
        bar.addSeparator();
        addButton(bar, "To Front", e -> m_desktopPane.actionBringToFront());
        addButton(bar, "Forward", e -> m_desktopPane.actionBringForward());
        addButton(bar, "Backward", e -> m_desktopPane.actionSendBackward());
        addButton(bar, "To Back", e -> m_desktopPane.actionSendToBack());
        return bar;
    }

    private static void addButton(JToolBar bar, String text, ActionListener listener)
    {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        bar.add(button);
    }

    /**
     * Double click opens a form; the popup trigger shows its menu.
     */
    private void treeMouse(MouseEvent e)
    {
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        // Clicks on empty space or on rows that are not openable form nodes are ignored.
        if (path == null || !(path.getLastPathComponent() instanceof OpenableFormNode))
            return;
        OpenableFormNode node = (OpenableFormNode) path.getLastPathComponent();
        if (e.isPopupTrigger())
        {
            // The row is selected first, so the tree shows which form the popup menu belongs to.
            m_tree.setSelectionPath(path);
            node.getPopupMenu(this).show(m_tree, e.getX(), e.getY());
        }
        else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2)
        {
            // Only the press of the second click opens the form, so the matching release does not
            // open it a second time.
            addForm(node);
        }
    }

    /**
     * Reads the time window from webedit.properties.
     */
    protected void loadProperties()
    {
        WebEditProperties props = WebEditProperties.getWebEditProperties();
        m_relativeTimeWindow = props.isRelativeTimeWindow();
        m_startDate = props.getStartDate();
        m_endDate = props.getEndDate();
        // Uses the same DATE_FORMAT and WebEdit time zone that editTimeWindow writes with; a
        // missing date shows as a question mark.
        DateFormat format = new SimpleDateFormat(WebEditProperties.DATE_FORMAT);
        format.setTimeZone(WebEditTimeZone.getTimeZone());
        m_timeWindowLabel.setText("Time Window: "
            + (m_startDate == null ? "?" : format.format(m_startDate)) + " - "
            + (m_endDate == null ? "?" : format.format(m_endDate)));
    }

    /**
     * Puts the recent files at the end of the File menu.
     */
    protected void buildQuickFileOpenActions()
    {
        // Removes every item from m_quickFileOpenStartPos on, so repeated calls replace the recent
        // list instead of adding to it.
        while (m_fileMenu.getPopupMenu().getComponentCount() > m_quickFileOpenStartPos)
            m_fileMenu.getPopupMenu().remove(m_quickFileOpenStartPos);
        List files = WebEditProperties.getWebEditProperties().getWebEditFileList();
        boolean separator = false;
        int number = 1;
        for (Object o : files)
        {
            // Null entries are skipped without using up a number, so a list a, null, b gives items
            // 1 a and 2 b.
            if (o == null)
                continue;
            // The separator is added once, and only when at least one file follows it.
            if (!separator)
            {
                m_fileMenu.addSeparator();
                separator = true;
            }
            final File file = (File) o;
            JMenuItem mi = new JMenuItem(number + " " + file.getName());
            mi.setToolTipText(file.getPath());
            // Each item opens its own file through openFile(File), which also moves that file to
            // the front of the list.
            mi.addActionListener(e -> openFile(file));
            m_fileMenu.add(mi);
            number++;
        }
    }

    /**
     * Puts the file first in the recent file list, kept in webedit.properties.
     */
    private void addRecentFile(File file)
    {
        WebEditProperties props = WebEditProperties.getWebEditProperties();
        List files = props.getWebEditFileList();
        // Old keys are cleared for every index of the current list, so a shorter list leaves no
        // stale entries in the properties.
        for (int ii = 0; ii < files.size(); ++ii)
            props.remove(WebEditProperties.WEBEDIT_FILE + ii);
        files.remove(null);
        // Each remove takes out the first equal entry, and File equality is by path, so opening a
        // with the list b, a, c gives a, b, c rather than a duplicate.
        files.remove(file);
        files.add(0, file);
        // At most RECENT_FILE_COUNT entries are kept by dropping from the end, so a sixth file
        // pushes out the oldest.
        while (files.size() > RECENT_FILE_COUNT)
            files.remove(files.size() - 1);
        for (int ii = 0; ii < files.size(); ++ii)
            props.setProperty(WebEditProperties.WEBEDIT_FILE + ii, ((File) files.get(ii)).getPath());
        // The list is stored right away, then the File menu is rebuilt from it.
        props.store();
        buildQuickFileOpenActions();
    }

    /**
     * Asks for a form file and opens it; a name that does not exist yet starts a new form.
     */
    protected void openFile()
    {
        // Starts in the last folder used, or in the working directory before any file was opened.
        JFileChooser chooser = new JFileChooser(getStartingDirectory());
        // The filter only limits what is listed; no extension is added to a typed name.
        chooser.setFileFilter(new FileNameExtensionFilter("WebEdit forms (*.xml)", "xml"));
        // Canceling or closing the chooser leaves everything unchanged.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        openFile(chooser.getSelectedFile());
    }

    protected void openFile(File file)
    {
        // Remembered before the existence check, so the next chooser opens in this folder even
        // after a new form.
        m_startingDirectory = file.getAbsoluteFile().getParentFile();
        OpenableFormNode node;
        if (file.exists())
        {
            // An existing file already in the tree reuses its node, found by absolute path;
            // otherwise a new node goes at the end of the root.
            node = findNode(file.getAbsolutePath());
            if (node == null)
            {
                node = new XmlFileNode(m_treeModel, file);
                m_treeModel.insertNodeInto(node, m_root, m_root.getChildCount());
            }
            // Only existing files enter the recent file list.
            addRecentFile(file);
        }
        else
        {
            // A name that does not exist gets a fresh node every time, with no search for an
            // earlier one.
            node = new NewXmlFileNode(m_treeModel, file);
            m_treeModel.insertNodeInto(node, m_root, m_root.getChildCount());
        }
        // Expands the root so the new or reused node is visible, then shows its form.
        m_tree.expandPath(new TreePath(m_root.getPath()));
        addForm(node);
    }

    /**
     * Compares the key with equals against each direct child's getKey(). The key must not be null,
     * and a node whose key is null never matches.
     */
    private OpenableFormNode findNode(Object key)
    {
        for (int ii = 0; ii < m_root.getChildCount(); ++ii)
        {
            Object child = m_root.getChildAt(ii);
            if (child instanceof OpenableFormNode && key.equals(((OpenableFormNode) child).getKey()))
                return (OpenableFormNode) child;
        }
        return null;
    }

    /**
     * Closes the form of the selected window, else the form selected in the tree.
     */
    protected void closeCurrentFile()
    {
        // The selected desktop window wins over the tree selection, but only if it is a
        // WebEditInternalFrame showing an openable form.
        JInternalFrame f = m_desktopPane.getSelectedFrame();
        if (f instanceof WebEditInternalFrame && ((WebEditInternalFrame) f).getFormNode() instanceof OpenableFormNode)
        {
            closeForm((OpenableFormNode) ((WebEditInternalFrame) f).getFormNode());
            return;
        }
        TreePath path = m_tree.getSelectionPath();
        // Falls back to the row selected in the tree; with no usable selection, nothing is closed.
        if (path != null && path.getLastPathComponent() instanceof OpenableFormNode)
            closeForm((OpenableFormNode) path.getLastPathComponent());
    }

    protected void saveCurrent()
    {
        // Both save commands are carried out by the desktop pane; this frame keeps no form
        // contents of its own.
        m_desktopPane.saveCurrent();
    }

    protected void saveAll()
    {
        m_desktopPane.saveAll();
    }

    /**
     * Reads the data of every open form again.
     */
    protected void reloadData()
    {
        // Windows that are not WebEditInternalFrame are skipped, and no time window is passed, so
        // each form reloads the window it already has.
        for (JInternalFrame f : m_desktopPane.getAllFrames())
        {
            if (f instanceof WebEditInternalFrame)
                ((WebEditInternalFrame) f).loadTimeSeriesData();
        }
    }

    /**
     * Shows or hides the time window bar as View / Time Window says.
     */
    protected void timeWindowMenuChanged()
    {
        m_timeWindowPanel.setVisible(m_timeWindowMenuItem.isSelected());
        // validate lays the content pane out again, so the desktop takes or gives back the bar's
        // space.
        getContentPane().validate();
    }

    /**
     * Lets the user change the time window, keeps it in webedit.properties and shows the data of
     * the new window in every form.
     */
    protected void editTimeWindow()
    {
        WebEditProperties props = WebEditProperties.getWebEditProperties();
        // The editor opens in the mode last loaded from the properties.
        TimeWindowEditor editor = new TimeWindowEditor(this, m_relativeTimeWindow);
        AbstractTimeInterval lookBack = props.getLookBackInterval();
        AbstractTimeInterval lookAhead = props.getLookAheadInterval();
        // The stored intervals are passed only when both exist; otherwise the editor keeps its
        // own.
        if (lookBack != null && lookAhead != null)
            editor.setRelativeIntervals(lookBack, lookAhead);
        editor.setSpecificTimes(m_startDate, m_endDate);
        editor.setLocationRelativeTo(this);
        editor.setVisible(true);
        // isCanceled is read as soon as setVisible returns, so this relies on the editor blocking
        // until it is closed.
        if (editor.isCanceled())
            return;
        props.setProperty(WebEditProperties.RELATIVE_TIME_WINDOW, String.valueOf(editor.isRelativeTimeWindow()));
        if (editor.isRelativeTimeWindow())
        {
            // Relative mode clears the fixed dates, while the specific branch leaves any stored
            // look back and look ahead in place.
            props.remove(WebEditProperties.START_TIME);
            props.remove(WebEditProperties.END_TIME);
            if (editor.getLookBackInterval() != null)
                props.setProperty(WebEditProperties.LOOK_BACK, editor.getLookBackInterval().toString());
            if (editor.getLookAheadInterval() != null)
                props.setProperty(WebEditProperties.LOOK_AHEAD, editor.getLookAheadInterval().toString());
        }
        else
        {
            DateFormat format = new SimpleDateFormat(WebEditProperties.DATE_FORMAT);
            format.setTimeZone(WebEditTimeZone.getTimeZone());
            // Fixed dates are written with the DATE_FORMAT and time zone that loadProperties uses
            // for the label.
            props.setProperty(WebEditProperties.START_TIME, format.format(editor.getStartDate()));
            props.setProperty(WebEditProperties.END_TIME, format.format(editor.getEndDate()));
        }
        props.store();
        // The properties are stored and then read back, so m_startDate, m_endDate and the event
        // below carry what the new settings yield.
        loadProperties();
        m_desktopPane.timeWindowChanged(new TimeWindowChangedEvent(this, m_startDate, m_endDate));
    }

    /**
     * Keeps the properties and ends the program.
     */
    protected void exit()
    {
        // Properties are stored before the program ends; this method saves no open forms.
        WebEditProperties.getWebEditProperties().store();
        dispose();
        System.exit(0);
    }

    public void updateLayout()
    {
        // revalidate lays out the desktop's windows again, and repaint redraws the area that forms
        // left.
        m_desktopPane.revalidate();
        m_desktopPane.repaint();
    }

    public File getStartingDirectory()
    {
        // Falls back to the process working directory until openFile sets a folder.
        if (m_startingDirectory == null)
            return new File(System.getProperty("user.dir"));
        return m_startingDirectory;
    }

    public void addForm(OpenableFormNode node)
    {
        // A form already on the desktop is only selected; its panel is neither rebuilt nor
        // reloaded.
        if (m_desktopPane.isFormVisible(node))
        {
            m_desktopPane.setSelectedNode(node);
            return;
        }
        WebEditComponentPanel panel;
        try
        {
            panel = node.buildPanel();
        }
        catch (FileNotFoundException | IllegalArgumentException e)
        {
            // A file that is missing or cannot be read as a form is reported and nothing is added,
            // though a node openFile inserted stays in the tree.
            RMAIO.postError(this, "Unable to open " + node + ": " + e.getMessage());
            return;
        }
        // The panel gets the time window before it joins the desktop and before its data are
        // loaded, so the load reads that window.
        panel.setTimeWindow(m_startDate, m_endDate);
        m_desktopPane.addForm(node, panel);
        m_desktopPane.loadTimeSeriesData(node);
    }

    public void closeForm(OpenableFormNode node)
    {
        m_desktopPane.closeForm(node);
        // The node is removed only while it still has a parent, so closing a node already taken
        // out only closes its window.
        if (node.getParent() != null)
            m_treeModel.removeNodeFromParent(node);
    }
}
