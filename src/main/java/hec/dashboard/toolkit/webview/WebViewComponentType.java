/*
 * Describes the webpage component to the dashboard: its name, button category, icon text and an
 * icon loaded from the classpath.
 */
package hec.dashboard.toolkit.webview;

import hec.dashboard.iface.ComponentCategory;
import hec.dashboard.iface.ComponentType;

import java.awt.Image;

import javax.swing.ImageIcon;

public class WebViewComponentType implements ComponentType {

	private static final String NAME = "Webpage";
	private static final String ICON_PATH_FOLDER = "/hec/dashboard/images/";
	private static final String ICON_PATH = "web.png";
	private static final String ICON_TEXT = "Website Component";
	
	@Override
	public ComponentCategory getCategory() {
		return ComponentCategory.BUTTON;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public ImageIcon getImageIcon() {
		// Resolved as the absolute classpath resource /hec/dashboard/images/web.png; a fresh icon
		// is built on each call.
		ImageIcon icon = new ImageIcon(this.getClass().getResource(ICON_PATH_FOLDER + ICON_PATH));
		icon.getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH);
		return icon;
	}

	@Override
	public String getIconText() {
		return ICON_TEXT;
	}
	
	@Override
	public String getDirectory() {
		return "";
	}

}
