package hec.rss.plugins.opsupport.client.treenodes;

import hec.rss.plugins.opsupport.model.AbstractType;

/**
 * Common view of script and action leaves, so callers can read either one's path or command the
 * same way.
 */
public interface AbstractNode extends OSITreeNode
{

    /**
     * @return the full path to the script or the action command
     */
    public String getPathOrAction();

    @Override
    public AbstractType getType();


}
