package filteradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvalia.filtertab.R;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

/**
 * The options of a grid popup, one cell each; a tap toggles the option's selected flag.
 */
public class GridSelectAdapter extends RecyclerView.Adapter<GridSelectAdapter.Holder> {

    public final Context context;
    public final List<BaseFilterBean> filterList;

    public GridSelectAdapter(Context context, List<BaseFilterBean> filterList) {
        this.context = context;
        this.filterList = filterList;
    }

    /** The first chosen cell, or 0. */
    public int getCheckedPosition() {
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).isFilterItemSelected()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseFilterBean bean = filterList.get(position);
        holder.name.setText(bean.getFilterItemName());
        holder.name.setSelected(bean.isFilterItemSelected());
        holder.itemView.setOnClickListener(new CellClick(holder));
    }

    @Override
    public int getItemCount() {
        return filterList == null ? 0 : filterList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_name);
        }
    }

    final class CellClick implements View.OnClickListener {
        private final Holder holder;

        CellClick(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BaseFilterBean bean = filterList.get(position);
            bean.setFilterItemSelected(!bean.isFilterItemSelected());
            notifyItemChanged(position);
        }
    }
}
