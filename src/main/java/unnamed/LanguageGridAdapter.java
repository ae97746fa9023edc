/*
 * Reuses all of NodeGridAdapter's binding and swaps only the cell layout; bindNode's null checks
 * skip any view grid_cell_text lacks.
 */
package unnamed;

import android.app.Activity;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Node;

import java.util.List;

/**
 * Side-menu cells: the title only.
 */
public class LanguageGridAdapter extends NodeGridAdapter {

    public LanguageGridAdapter(List<Node> nodes, Activity activity) {
        super(nodes, activity, R.layout.grid_cell_text);
    }
}
