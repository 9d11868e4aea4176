/*
 * Picks store labels from a list of chips: the chips come chosen as the labels say, a tap flips
 * one, and confirm hands the chosen labels to onSelectListener (an empty list when none is chosen).
 * The empty view shows when there is no label to pick. The sort names the list the caller shows
 * ("2": the label catalogue, else the labels chosen so far).
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.LabelChoiceAdapter;
import com.galviren.yqm.net.result.LabelResult;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class LabelPickerDialog extends Dialog {
    public interface OnSelectListener {
        void onSelect(List<LabelResult.DataBean> labels);
    }

    public final String sort;
    public OnSelectListener onSelectListener;
    public final LabelChoiceAdapter adapter = new LabelChoiceAdapter();
    public final View emptyView;

    public LabelPickerDialog(Context context, String sort) {
        super(context);
        this.sort = sort;
        setContentView(R.layout.dialog_label_picker);
        RecyclerView list = findViewById(R.id.rv_label_picker);
        list.setLayoutManager(new FlexboxLayoutManager(context));
        list.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_label_picker_empty);
        TextView title = findViewById(R.id.tv_label_picker_title);
        title.setText("2".equals(sort) ? R.string.label_picker_catalogue : R.string.label_picker_chosen);
        findViewById(R.id.tv_label_picker_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_label_picker_confirm).setOnClickListener(v -> {
            List<LabelResult.DataBean> chosen = new ArrayList<>();
            for (LabelResult.DataBean label : adapter.items) {
                if (label.isSelect()) {
                    chosen.add(label);
                }
            }
            dismiss();
            if (onSelectListener != null) {
                onSelectListener.onSelect(chosen);
            }
        });
    }
}
