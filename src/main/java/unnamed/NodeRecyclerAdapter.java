package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellavan.mediahub.model.Node;

import java.util.List;

/**
 * Rows of nodes over the live list it is given. A row carries its node as tag, so the layout's
 * onClick reaches the activity's gotoContentView. With a parent playlist, a row carries a copy of
 * the playlist whose extra is the row's video id, so it opens the playlist at that video.
 */
public class NodeRecyclerAdapter extends RecyclerView.Adapter<NodeRecyclerAdapter.RowHolder> {
    List<Node> nodes;
    int rowLayout;
    Activity activity;
    Node parent;

    public NodeRecyclerAdapter(List<Node> nodes, int rowLayout, Activity activity, Node parent) {
        this.nodes = AppUtils.orEmptyList(nodes);
        this.rowLayout = rowLayout;
        this.activity = activity;
        this.parent = parent;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(rowLayout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Node node = nodes.get(position);
        NodeGridAdapter.bindNode(holder.itemView, node);
        Node tag = node;
        if (parent != null) {
            tag = parent.cloneNode();
            tag.setExtra(node.getId());
        }
        holder.itemView.setTag(tag);
        // the player's current video
        holder.itemView.setSelected("selected".equalsIgnoreCase(node.getExtra()));
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }
}
