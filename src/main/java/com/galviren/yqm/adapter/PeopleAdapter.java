/*
 * The users of the selected role, narrowed to those whose name holds the keyword; each row is
 * checked when the user already has the role of type ("1" rectify, "2" review, else copy).
 */
package com.galviren.yqm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreUserResult;

public class PeopleAdapter extends BaseQuickAdapter<StoreUserResult, BaseViewHolder> {
    public String type;
    public String keyword = "";

    public PeopleAdapter() {
        super(R.layout.item_people);
    }

    public final boolean matches(StoreUserResult user) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        String name = user.getNickName() == null ? user.getUsername() : user.getNickName();
        return name != null && name.contains(keyword);
    }

    public final boolean hasRole(StoreUserResult user) {
        if ("1".equals(type)) {
            return user.isRectifier();
        }
        return "2".equals(type) ? user.isChecker() : user.isCcTo();
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreUserResult item) {
        // Users outside the keyword stay in the list but take no room.
        boolean shown = matches(item);
        helper.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        params.height = shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        helper.itemView.setLayoutParams(params);
        helper.setText(R.id.tv_user_name, item.getNickName() == null ? item.getUsername() : item.getNickName());
        helper.getView(R.id.cb_user).setSelected(hasRole(item));
    }
}
