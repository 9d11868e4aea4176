package filteradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a multi-select popup: each group's title row followed by its options. A tap on an
 * option selects it; in a group that takes one result the group's other options are cleared, in a
 * group that takes several the option is toggled.
 */
public class MulSelectAdapter extends RecyclerView.Adapter<MulSelectAdapter.Holder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public final Context context;
    public final List<BaseFilterBean> filterList;

    public MulSelectAdapter(Context context, List<BaseFilterBean> filterList) {
        this.context = context;
        this.filterList = filterList;
    }

    /** Group and option rows in the order shown; each row's group is found by walking the groups. */
    private List<BaseFilterBean[]> rows() {
        List<BaseFilterBean[]> rows = new ArrayList<>();
        for (BaseFilterBean group : filterList) {
            rows.add(new BaseFilterBean[]{group, null});
            if (group.getFilterChildList() != null) {
                for (BaseFilterBean child : group.getFilterChildList()) {
                    rows.add(new BaseFilterBean[]{group, child});
                }
            }
        }
        return rows;
    }

    /** The row of the first chosen option, or 0. */
    public int getCheckedPosition() {
        List<BaseFilterBean[]> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[1] != null && rows.get(i)[1].isFilterItemSelected()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position)[1] == null ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.item_filter_group : R.layout.item_filter_single;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseFilterBean[] row = rows().get(position);
        if (row[1] == null) {
            holder.name.setText(row[0].getFilterItemName());
            holder.itemView.setOnClickListener(null);
        } else {
            holder.name.setText(row[1].getFilterItemName());
            holder.name.setSelected(row[1].isFilterItemSelected());
            holder.itemView.setOnClickListener(new OptionClick(holder));
        }
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
        }
    }

    final class OptionClick implements View.OnClickListener {
        private final Holder holder;

        OptionClick(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BaseFilterBean[] row = rows().get(position);
            if (row[0].isFilterCanSelectMulResult()) {
                row[1].setFilterItemSelected(!row[1].isFilterItemSelected());
            } else {
                for (BaseFilterBean child : row[0].getFilterChildList()) {
                    child.setFilterItemSelected(child == row[1]);
                }
            }
            notifyDataSetChanged();
        }
    }
}
