/*
 * Builds a tree of script snippets beside a Python-highlighted editor, and tree nodes can be
 * dragged into the script text. loadTree reads an XML resource into a fresh root. It recurses
 * through folders, adds script nodes, and expands "elements" entries through addElements against
 * the network given by setNetwork. It then swaps the root into the model and expands the first
 * level. setNetwork must be called before loadTree, because with no network the elements entries
 * add nothing. Cut, copy and paste pass straight through to the text area.
 */
package hec.rss.client;

import hec.model.TSRecordProxy;
import hec.rss.model.Element;
import hec.rss.model.RssSystem;
import hec.script.FolderNode;
import hec.script.ScriptTreeNode;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;


import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Script builder of the reservoir network: a tree of script snippets and network elements,
 * dragged into the script text beside it.
 *
 * The tree is read from an XML class-path resource: "folder" (name) holds folders, "script"
 * (name, text, description, import, category) is a snippet, and "elements" (class, name,
 * dataType) lists the network's elements of that class through addElements.
 */
public class AbstractScriptBuilderPanel extends hec.script.AbstractScriptBuilderPanel
{
	protected RssSystem _network;
	protected DraggableTree _tree = new DraggableTree();
	private RSyntaxTextArea _scriptArea = new RSyntaxTextArea();

	public AbstractScriptBuilderPanel()
	{
		setLayout(new BorderLayout());
		_tree.setRootVisible(false);
		// The root starts as an empty, hidden node, so the tree shows nothing until loadTree
		// replaces it.
		_tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		_scriptArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_PYTHON);
		// Dragging is enabled on the text area as well, so text can also be dragged from it.
		_scriptArea.setDragEnabled(true);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), new RTextScrollPane(_scriptArea));
		split.setDividerLocation(220);
		add(split, BorderLayout.CENTER);
	}

	/**
	 * Adds a folder per element of the class, with a node per time series of the element that
	 * puts its getTimeSeries call into the script.
	 */
	public void addElements(RssSystem system, DefaultMutableTreeNode parent, Class elementClass, String nodeName, int dataType)
	{
		// With no network no folders are added, so an elements entry read before setNetwork
		// contributes nothing.
		if (system == null)
			return;
		Vector elements = system.getElementVectorByClass(elementClass);
		for (int i = 0; i < elements.size(); i++)
		{
			Element elem = (Element)elements.get(i);
			FolderNode node = new FolderNode(elem);
			// A null proxy list gives the folder no children, and the folder is then left out.
			Vector proxies = elem.getActiveTSProxies(null, dataType);
			for (int p = 0; proxies != null && p < proxies.size(); p++)
			{
				TSRecordProxy proxy = (TSRecordProxy)proxies.get(p);
				// The label is the element's display name plus the parameter; the script text
				// becomes, for example, getTimeSeries("Reservoir","A", "", "Flow") for a node name
				// of Reservoir, element A and parameter Flow.
				String name = system.getNameForKeyString(proxy.getName()) + " " + proxy.getParamName();
				node.add(new ScriptTreeNode(name, "getTimeSeries(\"" + nodeName + "\",\"" + elem.getName() + "\", \"\", \""
						+ proxy.getParamName() + "\")", "Gets the Time Series record for this location", "", "network"));
			}
			// Elements with no active series of the requested data type are dropped rather than
			// shown as empty folders.
			if (node.getChildCount() > 0)
			{
				parent.add(node);
			}
		}
	}

	public DraggableTree getTree()
	{
		return _tree;
	}

	public void setNetwork(RssSystem network)
	{
		_network = network;
	}

	/**
	 * Rebuilds the tree from the XML resource; a missing resource leaves the tree empty.
	 */
	public void loadTree(String resourceName)
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// try-with-resources closes the stream; the stream is null when no resource of that name
		// is on the class path.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourceName))
		{
			if (in != null)
			{
				org.w3c.dom.Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				addChildren(doc, root);
			}
		}
		catch (Exception e)
		{
			System.out.println("AbstractScriptBuilderPanel: cannot read " + resourceName + ": " + e);
		}
		((DefaultTreeModel)_tree.getModel()).setRoot(root);
		expandTopLevel();
	}

	private void addChildren(org.w3c.dom.Element xml, DefaultMutableTreeNode parent) throws ClassNotFoundException
	{
		NodeList list = xml.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			Node n = list.item(i);
			if (!(n instanceof org.w3c.dom.Element))
				continue;
			org.w3c.dom.Element e = (org.w3c.dom.Element)n;
			if ("folder".equals(e.getTagName()))
			{
				FolderNode folder = new FolderNode(e.getAttribute("name"));
				parent.add(folder);
				// The recursion keeps the XML nesting of folders inside folders.
				addChildren(e, folder);
			}
			else if ("script".equals(e.getTagName()))
			{
				parent.add(new ScriptTreeNode(e.getAttribute("name"), e.getAttribute("text"), e.getAttribute("description"),
						e.getAttribute("import"), e.getAttribute("category")));
			}
			else if ("elements".equals(e.getTagName()))
			{
				String type = e.getAttribute("dataType");
				// An empty dataType attribute means data type 0. The class attribute must be a
				// fully qualified class name, because Class.forName throws otherwise and that ends
				// the load.
				addElements(_network, parent, Class.forName(e.getAttribute("class")), e.getAttribute("name"),
						type.length() == 0 ? 0 : Integer.parseInt(type));
			}
		}
	}

	/**
	 * Expands the children of the root.
	 */
	public void expandTopLevel()
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)_tree.getModel().getRoot();
		// Only the root's direct children are expanded, so deeper folders stay closed; the null
		// check covers a model with no root.
		for (int i = 0; root != null && i < root.getChildCount(); i++)
		{
			_tree.expandPath(new javax.swing.tree.TreePath(((DefaultMutableTreeNode)root.getChildAt(i)).getPath()));
		}
	}

	public RSyntaxTextArea getScriptTextArea()
	{
		return _scriptArea;
	}

	public String getScriptText()
	{
		return _scriptArea.getText();
	}

	public void setScriptText(String text)
	{
		_scriptArea.setText(text);
		// The caret is moved to the start so the view shows the top of the new script.
		_scriptArea.setCaretPosition(0);
	}

	public void cut()
	{
		_scriptArea.cut();
	}

	public void copy()
	{
		_scriptArea.copy();
	}

	public void paste()
	{
		_scriptArea.paste();
	}
}
