package hec.model;

/**
 * A variable that a compute puts out.
 */
public interface OutputVariable {
}
