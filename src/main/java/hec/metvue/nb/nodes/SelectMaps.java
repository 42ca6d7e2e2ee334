/*
 * A menu action of the basin average maps node. It reads the chosen shapefiles into readers,
 * appends them to a copy of the settings' basin average list and stores that list through the
 * settings. The file dialog is parented to the window of the activated top component.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.geo.io.GeoDataIO;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.windows.TopComponent;

/**
 * Adds shapefiles chosen by the user to the basin average maps of the node's settings.
 */
public class SelectMaps extends AbstractAction {

	final BasinAverageMapsAggregateNode owner;

	public SelectMaps(BasinAverageMapsAggregateNode node) {
		super("Select basin average maps...");
		owner = node;
	}

	public void actionPerformed(ActionEvent arg0) {
		TopComponent tc = TopComponent.getRegistry().getActivated();
		JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		fc.setFileFilter(new FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
		String location = owner.settings.getMapFilesLocation();
		// The trimmed location is used only when it names a directory; otherwise the chooser keeps
		// its default directory.
		if (location != null && new File(location.trim()).isDirectory()) {
			fc.setCurrentDirectory(new File(location.trim()));
		}
		if (fc.showOpenDialog(SwingUtilities.windowForComponent(tc)) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// A copy is changed and written back through the setter so listeners are told.
			List<IVectorDataReader> readers = new ArrayList<IVectorDataReader>(owner.settings.getBasinAverageBordersAndLayers());
			for (File file : fc.getSelectedFiles()) {
				// a reader of its own, not the cached one a border of the same file uses
				readers.addAll(GeoDataIO.getGeoDataProcessors(null, file.getAbsolutePath(), null, VectorDataFactory.FILEOVERWRITEOPTION.never, false));
			}
			// Reached only when every file was read; an exception leaves the list as it was and is
			// logged.
			owner.settings.setBasinAverageBordersAndLayers(readers);
		} catch (Exception ex) {
			MetVueLogger.log(SelectMaps.class.getName(), owner.settings.getDescriptiveName(), Level.SEVERE,
					"An exception occurred while attempting to select basin average maps", ex);
		}
	}
}
