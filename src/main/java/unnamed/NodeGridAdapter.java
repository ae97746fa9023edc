package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.activity.BaseActivity;
import com.vellavan.mediahub.model.Node;

import java.util.List;

/**
 * Grid cells of nodes. Each cell carries its node as tag; the layout's onClick sends it to the
 * activity's gotoContentView.
 */
public class NodeGridAdapter extends BaseAdapter {
    List<Node> nodes;
    Activity activity;
    int cellLayout;

    public NodeGridAdapter(List<Node> nodes, Activity activity) {
        this(nodes, activity, R.layout.grid_cell);
    }

    NodeGridAdapter(List<Node> nodes, Activity activity, int cellLayout) {
        this.nodes = AppUtils.orEmptyList(nodes);
        this.activity = activity;
        this.cellLayout = cellLayout;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(cellLayout, parent, false);
        }
        Node node = nodes.get(position);
        bindNode(convertView, node);
        convertView.setTag(node);
        return convertView;
    }

    /**
     * Fills the views that the cell or row layout holds: title, thumbnail, duration, and a YouTube
     * cell that is shown for videos only and carries the video as its tag.
     */
    static void bindNode(View view, Node node) {
        ((TextView) view.findViewById(R.id.title)).setText(node.getTitle());
        NetworkImageView thumbnail = (NetworkImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
            thumbnail.setImageUrl(BaseActivity.getImageUrl(node), VolleyManager.getInstance().getImageLoader());
        }
        TextView duration = (TextView) view.findViewById(R.id.duration);
        if (duration != null) {
            duration.setText(StringUtils.orDefault(node.getDuration()));
        }
        View youtube = view.findViewById(R.id.youtube);
        if (youtube != null) {
            youtube.setTag(node);
            youtube.setVisibility(AppConstants.TYPE_VIDEO.equalsIgnoreCase(node.getNodetype()) ? View.VISIBLE : View.GONE);
        }
    }
}
