/*
 * Declares the contract for a global variable: its name and description, type, input or output
 * direction, and index into the network's data set. It also declares the compute lifecycle of
 * initializeGv, setGlobalVariableData and finalizeCompute, plus copying and a descriptive text.
 */
package hec.rss.model.globalvariable;

import hec.io.AsciiSerializable;
import hec.rss.model.RssSystem;

public interface GlobalVariable extends AsciiSerializable
    {
        public String getName();

        public void setName(String name);
        
        public String getDescription();

        public void setDescription(String description);
        
        public GlobalVariableType getType();
        
        public boolean isInput();
        
        public void setInput(boolean isInput);

        public void setIndex( int index);
        
        public int getIndex();
         
        /**
         * Returns whether data was bound, which callers can use to tell whether the variable is
         * usable for the compute.
         */
        public boolean initializeGv();
        
        public GlobalVariable copy();

        public GlobalVariable clone();
        
        public void setGlobalVariableData(GlobalVariableData data);
        
        public void finalizeCompute();
        
        public String getDescriptiveText();
        
        public RssSystem getNetwork();
        
        
    }
