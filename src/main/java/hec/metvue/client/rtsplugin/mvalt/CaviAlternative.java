/*
 * Holds one MetVue alternative: a named session with its map panels and the output data sets built
 * from them, read from and written to an XML file under a MetVue root with one session element.
 * Loading parses the file with SAXBuilder and hands the session element to the map panel and
 * output data managers. Saving rebuilds that tree, first copying any existing file to a backup. A
 * modified flag, together with each map panel's own flag, decides whether a save writes anything.
 * Setters for a panel's lookback and forecast use check the output data sets so that a panel a
 * data set depends on keeps that role.
 */
package hec.metvue.client.rtsplugin.mvalt;

import com.rma.model.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * The main Object for holding MetVue alternative information. Contains the
 * MapPanels as well as the data sets to output.
 */
public class CaviAlternative {

    private String _sessionName;
    private final MapPanelManager _mapPanelManager = new MapPanelManager();
    private final OutputDataManager _outputDataManager = new OutputDataManager();
    private boolean _modified;
    private boolean _wasComputed = false;

    /**
     * Copy constructor; the work is done by copyAlternative, so the panels and data sets are new
     * copies rather than shared objects.
     */
    public CaviAlternative(CaviAlternative other) {
        copyAlternative(other);
    }

    /**
     * Builds the alternative from settings alone; the result starts out modified, so the first
     * save always writes it.
     */
    CaviAlternative(CaviAlternativeManager.MetVueSettings mvSetting) {
        loadSessionFromSettingsObject(mvSetting);
    }

    /**
     * Load errors are logged, not thrown, so a bad or missing file still yields an object,
     * possibly empty or partly filled.
     */
    public CaviAlternative(File altFile, CaviAlternativeManager.MetVueSettings mvSetting) {
        loadAlternative(altFile, mvSetting);
    }

    /**
     * Both managers are cleared first, so calling this on an existing alternative replaces its
     * contents. A null argument leaves both managers empty and keeps the current session name. The
     * modified and computed flags are not copied.
     */
    public final void copyAlternative(CaviAlternative other) {
        _mapPanelManager.clear();
        _outputDataManager.clear();
        if (other != null) {
            _sessionName = other._sessionName;
            for (MapPanel mpi : other._mapPanelManager) {
                MapPanel newMapPanel = new MapPanel(mpi);
                // Each copied panel is pointed at this alternative's session name.
                newMapPanel.setSession(this._sessionName);
                this._mapPanelManager.add(newMapPanel);
            }
            for (OutputDataSet ods : other._outputDataManager) {
                this._outputDataManager.add(new OutputDataSet(ods));
            }
        }
    }

    /**
     * The settings passed in may be for this session itself or a parent whose children are
     * sessions. When the name matches, or settings is null, they are used directly. Otherwise the
     * first child with the same name is used. If no child matches, or the session has no name
     * attribute, the map panel manager gets null settings.
     */
    void loadDocument(Document doc, CaviAlternativeManager.MetVueSettings settings, String parentDirectory) {
        Element element = doc.getRootElement().getChild("session");
        this._sessionName = element.getAttributeValue("name");
        String compAtt = element.getAttributeValue("computed");
        if (compAtt != null) {
            // Boolean.valueOf yields true only for "true", ignoring case; any other text gives
            // false.
            this.setComputed(Boolean.valueOf(compAtt));
        }
        CaviAlternativeManager.MetVueSettings sessionSettings = null;
        if (this._sessionName != null) {
            if (settings == null || settings.getObjectName().equals(this._sessionName)) {
                sessionSettings = settings;
            } else {
                for (CaviAlternativeManager.MetVueSettings setting : settings.getChildSettings()) {
                    if (setting.getObjectName().equals(this._sessionName)) {
                        sessionSettings = setting;
                        break;
                    }
                }
            }
        }
        this._mapPanelManager.loadDocument(element, sessionSettings);
        // The file's folder is passed so output data sets can be resolved relative to it.
        this._outputDataManager.loadDocument(element, parentDirectory);
    }

