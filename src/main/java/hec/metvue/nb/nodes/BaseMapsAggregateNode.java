/*
 * Builds the base maps branch of the tree from two fixed keys, the internet map and the basin
 * average maps, followed by the settings' border readers. The children listen weakly to the
 * settings and rebuild their keys on a borders-and-layers change. AddMaps reads the chosen
 * shapefiles into readers and writes the enlarged list back through the settings setter.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.map.MapModifyAction.MapLayerType;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

/**
 * The "Base Maps" node of the workstation tree: the internet map, the basin average maps and one
 * node per border map of the settings.
 */
public class BaseMapsAggregateNode extends AbstractNode {

	ICommonWorkspaceSettings settings;

	public BaseMapsAggregateNode(ICommonWorkspaceSettings settings) {
		super(new BaseMapsContainer(settings));
		this.settings = settings;
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/globe.png");
	}

	@Override
	public String getHtmlDisplayName() {
		StringBuilder sb = new StringBuilder();
		// Bold marks a level that has its own borders and layers and a parent; the label counts
		// only border readers, e.g. "Base Maps (1 border file)" or "Base Maps (2 border files)",
		// and leaves out the two fixed children.
		if (!settings.isBordersAndLayersInherited() && settings.getParent() != null) {
			sb.append("<b>");
		}
		sb.append("Base Maps (").append(settings.getBordersAndLayers().size()).append(" border file");
		if (settings.getBordersAndLayers().size() != 1) {
			sb.append("s");
		}
		sb.append(")");
		return sb.toString();
	}

	@Override
	public Action[] getActions(boolean context) {
		return new Action[]{new AddMaps()};
	}

	/**
	 * Adds shapefiles chosen by the user to the border maps of the node's settings.
	 */
	class AddMaps extends AbstractAction {

		AddMaps() {
			super("Add maps...");
		}

		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();
			fc.setMultiSelectionEnabled(true);
			fc.setFileFilter(new FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
			String location = settings.getMapFilesLocation();
			// The stored location is trimmed before the directory check; a null or non-directory
			// location leaves the chooser's default directory.
			if (location != null && new File(location.trim()).isDirectory()) {
				fc.setCurrentDirectory(new File(location.trim()));
			}
			if (fc.showOpenDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			try {
				// A copy is changed and written back through the setter so listeners are told.
				List<IVectorDataReader> readers = new ArrayList<IVectorDataReader>(settings.getBordersAndLayers());
				for (File file : fc.getSelectedFiles()) {
					IVectorDataReader reader = GeoDataIO.getGeoDataProcessor(file.getAbsolutePath());
					// A file that yields no reader is logged and skipped; a reader equal to one
					// already listed is not added twice.
					if (reader == null) {
						MetVueLogger.log(BaseMapsAggregateNode.class.getName(), settings.getDescriptiveName(), Level.WARNING,
								"Unable to read the map " + file);
					} else if (!readers.contains(reader)) {
						readers.add(reader);
					}
				}
				// The list is set only after every file is read, so an exception from any file
				// leaves the settings' list unchanged.
				settings.setBordersAndLayers(readers);
			} catch (Exception ex) {
				MetVueLogger.log(BaseMapsAggregateNode.class.getName(), settings.getDescriptiveName(), Level.SEVERE,
						"An exception occurred while attempting to add maps", ex);
			}
		}
	}

	static class BaseMapsContainer extends Children.Keys<Object> implements PropertyChangeListener {

		/**
		 * Marker keys compared by identity in createNodes; every other key is a border reader.
		 */
		private static final Object INTERNETMAPKEY = "internetmap";
		private static final Object BASINAVERAGEKEY = "basinaverage";
		private final ICommonWorkspaceSettings settings;

		BaseMapsContainer(ICommonWorkspaceSettings settings) {
			this.settings = settings;
			this.settings.addWeakPropertyChangeListener(this);
		}

		@Override
		protected void addNotify() {
			setKeys(getKeyList());
		}

		private List<Object> getKeyList() {
			List<Object> keys = new ArrayList<Object>();
			keys.add(INTERNETMAPKEY);
			keys.add(BASINAVERAGEKEY);
			// Key order fixes child order: internet map, basin averages, then the borders in list
			// order.
			keys.addAll(settings.getBordersAndLayers());
			return keys;
		}

		@Override
		protected Node[] createNodes(Object key) {
			if (key == INTERNETMAPKEY) {
				return new Node[]{new InternetMapNode(settings)};
			}
			if (key == BASINAVERAGEKEY) {
				return new Node[]{new BasinAverageMapsAggregateNode(settings)};
			}
			// Each border reader key becomes a map file node of the border layer type.
			return new Node[]{new MapFileNode(settings, (IVectorDataReader) key, MapLayerType.Border)};
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if ("bordersandlayerschanged".equals(evt.getPropertyName())) {
				// Renaming the node makes its count label redraw.
				getNode().setName("");
				setKeys(getKeyList());
			}
		}
	}
}
