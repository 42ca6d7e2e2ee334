package hec.metvue.base.tin.util;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;

/**
 * One way to save a TIN: the object a provider can write to, the provider, its write settings and
 * the text that describes the choice.
 */
public class i implements Comparable<i> {

    /** The object written to, as the provider offered it */
    public final Object a;
    /** The provider that writes */
    public final ITINProvider b;
    /** The provider's write settings */
    public final ITINProviderWriteSettings c;
    /** The text shown for this choice */
    public final String d;

    public i(ITINProvider provider, ITINProviderWriteSettings settings, Object writeObject, String description) {
        a = writeObject;
        b = provider;
        c = settings;
        d = description;
    }

    @Override
    public String toString() {
        return b.getProviderName() + ": " + d;
    }

    /** The choices are listed in the order of their text. */
    @Override
    public int compareTo(i other) {
        return toString().compareTo(other.toString());
    }
}
