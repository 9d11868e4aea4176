/*
 * The users chosen for one role of a patrol configuration ("1" rectify, "2" review, "3" copy):
 * each row shows the user's name and a switch that takes the user in or out of that role.
 */
package com.galviren.yqm.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.StoreUserResult;

public class StoreUserAdapter extends BaseQuickAdapter<StoreUserResult, BaseViewHolder> {
    /** The role this list holds: "1" rectify, "2" review, anything else copy. */
    public final String type;

    public StoreUserAdapter(String type) {
        super(R.layout.item_store_user);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreUserResult item) {
        helper.setText(R.id.tv_user_name, item.getNickName() == null ? item.getUsername() : item.getNickName());
        CompoundButton check = helper.getView(R.id.cb_user);
        check.setOnCheckedChangeListener(null);
        check.setChecked(hasRole(item));
        check.setOnCheckedChangeListener((button, checked) -> setRole(item, checked));
    }

    public final boolean hasRole(StoreUserResult user) {
        if ("1".equals(type)) {
            return user.isRectifier();
        }
        return "2".equals(type) ? user.isChecker() : user.isCcTo();
    }

    public final void setRole(StoreUserResult user, boolean on) {
        if ("1".equals(type)) {
            user.setRectifier(on);
        } else if ("2".equals(type)) {
            user.setChecker(on);
        } else {
            user.setCcTo(on);
        }
    }
}
