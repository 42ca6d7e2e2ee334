/*
 * Connects a Manager to an XML file: readFile parses the file with JDOM and hands the tree to
 * loadDocument, while writeFile calls save, whose subclass code builds a tree and passes it to
 * saveDocument. Read and write errors are reported through printErrorMessage and turned into a
 * false result instead of being thrown.
 */
package hec.model;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A manager kept as an XML document.
 */
public abstract class XMLManager extends Manager {

  /** Take the contents of the document read from the file. */
  protected abstract boolean loadDocument(Document doc);

  /** Build the document and write it with saveDocument. */
  public abstract boolean save(Identifier id);

  @Override
  public boolean readFile(Identifier id) {
    // Kept even when the read below fails, so the manager still holds the identifier it was given.
    _identifier = id;
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }
    BufferedReader reader = file.getBufferedReader();
    if (reader == null) {
      return false;
    }
    try {
      Document doc = new SAXBuilder().build(reader);
      boolean loaded = loadDocument(doc);
      // Cleared even when loadDocument returns false; that false result is still passed back to
      // the caller.
      setModified(false);
      return loaded;
    } catch (JDOMException | IOException e) {
      printErrorMessage("Failed to read " + id.getPath() + " " + e);
      return false;
    } finally {
      // Runs after both success and a parse or I/O error, so the file is always closed.
      file.close();
    }
  }

  @Override
  public boolean writeFile(Identifier id) {
    // Stamped before saving, so the time changes even when save fails.
    _lastModifiedTime = System.currentTimeMillis();
    return save(id);
  }

  protected boolean saveDocument(Document doc, HecFile file) {
    BufferedWriter writer = file.getBufferedWriter();
    if (writer == null) {
      setReloadOk(true);
      return false;
    }
    try {
      new XMLOutputter(Format.getPrettyFormat()).output(doc, writer);
      // The document is written to the writer first and file.save() follows, so output that throws
      // never reaches save().
      file.save();
      setModified(false);
      return true;
    } catch (IOException e) {
      printErrorMessage("Failed to write " + file.getPath() + " " + e);
      return false;
    } finally {
      // Runs on success and failure alike, matching the early return above, so reloading is
      // re-enabled on every path.
      setReloadOk(true);
    }
  }
}
