/*
 * Keeps a scalar global variable's value, limits and selection entries as strings and converts
 * them to typed objects with GlobalVariableUtil.getScalarValueAsType, according to the chosen
 * ScalarDataType. Inputs accept limit and selection-list changes only while unbound. Outputs write
 * their value through the bound GlobalVariableData. Reads of the value or limits convert with the
 * network run's time window. Most setters return without effect when a call does not fit the
 * direction, the binding state or the data type.
 */
package hec.rss.model.globalvariable;

import hec.lang.annotation.Scriptable;
import hec.model.RunTimeStep;
import hec.rss.model.RssSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScalarGlobalVariable extends BaseGlobalVariable implements GlobalVariable
{

    private static final long serialVersionUID = 6335106869490837649L;
    public static final String DATE_TIME_FORMAT = "ddMMMyyyy HHmm";
    public static final String DAY_OF_YEAR_FORMAT = "ddMMM";
    public static final String DATE_FORMAT = "ddMMMyyyy";
    /**
     * New variables default to INTEGER. Limits and the value are converted with whatever type is
     * current when they are read.
     */
    private ScalarDataType _dataType = ScalarDataType.INTEGER;
    /**
     * Holds the options as strings. Entries are deduplicated when appended, but not when a whole
     * list is set.
     */
    private List<String> _selectionList;
    /**
     * Stored as text, or null when no limit is set. It is converted only when read through
     * getMinLimit or getMaxLimit.
     */
    private String _minLimit;
    private String _maxLimit;
    private boolean _isSelectionList = false;
    /**
     * These flags are only stored and returned; no limit getter or setter here consults them.
     */
    private boolean _isMinSelected = false;
    private boolean _isMaxSelected = false;
    
   
    public ScalarGlobalVariable()
    {
        super();
        _selectionList = new ArrayList<>();
    }
    
    
    public ScalarGlobalVariable(RssSystem network)
    {
        super( network);
        _selectionList = new ArrayList<>();
    }


    @Override
    public ScalarGlobalVariable clone()
    {
        ScalarGlobalVariable scalarGv = (ScalarGlobalVariable) super.clone();
        scalarGv.setDataType( getDataType());
        // Gives the clone its own list, so appending to one variable's options does not change the
        // other's.
        scalarGv.setSelectionList( copyList(  getSelectionList()));
        return scalarGv;
    }
    
    private static List<String> copyList( List<String> list)
    {
        // Builds a separate ArrayList holding the same strings in the same order, so the result
        // can be modified independently of the argument.
        List<String> newList = new ArrayList<>();
        List<String> theList = new ArrayList<>();
        theList.addAll( list);
        for (int i=0; i<theList.size(); i++)
        {
            newList.add( theList.get(i));
        }
        
        return newList;
    }
    
    @Override
    public GlobalVariableType getType()
    {
        return GlobalVariableType.SCALAR;
    }

    
    
    public void setSelectionList( List<String> list)
    {
        // While an input is bound to data for a compute, its options are fixed.
        if (isInput() && _altGvData != null) return;
        
        _selectionList = list;
    }
    
    
    @Scriptable
    public void setValue( Object obj)
    {
        // Only outputs can write a value, and only while bound. Otherwise the call does nothing.
        if (isInput()) return;
        
        if (_altGvData != null)
        {
            _altGvData.setValue( obj);
        }
    }
    
    @Scriptable
    public void setValue( int value)
    {
        if (isInput()) return;
        if (_altGvData != null)
        {
            // The int is boxed to an Integer and passed to the data's setValue(Object). The double
            // and boolean overloads work the same way.
            _altGvData.setValue( value);
        }
    }
    
    @Scriptable
    public void setValue( double value)
    {
        if (isInput()) return;
        if (_altGvData != null)
        {
            _altGvData.setValue( value);
        }
    }
    
    
    @Scriptable
    public void setValue( boolean value)
    {
        if (isInput()) return;
        if (_altGvData != null)
        {
            _altGvData.setValue( value);
        }
    }
    
    
   @Scriptable
   public void setMinLimit( Object minLimit)
   {
       // Limits are configurable only on inputs and only while unbound, that is, outside a
       // compute.
       if (!isInput()) return;
       if (_altGvData != null) return;
       // A null or empty argument clears the limit rather than leaving the old one.
       if (minLimit == null || minLimit.toString().isEmpty())
       {
           _minLimit = null;
           return;
       }
       // The text is test-converted with no run time step and no time window. A null result
       // rejects it, and the previous limit is kept.
       Object obj = GlobalVariableUtil.getScalarValueAsType( null, 
               null, minLimit.toString(), getDataType());
       if (obj != null)
       {
           _minLimit = minLimit.toString();
       }
   }
   
   @Scriptable
   public void setMinLimit( int minLimit)
   {
       if (!isInput()) return;
       if (_altGvData != null) return;
       
       // Accepted only for INTEGER variables; for example, 5 is stored as "5". An int passed for a
       // DOUBLE variable is dropped here rather than widened.
       if (getDataType() != ScalarDataType.INTEGER) return;

       _minLimit = String.valueOf(minLimit);
   }
   

   @Scriptable
   public void setMinLimit( double minLimit)
   {
       if (!isInput()) return;
       if (_altGvData != null) return;
       
       // Accepted only for DOUBLE variables; for example, 2.5 is stored as "2.5".
       if (getDataType() != ScalarDataType.DOUBLE) return;

       _minLimit = String.valueOf(minLimit);
       
   }
   
   @Scriptable
   public Object getMinLimit()
   {
       // Conversion goes through convertValue, so the network and its run must be set. With no
       // time step, the conversion receives null for it.
       return convertValue( null, _minLimit);
   }

   @Scriptable
   public Object getMinLimit( RunTimeStep rtStep)
   {
       return convertValue( rtStep, _minLimit);       
   }
   
   @Scriptable
   public Object getMaxLimit()
   {
       return convertValue( null, _maxLimit);
   }

   @Scriptable
   public Object getMaxLimit( RunTimeStep rtStep)
   {
      return convertValue( rtStep, _maxLimit);       
   }
   
   @Scriptable
   public void setMaxLimit( Object maxLimit)
   {
       if (!isInput()) return;
       if (_altGvData != null) return;
       if (maxLimit == null || maxLimit.toString().isEmpty())
       {
           _maxLimit = null;
           return;
       }
       // Same validation as setMinLimit(Object): the text is kept only if it converts to the
       // current data type.
       Object obj = GlobalVariableUtil.getScalarValueAsType( null, 
               null, maxLimit.toString(), getDataType());
       if (obj != null)
       {
           _maxLimit = maxLimit.toString();
       }
   }

   @Scriptable
   public void setMaxLimit( int maxLimit)
   {
       if (!isInput()) return;
       if (_altGvData != null) return;
       if (getDataType() != ScalarDataType.INTEGER) return;

       _maxLimit = String.valueOf(maxLimit);       
   }

   @Scriptable
   public void setMaxLimit( double maxLimit)
   {
       if (!isInput()) return;
       if (_altGvData != null) return;
       
       if (getDataType() != ScalarDataType.DOUBLE) return;

       _maxLimit = String.valueOf(maxLimit);
       
   }
   
  @Scriptable 
   public List<String> getSelectionList()
    {
        // Callers get a read-only view and must change options through the setters or
        // appendToSelectionList.
        return Collections.unmodifiableList( _selectionList);
    }

   @Scriptable
   public void appendToSelectionList( Object value)
   {
       // Values are stored by their toString, so appending int 3 gives "3" and double 3 gives
       // "3.0", which are two distinct entries. An existing entry is not added twice.
       if (value == null) return;
       String stringVal = value.toString();
       if (! _selectionList.contains(stringVal))
       {
           _selectionList.add( stringVal);
       }
   }
   
   @Scriptable
   public void appendToSelectionList( int value)
   {
       appendToSelectionList( String.valueOf( value));
   }
   
   @Scriptable
   public void appendToSelectionList( double value)
   {
       appendToSelectionList( String.valueOf( value));
   }
 
    
    @Scriptable
    public int getSelectionListIndex()
    {
        // Returns -2 when the variable is not a selection, is unbound, or has no value. It returns
        // -1 when the value is not among the options.
        int index = -2;
        if (!isSelection()) return index;
        
        if (_altGvData == null) return index;
        
        String valString = _altGvData.getValue();
        
        if (valString != null)
        {
            index = _selectionList.indexOf( valString);
            // One-based: with options ["Low","High"] and value "High", indexOf gives 1 and the
            // result is 2.
            if (index != -1)
                index++;       // one-based index
            return index;
        }
        
        return -2;
    }
    
   
    @Scriptable
    public int getSelectionListLength()
    {
        return _selectionList.size();
    }
    
    @Scriptable
    public boolean isSelection() 
    {
        // Returns the same flag as isSelectionList.
        return _isSelectionList;
    }
    
    @Scriptable
    public ScalarDataType getDataType()
    {
        return _dataType;
    }
    
    @Scriptable
    public Object getValue()
    {
        // Returns null while unbound. Otherwise the stored string is converted to the current data
        // type.
        if (_altGvData != null)
            return convertValue( null, _altGvData.getValue());
        
        return null;
    }
    
    @Scriptable
    public Object getValue( RunTimeStep rt)
    {
        if (_altGvData != null)
            return convertValue( rt, _altGvData.getValue());
        
        return null;
    }
    
    
    private Object convertValue( RunTimeStep rtStep, String value)
    {
        // Dereferences the network and its run to get the run time window, so both must be set
        // before any value or limit is read.
        return GlobalVariableUtil.getScalarValueAsType( rtStep, 
                _network.getRssRun().getRunTimeWindow(), 
                value, getDataType());

    }
    
    
    public void setDataType(ScalarDataType dataType)
    {
        // Limits stored earlier are not revalidated against the new type.
        _dataType = dataType;
    }
    
    public void setIsSelectionList( boolean valueIsSetAsSelectionList)
    {
        _isSelectionList = valueIsSetAsSelectionList;
    }
    
    public void setIsMinSelected( boolean valueIsSetAsMinSelected)
    {
        _isMinSelected = valueIsSetAsMinSelected;
    }
    
    
    public void setIsMaxSelected( boolean valueIsSetAsMaxSelected)
    {
        _isMaxSelected = valueIsSetAsMaxSelected;
    }
    
    public boolean isSelectionList()
    {
        return _isSelectionList;
    }
   
    public boolean isMinSelected()
    {
        return _isMinSelected;
    }

    public boolean isMaxSelected()
    {
        return _isMaxSelected;
    }
    
    public String getMinLimitAsString()
    {
        // Returns the raw stored text without conversion, so it needs no network or run.
        return _minLimit;
    }
    
   public String getMaxLimitAsString()
   {
       return _maxLimit;
   }
   
   @Override
   public String getDescriptiveText()
   {
       // Produces, for example, "Input Double Global Variable X", using the ScalarDataType label.
       return (isInput() ? "Input " + getDataType() + " Global Variable " + getName() :
           "Output " + getDataType() + " Global Variable " + getName());
   }
   
   
   
   @Override
   public Object getFieldObject(Field field) {
       try {
           // Reads the field reflectively on this object. If access is refused,
           // BaseGlobalVariable's version tries again and then defers to NamedType.
           return field.get(this);
       } catch (IllegalAccessException e) {
           return super.getFieldObject(field);
       }
   }

   @Override
   public boolean setFieldObject(Field field, Object value) {
	   try {
		   // Access refusal and wrong-typed values are both passed on to BaseGlobalVariable's
		   // setter.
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
       // Delegates to clone, so the copy gets its own selection list.
       return this.clone();
   }
   
   

}
