package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.model.SeasonalRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.stats.DiscreteDist;
import rma.stats.Parseable;
import rma.util.RMAIO;

/**
 * This is extremely similar to the HEC discrete distribution with addition of a seasonal/time component 
 * that controls the weights of the parsed values.  Below you can see the data structure for this class.
 * The before mentioned seasonal/time dependence is implemented through a list of seasonal structures
 * that modify the weight of each parsed value over time.  The data structure is as follows
 * <ul> SeasonalDiscreteDist 
 * 	<li> List<SeasonalSingleton></li> 
 * 		<ul> SeasonalSingleton  
 * 			<li> SeasonalRecord weight </li>
 * 			<li> E value </li> 
 * 		</ul>  
 * </ul > 
 * Every time a change is made to this then the total weights must be computed.  
 */
public class SeasonalDiscreteDistribution <E extends Parseable> extends DiscreteDist<E> {

	private class SeasonalSingleton{
		private SeasonalRecord _weightRecord; 
		private E _value; 
		
		SeasonalSingleton(){
			_weightRecord = new SeasonalRecord();
			_weightRecord.setInterpolationType(2);
			_value = null;
		}
		
        //Constructor    
        SeasonalSingleton(SeasonalRecord weight, E value){
            _weightRecord = weight; 
            _weightRecord.setInterpolationType(2);
            _value = value;     
        }
        
        public void setWeight(SeasonalRecord weight){
        	_weightRecord = weight; 
        	_weightRecord.setInterpolationType(2);
        }
        
        public SeasonalRecord getWeightRecord(){
        	return _weightRecord;
        }
        
        public double getWeight(HecTime time){
        	return _weightRecord.interpolate(time);
        }
        
        public double getWeight(int time){
        	return _weightRecord.getDataArray()[time];
        }
        
        public void setValue(E value){
        	_value = value; 
        }
        
        public E getValue(){
        	return _value; 
        }

		/**
		 * Writes the weight record followed by the parsed value.
		 * @param writer
		 */	
		public void write(BufferedWriter writer) {
			RMAIO.fout(writer, "EntryBegin"); 

			RMAIO.fout(writer, "SeasonalDistBegin"); 
			for (int i=0; i < getWeightRecord().size(); i++){
				RMAIO.fout(writer, "Time:" + getWeightRecord().getTime(i));
				RMAIO.fout(writer, "Data:" + getWeightRecord().getValue(i));
			}
			
			RMAIO.fout(writer, "Class:" + getValue().getClass().getName());
		    getValue().write(writer);
			
			RMAIO.fout(writer, "EntryEnd");	
		}

		/**
		 * Reads the weight record and the parsed value up to the entry end.
		 * @param reader
		 */
		public void read(BufferedReader reader) {
	        String inStr;    
	        
	        try{
	        inStr = reader.readLine() ; 
	        List <Integer> timeList = new ArrayList <Integer> (); 
	        List <Double> dataList = new ArrayList <Double> (); 
	        
	        while (inStr != null){
	            if (inStr.length() == 0){
	                inStr = reader.readLine() ; 
	                continue; 
	            }

	            String type = RMAIO.getType(inStr, ":");
	            String param = RMAIO.getParam(inStr, ":");

	            if (type.equals("EntryEnd")){
	            	setWeight(new SeasonalRecord());
	            	setLists(timeList, dataList); 
	            	return;
	            }
	            else if (type.equals("Time") )  timeList.add(Integer.valueOf(param));
	            else if (type.equals("Data") )  dataList.add(Double.valueOf(param));
	            else if (type.equals("Class") ){
	                @SuppressWarnings("unchecked") E val = (E)Class.forName(param).newInstance();  
	                val.read(reader); 
	                setValue(val); 
	            }
	            inStr = reader.readLine(); 
	        }//while

	        } catch(Exception e){
	                System.out.println("Failed to read SeasonalSingleton Data. " + e); 
	                e.printStackTrace();
	        }
		}
		
