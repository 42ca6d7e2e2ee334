/*
 * Keeps the ordered list of output data sets and moves it to and from XML. loadDocument builds one
 * OutputDataSet for each child of the element's "output" child and passes the parent directory so
 * that each set can resolve relative shapefile paths. saveDocument writes every set under a new
 * "output" element. Lookup by map panel and validation both walk the list in order.
 */
package hec.metvue.client.rtsplugin.mvalt;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class OutputDataManager extends ArrayList<OutputDataSet> 
{                       
    void loadDocument(Element e, String parentDirectory)
    {
        // Clearing first means a reload replaces the sets already held rather than adding to them.
        clear();
        Element outputElement = e.getChild("output");
        for (Object child : outputElement.getChildren())
        {
            OutputDataSet ods = new OutputDataSet(parentDirectory);
            ods.loadData((Element)child);
            add(ods);
        }
    }

    void saveDocument(Element e)
    {
        Element outputSection = new Element("output");
        for (OutputDataSet ods : this)
            ods.saveData(outputSection);
        e.addContent(outputSection);
    }
    
    /**
     * Return output data sets that use the specified MapPanel
     */
    List<OutputDataSet>getOutputDataSetsForMapPanel(String mapPanel)
    {
        List<OutputDataSet> retval = new ArrayList<>();
        for (OutputDataSet ods : this)
            if (mapPanel != null
            && (mapPanel.equals(ods.getLookbackMapPanel()) || mapPanel.equals(ods.getForecastMapPanel())))
            {
                retval.add(ods);
            }
        return retval;
    }

    public boolean getOutputErrors(StringBuilder errors, CaviAlternative alt)
    {
        boolean retval = true;
        for (OutputDataSet ods : this)
        {
            StringBuilder newBuilder = new StringBuilder();
            ods.validate(newBuilder, alt);
            // Each set validates into its own builder, so a heading naming the set is written only
            // when that set reports something.
            if (newBuilder.length() > 0)
            {
                errors.append("Output Data Set ").append(ods.getDataSetName()).append(":\n");
                errors.append(newBuilder.toString());
                retval = false;
            }
            
        }
        return retval;
    }
}
