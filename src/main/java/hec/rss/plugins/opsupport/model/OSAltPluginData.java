/*
 * Holds an alternative's plug-in data, a compute flag and an OpSupportConfig, and saves it as a
 * line-based text block. write emits a "PlugIn" header, the Compute line, an optional "OSConfig"
 * marker followed by the config's own lines, then "PlugInEnd". read consumes lines until
 * "PlugInEnd" and hands the reader to a fresh OpSupportConfig when it meets "OSConfig". The config
 * also filters time-series proxies for the alternative. The run, report and input hooks return
 * fixed values (false, 1, null) or do nothing.
 */
package hec.rss.plugins.opsupport.model;

import hec.heclib.util.HecTime;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.reports.AlternativeInputReport;
import hec.rss.plugins.model.AbstractAltPluginData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

import rma.util.RMAIO;

public class OSAltPluginData extends AbstractAltPluginData {
  public static final String OS_PLUGIN_STRING = "Operation Support";
  private final String _type = OS_PLUGIN_STRING;

  private boolean _compute = false;
  /**
   * Starts as an empty config, so data read without an "OSConfig" section still has one.
   */
  OpSupportConfig _osConfig = new OpSupportConfig();
  private RSimSimulationMode _simMode;

  public OSAltPluginData() {
    super();
  }

  @Override
  public OSAltPluginData clone() {
    try {
      // super.clone copies fields shallowly, so the config is cloned separately; otherwise the
      // copy and the original would share one config.
      OSAltPluginData newData = (OSAltPluginData) super.clone();

      newData._compute = _compute;
      if (_osConfig != null)
        newData._osConfig = _osConfig.clone();
      return newData;
    } catch (CloneNotSupportedException ce) {
      System.out.println("OSAltPluginData.clone: " +
          "Error in clone " + ce);
    }
    // Reached only when cloning fails, so callers can get null.
    return null;
  }

  /**
   * This is an accessor method that sets the alternative input state of the
   * plug-in data
   * 
   * @param sm
   *          State of the alternative input dialog
   */
  public void setSimMode(RSimSimulationMode sm) {
    _simMode = sm;
  }

  /**
   * This is an accessor method that gets the alternative input state of the
   * plug-in data
   * 
   * @return _simMode
   */
  public RSimSimulationMode getSimMode() {
    return _simMode;
  }

  public String getType() {
    return _type;
  }

  public void read(BufferedReader reader) {
    try {
      String text = reader.readLine();
      while (text != null) {
        // Blank lines are skipped without parsing; lines with any other unknown type are ignored.
        if (text.length() == 0) {
          text = reader.readLine();
          continue;
        }

        String type = RMAIO.getType(text, ":");
        String param = RMAIO.getParam(text, ":");

        if (type.equals("PlugInEnd")) {
          break;
        } else if (type.equals("Compute")) {
          // parseBoolean yields false for anything other than "true", ignoring case.
          _compute = Boolean.parseBoolean(param);
        } else if (type.equals("OSConfig")) {
          // The config reads its own lines from the same reader, so this loop resumes at the line
          // after the config's section.
          _osConfig = new OpSupportConfig();
          _osConfig.read(reader);
        }
        text = reader.readLine();
      }
    } catch (IOException e) {
      System.out.println("Failed to read Operation Support Plugin Data. " +
          e.getMessage());
      e.printStackTrace();
    }
  }

  public void write(BufferedWriter writer) {
    RMAIO.fout(writer, "PlugIn" + ":" + OS_PLUGIN_STRING);
    RMAIO.fout(writer, "Compute" + ":" + Boolean.toString(_compute));
    // With no config, no "OSConfig" marker is written, and reading falls back to the default
    // config.
    if (_osConfig != null) {
      RMAIO.fout(writer, "OSConfig");
      _osConfig.write(writer);
    }
    RMAIO.fout(writer, "PlugInEnd");
  }

  public boolean useCompute() {
    return false;
  }

  public void setUseCompute(boolean b) {
  }

  public int compute(RssRun run) {
    return 1;
  }

  public boolean writeReport(BufferedWriter writer, RssRun run) throws IOException {

    return false;
  }

  public Vector getTSInputData(RssAlt alt, HecTime startTime) {
    return null;
  }

  public List<String> getCollectionNumbers(RssAlt alt, HecTime time) {
    return null;
  }

  public void outputReport(AlternativeInputReport report, Element element) {
  }

  public OpSupportConfig getOSConfig() {
    return _osConfig;
  }

  public Vector getActiveTSProxies(Vector tsProxies, int proxyType) {
    // With no config, the given vector is returned unchanged.
    if (_osConfig != null)
      tsProxies = _osConfig.getActiveTSProxies(tsProxies, proxyType, _alt);
    return tsProxies;
  }

}
