package hec.model;

/**
 * Something that shows a user the messages of the objects it is given to (a frame, a map, a
 * remote progress window).
 */
public interface UserInterface {
}
