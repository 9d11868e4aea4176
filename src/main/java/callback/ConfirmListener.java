/*
 * One listener class shared by several screens, told apart by the kind that each caller passes:
 * 1 is ScanCodeActivity's live scan result, handed to its result handling.
 */
package callback;

import com.galviren.yqm.ui.ScanCodeActivity;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;

public final class ConfirmListener implements OnResultCallback {
    public final int kind;
    public final Object target;

    public ConfirmListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(HmsScan[] result) {
        if (kind == 1) {
            ((ScanCodeActivity) target).handleScanResult(result);
        }
    }
}
