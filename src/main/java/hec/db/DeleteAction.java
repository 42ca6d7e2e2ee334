package hec.db;

/**
 * What a delete of a standard text removes.
 */
public class DeleteAction
{
}
