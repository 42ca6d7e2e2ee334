package hec.dashboard.toolkit.webview;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.values.StringPropertyValue;

import java.awt.Component;
import java.awt.dnd.DropTarget;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class WebViewHandler implements DashboardComponentHandler<Component> {

	private JFXPanel _component;
	private WebViewProperties _properties = new WebViewProperties();
	private WebEngine _webViewEnginer;
	
	@Override
	public Component createComponent() {
		//creating the panel initializes the JavaFX toolkit before runLater; the panel keeps no drop
		//target of its own (JavaFX sets one with the scene), so drops reach the dashboard's handler
		JFXPanel jfxPanel = new JFXPanel() {
			@Override
			public void setDropTarget(DropTarget dropTarget) {
			}
		};
		JScrollPane scrollPane = new JScrollPane();
        
        // The WebView must be built on the JavaFX thread, and the panel is shown only after that:
        // the event thread's addNotify of the panel never runs while the WebView is built.
        Platform.runLater(() -> {
            WebView webView = new WebView();
            _webViewEnginer = webView.getEngine();
            jfxPanel.setScene(new Scene(webView));
            SwingUtilities.invokeLater(() -> scrollPane.setViewportView(jfxPanel));
        });
        
        _component = jfxPanel;
		
		return scrollPane;
	}

	@Override
	public ComponentType getComponentType() {
		return new WebViewComponentType();
	}

	@Override
	public Properties getProperties() {
		return _properties;
	}

	@Override
	public void setProperties(Properties handlerProperties) {
		// Throws ClassCastException for any Properties that is not a WebViewProperties.
		this._properties = (WebViewProperties) handlerProperties;
		rebuild();
	}

	@Override
	public void refresh() {
		
	}

	/**
	 * Loads the page named by the Web URL property into the view.
	 */
	@Override
	public void rebuild() {
		StringPropertyValue value = (StringPropertyValue) _properties.getPropertyValueForId(WebViewProperties.ID_WEB_URL);
		loadURL(value == null ? null : value.getValue());
	}

	/**
	 * The properties live in the handler alone, so there is nothing else to write.
	 */
	@Override
	public void saveProperties() {
	}
	
	private void loadURL(String url) {
		// Queued on the JavaFX thread behind the task of createComponent that builds the engine.
		Platform.runLater(() -> {
			if (_webViewEnginer != null && url != null && !url.isEmpty()) {
				_webViewEnginer.load(url);
			}
		});
	}

}
