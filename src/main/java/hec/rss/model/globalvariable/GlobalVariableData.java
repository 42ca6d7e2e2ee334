/*
 * Declares the data side of a global variable. This is an indexed value of one GlobalVariableType
 * that belongs to a GVDataSet, can be tied to a DSS file and pathname, and can be read, written,
 * loaded and cloned. BaseGlobalVariable finds entries by index and links itself back through
 * setGlobalVariable. ScalarGlobalVariable reads getValue as a string and writes through setValue.
 */
package hec.rss.model.globalvariable;

import hec.rss.model.GVDataSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public interface GlobalVariableData extends Cloneable
{
    
    public int getIndex();
    public void setIndex( int index);
    
    public String getValue();
    
    public GlobalVariableType getType();
    
    public boolean writeData (BufferedWriter w);


    public void setGVDataSet( GVDataSet gvDataSet);


    public boolean readData (BufferedReader r);

    
    public String getDSSPathname(); 
    public void setDSSPathname( String pathname);
    public GVDataSet getGVDataSet();

    public void setDSSFilename( String filename);

    public String getDSSFilename();
    
    /**
     *  Method to load data.
     */
    public boolean loadData();


    public GlobalVariableData clone();

    public boolean writeDssData();
    

    
    /**
     * set the global variable associated with this data
     */
    public void setGlobalVariable( GlobalVariable gv);
    
    /**
     * set the value
     */
    public void setValue( Object obj);
    
}
