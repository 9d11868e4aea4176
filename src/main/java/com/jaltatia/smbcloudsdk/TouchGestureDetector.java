/*
 * Turns raw Android MotionEvents into one- and two-finger Down, Move and Up callbacks in pixel
 * coordinates. By default a gesture's Down is held back until a finger moves at least the system
 * touch slop from where it landed. The stored start points are then sent as Down, followed by Move
 * with the current positions. Up is sent only if Down was sent and the pointer count still matches
 * the count the gesture began with. setSendImmediately makes a single-finger Down fire on
 * ACTION_DOWN instead.
 */
package com.jaltatia.smbcloudsdk;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jaltatia.smbcloudsdk.bean.TouchAction;
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKLog;

/**
 * Touch事件检测器
 */
public class TouchGestureDetector {
    private static final String TAG = "q0";

    /** touch监听器 */
    public interface TouchListener {
        /**
         * 单指touch事件回调，像素坐标
         *
         * @param action Touch动作
         * @param x      水平方向
         * @param y      垂直方向
         */
        void onTouchAction(TouchAction action, int x, int y);

        /**
         * 双指touch事件回调，像素坐标
         *
         * @param action Touch动作
         * @param x0     第一指水平方向
         * @param y0     第一指垂直方向
         * @param x1     第二指水平方向
         * @param y1     第二指垂直方向
         */
        void onTouchAction(TouchAction action, int x0, int y0, int x1, int y1);
    }

    private final TouchListener listener;
    /**
     * Scaled touch slop in pixels from ViewConfiguration. Movement below it does not start a
     * gesture.
     */
    private final int touchSlop;
    /**
     * Finger count the current gesture began with: 1 after ACTION_DOWN, or the event's count after
     * ACTION_POINTER_DOWN. Move and Up events with a different count are ignored.
     */
    private int pointerCount;
    private boolean gestureStarted;          // 手势是否开始（起始点已发送给监听器）
    private boolean sendImmediately;         // 手按下后直接发送起始点（不等待手滑动）

    private final PointF[] startPoints;      // 起始点坐标（按下手指时的位置）
    private final PointF[] currentPoints;    // 当前点坐标（临时变量，为避免重复创建而复用）

    /** 构造函数 */
    public TouchGestureDetector(Context context, TouchListener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        pointerCount = 0;
        gestureStarted = false;
        sendImmediately = false;

        // Only indexes 0 and 1 are read. With three or more fingers down, pointerCount exceeds 2
        // and Move events send nothing.
        startPoints = new PointF[2];
        currentPoints = new PointF[2];
        for (int i = 0; i < 2; i++) {
            startPoints[i] = new PointF();
            currentPoints[i] = new PointF();
        }
    }

    /** 设置立即发送起始点 */
    public void setSendImmediately(boolean sendImmediately) {
        this.sendImmediately = sendImmediately;
    }