    /**
     * An existing session child is reused rather than appended again, so saving twice into the
     * same parent does not create a second session element.
     */
    void saveDocument(Element parent) {
        Element session;
        if (parent.getChild("session") != null) {
            session = parent.getChild("session");
        } else {
            session = new Element("session");
            parent.addContent(session);
        }
        session.setAttribute("name", this._sessionName);
        session.setAttribute("computed", String.valueOf(this._wasComputed));
        this._mapPanelManager.saveDocument(session);
        this._outputDataManager.saveDocument(session);
    }

    /**
     * @return the _sessionName
     */
    public String getSessionName() {
        return _sessionName;
    }

    /**
     * @param sessionName the _sessionName to set
     */
    public void setSessionName(String sessionName) {
        this._sessionName = sessionName;
        this._modified = true;
    }

    public MapPanelManager getMapPanelList() {
        return _mapPanelManager;
    }

    public void addMapPanel(MapPanel mapPanel) {
        // Only a panel the manager actually accepts marks the alternative modified.
        if (_mapPanelManager.add(mapPanel)) {
            this._modified = true;
        }
    }

    public void setMapPanelInfoList(List<MapPanel> mapPanelInfo) {
        // The identity test keeps the manager from being cleared when it is passed its own list,
        // which would empty the source before addAll ran.
        if (_mapPanelManager != mapPanelInfo) {
            _mapPanelManager.clear();
            _mapPanelManager.addAll(mapPanelInfo);
        }
        this._modified = true;
    }

    /**
     * Returns a detached copy of the named panel; the copy is not added to this alternative. An
     * unknown name returns null.
     */
    public MapPanel copyMapPanel(String mapPanelName) {
        MapPanel mapPanelInfo = getMapPanel(mapPanelName);
        if (mapPanelInfo != null) {
            return this.copyMapPanel(mapPanelInfo);
        }
        return null;
    }
    
    public MapPanel copyMapPanel(MapPanel mapPanelInfo){
        return new MapPanel(mapPanelInfo);
    }

    /**
     * Linear search by name; the first match wins, and null means no panel has that name.
     */
    public MapPanel getMapPanel(String name) {
        for (MapPanel mpi : _mapPanelManager) {
            if (mpi.getMapPanelName().equals(name)) {
                return mpi;
            }
        }
        return null;
    }

    private void loadAlternative(File inputFile, CaviAlternativeManager.MetVueSettings settings) {
        FileInputStream fis = null;
        try {
            SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities or DTDs.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            fis = new FileInputStream(inputFile);
            Document doc = builder.build(fis);
            // The parent folder is passed so output data paths in the file can be resolved against
            // it.
            loadDocument(doc, settings, inputFile.getParent());
        } catch (JDOMException | IOException e) {
            Logger.getLogger(CaviAlternative.class.getName()).log(Level.SEVERE,
                    "Unable to load MetVue Alternative from file: "
                    + inputFile.getAbsolutePath(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger.getLogger(CaviAlternative.class.getName()).log(Level.WARNING,
                            "Unable to close " + inputFile.getAbsolutePath(), ex);
                }
            }
        }
    }

