package hec.rss.model;

/**
 * The groups of output variables of each element kind that can be written to DSS.
 */
public class DssOutputGroups {
}
