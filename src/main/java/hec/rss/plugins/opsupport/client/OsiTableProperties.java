package hec.rss.plugins.opsupport.client;

import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Handles the load and save of the properties for the old OSI tables.
 * If no saved file is found, the built-in default values are used.
 */
public class OsiTableProperties
{
	/**
	 * Classpath resource holding the built-in defaults, used when no user file can be loaded.
	 */
	private final static String DEFAULT_PROPSFILE = "hec/rss/plugins/opsupport/client/OSITableProps.xml";
	public final static String USER_PROPSFILE = "OSITableProps.xml";

	/**
	 * Keyed by property type, in insertion order. A later entry with the same type replaces the
	 * earlier one but keeps the earlier position.
	 */
	private Map<Integer, OsiTableProperty> _tableMap = new LinkedHashMap<Integer, OsiTableProperty> ();
	private Map<Integer, OsiTableProperty> _defaultMap = new LinkedHashMap<Integer, OsiTableProperty> ();

	private HecFile _file;
	
	public boolean saveData()
	{
		boolean saved = true;
		
		Element rootElement = new Element("OsiTableProperties");

		Element listElement = new Element("PropertiesList");
		rootElement.addContent(listElement);
		
		Collection<OsiTableProperty> values = _tableMap.values();
		Iterator<OsiTableProperty> iter = values.iterator();
		while (iter.hasNext())
		{
			OsiTableProperty item = iter.next();
			item.saveData(listElement);
		}
		
		Document doc = new Document(rootElement);
		// _file must be a HecFileImpl, or this cast throws ClassCastException.
		saved = XMLUtilities.saveDocument(doc, (HecFileImpl)(Object)_file);
		
		return saved;
	}
	
	public void loadData()
	{
		boolean success = true;
		
		// Cleared first, so a reload never mixes old and new entries.
		_tableMap.clear();
		
		Document doc = XMLUtilities.loadDocument(_file);

		// if we don't have a user document yet
		// then load up the defaults
		// and use them for the new tableMap
		loadDefaults();
		if (doc == null)
		{
			_tableMap.putAll(_defaultMap);
		}
		else
		{
			loadData(doc, _tableMap);
		}
		
	}
	
	public void loadData(Document doc, Map<Integer, OsiTableProperty> tableMap)
	{
		Element root = doc.getRootElement();

		Element list = root.getChild("PropertiesList");
		List children = list.getChildren();
		int size = children.size();
		for (int i=0; i<size; i++)
		{
			Element child = (Element)children.get(i);
			OsiTableProperty props = new OsiTableProperty();
			if (props.loadData(child))
			{
				// Properties with the same type overwrite each other, so the last one in the file
				// wins.
				tableMap.put(props.getType(), props);
			}
		}
    }

	private void loadDefaults()
	{
		// load the defaults so they are embedded with the source code
		InputStream stream = this.getClass().getResourceAsStream(DEFAULT_PROPSFILE);
		if (stream == null)
		{
			stream = this.getClass().getClassLoader().getResourceAsStream(DEFAULT_PROPSFILE);
		}
		Document doc = XMLUtilities.loadDocument(new BufferedReader(new InputStreamReader(stream)));
		loadData(doc, _defaultMap);
	}
	
	public OsiTableProperty getDrawingProperties(int index)
	{
		// An empty map triggers a reload from the file. An index absent after loading returns
		// null.
		if (_tableMap.size() == 0) {
			loadData();
		}

		return _tableMap.get(index);
	}

	/**
	 * Returns the default property drawing properties. These
	 * are only read only and should not be altered.
	 */
	public OsiTableProperty getDefaultDrawingProperties(int index) {
		if (_defaultMap.size() == 0) {
			loadDefaults();
		}

		return _defaultMap.get(index);
	}



	/**
	 * Returns a read copy of the drawing properties
	 */
	public List<OsiTableProperty> getDefaultProperties() {
		List<OsiTableProperty> props = new ArrayList<OsiTableProperty>(_defaultMap.size());

		Collection<OsiTableProperty> values = _defaultMap.values();
		Iterator<OsiTableProperty> iter = values.iterator();
		while (iter.hasNext())
		{
			// pull out properties but call clone
			// to keep default list safe
			props.add(iter.next().clone());
		}
		return props;
	}

	/**
	 * Replaces the property in the drawing properties with the property passed in.
	 */
	public void setDrawingProperties(int index, OsiTableProperty prop)
	{
		if (prop != null) {
			// A null property is ignored and leaves any existing entry in place.
			_tableMap.put(Integer.valueOf(index), prop);
		}
	}

	public void setFile(HecFile file)
	{
		_file = file;
		
		// Loading happens immediately, replacing the current table properties.
		loadData();
	}

	/**
	 * Sets the currently selected table properties.
	 * @param list
	 */
	public void setTableProperties(List<OsiTableProperty> list)
	{
		// A null list leaves the current properties and the file unchanged.
		if (list == null)
		{
			return;
		}
		_tableMap.clear();

		// add the properties passed in
		for (int i=0; i<list.size(); i++) 
		{
			OsiTableProperty propitem = list.get(i);
			if (propitem != null) 
			{
				_tableMap.put(propitem.getType(), propitem);
			}
		}
	
		// and save
		saveData();
	}

	/**
	 * Returns a list of all the selected table properties.
	 * @return
	 */
	public List<OsiTableProperty> getTableProperties()
	{
		List<OsiTableProperty> list = new ArrayList<OsiTableProperty>();
		
		Collection<OsiTableProperty> values = _tableMap.values();
		Iterator<OsiTableProperty> iter = values.iterator();
		while (iter.hasNext())
		{
			OsiTableProperty item = iter.next();
			// Adds the stored objects themselves, so changes to them alter this map.
			list.add(item);
		}
		
		return list;
	}

}
