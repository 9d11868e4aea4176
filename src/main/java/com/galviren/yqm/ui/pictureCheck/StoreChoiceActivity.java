/*
 * Shows a searchable, filterable, paged list of stores. initViews binds views, builds the store
 * and history lists and the four filter tabs, and initData asks for location permissions. Each
 * location result stores coordinates and calls loadStores. loadStores sends the keyword, the
 * filter fields and pageIndex to monitorDeviceV2, so any path that changes the search text or a
 * filter must set pageIndex before calling it. Search, clear, history taps, pull to refresh and
 * onDelete restart at FIRST_PAGE, while the adapter's load-more hook advances one page.
 */
package com.galviren.yqm.ui.pictureCheck;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import callbacks.FilterResultListener;
import callbacks.LoadStoresCallback;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.adapter.SearchHistoryAdapter;
import com.galviren.yqm.adapter.StoreListAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.FileUtils;
import com.galviren.yqm.tools.FilterUtils;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.galviren.yqm.view.FlowLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.telvalia.filtertab.FilterBean.AllTree;
import com.telvalia.filtertab.FilterBean.StoreFilterEntity;
import com.telvalia.filtertab.FilterTabBean;
import com.telvalia.filtertab.FilterTabView;
import com.telvalia.filtertab.base.BaseFilterBean;


import dialog.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import keyboard.SoftKeyboardWatcher;


import com.galviren.yqm.tools.ScreenUtils;
import com.galviren.yqm.tools.StorageUtils;

/**
 * Implements LocationHelper.LocationListener so that both location outcomes end in loadStores; the
 * coordinates it keeps go out with every later request.
 */
