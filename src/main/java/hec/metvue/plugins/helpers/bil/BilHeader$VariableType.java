package hec.metvue.plugins.helpers.bil;

/**
 * Value types a BIL header can declare, named after the Java primitives.
 */
public enum BilHeader$VariableType {
    DOUBLE,
    FLOAT,
    LONG,
    INTEGER,
    SHORT,
    BYTE
    }
