/*
 * Lets a validation data source obtain, for each validated data set, the thread that will store
 * it.
 */
package hec.dataui.tx;

import hec.data.tx.DataSetTx;
import hec.dataui.tx.awt.ValidationDataSource;

/**
 * Makes the thread that stores a validated series of a validation data source, or null when
 * nothing is to be stored.
 */
public interface IValidationStoreThreadFactory
{
	Thread newValidationStoreThread(ValidationDataSource dataSource, DataSetTx data);
}
