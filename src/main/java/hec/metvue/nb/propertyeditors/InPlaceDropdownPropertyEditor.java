/*
 * Property editor that holds a fixed list of tags and the current text, so a property sheet can
 * show them as a dropdown. Setting the text stores it and fires a change to registered listeners,
 * which is how owning properties learn of a selection.
 */
package hec.metvue.nb.propertyeditors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * An in place property editor that allows inline selection of available properties.
 */
public class InPlaceDropdownPropertyEditor extends PropertyEditorSupport {

    String[] tags;

    String text;

    PropertyEditorSupport delegate;

    /**
     * Creates a new instance of InPlaceDropdownPropertyEditor
     */
    public InPlaceDropdownPropertyEditor(String[] tags, String text, PropertyEditorSupport delegate) {
        this.tags = tags;
        this.text = text;
        this.delegate = delegate;
    }

    @Override
    public String[] getTags() {
        return tags;
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        this.text = text;
        firePropertyChange();
    }

    @Override
    public String getAsText() {
        return text;
    }

    @Override
    public Component getCustomEditor() {
        // Needs a non-null delegate, and supportsCustomEditor reports whether one is present.
        return delegate.getCustomEditor();
    }

    @Override
    public boolean supportsCustomEditor() {
        return delegate != null;
    }
}
