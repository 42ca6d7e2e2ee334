/*
 * Opens a DSS browse window on a given file or directory and passes each add or replace selection
 * to a DssBrowserListener. browse stores the path and listener, builds the BrowseDSS window on its
 * first call for an instance, sizes it, points it at the path and shows it. A private adapter
 * turns the browser's Vector callbacks into listener calls.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import com.rma.client.BrowserFrame;

import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.dssgui.BrowseDSS;
import hec.dssgui.IBrowseDSSParent;
import hec.dssgui.ListSelection;

import java.awt.Dialog;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

public class DSSBrowser
{
    private ListSelection _dss;
    private String _dssPath = null;
    private DssBrowserListener _listener;
    
    /**
     * Null until browse has run at least once.
     */
    JFrame getFrame()
    {
        return _dss;
    }

    public void browse(String dssPath, DssBrowserListener listener)
    {
        _dssPath = dssPath;
        _listener = listener;
        // The window is built once per instance, and its adapter keeps the listener passed on that
        // first call.
        if(_dss == null)
        {
           _dss = new BrowseDSS(new DssBrowserListenerAdapter(listener), "Browse DSS", false);
        }
        // Excluding the window from application-modal blocking keeps it usable while a modal
        // dialog of the same application is open.
        _dss.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        _dss.pack();
        // Fixing the minimum at the packed preferred size stops the window from being shrunk below
        // its laid-out contents.
        _dss.setMinimumSize(_dss.getPreferredSize());
        initializeBrowser();

        _dss.setVisible(true);
    }

    /**
     * Builds a CWMS-Vue browser that reports to the stored listener, using the shared unit system
     * and an existing connection, and closing itself on replace.
     */
    private CwmsVueBrowser createCWMSVueBrowser()
    {
        CwmsVueBrowser cwmsdss = new CwmsVueBrowser(new DssBrowserListenerAdapter(_listener), "CWMS-Vue",
                1, 0, false, true);
        cwmsdss.setUnitSystem(BrowserFrame._unitSystem);
        cwmsdss.setHasPreExistingConnection(true);
        cwmsdss.setCloseOnReplace(true);
        return cwmsdss;
    }

    private void initializeBrowser()
    {
        // A null, empty or nonexistent path leaves the browser where it was. An existing file is
        // opened directly, and an existing directory becomes the starting folder.
        if(_dssPath != null  && !_dssPath.isEmpty())
        {
            File file = new File(_dssPath);
            if(file.exists() && file.isFile())
            {
                _dss.setDSSFilename(_dssPath);
            }
            else if(file.exists() && file.isDirectory())
            {
                _dss.setDirectory(_dssPath);
            }
        }
    }

    /**
     * Bridges the browser callback interfaces to DssBrowserListener by forwarding each selection
     * Vector unchanged.
     */
    private class DssBrowserListenerAdapter implements IBrowseDSSParent,
                    CwmsVueBrowserInterface
    {
        DssBrowserListener _listener = null;

        public DssBrowserListenerAdapter(DssBrowserListener listener)
        {
            _listener = listener;
        }

        @Override
        public void addPathnames(Vector selectionList)
        {
            _listener.addPathnames(selectionList);
        }

        @Override
        public void replacePathnames(Vector selectionList)
        {
            _listener.replacePathnames(selectionList);
        }
    }

}
