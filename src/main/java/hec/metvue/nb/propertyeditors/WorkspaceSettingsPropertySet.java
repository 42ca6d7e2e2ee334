/*
 * Builds named NetBeans Sheet sets of property editors for workspace settings, and a read-only set
 * for a TIN header. Each set is made by newSet with a fixed internal name, so putting it again
 * replaces the set of that name in the sheet. The general set also marks a sheet that is already
 * filled. The project level is told apart from sessions and map panels by whether the settings
 * object is itself the workstation manager; only then are unit system, printing and image settings
 * added.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.nodes.MetVueNode;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.nodes.Sheet;

/**
 * Fills the property sheets of the workstation tree: the settings of a project, session or map
 * panel, and the header of a TIN file.
 */
public class WorkspaceSettingsPropertySet
{
	/**
	 * Internal set names; the sheet keys its sets by them, so they must stay distinct.
	 */
	private static final String GENERALSET = "general";
	private static final String LAYERSSET = "layers";
	private static final String POLYGONSET = "polygonaverages";
	private static final String INTERNETMAPSSET = "internetmaps";
	private static final String PRINTINGSET = "printing";
	private static final String IMAGESSET = "images";
	private static final String TINFILESET = "tinfile";

	private WorkspaceSettingsPropertySet()
	{
	}

	/**
	 * Puts the property sets of the settings in the node's sheet. A sheet that has them is left
	 * as it is unless forceRefresh is set.
	 *
	 * @param includeLayerSettings also list the layer, polygon average and internet map settings
	 */
	public static <T extends ICommonWorkspaceSettings> void populateWorkspaceSettingsPropertySet(T settings,
			MetVueNode<T> node, boolean includeLayerSettings, boolean forceRefresh)
	{
		Sheet sheet = node.getPropertySheet();
		// The general set marks a filled sheet; without forceRefresh the sheet is left as it was
		// built before, even if the settings have changed since.
		if (sheet.get(GENERALSET) != null && !forceRefresh)
		{
			return;
		}
		// May be null; the preferred display units editor is then left out.
		IWorkstationManager wsm = WorkstationManager.getWorkstationManager();

		Sheet.Set general = newSet(GENERALSET, "General");
		// The name is a read-only property; the other general entries are editors bound to the
		// settings.
		general.put(new WorkspaceSettingsPropertySet$ROProp("name", "Name", "The name of these settings", settings.getName()));
		general.put(new ScaleNameEditor(settings));
		general.put(new ScaleEditorWrapper(settings));
		general.put(new PaletteNameEditor(settings));
		general.put(new PaletteEditorWrapper(settings));
		general.put(new AttributeSchemaNameEditor(settings));
		general.put(new AttributeEditorWrapper(settings));
		// A failure building the background colour editor is logged as a warning, and the other
		// properties are still added.
		try
		{
			general.put(new BackgroundColorEditor(settings));
		}
		catch (Exception e)
		{
			Logger.getLogger(WorkspaceSettingsPropertySet.class.getName()).log(Level.WARNING, "No background colour property for " + settings.getName(), e);
		}
		general.put(new CoordinateConverterEditor(settings));
		general.put(new GridCellAvgMethodEditor(settings));
		general.put(new ImageRotationCenterpointTypeEditor(settings));
		if (wsm != null)
		{
			general.put(new PreferredDisplayUnitsEditor(wsm, settings));
		}
		if (settings instanceof IWorkstationManager)
		{
			general.put(new UnitSystemEditor((IWorkstationManager) settings));
		}
		sheet.put(general);

		if (includeLayerSettings && settings.getLayerControl() != null)
		{
			Sheet.Set layers = newSet(LAYERSSET, "Layers");
			ILayerControlSettings layerControl = settings.getLayerControl();
			// One editor per layer of the layer control, with each layer cast to ILayerObject,
			// followed by the ordering editor and the options that apply to all layers.
			for (Object layer : layerControl.getLayers())
			{
				layers.put(new LayerControlSettingsEditor.LayerControlEditor(settings, (ILayerObject) layer));
			}
			layers.put(new LayerControlSettingsEditor.LayerOrderingEditorWrapper(settings));
			layers.put(new SmoothContoursEditor(settings));
			layers.put(new FilletPointCountEditor(settings));
			layers.put(new FilletSizeEditor(settings));
			layers.put(new MapLayerSettingsEditor.IsIgnoreVisibilityThreshold(settings));
			layers.put(new AutosaveAnnotationEditor(settings));
			sheet.put(layers);

			// The polygon average and internet map sets are added only together with the layer
			// set.
			Sheet.Set polygons = newSet(POLYGONSET, "Polygon Averages");
			polygons.put(new PolygonAveragesSettingsEditor.DrawOrderEditor(settings));
			polygons.put(new PolygonAveragesSettingsEditor.FontSelectionEditor(settings));
			sheet.put(polygons);

			Sheet.Set internetMaps = newSet(INTERNETMAPSSET, "Internet Maps");
			internetMaps.put(new InternetMapsSettingsEditor$DataSourceSelectorEditor(settings));
			internetMaps.put(new InternetMapsSettingsEditor$TransparencyEditor(settings));
			sheet.put(internetMaps);
		}

		// Printing and image settings belong to the project only.
		if (settings instanceof IWorkstationManager)
		{
			// The printing and image editors take the manager itself rather than the settings.
			IWorkstationManager manager = (IWorkstationManager) settings;
			Sheet.Set printing = newSet(PRINTINGSET, "Printing");
			printing.put(new PrintSettingsEditor.AddTitleEditor(manager));
			printing.put(new PrintSettingsEditor.TitleFontEditor(manager));
			printing.put(new PrintSettingsEditor.TitleFontColorEditor(manager));
			printing.put(new PrintSettingsEditor.IncludeLegendEditor(manager));
			printing.put(new PrintSettingsEditor.BorderWidthEditor(manager));
			printing.put(new PrintSettingsEditor.BorderColorEditor(manager));
			printing.put(new PrintSettingsEditor.BlackAndWhiteSwitchingEditor(manager));
			sheet.put(printing);

			Sheet.Set images = newSet(IMAGESSET, "Images");
			images.put(new ImageSettingsEditor$ImageTypeEditor(manager));
			images.put(new ImageSettingsEditor$OptimizeImageSizeEditor(manager));
			images.put(new ImageSettingsEditor$ImageSizeEditor(manager));
			images.put(new ImageSettingsEditor$ImageSaveDirectoryEditor(manager));
			images.put(new ImageSettingsEditor$AutoGenerateFilenameEditor(manager));
			images.put(new ImageSettingsEditor$DefaultImageSaveFilenameEditor(manager));
			images.put(new ImageSettingsEditor$UniqueImageFilenameGenerationEditor(manager));
			sheet.put(images);
		}
	}

