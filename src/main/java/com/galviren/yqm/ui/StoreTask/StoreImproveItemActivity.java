/*
 * Shows one item of a store task: its name and remark, a horizontal strip of its pictures and
 * videos, and the list of its improvement histories with an empty view. initViews reads the task
 * and item from the intent and builds both adapters. onResume then requests the item detail by id
 * each time the screen comes back, and the response goes to DetailCallback. Tapping a picture
 * plays or previews it, and tapping a history opens StoreImproveItemContentActivity for it.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.PicturePreviewAdapter;
import com.galviren.yqm.adapter.ImproveHistoryAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class StoreImproveItemActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.rl_picture)
    RecyclerView rl_picture;
    @BindView(R.id.rl_improve)
    RecyclerView rl_improve;
    @BindView(R.id.tv_time)
    TextView tv_time;

    public StoreDateStatisticsResult.MissionItemRecordDtoListBean missionItem;
    public StoreTaskResult.ContentBean content;
    public PicturePreviewAdapter pictureAdapter;
    public ImproveHistoryAdapter historyAdapter;

    @Override public final int getLayoutId() {
        return R.layout.activity_store_improve_item;
    }

    /**
     * Runs on every return to the screen, so the details reload after the opened history screen
     * closes; it relies on missionItem having been set by initViews.
     */
    @Override public final void onResume() {
        super.onResume();
        showLoading();
        RetrofitManager.instance(true)
                .detailByItemRecordId(missionItem.getId())
                .enqueue(new DetailCallback(this));
    }

    @Override public final void initViews() {
        ButterKnife.bind(this);
        // Both the "ContentBean" and "missionItem" extras must be present, because the lines below
        // dereference them.
        content = ((StoreTaskResult.ContentBean) getIntent().getSerializableExtra("ContentBean"));
        missionItem =
                ((StoreDateStatisticsResult.MissionItemRecordDtoListBean) getIntent().getSerializableExtra("missionItem"));
        getIntent().getStringExtra("storeId");
        tv_title.setText(content.getMissionName());
        tv_name.setText(missionItem.getMissionItemName());
        tv_remark.setText(missionItem.getRemark());
        rl_picture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureAdapter = new PicturePreviewAdapter();
        rl_picture.setAdapter(pictureAdapter);

        rl_improve.setLayoutManager(new LinearLayoutManager(this));
        // Inflated without a parent; the history adapter shows it while the list is empty.
        View defView = LayoutInflater.from(this).inflate(R.layout.view_default_recyclerview, null);
        historyAdapter = new ImproveHistoryAdapter();
        historyAdapter.setEmptyView(defView);
        rl_improve.setAdapter(historyAdapter);

    }

    @Override public final void initData() {

    }

    @Override public final void initListeners() {
        pictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImproveItemResult.PictureUrlsBean picture = pictureAdapter.getItem(position);
            // Type "1" is a video stored by thumbnail, so the playable path is derived from the
            // thumbnail URL; every other type opens the image previewer at index 0.
            if ("1".equals(picture.getType())) {
                String videoWmk = AliOssUtils.getVideoPathByThumbnail(picture.getPictureUrl());
                PictureSelectorHelper.create(StoreImproveItemActivity.this)
                        .playVideo(videoWmk);
            } else {
                List<LocalMedia> localMedia = new ArrayList<>();
                localMedia.add(LocalMedia.parseHttpLocalMedia(picture.getPictureUrl(), ""));
                PictureSelectorHelper.create(StoreImproveItemActivity.this).preview().open(0, localMedia);
            }

        });
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImproveItemResult.HistoryListBean item = historyAdapter.getItem(position);
            // The new screen gets the record id, the tapped history bean and a title joined as
            // "mission name/item name".
            Intent intent = new Intent(StoreImproveItemActivity.this, StoreImproveItemContentActivity.class);
            intent.putExtra("missionRecordId", missionItem.getMissionRecordId());
            intent.putExtra("HistoryListBean", item);
            intent.putExtra("title", content.getMissionName() + "/" + missionItem.getMissionItemName());
            startActivity(intent);
        });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
