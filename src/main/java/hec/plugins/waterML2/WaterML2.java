/*
 * Reads a WaterML 2 XML document from a URL, a string or a file and unmarshals it with JAXB into
 * the given response class. Each public entry point first collects the whole text into a String.
 * It then passes a StringReader to the private unmarshall helper, which builds a JAXB context for
 * the class and parses through a StAX reader with DTD support and external entities switched off.
 * The unmarshalled result is cast to a JAXBElement and its value returned, and failures are logged
 * and rethrown as IOException.
 */
package hec.plugins.waterML2;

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

public class WaterML2
{
    static final Logger LOGGER = Logger.getLogger(WaterML2.class.getName());
    
    /**
     * Opens the URL, reads the whole response into memory and unmarshals it. A refused connection
     * is rethrown as an IOException whose message is just the URL; any other failure is logged at
     * SEVERE and wrapped.
     */
    public <T> T downloadAndParseWML(Class<T> responseClass, String urlstr) throws IOException
    {
        String url = urlstr;
        // When true, each line read is also copied to a local file.
        boolean debug = false;
        try
        {
            URL u = new URL(url);
            InputStream is = u.openConnection().getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader buffReader  = new BufferedReader(isr);
            String line = null;
            StringBuilder output = new StringBuilder();
            BufferedWriter fw = null;

            if( debug )fw = new BufferedWriter(new FileWriter(new File
                             ("c:/temp/file.xml")));

            while ((line=buffReader.readLine())!=null)
            {
                // readLine drops the line break, so it is added back when lines are joined. Text
                // split across lines stays separated, e.g. "1.0" and "2.0" stay apart.
                output.append(line).append('\n');

                if( debug )fw.write(line+"\n");
            }
            if( fw != null ) fw.close();

            String outputStr = output.toString();

            StringReader sr = new StringReader(outputStr);

            // The cast expects the root element to unmarshal to a JAXBElement wrapper; a
            // ClassCastException is caught below and wrapped in IOException.
            JAXBElement response = (JAXBElement) unmarshall(sr, responseClass);

            is.close();
            return (T)response.getValue();
        }
        catch( ConnectException ce)
        {
            String message = url ;
            throw new IOException(message, ce);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IOException(ex);
        }
    }

    
    /**
     * Returns null with a console message for a null or empty string instead of throwing; any
     * parse failure becomes an IOException.
     */
    public <T> T parseString (Class<T> responseClass, String dataString) throws IOException
    {
        try
        {
            if (dataString == null || dataString.isEmpty())
            {
                System.out.println("WaterML2:Data String is empty");
                return null;
            }

            StringReader sr = new StringReader(dataString);

            JAXBElement response = (JAXBElement) unmarshall(sr, responseClass);

            return (T)response.getValue();
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IOException(ex);
        }
    }

    
    /**
     * Resolves the name to a File and delegates to the File overload.
     */
    public <T> T parseWMLFile (Class<T> responseClass, String waterMlFilename) throws IOException
    {
        File f = new File(waterMlFilename);
        return parseWMLFile (responseClass, f);
    }
    
    /**
     * Reads the file into memory line by line and then unmarshals it. If opening the file raises
     * FileNotFoundException, a console message is printed and null is returned instead of
     * throwing.
     */
    public <T> T parseWMLFile (Class<T> responseClass, File file) throws IOException
    {
        try
        {
            BufferedReader buffReader  = null;

            if (file.exists())
            {
                try
                {
                    buffReader  =  new BufferedReader( new FileReader(file));
                }
                catch (FileNotFoundException e)
                {
                    System.out.println("WaterML2:FileNotFoundException " + e);
                    return null;
                }
            }

            String line = null;
            StringBuilder output = new StringBuilder();

            while ((line=buffReader.readLine())!=null)
            {
                // Lines are rejoined with '\n' as in downloadAndParseWML, so a file with CRLF line
                // ends is parsed with LF breaks only.
                output.append(line).append('\n');
            }

            buffReader.close();

            String outputStr = output.toString();

            StringReader sr = new StringReader(outputStr);

            JAXBElement response = (JAXBElement) unmarshall(sr, responseClass);

            return (T)response.getValue();
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new IOException(ex);
        }
    }

    /**
     * Returns the unmarshalled object, or null after logging if building the context or parsing
     * fails. A new JAXBContext is created on every call.
     */
    private <T> T unmarshall(Reader reader, Class<T> clazz)
    {
        try
        {
            JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            try {
                // parse without DTDs or external entities
                XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
                xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                // Giving JAXB this configured XMLStreamReader, rather than the raw Reader, is what
                // makes the factory settings above apply to the parse.
                return (T) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(reader));
            } catch (JAXBException | XMLStreamException ex) {
                // Both catch blocks log with a null message and fall through to return null.
                Logger.getLogger(WaterML2.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (JAXBException ex) {
            Logger.getLogger(WaterML2.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }
}
