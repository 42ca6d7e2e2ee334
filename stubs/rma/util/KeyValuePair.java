// Stands in for rma.util.KeyValuePair: a key with its value, shown by its key.
package rma.util;

public class KeyValuePair
{
  private String _key;
  private String _value;

  public KeyValuePair(String key, String value)
  {
    _key = key;
    _value = value;
  }

  public String getKey()
  {
    return _key;
  }

  public String getValue()
  {
    return _value;
  }

  @Override
  public String toString()
  {
    return _key;
  }
}
