package hec.webedit.client;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import rma.swing.MDIDesktopPane;

/**
 * WebEditDesktopPane is a desktop pane specialized to support WebEdit. Support
 * for drawing, and basic component property editing.
 * 
 */
public class WebEditDesktopPane extends MDIDesktopPane implements TimeWindowListener{
    /**
     * Maps each form node to its WebEditInternalFrame. addImpl fills it and remove/removeAll empty
     * it, so it tracks the frames on the desktop. addForm keeps at most one frame per node.
     */
    private Map m_frameMap = new HashMap();
    private IWebEditNodeActions m_parentFrame;
    private hec.webedit.client.a.MouseTool m_mouseTool;
    private WebEditPropertyEditorPanel m_propertyEditorPanel;
    /**
     * Not serialized. It stays null until the first cut or copy.
     */
    private transient List m_clipboard;
    
    /**
     * Creates a WebEditDesktopPane with the specified parent.
     */
    public WebEditDesktopPane(IWebEditNodeActions parent)
    {
        super();
        m_parentFrame = parent;
    }
    
    /**
     * Asks the parent frame to update its layout.
     */
    public void updateLayout()
    {
        m_parentFrame.updateLayout();
    }

    /**
     * Sets the property editor panel.
     * @param propertyEditorPanel The property editor panel for the container.
     */
    public void setPropertyEditorPanel(WebEditPropertyEditorPanel propertyEditorPanel)
    {
        m_propertyEditorPanel = propertyEditorPanel;
    }
    /**
     * Sets the current mouse tool. Selecting the tool of the current kind again
     * deselects it.
     * @param mt The mouse tool to use.
     */
    private void setMouseTool(hec.webedit.client.a.MouseTool mt)
    {
        if(m_mouseTool != null)
        {
            // The old tool is closed before the class comparison, so it is closed even when it is
            // only being toggled off.
            m_mouseTool.close();
        }
        
        // Choosing a tool of the current tool's class turns the tool off, and the new instance is
        // discarded.
        if(m_mouseTool != null &&  m_mouseTool.getClass().isInstance(mt))
        {
            m_mouseTool = null;
        }
        else
        {
            m_mouseTool = mt;
            // A tool is wired to this pane and the editor panel only when it becomes active.
            m_mouseTool.setDesktopPane(this);
            m_mouseTool.setPropertyEditorPanel(m_propertyEditorPanel);
        }
    }

    /**
     * Sets the label drawing tool as the current tool.
     */
    public void labelToolSelected()
    {
        hec.webedit.client.a.LabelTool tool = new hec.webedit.client.a.LabelTool();
        setMouseTool(tool);
    }

    /**
     * Sets the textbox drawing tool as the current tool.
     */
    public void panelToolSelected()
    {
        hec.webedit.client.a.TextBoxTool tool = new hec.webedit.client.a.TextBoxTool();
        setMouseTool(tool);
    }

    /**
     * Sets the image drawing tool as the current tool.
     */
    public void imageToolSelected()
    {
        File startingDirectory = m_parentFrame.getStartingDirectory();
        hec.webedit.client.a.ImageTool tool = new hec.webedit.client.a.ImageTool(startingDirectory);
        setMouseTool(tool);      
    }
    
    /**
     * Sets the plot drawing tool as the current tool.
     */
    public void plotToolSelected()
    {
        hec.webedit.client.a.PlotTool tool = new hec.webedit.client.a.PlotTool();
        setMouseTool(tool);      
    }
    
    /**
     * Sets the table drawing tool as the current tool.
     */
    public void tableToolSelected()
    {
        hec.webedit.client.a.TableTool tool = new hec.webedit.client.a.TableTool();
        setMouseTool(tool);      
    }
    
    /** 
     * @see TimeWindowListener#timeWindowChanged(TimeWindowChangedEvent)
     */
    public void timeWindowChanged(TimeWindowChangedEvent e_)
    {
        setTimeWindow(e_.getStartDate(), e_.getEndDate());
    }

    /** 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        // With no frames, a fixed 600x400 gives the empty desktop a usable size.
        if(getAllFrames().length < 1)
            return new Dimension(600, 400);
        return super.getPreferredSize();
    }
    
    /**
     * @see javax.swing.JDesktopPane#remove(int)
     */
    public void remove(int index_)
    {
        Component component = getComponent(index_);
        if(component instanceof WebEditInternalFrame)
        {
            WebEditInternalFrame internalFrame = (WebEditInternalFrame) component;
            // The glass pane must be a WebEditGlassPane, or the cast throws.
            WebEditGlassPane features = (WebEditGlassPane) internalFrame.getGlassPane();
            if(m_mouseTool != null)
                m_mouseTool.removeGlassPaneListeners(features);
            FormNode node = internalFrame.getFormNode();
            m_frameMap.remove(node);
        }
 
        super.remove(index_);
        repaint();
    }
    
