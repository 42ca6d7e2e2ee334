/*
 * A leaf placeholder node that shows "Invalid configuration file" as both its name and tooltip,
 * with a cancel icon.
 */
package hec.metvue.nb.nodes;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class NothingNode extends AbstractNode{

    public NothingNode(){
        
        super(Children.LEAF);
        
        String msg = "Invalid configuration file";
        setShortDescription(msg);
        setDisplayName(msg);

        setIconBaseWithExtension("hec/metvue/nb/resources/icons/cancel.png");
    }

    
}
