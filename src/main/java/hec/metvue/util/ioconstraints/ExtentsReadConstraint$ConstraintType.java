package hec.metvue.util.ioconstraints;

/**
 * Types of geographical constraints applied when reading.
 */
public enum ExtentsReadConstraint$ConstraintType {
	/**
	 * Mutually exclusive kinds; one value selects exactly one constraint kind.
	 */
	MaskLLBox,
	MaskInclusive,
	MaskExclusive
}
