/*
 * Builds the application's main window: the constructor lays out the controls, loads saved
 * properties and then builds the menu bar. Each menu item and toolbar button gets its own listener
 * object that is handed this frame, so a click routes back into the frame and from there into the
 * desktop pane. Row insert and delete requests go straight to the desktop pane, which acts on the
 * selected form. main sets the look and feel and two global flags before it creates the first
 * frame, then sizes and shows that frame.
 */
package hec.webedit.client;

import hec.client.LookAndFeelUtil;
import hec.rmi.proxy.NotifyUserProxy;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.WindowMenu;

/**
 * WebEditFrame handles more general level file and help menus.
 * 
 */
public class WebEditFrame extends WebEditBaseFrame implements IWebEditNodeActions
{
    private final static String RECENT_FILE = "WebEditFile";


    /**
     * Class constructor. Builds the controls, loads the properties and builds
     * the menu bar.
     */
    public WebEditFrame()
    {
        // The menu bar is built last because its Window menu is constructed from m_desktopPane,
        // which must already be set when buildMenuBar runs.
        buildControls(); 
        loadProperties();
        buildMenuBar();
        setTitle("Data Entry, Display, and Editing ");
        setIconImage(RmaImage.getImageIcon("Images/DeDe.png").getImage());   
    }

    /**
     * Builds the menu bar.
     */
    private void buildMenuBar()
    {
        JMenuBar bar = new JMenuBar();
        setJMenuBar(bar);
        JMenuItem mi = null;
        
        // File menu.
        m_fileMenu = new JMenu("File");
        m_fileMenu.setMnemonic('f');
        bar.add(m_fileMenu);
        mi = m_fileMenu.add(new JMenuItem("Open File...", 'o'));
        mi.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
        // Each listener receives this frame so it can call back into it; the same pattern holds
        // for every menu item and toolbar button below.
        mi.addActionListener(new OpenFileMenuAction(this)); 
        m_fileMenu.addSeparator();

        mi = m_fileMenu.add(new JMenuItem("Close File", 'c'));
        mi.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
        mi.addActionListener(new CloseFileMenuAction(this)); 
        m_fileMenu.addSeparator();

        mi = new JMenuItem("Save", 's');
        mi.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
        mi.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_S, InputEvent.CTRL_MASK));
        m_fileMenu.add(mi);
        mi.addActionListener(new SaveMenuAction(this));

        mi = new JMenuItem("Save All", KeyEvent.VK_A);
        mi.setIcon(RmaImage.getImageIcon("Images/SaveAll.gif"));
        m_fileMenu.add(mi);
        mi.addActionListener(new SaveAllMenuAction(this));
        
        m_fileMenu.addSeparator();
        // One ExitAction serves both as the window listener and as the Exit menu item's action, so
        // closing the window and choosing Exit go through the same object.
        ExitAction exit = new ExitAction(this);
        addWindowListener(exit);
        mi = new JMenuItem(exit);
        m_fileMenu.add(mi);

////////////////////////////////////////
// start recent actions               //
////////////////////////////////////////
        m_quickFileOpenStartPos = m_fileMenu.getPopupMenu().getComponentCount();
        buildQuickFileOpenActions();
        
////////////////////////////////////////
// end recent actions                 //
////////////////////////////////////////
                
        // Edit menu.
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('e');
        bar.add(editMenu);

        mi = new JMenuItem("Reload Data", 'r');
        mi.setAccelerator(
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_R, InputEvent.CTRL_MASK));
        mi.addActionListener(new ReloadDataAction(this));
        editMenu.add(mi);
        
////////////////////////////////////////
// start insert/delete row actions    //
////////////////////////////////////////
        m_fileMenu.addSeparator();
        mi = new JMenuItem("Insert Row...", 'i');
        // F2 and F4 are the row-editing shortcuts; both actions end in the desktop pane, which
        // returns without effect when no frame is selected.
        mi.setAccelerator(KeyStroke.getKeyStroke("F2"));
        editMenu.add(mi);
        mi.addActionListener(new InsertRowAction(this)); 
        
        mi = new JMenuItem("Delete Row", KeyEvent.VK_D);
        mi.setAccelerator(KeyStroke.getKeyStroke("F4"));
        editMenu.add(mi);
        mi.addActionListener(new DeleteRowAction(this)); 
