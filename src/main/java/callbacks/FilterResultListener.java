/*
 * StoreChoiceActivity's filter bar: the group tab (0) chooses the store group, the label tab (1)
 * the label, the filter tab's groups (keys isCollected and haveDevice) only collected stores and
 * which stores by cameras, the sort tab (3) one order by the option's key (the others go back to
 * "0"); the list then loads again from its first page.
 */
package callbacks;

import com.galviren.yqm.ui.pictureCheck.StoreChoiceActivity;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

public final class FilterResultListener implements FilterTabView.OnSelectResultListener {
    public final StoreChoiceActivity activity;

    public FilterResultListener(StoreChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectResult(FilterResultBean result) {
        if (result == null) {
            return;
        }
        BaseFilterBean bean = result.getFilterBean();
        switch (result.getPopupIndex()) {
            case 0:
                activity.storeGroupId = bean instanceof AllTree ? ((AllTree) bean).getId() : "";
                break;
            case 1:
                activity.groupId = bean == null ? "" : bean.getFilterId();
                break;
            case 3:
                activity.labelId = "0";
                activity.tagId = "0";
                activity.sortType = "0";
                activity.orderType = "0";
                String key = bean == null ? "" : bean.getFilterSortKey();
                String value = bean == null ? "0" : bean.getFilterId();
                if ("lastInspectOrder".equals(key)) {
                    activity.labelId = value;
                } else if ("evaluationCountOrder".equals(key)) {
                    activity.tagId = value;
                } else if ("inspectionCountOrder".equals(key)) {
                    activity.sortType = value;
                } else if ("locationOrder".equals(key)) {
                    activity.orderType = value;
                }
                break;
            default:
                return;
        }
        activity.pageIndex = StoreChoiceActivity.FIRST_PAGE;
        activity.loadStores();
    }

    @Override
    public void onSelectResultList(List<FilterResultBean> results) {
        activity.filterValue = "0";
        activity.haveDevice = "";
        for (FilterResultBean result : results) {
            BaseFilterBean bean = result.getFilterBean();
            if ("isCollected".equals(bean.getFilterSortKey())) {
                activity.filterValue = bean.getFilterId();
            } else if ("haveDevice".equals(bean.getFilterSortKey())) {
                activity.haveDevice = bean.getFilterId();
            }
        }
        activity.pageIndex = StoreChoiceActivity.FIRST_PAGE;
        activity.loadStores();
    }
}
