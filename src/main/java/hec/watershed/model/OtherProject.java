package hec.watershed.model;

import hec.map.WorldRegionHolder;

/**
 * A project of no other kind.
 */
public class OtherProject extends Project implements WorldRegionHolder
{
}
