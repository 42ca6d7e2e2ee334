/*
 * Enumerates the week starting at Sunday, numbers the days 1 to 7, and supports wraparound day
 * arithmetic and lookup by number or by three-letter prefix.
 */
package hec.model;

public enum DayOfWeek
{
  Sunday    ("Sunday"),
  Monday    ("Monday"),
  Tuesday   ("Tuesday"),
  Wednesday ("Wednesday,"),
  Thursday  ("Thursday,"),
  Friday    ("Friday,"),
  Saturday  ("Saturday,");

  private static final DayOfWeek[] ENUMS = DayOfWeek.values();
  private String _name;

  private DayOfWeek(String name)
  {
    _name = name;
  }

  public int getValue()
  {
    return ordinal() + 1;
  }

  public String getName()
  {
    return _name;
  }

  public String getShortName()
  {
    return _name.substring(0, 3);
  }

  public DayOfWeek minus(long days)
  {
    return plus(-(days % 7));
  }

  public DayOfWeek plus(long days)
  {
    int amount = (int)(days % 7);
    // amount lies in -6..6, so adding 7 keeps the sum non-negative before the modulo. For example,
    // Saturday.plus(-10) gives amount -3, and (6 + 4) % 7 = 3, which is Wednesday.
    return ENUMS[(ordinal() + (amount + 7)) % 7];
  }

  public static DayOfWeek getDayOfWeek(int value)
  {
    if ((value < 1) || (value > Saturday.getValue()))
      return null;
    DayOfWeek[] dayOfWeek = DayOfWeek.values();
    return dayOfWeek[value - 1];
  }

  public static DayOfWeek getDayOfWeek(String name) {
    if (name == null || name.length() < 3)
      return null;
    String shortName = name.substring(0,3);
    DayOfWeek[] dayOfWeek = DayOfWeek.values();
    for (int i=0; i< dayOfWeek.length; i++) {
      // Matches on the first three letters and ignores case, so "tues" and "TUE" both give
      // Tuesday.
      if (dayOfWeek[i].getShortName().equalsIgnoreCase(shortName))
        return dayOfWeek[i];
    }
    return null;
  }
}
