/*
 * Shows location rows as a JavaFX tree table inside a Swing-embeddable panel, nesting each
 * location under the location whose name is its prefix up to the last "-". The constructor buckets
 * rows by the number of "-" in the name at index 1. It then inserts shallow buckets before deep
 * ones, so a parent's tree item is registered before its children look it up. A row whose
 * immediate parent name has no row goes directly under a hidden "Locations" root. buildView makes
 * one column per given name, each using the location value and cell factories.
 */
package hec.cwmsVue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

@SuppressWarnings({"rawtypes","unchecked"})
public class CwmsLocationPanel extends JFXPanel
{	
	String[] _cols;
	private TreeItem root;
	
	public CwmsLocationPanel(String[] cols, List rows) 
	{
		// rows grouped by the number of "-" separators in their location name
		Map searchInfo = new HashMap();
		Map elements = new HashMap();
		Iterator iterator = rows.iterator();
		while (iterator.hasNext()) {
			List row = (List)iterator.next();
			String[] levels = ((String)row.get(1)).split("-");
			int len = levels.length;
			List entries = (List)searchInfo.get(len-1);
			if (entries == null) {
				entries = new ArrayList();
				searchInfo.put(len-1, entries);
			}
			entries.add(row);
		}
		// Finds the deepest separator count so the loop below can walk every level from 0 upward.
		int maxLevel = 0;
		Iterator iterator2 = searchInfo.keySet().iterator();
		while (iterator2.hasNext()) {
			int thisLevel = (Integer)iterator2.next();
			if (thisLevel > maxLevel) {
				maxLevel = thisLevel;
			}
		}
		_cols = cols;
		root = new TreeItem("Locations");
		// Shallow levels come first, so "A-B" (level 1) is processed after "A" (level 0) and finds
		// "A" already in elements.
		for (int i = 0; i<= maxLevel; i++) {
			List seedR = (List)searchInfo.get(i);
			if (seedR == null) {
				continue;
			}
			for (int j = 0; j < seedR.size(); j++) {
				List rec = (List)seedR.get(j);
				String fullName = (String)rec.get(1);
				String[] split = fullName.split("-");
				String currLevel = "";
				for (int k = 0; k <= i; k++) {
					currLevel = currLevel + split[k];
					if (k < i) {
						currLevel = currLevel + "-";
					}
				}
				String parent = "";
				TreeItem parItm = null;
				TreeItem itm = new TreeItem(currLevel);
				// The label string is replaced by the row list, so the cell factories read the row
				// rather than the name.
				itm.setValue(rec);
				elements.put(fullName, itm);
				// Builds the immediate parent name; for "A-B-C" it ends as "A-B", and only the
				// last lookup counts, so a missing "A-B" sends the item to the root even if "A"
				// exists.
				for (int k = 0; k< split.length-1; k++) {
					parent = parent + split[k];
					if (k < split.length-2 ) {
						parent = parent + "-";
					}
					parItm = (TreeItem)elements.get(parent);
				}
				if (parItm == null) {
					root.getChildren().add(itm);
				} else {
					parItm.getChildren().add(itm);
				}
			}
		}
		buildView();
	}
	
	private void buildView() 
	{	
		TreeTableView ttView = new TreeTableView(root);
		for (int i = 0; i < _cols.length ; i++) 
		{
			String colName = _cols[i];
			TreeTableColumn tempCol = new TreeTableColumn(colName);
			tempCol.setCellValueFactory(new LocationListValueFactory(this));
			tempCol.setCellFactory(new LocationListCellFactory(this));
			ttView.getColumns().add(tempCol);
		}
		Scene scene = new Scene(ttView);
		// Hiding the root makes the top-level locations appear as the first visible rows.
		ttView.setShowRoot(false);
		setScene(scene);
		// The stylesheet is resolved relative to this class's package.
		getScene().
		getStylesheets().add(getClass().getResource("CwmsTreeTable.css").toExternalForm());

	}	
}
