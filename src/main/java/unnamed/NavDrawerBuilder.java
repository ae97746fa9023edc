/*
 * Turns a list of nodes into navigation drawer items, one per node in list order, followed by
 * fixed "Share App" and "About" entries.
 */
package unnamed;

import android.content.res.TypedArray;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;
import com.vellavan.mediahub.model.NavDrawerItem;
import com.vellavan.mediahub.model.Node;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerBuilder {
    public static Node selectedNode = null;

    public List<NavDrawerItem> buildNavDrawerItems(List<Node> nodeList) {
        List<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        // Icons come from the nav_drawer_icons resource array by index; an index with no resource
        // yields -1.
        TypedArray navMenuIcons = VellavanContext.getAppContext().getResources().obtainTypedArray(R.array.nav_drawer_icons);


        // A null list gives only the two fixed entries.
        for (Node node : AppUtils.orEmptyList(nodeList) ) {
            NavDrawerItem item = new NavDrawerItem(node.getTitle(), navMenuIcons.getResourceId(1, -1));
            if (item.getTitle().equalsIgnoreCase("Home")) {
                item.setIcon(navMenuIcons.getResourceId(1, -1));
            }
            item.setNode(node);
            navDrawerItems.add(item);
        }

        navDrawerItems.add(new NavDrawerItem("Share App", navMenuIcons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem("About", navMenuIcons.getResourceId(3, -1)));
        // The typed array is released after its last read and must not be used after recycle.
        navMenuIcons.recycle();

        return navDrawerItems;
    }


}
