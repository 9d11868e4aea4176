/*
 * Shows one correction history of a task item opened from StoreImproveItemActivity: its title
 * ("mission/item") and its rounds, each with its remark and pictures; a picture opens in the
 * previewer, a video ("1": by its snapshot, or "mp4") plays.
 */
package com.galviren.yqm.ui.StoreTask;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.ImproveContentAdapter;
import com.galviren.yqm.adapter.ImproveItemCallbacks;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreImproveItemContentActivity extends BaseActivity {
    public TextView tv_title;
    public RecyclerView rl_improve;
    public ImproveItemResult.HistoryListBean history;
    public ImproveContentAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_improve_item_content;
    }

    @Override
    public final void initViews() {
        tv_title = findViewById(R.id.tv_title);
        rl_improve = findViewById(R.id.rl_improve);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The history comes from the "HistoryListBean" extra. If that extra is absent, history is
        // null and the list stays empty.
        history = (ImproveItemResult.HistoryListBean) getIntent().getSerializableExtra("HistoryListBean");
        tv_title.setText(getIntent().getStringExtra("title"));
        rl_improve.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ImproveContentAdapter(new ImproveItemCallbacks.ImproveItemCallback() {
            @Override
            public void onPictureClick(ImproveItemResult.HistoryListBean.HistoryItemListBean.HistoryPicListBean item,
                                       ImproveItemResult.HistoryListBean historyListBean) {
                // A null type is turned into an empty string, so the contains check below cannot
                // throw; such an item is previewed as a picture.
                String type = item.getType() == null ? "" : item.getType();
                // For type "1" the stored URL is a snapshot, and AliOssUtils derives the video's
                // path from it. This exact match is tested before the "mp4" check.
                if ("1".equals(type)) {
                    PictureSelectorHelper.create(StoreImproveItemContentActivity.this).playVideo(AliOssUtils.getVideoPathByThumbnail(item.getUrl()));
                } else if (type.contains("mp4")) {
                    PictureSelectorHelper.create(StoreImproveItemContentActivity.this).playVideo(item.getUrl());
                } else {
                    // Any other type is a picture. It opens in the previewer as a one-item list at
                    // index 0, from its remote URL.
                    List<LocalMedia> medias = new ArrayList<>();
                    medias.add(LocalMedia.parseHttpLocalMedia(item.getUrl(), ""));
                    PictureSelectorHelper.create(StoreImproveItemContentActivity.this).preview().open(0, medias);
                }
            }

            @Override
            public void onDelete() {
            }
        });
        rl_improve.setAdapter(adapter);
        if (history != null) {
            // The adapter receives a mutable one-element list. singletonList alone cannot be
            // changed, so it is wrapped in an ArrayList.
            adapter.setItems(new ArrayList<>(Collections.singletonList(history)));
        }
    }
}
