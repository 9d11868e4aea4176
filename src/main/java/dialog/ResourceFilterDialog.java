/*
 * Two lists share one adapter class, and each adapter keeps its own chosen node, used only for
 * highlighting. Tapping a group sets both selectedParent and selectedNode to it, redraws the group
 * list and loads that group's children on the right. Tapping a subgroup changes only selectedNode
 * and its highlight. Confirm closes the dialog and reports selectedParent together with
 * parentList.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StudyResourcesTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a study-resource group: the groups on the left, the chosen group's subgroups on the right.
 * A tap on a group chooses it and lists its subgroups, a tap on a subgroup narrows the choice to
 * it; confirm hands the group and the groups offered to listener.
 */
public class ResourceFilterDialog extends Dialog {

    public interface OnGroupSelectListener {
        void onGroupSelected(StudyResourcesTree group, List<StudyResourcesTree> groups);
    }

    public OnGroupSelectListener listener;
    /**
     * The list handed back with the chosen group on confirm; nothing in this class changes it.
     */
    public List<StudyResourcesTree> parentList = new ArrayList<>();
    public final GroupAdapter parentAdapter = new GroupAdapter();
    public final GroupAdapter childAdapter = new GroupAdapter();
    /**
     * Null until a group is tapped, and confirm reports nothing while it is null.
     */
    public StudyResourcesTree selectedParent;
    /**
     * Either the tapped group or, after a subgroup tap, that subgroup; each group tap resets it to
     * the group.
     */
    public StudyResourcesTree selectedNode;

    public ResourceFilterDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_resource_filter);
        RecyclerView parents = findViewById(R.id.rv_resource_groups);
        parents.setLayoutManager(new LinearLayoutManager(context));
        parents.setAdapter(parentAdapter);
        RecyclerView children = findViewById(R.id.rv_resource_subgroups);
        children.setLayoutManager(new LinearLayoutManager(context));
        children.setAdapter(childAdapter);
        parentAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A new group tap drops any earlier subgroup choice. notifyDataSetChanged redraws
            // every row so that the old group highlight clears.
            selectedParent = parentAdapter.getItem(position);
            selectedNode = selectedParent;
            parentAdapter.chosen = selectedParent;
            parentAdapter.notifyDataSetChanged();
            childAdapter.setNewData(selectedParent.getChildren());
        });
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedNode = childAdapter.getItem(position);
            childAdapter.chosen = selectedNode;
            childAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_resource_confirm).setOnClickListener(new ConfirmClick());
    }

    final class ConfirmClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            // dismiss runs first; with no group tapped or no listener set, nothing is reported.
            if (listener != null && selectedParent != null) {
                listener.onGroupSelected(selectedParent, parentList);
            }
        }
    }

    /** Groups by label; the chosen one is marked. */
    public static final class GroupAdapter extends BaseQuickAdapter<StudyResourcesTree, BaseViewHolder> {
        public StudyResourcesTree chosen;

        GroupAdapter() {
            super(R.layout.item_filter_single);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudyResourcesTree item) {
            helper.setText(R.id.tv_item_name, item.getLabel());
            // The highlight compares by reference, so chosen must be the very object in the row,
            // which is how the tap handlers set it.
            helper.getView(R.id.tv_item_name).setSelected(item == chosen);
        }
    }
}
