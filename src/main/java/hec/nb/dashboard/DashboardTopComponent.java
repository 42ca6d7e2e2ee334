/*
 * Hosts one dashboard template inside a window: the template is handed an inner transparent panel
 * to fill, and the window saves and restores that template, its component handlers and its own
 * properties as a pretty-printed JSON file. fillPanel or fillPanelWithoutCreatingComponent must
 * run before the name, properties, build or save methods are used, because they set the template
 * those methods read. On window persistence, writeProperties saves the JSON file under a folder
 * named by the current window-manager role and records the template name. readProperties reads
 * that name back and loads the matching file, which DashboardTopComponentBuilder applies to this
 * window.
 */
package hec.nb.dashboard;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.module.SimpleModule;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.iface.DashboardTemplate;
import hec.dashboard.properties.Properties;
import hec.dashboard.properties.PropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;
import hec.model.TsDataSetName;
import hec.nb.dashboard.configuration.DashboardColorScheme;
import hec.nb.dashboard.configuration.DashboardConfiguration;
import hec.nb.dashboard.configuration.DashboardConfigurationService;
import hec.nb.dashboard.configuration.DashboardHandlerConfiguration;
import hec.nb.dashboard.configuration.DashboardTemplateConfiguration;
import hec.nb.editors.propertyeditor.PropertiesEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Because of PERSISTENCE_ONLY_OPENED, the window system stores this window only if it is open when
 * state is saved, which is when writeProperties and readProperties come into play.
 */
