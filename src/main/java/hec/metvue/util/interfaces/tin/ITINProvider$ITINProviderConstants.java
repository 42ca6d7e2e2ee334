package hec.metvue.util.interfaces.tin;

/**
 * Renaming a constant changes the text that its name() and valueOf() use.
 */
public enum ITINProvider$ITINProviderConstants
    {
      INFILE,
      DATATYPE,
      INUNITS,
      BTIME,
      STIME,
      ETIME,
      DTIME,
      TIMEZONE,
      READTIMEZONE,
      DIR,
      OUTFILE,
      WRITETIMEZONE,
      DSSA,
      DSSB,
      DSSC,
      DSSF,
      SHG,
      OUTUNITS,
      SHIFT,
      TITLE,
      DURATION,
      TININPUTINTERVAL,
      MAXTINS
    }
