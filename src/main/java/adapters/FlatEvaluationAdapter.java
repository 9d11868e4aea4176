/*
 * A model's scored items one row each (the *2 flows): the row EvaluationItemAdapter makes, the row
 * the last check stopped at (errorPosition) marked, the one the top bar went to (focusPosition)
 * lit. modelBean is the model the rows are scored with.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;

import java.util.ArrayList;
import java.util.List;

public class FlatEvaluationAdapter extends RecyclerView.Adapter<FlatEvaluationAdapter.RowHolder> {
    public final EvaluationItemAdapter items;
    public final List<EvaluationResult> data = new ArrayList<>();
    public ModelItemDetailResult.ModelBean modelBean;
    public int errorPosition = -1;
    public int focusPosition = -1;

    public FlatEvaluationAdapter(EvaluationItemAdapter.EvaluationActionListener listener) {
        items = new EvaluationItemAdapter(listener);
        items.commitAnswers = true;
    }

    public void setData(List<EvaluationResult> rows) {
        data.clear();
        if (rows != null) {
            data.addAll(rows);
        }
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.rows.removeAllViews();
        items.addRows(holder.rows, data.get(position), 0);
        holder.itemView.setActivated(position == errorPosition);
        holder.itemView.setSelected(position == focusPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout rows;

        RowHolder(View view) {
            super(view);
            rows = view.findViewById(R.id.ll_items);
        }
    }
}
