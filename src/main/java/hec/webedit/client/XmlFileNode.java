/*
 * Tree node for a form stored in an XML file. The file labels the node, its absolute path is the
 * node's key, and its popup menu offers Open and Close File. Opening reads the panel from the
 * file. Saving writes it back, and a node with no file first asks for one through a chooser and
 * then relabels itself in the tree model. The panel's parent directory is always set to the file's
 * folder, so other code can resolve paths against it.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.tree.RmaTreeModel;

/**
 * Tree node of a form kept in an XML file (see FormXml).
 */
public class XmlFileNode extends OpenableFormNode
{
    /**
     * Null for a form that has never been saved; getKey and getTitle then return null, and
     * saveForm fills it in on the first save.
     */
    protected File m_file;

    public XmlFileNode(RmaTreeModel model, File file)
    {
        super(model);
        m_file = file;
        if (file != null)
            setUserObject(file.getName());
    }

    public File getFile()
    {
        return m_file;
    }

    public Object getKey()
    {
        // The absolute path serves as the key, so the node is identified by the file's location
        // rather than by the File object.
        return m_file == null ? null : m_file.getAbsolutePath();
    }

    public String getTitle()
    {
        return m_file == null ? null : m_file.getName();
    }

    protected void buildPopupMenu(JPopupMenu popupMenu, final IWebEditNodeActions actions)
    {
        JMenuItem menuItem = new JMenuItem("Open");
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Hands the node itself to the actions, which call buildPanel to read the form.
                actions.addForm(XmlFileNode.this);
            }
        });
        popupMenu.add(menuItem);
        popupMenu.add(new JSeparator());
        menuItem = new JMenuItem("Close File");
        menuItem.addActionListener(new CloseFormAction(this, actions));
        popupMenu.add(menuItem);
    }

    public WebEditComponentPanel buildPanel() throws FileNotFoundException
    {
        // Requires a file. A missing path, or one that is a directory, fails here with
        // FileNotFoundException naming the path, before FormXml.read is tried.
        if (!m_file.isFile())
            throw new FileNotFoundException(m_file.getPath());
        WebEditComponentPanel panel = FormXml.read(m_file);
        // The panel gets the form's folder so that relative paths can be resolved against it;
        // DataCustomizer does this for DSS sources.
        panel.setParentDir(m_file.getAbsoluteFile().getParent());
        return panel;
    }

    /**
     * A form with no file yet asks for one first; a cancelled choice saves nothing.
     */
    public void saveForm(WebEditComponentPanel panel) throws IOException
    {
        if (m_file == null)
        {
            JFileChooser chooser = new JFileChooser(panel.getParentDir());
            chooser.setFileFilter(new FileNameExtensionFilter("WebEdit forms (*.xml)", "xml"));
            if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION)
                return;
            File file = chooser.getSelectedFile();
            // Appends .xml when the chosen name lacks it, ignoring case: "plan" becomes
            // "plan.xml", while "Plan.XML" is kept as it is.
            if (!file.getName().toLowerCase().endsWith(".xml"))
                file = new File(file.getPath() + ".xml");
            m_file = file;
            setUserObject(file.getName());
            // Tells the tree model that the label changed, so the tree redraws the new file name.
            if (_treeModel != null)
                _treeModel.nodeChanged(this);
        }
        // The XML is written before panel.saveData; if the write throws, the data save never runs.
        FormXml.write(m_file, panel);
        panel.saveData();
    }
}
