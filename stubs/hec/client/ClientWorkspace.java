// Stand-in for hec.client.ClientWorkspace of the outside desktop framework: the open workspace, a
// folder holding the program's saved objects (hec.model managers), listed in the folder's
// manager list and read and written by the managers themselves.
package hec.client;

import hec.io.Identifier;
import hec.map.transform.CoordinateInfo;
import hec.model.CommonDataList;
import hec.model.DataListContainer;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyListContainer;
import hec.rmi.csinterface.RmiWorkspace;
import hec.script.ScriptManager;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class ClientWorkspace implements ManagerProxyListContainer, hec.appInterface.Workspace, hec.map.appInterface.MapWorkspace
{
	private static final String LIST_FILE = "managers.list";
	private static final String PROPS_FILE = "workspace.properties";

	/** one line of the manager list: model, class, path (relative), name, description, index */
	private static class Entry
	{
		String model, className, path, name, description;
		int index = -1;
		/** The one identifier handed out for the manager, so lists and managers share it. */
		Identifier id;
	}

	protected String _path;
	protected Properties _props = new Properties();
	protected List<Entry> _entries = new ArrayList<>();
	protected Map<String, Manager> _loaded = new HashMap<>();
	protected boolean _modified;
	protected int _nextIndex;
	protected CoordinateInfo _coordSys;
	protected RmiWorkspace _data;
	protected DataListContainer _dataListContainer;
	protected ScriptManager _scriptManager;
	protected hec.model.ManagerProxyList _proxyList;

	public ClientWorkspace(String path, String title)
	{
		_path = new File(path).getAbsolutePath();
		File props = new File(_path, PROPS_FILE);
		if (props.exists())
		{
			try (InputStream in = new FileInputStream(props))
			{
				_props.load(in);
			}
			catch (IOException e)
			{
				System.out.println("ClientWorkspace: can't read " + props + " " + e);
			}
		}
		if (_props.getProperty("Title") == null)
			_props.setProperty("Title", title);
		readList();
	}

	private void readList()
	{
		File file = new File(_path, LIST_FILE);
		if (!file.exists())
			return;
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] f = line.split("\\|", -1);
				if (f.length < 5)
					continue;
				Entry e = new Entry();
				e.model = f[0];
				e.className = f[1];
				e.path = f[2];
				e.name = f[3];
				e.description = f[4];
				if (f.length > 5)
					e.index = Integer.parseInt(f[5]);
				_nextIndex = Math.max(_nextIndex, e.index + 1);
				_entries.add(e);
			}
		}
		catch (IOException e)
		{
			System.out.println("ClientWorkspace: can't read " + file + " " + e);
		}
	}

	private boolean writeList()
	{
		try (PrintWriter out = new PrintWriter(new File(_path, LIST_FILE));
				OutputStream props = new FileOutputStream(new File(_path, PROPS_FILE)))
		{
			for (Entry e : _entries)
				out.println(e.model + "|" + e.className + "|" + e.path + "|" + e.name + "|" + e.description + "|" + e.index);
			_props.store(props, "workspace");
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			System.out.println("ClientWorkspace: can't write the manager list " + e);
			return false;
		}
	}

	private Entry find(String model, String path)
	{
		String rel = getRelativePath(path);
		for (Entry e : _entries)
		{
			if ((model == null || e.model.equals(model)) && e.path.equals(rel))
				return e;
		}
		return null;
	}

	private static String key(String model, String path)
	{
		return model + "|" + path;
	}

	private Identifier identifier(Entry e)
	{
		if (e.id == null)
			e.id = new Identifier(makeAbsolutePath(e.path));
		e.id.setPath(makeAbsolutePath(e.path));
		e.id.setName(e.name);
		e.id.setDescription(e.description);
		return e.id;
	}

	private void register(String model, Manager m)
	{
		Identifier id = m.getIdentifier();
		Entry e = find(model, id.getPath());
		if (e == null)
		{
			e = new Entry();
			_entries.add(e);
		}
		e.model = model;
		e.className = m.getClass().getName();
		e.path = getRelativePath(id.getPath());
		e.name = firstOf(id.getName(), m.getName());
		e.description = firstOf(id.getDescription(), m.getDescription());
		e.id = id;
		e.index = m.getIndex();
		_loaded.put(key(model, e.path), m);
		getProxyList().addManagerProxy(id, e.className, e.index, m);
		writeList();
	}

	private static String firstOf(String a, String b)
	{
		return a != null ? a : b != null ? b : "";
	}

	public String getWorkspacePath()
	{
		return _path;
	}

	public String getTitleName()
	{
		return _props.getProperty("Title");
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** 1 for English units, 2 for SI. */
	public int getUnitSystem()
	{
		return Integer.parseInt(_props.getProperty("UnitSystem", "1"));
	}

	public TimeZone getTimeZone()
	{
		return TimeZone.getTimeZone(_props.getProperty("TimeZone", TimeZone.getDefault().getID()));
	}

	public TimeZone getWatershedTimeZone()
	{
		return TimeZone.getTimeZone(_props.getProperty("WatershedTimeZone", getTimeZone().getID()));
	}

	/** The workspace time zone's offset from GMT in hours. */
	public int getGmtOffset()
	{
		return getTimeZone().getRawOffset() / 3600000;
	}

	/** The map's coordinate system: the standard hydrologic grid unless one is set. */
	public CoordinateInfo getCoordSys()
	{
		if (_coordSys == null)
			_coordSys = new hec.map.transform.AlbersCoordinateInfo(hec.map.transform.AlbersCoordinateInfo.SHG);
		return _coordSys;
	}

	/** The server-side workspace in networked use; null in local use. */
	public RmiWorkspace getData()
	{
		return _data;
	}

	/** The data lists of the server-side workspace, made on first use; null without one. */
	public DataListContainer getDataListContainer()
	{
		try
		{
			if (_dataListContainer == null && _data != null)
			{
				_dataListContainer = new hec.model.DefaultDataListContainer(_data.getDataListContainer());
				_dataListContainer.setContainer(this);
			}
		}
		catch (java.rmi.RemoteException e)
		{
			System.out.println("ClientWorkspace: can't reach the data lists of the workspace " + e);
		}
		return _dataListContainer;
	}

	public CommonDataList getCommonDataList(String className, String model)
	{
		return getDataListContainer() == null ? null : _dataListContainer.getCommonDataList(className, model);
	}

	/** The server-side workspace of the model; null in local use, where this workspace holds every model. */
	public RmiWorkspace getChildWorkspace(String model)
	{
		return _data;
	}

	public Identifier openFile(Identifier id, boolean readOnly)
	{
		return ClientApp.app().openFile(id, readOnly);
	}

	public Identifier createFile(Identifier id)
	{
		return ClientApp.app().createFile(id);
	}

	public ScriptManager getScriptManager()
	{
		if (_scriptManager == null)
			_scriptManager = new ScriptManager(makeAbsolutePath("scripts"));
		return _scriptManager;
	}

	public boolean isFullPath(String path)
	{
		return path != null && (new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\"));
	}

	public String makeAbsolutePath(String path)
	{
		if (path == null || isFullPath(path))
			return path;
		return new File(_path, path).getPath();
	}

	/** The path relative to the workspace folder when it lies inside it, else unchanged. */
	public String getRelativePath(String path)
	{
		if (path == null)
			return null;
		String abs = new File(makeAbsolutePath(path)).getAbsolutePath();
		if (abs.startsWith(_path + File.separator))
			return abs.substring(_path.length() + 1).replace('\\', '/');
		return path;
	}

	/** The identifier of a new manager file <model>/<name>.<ext>. */
	public Identifier getManagerIdentifier(String model, String className, String name, String ext)
	{
		Identifier id = new Identifier(makeAbsolutePath(model + "/" + name.replace(' ', '_') + "." + ext));
		id.setName(name);
		return id;
	}

	public Vector getManagerIDList(String model, String className)
	{
		Vector ids = new Vector();
		for (Entry e : _entries)
		{
			if ((model == null || e.model.equals(model)) && e.className.equals(className))
				ids.addElement(identifier(e));
		}
		return ids;
	}

	public Vector getManagerIDList(String className)
	{
		return getManagerIDList(null, className);
	}

	/** A proxy for the manager of that class and index: holding it when it is loaded. */
	public ManagerProxy getManagerProxy(String model, String className, int index)
	{
		ManagerProxy proxy = new ManagerProxy();
		for (Manager m : _loaded.values())
		{
			if (m.getIndex() == index && m.getClass().getName().equals(className))
			{
				proxy.setId(m.getIdentifier());
				proxy.setManager(m);
			}
		}
		return proxy;
	}

	public Manager newManager(String model, String className)
	{
		try
		{
			Manager m = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
			m.setIndex(_nextIndex++);
			m.setProxyList(getProxyList());
			if (_data != null)
				m.setWorkspace(new RemoteWrapper(_data));
			return m;
		}
		catch (Exception e)
		{
			System.out.println("newManager: can't make " + className + " " + e);
			return null;
		}
	}

	/** The list the managers of this workspace find it by, with an entry for each manager. */
	protected hec.model.ManagerProxyList getProxyList()
	{
		if (_proxyList == null)
		{
			_proxyList = new hec.model.ManagerProxyList();
			_proxyList.setContainer(this);
			for (Entry e : _entries)
				_proxyList.addManagerProxy(identifier(e), e.className, e.index, _loaded.get(key(e.model, e.path)));
		}
		return _proxyList;
	}

	public Manager newManager(String className)
	{
		return newManager("main", className);
	}

	public Manager openManager(String model, Identifier id)
	{
		Entry e = find(model, id.getPath());
		if (e == null)
			return null;
		Manager m = _loaded.get(key(e.model, e.path));
		if (m != null)
			return m;
		m = newManager(e.model, e.className);
		if (m == null)
			return null;
		Identifier abs = identifier(e);
		if (!m.readFile(abs))
			return null;
		m.setIdentifier(abs);
		_loaded.put(key(e.model, e.path), m);
		getProxyList().addManagerProxy(abs, e.className, e.index, m);
		return m;
	}

	public Manager openManager(Identifier id)
	{
		return openManager(null, id);
	}

	/** Opens the manager of the model named so, or saved under that path. */
	public Manager openManager(String model, String name)
	{
		for (Entry e : _entries)
		{
			if (e.model.equals(model) && (e.name.equals(name) || e.path.equals(getRelativePath(name))))
				return openManager(model, identifier(e));
		}
		return null;
	}

	public void unloadManager(String model, Identifier id)
	{
		_loaded.remove(key(model, getRelativePath(id.getPath())));
	}

	/** Writes the manager to its identifier's file (a relative path lies in the workspace). */
	public boolean saveManager(String model, Manager m)
	{
		if (m == null || m.getIdentifier() == null)
			return false;
		Identifier id = m.getIdentifier();
		if (id.getPath() == null || id.getPath().isEmpty())
		{
			// a new manager is saved as <model>/<name>.<model>
			id = getManagerIdentifier(model, m.getClass().getName(), m.getName(), model);
			m.setIdentifier(id);
		}
		if (!isFullPath(id.getPath()))
			id.setPath(makeAbsolutePath(id.getPath()));
		if (!m.writeFile(id))
			return false;
		register(model, m);
		return true;
	}

	public boolean saveManager(Manager m)
	{
		return saveManager("main", m);
	}

	public boolean saveManagerAs(String model, Manager m, Identifier id)
	{
		new File(makeAbsolutePath(id.getPath())).getAbsoluteFile().getParentFile().mkdirs();
		m.setIdentifier(id);
		return saveManager(model, m);
	}

	/** Moves the manager's file to the new identifier's path. */
	public boolean renameManager(String model, Manager m, Identifier id)
	{
		Identifier old = m.getIdentifier();
		Entry e = old == null ? null : find(model, old.getPath());
		if (!saveManagerAs(model, m, id))
			return false;
		if (e != null && !e.path.equals(getRelativePath(id.getPath())))
		{
			_entries.remove(e);
			_loaded.remove(key(model, e.path));
			ManagerProxy proxy = getProxyList().getManager(new Identifier(makeAbsolutePath(e.path)));
			if (proxy != null)
				proxy.deleteManager();
			new File(makeAbsolutePath(e.path)).delete();
			writeList();
		}
		return true;
	}

	public boolean deleteManager(String model, Identifier id, boolean deleteFile)
	{
		Entry e = find(model, id.getPath());
		if (e == null)
			return false;
		_entries.remove(e);
		_loaded.remove(key(model, e.path));
		ManagerProxy proxy = getProxyList().getManager(identifier(e));
		if (proxy != null)
			proxy.deleteManager();
		if (deleteFile)
			new File(makeAbsolutePath(e.path)).delete();
		return writeList();
	}

	public boolean deleteManager(String model, Identifier id)
	{
		return deleteManager(model, id, true);
	}

	/** Writes every open manager, the data lists and the manager list. */
	public boolean saveAllManagers()
	{
		boolean ok = _dataListContainer == null || _dataListContainer.saveAll(hec.lang.UserId.getUserId());
		for (Iterator<Map.Entry<String, Manager>> it = _loaded.entrySet().iterator(); it.hasNext();)
		{
			Manager m = it.next().getValue();
			if (m.getIdentifier() != null && !m.writeFile(m.getIdentifier()))
				ok = false;
		}
		return writeList() && ok;
	}
}
