/*
 * Callback fired when a TIN is edited, carrying the alternative, attribute, time and selected
 * bounds.
 */
package hec.metvue.client.util;

import hec.map.WorldRect;

import hec2.plugin.model.ModelAlternative;

public interface ITINEditListener {
    public void tinEditEventOccurred(ModelAlternative alternative, String attribute, Long time, WorldRect selectedBounds);
}
