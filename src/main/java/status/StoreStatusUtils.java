/*
 * How a store's status (storeStatus) shows on its page: "1" open, "2" under renovation, "3"
 * closed; any other value shows as unknown.
 */
package status;

import com.galviren.yqm.R;

public final class StoreStatusUtils {
    private StoreStatusUtils() {
    }

    /** The status's name, a string resource. */
    public static int getStatusText(String status) {
        if ("1".equals(status)) {
            return R.string.store_status_open;
        } else if ("2".equals(status)) {
            return R.string.store_status_renovating;
        } else if ("3".equals(status)) {
            return R.string.store_status_closed;
        }
        return R.string.store_status_unknown;
    }

    public static int getStatusColor(String status) {
        if ("1".equals(status)) {
            return R.color.store_status_open;
        } else if ("2".equals(status)) {
            return R.color.store_status_renovating;
        }
        return R.color.store_status_closed;
    }

    public static int getStatusBackground(String status) {
        if ("1".equals(status)) {
            return R.drawable.bg_store_status_open;
        } else if ("2".equals(status)) {
            return R.drawable.bg_store_status_renovating;
        }
        return R.drawable.bg_store_status_closed;
    }
}
