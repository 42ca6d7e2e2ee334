package hec.watershed.model;

/**
 * An impact area of the study.
 */
public class ImpactArea extends Project
{
}