    /**
     * @see javax.swing.JDesktopPane#removeAll()
     */
    public void removeAll()
    {
        super.removeAll();
        m_frameMap.clear();
    }
    
    /**
     * @see java.awt.Container#addImpl(java.awt.Component, java.lang.Object, int)
     */
    protected void addImpl(Component comp, Object constraints, int index)
    {
        // Every add path ends here, so each frame gets the current tool's glass-pane listeners and
        // a map entry.
        if(comp instanceof WebEditInternalFrame)
        {
            WebEditInternalFrame wef = (WebEditInternalFrame) comp;
            WebEditGlassPane f = (WebEditGlassPane) wef.getGlassPane();
            if(m_mouseTool != null)
                m_mouseTool.addGlassPaneListeners(f);
            FormNode node = wef.getFormNode();
            m_frameMap.put(node, wef);
            
        }
        super.addImpl(comp, constraints, index);
    }
    
    /**
     *  Closes form map with this form node. No call is made to save data, form
     *  is removed from desktop.
     */
    public void closeForm(FormNode formNode)
    {
        WebEditInternalFrame f = (WebEditInternalFrame) m_frameMap.get(formNode);
        // Does nothing when the form is not shown. The frame leaves the desktop without being
        // saved.
        if(f == null) { return; }
        remove(f);
    }
    
