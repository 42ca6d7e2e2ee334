package hec.metvue.plugins.tinprovider.base.common;

import javax.swing.JPanel;

/**
 * Base of a provider's panel of read settings, which its option panels tell when a setting
 * changes.
 */
public abstract class TinReadSettingsPanel extends JPanel {

	/**
	 * Starts a new search for the TINs that match the settings.
	 */
	public abstract void startBackgroundPathSelector();

	/**
	 * Enables and highlights the controls to match the settings.
	 */
	public abstract void setVisualCues();
}
