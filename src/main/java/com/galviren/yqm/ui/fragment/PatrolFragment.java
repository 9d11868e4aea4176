/*
 * Shows a paged list from RetrofitManager.monitorDeviceV2, with a search field, a search-history
 * panel and a four-tab filter bar. initView binds the views and builds both adapters and the
 * filter tabs, and initData asks for location permission. Location results arrive in
 * onLocationChanged or onLocationFailed, which store the coordinates and load the list.
 * Every load goes through loadPatrolData, which sends the keyword, pageIndex, filter fields and
 * coordinates, then branches on whether the requested page is 0. Searches, pull refresh, clearing the field
 * and onDelete reset pageIndex to 0, while the load-more callback advances it by one unless the
 * previous load failed.
 */
package com.galviren.yqm.ui.fragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.adapter.SearchHistoryAdapter;
import com.galviren.yqm.adapter.PatrolAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FilterUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.store.AddStoreActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.galviren.yqm.view.FlowLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterBean.StoreFilterEntity;
import com.telvalia.filtertab.FilterTabBean;
import com.telvalia.filtertab.FilterTabView;

import action.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

import dialog.ConfirmDialog;

import listener.PlayerPreparedListener;
import listener.PlayerCompletionListener;

import base.BaseFragment;
import com.galviren.yqm.tools.ScreenUtils;
import keyboard.SoftKeyboardWatcher;
import com.galviren.yqm.tools.FileUtils;

public class PatrolFragment extends BaseFragment implements View.OnClickListener, LocationHelper.LocationListener {
    public static final int START_PAGE = 0;
    public SearchHistoryAdapter historyAdapter;

    @BindView(2131296542)
    ConstraintLayout csl_history_list;

    @BindView(2131296682)
    EditText et_search;

    @BindView(2131296782)
    FilterTabView ftb_filter;

    @BindView(2131296859)
    ImageView img_close;

    @BindView(2131296931)
    ImageView img_search;
    /**
     * Coordinates are kept as strings and sent as they are. They stay null until
     * onLocationChanged or onLocationFailed sets them.
     */
    public String latitude;
    public LocationHelper locationHelper;
    public String longitude;
    public PatrolAdapter patrolAdapter;
    public PermissionHelper permissionHelper;

    @BindView(2131297500)
    BridgeRecyclerView rl_patrol;

    @BindView(2131297543)
    BridgeRecyclerView rv_history;

    @BindView(2131297800)
    ImageView tv_add_store;

    @BindView(2131298117)
    TextView tv_stores_number;
    /**
     * Request parameters read by loadPatrolData. keyword is re-read from et_search at the start of
     * every load, so a value written elsewhere lasts only until the next request.
     */
    public String keyword = "";
    /**
     * Zero-based page to request. The load-more callback adds one unless the previous load failed,
     * and loadPatrolData's response handling depends on whether the requested page is 0.
     */
    public int pageIndex = 0;
    private boolean loadMoreFailed;
    public String storeGroup = "";
    /**
     * storeFilter and filterCode start as "0" and "", but initView overwrites both from the filter
     * tab's data.
     */
    public String storeFilter = "0";
    public String sortOrder = "";
    public final String extraFilter = "";
    public String filterCode = "";
    /**
     * initView fills this with two DataBean entries, keyed "haveDevice" and "noDevice".
     */
    public final ArrayList statusOptions = new ArrayList();
    public String districtId = "0";
    public String cityId = "0";
    public String provinceId = "0";
    public String sortType = "0";

    /**
     * Installed in initListeners. It overrides nothing and ignores the fragment passed to its
     * constructor.
     */
    public class AdapterCallback extends PatrolAdapter.Callback {
        public AdapterCallback(PatrolFragment patrolFragment) {
        }
    }

    public class RefreshListener implements QMUIPullRefreshLayout.OnPullListener {
        public RefreshListener() {
        }

