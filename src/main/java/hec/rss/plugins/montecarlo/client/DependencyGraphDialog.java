/*
 * Draws the dependency matrix of an input panel as a directed graph in a dialog, and can save that
 * drawing as a PNG file. Vertices are placed in columns by their dependency order and in rows by
 * arrival within a column. Entries in the circular group share one column to the right of all the
 * others. Edges point from each entry to the entries that depend on it, and edges inside the
 * circular group are drawn thicker and in red.
 */
package hec.rss.plugins.montecarlo.client;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import hec.rss.plugins.montecarlo.model.DependencyMatrix;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.RmaJDialog;

public class DependencyGraphDialog extends RmaJDialog
{
	private static final long serialVersionUID = -5936913914282504241L;
	private MCInputPanel _inputPanel;
	private DependencyMatrix _dependMatrix; 
	/**
	 * Edges cannot be selected or dragged, while vertices still can, so users may rearrange nodes
	 * without detaching arrows.
	 */
	private mxGraph _graph = new mxGraph()
	{
		// Edges can't be selected
		public boolean isCellSelectable(Object cell)
		{
			return !getModel().isEdge(cell);
		}
	
		// Edges can't be moved
		public boolean isCellMovable(Object cell)
		{
			return !getModel().isEdge(cell);
		}
	};
	mxGraphComponent _graphComp;

	// Menu buttons
	private JMenuBar _menuBar ;
	private JMenu _menuFile;
	
	private JMenuItem _saveItem;

	public DependencyGraphDialog(Dialog owner, MCInputPanel panel)
	{
		super(owner, "Dependency Diagram");
		_inputPanel = panel;

		// Layout components
		buildPanel();
		// Must follow buildPanel, which creates _saveItem through createFileMenu.
		addListeners();
	}

	private void addListeners()
	{
		_saveItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
    			FileDialog fDialog = new FileDialog(RmaJDialog.getActiveDialog(), "Save", FileDialog.SAVE);
    			fDialog.setVisible(true);
    			// A null directory or file name means the dialog was dismissed without a choice,
    			// so nothing is written.
    			if (fDialog.getDirectory() == null|| fDialog.getFile() == null) return;
    			String path = fDialog.getDirectory() + fDialog.getFile(); 
    			saveFile(path);
			}
		});
	}

	private void buildPanel()
	{
		// The graph component is created before the model is built, because buildGraphModel calls
		// setConnectable on it.
		_graphComp = new mxGraphComponent(_graph);
		add(_graphComp);
		buildGraphModel();
		createFileMenu();

	}
	
	private void createFileMenu()
	{
		_menuBar = new JMenuBar();
		_menuFile = new JMenu("File");
		_saveItem = new JMenuItem("Save", KeyEvent.VK_S);
		_menuFile.add(_saveItem);
		_menuBar.add(_menuFile);
		this.setJMenuBar(_menuBar);
	}

	@SuppressWarnings("unchecked")
	private void buildGraphModel()  // Finds x,y positions of nodes
	{
		_dependMatrix = _inputPanel.getDepencyMatrix();
		List<Object> allVariables = (List<Object>)_dependMatrix.getAllEntries();
		Map<Object, Object> graphElementObjects = new HashMap<Object, Object>();  // This has the vertex objects
		// Counts the vertices already placed in each column, indexed by order, so every order used
		// (including maxOrder + 1 for circular entries) must lie in 0..99.
		int[] row = new int[100];  // Number of nodes per set
		
		Map<Object, Integer> orders = _dependMatrix. getOrders();  // Map of orders
		Collection<Integer> orderCollection = orders.values();     //Numerical order
		// Collections.max and min throw NoSuchElementException on an empty map, so the matrix
		// needs at least one ordered entry.
		int maxOrder = Collections.max(orderCollection);  // orders plus one greater for cycle
		int minOrder = Collections.min(orderCollection);
		
		if (orderCollection.size() > 1)
		{
			for (int i = orderCollection.size() -1; i > maxOrder; i--)
			{
				if (orderCollection.contains(i))
				{
					maxOrder = i+1;
					break;
				}
			}
		}

		// With 4 entries, rows are 1000/5 = 200 apart and columns 2500/5 = 500 apart; an entry of
		// order 2 (minOrder 0) placed third in its column sits at x = 10 + 500*2 = 1010, y = 10 +
		// 200*2 = 410.
		double verticalIncrement = 1000.0 / (allVariables.size()+1);
		double horizontalIncrement = 2500.0 / (allVariables.size()+1);
		for (Object object : _dependMatrix.getAllEntries())
		{
			Integer order = _dependMatrix.getOrder(object, 0);
			if(order > maxOrder) 
				order = maxOrder;   // Latest order
			// Membership in the circular group overrides the computed order and sends the entry to
			// the column after maxOrder.
			if (_dependMatrix.isInCircularGroup(object)) 
				order = maxOrder +1;  // One level higher
				
			double vertLocation = 10 + verticalIncrement * row[order];
			double horizLocation = 10 + horizontalIncrement * (order - minOrder);
			row[order]++;
			graphElementObjects.put(object, _graph.insertVertex(_graph.getDefaultParent(), null, object, horizLocation,
					vertLocation ,(object.toString().length() * 5) + 20, 50));
		}
		for (Object independent : _dependMatrix.getAllEntries())
		{
			for(Object dependent : _dependMatrix.getDependencies(independent))
			{
				// Red only when both ends belong to the circular group; an edge leaving or
				// entering the group uses the normal style.
				if(_dependMatrix.getCircularGroup().contains(independent) && _dependMatrix.getCircularGroup().contains(dependent))
				{
					_graph.insertEdge(_graph.getDefaultParent(), null, "", graphElementObjects.get(independent),
					graphElementObjects.get(dependent), "strokeWidth=3;strokeColor=red"); // Red Arrow
				}
				else
				{
					_graph.insertEdge(_graph.getDefaultParent(), null, "", graphElementObjects.get(independent),
					graphElementObjects.get(dependent), "strokeWidth=2"); // Arrows
				}
			}
		}
		_graphComp.setConnectable(false);
	} 

	public void saveFile(String fileName)
	{
		// The image takes the component's current size; a zero width or height makes the
		// BufferedImage constructor throw IllegalArgumentException.
		BufferedImage image = new BufferedImage(_graphComp.getWidth(), _graphComp.getHeight(),BufferedImage.TYPE_INT_RGB);
		_graphComp.paintComponents(image.createGraphics());
		try
		{
			// The check is case-sensitive: "graph" becomes "graph.png", and "a.PNG" becomes
			// "a.PNG.png".
			if(fileName.length()<4 || !fileName.substring(fileName.length()-4, fileName.length()).equals(".png"))
				fileName =	fileName + ".png";
			ImageIO.write(image, "png", new File(fileName));
		}
		catch (IOException e)
		{
			// Write failures are only printed; the caller is not told.
			e.printStackTrace();
		}
	}
}
