/*
 * A template's items (itemType "0") in one list, narrowed to those whose name holds the keyword;
 * a tap chooses an item or takes the choice back.
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.EvaluationResult;

public class SearchResultAdapter extends BaseQuickAdapter<EvaluationResult, BaseViewHolder> {
    /**
     * Told of each tap in order: onItemClick with the already toggled item, then onDataChanged.
     */
    public final AdapterCallbacks.Callback callback;
    public String keyword = "";

    public SearchResultAdapter(AdapterCallbacks.Callback callback) {
        super(R.layout.item_evaluation_choice);
        this.callback = callback;
        // The select flag is flipped before the callback, so onItemClick sees the new state; no
        // notifyItemChanged is called here, so the check mark changes only when the row is bound
        // again.
        setOnItemClickListener((adapter, view, position) -> {
            EvaluationResult item = getItem(position);
            item.setSelect(!item.isSelect());
            callback.onItemClick(item);
            callback.onDataChanged();
        });
    }

    /**
     * An empty or null keyword matches every item; otherwise the name must contain it as a
     * case-sensitive substring, and a null name never matches, e.g. keyword "door" matches "Front
     * door" but not "Door sign".
     */
    public final boolean matches(EvaluationResult item) {
        return TextUtils.isEmpty(keyword) || item.getItemName() != null && item.getItemName().contains(keyword);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationResult item) {
        boolean shown = matches(item);
        // Hidden rows stay in the data; GONE plus height 0 keeps them from taking room, and
        // WRAP_CONTENT gives the height back once they match again.
        helper.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.height = shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.tv_item_name, item.getItemName());
        helper.getView(R.id.img_check).setSelected(item.isSelect());
    }
}
