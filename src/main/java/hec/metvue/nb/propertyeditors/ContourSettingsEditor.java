/*
 * Declares an empty public class in the property editors package.
 */
package hec.metvue.nb.propertyeditors;

public class ContourSettingsEditor
{
}
