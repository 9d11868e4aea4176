/*
 * The rectification notice of a store patrol: the store, the time and the captures the patrol (or
 * an AI alarm) brought, with a remark. img_more goes back to the store's cameras
 * (MXBCPatrolActivity, for a result) to add captures; its result 10 brings the whole list back.
 * The first commit has no API that sends a notice, so status, submit, done and chat do nothing yet.
 */
package com.galviren.yqm.ui.mxorder;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.CaptureAdapter;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public class OrderRectificationNoticeActivity extends BaseActivity {
    public TextView tv_title;
    public RecyclerView rl_problem;
    public RecyclerView rl_picture;
    public TextView tv_store_name;
    public EditText et_remark;
    public TextView tv_time;
    public ImageView img_more;

    public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;
    public String storeName;
    public String shopNumber;
    public String storeInfoAddress;
    public String storeId;
    public CaptureAdapter pictureAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_rectification_notice;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        monitorDevices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) getIntent().getSerializableExtra("MonitorDevice");
        storeName = getIntent().getStringExtra("storeName");
        shopNumber = getIntent().getStringExtra("shopNumber");
        storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");
        storeId = getIntent().getStringExtra("storeId");
        tv_title.setText(R.string.check_rectification_notice);
        tv_store_name.setText(storeName);
        tv_time.setText(DateUtils.getCurrentTime());
        // More captures come from the store's cameras; an alarm's notice has none.
        img_more.setVisibility(monitorDevices == null || monitorDevices.isEmpty() ? View.GONE : View.VISIBLE);
        rl_picture.setLayoutManager(new GridLayoutManager(this, 3));
        pictureAdapter = new CaptureAdapter();
        rl_picture.setAdapter(pictureAdapter);
        showPictures((List<CaptureImageBody>) getIntent().getSerializableExtra("pictureList"));
    }

    @Override
    public void initListeners() {
    }

    /** The captures less the patrol's add button. */
    public void showPictures(List<CaptureImageBody> pictures) {
        List<CaptureImageBody> shown = new ArrayList<>();
        if (pictures != null) for (CaptureImageBody picture : pictures) {
            if (!"placeholder".equals(picture.getImagePath())) shown.add(picture);
        }
        pictureAdapter.setNewData(shown);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10 && data != null) {
            showPictures((List<CaptureImageBody>) data.getSerializableExtra("pictureList"));
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                Intent intent = new Intent(this, MXBCPatrolActivity.class);
                intent.putExtra("MonitorDevice", (Serializable) monitorDevices);
                intent.putExtra("storeName", storeName);
                intent.putExtra("shopNumber", shopNumber);
                intent.putExtra("storeInfoAddress", storeInfoAddress);
                intent.putExtra("storeId", storeId);
                intent.putExtra("pictureList", (Serializable) pictureAdapter.getData());
                intent.putExtra("ForResult", true);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }
}
