package hec.metvue.util.interfaces.prefs;

/**
 * Constant names are lower case. name() and valueOf use them exactly as written.
 */
public enum IGage2TinOptions$GridType
{
    hrap,shg,tin,custom;
}
