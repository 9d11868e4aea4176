/*
 * A shortcut of the store page was tapped: it opens, for this store, what the main menu's entry of
 * the same code opens for a chosen store (remote patrol, remote evaluation, offline inspection,
 * the on-site evaluation flow, on-site evaluation, device registration), with the store's id,
 * name, address, number, cameras and distance. A shortcut not allowed here says why instead.
 */
package listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.R;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.connect.RegisterActivity;
import com.galviren.yqm.ui.evaluation.EvaluationActivity;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;
import com.galviren.yqm.ui.offline.OfflineEditActivity;
import com.galviren.yqm.ui.store.StoreInformationActivity;
import com.galviren.yqm.ui.video.PatrolActivity;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

public final class MenuSelectListener implements BaseQuickAdapter.OnItemClickListener {
    public final StoreInformationActivity activity;

    public MenuSelectListener(StoreInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Pair<String, Boolean> entry = activity.menuEntries.get(position);
        PatrolResult.ContentBean store = activity.storeInfo;
        if (!entry.getSecond()) {
            activity.showMessageDialog(activity.getString(R.string.patrol_too_far, store.getDistance()));
            return;
        }
        Class<?> target;
        switch (entry.getFirst()) {
            case "MASI0101":
                target = PatrolActivity.class;
                break;
            case "MASI0102":
                target = EvaluationActivity.class;
                break;
            case "MASI0103":
                DateUtils.pageType = "2";
                target = OfflineEditActivity.class;
                break;
            case "MASI0104":
                target = SceneEvaluationActivity2.class;
                break;
            case "MASI0105":
                target = SceneEvaluationActivity.class;
                break;
            default:
                target = RegisterActivity.class;
                break;
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra("storeId", store.getStoreId());
        intent.putExtra("storeName", store.getStoreName());
        intent.putExtra("storeInfoAddress", store.getStoreInfoAddress());
        intent.putExtra("shopNumber", store.getShopNumber());
        // SceneEvaluationActivity2 reads the distance (km) as a double; a store without one passes 0.
        intent.putExtra("storeDistance", TextUtils.isEmpty(store.getDistance()) ? 0 : Double.parseDouble(store.getDistance()));
        if (store.getMonitorDeviceDtos() != null) {
            intent.putExtra("MonitorDevice", (Serializable) new ArrayList<>(store.getMonitorDeviceDtos()));
        }
        activity.startActivity(intent);
    }
}
