package hec.model;

/**
 * An output variable that gives scalar values.
 */
public interface ScalarOutputVariable extends OutputVariable {
}
