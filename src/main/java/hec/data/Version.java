/*
 * Mutable holder of a version string. Null is accepted and is then returned by getVersion and
 * toString.
 */
package hec.data;

/**
 * The version part of a time-series or rating identifier.
 */
public class Version {

  private String _version;

  public Version(String version) {
    _version = version;
  }

  public void setVersion(String version) {
    _version = version;
  }

  public String getVersion() {
    return _version;
  }

  @Override
  public String toString() {
    return _version;
  }
}
