package hec.model;

import java.io.Serializable;

/**
 * Stands for an object of a data list by its id alone, in a light list sent by the server;
 * the list fetches the object by the id.
 */
public class DataObjectProxy implements Serializable {
  public long id;
}