@TopComponent.Description(preferredID = "DashboardTopComponent", persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
public final class DashboardTopComponent extends TopComponent  {
    
    private final static Logger LOGGER = Logger.getLogger(DashboardTopComponent.class.getName());

    /**
     * Null until fillPanel or fillPanelWithoutCreatingComponent runs; refresh, rebuild and
     * saveConfiguration check for null, but the name, properties and buildConfiguration paths do
     * not.
     */
    private DashboardTemplate _dashboardTemplate;
    /**
     * Starts with this window's own defaults and is replaced wholesale by setProperties; it
     * supplies the fallback name when the template has none.
     */
    private Properties _dashboardTopComponentProperties = new DashboardTopComponentProperties(true);
    /**
     * Created on the first Properties action and reused after that.
     */
    private PropertiesEditor _editor;    
    /**
     * Read once at construction and used as a relative subfolder of the configuration folder, so a
     * later role change does not move this window's file.
     */
    private final String _role = WindowManager.getDefault().getRole();
    /**
     * Whatever the template returns when it wraps _parentPanel; once it is non-null it takes that
     * panel's place as the parent component.
     */
    private JComponent _templateParentComponent;
    private JPanel _innerPanel;
    private JPanel _parentPanel;
    /**
     * The last properties object passed in by window persistence, for either a read or a write.
     */
    java.util.Properties _properties;
    
    public DashboardTopComponent() {
        
        // Builds the window, inner and parent panels that fillPanel later hands to the template.
        initComponents();
        setMinimumSize(new Dimension(20, 20));
        // components dragged from the palette are dropped on the dashboard
        setTransferHandler(new DashboardProviderTransferHandler());
        // Applied later on the event thread, after the constructor has returned.
        SwingUtilities.invokeLater(DashboardColorScheme::setColorScheme);
    }
    
    public JComponent getParentPanel() {
        // For example, if the template returns a scroll pane wrapping _parentPanel, that scroll
        // pane is returned; before any template is set, the bare panel is returned.
        return _templateParentComponent == null ? _parentPanel : _templateParentComponent;
    }
    
    @Override
    public boolean canClose(){
        // During a role change the confirmation is skipped, so every window closes without a
        // prompt.
        if (DashboardConfigurationService.isRoleChanging()) {
            return super.canClose();
        }
        MessageFormat mf = new MessageFormat("<html><body>Are you sure you would like to close <b>{0}</b>?<br>Closing the widget will delete it from the Configuration.</body></html>");
        String msg = mf.format(new String [] {getDisplayName()});
        Object[] options = {"Close",
                            "Cancel"};
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        // The dialog returns the index of the chosen option. Choosing Cancel returns 1, which
        // equals NO_OPTION, and Escape or the close box return CLOSED_OPTION (-1); both keep the
        // window open. Only Close (0) continues to the normal close check. Cancel is the
        // preselected button.
        int showOptionDialog = JOptionPane.showOptionDialog(mainWindow,
                       msg,
                       "Close widget?",
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.QUESTION_MESSAGE,
                       null,
                       options,
                       options[1]);
        if(showOptionDialog == JOptionPane.NO_OPTION || showOptionDialog == JOptionPane.CLOSED_OPTION) {
            return false;
        } 
        return super.canClose();
    }
    
    
    /**
     * Does the same wiring as fillPanelWithoutCreatingComponent, then also asks the template to
     * add a component to the parent that getParentPanel now returns.
     */
    public void fillPanel(DashboardTemplate dashboardTemplate) {
        fillPanelWithoutCreatingComponent(dashboardTemplate);
        _dashboardTemplate.addComponent(getParentPanel());
    }
    
    public void fillPanelWithoutCreatingComponent(DashboardTemplate dashboardTemplate) {
        _dashboardTemplate = dashboardTemplate;
        // Must run before configureParentPanel and setInitialName, since both read the template or
        // the parent it returns.
        _templateParentComponent = _dashboardTemplate.configureAndAddParentComponent(_parentPanel);
        configureParentPanel();
        setInitialName();
    }
    
    private void configureParentPanel() {
        if(getParentPanel() instanceof JScrollPane) {
            //TODO add more options for scollpane
        }
    }

    private void setInitialName() {
        Properties templateProperties = _dashboardTemplate.getProperties();
        StringPropertyValue namePropertyValue = templateProperties.getNamePropertyValue();
        // A name on the template wins and is copied into this window's properties so that both
        // hold the same value; otherwise the window's own default name is shown.
        if(namePropertyValue == null) {
            namePropertyValue = _dashboardTopComponentProperties.getNamePropertyValue();
        } else {
            _dashboardTopComponentProperties.setProperty(_dashboardTopComponentProperties.getNamePropertyKey(), namePropertyValue);
        }
        setName(namePropertyValue);
    }
    
    private void setName(PropertyValue nameValue) {
        String name = nameValue.getDisplayValue();
        // Both the HTML and the plain display names come from the same display value.
        setHtmlDisplayName("<html>" + name + "</html>");
        setDisplayName(name);
    }
    
    
    @Override
    public Component add(Component comp) {
        // Both add overloads pass the component through configureComponent before the container
        // receives it.
        configureComponent(comp);
        return super.add(comp);
    }

    @Override
    public void add(Component comp, Object constraints) {
        configureComponent(comp);
        super.add(comp, constraints);
    }

    private void configureComponent(Component comp) {
        // Components that are not JComponents are left untouched. The white background is set but
        // opacity is turned off, so the background is not painted. The border is replaced with an
        // empty one unless it is a TopComponentBorder, which keeps the inner panel's shading.
        if(comp instanceof JComponent) {
            ((JComponent) comp).setBackground(Color.WHITE);
            ((JComponent) comp).setOpaque(false);
            if(!(((JComponent) comp).getBorder() instanceof TopComponentBorder)){
                ((JComponent) comp).setBorder(javax.swing.BorderFactory.createEmptyBorder());
            }
        }
    }

    public DashboardTemplate<? extends DashboardComponentHandler> getDashboardTemplate() {
        return _dashboardTemplate;
    }

    public Properties getProperties() {
        return _dashboardTopComponentProperties;
    }

    /**
     * The template must already be set, and the name value must be a StringPropertyValue holding a
     * String, or the casts here fail. The new name goes to both the window title and the template.
     */
    public void setProperties(Properties properties) {
        _dashboardTopComponentProperties = properties;
        StringPropertyValue newTopComponentName = (StringPropertyValue)_dashboardTopComponentProperties.getNamePropertyValue();
        setName(newTopComponentName);
        _dashboardTemplate.setName((String) newTopComponentName.getValue());
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // setOpaque is overridden so the panel stays opaque even after configureComponent turns
        // opacity off, which keeps its white background painted over the window's blue fill.
        _innerPanel = new JPanel(){
            @Override
            public void setOpaque(boolean opaque) {
                super.setOpaque(true);
            }
            @Override
            public boolean isOpaque() {
                return true;
            }
        };
        _parentPanel = new JPanel();

        setBackground(new java.awt.Color(255, 255, 255));

        _innerPanel.setBackground(new java.awt.Color(255, 255, 255));
        _innerPanel.setBorder(new TopComponentBorder());

        // Transparent and without a background colour, so the white inner panel shows through
        // behind the template's content.
        _parentPanel.setBackground(null);
        _parentPanel.setOpaque(false);

        // The preferred size is 576 by 323, but both axes can grow up to Short.MAX_VALUE.
        javax.swing.GroupLayout _parentPanelLayout = new javax.swing.GroupLayout(_parentPanel);
        _parentPanel.setLayout(_parentPanelLayout);
        _parentPanelLayout.setHorizontalGroup(
            _parentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 576, Short.MAX_VALUE)
        );
        _parentPanelLayout.setVerticalGroup(
            _parentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 323, Short.MAX_VALUE)
        );


        javax.swing.GroupLayout _innerPanelLayout = new javax.swing.GroupLayout(_innerPanel);
        _innerPanel.setLayout(_innerPanelLayout);
        // The window, the inner panel and the parent panel are nested, each inside default
        // container gaps, so the blue window fill shows as a frame around the white inner panel.
        _innerPanelLayout.setHorizontalGroup(
            _innerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(_innerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_parentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        _innerPanelLayout.setVerticalGroup(
            _innerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(_innerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_parentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_innerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_innerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

    }

    void writeProperties(java.util.Properties p) {
        // The JSON is written before the keys are set; if saving throws, the error is logged and
        // neither version nor template is recorded.
        try {
            _properties = p;
            saveConfiguration(Paths.get(_role));
            p.setProperty("version", "1.0");
            p.setProperty("template", _dashboardTemplate.getName());
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE,"Unable to save dashboard configuration for template: " + getDashboardTemplate().getName() , ex);
        }
    }

    void readProperties(java.util.Properties p) {
        _properties = p;
        String version = p.getProperty("version");
        String templateName = p.getProperty("template");
        Path currentDashboardConfigDir = Paths.get(_role);
        // Load failures are logged inside reloadConfiguration, and the window is left as
        // constructed.
        reloadConfiguration(templateName, currentDashboardConfigDir);
    }

    @Override
    public Action[] getActions() {
        // A new array with its single Properties action is built on each call.
        Action[] actions = {
            new OpenPropertiesDialogAction()
        };
        return actions;
    }

    public void saveConfiguration(Path currentConfigDir) throws IOException {
        // Without a template nothing is written.
        if(getDashboardTemplate() != null){
            DashboardConfiguration configuration = buildConfiguration();
            ObjectMapper mapper = new ObjectMapper();

            // Type names are written for every non-final value, so loadConfiguration can rebuild
            // the exact handler and template classes. Null values are omitted.
            mapper.enableDefaultTyping();
            mapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            SimpleModule module = new SimpleModule();
            mapper.registerModule(module);

            // Only fields are serialized; getters and setters are ignored, so the JSON mirrors
            // each object's stored state.
            mapper.setVisibilityChecker(mapper.getSerializationConfig()
                    .getDefaultVisibilityChecker()
                    .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withFieldVisibility(JsonAutoDetect.Visibility.ANY));
            
            String templateName = _dashboardTemplate.getName();
            Path path = buildConfigurationPath(templateName, currentConfigDir);

            // createDirectory makes only the last level, so the configuration folder itself must
            // already exist. If creation fails, that is logged and the writer below throws.
            initCurrentConfigDir(path.getParent());

            try {
                // The old file is removed because CREATE without TRUNCATE_EXISTING would write
                // over it in place and leave the tail of longer earlier content. A failed delete
                // is logged at INFO, and writing still goes ahead.
                Files.deleteIfExists(path.toAbsolutePath());
            } catch (IOException ex) {
                LOGGER.log(Level.INFO, "Unable to delete path: {0}", path.toAbsolutePath());
            }

            try ( BufferedWriter buffer = Files.newBufferedWriter(path.toAbsolutePath(), StandardOpenOption.CREATE)  ){
                mapper.writerWithDefaultPrettyPrinter().writeValue(buffer, configuration);
            } catch (IOException ex) {
                // Rethrown so the caller decides; writeProperties logs it.
                throw(ex);
            }
        } 
    }
    
    DashboardConfiguration loadConfiguration(String templateName, Path configDir) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The later activateDefaultTyping call replaces this setting with the validator below.
        mapper.enableDefaultTyping(); 
        SimpleModule module = new SimpleModule();
        mapper.registerModule(module);
        // the file may name only the dashboard's own classes and the JDK types they hold
        mapper.activateDefaultTyping(BasicPolymorphicTypeValidator.builder()
                .allowIfSubType("hec.dashboard.").allowIfSubType("hec.nb.dashboard.").allowIfSubType(TsDataSetName.class)
                .allowIfSubType(ArrayList.class).allowIfSubType(Vector.class).allowIfSubType(File.class)
                .build(), ObjectMapper.DefaultTyping.NON_FINAL);
        // The visibility rules match saveConfiguration, so fields map back one to one, and fields
        // that the classes do not declare are skipped rather than failing the read.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setVisibilityChecker(mapper.getSerializationConfig()
                .getDefaultVisibilityChecker()
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY));

        Path path = buildConfigurationPath(templateName, configDir);
        // A type name in the file outside the allowed list fails the read with an exception, which
        // reloadConfiguration logs as an IOException.
        return mapper.readValue(path.toFile(), DashboardConfiguration.class);
    }

    private Path buildConfigurationPath(String templateName, Path currentConfigDir) {
        Path configFolder = DashboardConfigurationService.getInstance().getAbsoluteConfigFolderPath();
        // For example, a configuration folder /cfg, a role Admin and a template Flows give
        // /cfg/Admin/Flows.json.
        Path absolutePath = configFolder.resolve(currentConfigDir);
        return Paths.get(absolutePath.toString(), templateName + ".json");
    }
    
    private void applyConfiguration(DashboardConfiguration dashboardConfiguration) {
        // Rebuilding the window's template and handlers from the loaded data is left to
        // DashboardTopComponentBuilder.
        DashboardTopComponentBuilder.applyConfiguration(dashboardConfiguration, this);
    }

    private void initCurrentConfigDir(Path currentConfigDir) {
        // An existing path is left as it is, even if it is a file rather than a directory.
        if(!Files.exists(currentConfigDir)) {
            try {
                Files.createDirectory(currentConfigDir);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE,"Unable to create config directory: " + currentConfigDir.toString() , e);
            }
        }
    }

    public void refresh() {
        // Safe to call before a template is set; it then does nothing.
        if(getDashboardTemplate() != null) {
            getDashboardTemplate().refresh();
        }
    }
    
    public void rebuild() {
        if(getDashboardTemplate() != null) {
            getDashboardTemplate().rebuild();
        }
    }
   
    private void reloadConfiguration(String templateName, Path currentDashboardConfigDir) {
        try {
            DashboardConfiguration loadConfiguration = loadConfiguration(templateName, currentDashboardConfigDir);
            applyConfiguration(loadConfiguration);
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE,"Unable to load new configuration directory: " + currentDashboardConfigDir, ex);
        }
    }        

    private class OpenPropertiesDialogAction extends AbstractAction {

        public OpenPropertiesDialogAction() {
            super("Properties...");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // One editor serves every use of the action; its lifetime is tied to this window.
            if(_editor == null) {
                _editor = new PropertiesEditor(DashboardTopComponent.this);
            }

            // The editor is repositioned and shown when it is hidden or not the active window; if
            // it is already active it is left alone.
            if(!_editor.isVisible() || !_editor.isActive()) {

                _editor.setLocationRelativeTo(DashboardTopComponent.this);
                _editor.setVisible(true);
            }
        }

    }
    
    DashboardConfiguration buildConfiguration() {
        Properties topComponentProperties = getProperties();
        DashboardTemplate dashboardTemplate = getDashboardTemplate();
        Properties templateProperties = dashboardTemplate.getProperties();
        List<? extends DashboardComponentHandler> handlers = dashboardTemplate.getHandlers();
        // Each handler first writes its current state into its properties, so the getProperties
        // calls below see up-to-date values.
        handlers.forEach(handler -> handler.saveProperties());
        // Every handler's class is stored next to its properties so it can be recreated on load;
        // the template's class is stored the same way.
        List<DashboardHandlerConfiguration> handlerProperties = handlers.stream().map(handler -> new DashboardHandlerConfiguration(handler.getProperties(), handler.getClass())).collect(Collectors.toList());
        DashboardTemplateConfiguration templateConfig = new DashboardTemplateConfiguration(templateProperties, dashboardTemplate.getClass());
        return new DashboardConfiguration(topComponentProperties, templateConfig, handlerProperties );
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // Fills the whole area with the blue colour without calling super, so only the gaps around
        // the opaque white inner panel stay blue.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(Installer.BLUE_COLOR);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        
    }
    
    /**
     * Keeps the lowered bevel style but paints it as three light lines along the bottom and right
     * edges; a raised bevel uses the standard painting.
     */
    private class TopComponentBorder extends SoftBevelBorder {
        public TopComponentBorder() {
            super(SoftBevelBorder.LOWERED);
        }
        
        
        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color oldColor = g.getColor();
            // Translating to x and y lets the lines use coordinates relative to the border's
            // corner; the translation and colour are restored afterwards so later painting is
            // unaffected.
            g.translate(x, y);
            
            if (bevelType == SoftBevelBorder.RAISED) {
                super.paintBorder(c, g, x, y, width, height);
            } else if (bevelType == SoftBevelBorder.LOWERED) { 

                // For a height of 100, the bottom lines fall at y = 97, 98 and 99, and the right
                // lines at width - 3, width - 2 and width - 1, shading from a faint blue tint to
                // light grey toward the outer edge.
                g.setColor(new Color(224, 224, 244));
                g.drawLine(0, height - 3, width, height - 3);
                g.drawLine(width - 3, 0, width - 3, height);

                g.setColor(new Color(233, 233, 233));
                g.drawLine(0, height - 2, width, height - 2);
                g.drawLine(width - 2, 0, width - 2, height);

                g.setColor(new Color(239, 239, 239));
                g.drawLine(0, height - 1, width, height - 1);
                g.drawLine(width - 1, 0, width - 1, height);
            }
            g.translate(-x, -y);
            g.setColor(oldColor);       
        }
    }
}
