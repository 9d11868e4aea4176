/*
 * A list of evaluation models to choose from, the current one marked; a tap closes it and tells
 * the select listener the model chosen.
 */
package k2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationModelResult;

import java.util.List;

public class ModelSelectDialog extends Dialog {
    /** Hears the model chosen. */
    public interface ModelSelectListener {
        /**
         * Receives the adapter item at the tapped position, after the dialog has already closed.
         */
        void onModelSelected(EvaluationModelResult.DataBean.ContentBean model);
    }

    /** The models; the current one is selected. */
    public static final class ModelAdapter extends BaseQuickAdapter<EvaluationModelResult.DataBean.ContentBean, BaseViewHolder> {
        /**
         * Matched by evaluation model id rather than by object identity, so a fresh copy of the
         * same model is still marked; null marks no row.
         */
        public EvaluationModelResult.DataBean.ContentBean current;

        ModelAdapter() {
            super(R.layout.item_model_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, EvaluationModelResult.DataBean.ContentBean item) {
            helper.setText(R.id.tv_model_name, item.getModelName());
            // A row is selected only when current is set, the row's id is non-null and the ids are
            // equal. For example, ids "7" and "7" mark the row, while a row whose id is null never
            // does.
            helper.getView(R.id.tv_model_name).setSelected(current != null
                    && item.getEvaluationModelId() != null && item.getEvaluationModelId().equals(current.getEvaluationModelId()));
        }
    }

    public ModelSelectListener selectListener;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    /**
     * Built when the field is initialized, which happens before the constructor body runs, so
     * setAdapter and the click listener below receive a ready adapter.
     */
    public final ModelAdapter adapter = new ModelAdapter();

    public ModelSelectDialog(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_model_select);
        // The window is pinned to the bottom at full width and content height, so the list opens
        // as a bottom sheet.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = findViewById(R.id.tv_dialog_title);
        recyclerView = findViewById(R.id.rl_models);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Dismissing before calling the listener lets the listener open another dialog without
        // this one staying on top.
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (selectListener != null) {
                selectListener.onModelSelected(adapter.getItem(position));
            }
        });
    }

    /** Shows the models under the title, the current one marked. */
    public void showModels(List<EvaluationModelResult.DataBean.ContentBean> models, String title,
                           EvaluationModelResult.DataBean.ContentBean current) {
        // Set before the new data, so the rebind that setNewData triggers already marks the right
        // row.
        adapter.current = current;
        adapter.setNewData(models);
        titleView.setText(title);
        // Shown only after the rows and title are in place.
        show();
    }
}
