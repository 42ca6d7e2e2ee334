package hec.watershed.model;

/**
 * A storage pool project.
 */
public class StoragePool extends Project
{
}
