/*
 * Declares an empty class with no fields or methods.
 */
package hec.metvue.nb.propertyeditors;

public class ImageSettingsEditor {
}
