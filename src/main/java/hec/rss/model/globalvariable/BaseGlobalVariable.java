/*
 * Gives a global variable that belongs to an RssSystem a binding to one GlobalVariableData entry
 * for the length of a compute. An input binds itself in initializeGv by looking up its index in
 * the network's input data set. An output is handed its data through setGlobalVariableData.
 * finalizeCompute drops the binding again, so the expected order is initialize or set, then use,
 * then finalize. While bound, the data supplies the value shown in compute messages, and
 * subclasses read and write their values through it.
 */
package hec.rss.model.globalvariable;

import hec.lang.NamedType;
import hec.lang.annotation.Scriptable;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssSystem;

import java.lang.reflect.Field;

public abstract class BaseGlobalVariable extends NamedType implements GlobalVariable
{
    private static final long serialVersionUID = 4589177411219542258L;
    /**
     * Variables start as inputs. The flag decides which data set initializeGv reads and which
     * setters here and in subclasses take effect.
     */
    private boolean _isInput = true;
    protected RssSystem _network;
    /**
     * Binding to the data for the current compute. It is null outside a compute and when no data
     * of the matching type was found.
     */
    protected transient GlobalVariableData _altGvData;
    
    public BaseGlobalVariable()
    {
        super();
    }
    
    
    public BaseGlobalVariable(RssSystem network)
    {
        this();
        _network = network;
    }
    
    
    @Override
    public BaseGlobalVariable clone()
    {
        try
        {
            // Returns null instead of throwing if the superclass clone raises
            // CloneNotSupportedException.
            BaseGlobalVariable clone = (BaseGlobalVariable) super.clone();
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    
    @Override
    @Scriptable
    public boolean isInput() 
    {
        return _isInput;
    }
    
    @Override
    public void setInput(boolean isInput)
    {
        _isInput = isInput;
    }
    

    @Scriptable
    public String getUsageType()
    {
        if (isInput())
        {
            return "Input";
        }
        else {
            return "Output";
        }
    }
    
    
   
   @Override
   public boolean initializeGv()
   {
	   if (_network == null) {
		   return false;
	   }

	   // Inputs read the network's input data set and outputs read the output data set. In both
	   // cases the entry is found by this variable's index.
	   GVDataSet gvDataSet = isInput() ? _network.getInputGvDataSet() :
		   					_network.getOutputGVDataSet();
	   GlobalVariableData dataForVariable = gvDataSet.getGlobalVariableData( _index); 
	   // An entry whose type differs from this variable's type is not bound, so a scalar variable
	   // is never tied to, for example, table data.
	   if (dataForVariable != null &&
		       dataForVariable.getType() == getType()) {
		   _altGvData = dataForVariable;
	   }
	   return _altGvData != null;
   }
    
    @Override
    public void setGlobalVariableData( GlobalVariableData data)
    {    	 
    	// Inputs are bound only through initializeGv. Outputs take the given data and register
    	// themselves on it, so the data can reach its variable.
    	if (isInput()) return;
    	
    	_altGvData = data;
    	if (_altGvData == null) return;
    	
    	_altGvData.setGlobalVariable( this);
    }
    
    
    
   @Scriptable
    public void printToComputeLog()
    {
        if (_network != null)
        {
            String messageString = getComputeMsg();
            _network.printLogMessage( messageString);
        }
    }
    
    
    protected String getComputeMsg()
    {
        StringBuilder sb = new StringBuilder();
        // Yields, for example, "Scalar Global Variable:X Value:12". The value part is left off
        // while the variable is unbound.
        sb.append( getType() + " Global Variable:" + getName());
        if (_altGvData != null)
        {
            sb.append( " Value:"+_altGvData.getValue());
        }
        
        return sb.toString();
    }
    
    
    
    @Scriptable
    public void printToComputeWindow()
    {
        if (_network != null)
        {
            String messageString = getComputeMsg();
            _network.printMessage( messageString);
        }
    }
    
    @Override
    public void finalizeCompute()
    {
        // Clearing the binding ends the compute. Later messages omit the value until the variable
        // is bound again.
        _altGvData = null;
    }
    
    @Override
    @Scriptable
    public RssSystem getNetwork()
    {
        return _network;
    }
    
    
    @Override
    public Object getFieldObject(Field field) {
        try {
            // Reads the field reflectively on this object. If access is refused, the NamedType
            // version is used instead.
            return field.get(this);
        } catch (IllegalAccessException e) {
            return super.getFieldObject(field);
        }
    }

    @Override
    public boolean setFieldObject(Field field, Object value) {
        try {
            field.set(this, value);
            return true;
        } catch (IllegalAccessException e) {
            return super.setFieldObject(field, value);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(field, value);
        }
    }

    
    @Override
    public GlobalVariable copy()
    {
        return this.clone();
    }
    
}
