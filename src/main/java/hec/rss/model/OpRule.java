package hec.rss.model;

/**
 * An operation rule of a zone: limits the release of its controller.
 */
public abstract class OpRule extends RssTSLocationObject implements ZoneObject {
}
