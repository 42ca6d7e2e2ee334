/*
 * Runs a WaterML 2 import. begin asks for files through the modal FileChooser, converts each file
 * into TimeSeriesContainer objects, then notifies observers with an "importComplete" ActionEvent.
 * Conversion reads the root CollectionType through WaterML2TimeSeriesContainerFactory and builds
 * containers in the JVM default time zone. Containers from all files collect in _dataContainers,
 * returned by getData, and per-file problems collect as text in _errorMessage, returned by
 * getMessage. Neither is cleared between runs, so a second begin adds to the first run's results.
 */
package hec.plugins.waterML2;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;
import hec.io.waterml2.WaterML2TimeSeriesContainerFactory;
import hec.util.ObservableClass;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import net.opengis.waterml.v_2_0.CollectionType;

public class WaterMl2Import
{
    /**
     * Observers added through addObserver receive the importComplete event.
     */
    protected ObservableClass _observer = new ObservableClass();
    protected Vector _observers = new Vector();
    protected Vector _dataContainers = new Vector();
    protected StringBuffer _errorMessage = new StringBuffer();
    public static String _missing = "-901";
    protected Frame _parent;

    public WaterMl2Import(Frame parent)
    {
        _parent = parent;
        System.out.println("WaterML2 Import, developmental version 1.0");
    }

    public void begin()
    {
        File[] file = openDataFile();
        System.out.println("\nBegin\n");
        // The wait cursor is shown only when the parent frame is a ListSelection, and only after
        // the file dialog has closed.
        if(_parent != null && _parent instanceof ListSelection)
        {
            ListSelection listSelection = (ListSelection) _parent;
            listSelection.setCursorWait();
        }
        // A cancelled dialog returns null, which skips both the import and the observer
        // notification, while the cursor is still restored below.
        if (file != null && file.length>0)
        {
           for(int i=0; i<file.length; i++)
           {
            // startImport catches every exception itself, so one bad file is logged into
            // _errorMessage and the loop goes on with the next.
            startImport(file[i]);                 //main function to call to start the import
           }
           importComplete();
        }
        if(_parent != null && (_parent) instanceof ListSelection)
        {
            ListSelection listSelection = (ListSelection) _parent;
            listSelection.setCursorDefault();
        }
    }

    /*
     *  show file dialog to select data files
     *      if no file is selected, method returns null
     */
    public File[] openDataFile() {

        Preferences preferences = Preferences.userNodeForPackage(getClass());
        // The dialog blocks inside its constructor, so the selection is ready once this returns;
        // passing null gives it no owner frame.
        final FileChooser chooser = new FileChooser(null, preferences);
        File[] file = chooser.getSelectedFiles();

        //put data path into preferences
        if (file != null) {
            // The directory is saved only after an approved selection, so cancelling keeps the old
            // value; FileChooser reads this same key from the same node next time.
            File currentDirectory = chooser.getCurrentDirectory();
            preferences.put("importdirectory", currentDirectory.getAbsolutePath());
        }

        return file;
    }

    /*
     * start WaterML2 data import
     */
    public void startImport(File file)
    {

        try
        {
            WaterML2TimeSeriesContainerFactory factory = new WaterML2TimeSeriesContainerFactory();

            //read root CollectionType object from XML file
            System.out.println("\n Read from File: " + file.toString()+ "\n");
            CollectionType collectionType = factory.readFromFile(file.toString());

            List<TimeSeriesContainer> containers = getTimeSeries(collectionType, factory);
            if(!containers.isEmpty())
                System.out.println("Container[0] : "+ containers.get(0));

            // A file that converts without error but yields zero containers is recorded as
            // unrecognized rather than as an exception.
            if(containers.size() == 0)
            {
                _errorMessage.append("\nFile " + file.getAbsolutePath() + " not recognized as a WaterML file.");
                System.out.println("Error in WaterML import");
            }
            else
            {
                _dataContainers.addAll(containers);
            }
        }
        catch(Exception e)
        {
            // Any exception, including a parse failure, is recorded with the file path and the
            // exception text, and the import moves on.
            _errorMessage.append("Unable to load file " + file.getAbsolutePath() + "\n" + e.toString() + "\n");
            e.printStackTrace();
        }
    }//end startImport


    /**
     * Convert the root XML element to TimeSeriesContainers in the default time zone.
     *
     * @param collectionType The root XML element containing metadata and time series entries
     * @param factory The factory that builds the containers
     * @return List of TimeSeriesContainers.
     */
    public List<TimeSeriesContainer> getTimeSeries(CollectionType collectionType, WaterML2TimeSeriesContainerFactory factory)
            throws JAXBException, XMLStreamException {
        // Containers are built in the JVM's default time zone, so the same file can give different
        // times on machines with different zone settings.
        TimeZone timeZone = TimeZone.getDefault();

        // build data container
        List<TimeSeriesContainer> timeSeriesContainerList = factory.buildTimeSeriesContainers(collectionType,timeZone);

        return timeSeriesContainerList;
    }


    /**
     * Returns the live vector itself, so callers see containers from later imports appended to it.
     */
    public Vector getData()
    {
        return _dataContainers;
    }

    public void addObserver(Observer o)
    {
        if(_observer != null)
            _observer.addObserver(o);
    }//end addObserver

    public void removeObserver(Observer o)
    {
        if(_observer != null)
            _observer.deleteObserver(o);
        _observers.remove(o);
    }//end removeObserver

    /**
     * Detaches every observer, so later imports notify no one.
     */
    public void close()
    {
        if(_observer != null)
            _observer.deleteObservers();
    }//end close

    protected void importComplete()
    {
        // The event carries this importer as its source and "importComplete" as its command.
        ActionEvent event = new ActionEvent(this, 0, "importComplete");
        if(_observer != null)
            _observer.notifyObservers(event);
    }//end importComplete

    public String getMessage()
    {
        return _errorMessage.toString();
    }//end getMessage

}//end class
