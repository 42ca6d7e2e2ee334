/*
 * Places a named node on the map at a point, drawn by an icon or by a photo that replaces it, with
 * photos and Jython scripts listed per module. Photo and script tables map a module key to file
 * paths, and lookups by file name search every module. Rendering state (icon, plot icon, location
 * set, dirty flag) is transient, so it is null or false after deserialization.
 */
package hec.model;

import hec.data.ILocationRef;
import hec.gfx2d.PlotIconBase;
import hec.heclib.util.ObjectContainer;
import hec.lang.NamedType;
import hec.map.LocalRect;
import hec.map.WorldPt;
import hec.util.PhotoViewerIcon;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.python.util.PythonInterpreter;

/**
 * A point on a map shown by an icon, with photos and scripts for the modules of the program.
 * Photos and scripts are file paths, listed by the (lower case) module name they are for; the
 * module "" lists those for every module.
 */
public class IconNode extends NamedType implements Serializable {

  protected WorldPt _location = new WorldPt();
  protected boolean _visible = true;
  protected String _iconName;
  protected String _iconTypeName;
  protected int _labelPosition;
  protected ILocationRef _locationId;
  protected LocalRect _rectangle;
  /**
   * Key is the module, value the full file paths; the empty key holds entries listed for every
   * module.
   */
  protected Hashtable<String, Vector<String>> _photos = new Hashtable<String, Vector<String>>();
  protected Hashtable<String, Vector<String>> _scripts = new Hashtable<String, Vector<String>>();
  protected Vector<TsDataSetName> _dataNames = new Vector<TsDataSetName>();
  protected transient TSLocationSet _set;
  protected transient PlotIconBase _plotIcon;
  protected transient Icon _icon;
  protected transient boolean _dirty;

  public WorldPt getLocation() {
    return _location;
  }

  public boolean isVisible() {
    return _visible;
  }

  public ILocationRef getLocationId() {
    return _locationId;
  }

  /** @return the rectangle set for the icon, or null to have the map size it */
  public LocalRect getRectangle() {
    return _rectangle;
  }

  public String getIconName() {
    return _iconName;
  }

  /** @param shown whether the type of the icon as shown now (a photo) is wanted */
  public String getIconTypeName(boolean shown) {
    // For example, after showPhoto the shown type is "Photo", while getIconTypeName(false) still
    // gives the stored type name.
    return shown && _icon instanceof PhotoViewerIcon ? "Photo" : _iconTypeName;
  }

  /** @return the photo shown in place of the icon, or null */
  public Icon getIcon() {
    return _icon;
  }

  /** @return the image of an icon of the program, or null */
  public ImageIcon getIcon(String iconName) {
    // Looked up through the system class loader; a missing resource gives null.
    URL url = ClassLoader.getSystemResource(iconName);
    return url == null ? null : new ImageIcon(url);
  }

  public PlotIconBase getPlotIcon() {
    return _plotIcon;
  }

  /** @return the location set the node is in */
  public Manager getManager() {
    return _set;
  }

  public Vector<TsDataSetName> getActiveDataNameList() {
    return _dataNames;
  }

  /** @return the label and, in color, its color (black for none of its own) */
  public String getLabelData(ObjectContainer color) {
    // The node has no label color of its own, so the container is always set to black and the name
    // serves as the label.
    color.object = Color.BLACK;
    return _name;
  }

  public int getLabelPosition() {
    return _labelPosition;
  }

  public boolean hasPhotos() {
    return !_photos.isEmpty();
  }

  public boolean hasScripts() {
    return !_scripts.isEmpty();
  }

  /** @return the names of the photos for a module */
  public Vector<String> getPhotoNameList(String module) {
    return names(_photos, module, false);
  }

  /** @return the photos for every module, as paths or as names */
  public Vector<String> getPhotoNameList(boolean withPath) {
    return names(_photos, null, withPath);
  }

  public Vector<String> getScriptNameList(String module) {
    return names(_scripts, module, false);
  }

  public Vector<String> getScriptNameList() {
    return names(_scripts, null, false);
  }

  private static Vector<String> names(Hashtable<String, Vector<String>> table, String module, boolean withPath) {
    Vector<String> names = new Vector<String>();
    for (Enumeration<String> e = table.keys(); e.hasMoreElements();) {
      String key = e.nextElement();
      // A null module takes every key, and the empty key is always included: with keys "" and
      // "ras", module "ras" takes both and module "res" takes only "".
      if (module == null || key.isEmpty() || key.equals(module)) {
        for (String path : table.get(key)) {
          // Without paths only the file name is kept, so "/p/photos/dam.jpg" becomes "dam.jpg".
          names.add(withPath ? path : new File(path).getName());
        }
      }
    }
    return names;
  }

  private static String findPath(Hashtable<String, Vector<String>> table, String name) {
    for (Vector<String> paths : table.values()) {
      for (String path : paths) {
        // Matches a full path or a bare file name; Hashtable gives no order, so if two folders
        // hold the same file name either may be found.
        if (path.equals(name) || new File(path).getName().equals(name)) {
          return path;
        }
      }
    }
    return null;
  }

  /** Show a photo in place of the icon. */
  public void showPhoto(String name, boolean withPath) {
    // With withPath the name is taken as the path directly, without checking that it is listed on
    // the node.
    String path = withPath ? name : findPath(_photos, name);
    if (path == null) {
      return;
    }
    PhotoViewerIcon icon = new PhotoViewerIcon();
    icon.setImage(Toolkit.getDefaultToolkit().getImage(path));
    _icon = icon;
    // Marks the node to be drawn again with the photo in place of its icon.
    _dirty = true;
  }

  /**
   * Mark the node to be drawn again.
   * @param showDefault whether the icon goes back to the default one from a photo
   */
  public void setDirty(boolean dirty, boolean showDefault) {
    _dirty = dirty;
    if (showDefault) {
      // Clearing the photo makes getIcon return null, so the default icon is drawn.
      _icon = null;
    }
  }

  /** Run one of the node's Jython scripts. */
  public void runScript(String name) {
    String path = findPath(_scripts, name);
    if (path == null) {
      return;
    }
    // A new interpreter for every run, so scripts share no state; each script sees this node as
    // the variable "node".
    PythonInterpreter interpreter = new PythonInterpreter();
    interpreter.set("node", this);
    // The script runs on the calling thread, and errors it raises pass to the caller.
    interpreter.execfile(path);
  }
}
