package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.ModePopupMenuFactory;
import hec.gfx2d.PlotIconBase;
import hec.heclib.util.ObjectContainer;
import hec.lang.NamedType;
import hec.map.IconGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.model.IconNode;
import hec.model.TSLocationSet;
import hec.model.TsDataSetName;
import hec.model.TsNode;
import hec.util.PhotoViewerIcon;
import hec.watershed.client.WatershedConfigMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import rma.swing.RmaImage;
import rma.util.RMAIO;

public class DmgTSLocationGlyph extends MapGlyph implements IconGlyph, ActionListener
{
	public static final int DEFAULT_ICON_SIZE = -1;
	public static final int SMALL_ICON_SIZE = 0;
	public static final int MEDIUM_ICON_SIZE = 1;
	public static final int LARGE_ICON_SIZE = 2;
	public static final int CUSTOM_ICON_SIZE = 3;

	TSGlobalProperties _props = new TSGlobalProperties();

	TSLocationSet _sysmap = null; 

	String _copyNode = null;

      /** The default icon type is "Default" which will use the node icon. 
       *  Not all glyphs will have the "Default" type.
       */
   protected String _iconType = "Default";

   /* set icon override size to -1 when the override setting is off, 
      use DEFAULT_ICON_SIZE */
   protected static int _iconOverrideSize = -1;

   List <MapGlyph.Selection> _selectionVector = new ArrayList<MapGlyph.Selection>();

   static Vector _iconInfoVector;

   static String _iconImagePropFilePath = RMAIO.getPropertyFilePath("iconimage.properties");

	DmgTsLocationAttributeSet _tsDas = null;

	int _glyphLevel; /**< Used to keep track of the level when drawing map items. Labels are offset on level*/

	/**
	 * Each property value holds six comma-separated fields: name, size, image path, selected-image
	 * path, width, height. The property key is not used. A value with fewer fields throws, which
	 * stops loading the rest of the file but keeps the entries already added. Loading fails only
	 * with a warning; drawing then falls back to the plain dot markers.
	 */
	static 
	{
		Properties iconImageProp = new Properties();
		_iconInfoVector = new Vector();
		try 
		{
			iconImageProp.load(new FileInputStream(_iconImagePropFilePath));
			Enumeration enumeration = iconImageProp.keys();
			String key = null;
			String str = null;
			String name = null;
			String strSize = null;
			String filepath = null;
			String selFilepath = null;
			String strWidth = null;
			String strHeight = null;
			String delim = ",";

			while(enumeration.hasMoreElements())
			{
				key = enumeration.nextElement().toString();
				str = iconImageProp.getProperty(key);
				StringTokenizer st = new StringTokenizer(str,delim);
				name = st.nextToken();
				strSize = st.nextToken();
				filepath = st.nextToken();
				selFilepath = st.nextToken();
				strWidth = st.nextToken();
				strHeight = st.nextToken();
				int size = RMAIO.parseInt(strSize);
				int width = RMAIO.parseInt(strWidth);
				int height = RMAIO.parseInt(strHeight);

				// Integer.MIN_VALUE is treated as an unparsed number. Size then defaults to 0 and
				// width and height to 20.
				if(size == Integer.MIN_VALUE) size = 0;
				if(width == Integer.MIN_VALUE) width = 20;
				if(height == Integer.MIN_VALUE) height = 20;

				IconInfo info = new IconInfo(name,size);
				info.width = width;
				info.height = height;
				info.imagePath = filepath;
				info.selectedImagePath = selFilepath;
				_iconInfoVector.addElement(info);
			}
		}
		catch(Exception e)
		{
			System.out.println("Error loading Icon Images from file: " + _iconImagePropFilePath + "  " + e);
			System.out.println("Using default graphic icons.");
			ClientApp.app().postWarning("Cannot access icon image property file: " +
										 _iconImagePropFilePath + "\n" + e, " ");
		}
	}

	

	/**
	 *  Construct a DmgTSLocationGlyph object.      
	 * @param  panel       A MapPanel object.
	 * @param  map         A TSLocationSet object.
	 */
	public DmgTSLocationGlyph(MapPanel panel, TSLocationSet map)
	{
		super(panel, map);
		_sysmap = map;

		// _tsDas stays null when the current mode has no drawing attribute set, and isShown,
		// setShown and showMapElement all use it.
		ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString());
		if(modeDas == null)
			return;

