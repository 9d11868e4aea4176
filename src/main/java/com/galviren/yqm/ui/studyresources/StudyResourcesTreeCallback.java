package com.galviren.yqm.ui.studyresources;

import android.text.TextUtils;

import com.galviren.yqm.R;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.StudyResourcesTree;

import java.util.List;

/**
 * The study-resource group tree, asked for when the group picker first opens: its first root is
 * the whole library and the group chosen so far, the roots are the groups offered; the picker then
 * opens.
 */
public class StudyResourcesTreeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<StudyResourcesTree>>> {
    public final StudyResourcesActivity activity;

    public StudyResourcesTreeCallback(StudyResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<StudyResourcesTree>> result) {
        activity.dismissLoading();
        List<StudyResourcesTree> roots = result.getData();
        if (!result.isSuccess() || roots == null || roots.isEmpty()) {
            activity.toast(TextUtils.isEmpty(result.getMessage()) ? activity.getString(R.string.common_load_failed_please_try_again) : result.getMessage());
            return;
        }
        activity.rootGroup = roots.get(0);
        activity.selectedGroup = activity.rootGroup;
        activity.typeList = roots;
        activity.showGroupPicker();
    }

    @Override
    public void onResponseFailure(String message) {
        super.onResponseFailure(message);
        activity.dismissLoading();
        activity.toast(TextUtils.isEmpty(message) ? activity.getString(R.string.common_load_failed_please_try_again) : message);
    }
}
