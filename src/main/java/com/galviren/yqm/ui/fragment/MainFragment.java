package com.galviren.yqm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.App;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.MainPagerAdapter;
import com.galviren.yqm.adapter.MenuPagerAdapter;
import com.galviren.yqm.adapter.FrequentProblemAdapter;
import com.galviren.yqm.adapter.RectificationAdapter;
import com.galviren.yqm.adapter.WorkloadAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DataSummaryResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.TodoCountResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LocalUserInfo;
import com.galviren.yqm.ui.MainActivity;
import com.galviren.yqm.ui.message.MessageNotificationActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.github.mikephil.charting.charts.PieChart;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dialog.ConfirmDialog;
import dialog.DeviceLocationPopup;

import base.BaseFragment;

import event.ToDoRefreshEvent;

import listener.PageChangeListener;
import listener.PatrolSummaryCallback;

import com.galviren.yqm.tools.ScreenUtils;

public class MainFragment extends BaseFragment {
    @BindView(2131297418)
    QMUIPullRefreshLayout qprl;
    @BindView(2131297498)
    RecyclerView rl_main_pager;
    @BindView(2131297208)
    WrapContentHeightViewPager main_pager;
    @BindView(2131297512)
    RecyclerView rl_rectification;
    @BindView(2131297506)
    RecyclerView rl_problem;
    @BindView(2131297527)
    RecyclerView rl_workload;
    @BindView(2131296482)
    ConstraintLayout cl_expired;

    @BindView(2131297959)
    TextView tv_name;
    @BindView(2131297932)
    TextView tv_last_day;
    @BindView(2131297882)
    TextView tv_expired_tips;

    @BindView(2131298108)
    TextView tv_store_compared;
    @BindView(2131298090)
    TextView tv_staff_compared;
    @BindView(2131297852)
    TextView tv_device_compared;
    @BindView(2131297133)
    LinearLayout ll_patrol_overview;
    @BindView(2131298113)
    TextView tv_store_num;
    @BindView(2131298091)
    TextView tv_staff_num;
    @BindView(2131297857)
    TextView tv_device_num;
    @BindView(2131298114)
    TextView tv_store_num_difference;
    @BindView(2131298092)
    TextView tv_staff_num_difference;
    @BindView(2131297858)
    TextView tv_device_num_difference;
    @BindView(2131297954)
    TextView tv_month;
    @BindView(2131297986)
    TextView tv_patrol_month;

    @BindView(2131297985)
    TextView tv_patrol_compared;
    @BindView(2131297169)
    LinearLayout ll_store_overview;
    @BindView(2131297994)
    TextView tv_patrol_store;
    @BindView(2131297988)
    TextView tv_patrol_num;
    @BindView(2131297996)
    TextView tv_patrol_store_difference;
    @BindView(2131297989)
    TextView tv_patrol_num_difference;


    public MainActivity activity;
    public FrequentProblemAdapter problemAdapter;
    public RectificationAdapter rectificationAdapter;
    public WorkloadAdapter workloadAdapter;
    public MainPagerAdapter mainPagerAdapter;


    public final static int INITIAL_INDEX = 0;
    /**
     * Holds one MainMenuFragment per page of up to ten menu items, built in initView and handed to
     * MenuPagerAdapter in page order.
     */
    public final ArrayList menuFragments = new ArrayList();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (MainActivity) getActivity();
        tv_name.setText(String.format(getString(R.string.username), AppConfig.userName));
        userInfo = LocalUserInfo.getInstance(getContext());
        // This horizontal list is driven by mainPagerAdapter and is separate from the swipeable
        // main_pager, which holds the menu fragments.
        rl_main_pager.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mainPagerAdapter = new MainPagerAdapter(1);
        main_pager.setCanSwipe(true);
        ArrayList items = AppConfig.menuItems();

        // split the menu items into pages of 10
        ArrayList groups = new ArrayList();
        int pageSize = 10;
        // Walks the list in steps of pageSize. With 23 items the windows are [0,10), [10,20) and
        // [20,23), giving three pages; an empty list gives no pages.
        for (int listSize = items.size(), groupCount = 0; groupCount < listSize; groupCount += pageSize) {
            int end = Math.min(pageSize + groupCount, listSize);
            List subList = items.subList(groupCount, end);
            // The subList is a view over the shared AppConfig.menuItems and is not Serializable,
            // so it is copied into an ArrayList. The Serializable cast below depends on this copy,
            // and the copy also stops the page from following later edits of the shared list.
            ArrayList subListCopy = new ArrayList(subList);
            groups.add(subListCopy);
        }
        for (Iterator it = groups.iterator(); it.hasNext(); ) {
            List permList = (List) it.next();
            MainMenuFragment cityFragment = new MainMenuFragment();
            Bundle b = new Bundle();
            // Each page fragment receives its slice of items under the DATA key of its arguments.
            b.putSerializable("DATA", (Serializable) permList);
            cityFragment.setArguments(b);
            menuFragments.add(cityFragment);
        }
        rl_main_pager.setAdapter(mainPagerAdapter);
        // mainPagerAdapter receives the page list only when there are at least two pages; with one
        // page or none it is never given any.
        if (groups.size() > 1) {
            mainPagerAdapter.setPages(groups);
        }


