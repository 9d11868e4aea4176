package com.galviren.yqm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;
import com.galviren.yqm.ui.studyresources.StudyResourcesActivity;
import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.base.BaseFilterBean;
import com.telvalia.filtertab.popupwindow.SingleSelectPopupWindow;

import filteradapter.SingleSelectAdapter;

/**
 * Hands an adapter's event on to the screen or popup it was built with, by kind. Kind 9: a row of
 * a single-select filter popup becomes the only chosen option, goes to the FilterTabView and the
 * popup closes. Kind 6: the study-resource list asks for its next page. Kind 5: a tab of the
 * offline template page's top bar takes its list to the first item of that category.
 */
public class ActivityActionCallback implements SingleSelectAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        TopBarAdapter.OnTabSelectListener {
    public final int kind;
    public final Object target;

    public ActivityActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(int position) {
        switch (kind) {
            case 9: {
                SingleSelectPopupWindow popup = (SingleSelectPopupWindow) target;
                BaseFilterBean chosen = popup.filterList.get(position);
                for (BaseFilterBean bean : popup.filterList) {
                    bean.setFilterItemSelected(bean == chosen);
                }
                popup.adapter.notifyDataSetChanged();
                FilterResultBean resultBean = new FilterResultBean();
                resultBean.setPopupIndex(popup.popupIndex);
                resultBean.setPopupType(popup.popupType);
                resultBean.setFilterBean(chosen);
                popup.resultCallback.onFilterResult(resultBean);
                popup.dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSelect(int index) {
        if (kind == 5) {
            InspectionTemplateActivity2 activity = (InspectionTemplateActivity2) target;
            EvaluationResult first = EvaluationUtils.findResultByItem(activity.topTabAdapter.data.get(index));
            int position = first == null ? -1 : activity.oneLevelList.indexOf(first);
            if (position >= 0) {
                activity.layoutManager.scrollToPositionWithOffset(position, 0);
                activity.updateCrumbs(position);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        switch (kind) {
            case 6: {
                StudyResourcesActivity activity = (StudyResourcesActivity) target;
                activity.page++;
                activity.loadResources();
                break;
            }
            default:
                break;
        }
    }
}
