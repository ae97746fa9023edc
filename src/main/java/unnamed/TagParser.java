package unnamed;

import com.vellavan.mediahub.model.Node;

/**
 * Reads Node.tags, a comma separated list of key:value pairs, for example
 * "colorBackground:3F51B5,sideMenu:4000002".
 */
public class TagParser {
    static String COLOR_BACKGROUND = "colorBackground";
    static String SIDE_MENU = "sideMenu";

    static String getTag(Node node, String key) {
        if (node == null || node.getTags() == null) {
            return null;
        }
        for (String tag : node.getTags().split(",")) {
            int colon = tag.indexOf(':');
            if (colon > 0 && key.equalsIgnoreCase(tag.substring(0, colon).trim())) {
                String value = tag.substring(colon + 1).trim();
                return value.length() > 0 ? value : null;
            }
        }
        return null;
    }

    /**
     * Hex colour without '#', or null.
     */
    public static String getColorBackground(Node node) {
        return getTag(node, COLOR_BACKGROUND);
    }

    /**
     * A node carrying the id of the left-nav row that a side-menu cell selects, or null.
     */
    public static Node parseSideMenuNode(Node node) {
        String id = getTag(node, SIDE_MENU);
        if (id == null) {
            return null;
        }
        Node sideMenuNode = new Node();
        sideMenuNode.setId(id);
        return sideMenuNode;
    }
}
