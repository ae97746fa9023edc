/*
 * Adapts a list of NavDrawerItem to drawer rows, inflating drawer_list_item only when no recycled
 * row is offered and binding the icon and title on every call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.NavDrawerItem;

import java.util.List;

/**
 * The drawer's rows, icon and title, over the live list it is given.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    Context context;
    List<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is fully rebound below, so no icon or title from its previous position
        // remains.
        if (convertView == null) {
            // The parent supplies layout params, but attachToRoot is false because the list
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        return convertView;
    }
}
