/*
 * Empty base type that RssWQGeometry extends for water-quality geometry.
 */
package hec.rss.plugins.waterquality.model;

public class WQGeometry {
}
