/*
 * Tree node for an XML document that starts with no file. It passes null to XmlFileNode and labels
 * itself untitled.xml. For its key, title, popup menu and panel it uses its own defaults until the
 * inherited m_file is set, and after that it defers to XmlFileNode.
 */
package hec.webedit.client;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaTreeModel;

public class NewXmlFileNode extends XmlFileNode
{
    private String m_name = "untitled.xml";
    public NewXmlFileNode(RmaTreeModel model, File file)
    {
        // The file argument is not passed on, so the node always starts with a null file.
        super(model, null);
        // Field initializers run after super returns, so m_name already holds untitled.xml here.
        setUserObject(m_name);
    }

    
    public Object getKey()
    {
        // If the superclass returns a null key, the name is used, so the node always has a key.
        Object key = super.getKey();
        if (key != null)
            return key;
        return m_name;
    }

    public String getTitle()
    {
        String title = super.getTitle();
        if (title != null)
            return title;
        return m_name;
    }

    protected void buildPopupMenu( JPopupMenu popupMenu, 
				   IWebEditNodeActions actions )
    {
        if(m_file != null)
            super.buildPopupMenu(popupMenu, actions);
        else
        {
            // With no file, the menu holds only the disabled name, a separator and Close File.
            JMenuItem menuItem = new JMenuItem(m_name);
            menuItem.setEnabled(false);
            popupMenu.add(menuItem);
            popupMenu.add( new JSeparator() );
            menuItem = new JMenuItem( "Close File" );
            menuItem.addActionListener( new CloseFormAction(this,actions) );
            popupMenu.add(menuItem);
        }
    }
    
    public WebEditComponentPanel buildPanel() throws FileNotFoundException
    {
        if(m_file != null)
           return super.buildPanel(); 
        // With no file, a new WebEditComponentPanel(true) is returned instead of the superclass
        // panel.
        return new WebEditComponentPanel(true);
    }

}
