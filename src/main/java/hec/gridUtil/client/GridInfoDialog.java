/*
 * Shows a read-only, monospaced text report of a grid's header and value ranges, with a command
 * button panel underneath. The constructor builds the controls and then packs and positions the
 * dialog. fillForm then pulls the GridData from a GridContainerManager, refreshes its statistics
 * and writes the pathname heading plus the GridInfo text into the text area. A null manager, grid
 * data or GridInfo leaves the previous text in place.
 */
package hec.gridUtil.client;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.model.GridContainerManager;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedWriter;
import java.io.StringWriter;

import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;

/**
 * Displays information about a grid. This dialog shows
 * all the information that is in a GridInfo object.
 */
 
public class GridInfoDialog extends RmaJDialog 
{
   
    /**
     * This initial instance is replaced in buildControls by a GridInfoTextArea, which supplies the
     * dialog's preferred viewport size.
     */
    private RmaJTextArea _infoTxt = new RmaJTextArea();    
    private ButtonCmdPanel _cmdPanel;

    public GridInfoDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
        buildControls();
    }

    /**
     * Initialize the controls.
     */
    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Grid Information");

        // info text window
        _infoTxt = new GridInfoTextArea(this);
            
        // disable editing
        _infoTxt.setEditable(false);
        
        // use a fixed-width font
       _infoTxt.setFont(new Font("monospaced", Font.PLAIN, 12));
            
        // create and set scroll pane constraints for layout
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        // Both weights are 1.0, so the scroll pane takes all extra space when the dialog is
        // resized, while the button row below keeps its height.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = RmaInsets.insets(5,5,0,5);
                
        // add scroll pane to panel
        getContentPane().add(new JScrollPane(_infoTxt), c);
        
        _cmdPanel = new ButtonCmdPanel(256);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = RmaInsets.insets(5,5,0,5);

        getContentPane().add(_cmdPanel, c);

        // Button presses are handed to GridInfoCmdPanelListener, which holds this dialog.
        _cmdPanel.addCmdPanelListener(new GridInfoCmdPanelListener(this));
        
        pack();
        setLocation();
    }
    
    
    /**
     * This method fills the form with information from the grid.
     */
    public void fillForm(GridContainerManager gmgr)
    {
        // Any missing piece returns early without touching the text area, so the dialog keeps
        // whatever it showed before.
        if(gmgr == null)
        {
           return;
        }
        
        GridData gdata = gmgr.getGridData();
        if(gdata == null)
        {
            return;
        }
        
        // Statistics are refreshed on the grid data before its GridInfo is fetched and printed.
        gdata.updateStatistics();
        
        GridInfo gi = gdata.getGridInfo();
        if(gi == null)
        {
            return;
        }

        StringWriter sw = new StringWriter(1024);
        BufferedWriter buf = new BufferedWriter(sw);
        
        // The heading is written straight to the StringWriter, but the GridInfo output goes
        // through the BufferedWriter and reaches the StringWriter only when flushed. The heading
        // therefore comes out first.
        sw.write("Grid Information for : " + gmgr.getPathName());
        sw.write("\n");
        sw.write("\n");                
        
        // header info      
        gi.show(buf);
        
        gi.showRanges(buf);
        
        try
        {
            // Without this flush the buffered GridInfo text would never reach the StringWriter.
            // Any exception from flush or close is ignored, and whatever text was already written
            // is shown.
            buf.flush();
            buf.close();
        }
        catch(Exception e)
        {
        }

        StringBuffer sb = sw.getBuffer();

        _infoTxt.setText(sb.toString());
        // Moving the caret to the start scrolls the view back to the heading after new text is
        // set.
        _infoTxt.setCaretPosition(0);
        
        return;
    }
}
