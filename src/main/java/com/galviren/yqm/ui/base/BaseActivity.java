/*
 * Base class for the app's screens. onCreate sets the subclass layout, builds a loading dialog,
 * registers with EventBus and then calls the initViews, initListeners and initData hooks in that
 * order. It also drops rapid repeat touches and turns Back in landscape into a switch to portrait.
 * On orientation changes it switches the fullscreen and status-bar flags, and it tracks whether
 * the screen is started.
 */
package com.galviren.yqm.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galviren.yqm.App;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import toast.ToastRunnable;

public abstract class BaseActivity extends AppCompatActivity {
    public App app;
    public QMUITipDialog loadingDialog;
    public boolean isStarted;
    public long lastTouchTime;
    public int pageSize = 20;

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initListeners() {
    }

    public void initViews() {
    }

    // Swallows a touch-down that follows the previous one within 300 ms.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isFastTouch = false;
        // Only touch-downs (action 0) are timed; move and up events pass through even when their
        // down was dropped.
        if (ev.getAction() == 0) {
            long now = System.currentTimeMillis();
            long interval = now - this.lastTouchTime;
            // Updated even for a dropped touch, so steady taps 250 ms apart are all dropped after
            // the first. Example: downs at 1000 and 1200 ms give an interval of 200 and the second
            // is consumed; the very first touch sees a huge interval and passes.
            this.lastTouchTime = now;
            isFastTouch = 0 < interval && interval < 300 ? true : false;
        }
        if (isFastTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Orientation 2 is landscape: Back locks the screen to portrait (1), and only a later Back
        // finishes the activity.
        if (getResources().getConfiguration().orientation == 2) {
            setRequestedOrientation(1);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        // Immersive sticky with hidden navigation; in portrait the later calls replace it, and
        // only 8192, a light status bar, remains.
        getWindow().getDecorView().setSystemUiVisibility(4098);
        if (c.orientation == 2) {
            // Landscape goes fullscreen; portrait sets the opposite flags and a white status bar.
            getWindow().addFlags(1024);
            getWindow().clearFlags(2048);
            return;
        }
        getWindow().addFlags(2048);
        getWindow().clearFlags(1024);
        getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().setStatusBarColor(-1);
        getWindow().getDecorView().setSystemUiVisibility(8192);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.app = (App) getApplication();
        setContentView(getLayoutId());

        QMUITipDialog dialog = new QMUITipDialog(this);
        dialog.setContentView(com.qmuiteam.qmui.R.layout.qmui_tip_dialog_layout);
        ViewGroup contentWrap = dialog.findViewById(com.qmuiteam.qmui.R.id.contentWrap);
        LayoutInflater.from(this).inflate(R.layout.loading_view, contentWrap, true);
        this.loadingDialog = dialog;
        
        // EventBus throws on a second register and on a class with no subscriber method; the guard
        // and onSomeEvent cover both cases.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Called after setContentView so the hooks can find views in the layout.
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            dismissLoading();
        }
        // Nulled so that later showLoading and dismissLoading calls do nothing.
        this.loadingDialog = null;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isStarted = false;
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public final void showLoading() {
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSomeEvent(EventMessage event) {
    }

    public final void toast(String msg) {
        // Posted to the UI thread so that background callbacks can call it.
        runOnUiThread(new ToastRunnable(this, msg, 0));
    }

    public static final class EventMessage {
    }
}