	/**
	 * Puts a read-only set describing the TIN header in the sheet; without metadata the set says
	 * so.
	 */
	public static void populateTinFilePropertySet(ICommonWorkspaceSettings settings, ITINMetaData metaData, Sheet sheet)
	{
		Sheet.Set set = newSet(TINFILESET, "TIN");
		// Without metadata the set holds a single information row and is put in the sheet before
		// returning.
		if (metaData == null)
		{
			set.put(new WorkspaceSettingsPropertySet$ROProp("info", "Information", "TIN information", "Not available"));
			sheet.put(set);
			return;
		}
		// Both times use the settings' display time zone; a null zone leaves the formatter's
		// default.
		TimeZone timeZone = settings.getTimeZoneForDisplay();
		put(set, "title", "Title", metaData.getTitle());
		put(set, "begtime", "Start Time", format(metaData.getImageBegTime(), timeZone));
		put(set, "endtime", "End Time", format(metaData.getImageEndTime(), timeZone));
		// Counts and the grid type are shown through String.valueOf.
		put(set, "points", "Points", String.valueOf(metaData.getNumpnt()));
		put(set, "triangles", "Triangles", String.valueOf(metaData.getNumtri()));
		put(set, "datatype", "Data Type", metaData.getDataType());
		put(set, "zunits", "Z Units", metaData.getZUnits());
		put(set, "xyunits", "XY Units", metaData.getXYUnits());
		// The minimum and maximum rows appear only when a Z range exists.
		if (metaData.getZRange() != null)
		{
			put(set, "zmin", "Minimum Z", String.valueOf(metaData.getZRange().getMin()));
			put(set, "zmax", "Maximum Z", String.valueOf(metaData.getZRange().getMax()));
		}
		put(set, "origin", "Data Origin", metaData.getDataOrigin());
		put(set, "gridtype", "Grid Type", String.valueOf(metaData.getGridType()));
		sheet.put(set);
	}

	/**
	 * Takes the TIN header set out of the sheet.
	 */
	public static void removeTinFilePropertySets(Sheet sheet)
	{
		// Removes the set by its internal name, the same name populateTinFilePropertySet uses.
		sheet.remove(TINFILESET);
	}

	private static Sheet.Set newSet(String name, String displayName)
	{
		Sheet.Set set = new Sheet.Set();
		set.setName(name);
		set.setDisplayName(displayName);
		return set;
	}

	private static void put(Sheet.Set set, String name, String displayName, String value)
	{
		// A null value shows as an empty string; the display name also serves as the description.
		set.put(new WorkspaceSettingsPropertySet$ROProp(name, displayName, displayName, value == null ? "" : value));
	}

	private static String format(Date date, TimeZone timeZone)
	{
		if (date == null)
		{
			return "";
		}
		// A new formatter is made on each call, so none is shared; the pattern gives the day,
		// abbreviated month and four-digit year without separators, then the 24-hour time and the
		// zone name.
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HH:mm z");
		if (timeZone != null)
		{
			format.setTimeZone(timeZone);
		}
		return format.format(date);
	}
}