    /**
     * Writes nothing unless isModified reports a change. For a target of alt.xml the previous
     * contents are first copied to alt.xml.bak, replacing any older backup. If writing throws, the
     * exception propagates and the modified flag stays set. Only the alternative's own flag is
     * reset here.
     */
    public void saveAlternative(String file) throws IOException {
        if (this.isModified()) {
            File fileToSaveTo = new File(file);
            Element root = new Element("MetVue");
            this.saveDocument(root);

            File backupFile = new File(fileToSaveTo.getAbsolutePath() + ".bak");
            if (fileToSaveTo.exists()){
                Files.copy(fileToSaveTo.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            FileOutputStream fileOutputStream = null;
            try {
                Document doc = new Document();
                doc.setRootElement(root);
                XMLOutputter outp = new XMLOutputter();
                // Make the output pretty.
                Format prettyFormat = org.jdom2.output.Format.getPrettyFormat();
                prettyFormat.setIndent("  ");
                outp.setFormat(prettyFormat);
                fileOutputStream = new FileOutputStream(fileToSaveTo);
                outp.output(doc, fileOutputStream);
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            this._modified = false;
        }
    }

    /**
     * Reports true if the alternative itself changed or, failing that, if any of its map panels
     * reports a change.
     */
    public boolean isModified() {
        if (!this._modified) {
            for (MapPanel mp : this.getMapPanelList()){
                if (mp.isModified()){
                    return true;
                }
            }
        }
        return _modified;
    }

    public List<OutputDataSet> getOutputDataSetsForMapPanel(String mapPanel) {
        return _outputDataManager.getOutputDataSetsForMapPanel(mapPanel);
    }

    private void loadSessionFromSettingsObject(CaviAlternativeManager.MetVueSettings mvSetting) {
        _sessionName = mvSetting.getObjectName();
        for (CaviAlternativeManager.MetVueSettings mpSettings : mvSetting.getChildSettings()) {
            _mapPanelManager.add(new MapPanel(mpSettings, _sessionName));
        }
        this._modified = true;
    }
    
    public MapPanel[] getDisplayableMapPanels(){
        return _mapPanelManager.getComputableMapPanels();
    }
    
    /**
     * Collects, for every output data set, its lookback panel and, if found, its forecast panel. A
     * panel shared by several data sets appears once per use. For example, two data sets with the
     * same lookback and different forecasts give four entries.
     */
    public MapPanel[] getComputableMapPanels(){
        List<MapPanel> mappanels = new ArrayList<MapPanel>();
        for (OutputDataSet ods : this._outputDataManager){
            mappanels.add(_mapPanelManager.getMapPanel(ods.getLookbackMapPanel()));
            MapPanel forecastMapPanel = _mapPanelManager.getMapPanel(ods.getForecastMapPanel());
            if (forecastMapPanel != null){
                mappanels.add(forecastMapPanel);
            }
        }
        return mappanels.toArray(new MapPanel[mappanels.size()]);
    }
    
    public MapPanel[] getNonComputableMapPanels(){
        return _mapPanelManager.getNonComputableMapPanels();
    }

    public OutputDataManager getOutputDataSets() {
        return _outputDataManager;
    }

    /**
     * Counts one stage per entry from getComputableMapPanels plus two stages, build and save, for
     * each output option a data set enables. For example, two computable entries and one data set
     * generating TIN files and hyetographs give 2 + 2 + 2 = 6.
     */
    public int getNumberOfComputeStages() {
        int retval = 0;
        retval += this.getComputableMapPanels().length;
        for (OutputDataSet ods : this.getOutputDataSets()){
            if (ods.isGenerateTinsForFile()){
                retval += 1; // Build the Tin File
                retval += 1; // Save the Tin File
            }
            if (ods.isGenerateTinsForDss()){
                retval += 1; // Build the Tin DSS file
                retval += 1; // Save the Tin to DSS
            }
            if (ods.isGenerateHyetographs()){
                retval += 1; // Build the Hyetograph
                retval += 1; // Save the Hyetograph
            }
        }
        return retval;
    }

    public String[] getForecastMapPanels() {
        return _mapPanelManager.getForecastMapPanelNames();
    }
    
    public String[] getLookbackMapPanels(){
        return _mapPanelManager.getLookbackMapPanelNames();
    }

    /**
     * The && short-circuits, so output data set errors are only checked and appended when the map
     * panel inputs are valid.
     */
    public boolean validate(StringBuilder errors) {
        boolean retval =  getMapPanelList().getInputErrors(errors);
        retval =  retval && getOutputDataSets().getOutputErrors(errors, this);
        return retval;
    }

    /**
     * Needs at least one lookback and one forecast panel; otherwise it logs and adds nothing. The
     * new set uses the first name in each list.
     */
    public void addNewDefaultDataSet(String parentDirectory) {
        //Validate that we are in a position to add the dataset.
        if (this.getLookbackMapPanels().length == 0  || this.getForecastMapPanels().length == 0){
            Logger.getLogger(CaviAlternative.class.getName()).log(Level.SEVERE, "Unable to create new output dataset until a lookback and forecast map panel are available.");
            return;
        }
        
        OutputDataSet ods = new OutputDataSet(parentDirectory);
        // With two existing data sets the new one is named "New Data Set 3".
        ods.setDataSetName("New Data Set " + (getOutputDataSets().size() + 1));
        ods.setLookbackMapPanel(this.getLookbackMapPanels()[0]);
        ods.setForecastMapPanel(this.getForecastMapPanels()[0]);
        ods.setParameter("Precip");
        ods.setHyetographColumnDefault(_sessionName);
        ods.setTimeZone(Project.getCurrentProject().getTimeZone());
        Set<String> potentialFiles = this.getPotentialOutputShapefiles(ods);
        if (!potentialFiles.isEmpty()){
            // The candidates are held in a HashSet, so which shapefile is picked when there are
            // several is not defined by insertion order.
            ods.setOutputExtentsShapefile(potentialFiles.iterator().next());
        }
        getOutputDataSets().add(ods);
    }
    
    /**
     * Turning lookback on is always applied. Turning it off is refused, with a warning, when any
     * data set using the panel has it as its lookback panel; a data set that uses it only as a
     * forecast panel does not block the change.
     */
    public void setMapPanelUseLookback(String name, Boolean useLookback){
        MapPanel mp = getMapPanel(name);
        if (mp == null){
            Logger.getLogger(CaviAlternative.class.getName()).log(Level.WARNING, "Unable to find map panel: {0}", name);
            return;
        }
        if (!useLookback){
            List<OutputDataSet> odsList = this.getOutputDataSets().getOutputDataSetsForMapPanel(name);
            if (!odsList.isEmpty()){
                for (OutputDataSet ods : odsList){
                    if (ods.getLookbackMapPanel().equals(name)){
                        Logger.getLogger(CaviAlternative.class.getName()).log(Level.WARNING, "Cannot remove lookback setting from {0}: because it is used in at least 1 output data set in the MetVue alternative.", name);
                        return;
                    }
                }
            }
        }
        mp.setUseLookback(useLookback);
    }
    
    /**
     * Same rule as setMapPanelUseLookback, applied to the forecast role: turning it off is refused
     * while any data set names this panel as its forecast panel.
     */
    public void setMapPanelUseForecast(String name, Boolean useForecast){
        MapPanel mp = getMapPanel(name);
        if (mp == null){
            Logger.getLogger(CaviAlternative.class.getName()).log(Level.WARNING, "Unable to find map panel: {0}", name);
            return;
        }
        if (!useForecast){
            List<OutputDataSet> odsList = this.getOutputDataSets().getOutputDataSetsForMapPanel(name);
            if (!odsList.isEmpty()){
                for (OutputDataSet ods : odsList){
                    if (ods.getForecastMapPanel().equals(name)){
                        Logger.getLogger(CaviAlternative.class.getName()).log(Level.WARNING, "Cannot remove forecast setting from {0}: because it is used in at least 1 output data set in the MetVue alternative.", name);
                        return;
                    }
                }
            }
        }
        mp.setUseForecast(useForecast);
    }

    public boolean wasComputed() {
        return _wasComputed;
    }

    public void setComputed(boolean computed) {
        this._wasComputed = computed;
    }

    /**
     * Gathers the basin files of the data set's lookback panel and, when found, its forecast
     * panel; the set removes names the two share.
     */
    public Set<String> getPotentialOutputShapefiles(OutputDataSet ods) {
        Set<String> shapes = new HashSet<String>();
        shapes.addAll(this.getMapPanel(ods.getLookbackMapPanel()).getBasinFiles(false));
        MapPanel mp = this.getMapPanel(ods.getForecastMapPanel());
        if (mp != null){
            shapes.addAll(this.getMapPanel(ods.getForecastMapPanel()).getBasinFiles(false));
        }
        return shapes;
    }

    /**
     * Returns the largest output time step among data sets using this panel, but never less than
     * 60000. For example, steps of 30000 and 900000 give 900000; no data sets give 60000.
     */
    public long getOutputTimeStepForMapPanel(String mapPanel) {
        long retval = 60000;
        for (OutputDataSet ods : this.getOutputDataSetsForMapPanel(mapPanel)){
            if (retval < ods.getOutputTimeStep())
                retval = ods.getOutputTimeStep();
        }
        return retval;
    }
}
