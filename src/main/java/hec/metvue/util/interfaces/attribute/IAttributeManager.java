/*
 * Keeps named attribute schemas, each a HashMap from attribute name to IAttributeDefinition, and
 * the name of the preferred one. Callers read schemas by name, add them, copy one under a new name
 * or delete one, and move the whole set to or from the preferences with updatePrefs. clone gives a
 * working copy for editing.
 */
package hec.metvue.util.interfaces.attribute;

import java.util.HashMap;

/**
 * Holds the named attribute schemas of the workspace; a schema maps attribute names to their
 * definitions.
 */
public interface IAttributeManager {

    public String getPreferredSchemaName();

    public void setPreferredSchema(String schemaName);

    /**
     * @return the schema of that name, or null
     */
    public HashMap<String, IAttributeDefinition> getSchema(String schemaName);

    /**
     * @param sorted true to sort the names
     */
    public String[] getSchemaNames(boolean sorted);

    public void addSchema(String schemaName, HashMap<String, IAttributeDefinition> schema);

    /**
     * Copies the schema found under schemaName and keeps the copy under newSchemaName.
     */
    public void cloneSchemaAndCache(String schemaName, String newSchemaName);

    public void deleteSchema(String schemaName);

    /**
     * @return a copy whose schemas can be edited without changing this manager's
     */
    public IAttributeManager clone();

    /**
     * Writes the schemas to the preferences, or reads them when fromPrefs is true.
     */
    public void updatePrefs(boolean fromPrefs);
}
