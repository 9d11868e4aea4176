/*
 * A model's items for scoring, grouped by problem type ("2", "1", other): per group its heading
 * and the rows EvaluationItemAdapter makes. evaluateOptions and evaluateComment are the model's
 * answer and comment settings the rows are shown with.
 */
package adapters;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.EvaluationTypeResult;

import java.util.List;

public class EvaluationAdapter extends BaseQuickAdapter<EvaluationTypeResult, BaseViewHolder> {
    public final EvaluationItemAdapter items;
    public String evaluateOptions;
    public String evaluateComment;

    public EvaluationAdapter(EvaluationItemAdapter.EvaluationActionListener listener) {
        super(R.layout.item_evaluation_group);
        items = new EvaluationItemAdapter(listener);
    }

    public void setData(List<EvaluationTypeResult> groups) {
        setNewData(groups);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationTypeResult group) {
        int title;
        if ("2".equals(group.getProblemType())) {
            title = R.string.problem_type_2;
        } else if ("1".equals(group.getProblemType())) {
            title = R.string.problem_type_1;
        } else {
            title = R.string.problem_type_0;
        }
        helper.setText(R.id.tv_group, helper.itemView.getContext().getString(title));
        LinearLayout rows = helper.getView(R.id.ll_items);
        rows.removeAllViews();
        for (EvaluationResult node : group.getEvaluationResultList()) {
            items.addRows(rows, node, 0);
        }
    }
}
