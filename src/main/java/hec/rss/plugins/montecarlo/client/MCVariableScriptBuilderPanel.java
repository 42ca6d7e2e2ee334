/*
 * Fills a script-builder tree with leaves whose text is a script call, grouped into one folder per
 * element of a given class. For classes whose name contains ".montecarlo.", addElements first adds
 * one leaf per Monte Carlo input variable of the current alternative. It then sorts the system's
 * elements of that class and gathers time-series proxies for each one from the element itself,
 * from matching observed-data proxies in the network (data type 1 only) and from its downstream
 * nodes. It adds a getTimeSeries leaf per proxy and, for junctions, a getLocalFlowTimeSeries leaf
 * per local flow. setTree makes this panel's tree show another tree's model.
 */
package hec.rss.plugins.montecarlo.client;

import hec.model.TSRecordProxy;
import hec.rss.client.AbstractScriptBuilderPanel;
import hec.rss.model.Element;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssNode;
import hec.rss.model.RssSystem;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.script.FolderNode;
import hec.script.ScriptTreeNode;

import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import rma.util.RMASort;

public class MCVariableScriptBuilderPanel extends AbstractScriptBuilderPanel
{
	private static final long serialVersionUID = -8242158297373957358L;
	private static final String MC_GET_VARIABLE_METHOD = "getInputVariableVariate";

	/**
	 * Adds Elements to the tree, also adding the monte-carlo variables when
	 * the element class is a monte-carlo plugin class
	 * 
	 * @param system
	 *            - the system containing the elements
	 * @param parent
	 *            - the parent node to add these elements to
	 * @param elementClass
	 *            the class of the elements we are looking for
	 */
	public void addElements(RssSystem system, DefaultMutableTreeNode parent, Class elementClass, String nodeName, int dataType)
	{
		// A null system leaves the tree unchanged.
		if (system == null)
			return;
		// Class.toString gives "class " followed by the fully qualified name, so this matches any
		// class with a package segment named montecarlo.
		if (elementClass.toString().contains(".montecarlo."))
			addMonteCarloVariables(system, elementClass, parent);
		int i;
		Vector elements = system.getElementVectorByClass(elementClass);
		// Folders are added to the parent in the sorted order of this vector.
		RMASort.quickSort(elements);
		if (elements.size() > 0)
		{
			for (i = 0; i < elements.size(); i++)
			{
				Element elem = (Element) elements.get(i);
				String elemName = elem.getName() + "-";
				FolderNode node = new FolderNode(elem);
				Vector tsProxies = elem.getActiveTSProxies(null, dataType);
				// For data type 1, the element's own proxies are extended with the network's
				// type-0 proxies that appear in the element's observed-data list. An element with
				// no observed data gets nothing extra.
				if (dataType == 1)
				{
					Vector _reqTSProxyVec = new Vector();
					if (elem.getObsDataVector() != null && elem.getObsDataVector().size() > 0)
					{

						Vector _obsDataList = new Vector();
						_obsDataList = elem.getObsDataVector();

						_reqTSProxyVec = _network.getActiveTSProxies(null, 0);
						// The network's vector is cloned before entries are removed, so the
						// filtering below edits only the copy.
						_reqTSProxyVec = (Vector) _reqTSProxyVec.clone();
						// A null list here returns from the whole method, which skips this element
						// and every element after it.
						if (_obsDataList == null || _reqTSProxyVec == null)
							return;
						// keep only the proxies listed in the element's observed data
						for (int p = _reqTSProxyVec.size() - 1; p >= 0; p--)
						{
							// Walking backwards keeps the indices of entries not yet visited valid
							// when remove(p) shifts later entries down.
							TSRecordProxy tsr = (TSRecordProxy) _reqTSProxyVec.elementAt(p);
							if (tsr != null)
							{
								// The key is the proxy name and variable id joined by a colon; for
								// example, name "Out" with id 7 gives "Out:7". Null entries are
								// never removed.
								String nameParamIdKey = tsr.getName() + ":" + tsr.getVariableId();
								if (!(_obsDataList.contains(nameParamIdKey)))
									_reqTSProxyVec.remove(p);
							}
						}
					}
					tsProxies.addAll(_reqTSProxyVec);
				}
				// tsProxies is passed in and the return value is ignored, so downstream-node
				// proxies reach the loop below only through that vector.
				List dnlist = elem.getDownstreamNodes(null);
				for (int mm = 0; mm < dnlist.size(); mm++)
				{
					((RssNode) dnlist.get(mm)).getActiveTSProxies(tsProxies, dataType);
				}
				for (int m = 0; m < tsProxies.size(); m++)
				{
					TSRecordProxy proxy = (TSRecordProxy) tsProxies.get(m);
					proxy.getParent();
					// The element name plus "-" is stripped as a prefix. For element "Res1", the
					// name "Res1-Outlet" becomes "Outlet", and the child argument is also
					// "Outlet". A name equal to the element name gives an empty child argument,
					// and the leaf label then appends the parameter name.
					String origName = system.getNameForKeyString(proxy.getName());
					String name;
					if (origName.startsWith(elemName))
					{
						name = origName.substring(elemName.length());
					}
					else
						name = origName;
					String childName;
					if (!name.equals(elem.getName()))
						childName = name;
					else
						childName = "";
					name = name + " " + proxy.getParamName();
					ScriptTreeNode lf = null;
					// Input proxies get an extra trailing argument of 1 in the generated call; all
					// other proxies use the four-argument form.
					if (proxy.isInput())
						lf = new ScriptTreeNode(name, "getTimeSeries(\"" + nodeName + "\",\"" + elem.getName() + "\", \"" + childName + "\", \"" + proxy.getParamName()
								+ "\",1)", "Gets the Time Series record for this location", "", "network");
					else
						lf = new ScriptTreeNode(name, "getTimeSeries(\"" + nodeName + "\",\"" + elem.getName() + "\", \"" + childName + "\", \"" + proxy.getParamName()
								+ "\")", "Gets the Time Series record for this location", "", "network");
					node.add(lf);
				}
				if (elem instanceof JunctionElement)
				{
					JunctionElement junc = ((JunctionElement) elem);
					List localflows = junc.getLocalFlowVector();
					for (int l = 0; l < localflows.size(); l++)
					{
						// Only the first string of each local-flow entry is used, as both the leaf
						// label and the call argument.
						String[] info = (String[]) localflows.get(l);
						ScriptTreeNode lf = new ScriptTreeNode(info[0], "findJunction(\"" + junc.getName() + "\")." + "getLocalFlowTimeSeries" + "(\"" + info[0]
								+ "\")", "Gets the Local Flow Time Series record fot the local flow", "", "network");

						node.add(lf);
					}
				}
				// Elements that produce no leaves add no empty folder.
				if (node.getChildCount() > 0)
				{
					parent.add(node);
				}
			}
		}
	}