        rl_rectification.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rectificationAdapter = new RectificationAdapter();
        rl_rectification.setAdapter(rectificationAdapter);

        rl_problem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        problemAdapter = new FrequentProblemAdapter();
        // Only the problem list gets an empty-state view; the rectification and workload lists
        // have none.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.state_empty, null);
        problemAdapter.setEmptyView(emptyView);
        rl_problem.setAdapter(problemAdapter);

        rl_workload.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        workloadAdapter = new WorkloadAdapter();
        rl_workload.setAdapter(workloadAdapter);

        // Pull-to-refresh reruns initData, so every permitted request is sent again.
        qprl.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });
        // ll_title is sized to exactly the status bar height reported by ScreenUtils.
        ViewGroup.LayoutParams layoutParams = ll_title.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        ll_title.setLayoutParams(layoutParams);


        // With no menu items there are no fragments, and main_pager is left without an adapter or
        // page listener.
        if (!menuFragments.isEmpty()) {
            // The offscreen limit equals the page count, so every menu page stays created while
            // swiping instead of being rebuilt.
            main_pager.setOffscreenPageLimit(menuFragments.size());
            FragmentManager childFragmentManager = getChildFragmentManager();
            MenuPagerAdapter pagerAdapter = new MenuPagerAdapter(childFragmentManager, menuFragments);
            main_pager.setAdapter(pagerAdapter);
            main_pager.setCurrentItem(INITIAL_INDEX);
            main_pager.addOnPageChangeListener(new PageChangeListener(this));
        }
        // Each panel, and the message icon, is shown only with its own permission code. initData
        // checks the same codes before sending the matching requests, so hidden panels are never
        // loaded.
        ll_store_overview.setVisibility(AppConfig.hasPermission("PAHO01000001") ? View.VISIBLE : View.GONE);
        ll_patrol_overview.setVisibility(AppConfig.hasPermission("PAHO01000002") ? View.VISIBLE : View.GONE);
        img_message.setVisibility(AppConfig.hasPermission("PAHO01000003") ? View.VISIBLE : View.GONE);
        // Option values match storeMonth and patrolMonth: 0 today, 1 previous month, 2 yesterday,
        // 3 week. Today starts selected, matching the default "0" of both fields. Each panel has
        // its own list, so the two selections stay independent.
        storeMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.today), "0", true));
        storeMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.previous_month), "1", false));
        storeMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.yesterday), "2", false));
        storeMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.week), "3", false));

        patrolMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.today), "0", true));
        patrolMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.previous_month), "1", false));
        patrolMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.yesterday), "2", false));
        patrolMonthOptions.add(new DictDetailResult.ContentBean(getString(R.string.week), "3", false));

        // The notice applies only to expiredType 2 or 5; every other type hides it.
        if (TextUtils.equals(AppConfig.expiredType, "2") || TextUtils.equals(AppConfig.expiredType, "5")) {
            // the expiry tip is shown at most once per day
            boolean equals = TextUtils.equals(LocalUserInfo.sharedPreferences.getString(AppConfig.expiredTipKey, ""), DateUtils.today());
            boolean visible = !equals;
            if (visible) {
                cl_expired.setVisibility(View.VISIBLE);
                tv_last_day.setText(AppConfig.expiredDate);
                // Type 2 shows the renovation text; the only other type that reaches this line, 5,
                // shows the repair text.
                tv_expired_tips.setText(TextUtils.equals(AppConfig.expiredType, "2") ? R.string.renovation_tips : R.string.repair_tips);
            } else {
                cl_expired.setVisibility(View.GONE);
            }
        } else {
            cl_expired.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initData() {
        loadTodoCount();
        if (AppConfig.hasPermission("PAHO01000003")) {
            RetrofitManager.instance(true).queryNoReadCount().enqueue(new UnreadCountCallback(this));
        }
        if (AppConfig.hasPermission("PAHO01000001")) {
            loadStoreSummary();
        }
        if (AppConfig.hasPermission("PAHO01000002")) {
            loadPatrolSummary();
            showLoading();
            // The patrol permission drives three loads, all keyed by the current patrolMonth: the
            // patrol summary, the rectify rate and the per-user patrol summary.
            RetrofitManager.instance(true).rectifyDataRate(patrolMonth).enqueue(new RectifyRateCallback(this));
            showLoading();
            RetrofitManager.instance(true).userDataSummaryPatrol(patrolMonth).enqueue(new PatrolSummaryCallback(this));
        }
        // The delayed call on qprl runs 500 ms after initData, independent of when any response
        // arrives.
        qprl.postDelayed(new Runnable() {
            @Override
            public void run() {
                qprl.finishRefresh();
            }
        }, 500);
    }

    /**
     * One handler serves the six bound click targets, dispatched by view id.
     */
    @OnClick({R.id.img_message, R.id.tv_month, R.id.img_question, R.id.tv_patrol_month, R.id.img_question2, R.id.img_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                cl_expired.setVisibility(View.GONE);
                // Stores today's date under expiredTipKey, so initView keeps the notice hidden
                // until DateUtils.today returns a different value. commit writes synchronously
                // before returning.
                LocalUserInfo.editor.putString(AppConfig.expiredTipKey, DateUtils.today());
                LocalUserInfo.editor.commit();
                break;
            case R.id.img_message:
                startActivity(new Intent(getContext(), MessageNotificationActivity.class));
                break;
            case R.id.img_question:
                ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setMessage(getString(R.string.store_info));
                dialog.setButtonText(getString(R.string.confirm));
                dialog.show();
                break;
            case R.id.img_question2:
                ConfirmDialog dialog2 = new ConfirmDialog(getContext());
                dialog2.setMessage(getString(R.string.patrol_info));
                dialog2.setButtonText(getString(R.string.confirm));
                dialog2.show();
                break;
            // Type 1 drives the store panel and type 2 the patrol panel. showMonthPicker treats
            // any value other than 1 as patrol.
            case R.id.tv_month:
                showMonthPicker("1");
                break;
            case R.id.tv_patrol_month:
                showMonthPicker("2");
                break;
        }
    }


    public final void showMonthPicker(String type) {
        // The popup is built once and reused for both panels; only its callback and its option
        // list change per call.
        if (monthPicker == null) {
            monthPicker = new DeviceLocationPopup(getContext());
        }
        DeviceLocationPopup locationPicker = monthPicker;
        // The callback is replaced on every call, so a selection always acts on the type of the
        // most recent opening.
        locationPicker.selectCallback = new DeviceLocationPopup.LabelSelectCallback() {

            @Override
            public void onDeviceLocationSelect(DeviceLocationResult.DataBean bean) {

            }

            @Override
            public void onSelect(DictDetailResult.ContentBean bean) {
                // Clears every option of the matching list before the chosen bean is marked. When
                // the bean comes from that list, exactly one option shows as selected the next
                // time the picker opens.
                if ("1".equals(type)) {
                    for (int i = 0; i < storeMonthOptions.size(); i++) {
                        DictDetailResult.ContentBean contentBean = (DictDetailResult.ContentBean) storeMonthOptions.get(i);
                        contentBean.setSelected(false);
                    }
                    // Example: picking the previous-month option sets storeMonth to 1, so
                    // loadStoreSummary labels the comparisons as last month and requests period 1.
                    storeMonth = bean.getValue();
                    tv_month.setText(bean.getLabel());
                    loadStoreSummary();
                } else {
                    for (int i = 0; i < patrolMonthOptions.size(); i++) {
                        DictDetailResult.ContentBean contentBean = (DictDetailResult.ContentBean) patrolMonthOptions.get(i);
                        contentBean.setSelected(false);
                    }
                    // The patrol branch sends the same three requests as initData, so all patrol
                    // figures follow the new period.
                    patrolMonth = bean.getValue();
                    tv_patrol_month.setText(bean.getLabel());
                    loadPatrolSummary();
                    showLoading();
                    RetrofitManager.instance(true).rectifyDataRate(patrolMonth).enqueue(new RectifyRateCallback(MainFragment.this));

                    showLoading();
                    RetrofitManager.instance(true).userDataSummaryPatrol(patrolMonth).enqueue(new PatrolSummaryCallback(MainFragment.this));
                }
                bean.setSelected(true);
                monthPicker.dismiss();
            }

            @Override
            public void onLabelSelect(LabelResult.DataBean bean) {

            }
        };
        ArrayList options = ("1".equals(type)) ? storeMonthOptions : patrolMonthOptions;
        locationPicker.show();
        // The adapter is attached after show and then given the option list. The same list object
        // is reused on each opening, so selection flags set in onSelect persist between openings.
        locationPicker.recyclerView.setAdapter(locationPicker.adapter);
        locationPicker.adapter.setData(options);
    }


    /**
     * Pairs with the registration in initView, so EventBus stops delivering events to this
     * fragment once it is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void loadTodoCount() {
        // Returns without sending a request unless AppConfig.hasPermission accepts the two codes.
        // The check below tests the second code alone to decide on the prompt.
        if (!AppConfig.hasPermission("MATD0000", "MADM0101")) {
            return;
        }
        RetrofitManager.instance(true).getTodoCount().enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<TodoCountResult>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<TodoCountResult> data) {
                if (data.isSuccess()) {
                    todoCount = data.getData();
                    String count = todoCount.getRenovationTodo();
                    // The prompt is considered at most once per fragment instance, and never while
                    // App.state reports the app as in the background.
                    if (AppConfig.hasPermission("MADM0101") && !renovationDialogShown && !App.state.isBackground) {
                        // The flag is set before the count is checked, so a first response with an
                        // empty or 0 renovation count also uses up the single chance; later
                        // refreshes never prompt.
                        renovationDialogShown = true;
                        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                            // The dialog has no confirm listener: confirm and cancel only close it.
                            ConfirmDialog renovationDialog = new ConfirmDialog(getActivity());
                            renovationDialog.titleView.setText(getString(R.string.start_renovation));
                            renovationDialog.showMessage(getString(R.string.renovation_tips_2, count));
                        }
                    }
                    // The badge shows the monitor count plus the mission count, parsed from
                    // strings: 3 and 4 give 7. The renovation count is not included.
                    activity.todoButton.setCount(Integer.parseInt(todoCount.getMonitorCount()) + Integer.parseInt(todoCount.getMissionCount()));

                }
            }
        });
    }


    /**
     * Holds the selected period value for each panel, one of 0 to 3 from the option lists. The
     * default 0 matches the preselected today option.
     */
    public String storeMonth = "0";
    public String patrolMonth = "0";

    /**
     * Loads store, staff and device counts for storeMonth. Each current value is shown with an
     * arrow and the absolute change against the comparison period.
     */
    public final void loadStoreSummary() {
        // Periods 0 (today) and 2 (yesterday) are labelled as compared with the same period last
        // year; periods 1 and 3 are labelled as compared with last month.
        if ("0".equals(storeMonth) || "2".equals(storeMonth)) {
            tv_store_compared.setText(R.string.same_last_year);
            tv_staff_compared.setText(R.string.same_last_year);
            tv_device_compared.setText(R.string.same_last_year);
        } else {
            tv_store_compared.setText(R.string.last_month);
            tv_staff_compared.setText(R.string.last_month);
            tv_device_compared.setText(R.string.last_month);
        }
        showLoading();
        RetrofitManager.instance(true).userDataSummary(storeMonth).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<DataSummaryResult>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<DataSummaryResult> data) {
                dismissLoading();
                if (data.isSuccess()) {
                    tv_store_num.setText(data.getData().getCurrentSummary().getStoreCount() + "");
                    // Current minus comparison decides the arrow. 12 stores now and 15 before
                    // gives -3, a down arrow and the text 3; a difference of 0 shows the up arrow.
                    int store = data.getData().getCurrentSummary().getStoreCount() - data.getData().getCompareSummary().getStoreCount();
                    img_store_num.setImageResource(store >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_store_num_difference.setText(Math.abs(store) + "");
                    tv_staff_num.setText(data.getData().getCurrentSummary().getStaffCount() + "");
                    int staff = data.getData().getCurrentSummary().getStaffCount() - data.getData().getCompareSummary().getStaffCount();
                    img_staff_num.setImageResource(staff >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_staff_num_difference.setText(Math.abs(staff) + "");
                    tv_device_num.setText(data.getData().getCurrentSummary().getDeviceCount() + "");
                    int device = data.getData().getCurrentSummary().getDeviceCount() - data.getData().getCompareSummary().getDeviceCount();
                    img_device_num.setImageResource(device >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_device_num_difference.setText(Math.abs(device) + "");

                } else {
                    dismissLoading();
                    toast(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.query_fail) : data.getMessage());
                }

            }

            @Override
            public void onResponseFailure(String msg) {
                super.onResponseFailure(msg);
                dismissLoading();
                toast(TextUtils.isEmpty(msg) ? getString(R.string.query_fail) : msg);
            }
        });
    }


    public final void loadPatrolSummary() {
        // Applies the same labelling rule as loadStoreSummary to the three patrol comparison
        // labels.
        if ("0".equals(patrolMonth) || "2".equals(patrolMonth)) {
            tv_patrol_store_compared.setText(R.string.same_last_year);
            tv_patrol_compared.setText(R.string.same_last_year);
            tv_rate_compared.setText(R.string.same_last_year);
        } else {
            tv_patrol_store_compared.setText(R.string.last_month);
            tv_patrol_compared.setText(R.string.last_month);
            tv_rate_compared.setText(R.string.last_month);
        }
        showLoading();
        // Calls the same userDataSummary endpoint as the store panel, but with patrolMonth, and
        // reads the patrol fields of the result.
        RetrofitManager.instance(true).userDataSummary(patrolMonth).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<DataSummaryResult>>() {
            @Override
            public void onResponseSuccess(BaseCodeResult<DataSummaryResult> data) {
                dismissLoading();
                if (data.isSuccess()) {
                    tv_patrol_store.setText(data.getData().getCurrentSummary().getPatrolStoreCount() + "");
                    int store = data.getData().getCurrentSummary().getPatrolStoreCount() - data.getData().getCompareSummary().getPatrolStoreCount();
                    img_patrol_store.setImageResource(store >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_patrol_store_difference.setText(Math.abs(store) + "");
                    tv_patrol_num.setText(data.getData().getCurrentSummary().getPatrolCount() + "");
                    int patrolNum = data.getData().getCurrentSummary().getPatrolCount() - data.getData().getCompareSummary().getPatrolCount();
                    img_patrol_num.setImageResource(patrolNum >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_patrol_num_difference.setText(Math.abs(patrolNum) + "");
                    // The 0.## pattern keeps at most two decimals and drops trailing zeros: 87.456
                    // becomes 87.46 and 80.0 becomes 80.
                    DecimalFormat df = new DecimalFormat("0.##");
                    tv_patrol_rate.setText(df.format(data.getData().getCurrentSummary().getPatrolCoveredRate()) + "%");
                    // The difference is in percentage points. 87.456 now and 90 before gives about
                    // -2.544, a down arrow and the text 2.54%.
                    Double rateDiff = data.getData().getCurrentSummary().getPatrolCoveredRate() - data.getData().getCompareSummary().getPatrolCoveredRate();
                    img_patrol_rate.setImageResource(rateDiff >= 0 ? R.drawable.db_up : R.drawable.db_down);
                    tv_patrol_rate_difference.setText(df.format(Math.abs(rateDiff)) + "%");
                } else {
                    toast(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.query_fail) : data.getMessage());
                }

            }

            @Override
            public void onResponseFailure(String msg) {
                super.onResponseFailure(msg);
                dismissLoading();
                toast(TextUtils.isEmpty(msg) ? getString(R.string.query_fail) : msg);
            }
        });
    }


    @Subscribe
    public void onToDoRefresh(ToDoRefreshEvent refreshEvent) {
        loadTodoCount();
    }

    @Override
    public final void onVisible() {

    }

    @Override
    public final void onInvisible() {

    }

    @BindView(2131296868)
    ImageView img_device_num;
    @BindView(2131296893)
    ImageView img_new_message;
    @BindView(2131296889)
    ImageView img_message;
    @BindView(2131296951)
    ImageView img_store_num;
    @BindView(2131296943)
    ImageView img_staff_num;
    @BindView(2131296904)
    ImageView img_patrol_store;
    @BindView(2131296902)
    ImageView img_patrol_num;
    @BindView(2131296903)
    ImageView img_patrol_rate;
    @BindView(2131297363)
    PieChart pie_chart;
    @BindView(2131297179)
    LinearLayout ll_title;
    public LocalUserInfo userInfo;


    public TodoCountResult todoCount;

    /**
     * Option lists shown by the month picker. They are filled in initView and kept for the
     * fragment's lifetime, and their selection flags live in the option beans.
     */
    public final ArrayList storeMonthOptions = new ArrayList();
    public final ArrayList patrolMonthOptions = new ArrayList();
    /**
     * Set once the renovation prompt has been considered and never reset, so only a new fragment
     * instance can show the prompt again.
     */
    public boolean renovationDialogShown;
    /**
     * Created lazily by showMonthPicker and shared by both panels.
     */
    public DeviceLocationPopup monthPicker;
    @BindView(2131298027)
    TextView tv_rate_compared;

    @BindView(2131297995)
    TextView tv_patrol_store_compared;
    @BindView(2131297992)
    TextView tv_patrol_rate;
    @BindView(2131297993)
    TextView tv_patrol_rate_difference;
}
