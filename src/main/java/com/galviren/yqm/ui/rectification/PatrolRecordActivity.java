/*
 * Lists monitor records page by page in a pull-to-refresh list, and lets the user narrow them by
 * keyword, sort order and four filter tabs. Every query input is kept in a public field:
 * searchKeyword, sortOrder, patrolWay, recordState, groupType, recordFilter, storeGroupId and
 * pageIndex. loadData sends all of them in one request, then either replaces or appends the
 * adapter's list depending on pageIndex. initViews binds the views and creates the adapter, which
 * initData and initListeners both use, so it has to run before them. Tapping a record requests
 * storage permissions before its detail screen opens.
 */
package com.galviren.yqm.ui.rectification;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.MonitorRecordAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.ServiceApi;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.net.result.ToSearch;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.StorageUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterBean.PatrolRecordFilterEntity;
import com.telvalia.filtertab.FilterTabBean;
import com.telvalia.filtertab.FilterTabView;

import org.greenrobot.eventbus.EventBus;

import com.galviren.yqm.tools.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店记录
 */
public class PatrolRecordActivity extends BaseActivity {

    /**
     * Paging starts at zero. Every new query resets pageIndex to this value, and loadData compares
     * against it to choose between replacing and appending results.
     */
    public static final int INITIAL_PAGE = 0;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_search)
    ConstraintLayout ll_search;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.ftb_filter)
    FilterTabView ftb_filter;
    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;

    /**
     * Holds the loaded records. loadData replaces its list for page 0 and appends to it for later
     * pages.
     */
    public MonitorRecordAdapter adapter;

    /**
     * Created in initViews. Item taps use it to request storage permissions before opening a
     * record.
     */
    public PermissionHelper permissionHelper;
    //筛选条件
    public String searchKeyword = "";
    /**
     * 执行巡店人id
     */
    public final String patrolPeopleId = "";
    /**
     * 巡店方式
     */
    public String patrolWay = "";
    /**
     * 页码
     */
    public int pageIndex = INITIAL_PAGE;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_patrol_record;
    }


    /**
     * Sent to monitorRecord as the record state argument and starts empty. sortOrder below starts
     * at updateTime,desc, which is outside the cycle that the sort label steps through.
     */
    public String recordState = "";
    //排序
    public String sortOrder = "updateTime,desc";
    /**
     * Model choices that begin with a "whole" entry whose id is empty. initData fills this list
     * and starts the request for the models.
     */
    public ArrayList<EvaluationModelResult.DataBean.ContentBean> modelList;
    /**
     * Calendar dialog built in initViews and placed at the bottom of the screen at full width.
     */
    public Dialog calendarDialog;
    // 分组
    public String groupType = "";
    /**
     * recordFilter and storeGroupId are passed to monitorRecord together with groupType. All three
     * start empty.
     */
    public  String recordFilter="";
    public String storeGroupId="";

    @Override
    public final void initViews() {
        // The registration is guarded because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding fills the @BindView fields, so it must come before et_search is first used on
        // the next line.
        ButterKnife.bind(this);
        et_search.setHint(R.string.input_store_num_or_name);

        permissionHelper = new PermissionHelper(this);
        rl_task.setLayoutManager(new LinearLayoutManager(this));
        // 创建适配器
        adapter = new MonitorRecordAdapter();

        // The adapter shows this view whenever its list is empty, for example after a page-0 load
        // that returns no records.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_data, null));
        rl_task.setAdapter(adapter);
        // 创建日历选择对话框
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false);
        calendarDialog = new Dialog(this, R.style.CalendarDialogStyle);
        calendarDialog.setContentView(dialogView);
        CalendarView calendarView = dialogView.findViewById(R.id.calendarView);

        // The window is read after setContentView so that gravity and size apply to the dialog
        // itself. MATCH_PARENT by WRAP_CONTENT gives a full-width sheet at the bottom.
        Window window = calendarDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void initData() {
        // The "whole" entry, with an empty id, is added first so it sits at index 0. The
        // evaluationModel request runs asynchronously and receives this activity through
        // EvaluationModelCallback.
        modelList = new ArrayList<>();
        EvaluationModelResult.DataBean.ContentBean allModel = new EvaluationModelResult.DataBean.ContentBean();
        allModel.setModelName(getString(R.string.whole));
        allModel.setEvaluationModelId("");
        modelList.add(allModel);
        RetrofitManager.instance(true)
                .evaluationModel("1")
                .enqueue(new EvaluationModelCallback(this));
        // The first page loads with the default field values: page 0, sort updateTime,desc, and an
        // empty keyword and empty filters.
        loadData();

        tv_title.setText(R.string.patrol_record);

        // Options for three of the tabs come from a JSON file in the app's assets. The group tab
        // takes its tree from FilterDataHolder.groups instead.
        String string = FileUtils.readAsset(this, "filter_patrol_record_data.json");
        PatrolRecordFilterEntity respConfig = null;
        try {
            respConfig = new Gson().fromJson(string, PatrolRecordFilterEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<AllTree> store_group = app.groupTree;
        // Each FilterTabBean only bundles a tab's name, type key, popup type and options. Its
        // getters are passed to ftb_filter.a along with the tab's position, 0 to 3. The group tab
        // uses popup type 0 with an empty option list and passes the group tree as the last
        // argument. The other three tabs use popup type 2 and pass null in that position.
        FilterTabBean groupTab = new FilterTabBean("\u5206\u7ec4", "store_group", 0, new ArrayList());
        FilterTabBean stateTab = new FilterTabBean("\u8bb0\u5f55\u72b6\u6001", "record_state", 2, respConfig.getPatrolRecordState());
        FilterTabBean wayTab = new FilterTabBean("\u5de1\u5e97\u65b9\u5f0f", "patrol_way", 2, respConfig.getPatrolWay());
        FilterTabBean filterTab = new FilterTabBean("\u7b5b\u9009", "record_filter", 2, respConfig.getPatrolRelatedToMe());

        ftb_filter.a(groupTab.getTabName(),groupTab.getTabType(),
                groupTab.getFilterData(),groupTab.getPopupType(),0,
                store_group);
        ftb_filter.a(stateTab.getTabName(),stateTab.getTabType(),
                stateTab.getFilterData(),stateTab.getPopupType(),1,null);
        ftb_filter.a(wayTab.getTabName(),wayTab.getTabType(),
                wayTab.getFilterData(),wayTab.getPopupType(),2,null);
        ftb_filter.a(filterTab.getTabName(),filterTab.getTabType(),
                filterTab.getFilterData(),filterTab.getPopupType(),3,null);


        // Filter selections are reported to PatrolFilterResultListener, which is given this
        // activity.
        ftb_filter.setOnSelectResultListener(new PatrolFilterResultListener(this));


    }

    @OnClick({R.id.back_right, R.id.img_close, R.id.tv_sort, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_right:
                finish();
                break;
            case R.id.img_close:
                et_search.setText("");
                break;
            // Stores the typed keyword and posts a ToSearch event. Unlike the keyboard search
            // action, this branch does not reset pageIndex or call loadData itself.
            case R.id.iv_search:
                hideKeyboard();
                searchKeyword = et_search.getText().toString();
                EventBus.getDefault().post(new ToSearch());
                break;
            // Tapping the sort label steps through three orders, and the sort field depends on
            // patrolWay. When patrolWay is "1" the cycle is monitorRecordId,desc, then score,desc,
            // then score,asc, then back to the start. Otherwise it is the same cycle with
            // problemCount in place of score. Any value outside the cycle falls through to the
            // else branch and becomes monitorRecordId,desc. This covers the starting
            // updateTime,desc, so the first tap yields monitorRecordId,desc. It also covers a
            // score order that is still set when patrolWay is no longer "1".
            case R.id.tv_sort:
                //  score, problemCount
                if ("1".equals(patrolWay)) {
                    if ("monitorRecordId,desc".equals(sortOrder)) {
                        sortOrder = "score,desc";
                    } else if ("score,desc".equals(sortOrder)) {
                        sortOrder = "score,asc";
                    } else {
                        sortOrder = "monitorRecordId,desc";
                    }

                } else {
                    if ("monitorRecordId,desc".equals(sortOrder)) {
                        sortOrder = "problemCount,desc";
                    } else if ("problemCount,desc".equals(sortOrder)) {
                        sortOrder = "problemCount,asc";
                    } else {
                        sortOrder = "monitorRecordId,desc";
                    }
                }


                // The icon follows the new order: the default icon for monitorRecordId,desc, the
                // up icon for the ascending order, and the down icon otherwise. For example, with
                // patrolWay "1" and score,desc, ic_sort_down is shown.
                Drawable drawable;
                if ("1".equals(patrolWay)) {
                    if ("monitorRecordId,desc".equals(sortOrder)) {
                        drawable = getDrawable(R.drawable.ic_sort_default);
                    } else if ("score,asc".equals(sortOrder)) {
                        drawable = getDrawable(R.drawable.ic_sort_up);
                    } else {
                        drawable = getDrawable(R.drawable.ic_sort_down);
                    }
                } else {
                    if ("monitorRecordId,desc".equals(sortOrder)) {
                        drawable = getDrawable(R.drawable.ic_sort_default);
                    } else if ("problemCount,asc".equals(sortOrder)) {
                        drawable = getDrawable(R.drawable.ic_sort_up);
                    } else {
                        drawable = getDrawable(R.drawable.ic_sort_down);
                    }
                }

                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its minimum size. Without this, the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_sort.setCompoundDrawables(drawable, null, null, null);
                // A new order makes the loaded pages out of date, so paging restarts at page 0 and
                // the list is replaced.
                pageIndex = INITIAL_PAGE;
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so EventBus no longer holds the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    public final void initListeners() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // 调用搜索方法
                    searchKeyword = et_search.getText().toString();
                    pageIndex = INITIAL_PAGE;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // When b_2.q(editable) holds, the clear icon is hidden and the list reloads from
                // page 0 with the current text. Otherwise the clear icon is shown and no request
                // is sent.
                if (TextUtils.isEmpty(editable)) {
                    img_close.setVisibility(View.GONE);
                    hideKeyboard();
                    //  调用搜索方法
                    searchKeyword = et_search.getText().toString();
                    pageIndex = INITIAL_PAGE;
                    loadData();
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex advances before the request. loadData then appends that page, or calls
                // loadMoreEnd if the page comes back empty.
                pageIndex++;
                loadData();
            }
        }, rl_task.getRecyclerView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                permissionHelper.request(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The result of the storage check is cached in AppConfig.storageChecked.
                        // The check runs again only while that flag has not become true.
                        if (!AppConfig.storageChecked) {
                            AppConfig.storageChecked = StorageUtils.hasStorageAccess(PatrolRecordActivity.this);
                        }

                        // The tapped record is passed whole to InspectionRecordActivity under the
                        // extra key DATA.
                        MonitorRecordResult.ContentBean item = (MonitorRecordResult.ContentBean) adapter.getItem(position);
                        Intent intent = new Intent(PatrolRecordActivity.this, InspectionRecordActivity.class);
                        intent.putExtra("DATA", item);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(boolean isAlwaysDenied) {
                        // The denial, together with whether it is permanent, is handed to
                        // EvaluationUtils.showPermissionDenied, and the record is not opened.
                        EvaluationUtils.showPermissionDeniedDialog(PatrolRecordActivity.this, isAlwaysDenied);
                    }
                }, permissions);
            }
        });

        rl_task.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh restarts at page 0, so the result replaces the list.
                pageIndex = INITIAL_PAGE;
                loadData();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });

        rl_task.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                // Retrying after an error reloads the current pageIndex rather than page 0. If a
                // later page failed, that same page is requested again.
                loadData();
            }
        });
    }


    /**
     * 隐藏关闭键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly opened it.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 页面数据加载
     */
    public final void loadData() {
        showLoading();
        ServiceApi serviceApi = RetrofitManager.instance(true);
        final int requestedPage = pageIndex;

        // Asks for 10 records of page pageIndex using every current filter field. patrolPeopleId
        // is sent only when patrolWay is "1"; otherwise an empty string goes in its place.
        serviceApi.monitorRecord(pageIndex, 10, storeGroupId, sortOrder, searchKeyword, patrolWay, recordState, "1".equals(patrolWay) ? patrolPeopleId : "", "", groupType,recordFilter,"")
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object object) {
                        BaseCodeResult<MonitorRecordResult> result = (BaseCodeResult<MonitorRecordResult>) object;
                        // The loading and refresh indicators are stopped before the result is
                        // checked, so they end whether the response reports success or failure.
                        dismissLoading();
                        rl_task.finishRefresh();
                        if (result.isSuccess()) {
                            // A response for a page other than the current one belongs to an
                            // older query and is dropped.
                            if (requestedPage != pageIndex) {
                                return;
                            }
                            // Page 0 replaces the adapter's list, even when that list is empty. A
                            // later page is appended and followed by loadMoreComplete, while an
                            // empty later page calls loadMoreEnd to stop paging. For example, if
                            // pages 0 and 1 hold 20 records and page 2 comes back empty, paging
                            // ends and the 20 records stay.
                            if (requestedPage == INITIAL_PAGE) {
                                adapter.setNewData(result.getData().getContent());
                            } else {
                                if (!result.getData().getContent().isEmpty()) {
                                    adapter.addData(result.getData().getContent());
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A response that arrives but reports failure shows the error view
                            // along with the message from the response.
                            rl_task.showError();
                            Toast.makeText(PatrolRecordActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        super.onResponseFailure(msg);
                        dismissLoading();
                        // On a transport failure, the given message is shown, or the generic
                        // network error text if the message is empty, and then the error view
                        // appears.
                        toast(TextUtils.isEmpty(msg) ? getString(R.string.net_err) : msg);
                        rl_task.showError();
                    }
                });
    }
}
