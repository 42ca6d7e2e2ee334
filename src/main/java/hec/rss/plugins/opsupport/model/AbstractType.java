package hec.rss.plugins.opsupport.model;

/**
 * reference to hold type of data to be stored
 */
public enum AbstractType {
  /**
   * Saved files store these names and read them back with valueOf, so renaming a constant breaks
   * loading.
   */
  ACTION,
  SCRIPT,
  COLUMN,
  TAB,
  ACTIONS,
  SCRIPTS,
  MASTER
}
