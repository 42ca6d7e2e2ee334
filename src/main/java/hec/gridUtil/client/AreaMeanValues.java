/*
 * A mutable pair of a DSS identifier and a value array, with no checks.
 */
package hec.gridUtil.client;

import hec.io.DSSIdentifier;

/**
 * Mean areal values of one area: the record they go to and the values.
 */
class AreaMeanValues
{
	DSSIdentifier identifier;
	double[] values;
}
