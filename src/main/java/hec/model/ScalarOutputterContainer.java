package hec.model;

/**
 * Something that holds the scalar outputters of a variable.
 */
public interface ScalarOutputterContainer {
}