public class StoreChoiceActivity extends BaseActivity implements LocationHelper.LocationListener {
    @BindView(R.id.rl_store)
    BridgeRecyclerView rl_store;
    @BindView(R.id.filter_tab)
    FilterTabView ftb_filter;
    @BindView(R.id.rv_history)
    BridgeRecyclerView rv_history;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.input_search_result_csl)
    ConstraintLayout csl_history_list;
    public PermissionHelper permissionHelper;
    /**
     * Pages are counted from 0, and loadStores treats FIRST_PAGE as the signal to replace the list
     * rather than append to it.
     */
    public static final int FIRST_PAGE = 0;
    public int pageIndex = FIRST_PAGE;
    public SearchHistoryAdapter historyAdapter;
    public StoreListAdapter storeAdapter;
    public LocationHelper locationHelper;
    public String longitude;
    public String latitude;
    public String modelId;
    @BindView(R.id.tv_stores_number)
    TextView tv_stores_number;
    /**
     * These filter fields are sent as they stand on each loadStores call, so a change takes effect
     * on the next load.
     */
    public String filterValue = "0";
    public String groupId = "";
    public final String deviceId = "";
    /**
     * Cleared when status is "6", then reassigned from the filter data at the end of initViews.
     */
    public String haveDevice = "haveDevice";
    public String storeGroupId = "";
    public String status = "0";
    public String labelId = "0";
    public String tagId = "0";
    public String sortType = "0";
    public String orderType = "0";
    @Override
    public int getLayoutId() {
        return R.layout.activity_store_choice;
    }

    @Override
    public void initViews() {
        // j runs only when e returns false, and onDestroy calls l under the mirrored check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this);
        permissionHelper = new PermissionHelper(this);
        modelId = getIntent().getStringExtra("ModelId");
        // status is read from the intent and drives three things: the StoreListAdapter mode,
        // whether haveDevice starts empty, and the flag loadStores sends ("1" when status is "0",
        // otherwise "0").
        status = getIntent().getStringExtra("status");
        et_search.setHint(R.string.input_store);
        // Storage readiness is checked only while the shared flag is still false; once it is true,
        // later screens skip the check.
        if (!AppConfig.storageChecked) {
            AppConfig.storageChecked = StorageUtils.hasStorageAccess(this);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent so it can be handed to the adapter as its empty view.
        @SuppressLint("InflateParams") View notDataView = inflater.inflate(R.layout.view_no_data, null);
        rl_store.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        storeAdapter = new StoreListAdapter(status);
        storeAdapter.setEmptyView(notDataView);
        rl_store.setAdapter(storeAdapter);
        rv_history.setLayoutManager(new FlowLayoutManager());
        historyAdapter = new SearchHistoryAdapter(this);
        rv_history.setAdapter(historyAdapter);
        // Adds 12dp of space to the right of and below each history item.
        rv_history.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = ScreenUtils.dp2px(StoreChoiceActivity.this, 12);
                outRect.bottom = ScreenUtils.dp2px(StoreChoiceActivity.this, 12);
            }
        });
        if (status.equals("6")) {
            haveDevice = "";
        }

        // Filter options are read from a bundled JSON file
        String json = FileUtils.readAsset(this, "filter_store_data.json");
        Gson gson = new Gson();

        StoreFilterEntity entity = null;
        try {
            entity = gson.fromJson(json, StoreFilterEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Labels and groups come from the shared app object. Labels are copied into a new list for
        // the label tab, and groupList is passed only to the first tab, as its extra argument.
        List labelS = app.labelList;
        List<AllTree> groupList = app.groupTree;
        // Preselect "has device" in the second filter group
        List<BaseFilterBean> filterList = entity.getStoreMulSelect();
        // The size check guards get(1); children 0 and 1 of that group must exist, and the default
        // selection moves from child 0 to child 1.
        if (filterList.size() > 1) {
            BaseFilterBean baseFilterBean = filterList.get(1);
            baseFilterBean.setFilterItemName("\u6709\u8bbe\u5907");
            baseFilterBean.getFilterChildList().get(0).setFilterItemDefaultSelect(false);
            baseFilterBean.getFilterChildList().get(1).setFilterItemDefaultSelect(true);
        }

        // Each tab takes a name, a type key, a popup type (0, 4, 3 and 2 here) and its data. The
        // tabs are added at positions 0 to 3.
        FilterTabBean groupTab = new FilterTabBean("\u5206\u7ec4", "store_group", 0, new ArrayList<>());
        FilterTabBean labelTab = new FilterTabBean("\u6807\u7b7e", "store_label", 4, new ArrayList<>(labelS));
        FilterTabBean filterTab = new FilterTabBean("\u7b5b\u9009", "store_filter", 3, entity.getStoreMulSelect());
        FilterTabBean orderTab = new FilterTabBean("\u6392\u5e8f", "store_order", 2, entity.getStoreOrder());
        ftb_filter.a(groupTab.getTabName(), groupTab.getTabType(), groupTab.getFilterData(), groupTab.getPopupType(), 0, (List) groupList);
        ftb_filter.a(labelTab.getTabName(), labelTab.getTabType(), labelTab.getFilterData(), labelTab.getPopupType(), 1, null);
        ftb_filter.a(filterTab.getTabName(), filterTab.getTabType(), filterTab.getFilterData(), filterTab.getPopupType(), 2, null);
        ftb_filter.a(orderTab.getTabName(), orderTab.getTabType(), orderTab.getFilterData(), orderTab.getPopupType(), 3, null);
        // Both values are derived from the multi-select data after the default was changed above,
        // so the first request already reflects the preselected child.
        haveDevice = FilterUtils.defaultSelection(filterTab.getFilterData(), "haveDevice");
        filterValue = FilterUtils.defaultSelection(filterTab.getFilterData(), "isCollected");
        // Tab selections are handed to FilterResultListener, which receives this activity.
        ftb_filter.setOnSelectResultListener(new FilterResultListener(this));
    }

    @Override
    public void initData() {
        // initData never calls loadStores itself; the first load comes through LoadStoresCallback
        // or the location listener.
        locationHelper = LocationHelper.getInstance(StoreChoiceActivity.this);
        permissionHelper.request(new LoadStoresCallback(StoreChoiceActivity.this),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }


    @Override
    public void initListeners() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other actions return false
                // so default handling still runs. The page is reset before loadStores because that
                // method sends pageIndex.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    pageIndex = FIRST_PAGE;
                    loadStores();
                    historyAdapter.saveHistory(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows q's result for the edited text. The history source is
                // then filtered by the trimmed text and the result is passed to n, so suggestions
                // narrow as the user types.
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
                historyAdapter.setNewData(FilterUtils.filterHistory(historyAdapter.historySource, historyAdapter.historyKey, s.toString().trim()));
            }
        });

        // Load-more increments pageIndex before calling loadStores, so the request asks for the
        // next page. For example, after page 0 a load-more asks for page 1, and its results are
        // appended.
        storeAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadStores();
        }, rl_store.getRecyclerView());
        rl_store.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at the first page and goes through the same permission request
                // as initData instead of calling loadStores directly.
                pageIndex = FIRST_PAGE;
                permissionHelper.request(new LoadStoresCallback(StoreChoiceActivity.this),
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });
        rl_store.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                // Retries with the current pageIndex, so a failed load-more asks for the same page
                // again.
                loadStores();
            }
        });

        storeAdapter.callback = new StoreListAdapter.Callback() {
        };
        
        SoftKeyboardWatcher.OnKeyboardListener keyboardListener = new SoftKeyboardWatcher.OnKeyboardListener() {
            @Override
            public void keyboardShow() {
                // The history panel opens with the keyboard only when m has entries, and it always
                // closes with the keyboard.
                if (!historyAdapter.getData().isEmpty()) {
                    csl_history_list.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyboardHide() {
                csl_history_list.setVisibility(View.GONE);
            }
        };

        // The watcher is held only in this local; the listener is attached through its field.
        SoftKeyboardWatcher keyboardWatcher = new SoftKeyboardWatcher(this);
        keyboardWatcher.listener = keyboardListener;

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped history text into the search box and puts the cursor at its
                // end. It then clicks img_search, so onClick runs its search branch: hide the
                // keyboard, reset the page, load and record the text.
                String history = ((TextView) view).getText().toString();
                et_search.setText(history);
                et_search.setSelection(history.length());
                img_search.performClick();
            }
        });
    }


    @Override
    public void onLocationChanged(double longitude, double latitude, String address, String city) {
        // Coordinates are turned into strings by concatenation, because loadStores sends them as
        // strings; for example, 31.2 becomes "31.2".
        this.longitude = longitude + "";
        this.latitude = latitude + "";
        dismissLoading();
        loadStores();
    }

    @Override
    public void onLocationFailed() {
        // On failure both coordinates become "0" and the list still loads.
        longitude = "0";
        latitude = "0";
        dismissLoading();
        loadStores();
    }

    @OnClick({R.id.img_close,R.id.img_search,R.id.top_left_iv,R.id.iv_delete,R.id.view_hide})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Clearing the text first means the load that follows runs from page 0 with an
                // empty keyword.
                et_search.setText("");
                pageIndex = FIRST_PAGE;
                loadStores();
                historyAdapter.saveHistory(et_search.getText().toString().trim());
                break;
            case R.id.img_search:
                // The keyboard is hidden before loading, and the text is trimmed before it is
                // added to history.
                hideKeyboard();
                pageIndex = FIRST_PAGE;
                loadStores();
                historyAdapter.saveHistory(et_search.getText().toString().trim());
                break;
            case R.id.top_left_iv:
                finish();
                break;
            case R.id.iv_delete:
                ConfirmDialog dialog = new ConfirmDialog(this);
                // The dialog's listener receives this activity; after the dialog is shown, the
                // case continues into view_hide.
                dialog.listener = new ClearHistoryListener(this);
                dialog.showMessage(getString(R.string.appoint_clear_history_store));
                // falls through: the keyboard is hidden as well
            case R.id.view_hide:
                hideKeyboard();
                break;
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown as forced. Clearing focus
        // afterwards stops the search box from holding focus.
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        et_search.clearFocus();
    }


    /**
     * Called with a DeleteDeviceBody, which is not read; the list reloads from page 0.
     */
    @Subscribe
    public void onDelete(DeleteDeviceBody body) {
        pageIndex = FIRST_PAGE;
        loadStores();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initViews: l runs only while e returns true for this
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void loadStores() {
        // This showLoading is matched by dismissLoading in both response branches.
        showLoading();
        ArrayList<String> deviceIdS = new ArrayList<>();
        deviceIdS.add(null);
        deviceIdS.add(null);
        // The keyword comes from f applied to the search box, and each request asks for 10 items
        // of page pageIndex.
        String storeNameKeyword = et_search.getText().toString().trim();
        RetrofitManager.instance(true)
                .monitorDeviceV2(pageIndex,
                        10,
                        "",
                        storeGroupId,
                        storeNameKeyword,
                        filterValue,
                        groupId,
                        deviceId,
                        haveDevice,
                        labelId,
                        status.equals("0") ? "1" : "0",
                        tagId,
                        sortType,
                        deviceIdS,
                        longitude,
                        latitude,
                        "1",
                        orderType
                )
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object result) {
                        BaseCodeResult baseCodeResult = (BaseCodeResult) result;
                        dismissLoading();
                        rl_store.finishRefresh();
                        if (baseCodeResult.isSuccess()) {
                            // Page 0 replaces the list through n; when totalElements is under 10
                            // (for example 7), everything fits in this page and k is called at
                            // once. Later pages append through d and call j when they have
                            // content, and call k when they come back empty.
                            if (pageIndex == FIRST_PAGE) {
                                storeAdapter.setNewData(((PatrolResult) baseCodeResult.getData()).getContent());
                                if (((PatrolResult) baseCodeResult.getData()).getTotalElements() < 10) {
                                    storeAdapter.loadMoreEnd();
                                }
                            } else if (!((PatrolResult) baseCodeResult.getData()).getContent().isEmpty()) {
                                storeAdapter.addData((List) ((PatrolResult) baseCodeResult.getData()).getContent());
                                storeAdapter.loadMoreComplete();
                            } else {
                                storeAdapter.loadMoreEnd();
                            }
                            // The count label shows totalElements from whichever page just
                            // arrived.
                            tv_stores_number.setText(String.format(getString(R.string.format_historical_store_number), ((PatrolResult) baseCodeResult.getData()).getTotalElements() + ""));
                        } else {
                            // A response that is not successful shows the error view and toasts
                            // its message, or other_error when the message is empty.
                            rl_store.showError();
                            toast(TextUtils.isEmpty(baseCodeResult.getMessage()) ? getString(R.string.other_error) : baseCodeResult.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String errorMessage) {
                        // A transport failure toasts the message or other_error, hides the loading
                        // indicator and shows the error view, which the error-refresh listener
                        // retries.
                        super.onResponseFailure(errorMessage);
                        toast(TextUtils.isEmpty(errorMessage) ? getString(R.string.other_error) : errorMessage);
                        dismissLoading();
                        rl_store.showError();
                    }
                });
    }
}
