/*
 * Hosts the map windows of one work session on a desktop pane, opening one internal frame for each
 * active, unhidden map panel. It registers itself in the session's weak properties, and each frame
 * in its panel settings, so both can be found from the settings alone. Every frame shares one
 * frame listener and one transaction manager; the manager turns TIN editor events of the active
 * frame into the title asterisk and the Edit undo and redo state. Closing goes through canClose,
 * which shows the save prompt unless the close is forced, and then componentClosed. That closes
 * each frame without a prompt, keeps its panel active, may deactivate the session and then saves
 * it.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.annotation.AnnotationPalette;
import hec.metvue.nb.actions.PromptForSaveAction;
import hec.metvue.nb.ui.MapInternalFrame;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.edit.TinEditTxn;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.awt.UndoRedo;
import org.openide.nodes.Node;
import org.openide.util.ChangeSupport;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * The window of one work session: a desktop of map windows, one per open map panel. It is kept
 * in the session's weak properties under "ViewRainSessionTopComponent", and each map window in
 * its map panel settings under the same key.
 */
public class ViewRainSessionTopComponent extends TopComponent {

    /**
     * Shared key for both weak property maps: the session maps it to this window, and each panel's
     * settings map it to that panel's frame; closeMapWindow finds frames through it.
     */
    private static final String WINDOWKEY = "ViewRainSessionTopComponent";
    /**
     * Used when a stored width or height is zero or negative; cascading never shrinks frames below
     * half of these sizes.
     */
    private static final int DEFAULTWIDTH = 400;
    private static final int DEFAULTHEIGHT = 350;

    final IWorkSession _workSession;
    /**
     * Listens to the TIN editor of every frame but acts only on events from the frame set as
     * active; it is also the UndoRedo that getUndoRedo returns.
     */
    final TinEditorTxnManager _tinEditorTxnManager = new TinEditorTxnManager();
    /**
     * The node placed in the lookup and in the activated nodes; clearActiveMapFrame detaches its
     * map window.
     */
    final ViewRainSessionTopComponent$AssociatedAbstractNode _myAbstractNode;
    private final JDesktopPane jDesktopPane1 = new JDesktopPane();
    /**
     * One listener instance is shared by every map frame of this window.
     */
    private final ViewRainSessionTopComponent$MyInternalFrameListener _internalFrameListener =
            new ViewRainSessionTopComponent$MyInternalFrameListener(this, null);
    /**
     * Set before a close by callers that want the session to stay active; it is read only in
     * componentClosed.
     */
    private boolean _skipCallDeactivateOnClose = false;
    /**
     * Set by forceClose so canClose skips the save prompt; nothing resets it.
     */
    private boolean _forceClose = false;

    public ViewRainSessionTopComponent(IWorkSession workSession) {
        _workSession = workSession;
        setName(workSession.getName());
        setToolTipText("Session " + workSession.getName());
        setLayout(new BorderLayout());
        add(jDesktopPane1, BorderLayout.CENTER);
        jDesktopPane1.addHierarchyBoundsListener(new ViewRainSessionTopComponent$3(this));
        // Stored under WINDOWKEY for the lifetime of the window; componentClosed removes it.
        _workSession.getWeakProperties().put(WINDOWKEY, this);

        _myAbstractNode = new ViewRainSessionTopComponent$AssociatedAbstractNode(this);
        // The lookup carries this window (tile, cascade, zoom), its node (print, tools) and the
        // annotation templates shown in the palette window.
        associateLookup(Lookups.fixed(this, _myAbstractNode, AnnotationPalette.getPaletteController()));
        // The session node is active from the start, so node actions work before any map window is
        // selected.
        setActivatedNodes(new Node[]{_myAbstractNode});

        // Map windows open back to front, so the stored Z order is restored.
        List<IMapPanelSettings> panels = new ArrayList<IMapPanelSettings>(_workSession.getMapPanels());
        panels.sort(new ViewRainSessionTopComponent$ZOrderSorter(this, null));
        // Each addNewMapWindow call selects its frame, so the frame opened last is the one left
        // selected.
        java.util.Collections.reverse(panels);
        for (IMapPanelSettings settings : panels) {
            // Inactive or hidden panels get no frame here; they stay in the session settings.
            if (settings.isActive() && !settings.isHidden()) {
                addNewMapWindow(settings);
            }
        }
        // Locations and icon states are set once the desktop has its size.
        SwingUtilities.invokeLater(new ViewRainSessionTopComponent$1(this));
    }

