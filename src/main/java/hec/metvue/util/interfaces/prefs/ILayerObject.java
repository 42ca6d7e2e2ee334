/*
 * Adds the layer an entry stands for to an ordering name and an on/off state, so the layer control
 * can reorder and toggle layers.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.IOrderingSupport;

/**
 * One layer of a map panel, in the drawing order of the layer control.
 */
public interface ILayerObject extends IOrderingSupport {

    public ILayerControlSettings.Layer getLayer();
}
