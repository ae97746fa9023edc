/*
 * Holds the navigation nodes shared across screens in static fields: the home node, the left-nav
 * node, the selected group and language, and the current node. Every accessor is static, so
 * callers read and write this state without an instance. The singleton holds no state and
 * getInstance only creates it on first use. GroupContentTask and LeftNavLoadTask read the home and
 * left-nav nodes, which stay null until their setters run.
 */
package unnamed;

import com.vellavan.mediahub.model.Node;

import java.util.List;

public class NavigationState {

    private static NavigationState _instance;
    static String logTag = LogUtils.toLogTag(NavigationState.class.getSimpleName());

    /**
     * Every node starts as null and keeps its value until a setter replaces it.
     */
    private static Node selectedLanguageNode = null;
    private static Node selectedGroupNode = null;
    private static Node leftNavNode = null;
    private static Node currentNode = null;
    private static Node homeNode = null;
    private static List<Node> cachedNodes = null;

    public static void initInstance() {
        LogUtils.debugIfLoggable(logTag, "initInstance called");
        if (_instance == null) {
            _instance = new NavigationState();
        }
    }
    /**
     * Creates the instance lazily through initInstance, which does nothing once an instance
     * exists.
     */
    public static NavigationState getInstance() {
        if(_instance != null) return _instance;
        initInstance();
        return _instance;
    }
    private NavigationState(){}

    public static void setSelectedLanguageNode(Node node) {
        LogUtils.debugIfLoggable(logTag, "setSelectedLanguageNode called");
        selectedLanguageNode = node;
    }

    public static Node getSelectedGroupNode() {
        LogUtils.debugIfLoggable(logTag, "getSelectedGroupNode called");
        return selectedGroupNode;
    }

    public static void setSelectedGroupNode(Node selectedGroupNode) {
        LogUtils.debugIfLoggable(logTag, "setSelectedGroupNode called");
        NavigationState.selectedGroupNode = selectedGroupNode;
    }

    public static Node getLeftNavNode() {
        LogUtils.debugIfLoggable(logTag, "getLeftNavNode called");
        return leftNavNode;
    }

    public static void setLeftNavNode(Node leftNavNode) {
        LogUtils.debugIfLoggable(logTag, "setLeftNavNode called");
        NavigationState.leftNavNode = leftNavNode;
    }


    public static Node getHomeNode() {
        LogUtils.debugIfLoggable(logTag, "getHomeNode called");
        return homeNode;
    }

    public static void setHomeNode(Node homeNode) {
        LogUtils.debugIfLoggable(logTag, "setHomeNode called");
        NavigationState.homeNode = homeNode;
    }

    public static Node getCurrentNode() {
        return currentNode;
    }

    public static void setCurrentNode(Node newNode) {
        NavigationState.currentNode = newNode;
    }


}
