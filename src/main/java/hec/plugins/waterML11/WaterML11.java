package hec.plugins.waterML11;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * WaterML version 1.1 classes and methods.
 * 
 *
 */
public class WaterML11 {
    static final Logger LOGGER = Logger.getLogger(WaterML11.class.getName());

       
    /**
     * Downloads and parses a WaterML 1.1 file, returning the parsed object.
     * @param <T> The return class type; this should be TimeSeriesResponseType
     or VariableResponseType.
     * @param responseClass The return class type; this should be 
     * TimeSeriesResponseType.class or VariableResponseType.class 
     * @param urlstr The URL to the WaterML file.
     * @return The parsed object, which should be a 
     TimeSeriesResponseType or VariableResponseType.
     * @throws IOException 
     */
    @SuppressWarnings("unchecked")
	public <T> T downloadAndParseWML(Class<T> responseClass, String urlstr) throws IOException
    {

	String url = urlstr;
	InputStream is;
	boolean debug = false;
	try {
	    URL u = new URL(url);
	    is = u.openConnection().getInputStream();
	    InputStreamReader isr = new InputStreamReader(is);
	    BufferedReader buffReader = new BufferedReader(isr);
		       
	    String line = null;
	    StringBuilder output = new StringBuilder();
	    BufferedWriter fw = null;
	    if (debug) {
	    	fw = new BufferedWriter(new FileWriter(new File("c:/temp/file.xml")));
	    }
	    while((line = buffReader.readLine()) != null) {
		// readLine drops the line break, so it is added back when lines are joined.
		output.append(line).append('\n');
		if (debug) {
			fw.write(line + "\n");
		}
	    }
	    if (fw != null) {
	    	fw.close();
	    }
	    
	    String outputStr = output.toString();
	    StringReader sr = new StringReader(outputStr);
	    // unmarshall returns null on a parse failure. The getValue call then throws, and the catch
	    // below turns that into an IOException.
	    JAXBElement<T> response = (JAXBElement<T>) unmarshall(sr, responseClass);
	    is.close();
	    return response.getValue();
	} catch (ConnectException ce) {
		String message = url;
		throw new IOException(message, ce);
	} catch (Exception ex) {
	    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	    throw new IOException(ex);
	}
    }
    
    /**
     * Parses WaterML 1.1 data given as a string.
     * @param <T> The return class type; this should be TimeSeriesResponseType
     or VariableResponseType.
     * @param responseClass The return class type; this should be 
     * TimeSeriesResponseType.class or VariableResponseType.class 
     * @param dataString The WaterML xml text.
     * @return An object derived from the xml, or null if the string is empty.
     * @throws IOException 
     */
    @SuppressWarnings("unchecked")
    public <T> T parseString(Class<T> responseClass, String dataString) throws IOException
    {

	try {
		// Null or empty input returns null rather than throwing, so callers must check for null.
		if (dataString == null || dataString.isEmpty()) {
			System.out.println("WaterML11:Data String is empty");
			return null;
		}
		
		StringReader sr = new StringReader(dataString);
	    JAXBElement<T> response = (JAXBElement<T>) unmarshall(sr, responseClass);
	    return response.getValue();
	} catch (Exception ex) {
	    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	    throw new IOException(ex);
	}
    }
    
    /**
     * Parses a WaterML 1.1 file given a file name and class.
     * @param <T> The return class type; this should be TimeSeriesResponseType
     or VariableResponseType.
     * @param responseClass The return class type; this should be 
     * TimeSeriesResponseType.class or VariableResponseType.class 
     * @param waterMlFilename The name of the file containing the water ML.
     * @return An object derived from the xml.
     * @throws IOException 
     */
    public <T> T parseWMLFile(Class<T> responseClass, String waterMlFilename) throws IOException
    {
    	// Only converts the name; all reading and parsing happens in the File overload.
    	File f = new File(waterMlFilename);
    	return parseWMLFile(responseClass, f);
    }
    
    /**
     * Parses a WaterML 1.1 file given a file and class.
     * @param <T> The return class type; this should be TimeSeriesResponseType
     or VariableResponseType.
     * @param responseClass The return class type; this should be 
     * TimeSeriesResponseType.class or VariableResponseType.class 
     * @param file The file containing the water ML.
     * @return An object derived from the xml.
     * @throws IOException 
     */
    @SuppressWarnings("unchecked")
	public <T> T parseWMLFile(Class<T> responseClass, File file) throws IOException
    {

	try {
	    BufferedReader buffReader = null;
	    	if (file.exists()) {
	    		// A FileNotFoundException while opening returns null rather than throwing.
	    		try {
	    			buffReader = new BufferedReader(new FileReader(file));
	    		} catch (FileNotFoundException e) {
	    			System.out.println("WaterML11:FileNotFoundException " + e);
	    			return null;
	    		}
	    }
			       
	    String line = null;
	    StringBuilder output = new StringBuilder();
	    // The whole file is read into memory before unmarshalling. As in the download method,
	    // the line breaks are kept.
	    while((line = buffReader.readLine()) != null) {
		    output.append(line).append('\n');
		}
	    buffReader.close();
	    
	    String outputStr = output.toString();
	    StringReader sr = new StringReader(outputStr);
	    JAXBElement<T> response = (JAXBElement<T>) unmarshall(sr, responseClass);
	    return response.getValue();
	} catch (Exception ex) {
	    LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	    throw new IOException(ex);
	}
    }
    
    
    /**
     * Returns null instead of throwing on JAXB or XML stream errors. The public callers rely on
     * their later getValue call to raise the failure as an IOException. The result is cast
     * unchecked to whatever the callers expect, which is a JAXBElement.
     */
    private <T> T unmarshall(Reader reader, Class<T> clazz) {
	try {
	    // A new context is built on every call, bound to the requested root class.
	    JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
	    Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
	    // read through a reader that resolves neither DTDs nor external entities
	    XMLInputFactory xif = XMLInputFactory.newFactory();
	    // The properties must be set before createXMLStreamReader, because a factory applies them
	    // only to readers it creates afterwards.
	    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	    XMLStreamReader xsr = xif.createXMLStreamReader(reader);
	    Object o = unmarshaller.unmarshal(xsr);
	    return (T) o;
	} catch (JAXBException | XMLStreamException ex) {
	    Logger.getLogger(WaterML11.class.getName()).log(Level.SEVERE, null, ex);
	    return null;
	}
    }

    
}// end class WaterML11
