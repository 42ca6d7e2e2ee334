/*
 * Single accessor that links a data node's owner to its WebEditComponentPanel.
 */
package hec.webedit.client;

/**
 * Holder of a form panel; data nodes resolve their file names against the panel's directory.
 */
public interface IWebEditDataParent
{
    public WebEditComponentPanel getWebEditComponentPanel();
}
