package hec.rss.model;

/**
 * The physical data of a reservoir's dam.
 */
public class Dam {
}
