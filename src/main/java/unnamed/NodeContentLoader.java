package unnamed;

import com.vellavan.mediahub.model.Node;

import java.util.List;

public class NodeContentLoader {

    /**
     * The node's children from its local copy, else from the server.
     */
    public static List<Node> loadNodeList(Node node) {
        return new JsonCodec().parseNodes(new ContentCache().getNodeData(node.getId()));
    }
}