		private void setLists(List<Integer> timeList, List<Double> dataList){
		
			int [] time = new int [timeList.size()];
			double [] data = new double [dataList.size()];
			
			for (int i=0; i<data.length; i++){
				time[i] = timeList.get(i);
				data[i] = dataList.get(i);
			}
			
			getWeightRecord().setArrays(time, data);
			
		}
	}
	    
	
    //Holds the list of parsed values and their corresponding weights/ timeseries that represent the corresponding weight 
    //at that time.  
    List <SeasonalSingleton> _seasonalValueList = new ArrayList <SeasonalSingleton> ();
    private SeasonalRecord _totalWeightRecord = new SeasonalRecord();

    
    private void computeTotalWeight(){
    	
    	if (isEmpty()){
    		_totalWeightRecord = new SeasonalRecord();
    		return;
    	}
    	_totalWeightRecord.setArrays(getWeightRecord(0).getTimeArray(), new double[getWeightRecord(0).size()]);
    
    	for (int time = 0; time < getNumSteps(); time++){
    		for (int i = 0; i< size(); i++){
    			_totalWeightRecord.getDataArray()[time] +=  getWeight(i, time);
    		}
    	}
    }
    
    private int getNumSteps(){
    	return this._seasonalValueList.get(0).getWeightRecord().getTimeArray().length;
    }
    
    public int size(){
        return _seasonalValueList.size(); 
    }
    
    public void clear(){
        _seasonalValueList.clear(); 
    }
    
    public boolean isEmpty(){
        return _seasonalValueList.isEmpty(); 
    }
   
    /**
     * 
     * @param index
     * @param weight
     * @param value
     */
    public void add(int index, SeasonalRecord weight, E value){
        SeasonalSingleton sing = new SeasonalSingleton(weight, value); 
        _seasonalValueList.add(index, sing); 
        computeTotalWeight(); 
    }

    /**
     * 
     * @param weight
     * @param value
     */
    public void add(SeasonalRecord weight, E value){
        SeasonalSingleton sing = new SeasonalSingleton(weight, value); 
        _seasonalValueList.add(sing); 
        computeTotalWeight(); 
    }
         
     /**
     * sets a raw weight, parsed value pair. 
     * @param index
     * @param weight
     * @param value
     */
  public void set(int index, SeasonalRecord weight, E value){
        SeasonalSingleton sing = new SeasonalSingleton(weight, value); 
    
        _seasonalValueList.set(index, sing);  
        computeTotalWeight(); 
    }
    
    public void setWeight(int index, SeasonalRecord weight){
    
        SeasonalSingleton sing = _seasonalValueList.get(index); 
        sing.setWeight(weight);
        computeTotalWeight(); 
    }
    
    public void setValue(int index, E value){
        SeasonalSingleton sing = _seasonalValueList.get(index); 
        sing.setValue(value);
    }
    
    public void remove(int index){
        _seasonalValueList.remove(index);
        computeTotalWeight(); 
    }
    
    public E getValue(int index){
        SeasonalSingleton sing = _seasonalValueList.get(index); 
        return sing.getValue(); 
    }
  
    public double getWeight(int index, HecTime time){
        SeasonalSingleton sing = _seasonalValueList.get(index); 
        return sing.getWeight(time); 
    }

    public double getWeight(int index, int time){
        SeasonalSingleton sing = _seasonalValueList.get(index); 
        return sing.getWeight(time); 
    }
    
    
     /**
     * Returns a the seasonal record for the ith parsed value.  This includes 
     * time and value pairs. 
     * @param indx
     * @return
     */
    public SeasonalRecord getWeightRecord(int indx){
        SeasonalSingleton sing = _seasonalValueList.get(indx); 
        return sing.getWeightRecord(); 
    }
    
    public SeasonalRecord getTotalWeightRecord(){
    	this.computeTotalWeight();
    	return _totalWeightRecord;
    	
    }
    
    public double getTotalWeight(HecTime time){
    	this.computeTotalWeight();
        return _totalWeightRecord.interpolate(time);        
    }
    
   /**
    * Returns the probability of being at the ith parsed value out of size()
    * @param index
    * @param time
    * @return
    */
    public double getProb(int index, HecTime time){
        double total = getTotalWeight(time);
        return total == 0 ? 0 : getWeight(index, time)/total; 
    }
    
