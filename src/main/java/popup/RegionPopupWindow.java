/*
 * Shows a dialog with two lists: a horizontal row holding the path of opened regions and a
 * vertical list holding one level of the tree. The listeners share three fields: tree (the roots),
 * path (the opened ancestors, root first) and chosen (the region last tapped or passed in).
 * show(selected, tree) resets the path and lists the roots. A tap in the list marks the region
 * and, if it has children, opens its level. A tap on the path cuts the path back to that entry.
 * Confirm closes the dialog and hands chosen and tree to the listener.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.MenuAdapter;
import com.galviren.yqm.adapter.RegionListAdapter;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a region from the region tree, one level at a time: a region with children opens its
 * level, the path above leads back, and confirm hands the chosen region and the tree to
 * onSelectListener.
 */
public class RegionPopupWindow extends Dialog {

    public interface OnRegionSelectListener {
        void onRegionSelected(AllTree selectedRegion, List<AllTree> tree);
    }

    public OnRegionSelectListener onSelectListener;
    public final MenuAdapter pathAdapter = new MenuAdapter(2);
    public final RegionListAdapter listAdapter = new RegionListAdapter(1);
    public List<AllTree> tree = new ArrayList<>();
    /**
     * The ancestors of the level on screen, root first; empty while the roots are shown.
     */
    public ArrayList<AllTree> path = new ArrayList<>();
    /**
     * Reported on confirm as it stands: it may be a region with children, or null if show was
     * given null and nothing was tapped.
     */
    public AllTree chosen;

    public RegionPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.popup_region_tree);
        RecyclerView pathView = findViewById(R.id.region_title);
        pathView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pathView.setAdapter(pathAdapter);
        RecyclerView listView = findViewById(R.id.region_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(listAdapter);
        pathAdapter.onItemSelectListener = (position, item) -> {
            // Keeps entries 0 to position, so the tapped entry stays last and its children are
            // listed. For a path [A, B, C], a tap on B gives [A, B] and lists B's children. The
            // copy is needed because subList is only a view of the old list.
            path = new ArrayList<>(path.subList(0, position + 1));
            showLevel(((AllTree) item).getChildren());
        };
        listAdapter.onItemSelectListener = (position, item) -> {
            // Every root's selection is cleared before the tapped item is marked.
            for (AllTree root : tree) {
                root.clearSelectedStatus();
            }
            item.setFilterItemSelected(true);
            chosen = item;
            // A null or empty child list counts as a leaf. A leaf stays on the current level, and
            // the list is only redrawn to show its new mark.
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                path.add(item);
                showLevel(item.getChildren());
            } else {
                listAdapter.notifyDataSetChanged();
            }
        };
        ((TextView) findViewById(R.id.btn_confirm)).setOnClickListener(new ConfirmClick());
    }

    /** Shows the tree's roots with the given region chosen, and opens the window. */
    public void show(AllTree selectedRegion, List<AllTree> tree) {
        // A null tree becomes an empty list, so the loop over roots in the list listener has
        // something to iterate.
        this.tree = tree == null ? new ArrayList<AllTree>() : tree;
        chosen = selectedRegion;
        // The path is reset, so a reopened window starts at the roots even if it was left deep in
        // the tree.
        path = new ArrayList<>();
        showLevel(this.tree);
        show();
    }

    private void showLevel(List<AllTree> level) {
        // The path is handed over on each call because a tap on the path replaces the path list
        // with a new one, and the adapter must be given that new list.
        pathAdapter.setData(path);
        listAdapter.setData(level);
    }

    final class ConfirmClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the listener runs. The tree passed on is the list given
            // to show, or the empty list that replaced a null.
            dismiss();
            if (onSelectListener != null) {
                onSelectListener.onRegionSelected(chosen, tree);
            }
        }
    }
}
