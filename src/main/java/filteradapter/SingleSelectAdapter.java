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
 * The options of a single-select popup, one row each; the chosen row is marked. A tap goes to
 * onItemClickListener with the row's position.
 */
public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List<BaseFilterBean> filterList;
    public OnItemClickListener onItemClickListener;

    public SingleSelectAdapter(Context context, List<BaseFilterBean> filterList) {
        this.context = context;
        this.filterList = filterList;
    }

    /** The first chosen row, or 0. */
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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_single, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseFilterBean bean = filterList.get(position);
        holder.name.setText(bean.getFilterItemName());
        holder.name.setSelected(bean.isFilterItemSelected());
        holder.itemView.setOnClickListener(new RowClick(holder));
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

    final class RowClick implements View.OnClickListener {
        private final Holder holder;

        RowClick(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        }
    }
}