    /**
     * Cut the selected component, removing it from the form and storing it in copy-paste buffer.
     */
    public void cutSelectedComponent()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        Map map = m_mouseTool.deleteAction(f);
        if(m_clipboard == null)
            m_clipboard = new ArrayList();
        else
            m_clipboard.clear();
        // The clipboard is replaced, not appended to. A cut stores the removed components
        // themselves.
        m_clipboard.addAll(map.values());
    }
    
    /**
     * Copy the selected component into copy-paste buffer.
     */
    public void copySelectedComponent()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }

        Map selectedComponents = m_mouseTool.getSelectedComponents();
        if(m_clipboard == null)
            m_clipboard = new ArrayList();
        else
            m_clipboard.clear();
        
        Iterator iter = selectedComponents.values().iterator();
        while(iter.hasNext())
        {
            IWebEditComponent component = (IWebEditComponent) iter.next();
            // Copy stores copies, so later edits to the originals do not change the clipboard. A
            // component whose copy is null is left out.
            IWebEditComponent copy = (IWebEditComponent) component.copyObject();
            if(copy != null)
            {
                m_clipboard.add(copy);
            }
        }
    }
    
    /**
     * Paste the copy buffer components into selected frame.
     */
    public void pasteSelectedComponent()
    {
        if(m_mouseTool == null) { return; }
        // An empty or never-filled clipboard makes paste a no-op.
        if(m_clipboard == null || m_clipboard.size() < 1) { return; } //nothing to paste
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }     

        List copyList = new ArrayList();
        WebEditComponentPanel componentPanel = f.getWebEditComponentPanel();

        for(int ii=0; ii<m_clipboard.size(); ++ii)
        {
            IWebEditComponent clip = (IWebEditComponent) m_clipboard.get(ii);
            // Each paste copies again, so the same clipboard can be pasted many times and each
            // paste gets fresh components.
            IWebEditComponent copy = (IWebEditComponent) clip.copyObject();
            if(copy != null)
            {
                // Index 0 puts the component at the top of the Swing paint order.
                componentPanel.add(copy.getComponent(), 0);
                copyList.add(copy);
            }
        }
        // The selection is replaced by exactly the pasted components.
        m_mouseTool.clearSelectedComponents();
        
        for (int ii = 0; ii < copyList.size(); ++ii)
        {
            IWebEditComponent copy = (IWebEditComponent) copyList.get(ii);
            m_mouseTool.addSelectedComponent(copy);
        }
        repaint();    
    }
    
    /**
     * Delete the selected component from the parent.
     */
    public void deleteSelectedComponent()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        m_mouseTool.deleteAction(f);
    }

    /**
     * Bring the selected component forward, toward the top of the component stack.
     */
    public void actionBringForward()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        m_mouseTool.actionBringForward(f);
    }

    /**
     * Bring the selected component to front, on top of other components.
     */
    public void actionBringToFront()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        m_mouseTool.actionBringToFront(f);
    }

    /**
     * Send the selected component backward, toward the bottom of the component stack.
     */
    public void actionSendBackward()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        m_mouseTool.actionSendBackward(f);
    }

    /**
     * Send the selected component to the back, at the bottom of the component stack.
     */
    public void actionSendToBack()
    {
        if(m_mouseTool == null) { return; }
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        m_mouseTool.actionSendToBack(f);
    }
    
    public void insertRowIntoCurrent(){
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        f.insertRowIntoCurrent();
    }
    
    public void deleteRowFromCurrent(){
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        f.deleteRowFromCurrent();
    }
    
    public void saveCurrent(){
        WebEditInternalFrame f = (WebEditInternalFrame) getSelectedFrame();
        if(f == null) { return; }
        f.saveForm();
    }    
    
    public void saveForm(FormNode formNode){
        WebEditInternalFrame f = (WebEditInternalFrame) m_frameMap.get(formNode);
        if(f == null) { return; }
        f.saveForm();
    }
    
    /**
     * Only WebEditInternalFrame instances are saved. Other internal frames are skipped.
     */
    public void saveAll()
    {
        JInternalFrame[] iframes = getAllFrames();
        for(int ii=0; ii<iframes.length; ++ii)
        {
            if(iframes[ii] instanceof WebEditInternalFrame)
            {
                WebEditInternalFrame f = (WebEditInternalFrame) iframes[ii];
                f.saveForm();
            }
        }
    }
    /**
     * Add a form to the desktop. The WebEditComponentPanel is placed in a new
     * WebEditInternalFrame and an InternalFrameListener added. If the form is
     * already shown, its frame is selected instead.
     */
    public void addForm(FormNode formNode, WebEditComponentPanel pane)
    {
        WebEditInternalFrame wf = (WebEditInternalFrame) m_frameMap.get(formNode);
        if(wf != null)
        {
         // A form already shown only gets its frame selected, and the passed pane is not used.
         setSelectedNode(formNode);
         return;
        }
        String tempTitle = formNode.getTitle();
        
        wf = new WebEditInternalFrame(formNode, tempTitle, pane);
        FormFrameClosedListener monitor =  new FormFrameClosedListener(this);
        wf.addInternalFrameListener(monitor);
        // Packed before being added so the frame opens at its preferred size.
        wf.pack();

        add(wf);
        if(m_mouseTool != null)
            m_mouseTool.clearSelectedComponents();        
        wf.setVisible(true); 
    }
    
    /**
     * @return True if the form is represented in the form map, false otherwise.
     */
    public boolean isFormVisible(FormNode formNode){
        // True while the form's frame is on the desktop, because the map tracks adds and removes.
        return (m_frameMap.get(formNode) != null);
    }
    
    /**
     * Selects the form node's frame. 
     */
   public void setSelectedNode(FormNode formNode){
       final WebEditInternalFrame f = (WebEditInternalFrame) m_frameMap.get(formNode); 
       if(f == null){ return; }
        // Moved to front first, so a vetoed selection still leaves the frame in front.
        f.moveToFront();
        try
        {
            f.setSelected(true);
        }
        catch(PropertyVetoException pve)
        {
            //selection vetoed; leave the frame unselected
        }
   }
   /**
    * Sets the specified time window in all internal frames.
    * @param from Start date.
    * @param to End date.
    */
  public void setTimeWindow(final Date from, final Date to){
      JInternalFrame[] iframes = getAllFrames();
      try
      {
          // The pane must be inside a window, because getWindowAncestor returns null otherwise.
          // The finally block restores the default cursor even if a frame throws.
          SwingUtilities.getWindowAncestor(this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          for(int ii=0; ii<iframes.length; ++ii)
          {
              if(iframes[ii] instanceof WebEditInternalFrame)
              {
                  WebEditInternalFrame f = (WebEditInternalFrame) iframes[ii];
                  // Frames are updated one after another on the calling thread.
                  f.setTimeWindow(from, to);
              }
          }
      }
      finally
      {
          SwingUtilities.getWindowAncestor(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
  }
  
    /**
     * Called to execute loading of time series data for form's components.
     */
    public void loadTimeSeriesData(FormNode formNode)
    {
        WebEditInternalFrame f = (WebEditInternalFrame) m_frameMap.get(formNode);
        if(f == null) { return; }
        f.loadTimeSeriesData();
    }
    
    /**
     * Sets the grid tool as the current tool.
     */
    public void gridToolSelected(){
        hec.webedit.client.a.GridTool tool = new hec.webedit.client.a.GridTool();
        setMouseTool(tool);         
    }
    
    /**
     * Sets the grid cell tool as the current tool.
     */
    public void gridCellToolSelected(){
        hec.webedit.client.a.GridCellTool tool = new hec.webedit.client.a.GridCellTool();
        setMouseTool(tool);         
    }

    // Accessors for the frame listener.
    static Map getFrameMap(WebEditDesktopPane pane)
    {
        return pane.m_frameMap;
    }

    static IWebEditNodeActions getParentFrame(WebEditDesktopPane pane)
    {
        return pane.m_parentFrame;
    }
}
