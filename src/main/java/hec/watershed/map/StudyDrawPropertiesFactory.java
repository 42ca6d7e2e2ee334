/*
 * Gives a new, empty settings object; call loadProperties to fill it.
 */
package hec.watershed.map;

/**
 * Makes the study's drawing settings.
 */
public class StudyDrawPropertiesFactory
{
	public static StudyDrawProperties createStudyDrawProperties()
	{
		return new StudyDrawProperties();
	}
}