    /**
     * @return the undo and redo of the TIN edits of the active map window, for Edit > Undo, Redo
     */
    @Override
    public UndoRedo getUndoRedo() {
        return _tinEditorTxnManager;
    }

    @Override
    public int getPersistenceType() {
        // The window system never stores this window, so it is only built through the constructor
        // with a session.
        return TopComponent.PERSISTENCE_NEVER;
    }

    public IWorkSession getWorkSession() {
        return _workSession;
    }

    public JDesktopPane getDesktopPanel() {
        return jDesktopPane1;
    }

    /**
     * @return the selected map window, or null
     */
    public MapInternalFrame getActiveMapFrame() {
        JInternalFrame frame = jDesktopPane1.getSelectedFrame();
        // Returns null both when nothing is selected and when the selected frame is not a map
        // window.
        return frame instanceof MapInternalFrame ? (MapInternalFrame) frame : null;
    }

    /**
     * Opens a map window for the map panel settings and selects it.
     */
    public void addNewMapWindow(IMapPanelSettings settings) {
        MapInternalFrame frame = new MapInternalFrame(settings);
        frame.setTitle(settings.getName());
        frame.setClosable(true);
        frame.setResizable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.addInternalFrameListener(_internalFrameListener);
        // Every frame's editor reports to the same manager, which filters the events by the active
        // frame.
        frame.getMapPanel().getTinEditor().addWeakPropertyChangeListener(_tinEditorTxnManager);
        // Lets closeMapWindow find this frame from the settings alone.
        settings.getWeakProperties().put(WINDOWKEY, frame);

        // For example, a stored width of 0 and height of 500 give a 400 by 500 frame; a negative X
        // or Y is clamped to 0, so the frame's corner stays inside the desktop.
        int width = settings.getWidth() > 0 ? settings.getWidth() : DEFAULTWIDTH;
        int height = settings.getHeight() > 0 ? settings.getHeight() : DEFAULTHEIGHT;
        frame.setBounds(Math.max(0, settings.getX()), Math.max(0, settings.getY()), width, height);
        jDesktopPane1.add(frame);
        frame.setVisible(true);
        try {
            // Selection can be vetoed; the frame then stays open but unselected, and the veto is
            // only logged at FINEST.
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            MetVueLogger.log(ViewRainSessionTopComponent.class.getName(), _workSession.getDescriptiveName(), Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Closes the map window of the settings without a save prompt; its settings are saved.
     */
    public void closeMapWindow(IMapPanelSettings settings) {
        // Nothing happens when the settings hold no frame under WINDOWKEY.
        Object frame = settings.getWeakProperties().get(WINDOWKEY);
        if (frame instanceof MapInternalFrame) {
            closeFrameWithoutPrompt((MapInternalFrame) frame);
        }
    }

    /**
     * Runs the closing listeners of the frame (they save and dispose it), skipping the frame's
     * own save prompt.
     */
    private void closeFrameWithoutPrompt(MapInternalFrame frame) {
        // A synthetic CLOSING event is handed straight to every registered listener, the shared
        // listener of this window included, instead of letting the frame close itself.
        InternalFrameEvent event = new InternalFrameEvent(frame, InternalFrameEvent.INTERNAL_FRAME_CLOSING);
        for (InternalFrameListener listener : frame.getInternalFrameListeners()) {
            listener.internalFrameClosing(event);
        }
        try {
            // A veto on setClosed is only logged; dispose below runs either way.
            frame.setClosed(true);
        } catch (PropertyVetoException e) {
            MetVueLogger.log(ViewRainSessionTopComponent.class.getName(), _workSession.getDescriptiveName(), Level.FINEST, e.getMessage(), e);
        }
        frame.dispose();
    }

    /**
     * Stores the bounds, Z order and state of every map window, then the session.
     */
    public void saveMapLayout() {
        // Every map frame stores its settings before the session is saved, so the session file
        // holds each frame's latest bounds and state.
        for (JInternalFrame frame : jDesktopPane1.getAllFrames()) {
            if (frame instanceof MapInternalFrame) {
                ((MapInternalFrame) frame).saveSettings();
            }
        }
        try {
            // A failure is logged at SEVERE and not rethrown, so callers cannot tell that the save
            // failed.
            _workSession.saveSettings();
        } catch (Exception e) {
            MetVueLogger.log(ViewRainSessionTopComponent.class.getName(), _workSession.getDescriptiveName(), Level.SEVERE, "Unable to save the map layout", e);
        }
    }

    /**
     * Deselects the map windows, so the session itself is the focus of the property sheet.
     */
    public void clearActiveMapFrame() {
        // A frame that vetoes deselection stays selected, yet the manager and the node below are
        // cleared anyway.
        for (JInternalFrame frame : jDesktopPane1.getAllFrames()) {
            try {
                frame.setSelected(false);
            } catch (PropertyVetoException e) {
                // the frame stays selected
            }
        }
        _tinEditorTxnManager.setActiveMapInternalFrame(null);
        _myAbstractNode.setMapWindow(null);
    }

    /**
     * Arranges the open map windows in a grid filling the desktop.
     */
    public void tileWindows() {
        List<JInternalFrame> frames = getOpenFrames();
        if (frames.isEmpty()) {
            return;
        }
        // Columns are the rounded-up square root and rows are just enough to hold the frames. For
        // example, 5 frames give 3 columns and 2 rows; on a 900 by 600 desktop each cell is 300 by
        // 300, and frame 4 lands at (300, 300).
        int cols = (int) Math.ceil(Math.sqrt(frames.size()));
        int rows = (int) Math.ceil(frames.size() / (double) cols);
        Dimension size = jDesktopPane1.getSize();
        int width = size.width / cols;
        int height = size.height / rows;
        for (int i = 0; i < frames.size(); i++) {
            JInternalFrame frame = frames.get(i);
            // Each frame is restored first, so it takes its cell size instead of staying an icon
            // or maximized.
            restore(frame);
            frame.setBounds((i % cols) * width, (i / cols) * height, width, height);
        }
    }

    /**
     * Stacks the open map windows diagonally from the top left corner.
     */
    public void cascadeWindows() {
        List<JInternalFrame> frames = getOpenFrames();
        Dimension size = jDesktopPane1.getSize();
        int offset = 25;
        // Frames shrink by 25 pixels per frame but never below half the default size. For example,
        // 4 frames on an 800 by 600 desktop are 700 by 500 each, at offsets 0, 25, 50 and 75.
        int width = Math.max(DEFAULTWIDTH / 2, size.width - offset * frames.size());
        int height = Math.max(DEFAULTHEIGHT / 2, size.height - offset * frames.size());
        for (int i = 0; i < frames.size(); i++) {
            JInternalFrame frame = frames.get(i);
            restore(frame);
            frame.setBounds(i * offset, i * offset, width, height);
            // toFront in list order leaves the last frame, the one offset furthest, on top.
            frame.toFront();
        }
    }

    private List<JInternalFrame> getOpenFrames() {
        List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
        for (JInternalFrame frame : jDesktopPane1.getAllFrames()) {
            // Frames hidden with setVisible(false) are left out of both tiling and cascading.
            if (frame.isVisible()) {
                frames.add(frame);
            }
        }
        // getAllFrames lists front to back; the arrangement goes back to front.
        java.util.Collections.reverse(frames);
        return frames;
    }

    private void restore(JInternalFrame frame) {
        try {
            // A veto on setIcon also skips setMaximum, because both calls share one try block.
            frame.setIcon(false);
            frame.setMaximum(false);
        } catch (PropertyVetoException e) {
            // the frame keeps its state
        }
    }

    /**
     * Keeps maximized map windows filling the desktop when it is resized.
     */
    void jDesktopPane1AncestorResized(HierarchyEvent event) {
        // Only maximized map windows are handled; each gets a task posted with invokeLater instead
        // of being handled inside the hierarchy event.
        for (JInternalFrame frame : jDesktopPane1.getAllFrames()) {
            if (frame.isMaximum() && frame instanceof MapInternalFrame) {
                SwingUtilities.invokeLater(new ViewRainSessionTopComponent$2(this, (MapInternalFrame) frame));
            }
        }
    }

    /**
     * When true, closing this window leaves the session marked active, so it reopens with the
     * project.
     */
    public void setSkipCallDeactivateOnClose(boolean skip) {
        _skipCallDeactivateOnClose = skip;
    }

    /**
     * Closes the window without asking to save.
     */
    public void forceClose() {
        _forceClose = true;
        close();
    }

    @Override
    public boolean canClose() {
        // A forced close skips the prompt; otherwise the result of the save prompt decides whether
        // the window may close.
        return _forceClose || PromptForSaveAction.promptForSave(_workSession);
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        for (JInternalFrame frame : jDesktopPane1.getAllFrames()) {
            if (frame instanceof MapInternalFrame) {
                // The map panel stays active in the settings, so it reopens with the session.
                IMapPanelSettings settings = ((MapInternalFrame) frame).getMapPanelSettings();
                closeFrameWithoutPrompt((MapInternalFrame) frame);
                // This runs after the frame has closed, so it overrides whatever the closing
                // listeners set on the panel.
                settings.setActive(true);
            }
        }
        // Removed so the session no longer resolves to this closed window.
        _workSession.getWeakProperties().remove(WINDOWKEY);
        if (!_skipCallDeactivateOnClose) {
            _workSession.setActive(false);
        }
        try {
            // The session is saved last, so the active flags of the panels and the session set
            // above are written.
            _workSession.saveSettings();
        } catch (Exception e) {
            MetVueLogger.log(ViewRainSessionTopComponent.class.getName(), _workSession.getDescriptiveName(), Level.SEVERE, "Unable to save the session", e);
        }
    }

    /**
     * Tracks the map window whose TIN editor drives the edit state of this window, marks the
     * window title while that TIN has unsaved edits, and undoes and redoes that editor's edits.
     */
    static class TinEditorTxnManager implements PropertyChangeListener, UndoRedo {

        /**
         * The frame whose TIN editor the undo, redo and title marking act on; null when no map
         * window is active.
         */
        private MapInternalFrame _activeMapInternalFrame = null;
        private final ChangeSupport _changeSupport = new ChangeSupport(this);

        MapInternalFrame getActiveMapInternalFrame() {
            return _activeMapInternalFrame;
        }

        void setActiveMapInternalFrame(MapInternalFrame frame) {
            _activeMapInternalFrame = frame;
            // Fires to the UndoRedo change listeners, so they query canUndo and canRedo again for
            // the new editor.
            _changeSupport.fireChange();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            MapInternalFrame frame = _activeMapInternalFrame;
            // Events from other frames' editors are dropped, because every frame's editor reports
            // to this one listener.
            if (frame == null || evt.getSource() != frame.getMapPanel().getTinEditor()) {
                return;
            }
            // The frame title shows an asterisk while the TIN has edits that can be undone.
            String title = frame.getMapPanelSettings().getName();
            // For example, panel "Storm" with an edit that can be rolled back gets the title
            // "Storm *"; once no edit can be rolled back, the title is "Storm" again.
            frame.setTitle(frame.getMapPanel().getTinEditor().canRollback() ? title + " *" : title);
            _changeSupport.fireChange();
        }

        private TinEditor editor() {
            return _activeMapInternalFrame == null ? null : _activeMapInternalFrame.getMapPanel().getTinEditor();
        }

        @Override
        public boolean canUndo() {
            // False when no frame is active.
            return editor() != null && editor().canRollback();
        }

        @Override
        public boolean canRedo() {
            return editor() != null && editor().canRollforward();
        }

        @Override
        public void undo() throws CannotUndoException {
            // Checked first so that CannotUndoException is thrown, as the undo contract asks, when
            // there is nothing to undo.
            if (!canUndo()) {
                throw new CannotUndoException();
            }
            editor().rollback(true);
        }

        @Override
        public void redo() throws CannotRedoException {
            if (!canRedo()) {
                throw new CannotRedoException();
            }
            editor().rollforward(true);
        }

        @Override
        public void addChangeListener(ChangeListener l) {
            _changeSupport.addChangeListener(l);
        }

        @Override
        public void removeChangeListener(ChangeListener l) {
            _changeSupport.removeChangeListener(l);
        }

        @Override
        public String getUndoPresentationName() {
            // Read only while canUndo is true; the last entry of that list names the undo, and the
            // name is empty otherwise.
            List<TinEditTxn> done = canUndo() ? editor().getEditTxns(true, false) : null;
            return done == null ? "" : done.get(done.size() - 1).toString();
        }

        @Override
        public String getRedoPresentationName() {
            // The first entry of the roll-forward list names the redo; the name is empty when
            // nothing can be redone.
            return canRedo() ? editor().getEditTxns(false, true).get(0).toString() : "";
        }
    }
}
