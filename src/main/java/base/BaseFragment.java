/*
 * The base of the earlier-version fragments, the counterpart of BaseActivity: the view is
 * inflated from getLayoutId() into rootView, then initViews, initListeners and initData run;
 * onFirstVisible runs the first time it is resumed and shown (a pager's page resumed while hidden: when
 * the pager shows it). A page whose pager tells it whether it is shown (setUserVisibleHint) gets
 * onVisible each time the pager shows it, the first time too and before its view is made (a pager's
 * first page), and onInvisible when the pager leaves it, while its pause and resume are its own
 * onPause and onResume; any other fragment (a pager that resumes only its shown page, or none) gets
 * onInvisible on pause and onVisible on a resume after a pause (not after the view was made again).
 * A destroyed fragment is unregistered from EventBus.
 * showLoading and dismissLoading drive a tip dialog with the loading view; toast shows a message
 * on the main thread.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galviren.yqm.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import toast.ToastRunnable;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public QMUITipDialog loadingDialog;
    public boolean firstVisible = true;
    public int pageSize = 20;
    /**
     * Whether the page is the one shown: set as the fragment resumes and as a pager shows or
     * leaves its page.
     */
    public boolean visibleToUser = true;
    /**
     * True while onStopLoad runs because a pager has left this page.
     */
    public boolean loadStopped;
    /**
     * Serial of the camera a video page shows.
     */
    public String fragmentSn;
    /**
     * True once the view is made (set before initViews), false again when it is destroyed; a
     * fragment whose data can arrive before its view loads nothing until then.
     */
    public boolean started;
    /**
     * True once a pager has told this fragment whether it is the page shown (setUserVisibleHint): that
     * pager alone then shows and leaves it (onVisible, onInvisible), not a pause and resume.
     */
    public boolean hinted;
    /**
     * True from a pause of a fragment no pager hints until the next resume, false again when the view
     * is destroyed: that resume shows the same view again (onVisible), while a view made again loads
     * through initData.
     */
    public boolean paused;

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void onFirstVisible() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * A pager has left this page after its view was made: a video page stops its stream.
     */
    public void onStopLoad() {
    }

    /**
     * Runs once the view is made, before initViews, initListeners and initData.
     */
    public void onViewCreated() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hinted = true;
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
            if (firstVisible && isResumed()) {
                firstVisible = false;
                onFirstVisible();
            }
        }
        if (!isVisibleToUser && rootView != null) {
            onInvisible();
            loadStopped = true;
            onStopLoad();
            loadStopped = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QMUITipDialog dialog = new QMUITipDialog(requireContext());
        dialog.setContentView(com.qmuiteam.qmui.R.layout.qmui_tip_dialog_layout);
        ViewGroup contentWrap = (ViewGroup) dialog.findViewById(com.qmuiteam.qmui.R.id.contentWrap);
        LayoutInflater.from(requireContext()).inflate(R.layout.loading_view, contentWrap, true);
        loadingDialog = dialog;
        started = true;
        onViewCreated();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleToUser = getUserVisibleHint();
        if (firstVisible && visibleToUser) {
            firstVisible = false;
            onFirstVisible();
        } else if (paused && visibleToUser) {
            onVisible();
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hinted) {
            paused = true;
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        started = false;
        paused = false;
        dismissLoading();
        loadingDialog = null;
        super.onDestroyView();
    }

    /** The view of this fragment's layout with that id. */
    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    public final void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void toast(String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ToastRunnable(getActivity(), msg, 0));
        }
    }
}
