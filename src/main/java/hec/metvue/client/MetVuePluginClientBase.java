/*
 * Connects to the MetVue server over RMI, starting the server program when nothing answers, and
 * exchanges JDOM documents with it. A command starts from getRequestSkeleton, gets its target from
 * addMapTarget and its arguments as child elements, and then goes through sendCommand, which
 * connects on demand. validateResponseDocument accepts a reply only when its status is "ok" and it
 * echoes the command. The public command methods turn every failure into a logged warning and a
 * false or empty result. The server reference and the started process are shared state: stopServer
 * clears them, and the next send reconnects.
 */
package hec.metvue.client;

import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.client.rtsplugin.PolygonPathInfo;
import hec.metvue.client.rtsplugin.mvalt.MapPanel;
import hec.metvue.client.util.MetVueComputeProgressListener;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * The client side of the MetVue server: finds or starts the server over RMI, and sends it
 * commands as XML documents whose root names the command and its target. A reply is the request
 * document with a status attribute ("ok" or "error") and, on error, a message attribute.
 */
public abstract class MetVuePluginClientBase implements IMetVuePluginClientRmi, IMetVueClient {

    /**
     * Attribute names and the success value read from a reply.
     */
    private static final String STATUS = "status";
    private static final String MESSAGE = "message";
    private static final String OK = "ok";
    /** Seconds a started server is given to register itself. */
    private static final int START_WAIT_SECONDS = 60;

    /** Follows the progress files the server writes during a compute. */
    protected MetVueComputeProgressListener _serverListener = new MetVueComputeProgressListener();
    /** The file the started server writes its output to. */
    protected String _logFileName = new File(System.getProperty("java.io.tmpdir"), "metvue-server.log").getPath();

    /**
     * Null until a lookup succeeds, and null again after stopServer. sendCommand connects whenever
     * it is null.
     */
    private IMetVueServer _metVueServer;
    /**
     * Set only for a process this client started; stopServer(true) ends it.
     */
    private Process _serverProcess;
    private String _rmiHostname;
    private int _rmiPort = IMetVueServer.METVUERMIPORT;
    private String _metVueExeName = IMetVueServer.METVUEAPP;
    private List<String> _additionalStartupOptions = new ArrayList<>();

    /**
     * @return the project the host has open
     */
    protected abstract Project getCurrentProject();

    public void setRmiHostname(String hostname) {
        _rmiHostname = hostname;
    }

    public void setRmiPort(int port) {
        _rmiPort = port;
    }

    /**
     * @param exeName the program that starts the server
     */
    public void setMetVueExeName(String exeName) {
        _metVueExeName = exeName;
    }

    public void setAdditionalStartupOptions(List<String> options) {
        // Copies the list, so later changes to the caller's list have no effect. A null list
        // throws a NullPointerException.
        _additionalStartupOptions = new ArrayList<>(options);
    }

    /**
     * @return the server found by the last connection, or null
     */
    public IMetVueServer getMetVueServer() {
        return _metVueServer;
    }

    /**
     * Looks the server up at the RMI host and port. When it is not found and startServer is set,
     * the server program is started and waited for.
     *
     * @param startServer start the server program when none answers
     * @param showApplication ask the server to show its window once connected
     * @return true when connected
     */
    public boolean connectToServer(boolean startServer, boolean showApplication) throws InterruptedException {
        // Every lookup, each retry included, waits for its own connector thread to report.
        _metVueServer = lookupServer();
        if (_metVueServer == null && startServer && startServerProcess()) {
            // Polls once a second until the server registers, the started process exits, or
            // START_WAIT_SECONDS tries have passed. A program that dies at start therefore ends
            // the wait at once.
            for (int i = 0; i < START_WAIT_SECONDS && _metVueServer == null && _serverProcess.isAlive(); i++) {
                Thread.sleep(1000);
                _metVueServer = lookupServer();
            }
        }
        if (_metVueServer != null && showApplication) {
            // Sent only after a connection is made, and its result does not affect the return
            // value.
            applicationControlCommand(IMetVueConstants.SHOW, Boolean.toString(true));
        }
        return _metVueServer != null;
    }