    //gets the array of probabilities over time for the ith parsed value. 
    public SeasonalRecord getProbRecord(int index){
        
        SeasonalRecord rec = new SeasonalRecord(); 
        double data[] = new double [getWeightRecord(index).size()];
        for(int i=0; i<getWeightRecord(index).size(); i++){

            double total = getTotalWeight(i);
            data[i] = total == 0 ? 0 : getWeight(index, i)/total; 

        }
        
		rec.setArrays(getWeightRecord(index).getTimeArray(), data);
        return rec;  
    }
    
    private double getTotalWeight(int i) {
    	return _totalWeightRecord.getDataArray()[i];
    }

    public Object clone(){
        SeasonalDiscreteDistribution <E> clonedDist = new SeasonalDiscreteDistribution <E> (); 

        for (int i=0; i<size(); i++){
            SeasonalSingleton sing = _seasonalValueList.get(i); 
            try {
				clonedDist.add((SeasonalRecord)sing.getWeightRecord().clone(), sing.getValue());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
        }
        
        return clonedDist; 

    }
    
    public void read(BufferedReader reader) {
        String inStr; 
        try{
            clear(); 
            
            inStr = reader.readLine(); 
            while (inStr != null){
                if (inStr.length() == 0){
                    inStr = reader.readLine() ; 
                    continue; 
                }
              
                String type = RMAIO.getType(inStr, ":");
                RMAIO.getParam(inStr, ":");
              
                if (type.equals("SeasonalDiscreteDistEnd")) break;
                else if (type.equals("EntryBegin")){ 
                    SeasonalSingleton sing = new SeasonalSingleton(); 
                    sing.read(reader); 
                    _seasonalValueList.add(sing); 
                }
                inStr = reader.readLine(); 
            }
            computeTotalWeight(); 

        } catch (IOException e){
            System.out.println("Failed to read UnifDist Data.   " + e); 
            e.printStackTrace(); 
        }
    
    }

    public void write(BufferedWriter writer) {
        RMAIO.fout(writer, "SeasonalDiscreteDistBegin"); 
        
        for (int i=0; i< size(); i++){
             _seasonalValueList.get(i).write(writer); 
        }       
            
        RMAIO.fout(writer, "SeasonalDiscreteDistEnd"); 

    }
    // ==================== Computational functions 
    
    /**
     * Returns the probability of getting the parsed value
     * 
     * @param value
     * @param time
     * @return
     */
    public double getPDF(E value, HecTime time) {
        for (int i = 0; i < size(); i++){
            if (value == getValue(i)) return getProb(i, time); 
        }
        return 0.;
    }
    
    /**
     * If the parsed value can be thought as discrete bins
     * returns the probability of being in the bin
     * @param value
     * @param time
     * @return
     */
    public double getCDF(E value, HecTime time){
        double prob = 0.; 

        for (int i = 0; i < size(); i++){
            prob += getProb(i, time); 
            if (value == getValue(i)) return prob; 
        }
        return Double.NaN; 
    }
    
    /**
     * Returns the index being travelled at a point in time, p(t)
     * @param p
     * @param time
     * @return
     */
     public int invCDFidx(double p, HecTime time){
           
        if (p < 0.0) return 0;
        if (p > 1.0) return (size() -1);

        double weight = p * getTotalWeight(time);
      
        for (int i = 0; i < size(); i++){
            double wi = getWeight(i, time);
            if (weight <= wi){
                return i;
            }            
            weight -= wi; 
                
        }
        return 0; 
    }
     
     public E invCDF(double p, HecTime time){
    		if (p < 0.0) return null;
    		if (p > 1.0) return null;

    		return getValue (invCDFidx(p, time)); 
     }
     
     public List <E> getValueList(){
    	 
    	 List <E> eList = new ArrayList<E> (); 
    	 
    	 for (int i=0; i<size(); i++){
    		 
    		 E val = this.getValue(i); 
    		 if (val != null) eList.add(val);
    	 }
    	 
    	 return eList;
     }

     public List <String> getParsedValueList(){
    	 
    	 List <String> eList = new ArrayList<String> (); 
    	 
    	 for (int i=0; i<size(); i++){
    		 
    		 E val = this.getValue(i); 
    		 if (val != null) eList.add(val.toString());
    	 }
    	 
    	 return eList;
     }

}