		_tsDas = ((DmgTsLocationAttributeSet)(modeDas.getModelAttributeSet("Time Series Icons")));
	}

	/**
	 * Get the TSLocationSet associated with this glyph.
	 * @return the TSLocationSet for this glyph.
	 */
	public TSLocationSet getTSLocationSet()
	{
		return _sysmap;
	}

	/**
	* Get the names of all icon images.
	*/
	public String[] getIconNames()
	{
		Vector names = new Vector();
		Vector namesNoImage = new Vector();

		// Names with an image path longer than one character come first and are sorted. Names
		// without an image follow, sorted separately. Different sizes of one name collapse to a
		// single entry, but a name that has an image at one size and none at another appears in
		// both groups.
		for( int i=0; i<_iconInfoVector.size(); ++i )
		{
			IconInfo info = (IconInfo)_iconInfoVector.elementAt(i);

			if ( ( null!=info.imagePath ) && ( info.imagePath.length()>1 ) )
			{
				if(!names.contains(info.name)) names.add(info.name);
			}
			else
			{
				if(!namesNoImage.contains(info.name)) namesNoImage.add(info.name);
			}
		}

		int numberWith = names.size();
		names.addAll( namesNoImage );

		String[] strArray = new String[ names.size() ];
		names.copyInto( strArray );
		Arrays.sort( strArray, 0, numberWith );
		Arrays.sort( strArray, numberWith, names.size() );

		return strArray;
	}

	
	/**
	* Get the number of icons.
	* @return the number of icons in the icon library.
	*/
	public int getNumIcons()
	{
		// This counts distinct names, not entries; three sizes of one icon count once.
		Hashtable hash = new Hashtable();

		for( Enumeration enumeration=_iconInfoVector.elements(); enumeration.hasMoreElements(); )
		{
			IconInfo info = (IconInfo)enumeration.nextElement();
			hash.put( info.name, info );
		}

		return( hash.size() );
	}

	public ImageIcon getIconImage( String name, int size )
	{
		try
		{
			IconInfo info = getIconInfo(name, size);
			if ( null==info ) return null;

			// Images are cached on the shared static IconInfo, so every glyph reuses them. A
			// failed load is not cached and is retried on each call. Exceptions are swallowed and
			// give null.
			if ( null == info.image )
			{
				Image img = RmaImage.loadURLImage( _mapPanel,info.imagePath );
				if ( null==img ) return null;
				info.image = new ImageIcon(img);
			}

			return( info.image );
		}
		catch( Exception e )
		{
		}
		return( null );
	}

	public ImageIcon getSelectedIconImage( String name, int size )
	{
		IconInfo info = getIconInfo( name, size );
		if ( null==info ) return null;

		// Unlike getIconImage, this method has no try block, so exceptions from loading reach the
		// caller.
		if ( null==info.selectedImage )
		{
			Image img = RmaImage.loadURLImage( _mapPanel,info.selectedImagePath );
			if ( null==img ) return null;
			info.selectedImage = new ImageIcon(img);
		}

		return( info.selectedImage );
	}

	public int[] getIconWidthAndHeight( String name, int size )
	{
		return( getIconWidthAndHeight( name, size, "" ) );
	}
	

	/**
	*  Sets the icon override size.
	*  @param  iconOverrideSize - See possible values above
	*/
	public static void setIconOverrideSize( int iconOverrideSize )
	{
		// The field is static, so the override applies to every glyph of this class at once.
		_iconOverrideSize = iconOverrideSize;
	}
	
	/**
	*  Gets the icon override size.
	*  @return  The icon override size.  Note, see the possible values above,
	*  default value is DEFAULT_ICON_SIZE (-1).
	*/
	public int getIconOverrideSize()
	{
		return _iconOverrideSize;
	}

	/**
	 * A global override other than DEFAULT_ICON_SIZE replaces the requested size. CUSTOM_ICON_SIZE
	 * takes its dimensions from the per-layer properties, chosen by name substring. Names missing
	 * from the icon file fall back to fixed sizes: 30x30 for thumbnails, 70x8 for colour bars, and
	 * 8x8 for everything else.
	 */
	public int[] getIconWidthAndHeight( String name, int size, String activeLayerName)
	{
		int[] num = new int[2];

		if( _iconOverrideSize != DEFAULT_ICON_SIZE ) size = _iconOverrideSize;

		if( size == CUSTOM_ICON_SIZE )
		{
			if( name.indexOf("ThumbnailPlot") > -1 )
			{
				num[0] = _props.getCustomThumbWidth(activeLayerName);
				num[1] = _props.getCustomThumbHeight(activeLayerName);
			}
			else if( name.indexOf("Quality") > -1 || name.indexOf("Threshold") > -1 )
			{
				num[0] = _props.getCustomColorWidth(activeLayerName);
				num[1] = _props.getCustomColorHeight(activeLayerName);
			}
			else
			{
				num[0] = _props.getCustomGraphicWidth(activeLayerName);
				num[1] = _props.getCustomGraphicHeight(activeLayerName);
			}
			return num;
		}


		IconInfo info = getIconInfo(name, size);
		if( null==info ) 
		{
			if( name.indexOf("ThumbnailPlot") > -1 )
			{
				num[0] = 30;
				num[1] = 30;
			}
			else if( name.equalsIgnoreCase("QualityColorBar") )
			{
				num[0] = 70;
				num[1] = 8;
			}
			else if( name.indexOf("Threshold") > -1  )
			{
				num[0] = 70;
				num[1] = 8;
			}
			else
			{
				num[0] = 8;
				num[1] = 8;
			}
			return num;
		}

		num[0] = info.width;
		num[1] = info.height;
		return( num );
	}


	/**
	* Returns icon rectangle based on size.
	*/
	public LocalRect getIconRectangle( TsNode tsNode, int size )
	{
		// A rectangle stored on the node takes precedence over the computed size.
		LocalRect rect = tsNode.getRectangle();
		if( rect != null )
			return rect;
		String activeLayerName = getActiveLayerName(tsNode);
		if( activeLayerName == null)
			activeLayerName = "";

		String iconName = tsNode.getIconTypeName(false);
		// When the type name equals the first entry of TsNode.IconTypes, the node's own icon name
		// is looked up instead of the type name.
		if (iconName.equals( TsNode.IconTypes[0])) iconName = tsNode.getIconName();

		int[] dim = getIconWidthAndHeight(iconName, size, activeLayerName );
		rect = new LocalRect();
		// The rectangle is centred on the node point, and any odd pixel goes to the right or
		// bottom. A width of 7 gives l = -3 and r = 4.
		rect.l = -(dim[0] / 2);
		rect.r = dim[0] + rect.l;
		rect.t = -(dim[1] / 2);
		rect.b = dim[1] + rect.t;
		return(rect);
	}


	/**
	 * "CumulativeThreshold" shares the entry for "ThresholdColorBar". Negative sizes, including
	 * DEFAULT_ICON_SIZE, are clamped to 0. A missing size falls back to the next smaller one: a
	 * request for size 2 tries 2, then 1, then 0, then returns null. Among duplicate name and size
	 * pairs, the first one loaded wins.
	 */
	private IconInfo getIconInfo( String name, int size )
	{
		if (name.equals("CumulativeThreshold")) name = "ThresholdColorBar";

		if ( size < 0 ) size = 0;
		int ii;

		for(ii=0; ii<_iconInfoVector.size(); ii++)
		{
			IconInfo info = (IconInfo)_iconInfoVector.elementAt(ii);
			if( (info.name.equals( name )) && (info.size == size) ) return info;
		}

		if( size > 0 )
		{
			return( getIconInfo( name, size-1 ) );
		}

		return null;
	}


	/**
	 * The index follows the Hashtable's key enumeration order, not file or sorted order. An
	 * unknown name yields the number of distinct names.
	 */
	public int getNameIndex( String name )
	{
		int ii = 0;
		Hashtable hash = new Hashtable();

		for( Enumeration enumeration=_iconInfoVector.elements();
			 enumeration.hasMoreElements();
			 )
		{
			IconInfo info = (IconInfo)enumeration.nextElement();
			hash.put( info.name, info );
		}

		for( Enumeration enumeration=hash.keys(); enumeration.hasMoreElements(); ii++)
		{
			if( name.equals( enumeration.nextElement().toString() )) break;
		}
		return( ii );
	}

	/**
	* Called when the user double clicks on the glyph. This action will open an edit panel associated with the glyph.
	* <p>
	* @param pt The point, in local (pixel) coordinates, where the double click occurred.
	* @param modifiers The mouse buttons and keys pressed during the click.
	* @return True if the event was handled, false otherwise.
	*/
	public boolean objectDoubleClick(LocalPt pt, int modifiers)
	{
		IconNode node = findNode( pt );
		if( node != null )
		{
			defaultMouseAction(node);
			return false;
		}
		return true;
	}
	/**
	 * Perform the default mouse action described in this glyph's ClientMode
	 * on a ModelNode passed into this method. This method will be
	 * called when this node on the map is double-clicked.
	 * 
	 * @param  tsNode  Node which is to receive the mouse-click
	 */
	public void defaultMouseAction( IconNode tsNode )
	{
		if ( ! isShown() ) return;

		HecClientFrame frame = ClientApp.frame();
		ClientMode mode = frame.getCurrentMode();
		mode.defaultMouseAction( (TsNode)tsNode );
	}

	
	/**
	* Called when the user right clicks on the glyph to trigger a popup menu. 
	* This routine will display a popup menu at point pt containing the menu 
	* items generated by the ClientMode menu.
	* <p>
	* @param pt The point, in local (pixel) coordinates, where the click 
	* occurred.
	* @param modifiers The mouse buttons and keys pressed during the click.
	* @return True if the event was handled, false otherwise.
	*/
	public boolean objectPopupMenu( LocalPt pt, int modifiers )
	{
		IconNode node = null;

		// With Shift held, the click toggles the node under the point in the selection.
		// Shift-clicking an already selected node therefore deselects it, and null is passed on,
		// so nodePopupMenu looks the node up again by point. Without Shift, clicking an unselected
		// node replaces the selection, while clicking a selected one keeps a multiple selection
		// intact.
		if( (modifiers & InputEvent.SHIFT_MASK) != 0)
		{
			node = selectNode( pt, true, false );
		}
		else
		{
			if( (node = findNode( pt )) != null)
			{
				List v = getSelectedObjects();

				if( ! v.contains( node ) ) 
				{
					clearSelection();
					selectNode( node, false, false );
				}
			}
		}


		return nodePopupMenu(pt,node);
	}



	public boolean nodePopupMenu( LocalPt pt )
	{
		return nodePopupMenu(pt, null);
	}

	public boolean nodePopupMenu( LocalPt pt, IconNode tsnode )
	{
		if ( ! isShown() ) return false;

		if(_sysmap == null || pt == null) return false;

		_sysmap.getNodeVector();
		TsNode node = null;

		if( tsnode != null )
		{
			node = (TsNode)tsnode;
		}
		else if( (node = (TsNode)findNode( pt ) ) == null )
		{
			return false;
		}

		HecClientFrame frame = ClientApp.frame();
		ClientMode mode = frame.getCurrentMode();

		// show regular context menu
		JPopupMenu menu = ModePopupMenuFactory.buildPopupMenu(node.getName(), mode, node, this);

		// Photo and script items are left out in any mode whose menu name contains "setup", in any
		// letter case.
		String moduleName = mode.menuName().toLowerCase();
		if ( moduleName.indexOf("setup") == -1 )
		{
			// Add photo & script items
			if( node.hasPhotos() )
			{
				Vector photoNames = node.getPhotoNameList( moduleName );
				if( photoNames.size() > 0 )
				{
					JMenuItem mitem;
					menu.addSeparator();

					// Add "Show Default" if showing alternate photo
					Icon icon = node.getIcon();
					if( icon instanceof PhotoViewerIcon )
					{
						mitem = new JMenuItem("Show Default");
						mitem.addActionListener(this);
						mitem.setName( node.getName() );
						menu.add(mitem);
					}

					// Add View <photoname> items

					for( int i=0; i < photoNames.size(); ++i )
					{
						String photoName = "View " + (String)photoNames.elementAt(i);
						mitem = new JMenuItem(photoName);
						mitem.addActionListener(this);
						mitem.setName( node.getName() );
						// The menu item's component name carries the node name, and
						// actionPerformed finds the node by it. The "View " and "Run " prefixes
						// are removed there with substring(5) and substring(4), so the labels and
						// those offsets must change together.
						menu.add(mitem);
					}
				}
			}
			if( node.hasScripts() )
			{
				Vector scriptNames = node.getScriptNameList(moduleName);
				if( scriptNames.size() > 0 )
				{
					JMenuItem mitem;
					menu.addSeparator();

					// Add "Run scriptName" items
					for( int i=0; i < scriptNames.size(); ++i )
					{
						String name = "Run " + (String)scriptNames.elementAt(i);
						mitem = new JMenuItem(name);
						mitem.addActionListener(this);
						mitem.setName( node.getName() );
						menu.add(mitem);
					}
				}
			}
		}

		JMenu plot = null;
		JMenu tabulate = null; 
		JMenu plotLiveData = null;

		for ( int ii = 0; ii < menu.getComponentCount(); ii++)
		{
			Object obj = menu.getComponentAtIndex(ii);
			if ( obj instanceof JMenu)
			{
				JMenu item = (JMenu) obj;
				if ( item.getText().equals("Plot Parameter"))
					plot = item;
				else if ( item.getText().equals("Tabulate Parameter"))
					tabulate = item;
				else if ( item.getText().equals("Plot Live Data"))
					plotLiveData = item;
			}
		}
		node.getManager().getDSSFileManager(); 

		menu.show(_mapPanel.viewport(), pt.x, pt.y);
		return true;
	}

	/**
	 * Commands are dispatched on menu item text, so each label must match the text the popup menu
	 * puts on the item. The target node is always looked up again by the item's component name,
	 * and a node that no longer exists is ignored.
	 */
	public void actionPerformed( ActionEvent event )
	{
		Object object = event.getSource();

		if(_sysmap == null) return;

		if(object instanceof JMenuItem)
		{
			JMenuItem mitem = (JMenuItem)object;
			if( mitem.getText().equals("Properties...") )
			{
				String regionName = mitem.getName();
				TsNode node = _sysmap.findNode(regionName);
				if(node == null) return;

				HecClientFrame frame = ClientApp.frame();
				ClientMode mode = frame.getCurrentMode();

				TsNodePropertiesJDialog dialog = new TsNodePropertiesJDialog(ClientApp.frame(), 
						_mapPanel, false, node, this, mode);
				dialog.pack();
				dialog.setVisible(true);

				_mapPanel.paintMap();

			}
			else if(mitem.getText().equals("Icon Legend") )
			{
				String regionName = mitem.getName();
				TsNode node = _sysmap.findNode(regionName);
				if(node == null) return;

				PlotIconBase iconBase = node.getPlotIcon();

				if( iconBase == null ) return;
							
				if(iconBase instanceof QualityColorBarContainer)
				{
					QualityColorBarLegend legend = new QualityColorBarLegend(
							ClientApp.frame(), (QualityColorBarContainer)iconBase); 
					legend.setVisible(true);
				}
				else if(iconBase instanceof ThresholdColorBarContainer)
				{
					ThresholdColorBarLegend legend = new ThresholdColorBarLegend(
							ClientApp.frame(), (ThresholdColorBarContainer)iconBase, 
							node.getLocationId().getLocation()); 
					legend.setVisible(true);
				}
				else if(iconBase instanceof ThumbnailPlot)
				{
					ThumbnailPlotLegend legend = new ThumbnailPlotLegend(
							ClientApp.frame(), (ThumbnailPlot)iconBase,
							node.getLocationId().getLocation()); 
					legend.setVisible(true);
				}
			}
			else if( mitem.getText().equals("Move") )
			{
				MapMouseAdapter adapter = _mapPanel.getMapMouseAdapter();
				if( adapter == null ) return;
				if( adapter instanceof DmgTSMouseAdapter )
				{
					String nodeName = mitem.getName();
					((DmgTSMouseAdapter)adapter).moveMode( nodeName );
				}
				setModified(true);
			}
			else if( mitem.getText().equals("Delete") )
			{
				String regionName = mitem.getName();
				Object[] options = { "Yes", "No" };

				// the titleBar argument "" is necessary to keep an icon from appearing on the title bar
				// setting to null puts the MapDSSJFrame title bar icon in the JOptionPane - bad

				int option =
					JOptionPane.showOptionDialog(ClientApp.frame(),
							"Ok to delete time series location " + regionName + "?",
							"", JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null, options, options[0]);
				if ( option == 0) // 0 if yes was chosen, 1 if no
				{
					// Deleting the node being copied - cancel the copy
					if(_copyNode != null && _copyNode.equals(regionName)) _copyNode = null;
					clearSelection( regionName );
					if( _sysmap != null )_sysmap.deleteNode( regionName );

					_mapPanel.paintMap();

					ClientApp.frame().printMessage( "\nTime Series location " 
											+ regionName + " deleted.");
					setModified(true);
				}
			}
			else if( mitem.getText().equals("Copy") )		// Copy time series nodes
			{
				// Only the name is kept, and the node is resolved again at paste time. If the node
				// is gone by then, Paste does nothing.
				_copyNode = mitem.getName();
			}
			else if( mitem.getText().equals("Paste") )	// Paste time series nodes
			{
				if(_copyNode == null)
				{
					JOptionPane.showMessageDialog( ClientApp.frame(), "No node to copy from", " ", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				TsNode fromNode = _sysmap.findNode( _copyNode );
				if(fromNode == null) return;

				// Get previous set of time series locations - locationNames.
				Vector fromLocationNames = fromNode.getLocationNames();
				// The "To" column edits this copy, so the original names stay available as the
				// paste source. Vector.clone is shallow, but setValueAt replaces elements rather
				// than changing them.
				Vector toLocationNames = (Vector) fromLocationNames.clone();

				// Get the name of the node to copy data to, 
				String copyToName = mitem.getName();

				//**********************************
				// Use a JOptionPane to give user choices
				//**********************************

					// create message widgets
				PasteDataTableModel tm = new PasteDataTableModel(fromLocationNames, toLocationNames);
				JTable table = new JTable(tm);
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(table.getTableHeader(), BorderLayout.NORTH);
				panel.add(table, BorderLayout.CENTER);
				String m1 = "Copy data names in icon " + _copyNode + " to icon " + copyToName;
				String m2 = "and change the location name(s) as follows?\n ";

					// create Object array to hold widgets created above
				Object[] array = new Object[3];
				array[0] = m1;
				array[1] = m2;
				array[2] = panel;

				// create buttons
				Object[] options = { "Yes", "No" };

				// titleBar argument "" necessary to keep
				// icon from appearing on the title bar

				int option = JOptionPane.showOptionDialog(ClientApp.frame(),
						array, "Paste Icon", JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, options, options[0]);
				if ( option == 0) // 0 == Yes
				{
					// done editing
					TableCellEditor cellEditor = table.getCellEditor();
					// This commits a cell still being typed in when Yes is pressed. Without it,
					// the last edit would not reach toLocationNames.
					if (cellEditor != null) { cellEditor.stopCellEditing(); }

					TsNode toNode = _sysmap.findNode(copyToName);
					if(toNode == null) return;

					toNode.paste(fromNode, fromLocationNames, toLocationNames );
					_mapPanel.paintMap();

					setModified(true);
				}
			}

			else if (	mitem.getText().startsWith( "View " ))
			{
				String regionName = mitem.getName();
				TsNode node = _sysmap.findNode(regionName);
				if(node == null) return;

				String name = (mitem.getText()).substring(5);
				Vector photoNames = node.getPhotoNameList(false);

				// View photo
				for( int i=0; i < photoNames.size(); ++i )
				{
					String photoName = (String)photoNames.elementAt(i);
					if( photoName.equals(name) )
					{
						node.showPhoto( photoName, false );
						_mapPanel.paintMap();
						break;
					}
				}
			}
			else if( mitem.getText().equals("Show Default") )
			{
				String regionName = mitem.getName();
				TsNode node = _sysmap.findNode(regionName);
				if(node == null) return;
				node.setDirty(true,true);
				_mapPanel.paintMap();
			}
			else if( mitem.getText().startsWith("Run ") )
			{
				String regionName = mitem.getName();
				TsNode node = _sysmap.findNode(regionName);
				if(node == null) return;
				String name = (mitem.getText()).substring(4);
				Vector scriptNames = node.getScriptNameList();
				for( int i=0; i < scriptNames.size(); ++i )
				{
					String script = (String)scriptNames.elementAt(i);
					if( script.equals(name) )
					{
						node.runScript( script );
						break;
					}
				}
			}
		}

	}

	public boolean isShown()
	{
		return( _tsDas.isShown() );

	}

	public void setShown( boolean show )
	{
		_tsDas.setShown( show );
	}

	/**
	* Clear all selected items associated with the glyph.
	*<p>
	*/
	public void clearSelection()
	{
		_selectionVector.clear();
		_mapPanel.paintMap();
	}

	public void clearSelection( String name )
	{
		boolean found = false;
		for(int ii=0; ii<_selectionVector.size(); ++ii )
		{
			MapGlyph.Selection sel = _selectionVector.get(ii);
			if( sel != null && sel.object instanceof NamedType )
			{
				NamedType ireg = (NamedType)sel.object;
				if( name.equals( ireg.getName() ) )
				{
					_selectionVector.remove( sel );
					found = true;
					break;
				}
			}
		}
		if( found ) _mapPanel.paintMap();
	}

	/**
	 * This method returns a List of objects that have been selected 
	 * in this map glyph.
	 * <p>
	 * @return A List of MapObjects selected by the user.
	 */
	public List<IconNode> getSelectedObjects()
	{
		int size = _selectionVector.size();

		List<IconNode> vec = new ArrayList<IconNode>( size );
		for(int i=0; i < size; ++i)
			vec.add( (IconNode) _selectionVector.get(i).object);

		return vec;
	}



	public IconNode findNode(LocalPt pt)
	{
		TsNode node = null;

		if(_sysmap == null || pt == null) return null;

		LocalRect lrc = new LocalRect();
		Vector nvec = _sysmap.getNodeVector();

		// Nodes are searched from last to first, while draw() paints them first to last. Where
		// icons overlap, the one painted on top is the one hit. Invisible nodes are never hit.
		for( int i=nvec.size()-1; i>=0; i-- )
		{
			TsNode nd = (TsNode) nvec.elementAt(i);
			if( nd != null )
			{
				String activeLayerName = getActiveLayerName(nd);
				LocalRect rect = getIconRectangle(nd,_props.getIconSize(activeLayerName));
				WorldPt wpt = nd.getLocation();
				LocalPt lpt = _mapPanel.scale().wp2lp(wpt);
				lrc.init(lpt.x + rect.l, lpt.y + rect.t, lpt.x + rect.r, lpt.y + rect.b);
				if (lrc.contains(pt) && nd.isVisible())
				{
					node = nd;
					break;
				}
			}
		}
		return node;
	}

	/**
	* Called when the user clicks on the glyph. This method will test to see if the user clicked on any one of the glyphs items.
	* <p>
	*@param pt The point, in local (pixel) coordinates, where the click 
	* occurred.
	* @param modifiers The mouse buttons and keys pressed during the click.
	* @return The object which was found at location pt, and selected. Returns null if no item at pt was found.
	*/
	public NamedType objectSelect( LocalPt pt, int modifiers)
	{
		IconNode node = selectNode( pt, (modifiers & InputEvent.SHIFT_MASK) != 0, false);
		return( (NamedType) node );
	}


	public IconNode selectNode( LocalPt pt, boolean add, boolean editing)
	{
		// When not adding, the selection is cleared before any other check, so a click on empty
		// map space deselects everything.
		if( ! add ) _selectionVector.clear();

		if(_sysmap == null || pt == null) return null;

		MapMouseAdapter adapter = _mapPanel.getMapMouseAdapter();
		if( adapter == null ) return null;
		if( adapter instanceof DmgTSMouseAdapter )
		{
			IconNode node = findNode(pt);
			return selectNode( node, add, editing );
		}
		return null;
	}

	/**
	* Select the specified icon, or deselect it if it is already selected.
	* <p>
	* @param   node - icon to select
	* @param   add - true to add icon to selected objects
	* @param   editing - true to display selected icons in editting mode
	* @return the selected node, or null if the node was deselected.
	*/
	public IconNode selectNode( IconNode node, boolean add, boolean editing)
	{
		// The selected state toggles: a node already selected, matched by identity, is removed and
		// null is returned.
		if( node != null )
		{
			MapGlyph.Selection sel = new MapGlyph.Selection(this, node, editing);
			boolean found = false;
			for( int ii=0; ii<_selectionVector.size(); ii++ )
			{
				Selection sel0 = (Selection)_selectionVector.get(ii);
				if( sel.object==sel0.object )
				{
					found = true;
					break;
				}
			}

			if( !found )
			{
				_selectionVector.add(sel);
				if(add)
				{
					Graphics g = _mapPanel.viewport().getGraphics();
					drawTSNode( g, _mapPanel.scale(), (TsNode)node, true,false, editing );
					g.dispose();
					_mapPanel.paintMap();
					return node;
				}
				_mapPanel.paintMap();
				return node;
			}
			else
			{
				_selectionVector.remove(sel);
				Graphics g = _mapPanel.viewport().getGraphics();
				drawTSNode( g, _mapPanel.scale(), (TsNode)node );
				_mapPanel.paintMap();
				return null;
			}
		}
		else
		{
			if( !add ) _mapPanel.paintMap();
		}

		return node;
	}

	/**
	* Select icon by specified name
	* <p>
	* @param   name - name of icon to select
	* @param   add - true to add icon to selected objects
	* @param   editing - true to display selected icons in editting mode
	* @return the selected node.
	*/
	public IconNode selectNode( String name, boolean add, boolean editing)
	{
		TsNode node = null;
		if( ! add ) _selectionVector.clear();

		if(_sysmap == null || name == null || (name.length()<1)) return null;

		Vector nvec = _sysmap.getNodeVector();

		int i;
		for( i=nvec.size()-1; i>=0; i-- )
		{
			TsNode nd = (TsNode)nvec.elementAt(i);
			if( nd==null ) continue;
			if( nd.getName().equals(name) )
			{
				node = nd;
				break;
			}
		}

		if( node==null )
		{
			System.out.println( "selectTSNode: failed to find TsNode named " + name );
			return null;
		}
		return( selectNode( (IconNode)node, true, editing ) );
	}

	public IconNode createNode(LocalPt pt)
	{
		TsNode node = null;

		if(_sysmap == null) return node;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		node = _sysmap.addNode(wpt);
		// A new node is added to the current selection.
		if(node != null) selectNode(node, true, false);

		return node;
	}



		/**
		 * Returns the first shown layer of the node's active data whose scale range
		 * contains the current map scale.
		 * @param node
		 * @return the layer name, "" when the node has no layers, or null when no layer applies.
		 */
		public String getActiveLayerName(TsNode node)
		{

			// The map scale is truncated to an int before it is compared with the layer scale
			// limits.
			int scale = (int)_mapPanel.viewport().computeMapScale();

			Vector activeDataNameList = node.getActiveDataNameList();
			if(activeDataNameList == null ) return "";
			if( activeDataNameList.size() == 0) return "";
			// Watershed modules ignore layers entirely, so their layer-keyed properties are always
			// looked up with "".
			if( _sysmap.getCurrentModuleName().startsWith("Watershed") ) return "";

			TsDataSetName tsName;
			int totalLayers = 0;

			for( int i=0; i<activeDataNameList.size(); ++i)
			{
				tsName = (TsDataSetName) activeDataNameList.elementAt(i);
				if( tsName.layers != null )
				{
					// Returns the first shown layer, in data-set order, whose inclusive [minimum,
					// maximum] scale range holds the current scale. With a minimum of 0 and a
					// maximum of 50000, scale 24000 matches and 50000 still matches. The result is
					// "" when the node has no layers at all, and null when it has layers but none
					// apply.
					for( int j=0; tsName.layers != null && j<tsName.layers.size(); ++j )
					{
						++totalLayers;
						String layerName = (String) tsName.layers.elementAt(j);
						if(getAttributeSet().isAttributeShown( layerName ))
						{
							int maxScale = _props.getMaximumScale( layerName );
							int minScale = _props.getMinimumScale( layerName );

							if(scale >= minScale && scale <= maxScale )
								return (String) tsName.layers.elementAt(j);
						}
					}
				}
			}

			if(totalLayers == 0)
				return "";
			else
				return null;
		}
		
	/**
	* Sets the icon attribute type. The attributes are defined in the glyph, not the attribute set. 
	* There are different attribute types for the DMG glyphs: For the Time Series Map, Default is either a Graphic Symbol or Time Series Type Icon. 
	* The option none is not drawn. The other types user selectable Time Series Type Icons.
	* @param iconType The icon type as a String.
	*/
	public void setIconType( String iconType )
	{
		_iconType = iconType;
	}

	
	public void drawTSNode(Graphics g, MapScale scl, TsNode node)
	{
		drawTSNode(g, scl, node, false, false,false);
	}

	public void drawSelectedNode(Graphics g, MapScale scl, IconNode node, boolean isXOR, boolean editing)
	{
		drawTSNode( g, scl, (TsNode)node, true, isXOR, editing );
	}

	/**
	 * 
	 * @param g
	 * @param scl
	 * @param node
	 * @param selected
	 * @param isXOR
	 * @param edit Draw little boxes around the label to indicate it is being edited.
	 */
	public void drawTSNode(Graphics g, MapScale scl, TsNode node, boolean selected, boolean isXOR, boolean edit)
	{
		if(node == null || _iconType == null) return;
		if(!node.isVisible()) return;

		// XOR against white lets the same call draw and erase the selection highlight.
		if( isXOR ) g.setXORMode(new Color(255, 255, 255));
		String activeLayerName =  getActiveLayerName( node );
		
		int iconSize = _props.getIconSize(activeLayerName);
		WorldPt pt = node.getLocation();
		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);
		int[] size;
		int iconHeight = 0;
		int iconWidth = 0;
		float priority = -1;

		// With "none" no icon is drawn, but the label is still placed using a 0 by 1 icon size.
		if( _iconType.equalsIgnoreCase("none"))
		{
			size = new int[2];
			size[0] = 0;
			size[1] = 1;
		}
		else
		{
			String iconType = _iconType;
			// "Default" or a blank type means the node's own icon type is used.
			if( _iconType.equals("Default") || _iconType.trim().length() == 0)
				iconType = node.getIconTypeName(true);

			String iconName;
			if( iconType.equals("Graphic Symbol") )
				iconName = node.getIconName();
			else
				iconName = iconType;

			size = getIconWidthAndHeight(iconName, iconSize, activeLayerName);
			ImageIcon icon = null;

			if( ! iconType.equals("Graphic Symbol"))
				icon = node.getIcon(iconName);

			if(icon == null)
			{
				ImageIcon img;
				if( selected )
					img = getSelectedIconImage(iconName,_props.getIconSize(activeLayerName));
				else
					img = getIconImage(iconName,_props.getIconSize(activeLayerName));

				if( ! _paintOk ) return;
				if( img != null )
					g.drawImage( img.getImage(),x-size[0]/2,y-size[1]/2,size[0],size[1],_mapPanel );
				else
				{
					// When no image is found, an 8-pixel red dot with a blue outline marks the
					// location.
					g.setColor(Color.red);
					g.fillOval(x-4, y-4, 8, 8);
					g.setColor(Color.blue);
					g.drawOval(x-4, y-4, 8, 8);
				}
			}
			else
			{
				if(icon instanceof PlotIconBase)
				{
					((PlotIconBase)icon).setSize(new Dimension(size[0], size[1]));
					((PlotIconBase)icon).setSelected(selected);
					((PlotIconBase)icon).paintIcon(_mapPanel,g,x-size[0]/2,y-size[1]/2);
					((PlotIconBase)icon).setSelected(false);
				}
				else
				{
					size = new int[2];
					size[0] = x - icon.getIconWidth() / 2;
					size[1] = y - icon.getIconHeight() / 2;
					icon.paintIcon(_mapPanel, g, size[0],size[1]); 
				}
			}
			// A rectangle set on the node overrides the drawn size for label placement.
			LocalRect lr = node.getRectangle();
			if( lr == null )
			{
				iconHeight = size[1];
				iconWidth = size[0];
			}
			else
			{
				iconHeight = lr.height();
				iconWidth = lr.width();
			}
		}
		if( ! _paintOk ) return;
		// Watershed modules always get labels; elsewhere the active layer decides.
		if( ! _props.drawLabels( activeLayerName) 
			&& ! _sysmap.getCurrentModuleName().startsWith("Watershed"))
			return; //no need for label.

		if ( edit )
		{
			g.setColor(Color.black);
			g.fillRect(x - (size[0] / 2 + 4) , y - (size[1] / 2 + 4) , 4,4);
			g.fillRect(x - (size[0] / 2 + 4) , y + (size[1] / 2 + 2) , 4,4);
			g.fillRect(x + (size[0] / 2 + 2) , y - (size[1] / 2 + 4) , 4,4);
			g.fillRect(x + (size[0] / 2 + 2) , y + (size[1] / 2 + 2) , 4,4);
		}
		// A priority of -1 lets labels overlap. Otherwise the priority follows the glyph level
		// plus 0.3, so level 2 gives 2.3.
		if(_props.overlapLabels(activeLayerName))
			priority = -1;
		else
			priority = _glyphLevel + (float).3;

		ObjectContainer color = new ObjectContainer();
		String label = node.getLabelData(color);
		Color foreground = (Color)color.object;
		//force text not coming from node icon must be black to show
		Color background = _props.getBackgroundColor(activeLayerName);
		// Only the Color.BLACK constant itself counts as "no colour from the node", because this
		// is an identity test; an equal Color built elsewhere falls into the swap branch. A
		// coloured node label is shown as a filled block: the node colour becomes the background
		// and the layer background becomes the text colour.
		if(foreground == Color.BLACK)
		{
			foreground = _props.getLabelForeground(activeLayerName); 
		}
		else
		{
			float[] hsb = Color.RGBtoHSB(foreground.getRed(), foreground.getGreen(), foreground.getBlue(),null);
			// Bright colours with a green-to-cyan hue get black text. Pure green (0,255,0) gives
			// hue 0.333 and brightness 1.0, so the text is black; pure red has hue 0 and keeps the
			// layer background as text colour.
			if(hsb[2] > .6 && hsb[0] > .1 && hsb[0] < .5) background = Color.BLACK;

			Color temp = background;

			background = foreground;

			foreground = temp;
			// If no layer background is set, the swap leaves the text colour null, so white is
			// used.
			if(foreground == null) foreground = Color.WHITE;
		}

		_mapPanel.viewport().addMapLabelItem( new MapLabelItem( label, x, y, 
			node.getLabelPosition(), iconWidth, iconHeight,
			priority, _props.getFont( activeLayerName ), foreground, background, 
			false, g)); 
		
		if( isXOR ) g.setPaintMode();
		return;

	}

	/**
	* Draws the model specified in the model list. The method is public and overridden from MapGlyph. A glyph aggregates one or more models and draws them together. This routine will draw the model using the current drawing attributes.
	* @param g The current graphics context.
	* @param scl The current map scaling.
	*/
	public void draw( Graphics g, MapScale scl )
	{
		if(_sysmap == null)
		{
			return;
		}
		// This assignment persists in _iconType; only setIconType changes it again.
		if( _sysmap.getCurrentModuleName().startsWith("Watershed") )
		{
			_iconType = "Graphic Symbol";
		}

		_glyphLevel = _mapPanel.getGlyphLevel( this );

		Vector tsVec = _sysmap.getNodeVector();

		// Selected nodes are painted twice: once normally in the first loop, then again in the
		// selected style on top. Both loops stop as soon as _paintOk turns false.
		for( int i=0; _paintOk && i<tsVec.size(); ++i)
		{
			TsNode node = (TsNode)tsVec.elementAt(i);
			if(node != null) drawTSNode( g, scl, node );
		}
		for( int i=0; _paintOk && i<_selectionVector.size(); ++i)
		{
			MapGlyph.Selection sel = _selectionVector.get(i);
			if(sel.object != null && sel.object instanceof TsNode)
			{
				TsNode node = (TsNode)sel.object;
				drawTSNode( g, scl, node, true, false, sel.editing);
			}
		}
	}
	public void setModified(boolean flag)
	{
		_sysmap.setModified(flag);
	}

	/**
	 * This method enables the setting of show/hide properties for the map
	 * object specified by name and select for the GlyphElement given by
	 * GlyphElementName.  This method is designed to be implemented
	 * in derived classes.
	 * <p>
	 * @param name the name of the map object to set enable state for.
	 * @param glyphElement the name of the glyph element to set enable state for; nothing is done if null.
	 * @param show set to true to the enable rendering
	 */
	public void showMapElement( String name, String glyphElement, boolean show )
	{
		if (glyphElement == null)
			return;

		// "shown" is matched in any case; every other element name is passed through as an
		// attribute name.
		if ( glyphElement.equalsIgnoreCase("shown"))
			((DmgTsLocationAttributeSet) _tsDas).setShown( show );
		else
			((DmgTsLocationAttributeSet) _tsDas).setAttribute( glyphElement, show ); 

	}

	public ModelDrawingAttributeSet getAttributeSet()
	{		return _tsDas;	}

	LocalPt _lpt = new LocalPt();

	/**
	 * Returns the text associated with the mouse cursor's position 
	 * @param wpt World point corresponding to the mouse event location
	 * @param e The mouse event that caused the display of the tool tip, or null if called by the program.
	 * @return Text indicating information about the current point on the map.
	 */
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		if (wpt == null) return null;

		// The same LocalPt is reused on every call to hold the converted point.
		_mapPanel.scale().wp2lp(wpt,_lpt);
		TsNode inode = (TsNode)findNode(_lpt);
		if( inode != null )
		{
			return inode.getToolTip();
		}
		return null;
	}

	/**
	 * Gets the properties object this glyph represents.
	 * @return The TSGlobalProperties object for this glyph.
	 */
	public TSGlobalProperties getProperties()
	{
		return _props;
	}

	
	/**
	 * The rows follow the "To" list, which starts as a copy of the "From" list, so both have the
	 * same length. Edits in the "To" column write straight into the vector later passed to paste.
	 */
	public class PasteDataTableModel extends AbstractTableModel
	{
		Vector _fromLocationNames = null;
		Vector _toLocationNames = null;

		public PasteDataTableModel(Vector fromLocationNames, Vector toLocationNames)
		{
			_fromLocationNames = fromLocationNames;
			_toLocationNames = toLocationNames;
		}
		public int getColumnCount() 
		{
			return 2;
		}
		public int getRowCount()
		{
			return _toLocationNames.size();
		}
		public Class getColumnClass(int column)
		{
			 return getValueAt(0, column).getClass();
		}
		public Object getValueAt(int row, int column)
		{
			if ( column == 0 )
			{
				return (String)_fromLocationNames.elementAt(row);
			} 
			else
			{
				return (String)_toLocationNames.elementAt(row);
			}

		}
		public void setValueAt(Object object, int row, int column)
		{
			if ( column == 1 )
				_toLocationNames.setElementAt(object, row);
		}
		public boolean isCellEditable(int row, int column)
		{
			if ( column == 0 )
				return false;
			else
				return true;
		}
		public String getColumnName(int column)
		{
			if ( column == 0)
				return "From";
			else
				return "To";
		}
	}
	public boolean isWriteLocked()
	{
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if ( mode == null) return false;

		if(mode.hasWriteLock(this)) return true;

		// For a watershed configuration mode this first asks the mode to start editing its
		// configuration, then checks the lock again; a call can therefore change the mode's state.
		if(mode instanceof WatershedConfigMode)
		{
			WatershedConfigMode wcm = (WatershedConfigMode)mode;
			wcm.editConfiguration(true);
			return wcm.hasWriteLock(this);
		}
		else
		{
			return false;
		}

	}
}