    private IMetVueServer lookupServer() throws InterruptedException {
        // A one-slot queue hands the finished connector back from its thread, and take blocks
        // until it arrives. An interrupt while waiting propagates. connectToServer reads a null
        // connection as no server found.
        BlockingQueue<RmiConnector> queue = new ArrayBlockingQueue<>(1);
        new Thread(new RmiConnector(_rmiHostname, _rmiPort, queue), "MetVue connector").start();
        return queue.take().getServerConnection();
    }

    private boolean startServerProcess() {
        List<String> command = new ArrayList<>();
        command.add(_metVueExeName);
        command.addAll(_additionalStartupOptions);
        try {
            // Standard error is merged into standard output, and both go to _logFileName, which is
            // overwritten on each start. Returns true once the process starts, not once the server
            // is ready.
            _serverProcess = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(new File(_logFileName)).start();
            return true;
        } catch (IOException ex) {
            Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "Unable to start " + command, ex);
            return false;
        }
    }

    /**
     * Asks the server to shut down; with force, a server this client started is also ended.
     */
    public void stopServer(boolean force) {
        if (_metVueServer != null) {
            try {
                // The reply is not checked, and a RemoteException is only logged at FINE. The
                // reference is cleared either way, so the next command reconnects.
                _metVueServer.executeCommand(getRequestSkeleton(IMetVueConstants.SHUTDOWN_COMMAND));
            } catch (RemoteException ex) {
                Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.FINE, "MetVue server did not answer shutdown.", ex);
            }
            _metVueServer = null;
        }
        if (force && _serverProcess != null) {
            // Without force, a process started here keeps running after the shutdown request.
            _serverProcess.destroy();
            _serverProcess = null;
        }
    }

    /**
     * @return a request document for the command, with no target yet
     */
    public Document getRequestSkeleton(String command) {
        Element root = new Element(IMetVueConstants.METVUE);
        root.setAttribute(IMetVueConstants.COMMAND, command);
        return new Document(root);
    }

    /**
     * Names the session and map panel the command applies to.
     *
     * @return false when a name the target needs is missing
     */
    public boolean addMapTarget(IMetVueConstants.CommandTarget target, String sessionName, String mapPanelName, Document docRequest) {
        Element root = docRequest.getRootElement();
        // App commands need no names. Any other target needs a session, and MapPanel also needs a
        // map panel. A missing map panel name returns false after the session attribute has
        // already been set on the document.
        if (target != IMetVueConstants.CommandTarget.App) {
            if (sessionName == null) {
                return false;
            }
            root.setAttribute(IMetVueConstants.SESSION, sessionName);
        }
        if (target == IMetVueConstants.CommandTarget.MapPanel) {
            if (mapPanelName == null) {
                return false;
            }
            root.setAttribute(IMetVueConstants.MAPPANEL, mapPanelName);
        }
        return true;
    }

    @Override
    public String sendCommand(String command) throws InterruptedException, RemoteException {
        try {
            // Parse and I/O errors in the text become a RemoteException, so callers of the text
            // form handle one kind of failure. A null reply stays null.
            Document response = sendCommand(new SAXBuilder().build(new java.io.StringReader(command)));
            return response == null ? null : new XMLOutputter().outputString(response);
        } catch (org.jdom2.JDOMException | IOException ex) {
            throw new RemoteException("Invalid command document", ex);
        }
    }

    @Override
    public Document sendCommand(Document command) throws InterruptedException, RemoteException {
        // Connects by default, which may start the server program and wait up to a minute.
        return sendCommand(command, true);
    }

    /**
     * @param connect connect, starting the server if need be, when no server is known
     * @return the reply, or null when no server is connected
     */
    @Override
    public Document sendCommand(Document command, boolean connect) throws InterruptedException, RemoteException {
        if (_metVueServer == null && connect) {
            // A failed connect leaves the reference null, and the call then returns null instead
            // of throwing.
            connectToServer(true, false);
        }
        if (_metVueServer == null) {
            return null;
        }
        return _metVueServer.executeCommand(command);
    }

    /**
     * @return true when the reply answers the request's command with status "ok"
     */
    public boolean validateResponseDocument(Document docRequest, Document docResponse) {
        if (docResponse == null || docResponse.getRootElement() == null) {
            // A null reply, which sendCommand returns when no server is connected, fails
            // validation.
            return false;
        }
        Element response = docResponse.getRootElement();
        String command = docRequest.getRootElement().getAttributeValue(IMetVueConstants.COMMAND);
        // The command match is skipped when the request has no command attribute. A reply that
        // echoes a different command fails even when its status is ok.
        return OK.equals(response.getAttributeValue(STATUS))
                && (command == null || command.equals(response.getAttributeValue(IMetVueConstants.COMMAND)));
    }

    /**
     * @return the server's error message of the reply
     */
    public String getResponseDocumentError(Document docResponse) {
        if (docResponse == null || docResponse.getRootElement() == null) {
            return "No response from the MetVue server";
        }
        // Null when the reply carries no message attribute.
        return docResponse.getRootElement().getAttributeValue(MESSAGE);
    }

    @Override
    public Document getAppInfo() {
        Document docRequest = getRequestSkeleton(IMetVueConstants.GET_APPLICATION_INFO_COMMAND);
        try {
            Document docResponse = sendCommand(docRequest);
            // A reply that fails validation is discarded without logging.
            return validateResponseDocument(docRequest, docResponse) ? docResponse : null;
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "Unable to get MetVue application info.", ex);
            return null;
        }
    }

    /**
     * Sends an application control action (e.g. "show") with its value.
     */
    public boolean applicationControlCommand(String action, String value) {
        Document docRequest = getRequestSkeleton(IMetVueConstants.APPLICATION_CONTROL_COMMAND);
        // Action and value are attributes on the root, not child elements as in the other
        // commands.
        docRequest.getRootElement().setAttribute(IMetVueConstants.ACTION, action);
        docRequest.getRootElement().setAttribute(IMetVueConstants.VALUE, value);
        try {
            return validateResponseDocument(docRequest, sendCommand(docRequest));
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "MetVue application control failed.", ex);
            return false;
        }
    }

    /**
     * Lists the polygons of the map panel's basin-average maps, each with the DSS pathname of its
     * hyetograph: A part the location, B part the polygon, C part the parameter, E part the time
     * step and F part fPart.
     *
     * @param fileName a polygon map file to list alone, or null for all
     * @param timeStep the hyetograph time step in milliseconds
     */
    public List<PolygonPathInfo> getPolygonFilePathnames(IMetVueConstants.CommandTarget target, String sessionName, String mapPanelName,
            String fileName, String fPart, String location, String parameter, long timeStep) {
        List<PolygonPathInfo> retval = new ArrayList<>();
        Document docRequest = getRequestSkeleton(IMetVueConstants.GET_POLYGON_FILE_PATHNAMES);
        if (!addMapTarget(target, sessionName, mapPanelName, docRequest)) {
            // A missing name returns the empty list without contacting the server.
            return retval;
        }
        try {
            Document docResponse = sendCommand(docRequest);
            if (!validateResponseDocument(docRequest, docResponse)) {
                Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "MetVue server error: {0}", getResponseDocumentError(docResponse));
                return retval;
            }
            // The step is passed in whole minutes, so 3600000 ms becomes 60 and any remainder
            // under a minute is dropped. HecTimeSeriesBase picks the E part for that interval.
            String ePart = HecTimeSeriesBase.getAppropriateRegularEPart(new int[] {0, (int) (timeStep / 60000L)});
            Element maps = docResponse.getRootElement().getChild(IMetVueConstants.MAPS);
            // A reply without a maps element gives an empty list rather than a failure.
            for (Element map : maps == null ? new ArrayList<Element>() : maps.getChildren(IMetVueConstants.MAP)) {
                String shapefile = map.getAttributeValue(IMetVueConstants.NAME);
                // With a fileName given, only the map whose name attribute equals it exactly is
                // listed.
                if (fileName != null && !fileName.equals(shapefile)) {
                    continue;
                }
                // Every child of a map is taken as one polygon, whatever its element name.
                for (Element polygon : map.getChildren()) {
                    String shapeName = polygon.getAttributeValue(IMetVueConstants.NAME);
                    // A polygon without an id attribute gets number 0.
                    int shapeNumber = Integer.parseInt(polygon.getAttributeValue(IMetVueConstants.ID, "0"));
                    DSSPathname path = new DSSPathname();
                    path.setAPart(location == null ? "" : location);
                    // An unnamed polygon is labelled by its number, so id 7 gives the B part
                    // "Polygon 7". The PolygonPathInfo still receives the raw name, which may be
                    // null or empty.
                    path.setBPart(shapeName == null || shapeName.isEmpty() ? "Polygon " + shapeNumber : shapeName);
                    path.setCPart(parameter);
                    path.setEPart(ePart);
                    path.setFPart(fPart == null ? "" : fPart);
                    retval.add(new PolygonPathInfo(shapefile, shapeName, shapeNumber, path.getPathname()));
                }
            }
        } catch (InterruptedException | RemoteException ex) {
            // A failed send is logged and the empty list is returned.
            Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "Unable to get polygon pathnames.", ex);
        }
        return retval;
    }

    /**
     * Has the server interpolate the gages of the control file into TINs of the map panel over
     * the window.
     */
    public boolean convertGagesToTin(String controlFile, String sessionName, MapPanel mapPanel, String readFileName, String writeFileName,
            String fPart, Date start, Date end, boolean loadDataAfterSave, IMetVueConstants.HyetographOutputTimeWindowType windowType,
            IMetVueConstants.InformationLevel informationLevel, boolean suppressUI) {
        Document docRequest = getRequestSkeleton(IMetVueConstants.CONVERT_GAGES_TO_TIN_COMMAND);
        // Always aimed at a map panel, so both a session name and the panel's name are required.
        if (!addMapTarget(IMetVueConstants.CommandTarget.MapPanel, sessionName, mapPanel.getMapPanelName(), docRequest)) {
            return false;
        }
        Element root = docRequest.getRootElement();
        addElement(root, IMetVueConstants.CONTROLFILE, controlFile);
        addElement(root, IMetVueConstants.FILENAME, readFileName);
        addElement(root, IMetVueConstants.OUTPUT, writeFileName);
        addElement(root, "fPart", fPart);
        // Times are sent as epoch milliseconds in text. A null start or end omits its element,
        // since addElement skips null text.
        addElement(root, IMetVueConstants.TINSTARTTIME, start == null ? null : String.valueOf(start.getTime()));
        addElement(root, IMetVueConstants.TINENDTIME, end == null ? null : String.valueOf(end.getTime()));
        addElement(root, IMetVueConstants.LOADDATAAFTERSAVE, String.valueOf(loadDataAfterSave));
        // These element names are written literally, and the enums are sent by their constant
        // names.
        addElement(root, "timeWindowType", windowType.name());
        addElement(root, "informationLevel", informationLevel.name());
        addElement(root, IMetVueConstants.SUPPRESSUICOMPONENT, String.valueOf(suppressUI));
        return sendAndValidate(docRequest);
    }

    /**
     * Loads into the target the TINs of the file or DSS record that pass the time filter: a start
     * and an end, each absolute (the date) or relative (the offset in milliseconds), and a
     * duration test.
     */
    public boolean modifyTinObjectsUsingFilter(IMetVueConstants.CommandTarget target, String sessionName, String mapPanelName,
            IMetVueConstants.TinMediaType mediaType, IMetVueConstants.AggregationType aggregationType, String fileName, String pathName,
            boolean isVisualizationData, IMetVueConstants.FilterInclusionType inclusionType,
            IMetVueConstants.TimeSpecificationType startType, Date start, long startOffset,
            IMetVueConstants.TimeSpecificationType endType, Date end, long endOffset,
            IMetVueConstants.DurationType durationType, long duration, boolean suppressUI) {
        Document docRequest = getRequestSkeleton(IMetVueConstants.SET_TIN_FILES_COMMAND);
        if (!addMapTarget(target, sessionName, mapPanelName, docRequest)) {
            return false;
        }
        Element root = docRequest.getRootElement();
        // Built in this order: first the TIN source element with its media and aggregation
        // attributes, then the filter with inclusion type, start, end and interval, then the UI
        // flag.
        Element tins = new Element(IMetVueConstants.TINFILES);
        tins.setAttribute(IMetVueConstants.DATALOCATIONTYPE, mediaType.name());
        tins.setAttribute(IMetVueConstants.AGGREGATETYPE, aggregationType.name());
        addElement(tins, IMetVueConstants.FILENAME, fileName);
        addElement(tins, IMetVueConstants.PATHNAME, pathName);
        addElement(tins, IMetVueConstants.VIZTABINPUTS, String.valueOf(isVisualizationData));
        root.addContent(tins);
        Element filter = new Element(IMetVueConstants.FILTER);
        filter.setAttribute(IMetVueConstants.INCLUSIONTYPE, inclusionType.name());
        addTime(filter, IMetVueConstants.TINSTARTTIME, startType, start, startOffset);
        addTime(filter, IMetVueConstants.TINENDTIME, endType, end, endOffset);
        Element interval = new Element(IMetVueConstants.INTERVAL);
        interval.setAttribute(IMetVueConstants.DATATYPE, durationType.name());
        // The duration is sent as a plain number, with its kind given in the data type attribute.
        interval.setText(String.valueOf(duration));
        filter.addContent(interval);
        root.addContent(filter);
        addElement(root, IMetVueConstants.SUPPRESSUICOMPONENT, String.valueOf(suppressUI));
        return sendAndValidate(docRequest);
    }

    private static void addTime(Element parent, String name, IMetVueConstants.TimeSpecificationType type, Date date, long offset) {
        Element e = new Element(name);
        e.setAttribute(IMetVueConstants.DATATYPE, type.name());
        // An absolute time with a null date, or any other type, yields an element with only its
        // type attribute.
        if (type == IMetVueConstants.TimeSpecificationType.absolute && date != null) {
            e.setText(String.valueOf(date.getTime()));
        } else if (type == IMetVueConstants.TimeSpecificationType.relative) {
            e.setText(String.valueOf(offset));
        }
        parent.addContent(e);
    }

    /**
     * Adds a child with the text; a null text adds nothing.
     */
    private static void addElement(Element parent, String name, String text) {
        if (text != null) {
            // setText returns the element, so it is created, filled and added in one step.
            parent.addContent(new Element(name).setText(text));
        }
    }

    /**
     * The shared ending of the command methods. It logs the server's message for a rejected reply
     * or the exception for a failed send, and returns false for either.
     */
    private boolean sendAndValidate(Document docRequest) {
        try {
            Document docResponse = sendCommand(docRequest);
            boolean isValid = validateResponseDocument(docRequest, docResponse);
            if (!isValid) {
                Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "MetVue server error: {0}", getResponseDocumentError(docResponse));
            }
            return isValid;
        } catch (InterruptedException | RemoteException ex) {
            Logger.getLogger(MetVuePluginClientBase.class.getName()).log(Level.WARNING, "MetVue command failed.", ex);
            return false;
        }
    }
}
