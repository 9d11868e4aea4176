/*
 * Shows one plan item passed in the starting intent: its name, its remark, a feedback label chosen
 * from the submit method, and a horizontal row of demo pictures that open in a preview when
 * tapped. initViews reads the item and fills the views, and initListeners then attaches the
 * picture click handler to the adapter created there.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.PictureAdapter;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreTaskContentDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    @BindView(R.id.rl_picture)
    RecyclerView rl_picture;
    @BindView(R.id.tv_feedback)
    TextView tv_feedback;

    /**
     * Only the back button is bound, and it closes the screen.
     */
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    public StoreTaskResult.ContentBean.PlanModelItemsBean planItem;
    public PictureAdapter pictureAdapter;

    @Override
    public final void initListeners() {
        pictureAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Items are URL strings. Each tap previews just the tapped picture, as a
                // one-element list opened at index 0, with the remaining LocalMedia constructor
                // values set to 0 and an empty string.
                String url = (String) pictureAdapter.getItem(i);
                List<LocalMedia> localMedias = new ArrayList<>();
                LocalMedia localMedia = LocalMedia.parseHttpLocalMedia(url, "");
                localMedias.add(localMedia);
                PictureSelectorHelper.create(StoreTaskContentDetailActivity.this).preview().open(0, localMedias);
            }
        };
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        // The caller must put a PlanModelItemsBean under this key, because the following lines
        // dereference it without a null check.
        planItem = (StoreTaskResult.ContentBean.PlanModelItemsBean) getIntent().getSerializableExtra("PlanModelItemsBean");
        tv_name.setText(planItem.getItemName());
        tv_describe.setText(planItem.getRemark());
        int feedback;
        // Submit methods "0" and "1" select their own labels; any other value, including null,
        // falls back to contractor_report.
        if ("0".equals(planItem.getSubmitMethod())) {
            feedback = R.string.my_report;
        } else if ("1".equals(planItem.getSubmitMethod())) {
            feedback = R.string.store_patrol;
        } else {
            feedback = R.string.contractor_report;
        }
        tv_feedback.setText(feedback);

        rl_picture.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pictureAdapter = new PictureAdapter(0);
        rl_picture.setAdapter(pictureAdapter);
        // Without a demo picture list the adapter is left as constructed.
        if (planItem.getDemoPictureList() != null) {
            pictureAdapter.setNewData(planItem.getDemoPictureList());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_content_detail;
    }
}