        /**
         * Runs on pull refresh. It goes back to page 0 and repeats the location permission request
         * from initData, so a refresh takes the same route as the first load.
         */
        @Override
        public final void onRefresh() {
            PatrolFragment patrolFragment = PatrolFragment.this;
            patrolFragment.pageIndex = START_PAGE;
            patrolFragment.permissionHelper.request(new PlayerCompletionListener(patrolFragment), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        }

        /**
         * The other two refresh hooks do nothing.
         */
        @Override
        public final void onMoveTarget(int offset) {
        }

        @Override
        public final void onMoveRefreshView(int offset) {
        }
    }

    /**
     * Ties the history panel to the keyboard: hiding the keyboard always hides the panel, and
     * showing it refilters the history first.
     */
    public class KeyboardVisibilityListener implements SoftKeyboardWatcher.OnKeyboardListener {
        public KeyboardVisibilityListener() {
        }

        @Override
        public final void keyboardHide() {
            PatrolFragment.this.csl_history_list.setVisibility(View.GONE);
        }

        @Override
        public final void keyboardShow() {
            PatrolFragment patrolFragment = PatrolFragment.this;
            SearchHistoryAdapter historyAdapter = patrolFragment.historyAdapter;
            // An empty query is used here whatever et_search holds; only the text watcher filters
            // by the typed text.
            historyAdapter.setNewData(FilterUtils.filterHistory(historyAdapter.historySource, historyAdapter.historyKey, ""));
            // Only show the history panel when there is something to show
            if (patrolFragment.historyAdapter.getData().isEmpty()) {
                return;
            }
            patrolFragment.csl_history_list.setVisibility(View.VISIBLE);
        }
    }

    public class HistoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        public HistoryItemClickListener() {
        }

