/*
 * Lists AI alarms page by page, narrowed by search text, area, problem type, device location,
 * store and device filters, and starts a rectification from a chosen alarm. loadAlarms sends every
 * filter field plus pageIndex. Search, refresh, load-more and the filter dialog's confirm listener
 * update those fields and call it. showFilterDialog needs the area tree, problem types and
 * locations, and fetches whichever is missing before opening. A rectification downloads the alarm
 * picture on a background thread, then ImageMessageHandler opens the rectification notice screen
 * or the picture editor on the main thread.
 */
package com.galviren.yqm.ui.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.AiAlarmAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.AiAlarmResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.mxorder.OrderRectificationNoticeActivity;
import com.galviren.yqm.ui.rectification.PictureEditActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import callback.AllTreeCallback;
import callback.DeviceLocationCallback;
import common.AppConstants;
import dialog.FilterDialog;

public class AiListActivity extends BaseActivity {

    /**
     * Zero-based page number. Searching, pull-to-refresh and filter confirmation set it to 0, and
     * load-more increments it.
     */
    public int pageIndex = 0;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.rl_store)
    BridgeRecyclerView rl_store;
    @BindView(R.id.tv_screen)
    ImageView tv_screen;

    public AiAlarmAdapter adapter;
    public FilterDialog filterDialog;

    public List<DictDetailResult.ContentBean> problemTypes = new ArrayList<>();

    public List<AllTree> selectedTrees = new ArrayList<>();
    public AllTree selectedTree;

    /**
     * Starting area id. The confirm listener treats "-2" together with empty problem, location and
     * store filters as the unfiltered state when it picks the filter icon.
     */
    public String areaId = "-2";
    public String locationValue = "";
    public String problemValue = "";
    public String storeFilter;
    public String deviceFilter;

    public List<DeviceLocationResult.DataBean> locations = new ArrayList<>();

    /**
     * Sent unchanged as the "evaluation" extra to PictureEditActivity.
     */
    public final ArrayList evaluationList = new ArrayList();

    public final void loadAlarms() {
        showLoading();

        // The search box is read on every call, so paging and refreshes use its current text, not
        // the text of the last search.
        String store = et_search.getText().toString().trim();

        RetrofitManager.instance(true).aialarm(pageIndex, 10,
                areaId, store, locationValue, problemValue, storeFilter, deviceFilter)
                .enqueue(new RetrofitManager.SimpleCallback() {
                    @Override
                    public final void onResponseSuccess(Object o) {
                        AiAlarmResult response = (AiAlarmResult) o;
                        dismissLoading();
                        rl_store.hideError();
                        // Page 0 passes the content to setNewData without the null and empty checks
                        // applied to later pages. A later page with no items ends the paging instead.
                        if (pageIndex == 0) {
                            adapter.setNewData(response.getContent());
                        } else {
                            if (response != null && response.getContent() != null && !response.getContent().isEmpty()) {
                                adapter.addData(response.getContent());
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public final void onResponseFailure(String message) {
                        super.onResponseFailure(message);
                        dismissLoading();
                        rl_store.showError();
                        // The toast shows the server message, or a fallback string resource when
                        // the message is empty.
                        toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
                    }
                });
    }

    /**
     * A refresh of "1" means the user opened the filter: the first missing prerequisite is
     * requested and the method returns. Any other value only shows a toast for a missing
     * prerequisite, so a callback re-entering here cannot start another load. Example: tapping
     * with problemTypes empty calls loadProblemTypes("2"). On success that calls
     * showFilterDialog("2"), and if locations are still empty at that point only the toast
     * appears.
     */
    public final void showFilterDialog(String refresh) {
        if (selectedTree == null) {
            if ("1".equals(refresh)) {
                showLoading();
                RetrofitManager.instance(true).queryAllTree().enqueue(new AllTreeCallback(this));
            } else {
                toast(getString(R.string.no_region_data));
            }
            return;
        }
        if (problemTypes.isEmpty()) {
            if ("1".equals(refresh)) {
                loadProblemTypes("2");
            } else {
                toast(getString(R.string.no_region_data));
            }
            return;
        }
        if (locations.isEmpty()) {
            if ("1".equals(refresh)) {
                showLoading();
                RetrofitManager.instance(true).listDeviceLocation().enqueue(new DeviceLocationCallback(this,"2"));
            } else {
                toast(getString(R.string.no_region_data));
            }
            return;
        }
        // The dialog is created once and reused. Its fields are refilled from the activity's on
        // every opening, and the choices come back through confirmListener.
        if (filterDialog == null) {
            filterDialog = new FilterDialog(this);
        }
        filterDialog.show();
        filterDialog.selectedTree = selectedTree;
        filterDialog.selectedTrees = selectedTrees;
        filterDialog.problemTypes = problemTypes;
        filterDialog.locations = locations;
        filterDialog.problemValue = problemValue;
        filterDialog.locationValue = locationValue;
        filterDialog.storeFilter = storeFilter;
        filterDialog.deviceFilter = deviceFilter;
        filterDialog.treeAdapter.setNewData(selectedTrees);

        // Show the current store and device filters, or the default hints when unset
        Context context = filterDialog.context;
        filterDialog.storeText.setText(TextUtils.isEmpty(filterDialog.storeFilter) ? context.getString(R.string.ai_start_time) : filterDialog.storeFilter);
        filterDialog.deviceText.setText(TextUtils.isEmpty(filterDialog.deviceFilter) ? context.getString(R.string.ai_end_time) : filterDialog.deviceFilter);

        // Mark the currently chosen problem type and location
        for (int i = 0; i < filterDialog.problemTypes.size(); i++) {
            if (filterDialog.problemValue.equals(filterDialog.problemTypes.get(i).getValue())) {
                filterDialog.problemText.setText(filterDialog.problemTypes.get(i).getLabel());
                filterDialog.problemTypes.get(i).setSelected(true);
            }
        }
        for (int i = 0; i < filterDialog.locations.size(); i++) {
            if (filterDialog.locationValue.equals(filterDialog.locations.get(i).getValue())) {
                filterDialog.locationText.setText(filterDialog.locations.get(i).getLabel());
                filterDialog.locations.get(i).setSelected(true);
            }
        }

        // Reassigned on every opening. It copies every choice back, restarts at page 0 and
        // reloads. Example: area "-2" with a problem type chosen gets ic_have_screen, while "-2"
        // with all three other filters empty gets ic_screen.
        filterDialog.confirmListener = (selectedTree, selectedTrees, problemValue, locationValue, storeFilter, deviceFilter) -> {
            this.selectedTrees = selectedTrees;
            this.selectedTree = selectedTree;
            this.pageIndex = 0;

            this.areaId = selectedTree.getId();
            this.problemValue = problemValue;
            this.locationValue = locationValue;
            this.storeFilter = storeFilter;
            this.deviceFilter = deviceFilter;

            if ("-2".equals(this.areaId) && TextUtils.isEmpty(this.problemValue) && TextUtils.isEmpty(this.locationValue) && TextUtils.isEmpty(this.storeFilter)) {
                tv_screen.setImageDrawable(getDrawable(R.drawable.ic_screen));
            } else {
                tv_screen.setImageDrawable(getDrawable(R.drawable.ic_have_screen));
            }

            loadAlarms();
        };

    }

    @Override
    public final void initData() {
        // Three requests start together, each calling showLoading. The "1" arguments mark them as
        // initial loads, so loadProblemTypes does not open the filter dialog from here.
        loadAlarms();
        loadProblemTypes("1");

        showLoading();
        RetrofitManager.instance(true).listDeviceLocation().enqueue(new DeviceLocationCallback(this,"1"));

    }

    @OnClick({R.id.btn_back, R.id.img_close, R.id.img_search, R.id.tv_screen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back -> finish();
            // Clearing the text fires afterTextChanged, which decides whether to reload.
            case R.id.img_close -> et_search.setText("");
            case R.id.img_search -> {
                hideKeyboard();
                pageIndex = 0;
                loadAlarms();
            }
            // Passing "1" lets showFilterDialog fetch any data it still lacks.
            case R.id.tv_screen -> showFilterDialog("1");
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ai_list;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        et_search.setHint(R.string.ai_search_hint);

        View notDataView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        rl_store.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new AiAlarmAdapter(this);
        adapter.setEmptyView(notDataView);

        rl_store.setAdapter(adapter);

    }

    @Override
    public final void initListeners() {

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Action id 3 is the IME search action. The keyboard's search key hides the keyboard,
            // restarts at page 0 and consumes the event, while other actions are left to the
            // default handling.
            if (actionId == 3) {
                hideKeyboard();
                pageIndex = 0;
                loadAlarms();
                return true;
            }
            return false;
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
                // When the new text is empty, the clear icon hides and results reload from page
                // 0. Otherwise the icon appears and no request is sent, so typing alone does not
                // query.
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                    hideKeyboard();

                    pageIndex = 0;
                    loadAlarms();
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
            }
        });

        rl_store.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadAlarms();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });

        rl_store.setOnErrorRefreshListener(() -> {
            // Unlike pull-to-refresh, error retry keeps pageIndex and asks for the same page
            // again.
            loadAlarms();
        });

        adapter.setOnLoadMoreListener(() -> {
            // Requests the following page, so with pages 0 to 2 loaded this asks for page 3.
            pageIndex++;
            loadAlarms();
        }, rl_store.getRecyclerView());

        adapter.listener = new AiAlarmAdapter.AiAlarmAdapterListener() {
            @Override
            public void rectification(AiAlarmResult.ContentBean bean) {
                // Stores the alarm and a cache-directory file name made from the current time in
                // milliseconds, because the download thread and the handler read both later. A
                // second tap before the handler runs replaces them.
                selectedAlarm = bean;
                imagePath = getCacheDir().getPath() + "/" + System.currentTimeMillis() + ".jpg";
                new ImageDownloadThread().start();
            }

            @Override
            public void reject(AiAlarmResult.ContentBean bean) {

            }
        };
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void loadProblemTypes(String refresh) {
        showLoading();
        // Fetches up to 999 "ai_problem" dictionary entries sorted by dictSort ascending.
        RetrofitManager.instance(true).dictDetail(0, 999,"dictSort,asc", "ai_problem").enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public final void onResponseSuccess(Object o) {
                DictDetailResult response = (DictDetailResult) o;
                dismissLoading();
                // The reply's list is kept as it is and an extra entry with an empty value is
                // inserted at index 0, so problemTypes is non-empty once this callback finishes.
                problemTypes = response.getContent();
                DictDetailResult.ContentBean data = new DictDetailResult.ContentBean();
                data.setLabel(getString(R.string.ai_all));
                data.setValue("");
                problemTypes.add(0,data);

                // Only the "2" path, started by showFilterDialog, goes back to the dialog. The "1"
                // call from initData just stores the list.
                if ("2".equals(refresh)) {
                    showFilterDialog(refresh);
                }
            }

            @Override
            public final void onResponseFailure(String message) {
                super.onResponseFailure(message);
                dismissLoading();
                toast(TextUtils.isEmpty(message) ? getString(R.string.request_failed) : message);
            }
        });
    }

    public static final int DEFAULT_REQUEST_CODE = 0;

    public AiAlarmResult.ContentBean selectedAlarm;
    public String imagePath;
    /**
     * Created with the no-arg Handler constructor while the activity is constructed, so its
     * messages are handled on the main thread's looper.
     */
    public final ImageMessageHandler imageHandler = new ImageMessageHandler();

    /**
     * Runs on ImageDownloadThread. It copies the URL's stream into the file at imagePath in 8 KB
     * chunks, then posts the path with what 200. An IOException skips the message, and the UI
     * thread dismisses loading and shows a toast instead.
     */
    public final void showLoadingImage(String alarmLoad) {
        // Reading imagePath once keeps the file written and the path posted identical even if a
        // new tap changes the field during the download.
        String picturePaths = imagePath;

        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            URL url = new URL(alarmLoad);
            byte[] b = new byte[1024 * 8];
            int fileLength = 0;
            int len = 0;
            // 获取当前时间，用于刷新时间间隔的对比
            long updateTime = System.currentTimeMillis();
            is = new BufferedInputStream(url.openStream());
            bos = new BufferedOutputStream(new FileOutputStream(picturePaths));
            // read returns -1 at end of stream. Each chunk is written with its real length, which
            // can be below the 8192-byte buffer.
            while ((len = is.read(b)) > -1) {
                // 写入文件
                bos.write(b, 0, len);
                // 循环一次获取数据，将字节大小加起来得到多大字节了
                fileLength += len;
                // 计算下载速度实现。

                long sudu = fileLength / Math.max(1, System.currentTimeMillis() - updateTime);

            }
            bos.flush();
            bos.close();

            // obtainMessage targets imageHandler, so sendMessage queues the result for the main
            // thread instead of touching views from this one.
            Message message = imageHandler.obtainMessage();
            message.what = 200;
            message.obj = picturePaths;
            imageHandler.sendMessage(message);
        } catch (IOException e) {
            runOnUiThread(() -> {
                dismissLoading();
                toast(getString(R.string.picture_download_failed));
            });

            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Keeps the network read off the main thread. Any exception thrown inside, including one from
     * a null selectedAlarm, is caught and printed.
     */
    public final class ImageDownloadThread extends Thread {
        @Override
        public void run() {
            try {
                showLoadingImage(selectedAlarm.getPictureUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private final class ImageMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                dismissLoading();
                long currentTimeMillis = System.currentTimeMillis();
                // Example: with lastClickTime 1000 and now 1300, the 300 ms gap counts as a repeat
                // and nothing opens. At 1600 the gap is 600, so the screen opens and 1600 is
                // stored. Only non-repeats update the timestamp, and a stored value of 0 or less
                // never counts as a repeat.
                boolean isRepeat = AppConstants.lastClickTime > 0 && currentTimeMillis - AppConstants.lastClickTime < 500;
                if (!isRepeat) {
                    AppConstants.lastClickTime = currentTimeMillis;
                }
                if (isRepeat) {
                    return;
                }
                String picturePaths = (String) msg.obj;

                //保存拍照图片
                ArrayList<CaptureImageBody> pictureList = new ArrayList<>();
                // The downloaded file becomes the only capture, with empty strings for the other
                // constructor arguments and for the type.
                CaptureImageBody capture = new CaptureImageBody(picturePaths, "", "");
                capture.setType("");
                pictureList.add(capture);

                // AppConfig.rectifyNotice picks the target. When true, the notice screen opens
                // with the store details and an empty device list. When false, the capture time is
                // recorded and the picture editor opens for a result.
                if (AppConfig.rectifyNotice) {
                    DateUtils.workMode = "2";
                    Intent rectification = new Intent(AiListActivity.this, OrderRectificationNoticeActivity.class);
                    ArrayList deviceList = new ArrayList();

                    rectification.putExtra("MonitorDevice", deviceList);
                    rectification.putExtra("storeName", selectedAlarm.getStoreName());
                    rectification.putExtra("shopNumber", selectedAlarm.getStoreName());
                    rectification.putExtra("storeInfoAddress", selectedAlarm.getStoreAddr());
                    rectification.putExtra("storeId", selectedAlarm.getStoreId());
                    rectification.putExtra("pictureList", pictureList);
                    AiListActivity.this.startActivity(rectification);
                } else {
                    AppConfig.startTime = DateUtils.getCurrentTime();

                    Intent intent = new Intent(AiListActivity.this, PictureEditActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("captureList", pictureList);
                    intent.putExtra("evaluation", evaluationList);

                    intent.putExtra("DeviceID", selectedAlarm.getMonitorId());
                    intent.putExtra("DeviceName", selectedAlarm.getDeviceName());
                    intent.putExtra("storeInfoId", selectedAlarm.getStoreId());
                    intent.putExtra("storeName", selectedAlarm.getStoreName());
                    intent.putExtra("type", "0");

                    // The rectify, check and copy user lists are sent empty.
                    intent.putExtra("rectifyUsers", new ArrayList());
                    intent.putExtra("checkUsers", new ArrayList());
                    intent.putExtra("copyUsers", new ArrayList());

                    startActivityForResult(intent, DEFAULT_REQUEST_CODE);
                }
            }

        }
    }
}
