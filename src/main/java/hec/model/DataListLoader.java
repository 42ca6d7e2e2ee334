/*
 * Shared singleton that fetches, on each request, what data lists load from the client's current
 * workspace, here the stream alignment.
 */
package hec.model;

import hec.client.ClientApp;
import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * Gives data lists what they load from the client's workspace.
 */
public class DataListLoader {

  /**
   * Created once when the class loads, so every caller gets the same loader.
   */
  private static final DataListLoader _loader = new DataListLoader();

  public static DataListLoader getDataListLoader() {
    return _loader;
  }

  public StreamAlignmentIfc getStreamAlignment() {
    // Opened afresh on every call; the returned manager must implement StreamAlignmentIfc or the
    // cast throws ClassCastException.
    return (StreamAlignmentIfc) ClientApp.Workspace().openManager("main", "stream.align");
  }
}
