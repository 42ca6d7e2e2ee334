package hec.webedit.client;

import java.beans.Customizer;

/**
 * A bean customizer shown by the WebEditPropertyEditorPanel; it is told to stop editing before
 * the panel turns to another bean.
 */
public interface WebEditCustomizer extends Customizer
{
    /**
     * Ends any edit in progress, handing its value to the bean.
     */
    public void stopEditing();
}
