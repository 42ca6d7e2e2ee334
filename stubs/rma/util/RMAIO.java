// Stands in for rma.util.RMAIO: static file, path, text-record, number-parsing and message helpers.
package rma.util;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public final class RMAIO
{
  private static final int OS_WINDOWS = 0;
  private static final int OS_MAC = 1;
  private static final int OS_UNIX = 2;

  private static final Pattern VARIABLE = Pattern.compile("\\$\\{?(\\w+)\\}?");

  private RMAIO()
  {
  }

  // ---- key:value text records ----

  /** Writes one line; a failed write is reported on stderr. */
  public static void fout(BufferedWriter out, String line)
  {
    try
    {
      out.write(line);
      out.newLine();
    }
    catch (IOException e)
    {
      System.err.println("RMAIO.fout: " + e.getMessage());
    }
  }

  /** The key of a "key:value" line: the text before the delimiter, trimmed. */
  public static String getType(String line, String delim)
  {
    int i = line.indexOf(delim);
    return (i < 0 ? line : line.substring(0, i)).trim();
  }

  /** The value of a "key:value" line: the text after the delimiter, or "" without one. */
  public static String getParam(String line, String delim)
  {
    int i = line.indexOf(delim);
    return i < 0 ? "" : line.substring(i + delim.length());
  }

  // ---- numbers ----

  public static double parseDouble(String s)
  {
    return parseDouble(s, RMAConst.UNDEF_DOUBLE);
  }

  public static double parseDouble(String s, double def)
  {
    if (s == null)
    {
      return def;
    }
    try
    {
      return Double.parseDouble(s.trim().replace(",", ""));
    }
    catch (NumberFormatException e)
    {
      return def;
    }
  }

  public static double parseDouble(Object o)
  {
    return parseDouble(o, RMAConst.UNDEF_DOUBLE);
  }

  public static double parseDouble(Object o, double def)
  {
    if (o instanceof Number)
    {
      return ((Number) o).doubleValue();
    }
    return parseDouble(o == null ? null : o.toString(), def);
  }

  public static int parseInt(String s)
  {
    return parseInt(s, RMAConst.UNDEF_INT);
  }

  public static int parseInt(String s, int def)
  {
    if (s == null)
    {
      return def;
    }
    try
    {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e)
    {
      double d = parseDouble(s, Double.NaN);
      return Double.isNaN(d) ? def : (int) Math.round(d);
    }
  }

  public static int parseInt(Object o)
  {
    if (o instanceof Number)
    {
      return ((Number) o).intValue();
    }
    return parseInt(o == null ? null : o.toString());
  }

  public static long parseLong(String s)
  {
    try
    {
      return Long.parseLong(s.trim());
    }
    catch (RuntimeException e)
    {
      return RMAConst.UNDEF_LONG;
    }
  }

  /** The value with the given number of decimals. */
  public static String setPrecision2(double value, int decimals)
  {
    return String.format("%." + Math.max(0, decimals) + "f", value);
  }

  /** A table cell's text: blank for an undefined value. */
  public static String toTable(double value)
  {
    return RMAConst.isValidValue(value) ? Double.toString(value) : "";
  }

  public static String toTable(int value)
  {
    return RMAConst.isValidValue(value) ? Integer.toString(value) : "";
  }

  public static double arrayMin(double[] values)
  {
    double min = Double.POSITIVE_INFINITY;
    for (double v : values)
    {
      min = Math.min(min, v);
    }
    return min;
  }

  public static double arrayMax(double[] values)
  {
    double max = Double.NEGATIVE_INFINITY;
    for (double v : values)
    {
      max = Math.max(max, v);
    }
    return max;
  }

  // ---- text ----

  public static String removeChar(String s, char c)
  {
    return s == null ? null : s.replace(String.valueOf(c), "");
  }

  /** A name made safe for a file name: characters other than letters, digits, '-' and '.' become '_'. */
  public static String userNameToFileName(String name)
  {
    return name.replaceAll("[^A-Za-z0-9.\\-]", "_");
  }

  /** The user name in a user id of the form "name@suffix" (text before the last '@'); the id itself without '@'. */
  public static String userNameFromUserId(String userId)
  {
    int i = userId.lastIndexOf('@');
    return i < 0 ? userId : userId.substring(0, i);
  }

  /** The text as HTML, starting with "<html>", line breaks as <br>. */
  public static String toHtmlString(String text)
  {
    String s = text == null ? "" : text;
    s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    return "<html>" + s.replace("\r\n", "\n").replace("\n", "<br>") + "</html>";
  }

  // ---- paths ----

  public static boolean isFullPath(String path)
  {
    if (path == null || path.isEmpty())
    {
      return false;
    }
    return path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*")
        || new File(path).isAbsolute();
  }

  public static String concatPath(String dir, String name)
  {
    if (dir == null || dir.isEmpty())
    {
      return name;
    }
    if (dir.endsWith("/") || dir.endsWith("\\"))
    {
      return dir + name;
    }
    return dir + File.separator + name;
  }

  public static String getFileFromPath(String path)
  {
    int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return path.substring(i + 1);
  }

  public static String getDirectoryFromPath(String path)
  {
    int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return i < 0 ? "" : path.substring(0, i);
  }

  public static String getFileNameNoExtension(String path)
  {
    String name = getFileFromPath(path);
    int i = name.lastIndexOf('.');
    return i <= 0 ? name : name.substring(0, i);
  }

  /** Replaces $NAME and ${NAME} by the system property or environment variable of that name. */
  public static String parsePathName(String path)
  {
    if (path == null)
    {
      return null;
    }
    Matcher m = VARIABLE.matcher(path);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String value = System.getProperty(m.group(1), System.getenv(m.group(1)));
      m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  private static String normalize(String path)
  {
    String p = path.replace('\\', '/');
    while (p.length() > 1 && p.endsWith("/"))
    {
      p = p.substring(0, p.length() - 1);
    }
    return getOSType() == OS_WINDOWS ? p.toLowerCase() : p;
  }

  public static boolean pathsEqual(String a, String b)
  {
    if (a == null || b == null)
    {
      return a == b;
    }
    return normalize(a).equals(normalize(b));
  }

  /** Whether path lies inside the directory base. */
  public static boolean isRelativePathTo(String base, String path)
  {
    if (base == null || path == null)
    {
      return false;
    }
    String b = normalize(base);
    return normalize(path).startsWith(b.endsWith("/") ? b : b + "/");
  }

  /** path relative to base when it lies inside base, else path unchanged. */
  public static String getRelativePath(String base, String path)
  {
    return getRelativePath(base, path, false, getOSType() == OS_WINDOWS);
  }

  /**
   * path relative to base. With allowParent, a path outside base is given with "../" steps
   * (when both share a root); otherwise it is returned unchanged.
   */
  public static String getRelativePath(String base, String path, boolean allowParent,
      boolean ignoreCase)
  {
    if (base == null || base.isEmpty() || path == null || !isFullPath(path))
    {
      return path;
    }
    String[] b = base.replace('\\', '/').split("/+");
    String[] p = path.replace('\\', '/').split("/+");
    int n = 0;
    while (n < b.length && n < p.length
        && (ignoreCase ? b[n].equalsIgnoreCase(p[n]) : b[n].equals(p[n])))
    {
      n++;
    }
    if (n == 0 || (n < b.length && !allowParent))
    {
      return path;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = n; i < b.length; i++)
    {
      sb.append("..").append(File.separator);
    }
    for (int i = n; i < p.length; i++)
    {
      sb.append(p[i]);
      if (i < p.length - 1)
      {
        sb.append(File.separator);
      }
    }
    return sb.toString();
  }

  public static String makeAbsolutePath(String base, String path)
  {
    if (isFullPath(path))
    {
      return path;
    }
    return new File(base, path).toPath().normalize().toString();
  }

  /** The path of a properties file in the user's settings folder (property rma.properties.dir, else ~/.rma). */
  public static String getPropertyFilePath(String fileName)
  {
    String dir = System.getProperty("rma.properties.dir",
        concatPath(System.getProperty("user.home"), ".rma"));
    return concatPath(dir, fileName);
  }

  // ---- system ----

  public static int getOSType()
  {
    String os = System.getProperty("os.name", "").toLowerCase();
    if (os.startsWith("windows"))
    {
      return OS_WINDOWS;
    }
    return os.startsWith("mac") ? OS_MAC : OS_UNIX;
  }

  /** The running Java's feature version (17 for Java 17). */
  public static int getJavaVersion()
  {
    return Runtime.version().feature();
  }

  /** Implementation version and title from the manifest of the jar holding this class; null entries when unknown. */
  public static String[] getVersionStamp()
  {
    Package p = RMAIO.class.getPackage();
    return new String[] {p == null ? null : p.getImplementationVersion(),
        p == null ? null : p.getImplementationTitle()};
  }

  /** The version.properties next to the given class, or null when there is none. */
  public static Properties getAppVersionProperties(Class<?> c)
  {
    try (InputStream in = c.getResourceAsStream("version.properties"))
    {
      if (in == null)
      {
        return null;
      }
      Properties p = new Properties();
      p.load(in);
      return p;
    }
    catch (IOException e)
    {
      return null;
    }
  }

  // ---- messages ----

  public static void postError(Component parent, String msg)
  {
    JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
  }

  public static void postWarning(Component parent, String msg)
  {
    JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
  }

  public static int postYesNoWarning(Component parent, String msg)
  {
    return JOptionPane.showConfirmDialog(parent, msg, "Warning", JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
  }

  public static int postYesNoCancelWarning(Component parent, String msg)
  {
    return JOptionPane.showConfirmDialog(parent, msg, "Warning",
        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
  }

  public static int postYesNoMessage(Component parent, String msg, String title)
  {
    return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);
  }
}
