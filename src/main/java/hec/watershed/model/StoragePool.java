package hec.watershed.model;

import hec.map.WorldRegionHolder;

/**
 * A storage pool project.
 */
public class StoragePool extends Project implements WorldRegionHolder
{
}
