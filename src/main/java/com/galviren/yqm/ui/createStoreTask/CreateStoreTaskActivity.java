/*
 * Shows a new-task screen: after view binding, the title view gets a fixed label, and the content
 * frame is bound but not otherwise used in this class.
 */
package com.galviren.yqm.ui.createStoreTask;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.base.BaseActivity;

/**
 * 新建任务
 */
public class CreateStoreTaskActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_create_store_task;
    }


    @Override
    public final void initViews() {
        // Binding has to run first, or tv_title is still null when its text is set.
        ButterKnife.bind(this);
        tv_title.setText("新建任务");
    }

}
