/*
 * The store-improvement page the function grid opens: a title bar over StoreRectificationPageFragment
 * (the audit and rectification tabs, the search and the list), which no other screen hosts.
 */
package com.galviren.yqm.ui.StoreTask;

import android.widget.TextView;

import com.galviren.yqm.R;
import com.galviren.yqm.ui.base.BaseActivity;

public class StoreImprovePageActivity extends BaseActivity {
    public StoreRectificationPageFragment fragment;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_improve_page;
    }

    @Override
    public final void initViews() {
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(R.string.store_improve_page);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof StoreRectificationPageFragment) {
            fragment = (StoreRectificationPageFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        } else {
            fragment = new StoreRectificationPageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNow();
        }
    }
}
