/*
 * PatrolRecordActivity's filter tabs: the group (a group tree node), the record state, the patrol
 * way and the "related to me" filter each set their query field (a cleared choice empties it), and
 * the records load again from the first page.
 */
package com.galviren.yqm.ui.rectification;

import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

public final class PatrolFilterResultListener implements FilterTabView.OnSelectResultListener {
    public final PatrolRecordActivity activity;

    public PatrolFilterResultListener(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectResult(FilterResultBean resultBean) {
        if (resultBean == null) {
            return;
        }
        BaseFilterBean bean = resultBean.getFilterBean();
        String id = bean == null ? "" : bean instanceof AllTree ? ((AllTree) bean).getId() : bean.getFilterId();
        id = id == null ? "" : id;
        switch (activity.ftb_filter.getTabType(resultBean.getPopupIndex())) {
            case "store_group":
                activity.groupType = id;
                break;
            case "record_state":
                activity.recordState = id;
                break;
            case "patrol_way":
                activity.patrolWay = id;
                break;
            case "record_filter":
                activity.recordFilter = id;
                break;
            default:
                return;
        }
        activity.pageIndex = PatrolRecordActivity.INITIAL_PAGE;
        activity.loadData();
    }

    @Override
    public void onSelectResultList(List<FilterResultBean> resultBeans) {
    }
}
