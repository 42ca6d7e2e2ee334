package hec.metvue.util.ioconstraints;

public enum TimeFilterOptions$TimeSpanFilteringType {
	StartTime,
	Union,
	Intersection
}
