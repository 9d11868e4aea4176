package y2;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.ui.message.DeviceMessageFragment;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.List;

/**
 * The region tree for the message screen's region filter. Mode "1" (first load) keeps the tree
 * and its first region as the one offered; mode "2" (asked for by the region tab) keeps it and
 * opens the picker.
 */
public class AllTreeCallback extends RetrofitManager.SimpleCallback<BaseCodeResult<List<AllTree>>> {
    public final DeviceMessageFragment fragment;
    public final String mode;

    public AllTreeCallback(DeviceMessageFragment fragment, String mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResponseSuccess(BaseCodeResult<List<AllTree>> result) {
        fragment.dismissLoading();
        List<AllTree> tree = result.getData();
        if (!result.isSuccess() || tree == null || tree.isEmpty()) {
            if ("2".equals(mode)) {
                fragment.showRegionFilter("2");
            }
            return;
        }
        fragment.regionTree = tree;
        fragment.selectedRegion = tree.get(0);
        if ("2".equals(mode)) {
            fragment.showRegionFilter("2");
        }
    }

    @Override
    public void onResponseFailure(String message) {
        fragment.dismissLoading();
        if ("2".equals(mode)) {
            fragment.showRegionFilter("2");
        }
    }
}
