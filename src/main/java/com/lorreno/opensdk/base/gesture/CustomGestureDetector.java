/*
 * Turns touches on one play window into proxy actions. Each onTouch stores the view, feeds the
 * event to a pinch detector and a tap detector, then runs its own pan logic on the same event. The
 * static create methods read detector.view's context, and both lazies are first read in onTouch
 * after view is assigned. A pinch sets zooming, which blocks panning, and calls proxy.doScale. A
 * pan needs scale above 1 and doTranslateBegin's consent, and ends with doTranslateEnd.
 */
package com.lorreno.opensdk.base.gesture;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorreno.opensdk.base.IBasePlayProxy;
import com.lorreno.opensdk.base.LCOpenSDK_TouchListener;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A play window's touch listener: a pinch zooms through the proxy, a one-finger drag pans a
 * zoomed picture, taps go to the LCOpenSDK_TouchListener. Both Android detectors are built on the
 * first touch (GestureDetectorFunction).
 */
public class CustomGestureDetector implements View.OnTouchListener {
    private final int winID;
    private final IBasePlayProxy proxy;
    private final Lazy<Object> gestureHandler;
    private final Lazy<Object> scaleDetector;
    private LCOpenSDK_TouchListener touchListener;
    private View view;
    private boolean translating;
    private boolean zooming;

    public CustomGestureDetector(int winID, IBasePlayProxy proxy) {
        this.winID = winID;
        this.proxy = proxy;
        this.gestureHandler = LazyKt.lazy(new GestureDetectorFunction(this, 0));
        this.scaleDetector = LazyKt.lazy(new GestureDetectorFunction(this, 1));
    }

    public void setTouchListener(LCOpenSDK_TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /** The tap detector. */
    public static Object createGestureHandler(final CustomGestureDetector detector) {
        // Reads detector.view, so it cannot run before the first onTouch. Taps are reported with
        // winID and consumed even with no listener set.
        return new GestureDetector(detector.view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (detector.touchListener != null) {
                    detector.touchListener.onWindowSingleClick(detector.winID);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (detector.touchListener != null) {
                    detector.touchListener.onWindowDBClick(detector.winID);
                }
                return true;
            }
        });
    }

    /** The pinch detector. */
    public static Object createGestureDetector(final CustomGestureDetector detector) {
        return new ScaleGestureDetector(detector.view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Set before the listener call, so ACTION_MOVE events stop panning while two
                // fingers scale.
                detector.zooming = true;
                if (detector.touchListener != null) {
                    detector.touchListener.onZoomBegin(detector.winID);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Passes the factor between this event and the previous one, not a total. For
                // example, a finger span going from 100 to 110 px gives 1.1.
                detector.proxy.doScale(d.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                detector.zooming = false;
                if (detector.touchListener != null) {
                    detector.touchListener.onZoomEnd(detector.winID);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Must precede the lazy reads below, since the detectors are built from this view's
        // context on first use.
        view = v;
        ((ScaleGestureDetector) scaleDetector.getValue()).onTouchEvent(event);
        ((GestureDetector) gestureHandler.getValue()).onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Short-circuit evaluation: at getScale 1.0 or below, doTranslateBegin is never
                // called and the drag does nothing.
                translating = proxy.getScale() > 1f && proxy.doTranslateBegin();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with exactly one pointer and no pinch in progress, passing the event's
                // view coordinates.
                if (translating && !zooming && event.getPointerCount() == 1) {
                    proxy.doTranslate(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a pan that doTranslateBegin accepted still gets
                // its doTranslateEnd.
                if (translating) {
                    proxy.doTranslateEnd();
                    translating = false;
                }
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps receiving the MOVE and UP of each gesture.
        return true;
    }
}
