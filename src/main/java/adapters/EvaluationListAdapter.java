/*
 * A template's scored items one row each (the offline template page): a tap on the mark makes the
 * item a problem (answered unqualified, "0") or takes that back; a tap on the name opens the
 * item's details.
 */
package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.AdapterCallbacks;
import com.galviren.yqm.net.result.EvaluationResult;

public class EvaluationListAdapter extends BaseQuickAdapter<EvaluationResult, BaseViewHolder> {
    /** The answer of an item marked as a problem. */
    public static final String PROBLEM = "0";
    /** The answer of an item not answered. */
    public static final String NOT_ANSWERED = "-1";

    public final AdapterCallbacks.Callback callback;

    public EvaluationListAdapter(AdapterCallbacks.Callback callback) {
        super(R.layout.item_evaluation_choice);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationResult item) {
        helper.setText(R.id.tv_item_name, item.getItemName());
        helper.getView(R.id.img_check).setSelected(PROBLEM.equals(item.isQualified()));
        helper.getView(R.id.tv_item_name).setOnClickListener(v -> callback.onItemClick(item));
        helper.getView(R.id.img_check).setOnClickListener(v -> {
            boolean problem = !PROBLEM.equals(item.isQualified());
            item.setQualified(problem ? PROBLEM : NOT_ANSWERED);
            item.setSelect(problem);
            notifyItemChanged(helper.getAdapterPosition());
            callback.onDataChanged();
        });
    }
}
