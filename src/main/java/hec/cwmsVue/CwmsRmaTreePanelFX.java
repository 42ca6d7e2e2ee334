/*
 * Base JavaFX panel for embedding in Swing. On the FX application thread it builds a white
 * BorderPane scene and passes the pane to initJfxComponents, which subclasses override to fill in;
 * the base version adds nothing. The protected fields hold the tree table, filters and root for
 * subclasses to use.
 */
package hec.cwmsVue;

import hec.cwmsVue.b.LocationLevelRow;
import hec.cwmsVue.b.LocationLevelColumn;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

public class CwmsRmaTreePanelFX extends JFXPanel 
{
	protected String _layoutName= "layout";
	protected com.rma.javafx.treetable.o<LocationLevelRow, LocationLevelColumn<?>> _treeTableView;

	protected Scene _scene = null;
	protected Map<FilterColumn, FilterObject> _filterMap= new HashMap<FilterColumn, FilterObject>();;
	protected TreeItem _root;
	Map<String, Boolean> _columnVis = new HashMap<String, Boolean>();

	public CwmsRmaTreePanelFX()
	{
		super();
		// Scene creation is deferred to the FX thread, so _scene stays null until that task runs.
		Platform.runLater(() -> attachScene(this));
	}

	private void attachScene(JFXPanel parent) 
	{
		_scene = createScene();
		parent.setScene(_scene);
	}

	private Scene createScene() 
	{
		BorderPane appRoot = new BorderPane();
		Scene scene = new Scene(appRoot, Color.WHITE);

		BorderPane layout = appRoot;
		initJfxComponents(layout);

		return scene;
	}

 	/**
 	 * Hook run once with the scene's root pane, on the FX application thread.
 	 */
 	protected void initJfxComponents(BorderPane layout) 
 	{
	}




	
}
