/*
 * Loads the TIN engine's message bundle once, when the class initializes, and returns its
 * localized strings by key.
 */
package hec.metvue.base.tin;

import java.util.ResourceBundle;

/**
 * The messages of the TIN engine, from hec/metvue/base/tin/Bundle.properties.
 */
public class TinResources
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("hec.metvue.base.tin.Bundle");

    public static String getI18n(String key)
    {
        return BUNDLE.getString(key);
    }
}
