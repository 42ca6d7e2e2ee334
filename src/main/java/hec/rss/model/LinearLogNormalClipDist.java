package hec.rss.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.stats.LogNormalClipDist;
import rma.util.RMAIO;

/**
 * Log-normal clip distribution that carries a flag for linear interpolation. The flag is saved
 * inside its own begin/end block.
 */
public class LinearLogNormalClipDist
    extends LogNormalClipDist
{
  private boolean _useLinear = false;

  /**
   * Constructor
   *
   */
  public LinearLogNormalClipDist()
  {
    super();
  }

  /**
   * Constructor
   * @param lclip double
   * @param uclip double
   * @param useLinear boolean
   */
  public LinearLogNormalClipDist(double lclip, double uclip, boolean useLinear)
  {
    super(lclip, uclip);
    _useLinear = useLinear;
  }

  public void setInterpLinear(boolean useLinear)
  {
    _useLinear = useLinear;
  }

  public boolean useLinear()
  {
    return _useLinear;
  }

  public void read(BufferedReader bufReader)
  {

    String buf, type, param;
    try
    {
      // Read in and parse lines
      buf = bufReader.readLine();

      // Skip lines
      while (buf != null)
      {
        // Blank lines are skipped. Lines with keys not handled below, including the block's own
        // begin header, are ignored.
        if (buf.length() == 0)
        {
          buf = bufReader.readLine();
          continue;
        }
        type = RMAIO.getType(buf, ":");
        param = RMAIO.getParam(buf, ":");
        // Process the line
        // Check for end of series
        if (type.equals("LinearLogNormalClipDistEnd"))
          return;
        else if (type.equals("UseLinear"))
          setInterpLinear( Boolean.parseBoolean(param));
        else if (type.equals("LogNormalClipDistBegin")) {
            // The base class reads its own block from here. Reading then continues until the
            // LinearLogNormalClipDistEnd line.
            super.read(bufReader);
        }
       buf = bufReader.readLine();
      }

    }
    catch (IOException ioe)
    {
      System.out.println("Failed to read LogNormalClipDist Data.   " + ioe.getStackTrace());
      return;
    }
  }

/**
 * write
 *
 * @param bufWriter BufferedWriter
 */
  public void write(BufferedWriter bufWriter)
  {
    // Write the header
    RMAIO.fout(bufWriter, "LinearLogNormalClipDistBegin");
    // UseLinear is written before the base block. read accepts it either before or after that
    // block.
    RMAIO.fout(bufWriter, "UseLinear:" + useLinear());
    super.write(bufWriter);
    RMAIO.fout(bufWriter, "LinearLogNormalClipDistEnd");
  }


/**
 * Create a clone of this log normal clip distribution
 * @return Object
 */
  public Object clone()
  {
    LinearLogNormalClipDist dist = (LinearLogNormalClipDist) super.clone();
    // The flag is set explicitly on the copy.
    dist.setInterpLinear(_useLinear);
    return dist;
  }

}
