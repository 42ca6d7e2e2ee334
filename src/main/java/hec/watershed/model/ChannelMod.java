package hec.watershed.model;

import hec.map.WorldLineHolder;

/**
 * A channel modification project.
 */
public class ChannelMod extends Project implements WorldLineHolder
{
}
