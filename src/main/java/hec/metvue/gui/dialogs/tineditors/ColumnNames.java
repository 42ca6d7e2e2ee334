/*
 * Names the TIN point table's six columns in full display order with header text; ordinals equal
 * view indexes when all are shown.
 */
package hec.metvue.gui.dialogs.tineditors;

enum ColumnNames{
    X("X"), Y("Y"), FILE("DSS File"), Z("Z (or pathname)"), NAME("Point Name"), STATUS("Status");
    
    private String _name;
    private ColumnNames(String name){
        _name = name;
    }
    
    static String getName(ColumnNames colName){
        return colName._name;
    }
}
