/*
 * A choice in the patrol tab's filter bar, and the list loads again from its first page: the group
 * tab (0) chooses the store group, the label tab (1) the label, the filter tab's groups (keys
 * isCollected and haveDevice) whether only collected stores and which stores by cameras, the sort
 * tab (3) one order (by the option's key; the others go back to "0").
 */
package listener;

import com.galviren.yqm.ui.fragment.PatrolFragment;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterResultBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.List;

public final class PlayerPreparedListener implements FilterTabView.OnSelectResultListener {
    public final PatrolFragment fragment;

    public PlayerPreparedListener(PatrolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectResult(FilterResultBean result) {
        if (result == null) {
            return;
        }
        BaseFilterBean bean = result.getFilterBean();
        switch (result.getPopupIndex()) {
            case 0:
                fragment.storeGroup = bean instanceof AllTree ? ((AllTree) bean).getId() : "";
                break;
            case 1:
                fragment.sortOrder = bean == null ? "" : bean.getFilterId();
                break;
            case 3:
                fragment.districtId = "0";
                fragment.cityId = "0";
                fragment.provinceId = "0";
                fragment.sortType = "0";
                String key = bean == null ? "" : bean.getFilterSortKey();
                String value = bean == null ? "0" : bean.getFilterId();
                if ("lastInspectOrder".equals(key)) {
                    fragment.districtId = value;
                } else if ("evaluationCountOrder".equals(key)) {
                    fragment.cityId = value;
                } else if ("inspectionCountOrder".equals(key)) {
                    fragment.provinceId = value;
                } else if ("locationOrder".equals(key)) {
                    fragment.sortType = value;
                }
                break;
            default:
                return;
        }
        fragment.pageIndex = 0;
        fragment.loadPatrolData();
    }

    @Override
    public void onSelectResultList(List<FilterResultBean> results) {
        fragment.storeFilter = "0";
        fragment.filterCode = "";
        for (FilterResultBean result : results) {
            BaseFilterBean bean = result.getFilterBean();
            if ("isCollected".equals(bean.getFilterSortKey())) {
                fragment.storeFilter = bean.getFilterId();
            } else if ("haveDevice".equals(bean.getFilterSortKey())) {
                fragment.filterCode = bean.getFilterId();
            }
        }
        fragment.pageIndex = 0;
        fragment.loadPatrolData();
    }
}