    /**
     * Touch事件检测回调
     *
     * @param event the events currently being delivered.
     */
    public void onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                SMBCloudSDKLog.v(TAG, "ACTION_DOWN, pointerCount = " + event.getPointerCount());
                pointerCount = 1;
                startPoints[0].set(event.getX(0), event.getY(0));
                // sendImmediately affects only the single-finger Down; two-finger gestures always
                // wait for the slop.
                if (sendImmediately) {
                    gestureStarted = true;
                    listener.onTouchAction(TouchAction.Down,
                            (int) startPoints[0].x, (int) startPoints[0].y);
                    SMBCloudSDKLog.v(TAG, "ACTION_DOWN, send immediately");
                } else {
                    // 延迟发送手势起始点，等待移动距离超过阈值后再发送
                    gestureStarted = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                SMBCloudSDKLog.v(TAG, "ACTION_UP");
                // Up is reported only for a gesture that stayed single-finger and already sent
                // Down. A tap that moves less than the slop never sent Down, so no Up follows it.
                if (event.getPointerCount() == pointerCount && pointerCount == 1) {
                    if (listener != null && gestureStarted) {
                        listener.onTouchAction(TouchAction.Up, (int) event.getX(0), (int) event.getY(0));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                SMBCloudSDKLog.v(TAG, "ACTION_POINTER_DOWN: pointerCount = " + event.getPointerCount());
                // pointerCount takes the event's count, for example 2 when a second finger lands.
                // Start points are captured only at exactly 2, which overwrites index 0 and resets
                // gestureStarted, so the two-finger gesture starts fresh.
                pointerCount = event.getPointerCount();
                if (event.getPointerCount() == 2) {
                    for (int i = 0; i < 2; i++) {
                        startPoints[i].set(event.getX(i), event.getY(i));
                    }
                    // 延迟发送手势起始点
                    gestureStarted = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                SMBCloudSDKLog.v(TAG, "ACTION_POINTER_UP");
                // The lifting finger is still counted in this event, so a count of 2 means a
                // two-finger gesture is ending, and Up carries both positions. pointerCount stays
                // 2 afterwards, so the remaining finger's Move events (count 1) and the final
                // ACTION_UP send nothing.
                if (event.getPointerCount() == pointerCount && pointerCount == 2) {
                    if (listener != null && gestureStarted) {
                        listener.onTouchAction(TouchAction.Up, (int) event.getX(0), (int) event.getY(0),
                                (int) event.getX(1), (int) event.getY(1));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                SMBCloudSDKLog.v(TAG, "ACTION_MOVE");
                // Move events whose pointer count differs from the gesture's count are dropped.
                if (event.getPointerCount() == pointerCount && listener != null) {
                    if (pointerCount == 2) {
                        // 双指手势
                        if (!gestureStarted) {
                            boolean needSend = false;
                            for (int i = 0; i < 2; i++) {
                                currentPoints[i].set(event.getX(i), event.getY(i));
                                // Either finger passing the slop starts the gesture. With a slop
                                // of 16 px, a finger moving from (100,100) to (110,113) is
                                // sqrt(100+169) ≈ 16.4 px away and triggers it.
                                if (distance(currentPoints[i], startPoints[i]) >= touchSlop) {
                                    needSend = true;
                                }
                            }
                            if (!needSend) {
                                break;       // 移动距离小于阈值，不发送touch事件
                            }
                            // 移动距离超过阈值，先发送手势的起始点
                            gestureStarted = true;
                            // Down carries the landing points rather than the current ones, and
                            // the Move with current positions follows in the same event.
                            listener.onTouchAction(TouchAction.Down,
                                    (int) startPoints[0].x, (int) startPoints[0].y,
                                    (int) startPoints[1].x, (int) startPoints[1].y);
                        }
                        listener.onTouchAction(TouchAction.Move,
                                (int) event.getX(0), (int) event.getY(0),
                                (int) event.getX(1), (int) event.getY(1));
                    } else if (pointerCount == 1) {
                        // 单指手势
                        if (!gestureStarted) {
                            currentPoints[0].set(event.getX(0), event.getY(0));
                            // Same rule for one finger: Down is sent with the landing point once
                            // the slop is reached, then Move follows immediately.
                            if (distance(currentPoints[0], startPoints[0]) >= touchSlop) {
                                // 移动距离超过阈值，先发送手势的起始点
                                gestureStarted = true;
                                listener.onTouchAction(TouchAction.Down,
                                        (int) startPoints[0].x, (int) startPoints[0].y);
                            } else {
                                break;   // 移动距离小于阈值，不发送touch事件
                            }
                        }
                        listener.onTouchAction(TouchAction.Move,
                                (int) event.getX(0), (int) event.getY(0));
                    }
                }
                break;
            }
        }
    }

    /** 计算两点之间的距离 */
    private static double distance(PointF pt0, PointF pt1) {
        // Euclidean distance in doubles, compared against the int touchSlop after widening.
        double dx = pt0.x - pt1.x;
        double dy = pt0.y - pt1.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
