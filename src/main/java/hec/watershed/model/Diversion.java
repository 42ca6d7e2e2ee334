package hec.watershed.model;

import hec.map.WorldLineHolder;

/**
 * A diversion project.
 */
public class Diversion extends Project implements WorldLineHolder
{
}
