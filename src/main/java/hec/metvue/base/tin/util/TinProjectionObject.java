/*
 * Bundles a provider, its projection settings, a target object and a description into one
 * immutable choice. Its text is the provider name, a colon and the description. Sorting compares
 * those texts, so a sorted list groups the choices by provider.
 */
package hec.metvue.base.tin.util;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;

/**
 * One way to project a TIN onto a grid: the object a provider can project to, the provider, its
 * projection settings and the text that describes the choice.
 */
public class TinProjectionObject implements Comparable<TinProjectionObject> {

    /** The object projected to, as the provider offered it */
    public final Object projectionTarget;
    /** The provider that projects */
    public final ITINProvider provider;
    /** The provider's projection settings */
    public final ITINProviderProjectionSettings projectionSettings;
    /** The text shown for this choice */
    public final String description;

    /**
     * The arguments come in a different order from the fields: the settings come before the target
     * object.
     */
    public TinProjectionObject(ITINProvider provider, ITINProviderProjectionSettings settings, Object projectObject, String description) {
        projectionTarget = projectObject;
        this.provider = provider;
        projectionSettings = settings;
        this.description = description;
    }

    @Override
    public String toString() {
        return provider.getProviderName() + ": " + description;
    }

    /** The choices are listed in the order of their text. */
    @Override
    public int compareTo(TinProjectionObject other) {
        // A plain, case-sensitive String comparison, so choices order first by provider name and
        // then by description.
        return toString().compareTo(other.toString());
    }
}
