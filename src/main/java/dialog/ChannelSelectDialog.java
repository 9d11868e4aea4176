/*
 * The pan-tilt pad of the live screens, opened just below their controls (its top at y on the
 * screen). A tap on one of its quarters asks for a short move that way; holding it moves that way
 * until the finger lifts or moves to another quarter (a change to null); closing the pad releases
 * any held move.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.view.Direction;
import com.galviren.yqm.view.LcCloudRudderView;

public class ChannelSelectDialog extends Dialog {
    /** Hears the pad. */
    public interface DirectionListener {
        /** A tap: a short move that way. */
        void onDirectionPressed(Direction direction);

        /** A held move starts that way, or (null) the held one stops. */
        void onDirectionChanged(Direction direction);

        /** The pad closed. */
        void onDirectionReleased();
    }

    public final LcCloudRudderView rudder;
    private final DirectionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Direction touched;
    private Direction held;
    private boolean stopped;
    private final Runnable hold = new Runnable() {
        @Override
        public void run() {
            held = touched;
            listener.onDirectionChanged(held);
        }
    };

    public ChannelSelectDialog(Context context, int y, DirectionListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(context);
        rudder = new LcCloudRudderView(context);
        rudder.setId(com.galviren.yqm.R.id.pad_rudder);
        int size = ScreenUtils.dp2px(context, 160);
        frame.addView(rudder, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(frame);
        rudder.setOnTouchListener((view, event) -> onTouch(event));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = y;
            window.setAttributes(params);
        }
        setOnDismissListener(dialog -> {
            handler.removeCallbacks(hold);
            listener.onDirectionReleased();
        });
    }

    private boolean onTouch(MotionEvent event) {
        Direction direction = rudder.directionAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = direction;
                held = null;
                stopped = false;
                handler.postDelayed(hold, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                touched = direction;
                if (held != null && direction != held) {
                    held = null;
                    stopped = true;
                    listener.onDirectionChanged(null);
                }
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(hold);
                if (held != null) {
                    held = null;
                    listener.onDirectionChanged(null);
                } else if (!stopped) {
                    listener.onDirectionPressed(touched);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(hold);
                if (held != null) {
                    held = null;
                    listener.onDirectionChanged(null);
                }
                return true;
            default:
                return true;
        }
    }
}
