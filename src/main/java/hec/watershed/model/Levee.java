package hec.watershed.model;

import hec.map.WorldLineHolder;

/**
 * A levee project.
 */
public class Levee extends Project implements WorldLineHolder
{
}
