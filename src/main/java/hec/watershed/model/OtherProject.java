package hec.watershed.model;

/**
 * A project of no other kind.
 */
public class OtherProject extends Project
{
}
