/*
 * Holds the settings for one image animation run as a mutable bean. The four animation options are
 * read from the workstation manager's current preferences when an instance is built. The map panel
 * settings and TIN editor are fixed by the constructor, and every other field stays null, zero or
 * false until a setter fills it. Getters hand back the stored objects themselves, so anyone
 * holding the same instance shares the lists, arrays and rectangle, not copies.
 */
package hec.metvue.nb.animate;

import hec.map.MapScale;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.prefs.ILayerObject;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.util.ImageSaveTypes;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.geometry.Side;

public class ImageInfoContainer
{
	private List<ILayerObject> layerObjects;
	/**
	 * Read once in the field initializer, so later preference changes don't reach an existing
	 * instance, while the setter changes this run only.
	 */
	private boolean accumulateImages = WorkstationManager.getWorkstationManager().isAnimationModeAccumulate();
	private String animationImageSaveType = WorkstationManager.getWorkstationManager().getAnimationImageSaveType();
	/**
	 * Like the other preference-backed fields, this is a snapshot taken at construction.
	 */
	private String animationFilenameTemplatePrefix =					WorkstationManager.getWorkstationManager().getAnimationFilenameTemplatePrefix();
	private boolean animationKeepImages = WorkstationManager.getWorkstationManager().isAnimationKeepImages();
	private MapScale mapScale;
	/**
	 * Stored and returned by reference, so changing the array after setZScale changes what
	 * getZScale reports.
	 */
	private double[] zScale;
	/**
	 * Held by reference as well; edits made to the passed map through either side are seen by
	 * both.
	 */
	private HashMap<String, IAttributeDefinition> attributeSchema;
	private IPaletteDefinition palette;
	/**
	 * Final and set only by the constructor; nothing checks it, so a null passed in stays null.
	 */
	private final IMapPanelSettings mapPanelSettings;
	/**
	 * Final and created empty, so getImages never returns null and every caller works on this same
	 * list.
	 */
	private final List<ImageSaveTypes> images = new ArrayList<>();
	private String zUnits;
	/**
	 * Starts false, and the legend tiling fields below start as false, null or zero until set.
	 */
	private boolean showLegend = false;
	private boolean tileLegend;
	private Side legendTileSide;
	/**
	 * Plain ints defaulting to 0; nothing here rejects zero or negative sizes.
	 */
	private int legendTileXSize;
	private int legendTileYSize;
	/**
	 * java.awt.Rectangle is mutable, and it is kept by reference, so later changes to the passed
	 * rectangle show through the getter.
	 */
	private Rectangle legendLayeredRect;
	private boolean legendLayerBkgTransparent;
	private final TinEditor tinEditor;

	public ImageInfoContainer(IMapPanelSettings mapPanelSettings, TinEditor tinEditor)
	{
		this.mapPanelSettings = mapPanelSettings;
		this.tinEditor = tinEditor;
	}


	/**
	 * @return the layerObjects
	 */
	public List<ILayerObject> getLayerObjects()
	{
		// Null until setLayerObjects is called, unlike getImages, and the stored list is returned
		// without copying.
		return layerObjects;
	}

	/**
	 * @param layerObjects the layerObjects to set
	 */
	public void setLayerObjects(List<ILayerObject> layerObjects)
	{
		this.layerObjects = layerObjects;
	}

	/**
	 * @return the accumulateImages
	 */
	public boolean isAccumulateImages()
	{
		return accumulateImages;
	}

	/**
	 * @param accumulateImages the accumulateImages to set
	 */
	public void setAccumulateImages(boolean accumulateImages)
	{
		this.accumulateImages = accumulateImages;
	}

	/**
	 * @return the animationImageSaveType
	 */
	public String getAnimationImageSaveType()
	{
		return animationImageSaveType;
	}

	/**
	 * @param animationImageSaveType the animationImageSaveType to set
	 */
	public void setAnimationImageSaveType(String animationImageSaveType)
	{
		this.animationImageSaveType = animationImageSaveType;
	}

	/**
	 * @return the animationFilenameTemplatePrefix
	 */
	public String getAnimationFilenameTemplatePrefix()
	{
		return animationFilenameTemplatePrefix;
	}

	/**
	 * @param animationFilenameTemplatePrefix the animationFilenameTemplatePrefix to set
	 */
	public void setAnimationFilenameTemplatePrefix(String animationFilenameTemplatePrefix)
	{
		this.animationFilenameTemplatePrefix = animationFilenameTemplatePrefix;
	}

	/**
	 * @return the animationKeepImages
	 */
	public boolean isAnimationKeepImages()
	{
		return animationKeepImages;
	}

