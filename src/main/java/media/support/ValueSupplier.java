/*
 * Guava Supplier whose type picks the value: 0 throws IllegalStateException on every get, 1 reads
 * the system dimen notification_right_icon_size in pixels, and any other type returns a new random
 * string.
 */
package media.support;

import android.content.res.Resources;
import android.util.Base64;

import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;
import androidx.media3.session.DefaultMediaNotificationProvider;

import com.google.common.base.Supplier;

public final class ValueSupplier implements Supplier {

    public final int type;

    public ValueSupplier(int type) {
        this.type = type;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0: {
                throw new IllegalStateException();
            }
            case 1: {
                int result = DefaultMediaNotificationProvider.a;
                Resources resources = Resources.getSystem();
                try {
                    String name = "notification_right_icon_size";
                    // getIdentifier returns 0 when the dimen is absent, and
                    // getDimensionPixelSize(0) then throws NotFoundException, which leads to the
                    // fallback.
                    int id = resources.getIdentifier(name, "dimen", "android");
                    result = resources.getDimensionPixelSize(id);
                } catch (Resources.NotFoundException e) {
                    float density = resources.getDisplayMetrics().density;
                    // The fallback is 48 dp converted to pixels and truncated: density 1.5 gives
                    // 72.
                    result = (int) (48 * density);
                }
                return result;
            }
            default: {
                byte[] bytes = new byte[12];
                DefaultPlaybackSessionManager.i.nextBytes(bytes);
                // Flags 10 are URL_SAFE plus NO_WRAP; 12 bytes encode to exactly 16 characters
                // with no padding.
                return Base64.encodeToString(bytes, 10);
            }
        }
    }
}
