/*
 * Picks a construction step from a list: each row shows the step and its progress; a tap hands
 * the step to callBack (which closes the dialog when it is done with it).
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.ParamResult;

public class ProgressPickerDialog extends Dialog {
    public interface CallBack {
        void onSelect(ParamResult progress);
    }

    public CallBack callBack;
    public final BaseQuickAdapter<ParamResult, BaseViewHolder> adapter = new BaseQuickAdapter<ParamResult, BaseViewHolder>(R.layout.item_progress_step) {
        @Override
        protected void convert(BaseViewHolder helper, ParamResult item) {
            helper.setText(R.id.tv_progress_step, item.getName() + " " + item.getProgress() + "%");
        }
    };

    public ProgressPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress_picker);
        RecyclerView list = findViewById(R.id.rv_progress_steps);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (callBack != null) {
                callBack.onSelect(adapter.getItem(position));
            }
        });
    }
}
