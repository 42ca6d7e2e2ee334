package hec.model;

/**
 * A seasonal family of curves kept as a PairedValuesExt; the rating table panels skip it.
 */
public class SeasonalRecordExt extends PairedValuesExt {
}
