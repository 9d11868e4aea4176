/*
 * Shows one patrol task: a header with name, executor, time span, type, status and a progress bar,
 * and three status tabs, each a CurrentStatusFragment shown as a page of preview_pager. initViews
 * reads the task id from the intent and wires pull-to-refresh, which requests that task by id
 * through RetrofitManager with a PatrolTaskCallback bound to this activity. initData fills the
 * header from the task field and then rebuilds the pages. Two listeners keep the radio buttons and
 * the pager pages in step. Each tab's tag holds a status code, and incoming StatusUpdateEvent
 * objects are matched against it to relabel that tab.
 */
package com.galviren.yqm.ui.patrolTask;

import org.greenrobot.eventbus.EventBus;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.galviren.yqm.view.CanotSlidingViewpager;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import events.DataRefreshEvent;
import event.StatusUpdateEvent;

import java.util.ArrayList;

public class PatrolTaskDetailActivity extends BaseActivity {

    @BindView(R.id.tv_task_name)
    TextView tv_task_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.navigation)
    RadioGroup navigation;
    @BindView(R.id.preview_pager)
    CanotSlidingViewpager preview_pager;
    @BindView(R.id.rb_status1)
    RadioButton rb_status1;
    @BindView(R.id.rb_status2)
    RadioButton rb_status2;
    @BindView(R.id.rb_status3)
    RadioButton rb_status3;

    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_executor)
    TextView tv_executor;
    @BindView(R.id.view_current_progress)
    View view_current_progress;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.qprl)
    QMUIPullRefreshLayout qprl;

    /**
     * Page shown first; index 0 is the rb_status1 tab.
     */
    public static final int INITIAL_PAGE_INDEX = 0;
    /**
     * Task being shown; initData returns without touching any view while this is null.
     */
    public PatrolTaskResult.DataBean.ContentBean task;
    /**
     * Null until the first initViewPageAdapterData call, which replaces it with a fresh adapter
     * every time.
     */
    public PreviewPagerAdapter pagerAdapter;
    public String patrolTaskId;
    /**
     * True when the signed-in user name equals the task's inspector; passed unchanged to every
     * page fragment.
     */
    public boolean isInspector;

    /**
     * Backing list read by PreviewPagerAdapter; index i is the page for rb_status(i+1), so its
     * order must match the radio buttons and the page listener below.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Counts adapters built so far, so each adapter gives its pages item ids not used before.
     */
    private long pageGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patrol_task_detail;
    }

    @Override
    public void initViews() {

        ButterKnife.bind(this);
        // j is called only when e reports false for this activity, and onDestroy undoes it with l
        // under the opposite check, so the two calls stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //get intent data
        PatrolTaskResult.DataBean.ContentBean bean = (PatrolTaskResult.DataBean.ContentBean) getIntent().getSerializableExtra("BEAN");
        // Expects a ContentBean under the "BEAN" extra; only its id and inspector are read here,
        // and the rest of the header comes from the task field.
        patrolTaskId = bean.getPatrolTaskId();
        isInspector = AppConfig.userName.equals(bean.getInspector());

        qprl.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // The request takes a list of ids, so the single task id is wrapped in a
                // one-element list; the reply goes to a PatrolTaskCallback holding this activity.
                ArrayList<String> tasks = new ArrayList<>();
                tasks.add(patrolTaskId);
                RetrofitManager.instance(true).patrolTaskByIds(tasks).enqueue(new PatrolTaskCallback(PatrolTaskDetailActivity.this));
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });
        // Keeps all three status pages alive so switching tabs does not recreate them.
        preview_pager.setOffscreenPageLimit(3);
        preview_pager.setCurrentItem(INITIAL_PAGE_INDEX);
        preview_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors page changes, whether from a swipe or from code, onto the matching radio
                // button; indices outside 0..2 check nothing.
                switch (i) {
                    case 0:
                        rb_status1.setChecked(true);
                        break;
                    case 1:
                        rb_status2.setChecked(true);
                        break;
                    case 2:
                        rb_status3.setChecked(true);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        if (task == null) {
            return;
        }

        tv_task_name.setText(task.getMissionName());
        tv_executor.setText(task.getInspectorNickName());

        // Shows done over total, e.g. "3/12".
        tv_progress.setText(String.format("%s/%s", task.getTaskDetailDone(), task.getTargetCount()));
        // progress bar width is the share of done targets
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view_current_progress.getLayoutParams();
        try {
            layoutParams.width = 0;
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            // With done "3" and target "12" the bar takes 3/12 = 0.25 of its constrained width; a
            // null or non-numeric count throws, and the catch then skips setLayoutParams.
            layoutParams.matchConstraintPercentWidth = Float.parseFloat(task.getTaskDetailDone()) / Float.parseFloat(task.getTargetCount());
            view_current_progress.setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }

        tv_title.setText(R.string.result_statistic);

        try {
            // Start and deadline are joined with a dash; if formatting either one fails, tv_time
            // keeps its previous text.
            tv_time.setText(DateUtils.formatDate(task.getBeginTime()) + "-" + DateUtils.formatDate(task.getTaskDeadline()));
        } catch (Exception ignored) {
        }

        Drawable drawable = null;
        // Codes "0" and "1" use the online icon and "2" and "3" the scene icon; each code also
        // picks its own label and gradient background.
        switch (task.getTaskType()) {
            case "0":
                drawable = getResources().getDrawable(R.drawable.ic_on_line);
                tv_type.setText(R.string.last_half);
                tv_type.setBackgroundResource(R.drawable.bg_gradient_organge);
                break;
            case "1":
                drawable = getResources().getDrawable(R.drawable.ic_on_line);
                tv_type.setText(R.string.full);
                tv_type.setBackgroundResource(R.drawable.bg_gradient_night);
                break;
            case "2":
                drawable = getResources().getDrawable(R.drawable.ic_scene);
                tv_type.setText(R.string.under_line);
                tv_type.setBackgroundResource(R.drawable.bg_gradient_night);
                break;
            case "3":
                drawable = getResources().getDrawable(R.drawable.ic_scene);
                tv_type.setText(R.string.online_offline);
                tv_type.setBackgroundResource(R.drawable.bg_gradient_organge);
                break;
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are first set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_type.setCompoundDrawables(drawable, null, null, null);

        initViewPageAdapterData();
    }

    public void initViewPageAdapterData() {
        // Saved before the rebuild so the user stays on the same tab after a refresh or a
        // DataRefreshEvent.
        int currentItem = preview_pager.getCurrentItem();
        // Clearing the shared list and then notifying the old adapter keeps that adapter's count
        // in line with the now empty list before it is replaced.
        fragments.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Statuses "0" and "1" build tabs for status codes 0, 1 and 3, and status "2" swaps the
        // first tab to code 2; any other status leaves the list empty, so the pager shows no
        // pages. Each tab's tag is set to the code its fragment was built with, and
        // onPatrolTaskDetailResult relies on that match.
        if ("0".equals(task.getTaskStatus())) {
            view_current_progress.setBackgroundResource(R.drawable.bg_gradient_blue);
            tv_status.setBackgroundResource(R.drawable.bg_time_status_new);
            tv_status.setTextColor(getResources().getColor(R.color.new_dark_blue));
            tv_status.setText(R.string.not_access);

            rb_status1.setTag("0");
            rb_status2.setTag("1");
            rb_status3.setTag("3");
            fragments.add(CurrentStatusFragment.newInstance("0", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("1", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("3", task.getPatrolTaskId(), task.getTaskType(), isInspector));
        } else if ("1".equals(task.getTaskStatus())) {
            view_current_progress.setBackgroundResource(R.drawable.bg_grey_blue);
            tv_status.setBackgroundResource(R.drawable.bg_time_status_doing);
            tv_status.setTextColor(getResources().getColor(R.color.color_statue_doing));
            tv_status.setText(R.string.ongoing);

            rb_status1.setTag("0");
            rb_status2.setTag("1");
            rb_status3.setTag("3");
            fragments.add(CurrentStatusFragment.newInstance("0", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("1", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("3", task.getPatrolTaskId(), task.getTaskType(), isInspector));
        } else if ("2".equals(task.getTaskStatus())) {
            view_current_progress.setBackgroundResource(R.drawable.bg_green_blue);
            tv_status.setBackgroundResource(R.drawable.bg_time_status_done);
            tv_status.setTextColor(getResources().getColor(R.color.color_statue_done));
            tv_status.setText(R.string.finished);

            rb_status1.setTag("2");
            rb_status2.setTag("1");
            rb_status3.setTag("3");
            fragments.add(CurrentStatusFragment.newInstance("2", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("1", task.getPatrolTaskId(), task.getTaskType(), isInspector));
            fragments.add(CurrentStatusFragment.newInstance("3", task.getPatrolTaskId(), task.getTaskType(), isInspector));
        }

        // A new adapter is set instead of reusing the old one, and the saved index is restored
        // only after it is attached.
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        preview_pager.setAdapter(pagerAdapter);
        preview_pager.setCurrentItem(currentItem);
    }

    @Override
    public void initListeners() {
        // Moves the pager to the page whose index matches the checked button; together with
        // onPageSelected this keeps tab and page in step in both directions.
        navigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int which) {
                switch (which) {
                    case R.id.rb_status1:
                        preview_pager.setCurrentItem(0);
                        break;

                    case R.id.rb_status2:
                        preview_pager.setCurrentItem(1);
                        break;

                    case R.id.rb_status3:
                        preview_pager.setCurrentItem(2);
                        break;
                }
            }
        });
    }


    @OnClick({R.id.bt_back})
    public void onClick(View v) {
        // Only bt_back reaches here, through OnClickDispatcher, and it closes the screen.
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
        }
    }

    /**
     * Rebuilds only the pages; the header keeps the values set by the last initData.
     */
    @Subscribe
    public void onDataRefresh(DataRefreshEvent event) {
        initViewPageAdapterData();
    }

    @Subscribe
    public void onPatrolTaskDetailResult(StatusUpdateEvent event) {
        // Finds the tab whose tag equals event.statusTag and replaces its label with event.text;
        // for a finished task, statusTag "2" relabels rb_status1. With no match, nothing changes.
        if (event == null) {
            return;
        }
        TextView tv = null;
        if (rb_status1.getTag().equals(event.statusTag)) {
            tv = rb_status1;
        } else if (rb_status2.getTag().equals(event.statusTag)) {
            tv = rb_status2;
        } else if (rb_status3.getTag().equals(event.statusTag)) {
            tv = rb_status3;
        }

        if (tv != null) {
            tv.setText(event.text);
        }
    }

    /**
     * Serves pages straight from the activity's fragments list, and getCount reads the same list,
     * so any change to the list must be followed by notifyDataSetChanged or a new adapter.
     */
    public final class PreviewPagerAdapter extends FragmentPagerAdapter {
        private final long generation = ++pageGeneration;

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            return (generation << 32) | position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onResume() {
        // After the base resume, starts qprl's refresh, so the task is requested again each time
        // the screen comes back.
        super.onResume();
        (qprl).setToRefreshDirectly(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the j call from initViews, and only if e still reports true for this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
