/*
 * Shows stores near the device's position, lets the user filter them by keyword, and opens an
 * editing or evaluation screen for a chosen store. Location drives loading: startLocating checks
 * GPS and asks locationHelper for a fix. onLocationChanged stores the coordinates and calls
 * loadStores, which queries the server with the coordinates and the current keyword and then feeds
 * either the adapter or the error state of rl_patrol. Pull refresh relocates, while the keyboard
 * search, the action view and clearing the box only reload with the stored coordinates. The status
 * extra, read in initViews, picks both the title and the target screen.
 */
package com.galviren.yqm.ui.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.R;
import com.galviren.yqm.adapter.OfflineStoreAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.LocationBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.OfflineLocationResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LocationHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.evaluation.SceneEvaluationActivity2;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.io.Serializable;
import java.util.List;

import config.AppConstants;

/**
 * Acts as its own LocationListener, so locationHelper reports back through onLocationChanged or
 * onLocationFailed.
 */
public class OfflinePageActivity extends BaseActivity implements LocationHelper.LocationListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.nearby_stores)
    TextView nearby_stores;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.rl_patrol)
    BridgeRecyclerView rl_patrol;
    public OfflineStoreAdapter storeAdapter;
    /**
     * Zero on both axes means no fix yet: onResume relocates while that holds, and loadStores
     * sends these values as text, e.g. "0.0", if a search runs before any fix.
     */
    public double latitude = 0, longitude = 0;
    public LocationHelper locationHelper;

    /**
     * keyword is sent with every store query and starts as null until a search, pull or text
     * change sets it; status comes from the launching intent, and "2" selects the evaluation title
     * and target screen.
     */
    public String keyword, status;
    @Override
    public final int getLayoutId() {
        return R.layout.activity_offline_page;
    }

    /**
     * storeAdapter must already be built by initViews, because the item click handler is assigned
     * onto it here.
     */
    @Override
    public final void initListeners() {
        // Only onRefresh does work in this listener: it takes a fresh keyword from et_search and
        // relocates, so a pull refreshes both the position and the results.
        rl_patrol.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                keyword = et_search.getText().toString().trim();
                hideKeyboard();
                startLocating();
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });

        // Retrying from the error view relocates rather than only reloading, so a failed fix can
        // be retried from there.
        rl_patrol.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                startLocating();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard search reloads with the stored coordinates without relocating;
                // returning true consumes the action, and any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().trim();
                    hideKeyboard();
                    loadStores();
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s1, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the box is empty, the clear icon hides and the list reloads with an empty
                // keyword; any other text only shows the icon and waits for an explicit search.
                if (TextUtils.isEmpty(editable)) {
                    img_close.setVisibility(View.GONE);
                    hideKeyboard();
                    keyword = "";
                    loadStores();
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * item 跳转
         */
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to OfflineLocationResult.DataBean, so the adapter must hold
                // only those beans.
                OfflineLocationResult.DataBean itemBean = (OfflineLocationResult.DataBean) adapter.getItem(position);
                Intent intent  = null;
                // Status "2" opens SceneEvaluationActivity2, and anything else, including a
                // missing extra, opens OfflineEditActivity; both receive the same extras.
                if ("2".equals(status)){
                    intent = new Intent(OfflinePageActivity.this, SceneEvaluationActivity2.class);
                }else {
                    intent = new Intent(OfflinePageActivity.this, OfflineEditActivity.class);
                }

                intent.putExtra("BEAN", itemBean);
                // The device list is cast to Serializable so putExtra stores it whole, which means
                // its runtime type must be serializable.
                intent.putExtra("MonitorDevice", (Serializable) itemBean.getMonitorDeviceDtos());
                // storeName is the store name followed by patrol_transactions formatted with the
                // shop number turned into text.
                intent.putExtra("storeName", itemBean.getStoreName() + String.format(getString(R.string.patrol_transactions), itemBean.getShopNumber()+""));
                intent.putExtra("storeDistance", itemBean.getDistance());
                intent.putExtra("storeInfoAddress", itemBean.getAddressDetail());
                intent.putExtra("storeId",itemBean.getStoreInfoId());
                startActivity(intent);
            }
        });
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        getIntent().getStringExtra("ModelId");
        // A null status, when the extra is absent, falls to the patrol title and the edit screen.
        status = getIntent().getStringExtra("status");


        et_search.setHint(R.string.offline_search_tips);
        nearby_stores.setText(String.format(getString(R.string.nearby_stores), AppConfig.nearbyRange + ""));

        if ("2".equals(status)) {
            tv_title.setText(R.string.offline_evaluate);
        }else {
            tv_title.setText(R.string.offline_patrol);
        }

        storeAdapter = new OfflineStoreAdapter();
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.empty_patrol, null);
        storeAdapter.setEmptyView(view);

        rl_patrol.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rl_patrol.setAdapter(storeAdapter);

        locationHelper = LocationHelper.getInstance(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Relocates only until a fix is stored. After onLocationChanged accepts coordinates, coming
        // back to this screen keeps the current list, while coming back without a fix, for example
        // after the GPS prompt, starts locating again.
        if (longitude == 0 && latitude == 0) {
            startLocating();
        }
    }

    @OnClick({R.id.back, R.id.img_close, R.id.action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_close:
                // Clearing the text runs the TextWatcher set in initListeners, which decides
                // whether to reload.
                et_search.setText("");
                break;
            // Same path as the keyboard search: new keyword, keyboard hidden, reload at the stored
            // position.
            case R.id.action:
                keyword = et_search.getText().toString().trim();
                hideKeyboard();
                loadStores();
                break;
            default:
                break;
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 检查定位服务后开始定位
     */
    public final void startLocating() {
        // With GPS off, no loading is shown and no request starts; the user is sent to settings,
        // and onResume retries while no fix is stored. With GPS on, the loading shown here is
        // dismissed in onLocationChanged, onLocationFailed or after the store query.
        boolean isGPSOpen = AppConstants.isLocationEnabled(this);
        if (!isGPSOpen) {
            Toast.makeText(this, R.string.open_gps_tips, Toast.LENGTH_SHORT).show();
            AppConstants.openLocationSettings(this);
        } else {
            showLoading();
            locationHelper.startLocation(this);
        }
    }

    public final void loadStores() {
        showLoading();

        // Longitude comes first in the constructor; both values become text by string
        // concatenation, and keyword is still null if no search or pull has set it yet.
        LocationBody body = new LocationBody(longitude + "", latitude + "", keyword);
        body.setLatLngType(1);
        //请求
        RetrofitManager.instance(true).queryStoresByLocation(body)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public void onResponseSuccess(Object response) {
                        BaseCodeResult result = (BaseCodeResult) response;
                        dismissLoading();
                        // Both outcomes end the pull refresh and hide loading. On success the
                        // returned list is shown; otherwise the error view is shown, the list
                        // emptied and the server message is toasted.
                        rl_patrol.finishRefresh();

                        if (result.isSuccess()) {
                            storeAdapter.setNewData((List<OfflineLocationResult.DataBean>) result.getData());
                        } else {
                            rl_patrol.showError();
                            storeAdapter.setNewData(null);
                            toast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResponseFailure(String msg) {
                        // Mirrors the unsuccessful-response branch, but falls back to
                        // unknown_error when msg is null or empty.
                        super.onResponseFailure(msg);
                        rl_patrol.showError();
                        storeAdapter.setNewData(null);

                        dismissLoading();
                        toast(TextUtils.isEmpty(msg) ? getString(R.string.unknown_error) : msg);
                    }
                });
    }

    @Override
    public void onLocationChanged(double longitude, double latitude, String cityName, String addr) {
        // A value of exactly 0 on either axis, or Double.MIN_VALUE (the smallest positive double),
        // counts as a failed fix; e.g. latitude 0.0 with longitude 113.2 is rejected. A rejected
        // fix leaves the stored coordinates unchanged.
        if (latitude == 0 || longitude == 0 || latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            dismissLoading();
            Toast.makeText(this, R.string.location_fail, Toast.LENGTH_SHORT).show();
            rl_patrol.showError();
            storeAdapter.setNewData(null);
            return;
        }

        // Storing the fix stops onResume from relocating and gives later searches this position.
        this.latitude = latitude;
        this.longitude = longitude;

        loadStores();
    }

    @Override
    public void onLocationFailed() {
        // Shows rl_patrol's error view, whose error-refresh listener from initListeners calls
        // startLocating again.
        dismissLoading();
        rl_patrol.showError();
        storeAdapter.setNewData(null);

        Toast.makeText(this, R.string.location_fail, Toast.LENGTH_SHORT).show();
    }
}
