/*
 * Abstract base that gives operators warning messages about declaration keys or values they cannot
 * use.
 */
package hec.metvue.commandline.operators;

import hec.metvue.commandline.support.AppLogger;

import java.util.logging.Level;

/**
 * Base of the operators: reports the arguments of a declaration it does not understand.
 */
public abstract class AbstractOperator implements Operator {

    protected void logUnrecognizedArgumentType(String argumentName) {
        // getClass gives the concrete operator, so the warning goes to that operator's logger and
        // names it.
        AppLogger.getLogger(getClass()).log(Level.WARNING, "Unrecognized argument {0} for {1}.",
                new Object[]{argumentName, getClass().getSimpleName()});
    }

    protected void logUnrecognizedArgumentValue(String argumentName, String value) {
        // The array order matches the placeholders: the value is {0}, the argument is {1} and the
        // operator is {2}.
        AppLogger.getLogger(getClass()).log(Level.WARNING, "Unrecognized value {0} for argument {1} of {2}.",
                new Object[]{value, argumentName, getClass().getSimpleName()});
    }
}