	/**
	 * Adds the appropriate type of monte carlo variables to the parent node in
	 * the tree
	 * 
	 * @param system
	 *            the system containing the variables
	 * @param elementClass
	 *            the class of the element. This is used to determine what kind
	 *            of variable we can display
	 * @param parent
	 *            the folder node in the tree
	 */
	private void addMonteCarloVariables(RssSystem system, Class elementClass, DefaultMutableTreeNode parent)
	{
	    // The cast assumes the alternative's MC plugin data is an MCAltPluginData; any other type
	    // throws ClassCastException.
	    List<MCInputVariableImpl> vars = ((MCAltPluginData)system.getAlternative().getAltPluginData(AltPluginDataFactory.MC)).getVariableListForClassName(elementClass);
		for (MCInputVariableImpl var : vars)
		{
			ScriptTreeNode lf=null;
			// Script variables put their description in the first call argument, and other
			// variables put their variable name. The two snippets also end with different
			// whitespace after the newline.
			if (var instanceof MCInputScriptVariable) {
    			lf = new ScriptTreeNode(var.getShortName(), 
    							   "getInputVariableVariate(\""+((MCInputScriptVariable)var).getDescription()+
    							   "\",\"" + var.getLocation() + "\", \"" +var.getParameter()+"\")\n     ", "Gets the sampled value from this variables", "", "mcData");
			}
			else
			{
				lf = new ScriptTreeNode(var.getShortName(), 
							   "getInputVariableVariate(\""+var.getVariableName()+
							   "\",\"" + var.getLocation() + "\", \"" +var.getParameter()+"\")\n\t", "Gets the sampled value from this variables", "", "mcData");
			}
			parent.add(lf);
		}
	}
	
	public void setTree(hec.script.AbstractScriptBuilderPanel.DraggableTree tree)
	{
	    // The model object is shared rather than copied, so later changes made through either
	    // tree's model appear in both.
	    _tree.setModel(tree.getModel());	    
	    expandTopLevel();
	}

}
