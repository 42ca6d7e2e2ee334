package hec.metvue.base.tin.util;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;

/**
 * One way to project a TIN onto a grid: the object a provider can project to, the provider, its
 * projection settings and the text that describes the choice.
 */
public class d implements Comparable<d> {

    /** The object projected to, as the provider offered it */
    public final Object a;
    /** The provider that projects */
    public final ITINProvider b;
    /** The provider's projection settings */
    public final ITINProviderProjectionSettings c;
    /** The text shown for this choice */
    public final String d;

    public d(ITINProvider provider, ITINProviderProjectionSettings settings, Object projectObject, String description) {
        a = projectObject;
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
    public int compareTo(d other) {
        return toString().compareTo(other.toString());
    }
}
