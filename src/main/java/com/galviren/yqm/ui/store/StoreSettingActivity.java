/*
 * Shows one store's details. The activity reads a store id from its launch intent, fetches the
 * store detail to fill the code, name, count and address fields, shows the store's labels as
 * selected chips, and puts a marker and the camera on the store's GCJ-02 coordinates. Label
 * picking goes through showLabelDialog, which may first fetch the label catalogue (loadLabels) or
 * the label list before it opens a LabelPickerDialog. Its string arguments sort and type choose
 * which list is shown and where the picked labels go. Each activity lifecycle callback is
 * forwarded to the embedded map's delegate, and map failures are logged rather than thrown.
 */
package com.galviren.yqm.ui.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galviren.yqm.adapter.LabelChoiceAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DetailResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mm.android.deviceaddmodule.R;

import java.util.ArrayList;
import java.util.List;

import dialog.LabelPickerDialog;

public class StoreSettingActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public AMap aMapWrapper;
    /**
     * Label catalogue shown when the dialog's sort is "2"; loadLabels replaces it only on a "200"
     * status, and while it is empty, showLabelDialog fetches before showing.
     */
    public List<LabelResult.DataBean> labelOptions = new ArrayList<>();
    /**
     * Labels shown by the dialog for any sort other than "2"; a type "0" pick replaces this
     * reference with the dialog's list, and an empty pick clears it.
     */
    public List<LabelResult.DataBean> selectedLabels = new ArrayList<>();
    /**
     * Taken from the "storeId" intent extra and sent with the detail and shop-manager requests;
     * search refuses to run when it is empty.
     */
    public String storeId;
    /**
     * Assigned only after a successful detail response with non-null data, then read for the
     * marker coordinates.
     */
    public DetailResult detail;
    public LabelChoiceAdapter adapter;
    /**
     * Bundle captured in onCreate and handed to the map delegate when the map's view is built in
     * initViews.
     */
    public Bundle savedState;

    /**
     * Bound fields are package-visible because the generated binding in this package assigns them
     * directly.
     */
    @BindView(R.id.img_setting)
    ImageView img_setting;
    @BindView(R.id.tv_store_code)
    TextView tv_store_code;
    @BindView(R.id.tv_store_name)
    TextView tv_store_name;
    @BindView(R.id.tv_points)
    TextView tv_points;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.img_general)
    ImageView img_general;
    @BindView(R.id.rl_currency)
    RecyclerView rl_currency;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.store_map)
    MapView store_map;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_device_edit;
    }

    @Override
    public final void initViews() {
        // Binding must come first, since every later step uses the bound views.
        ButterKnife.bind(this);
        storeId = getIntent().getStringExtra("storeId");

        tv_title.setText(R.string.btn_store);
        img_setting.setVisibility(View.GONE);

        // A flexbox layout wraps the label chips onto as many rows as they need.
        rl_currency.setLayoutManager(new FlexboxLayoutManager(this));
        adapter = new LabelChoiceAdapter();
        rl_currency.setAdapter(adapter);

        // The edit-labels button is shown only when the permission string is held, so the
        // label-dialog click path is otherwise unreachable.
        img_general.setVisibility(AppConfig.hasPermission("PASM02000005") ? View.VISIBLE : View.GONE);

        // 创建地图视图并填满容器
        try {
            // Builds the map's own view from savedState and adds it to fill the MapView; a failure
            // is only logged, so the screen still opens without a map.
            store_map.onCreate(savedState);
        } catch (Throwable e) {
            LogUtils.error("MapView", "onCreate", e);
        }
        if (store_map != null) {
            // The wrapper is kept for the marker and camera calls made once the detail arrives.
            aMapWrapper = store_map.getMap();
        }
    }


    @Override
    public final void initListeners() {

    }

    /**
     * Sends three independent requests (store detail, label catalogue, label list) whose callbacks
     * may complete in any order.
     */
    @Override
    public final void initData() {
        // The detail callbacks and the catalogue's success path both dismiss this spinner, so
        // whichever returns first hides it.
        showLoading();
        RetrofitManager.instance(true).detail(storeId).enqueue(new RetrofitManager.SimpleCallback<BaseCodeResult<DetailResult>>() {
            @Override
            public void onResponseFailure(String errorMsg) {
                super.onResponseFailure(errorMsg);
                dismissLoading();
                toast(!TextUtils.isEmpty(errorMsg) ? errorMsg : getString(R.string.err_unknown));
            }

            @Override
            public void onResponseSuccess(BaseCodeResult<DetailResult> data) {
                dismissLoading();
                if (data.isSuccess()) {
                    DetailResult d = data.getData();
                    if (d != null) {
                        tv_store_code.setText(d.getShopNumber());
                        tv_store_name.setText(d.getStoreName());
                        tv_points.setText(d.getMonitorDeviceCount());
                        tv_address.setText(d.getAddress());

                        // Every label attached to the store is marked selected before it reaches
                        // the adapter, so the chips show as chosen.
                        for (LabelResult.DataBean l1 : d.getLabelList()) {
                            l1.setSelect(true);
                        }

                        adapter.setItems(d.getLabelList());

                        detail = d;

                        // Latitude comes first, then longitude, both from the detail's GCJ-02
                        // getters.
                        LatLng q = new LatLng(detail.getGcj02Lat(), detail.getGcj02Lng());


                        MarkerOptions options = new MarkerOptions();
                        options.position(q);
                        options.visible(true);
                        // The marker drawable is decoded to a bitmap and wrapped as a descriptor
                        // for the marker's icon list.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_yqm_marker);

                        BitmapDescriptor bit = BitmapDescriptorFactory.fromBitmap(bitmap);

                        // 以该图标替换标记的图标列表
                        try {
                            // The list is created if absent and then cleared, so it holds exactly
                            // this one descriptor; anything thrown here is ignored and the marker
                            // is still added.
                            ArrayList<BitmapDescriptor> icons = new ArrayList<>();
                            icons.add(bit);
                            options.icons(icons);
                        } catch (Throwable e) {
                        }

                        // A null wrapper or delegate throws inside this try and is logged, so a
                        // missing map does not stop the screen.
                        try {
                            aMapWrapper.addMarker(options);
                        } catch (Throwable e) {
                            LogUtils.error("AMap", "addMarker", e);
                        }

                        // Camera update centred on the store at zoom level 16.
                        try {
                            aMapWrapper.moveCamera(CameraUpdateFactory.newLatLngZoom(q, 16.0F));
                        } catch (Throwable e) {
                            LogUtils.error("AMap", "moveCamera", e);
                        }

                    }

                } else {
                    toast(TextUtils.isEmpty(data.getMessage()) ? getString(R.string.err_unknown)
                            : data.getMessage());
                }
            }
        });

        // Type "1" only refreshes labelOptions; no dialog opens when it completes.
        loadLabels("1");

        // Requests the label list with mode "1"; LabelListCallback decides how the result is
        // applied.
        RetrofitManager.instance(true).listLabel().enqueue(new LabelListCallback(this, "1"));
    }


    @OnClick({R.id.img_general, R.id.search, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search: {
                // With no store id, the user sees a toast and no request or spinner is started.
                if (TextUtils.isEmpty(storeId)) {
                    toast(getString(R.string.shop_err));
                    return;
                }

                showLoading();

                RetrofitManager.instance(true)
                        .listShopManagerByStoreId(storeId)
                        .enqueue(new ShopManagerCallback(this));

                break;
            }

            case R.id.back: {
                finish();
                break;
            }

            case R.id.img_general: {
                // Sort "0" lists selectedLabels, and type "1" sends the picked labels into the
                // chip adapter.
                showLabelDialog("0", "1");
                break;
            }
        }
    }


    /**
     * Fetches the catalogue into labelOptions; only type "2" (a caller that wanted the dialog)
     * reopens showLabelDialog("2", "2") afterwards, on success or failure.
     */
    public final void loadLabels(String type) {
        RetrofitManager.instance(true).label().enqueue(new RetrofitManager.SimpleCallback<LabelResult>() {
            @Override
            public void onResponseFailure(String errorMsg) {
                super.onResponseFailure(errorMsg);
                if ("2".equals(type)) {
                    showLabelDialog("2", type);
                }
            }

            @Override
            public void onResponseSuccess(LabelResult data) {
                dismissLoading();

                // Any other status leaves the previous catalogue in place.
                if ("200".equals(data.getStatus())) {
                    labelOptions = data.getData();
                }

                if ("2".equals(type)) {
                    showLabelDialog("2", type);
                }
            }
        });
    }

    public final void showLabelDialog(String sort, String type) {
        // Guarded on type "1": the reentry from loadLabels uses type "2", so an empty catalogue
        // shows an empty dialog instead of fetching forever. Trace: ("2", "1") with no labels
        // calls loadLabels("2"), which returns and calls ("2", "2"), and that call opens the
        // dialog.
        if (labelOptions.isEmpty() && sort.equals("2") && "1".equals(type)) {
            loadLabels("2");
            return;
        }

        // With nothing selected, type "1" asks for the label list in mode "2" instead of opening
        // the dialog; other types only show a toast. Clicking img_general ("0", "1") with an empty
        // selection takes the request branch.
        if (selectedLabels.isEmpty() && sort.equals("0")) {
            if ("1".equals(type)) {
                RetrofitManager.instance(true).listLabel().enqueue(new LabelListCallback(this, "2"));
            } else {
                toast(getString(R.string.err_no_select_label));
            }
            return;
        }

        // Each selected label is unmarked, then marked again if a chip with the same labelId is
        // shown. Example: selected A and B with chips holding only B gives A unselected and B
        // selected.
        if (sort.equals("0")) {
            for (LabelResult.DataBean d : selectedLabels) {
                d.setSelect(false);

                List<LabelResult.DataBean> allData = adapter.items;
                for (LabelResult.DataBean b : allData) {
                    if (b.getLabelId().equals(d.getLabelId())) {
                        d.setSelect(true);
                    }
                }
            }
        }

        final LabelPickerDialog dialog = new LabelPickerDialog(this, sort);


        // An empty pick clears the selection first. Type "0" then stores the dialog's list itself,
        // type "1" replaces the chips, and any other type keeps nothing beyond that clearing.
        dialog.onSelectListener = data -> {
            if (data.isEmpty()) {
                selectedLabels.clear();
            }

            switch (type) {
                case "0": {
                    selectedLabels = data;
                    break;
                }

                case "1": {
                    adapter.setItems(data);
                    break;
                }
            }
        };

        if (sort.equals("2")) {
            List<LabelResult.DataBean> _labels = labelOptions;
            dialog.show();
            dialog.adapter.setItems(_labels);
            // An empty list reveals the dialog's empty view instead of leaving a blank list.
            if (_labels.isEmpty()) {
                dialog.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            List<LabelResult.DataBean> _labels = selectedLabels;
            dialog.show();
            dialog.adapter.setItems(_labels);
            if (_labels.isEmpty()) {
                dialog.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for initViews, which passes it to the map delegate when the map's view is created.
        this.savedState = savedInstanceState;

    }

    @Override
    public final void onResume() {
        super.onResume();
        //在activity执行onResume时同步执行地图的onResume，实现地图生命周期管理
        try {
            // Each lifecycle forward only logs a failure, so map errors never abort the
            // activity callback.
            store_map.onResume();
        } catch (Throwable e) {
            LogUtils.error("MapView", "onResume", e);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        //在activity执行onPause时同步执行地图的onPause，实现地图生命周期管理
        try {
            store_map.onPause();
        } catch (Throwable e) {
            LogUtils.error("MapView", "onPause", e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时同步保存地图状态，实现地图生命周期管理
        try {
            store_map.onSaveInstanceState(outState);
        } catch (Throwable e) {
            LogUtils.error("MapView", "onSaveInstanceState", e);
        }
    }


    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        try {
            store_map.onLowMemory();
        } catch (Throwable e) {
            LogUtils.error("MapView", "onLowMemory", e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时同步执行地图的onDestroy，实现地图生命周期管理
        try {
            store_map.onDestroy();
        } catch (Throwable e) {
            LogUtils.error("MapView", "onDestroy", e);
        }
    }

}