        @Override
        public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Assumes every history item view is a TextView; any other view type would throw
            // ClassCastException here.
            String text = ((TextView) view).getText().toString();
            PatrolFragment patrolFragment = PatrolFragment.this;
            patrolFragment.et_search.setText(text);
            // Puts the cursor after the inserted text, e.g. at position 3 for "abc".
            patrolFragment.et_search.setSelection(text.length());
            // Clicking img_search in code runs whatever its click handling does, instead of
            // repeating the search steps here.
            patrolFragment.img_search.performClick();
        }
    }

    public class ErrorRefreshHandler implements BridgeRecyclerView.ErrorRefreshListener {
        public ErrorRefreshHandler() {
        }

        /**
         * Reloads without touching pageIndex, so after a failed load the same page is requested
         * again.
         */
        @Override
        public final void onErrorRefresh() {
            PatrolFragment.this.loadPatrolData();
        }
    }

    /**
     * Receives the result of the location permission request made before opening the add-store
     * screen. That screen opens only when permission is granted.
     */
    public class AddStorePermissionCallback implements PermissionHelper.PermissionCallback {
        public AddStorePermissionCallback() {
        }

        @Override
        public final void onDenied(boolean deniedForever) {
            EvaluationUtils.showPermissionDeniedDialog(PatrolFragment.this.getContext(), deniedForever);
        }

        @Override
        public final void onGranted() {
            PatrolFragment patrolFragment = PatrolFragment.this;
            patrolFragment.startActivity(new Intent(patrolFragment.getActivity(), (Class<?>) AddStoreActivity.class));
        }
    }

    /**
     * The list still loads without a location, with "0" sent for both latitude and longitude.
     */
    @Override
    public final void onLocationFailed() {
        this.latitude = "0";
        this.longitude = "0";
        dismissLoading();
        loadPatrolData();
    }

    public final void hideSoftKeyboard() {
        ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.et_search.clearFocus();
    }

    /**
     * The first argument goes to longitude and the second to latitude: onLocationChanged(116.4,
     * 39.9, ...) stores longitude "116.4" and latitude "39.9". The two string arguments are not
     * used.
     */
    @Override
    public final void onLocationChanged(double longitude, double latitude, String address, String province) {
        this.latitude = "" + latitude;
        this.longitude = "" + longitude;
        dismissLoading();
        loadPatrolData();
    }

    @Override
    public final void initData() {
        this.locationHelper = LocationHelper.getInstance(getContext());
        // The list is loaded once the location permission request has been answered
        this.permissionHelper.request(new PlayerCompletionListener(this), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    /**
     * Expects initView to have created patrolAdapter and historyAdapter and bound the views;
     * otherwise these calls would hit null fields.
     */
    @Override
    public final void initListeners() {
        // The callback passed to o moves to the next page, or repeats a page whose load failed,
        // and loads it. Because pageIndex is then
        // above 0, loadPatrolData takes its later-page branch.
        this.patrolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                PatrolFragment patrolFragment = PatrolFragment.this;
                if (!patrolFragment.loadMoreFailed) {
                    patrolFragment.pageIndex++;
                }
                patrolFragment.loadPatrolData();
            }
        }, this.rl_patrol.getRecyclerView());
        this.rl_patrol.setOnPullRefreshListener(new RefreshListener());
        this.rl_patrol.setOnErrorRefreshListener(new ErrorRefreshHandler());
        this.et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                PatrolFragment patrolFragment = PatrolFragment.this;
                // Same steps as the search button in onClick: hide the keyboard, go back to page
                // 0, load, then save the trimmed text. Returning true marks the action as handled.
                patrolFragment.hideSoftKeyboard();
                patrolFragment.pageIndex = START_PAGE;
                patrolFragment.loadPatrolData();
                patrolFragment.historyAdapter.saveHistory(patrolFragment.et_search.getText().toString().trim());
                return true;
            }
        });
        this.et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Whether the edited text is empty sets img_close's visibility: true gives
                // 8, which hides it, and false gives 0, which shows it.
                boolean isEmpty = TextUtils.isEmpty(editable);
                PatrolFragment patrolFragment = PatrolFragment.this;
                if (isEmpty) {
                    patrolFragment.img_close.setVisibility(View.GONE);
                } else {
                    patrolFragment.img_close.setVisibility(View.VISIBLE);
                }
                SearchHistoryAdapter historyAdapter = patrolFragment.historyAdapter;
                // Refilters the history on every edit using the trimmed text, e.g. "  ab " filters
                // by "ab". The list request is not sent again until a search.
                historyAdapter.setNewData(FilterUtils.filterHistory(historyAdapter.historySource, historyAdapter.historyKey, editable.toString().trim()));
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The watcher is reachable only through the listener set here; the fragment keeps no
        // reference to it.
        new SoftKeyboardWatcher(requireActivity()).listener = new KeyboardVisibilityListener();
        // Taps on history entries are routed through the adapter's f field.
        this.historyAdapter.setOnItemClickListener(new HistoryItemClickListener());
        this.patrolAdapter.callback = new AdapterCallback(this);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Passes this fragment to hf.c_2.b().j only when e(this) is false, so a repeated initView
        // does not repeat the call. onDestroy reverses it under the opposite check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must happen before the lines below, which call methods on the bound rl_patrol,
        // rv_history, tv_add_store and ftb_filter.
        ButterKnife.bind(this, this.rootView);
        this.permissionHelper = new PermissionHelper(getActivity());
        // The adapter shares this fragment's PermissionHelper, so the helper has to be created
        // first.
        this.patrolAdapter = new PatrolAdapter(this, this.permissionHelper);
        // Inflated without a parent, then given to the adapter as its empty view.
        this.patrolAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(2131493389, null));
        this.rl_patrol.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rl_patrol.setAdapter(this.patrolAdapter);
        this.statusOptions.add(new DeviceLocationResult.DataBean(getString(2131886733), "haveDevice"));
        this.statusOptions.add(new DeviceLocationResult.DataBean(getString(2131887059), "noDevice"));
        this.rv_history.setLayoutManager(new FlowLayoutManager());
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(requireContext());
        this.historyAdapter = historyAdapter;
        this.rv_history.setAdapter(historyAdapter);
        // Every history entry gets a 12 dp gap to its right and below, converted to pixels for the
        // current screen.
        this.rv_history.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                PatrolFragment patrolFragment = PatrolFragment.this;
                rect.right = ScreenUtils.dp2px(patrolFragment.requireContext(), 12);
                rect.bottom = ScreenUtils.dp2px(patrolFragment.requireContext(), 12);
            }
        });
        // The add-store button is shown only when AppConfig.hasPermission accepts the given
        // code; otherwise it is removed.
        this.tv_add_store.setVisibility(AppConfig.hasPermission("PASM00000001") ? View.VISIBLE : View.GONE);
        StoreFilterEntity storeFilterEntity = null;
        // The filter and sort tabs come from an asset JSON file parsed with Gson. A parse error is
        // only printed, which leaves storeFilterEntity null.
        String json = FileUtils.readAsset(requireContext(), "filter_store_data.json");
        try {
            storeFilterEntity = (StoreFilterEntity) new Gson().fromJson(json, StoreFilterEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        App app = App.instance;
        List labelList = app.labelList;
        List<AllTree> groupTree = app.groupTree;
        FilterTabBean groupTab = new FilterTabBean("分组", "store_group", 0, new ArrayList());
        // The label tab gets a new ArrayList copy of app.labelList, so changes to the tab's list
        // do not reach the app's list.
        FilterTabBean labelTab = new FilterTabBean("标签", "store_label", 4, new ArrayList(labelList));
        FilterTabBean filterTab = new FilterTabBean("筛选", "store_filter", 3, storeFilterEntity.getStoreMulSelect());
        FilterTabBean sortTab = new FilterTabBean("排序", "store_order", 2, storeFilterEntity.getStoreOrder());
        // The group tab has no filter data of its own and gets app.groupTree as its last argument
        // instead. Positions 0 to 3 are passed in the order the beans were built.
        this.ftb_filter.a(groupTab.getTabName(), groupTab.getTabType(), groupTab.getFilterData(), groupTab.getPopupType(), 0, (List) groupTree);
        this.ftb_filter.a(labelTab.getTabName(), labelTab.getTabType(), labelTab.getFilterData(), labelTab.getPopupType(), 1, (List) null);
        this.ftb_filter.a(filterTab.getTabName(), filterTab.getTabType(), filterTab.getFilterData(), filterTab.getPopupType(), 2, (List) null);
        this.ftb_filter.a(sortTab.getTabName(), sortTab.getTabType(), sortTab.getFilterData(), sortTab.getPopupType(), 3, (List) null);
        // Seeds filterCode and storeFilter from the filter tab's data (the options chosen by default),
        // replacing the field defaults.
        this.filterCode = FilterUtils.defaultSelection(filterTab.getFilterData(), "haveDevice");
        this.storeFilter = FilterUtils.defaultSelection(filterTab.getFilterData(), "isCollected");
        // Tab selections are reported to a PlayerPreparedListener built with this fragment.
        this.ftb_filter.setOnSelectResultListener(new PlayerPreparedListener(this));
    }

    /**
     * Handles taps by view id; an id that matches no branch does nothing.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        // loadPatrolData reads et_search at its start, so the request uses the same text that is
        // then saved to history.
        if (view.getId() == 2131296931) {
            hideSoftKeyboard();
            this.pageIndex = START_PAGE;
            loadPatrolData();
            this.historyAdapter.saveHistory(this.et_search.getText().toString().trim());
        } else if (view.getId() == 2131296859) {
            // Empties the field, then reloads page 0 with an empty keyword; the history save then
            // receives an empty string.
            this.et_search.setText("");
            this.pageIndex = START_PAGE;
            loadPatrolData();
            this.historyAdapter.saveHistory(this.et_search.getText().toString().trim());
        } else if (view.getId() == 2131296821) {
            // Only dismisses the keyboard.
            hideSoftKeyboard();
        } else if (view.getId() == R.id.iv_delete) {
            // Asks for confirmation first. The message comes from a string resource, and the
            // answer goes to a ConfirmListener built with 3 and this fragment.
            ConfirmDialog confirmDialog = new ConfirmDialog(requireContext());
            confirmDialog.listener = new ConfirmListener(3, this);
            confirmDialog.showMessage(getString(2131886473));
        } else if (view.getId() == 2131297800) {
            // Location permission is requested before opening the add-store screen.
            // AddStorePermissionCallback opens it on grant and reports a denial otherwise.
            this.permissionHelper.request(new AddStorePermissionCallback(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        }
    }

    /**
     * Any DeleteDeviceBody delivered here reloads the list from page 0; the body's content is not
     * read.
     */
    @Subscribe
    public void onDelete(DeleteDeviceBody deleteDeviceBody) {
        this.pageIndex = START_PAGE;
        loadPatrolData();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Mirrors the check in initView: l(this) is called only when e(this) returns true.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final void onVisible() {
    }

    /**
     * Shows the loading state and sends one page request; both response paths hide it again.
     */
    public final void loadPatrolData() {
        showLoading();
        // The keyword is refreshed from et_search, so edits take effect only when a
        // load runs. The request asks for pageIndex with a page size of 10 and sends the current
        // filters, the location strings (null until set) and fixed values.
        this.keyword = this.et_search.getText().toString().trim();
        final int requestedPage = this.pageIndex;
        // Pages hold 10 entries
        RetrofitManager.instance(true).monitorDeviceV2(this.pageIndex, 10, "", this.storeGroup, this.keyword, this.storeFilter, this.sortOrder, this.extraFilter, this.filterCode, this.districtId, "2", this.cityId, this.provinceId, null, this.longitude, this.latitude, "1", this.sortType).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<PatrolResult>>() {
            @Override
            public final void onResponseFailure(String message) {
                // When the request fails, an empty message is replaced by a string resource, the
                // list shows its error state and patrolAdapter.l() is called. tv_stores_number is
                // left unchanged.
                PatrolFragment patrolFragment = PatrolFragment.this;
                patrolFragment.dismissLoading();
                super.onResponseFailure(message);
                String text = message;
                if (TextUtils.isEmpty(message)) {
                    text = patrolFragment.getString(2131886618);
                }
                patrolFragment.toast(text);
                patrolFragment.rl_patrol.showError();
                patrolFragment.patrolAdapter.loadMoreFail();
                patrolFragment.loadMoreFailed = true;
            }

            @Override
            public final void onResponseSuccess(BaseCodeResult<PatrolResult> result) {
                PatrolFragment patrolFragment = PatrolFragment.this;
                patrolFragment.dismissLoading();
                patrolFragment.rl_patrol.finishRefresh();
                // A response whose isSuccess is false is shown like a failure. By this point
                // finishRefresh has already run, the load-more footer is marked failed, and the
                // other adapter calls and the count update are skipped.
                if (!result.isSuccess()) {
                    patrolFragment.toast(TextUtils.isEmpty(result.getMessage()) ? patrolFragment.getString(2131886618) : result.getMessage());
                    patrolFragment.rl_patrol.showError();
                    patrolFragment.patrolAdapter.loadMoreFail();
                    patrolFragment.loadMoreFailed = true;
                    return;
                }
                patrolFragment.loadMoreFailed = false;
                // On page 0 the content goes to n, and k() is called when the total is under 10: 7
                // results give one short page and k(). With exactly 10 results k() is skipped here
                // and runs on the next, empty page.
                if (requestedPage == START_PAGE) {
                    patrolFragment.patrolAdapter.setNewData(result.getData().getContent());
                    if (result.getData().getTotalElements().intValue() < 10) {
                        patrolFragment.patrolAdapter.loadMoreEnd();
                    }
                } else if (!result.getData().getContent().isEmpty()) {
                    // On later pages, non-empty content goes to d followed by j(), and an empty
                    // page calls k(). For example, with 25 results, page 3 returns nothing because
                    // pages 0 to 2 hold 10, 10 and 5.
                    patrolFragment.patrolAdapter.addData((List) result.getData().getContent());
                    patrolFragment.patrolAdapter.loadMoreComplete();
                } else {
                    patrolFragment.patrolAdapter.loadMoreEnd();
                }
                // Shows getTotalElements from the response, formatted into a string resource, so
                // the count covers all matches and not just the pages loaded.
                patrolFragment.tv_stores_number.setText(String.format(patrolFragment.getString(2131887529), result.getData().getTotalElements()));
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return 2131493131;
    }
}
