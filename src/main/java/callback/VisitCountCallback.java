/*
 * Answer to a store's visit count report: nothing waits for it, a failure is only logged.
 */
package callback;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ShopResult;

public final class VisitCountCallback extends RetrofitManager.SimpleCallback<ShopResult> {
    @Override
    public void onResponseSuccess(ShopResult result) {
    }
}
