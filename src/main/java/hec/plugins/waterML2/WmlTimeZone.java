/*
 * Defines the three time zone choices for WaterML2 import as an enum, each tied to a label string
 * that is matched back case-insensitively; an instance starts with LST selected.
 */
package hec.plugins.waterML2;

public class WmlTimeZone {

    public enum TZoneType {
        TZ_GMT("GMT"), TZ_LOCAL("Local Time"), TZ_LST("LST");
 
        String type;
 
        private TZoneType(String type){
            this.type=type;
        }
 
        //Method to get enum constant for given String type
        public static TZoneType getType(String typeStr){
            if(typeStr.equalsIgnoreCase(TZ_GMT.type)) return TZ_GMT;
            if(typeStr.equalsIgnoreCase(TZ_LOCAL.type)) return TZ_LOCAL;
            if(typeStr.equalsIgnoreCase(TZ_LST.type)) return TZ_LST;
            return null;
        }
 
        //get the type String
        public String getTypeName(){
            return this.type;
        }
    }


    protected TZoneType _selectedTimeZoneType = TZoneType.TZ_LST;

    public WmlTimeZone()
    {
        System.out.println("WaterML2 Import, developmental version 1.0");
    }
}
