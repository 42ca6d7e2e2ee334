/*
 * Builds the annotation-file, base-map and TIN nodes for one settings object, in that order. The
 * TIN provider's resultant files are updated from the current settings before the TinNode is
 * built.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.util.ArrayList;

import org.openide.nodes.Node;

public class NodeHelper<T>{

    
    public static ArrayList<Node> getCommonNodes(ICommonWorkspaceSettings settings){
        ArrayList<Node> nodes = new ArrayList();
        
        
        nodes.add(new AnnotationFileGroupNode(settings));
        nodes.add(new BaseMapsAggregateNode(settings));
        
        settings.getTinProviderManager().updateResultantFilesUsingCurrentSettings(false, false);
        

        nodes.add(new TinNode(settings));
        

        return nodes;
        
    }
}
