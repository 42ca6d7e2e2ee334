package hec.rss.model;

/**
 * Builds DSS pathname parts.
 */
public class PathnamePartGenerator {
}
