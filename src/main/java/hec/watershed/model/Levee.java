package hec.watershed.model;

/**
 * A levee project.
 */
public class Levee extends Project
{
}
