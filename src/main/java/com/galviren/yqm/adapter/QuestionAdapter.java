/*
 * The sub-standard items of a shop, narrowed to those whose name holds the keyword; a tap ticks or
 * unticks an item.
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.SubStandardResult;

public class QuestionAdapter extends BaseQuickAdapter<SubStandardResult.DataBean, BaseViewHolder> {
    public String keyword = "";

    public QuestionAdapter() {
        super(R.layout.item_question);
        setOnItemClickListener((adapter, view, position) -> {
            SubStandardResult.DataBean item = getItem(position);
            item.setCheck(!item.isCheck());
            notifyItemChanged(position);
        });
    }

    public final boolean matches(SubStandardResult.DataBean item) {
        return TextUtils.isEmpty(keyword) || item.getName() != null && item.getName().contains(keyword);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubStandardResult.DataBean item) {
        // Items outside the keyword stay in the list but take no room.
        boolean shown = matches(item);
        helper.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.height = shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.tv_question, item.getName());
        helper.getView(R.id.img_check).setSelected(item.isCheck());
    }
}
