/*
 * The label list (listLabel) as StoreSettingActivity asks for it: the labels become the ones its
 * label dialog offers. Mode "2" is a dialog that waited for them: it opens now, or a toast says
 * there is no label to pick.
 */
package com.galviren.yqm.ui.store;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.LabelResult;

import java.util.ArrayList;
import java.util.List;

public final class LabelListCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<LabelResult.DataBean>>> {
    public final StoreSettingActivity activity;
    public final String mode;

    public LabelListCallback(StoreSettingActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<LabelResult.DataBean>> result) {
        activity.dismissLoading();
        if (!result.isSuccess()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.err_unknown) : result.getMessage());
            return;
        }
        activity.selectedLabels = result.getData() == null ? new ArrayList<>() : result.getData();
        if ("2".equals(mode)) {
            if (activity.selectedLabels.isEmpty()) {
                activity.toast(activity.getString(R.string.err_no_select_label));
            } else {
                activity.showLabelDialog("0", "1");
            }
        }
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        if ("2".equals(mode)) {
            activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.err_unknown) : message);
        }
    }
}