////////////////////////////////////////
// end insert/delete row actions      //
////////////////////////////////////////
        
        JMenu viewMenu = new JMenu("View");
        viewMenu.setMnemonic('v');
        bar.add(viewMenu);
        m_timeWindowMenuItem = new JCheckBoxMenuItem("Time Window");
        // The Time Window item starts checked; its listener gets this frame when the check state
        // is toggled.
        m_timeWindowMenuItem.setSelected(true);
        m_timeWindowMenuItem.addActionListener(new TimeWindowMenuAction(this));
        m_timeWindowMenuItem.setMnemonic('w');
        viewMenu.add(m_timeWindowMenuItem);

        JMenu optionsMenu = new JMenu("Options");
        optionsMenu.setMnemonic('O');
        bar.add(optionsMenu);
        JMenuItem jmi = new JMenuItem("Change DBI Host:Port");
        jmi.addActionListener(new ChangeDbiHostPortAction(this));
        optionsMenu.add(jmi);

        JMenu windowMenu = new WindowMenu(m_desktopPane);
        windowMenu.setMnemonic('W');
        bar.add(windowMenu);
        JMenu helpMenu = new JMenu("Help");
        // The Help menu is added to the bar but disabled, so it shows with no working items.
        helpMenu.setEnabled(false);
        helpMenu.setMnemonic('h');
        bar.add(helpMenu);
    }
    
    /** 
     * @see WebEditBaseFrame#buildToolbar()
     */
    protected JToolBar buildToolbar()
    {
        // The toolbar mirrors the File menu's Open, Close, Save and Save All, each button with its
        // own listener built on this frame.
        JToolBar bar = new JToolBar();
        
        JButton button = new FlatPanelButton(RmaImage.getImageIcon("Images/Open.gif"));
        button.addActionListener(new OpenFileButtonAction(this));
        button.setToolTipText("Open File...");
        // Zero insets and top alignment keep the flat icon buttons tight against the toolbar edge.
        button.setMargin(RmaInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        bar.add(button);
        
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/Close.gif"));
        button.addActionListener(new CloseFileButtonAction(this));
        button.setToolTipText("Close File");
        button.setMargin(RmaInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        bar.add(button);
        
        bar.addSeparator();

        button = new FlatPanelButton(RmaImage.getImageIcon("Images/Save.gif"));
        button.addActionListener(new SaveButtonAction(this));
        button.setToolTipText("Save");
        button.setMargin(RmaInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        bar.add(button);
        
        button = new FlatPanelButton(RmaImage.getImageIcon("Images/SaveAll.gif"));
        button.addActionListener(new SaveAllButtonAction(this));
        button.setToolTipText("Save All");
        button.setMargin(RmaInsets.INSETS0000);
        button.setVerticalAlignment(SwingConstants.TOP);
        bar.add(button);
        
        bar.addSeparator();

        
        return bar;
    }
    
    /**
     * Display dbi host port editor.
     */
    private void showDbiEditor()
    {
        // The dialog is placed relative to this frame and packed before it is shown; browseDbi on
        // the editor runs only after setVisible returns.
        DbiUrlEditor dbiEditor = new DbiUrlEditor(false);
        PropertyDialog dialog = new PropertyDialog(this, dbiEditor, 0, 0);
        dialog.setLocationRelativeTo(this);
        dialog.pack();
        dialog.setVisible(true);
        dbiEditor.browseDbi();
    }

    public void actionInsertRow()
    {
        // Delegates to the desktop pane, which calls insertRowIntoCurrent on the selected internal
        // frame, or does nothing if none is selected.
        m_desktopPane.insertRowIntoCurrent();
    }

    public void actionDeletetRow()
    {
        // Same path as insert: the desktop pane passes the request to the selected frame, or
        // returns when no frame is selected.
        m_desktopPane.deleteRowFromCurrent();
    }

    /**
     * Sets the look and feel, creates, and displays the WebEditFrame.
     * @param args Command line arguments.
     */
    public static void main(String[] args)
    {
        // Any failure to set the system look and feel is ignored; LookAndFeelUtil is then applied
        // regardless.
        try
        {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}
        catch(Exception ex) {}
        
        LookAndFeelUtil.setLookAndFeel();        
        // Set before the frame is constructed, so the default is already in place when component
        // panels are later created.
        WebEditComponentPanel.EDITABLE_DEFAULT = true;
        NotifyUserProxy.setDisplayExceptions(false);
        // Location and size are set before setVisible, so the window first appears at 50,50 and
        // 900 by 600.
        WebEditFrame dbcle = new WebEditFrame();
        dbcle.setLocation(50, 50);
        dbcle.setSize(900, 600);
        dbcle.setVisible(true);
    }

    // Accessor for the DBI host:port menu listener.
    static void showDbiEditor(WebEditFrame frame)
    {
        // Static accessor so the Options menu listener, which holds only a frame reference, can
        // reach the private editor method.
        frame.showDbiEditor();
    }
}
