package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.ComponentType;
import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.values.StringPropertyValue;

import java.awt.dnd.DropTarget;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * handles creation of and setting of properties on the display component.
 *
 */
public class TextBlockHandler implements DashboardComponentHandler<JComponent> {

    private TextBlockProperties _properties = new TextBlockProperties();
    WebEngine webEngine;
    // The panel keeps no drop target of its own (JavaFX sets one with the scene), so a component
    // dropped on the block reaches the dashboard's drop handler.
    final JFXPanel fxPanel = new JFXPanel() {
        @Override
        public void setDropTarget(DropTarget dropTarget) {
        }
    };

    static {
        // Keeps the JavaFX runtime running after its last window closes, so panels created later
        // can still use the FX thread.
        Platform.setImplicitExit(false);
    }

    @Override
    public JScrollPane createComponent() {
        JScrollPane scrollPane = new JScrollPane();
        // The scene is built on the JavaFX application thread (webEngine is set only once that
        // task runs), and only then is the panel shown: the event thread's addNotify of the panel
        // never runs while the JavaFX thread builds the WebView.
        Platform.runLater(() -> {
            initFX(fxPanel);
            SwingUtilities.invokeLater(() -> scrollPane.setViewportView(fxPanel));
        });
        return scrollPane;
    }

    /**
     * Create a JavaFX scene.
     */
    private void initFX(JFXPanel fxPanel) {
        Scene scene = createScene();
        fxPanel.setScene(scene);
    }

    private Scene createScene() {
        WebView browser = new WebView();
        webEngine = browser.getEngine();
        Scene scene = new Scene(browser, Color.ALICEBLUE);
        return scene;
    }

    @Override
    public ComponentType getComponentType() {
        return new TextBlockComponentType();
    }

    @Override
    public Properties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(Properties handlerProperties) {
        // Throws ClassCastException unless the properties are TextBlockProperties.
        _properties = (TextBlockProperties) handlerProperties;
        rebuild();
    }

    private String replaceText(String value) {
        return TextReplacementUtility.replaceExpressions(value);
    }

    @Override
    public void refresh() {
        rebuild();
    }

    @Override
    public void rebuild() {
        // If the properties or the display text are null, this stays empty. An empty string is not
        // a valid URL, so it is loaded as empty content.
        String replacedtext = "";
        if (_properties != null) {
            StringPropertyValue property = _properties.getDisplayTextProperty();
            if (property != null) {
                replacedtext = replaceText(property.getValue());
            }
        }
        String finalReplacedText = replacedtext;
        try {
            // Text that parses as a URL with a known protocol is loaded as a page. Anything else
            // is rendered as HTML content. WebEngine is used only on the FX thread, hence runLater
            // in both branches.
            new URL(replacedtext);
            Platform.runLater(() -> {
                webEngine.load(finalReplacedText);
            });
        } catch (MalformedURLException ex) {
            Platform.runLater(() -> {
                webEngine.loadContent(finalReplacedText);
            });
        }
    }

    @Override
    public void saveProperties() {

    }

}
