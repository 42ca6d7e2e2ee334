package hec.metvue.commandline.operators.processors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.metvue.commandline.support.AppLogger;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.util.edit.TinZEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

/** Perform an adjustment on the Zvalues of the grid.*/
public class AdjustTinZValue extends IndividualTinOperator {

    /** Actual object that performs the bulk of the edit operation.*/
    private final TinZEditor editor = new TinZEditor();
    
    /**
     * Null means the adjustment values are already in the grid's Z units, so no conversion is
     * done.
     */
    private String units = null;
    
    /** Arguments that can be applied to this operation.*/
    enum Adjustments {
        Add,
        Multiply,
        Set,
        Units
    };
    // Store the arguments and do them after all have been parsed.
    private final Map<Adjustments, Double> adjustments = new EnumMap<>(Adjustments.class);
    
    @Override
    public Operator create() {
        return new AdjustTinZValue();
    }

    @Override
    public boolean load(JsonObject object) {
        boolean valid = true;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Keys are case-insensitive. A repeated adjustment key replaces the earlier value in
            // the map.
            if (Adjustments.Add.toString().equalsIgnoreCase(entry.getKey())) {
                valid = applyAdjustment(Adjustments.Add, entry.getValue().getAsString());
            } else if (Adjustments.Multiply.toString().equalsIgnoreCase(entry.getKey())) {
                valid = applyAdjustment(Adjustments.Multiply, entry.getValue().getAsString());
            } else if (Adjustments.Set.toString().equalsIgnoreCase(entry.getKey())) {
                 valid = applyAdjustment(Adjustments.Set, entry.getValue().getAsString());
            } else if (Adjustments.Units.toString().equalsIgnoreCase(entry.getKey())) {
                // Make sure we actually recognize these units.
                units = Units.getBestMatch(entry.getValue().getAsString());
                if (units == null) {
                    valid = false;
                    logUnrecognizedArgumentValue(entry.getKey(), entry.getValue().getAsString());
                }
            } else {
                // Command line argument not recognized. Stop loading. 
                valid = false;
                logUnrecognizedArgumentType(entry.getKey());
            }
            // Loading stops at the first bad key or value, and later entries are ignored.
            if (!valid) {
                break;
            }
        }
        // Missing units are only a warning, not a load failure.
        if (valid && units == null) {
            // Assume the values given are in the TIN unit type.
            AppLogger.getLogger(AdjustTinZValue.class).log(Level.WARNING, "No units specified for AdjustTinZValue operation. Assuming values specified in TIN units.");
        }
        return valid;
    }
    
    /**
     * A value that does not parse as a double is logged and fails the load.
     */
    private boolean applyAdjustment(Adjustments adjustment, String value) {
        boolean valid = true;
        try {
            adjustments.put(adjustment, Double.parseDouble(value));
        } catch (NumberFormatException ex) {
            // Unable to parse the argument to a double. Log and exit.
            logUnrecognizedArgumentValue(adjustment.name(), value);
            valid = false;
        }
        return valid;
    }

    @Override
    public boolean performOperation(ITINGrid gridToEdit) {
        boolean valid = true;
        // The editor is reset onto this grid before any edit is applied.
        editor.resetTxn(gridToEdit);
        
        // This EnumMap iterates in declaration order, so combined adjustments are applied as
        // Add, then Multiply, then Set. For z=3 with Add 1 and Multiply 2, the result is 8.
        for (Map.Entry<Adjustments, Double> entry : adjustments.entrySet()) {
            Double value = entry.getKey() == Adjustments.Multiply ? entry.getValue()
                    : convertToGridUnits(entry.getValue(), gridToEdit);
            // A failed conversion stops the remaining adjustments and reports failure.
            if (value == null) {
                // Unable to convert the edit value to the internal TIN value.
                valid = false;
                break;
            }
            switch (entry.getKey()) {
                // Set is built from scale and add. For z=5 and Set 2, scaling by 0 gives 0, then
                // adding gives 2.
                case Set:
                    // Zero the current values, then add the specified constant.
                    editor.scaleTinZValues(0.0);
                    editor.addConstantZValueToTin(value);
                    break;
                case Add:
                    editor.addConstantZValueToTin(value);
                    break;
                case Multiply:
                    editor.scaleTinZValues(value);
                    break;
            }     
        }
        return valid;
    }
    
    /**
     * Convert the value being held to the unit system of the grid being edited.
     * @param value in the unit system specified by the 'units' adjustment field. 
     * @param grid to convert to.
     * @return The converted value or null if there is a processing error. 
     */
    private Double convertToGridUnits(Double value, ITINGrid grid) {
        Double newVal = value;
        if (units != null) {
            try {
                // Converts from the declared units to the grid's Z units. An error is logged and
                // returned as null.
                newVal = Units.convertUnits(value, units, grid.getGridZUnits());
            } catch (UnitsConversionException ex) {
                newVal = null;
                AppLogger.getLogger(AdjustTinZValue.class).log(Level.SEVERE, "Unable to convert units.", ex);
            }
        }
        return newVal;
    }
   
}
