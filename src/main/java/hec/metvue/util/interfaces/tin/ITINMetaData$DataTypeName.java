package hec.metvue.util.interfaces.tin;

/**
 * Renaming a constant changes the text that its name() and valueOf() use.
 */
public enum ITINMetaData$DataTypeName
    {
        PRECIPITATION,
        PRECIPITATION_RATE,
        TEMPERATURE,
        PROBABILITY
    }
