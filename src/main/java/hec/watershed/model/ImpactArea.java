package hec.watershed.model;

import hec.map.WorldRegionHolder;

/**
 * An impact area of the study.
 */
public class ImpactArea extends Project implements WorldRegionHolder
{
}
