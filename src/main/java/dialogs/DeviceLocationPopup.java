/*
 * A bottom list of labels (filters such as all, unselected, unqualified, qualified, each with its
 * count); a tap tells the listener and closes it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.LabelResult;

import java.util.List;

/**
 * The BottomDialog style, bottom gravity and a full-width, content-high window together place it
 * as a sheet along the bottom edge of the screen.
 */
public class DeviceLocationPopup extends Dialog {
    /** Hears the label tapped. */
    public interface OnLabelSelectListener {
        void onLabelSelect(LabelResult.DataBean label);
    }

    /** The labels. */
    public static final class LabelAdapter extends BaseQuickAdapter<LabelResult.DataBean, BaseViewHolder> {
        LabelAdapter() {
            super(R.layout.item_filter_label);
        }

        /**
         * Replaces all the rows at once through setNewData.
         */
        public void setData(List<LabelResult.DataBean> labels) {
            setNewData(labels);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabelResult.DataBean item) {
            helper.setText(R.id.tv_label, item.getLabelName());
        }
    }

    public final RecyclerView recyclerView;
    public final LabelAdapter labelAdapter = new LabelAdapter();
    public OnLabelSelectListener listener;

    public DeviceLocationPopup(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_label_list);
        // The window is checked for null before its gravity and size are set, so a dialog without
        // a window keeps its default placement.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        recyclerView = findViewById(R.id.rl_labels);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The item is read from labelAdapter by the tapped position. The popup closes before the
        // listener hears the tap, and it closes even when no listener is set.
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            if (listener != null) {
                listener.onLabelSelect(labelAdapter.getItem(position));
            }
        });
    }
}
