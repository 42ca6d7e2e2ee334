package hec.watershed.model;

/**
 * A channel modification project.
 */
public class ChannelMod extends Project
{
}