	/**
	 * @param animationKeepImages the animationKeepImages to set
	 */
	public void setAnimationKeepImages(boolean animationKeepImages)
	{
		this.animationKeepImages = animationKeepImages;
	}

	/**
	 * @return the images
	 */
	public List<ImageSaveTypes> getImages()
	{
		// Returns the container's own list, so items added or removed through it persist in this
		// instance.
		return images;
	}

	/**
	 * @return the mapPanelSettings
	 */
	public IMapPanelSettings getMapPanelSettings()
	{
		return mapPanelSettings;
	}

	/**
	 * @return the tinEditor
	 */
	public TinEditor getTinEditor()
	{
		return tinEditor;
	}


	/**
	 * @return the palette
	 */
	public IPaletteDefinition getPalette()
	{
		return palette;
	}

	/**
	 * @param palette the palette to set
	 */
	public void setPalette(IPaletteDefinition palette)
	{
		this.palette = palette;
	}

	/**
	 * @return the attributeSchema
	 */
	public HashMap<String, IAttributeDefinition> getAttributeSchema()
	{
		return attributeSchema;
	}

	/**
	 * @param attributeSchema the attributeSchema to set
	 */
	public void setAttributeSchema(HashMap<String, IAttributeDefinition> attributeSchema)
	{
		this.attributeSchema = attributeSchema;
	}

	/**
	 * @return the zScale
	 */
	public double[] getZScale()
	{
		// May be null when no scale has been set; callers must check before indexing.
		return zScale;
	}

	/**
	 * @param zScale the zScale to set
	 */
	public void setZScale(double[] zScale)
	{
		this.zScale = zScale;
	}

	/**
	 * @return the zUnits
	 */
	public String getZUnits()
	{
		return zUnits;
	}

	/**
	 * @param zUnits the zUnits to set
	 */
	public void setZUnits(String zUnits)
	{
		this.zUnits = zUnits;
	}

	/**
	 * @return the mapScale
	 */
	public MapScale getMapScale()
	{
		return mapScale;
	}

	/**
	 * @param mapScale the mapScale to set
	 */
	public void setMapScale(MapScale mapScale)
	{
		this.mapScale = mapScale;
	}

	/**
	 * @return the showLegend
	 */
	public boolean isShowLegend()
	{
		return showLegend;
	}

	/**
	 * @param showLegend the showLegend to set
	 */
	public void setShowLegend(boolean showLegend)
	{
		this.showLegend = showLegend;
	}

	/**
	 * @return the tileLegend
	 */
	public boolean isTileLegend()
	{
		return tileLegend;
	}

	/**
	 * @param tileLegend the tileLegend to set
	 */
	public void setTileLegend(boolean tileLegend)
	{
		this.tileLegend = tileLegend;
	}

	/**
	 * @return the legendTileSide
	 */
	public Side getLegendTileSide()
	{
		return legendTileSide;
	}

	/**
	 * @param legendTileSide the legendTileSide to set
	 */
	public void setLegendTileSide(Side legendTileSide)
	{
		this.legendTileSide = legendTileSide;
	}

	/**
	 * @return the legendTileXSize
	 */
	public int getLegendTileXSize()
	{
		return legendTileXSize;
	}

	/**
	 * @param legendTileXSize the legendTileXSize to set
	 */
	public void setLegendTileXSize(int legendTileXSize)
	{
		this.legendTileXSize = legendTileXSize;
	}

	/**
	 * @return the legendTileYSize
	 */
	public int getLegendTileYSize()
	{
		return legendTileYSize;
	}

	/**
	 * @param legendTileYSize the legendTileYSize to set
	 */
	public void setLegendTileYSize(int legendTileYSize)
	{
		this.legendTileYSize = legendTileYSize;
	}

	/**
	 * @return the legendLayeredRect
	 */
	public Rectangle getLegendLayeredRect()
	{
		return legendLayeredRect;
	}

	/**
	 * @param legendLayeredRect the legendLayeredRect to set
	 */
	public void setLegendLayeredRect(Rectangle legendLayeredRect)
	{
		this.legendLayeredRect = legendLayeredRect;
	}

	/**
	 * @param b the legendLayerBkgTransparent to set
	 */
	public void setLegendLayerBkgTransparent(boolean b)
	{
		// Only the flag is stored; nothing else in this container changes with it.
		this.legendLayerBkgTransparent = b;
		
	}


	/**
	 * @return the legendLayerBkgTransparent
	 */
	public boolean isLegendLayerBkgTransparent()
	{
		return legendLayerBkgTransparent;
	}

	
	
	
}
