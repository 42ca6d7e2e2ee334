package hec.watershed.model;

/**
 * A diversion project.
 */
public class Diversion extends Project
{
}
