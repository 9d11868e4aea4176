/*
 * Lists pictures for one store, passed in through intent extras, in a paged two-column grid,
 * filtered by device location, date and a fixed option value. Shared state (storeId, locationId,
 * date, selectedLocationValue and pageIndex) is changed by the chip strip, the filter dialog,
 * pull-to-refresh, error retry and load-more. Each change then calls loadPictures, which builds
 * one request from that state. When the response arrives, pageIndex decides whether it replaces or
 * extends the adapter's list. initListeners uses the adapters and views created in initViews, so
 * it must run after it.
 */
package com.galviren.yqm.ui.pictureCheck;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.adapter.DeviceLocationAdapter;
import com.galviren.yqm.adapter.PictureAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.AutoPictureBody;
import com.galviren.yqm.net.result.AutoPictureResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialog.PictureFilterDialog;

public class PictureCheckActivity extends BaseActivity {
    /**
     * Pages are counted from zero; a response for FIRST_PAGE replaces the list instead of being
     * appended.
     */
    public static final int FIRST_PAGE = 0;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_location)
    RecyclerView rl_location;
    @BindView(R.id.rl_picture)
    BridgeRecyclerView rl_picture;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.tv_address)
    TextView tv_address;
    public Dialog dateDialog;
    public CalendarView calendarView;
    public String date;
    /**
     * locationId stays empty until a location chip is tapped, so the first requests send an empty
     * location.
     */
    public String locationId = "";
    public String storeId = "";
    /**
     * Refresh, filter and location changes reset pageIndex, and load-more increments it.
     * loadPictures reads it both when building the request and again when the response arrives.
     */
    public int pageIndex = FIRST_PAGE;
    public List<DeviceLocation.DataBean> locations = new ArrayList<>();
    public DeviceLocationAdapter locationAdapter;
    public PictureAdapter pictureAdapter;
    public String storeName;
    public final ArrayList<DeviceLocationResult.DataBean> locationOptions = new ArrayList<>();
    public PictureFilterDialog filterDialog;
    /**
     * Matches the value of the first option added in initViews, so the filter dialog marks that
     * option until the user picks another.
     */
    public String selectedLocationValue = "0";
    public String storeAddress;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_picture_check;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing extra; storeId is sent in every picture
        // request.
        storeName = getIntent().getStringExtra("storeName");
        storeId = getIntent().getStringExtra("storeId");
        storeAddress = getIntent().getStringExtra("storeInfoAddress");
        tv_title.setText(storeName);
        tv_address.setText(storeAddress);
        img_more.setImageDrawable(getDrawable(R.drawable.ic_screen));
        rl_location.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        locationAdapter = new DeviceLocationAdapter();
        rl_location.setAdapter(locationAdapter);
        rl_picture.setLayoutManager(new GridLayoutManager(this, 2));
        pictureAdapter = new PictureAdapter();
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        pictureAdapter.setEmptyView(inflate);
        rl_picture.setAdapter(pictureAdapter);

        // "日期选择"弹窗视图初始化
        View dateView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null, false);
        // The dialog and its calendarView are created once here and later handed to
        // PictureFilterDialog, which reuses them each time it opens.
        dateDialog = new Dialog(this, R.style.dialog_style);
        // 将弹出框的布局添加到弹窗中
        dateDialog.setContentView(dateView);
        calendarView = dateView.findViewById(R.id.calendarView);
        // 获取Dialog的Window对象，设置显示位置和宽高
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // date starts as today via DateUtils.formatDate. The filter dialog reads it back with
        // DateUtils.parseDate, so the two must agree on one format.
        date = DateUtils.formatDate(new Date().getTime());

        // Only each option's value string, not its label, ends up in requests as
        // selectedLocationValue.
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.picture_kind_all), "0"));
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.picture_kind_timed), "1"));
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.picture_kind_motion),  "3"));
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.picture_kind_ai),  "7"));
    }

    @Override
    public final void initData() {
        showLoading();
        // Location options are requested through LocationOptionCallback, which gets this activity.
        // The first page then loads with the defaults set in initViews.
        RetrofitManager.instance(true).locationOption().enqueue(new LocationOptionCallback(this));
        loadPictures();
    }

    @Override
    public final void initListeners() {
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping the chip that is already selected returns early, so it sends no
                // duplicate request.
                if (position == locationAdapter.selectedPosition) {
                    return;
                }
                locationId = locationAdapter.getItem(position).getDeviceLocationId();
                locationAdapter.selectedPosition = position;
                // The whole list is redrawn so the old chip loses its highlight; the query then
                // restarts at page 0.
                adapter.notifyDataSetChanged();
                pageIndex = 0;
                loadPictures();
            }
        });

        rl_picture.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page; the other two callbacks do
                // nothing.
                pageIndex = FIRST_PAGE;
                loadPictures();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });

        rl_picture.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {
            @Override
            public void onErrorRefresh() {
                // Retry keeps the current pageIndex, so a failed load-more asks for the same page
                // again rather than restarting.
                loadPictures();
            }
        });

        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request. For example, after pages 0 and 1 are
                // shown, pageIndex becomes 2 and that response is appended.
                pageIndex++;
                loadPictures();
            }
        }, rl_picture.getRecyclerView());
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                //跳转详情界面
                List<AutoPictureResult.DataBean> pictureBeans = pictureAdapter.getData();
                Intent intent = new Intent(PictureCheckActivity.this, PictureDetailActivity.class);
                // The list from pictureAdapter.m goes out under BEAN along with the tapped
                // position. The cast fails with ClassCastException if that list object is not
                // Serializable.
                intent.putExtra("BEAN", (Serializable) pictureBeans);
                intent.putExtra("position", position);
                intent.putExtra("storeInfoId", storeId);
                // storeName travels under the key shopNO.
                intent.putExtra("shopNO", storeName);
                startActivity(intent);

            }
        });
    }

    /**
     * Sends one request built from the current filters, with a fixed page size of 10. On success,
     * page 0 replaces the list; a later page is either appended or, if empty, handled without
     * appending. A non-200 code or a transport failure shows the error view, whose retry repeats
     * the same page.
     */
    public final void loadPictures() {
        final int requestPage = pageIndex;
        RetrofitManager.SimpleCallback callback = new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object object) {
                AutoPictureResult resp = (AutoPictureResult) object;
                // The error view is hidden and loading dismissed before the code is checked; a
                // non-200 reply shows the error view again below.
                rl_picture.hideError();
                dismissLoading();
                if ("200".equals(resp.getCode())) {
                    // A response for a page other than the current pageIndex belongs to an older
                    // request and is ignored.
                    if (requestPage != pageIndex) {
                        return;
                    }
                    if (requestPage == FIRST_PAGE) {
                        pictureAdapter.setNewData(resp.getData());
                    } else {
                        // A null or empty later page calls k and appends nothing. For example, if
                        // page 3 returns an empty list, pageIndex stays 3.
                        if (resp.getData() == null || resp.getData().isEmpty()) {
                            pictureAdapter.loadMoreEnd();
                        } else {
                            // The cast through List<?> only changes the static type; no element is
                            // converted.
                            List<AutoPictureResult.DataBean> targetList = (List<AutoPictureResult.DataBean>) (List<?>) resp.getData();
                            pictureAdapter.addData(targetList);
                            pictureAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    toast(resp.getMessage());
                    rl_picture.showError();
                }

            }

            @Override
            public void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                rl_picture.showError();
                // A null or empty failure message falls back to a string resource.
                toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
            }
        };
        showLoading();
        AutoPictureBody autoPictureBody = new AutoPictureBody(storeId, date, locationId, 10, pageIndex, selectedLocationValue);
        RetrofitManager.instance(true).listAutoPicture(autoPictureBody).enqueue(callback);
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_more) {
            // The filter dialog is built once and reused; each open reloads its options, selection
            // and date from this activity.
            if (filterDialog == null) {
                filterDialog = new PictureFilterDialog(this, dateDialog, calendarView);
            }
            filterDialog.show();
            filterDialog.options = locationOptions;
            filterDialog.selectedValue = selectedLocationValue;
            filterDialog.date = date;
            // 根据当前选中值刷新选项状态
            for (int i = 0; i < locationOptions.size(); i++) {
                locationOptions.get(i).setSelected(false);
                if (selectedLocationValue.equals(locationOptions.get(i).getValue())) {
                    filterDialog.locationText.setText(locationOptions.get(i).getLabel());
                    locationOptions.get(i).setSelected(true);
                }
            }
            filterDialog.dateText.setText(date);
            // parseDate must accept whatever string date currently holds, whether from formatDate
            // or from an earlier selection.
            filterDialog.calendarView.setDate(DateUtils.parseDate(date));
            // The listener is replaced on every open. A selection updates both filters and reloads
            // from page 0.
            filterDialog.itemSelectListener = new PictureFilterDialog.ItemSelectListener() {
                @Override
                public void itemSelect(DeviceLocationResult.DataBean locationOption, String pickedDate) {
                    selectedLocationValue = locationOption.getValue();
                    date = pickedDate;
                    pageIndex = FIRST_PAGE;
                    loadPictures();
                }
            };
        } else if (id == R.id.btn_back) {
            finish();
        }
    }
}
