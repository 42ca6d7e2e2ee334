package hec.rss.compute;

/**
 * The user interface of a launcher's run.
 */
public class LauncherUserInterface {
}
