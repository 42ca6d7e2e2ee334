/*
 * Bundles a provider, its write settings, a target object and a description into one immutable
 * save choice. toString joins the provider name and the description, and compareTo sorts by that
 * joined text.
 */
package hec.metvue.base.tin.util;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;

/**
 * One way to save a TIN: the object a provider can write to, the provider, its write settings and
 * the text that describes the choice.
 */
public class TinWriteObject implements Comparable<TinWriteObject> {

    /** The object written to, as the provider offered it */
    public final Object writeTarget;
    /** The provider that writes */
    public final ITINProvider provider;
    /** The provider's write settings */
    public final ITINProviderWriteSettings writeSettings;
    /** The text shown for this choice */
    public final String description;

    /**
     * The target comes third in the arguments but is stored as the first field.
     */
    public TinWriteObject(ITINProvider provider, ITINProviderWriteSettings settings, Object writeObject, String description) {
        writeTarget = writeObject;
        this.provider = provider;
        writeSettings = settings;
        this.description = description;
    }

    @Override
    public String toString() {
        return provider.getProviderName() + ": " + description;
    }

    /** The choices are listed in the order of their text. */
    @Override
    public int compareTo(TinWriteObject other) {
        // A case-sensitive String comparison of the joined text, so choices order by provider
        // name, then by description.
        return toString().compareTo(other.toString());
    }
}
