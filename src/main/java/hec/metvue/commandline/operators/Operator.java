package hec.metvue.commandline.operators;

import com.google.gson.JsonObject;

import java.util.List;

/** Base interface for an operation which can be performed on TIN Grids.
 *
 */
public interface Operator {
    /** Factory method creates a new instance of the Operator. */
    Operator create();
    /** Initializes the Operator from its JSON declaration.
     *
     * @param declaration
     * @return true if the declaration was loaded successfully.
     */
    public boolean load(JsonObject declaration);
    /** Perform the operation on all of the temporary data identifiers
     * available.
     * @param data All of the identifiers that currently have an allocated Integer identifier.
     * @return true if the operation succeeded.
     */
    public boolean operate(List<Integer> data);
}
