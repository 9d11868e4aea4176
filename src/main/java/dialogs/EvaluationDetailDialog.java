/*
 * The evaluation's items at a glance: every scored item of the tree with its answer, the one being
 * looked at named in the title. Tapping an item closes the dialog and tells the listener, which
 * takes the list to it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CompleteResultAdapter;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.EvaluationUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDetailDialog extends Dialog {
    /** Hears the item chosen. */
    public interface OnItemSelectListener {
        void onItemSelected(EvaluationResult result);
    }

    public OnItemSelectListener listener;
    public final CompleteResultAdapter adapter = new CompleteResultAdapter();

    public EvaluationDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_evaluation_detail);
        RecyclerView list = findViewById(R.id.rv_detail);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (listener != null) {
                listener.onItemSelected(adapter.getData().get(position));
            }
        });
    }

    public void show(EvaluationResult current, List<EvaluationResult> evaluationList) {
        List<EvaluationResult> items = new ArrayList<>();
        EvaluationUtils.collectOneLevelProblems(evaluationList, items);
        adapter.setNewData(items);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(current == null ? "" : current.getItemName());
        show();
    }
}
