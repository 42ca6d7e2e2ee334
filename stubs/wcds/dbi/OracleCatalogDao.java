// Stand-in for wcds.dbi.OracleCatalogDao of the outside CWMS database plugin (not served by any registry).
package wcds.dbi;

import hec.data.meta.Catalog;
import hec.db.CatalogDao;
import hec.db.DbIoException;

/**
 * The catalogs of a direct database connection, with the location aliases.
 */
public interface OracleCatalogDao extends CatalogDao
{
	/** The aliases of the office's locations; a null mask reads every category. */
	Catalog getLocationAliasCatalog(String officeId, String categoryMask) throws DbIoException;
}
