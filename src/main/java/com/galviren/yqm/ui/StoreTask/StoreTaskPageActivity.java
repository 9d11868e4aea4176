/*
 * Shows one store's tasks as two pages behind a horizontal title strip. The launching intent
 * supplies the store's id, name and address, the title adapter lists two tabs, and a pager holds
 * one fragment per tab. A tab tap updates the adapter's selected index, currentPosition and the
 * pager together, while a StoreTaskPageChangeListener built with this activity watches page
 * changes. initViews has to run before initListeners and initData, because both use the
 * titleAdapter it creates, and the store values it reads are copied into each fragment's
 * arguments.
 */
package com.galviren.yqm.ui.StoreTask;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.StoreTaskTitleAdapter;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CanotSlidingViewpager;

import java.util.ArrayList;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class StoreTaskPageActivity extends BaseActivity
{
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_title)
    RecyclerView rl_title;

    @BindView(R.id.preview_pager)
    CanotSlidingViewpager preview_pager;

    public String storeId;
    public String storeName, storeInfoAddress;
    public final ArrayList<DeviceLocationResult.DataBean> titles = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public StoreTaskTitleAdapter titleAdapter;
    /**
     * Index of the selected tab; it starts at 0, so the pager opens on the first page, and tab
     * taps keep it equal to titleAdapter.selectedPosition.
     */
    public int currentPosition = 0;

    @Override
    public final int getLayoutId()
    {
        return (R.layout.activity_store_task_issue);
    }

    @Override
    public final void initViews()
    {
        ButterKnife.bind(this);
        storeName = getIntent().getStringExtra("storeName");
        getIntent().getStringExtra("shopNumber");
        storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");
        storeId = getIntent().getStringExtra("storeId");
        tv_title.setText(storeName);
        rl_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new StoreTaskTitleAdapter();
        rl_title.setAdapter(titleAdapter);
    }

    @Override
    public final void initListeners()
    {
        titleAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The selection is set on the adapter, then a full refresh redraws both the old
                // and the new tab, and the pager moves last to show the matching fragment.
                titleAdapter.selectedPosition = position;
                titleAdapter.notifyDataSetChanged();
                currentPosition = position;
                preview_pager.setCurrentItem(position);
            }
        };
    }

    @Override
    public final void initData()
    {
        // Tab order must match fragment order below, because a tap passes the tab index straight
        // to the pager; tab 0 (key "0") shows the contractor fragment, and tab 1 (key "1") shows
        // the history fragment.
        titles.add(new DeviceLocationResult.DataBean(getString(R.string.titled_task), "0"));

        titles.add(new DeviceLocationResult.DataBean(getString(R.string.title_already_done), "1"));

        titleAdapter.setNewData(titles);

        Fragment contractorFragment = new TaskPageContractorFragment();
        Bundle contractorArgs = new Bundle();
        contractorArgs.putString("storeId", storeId);
        contractorArgs.putString("storeName", storeName);
        contractorArgs.putString("storeInfoAddress", storeInfoAddress);
        contractorFragment.setArguments(contractorArgs);
        fragments.add(contractorFragment);
        Fragment historyFragment = new TaskHistoryFragment();
        Bundle historyArgs = new Bundle();
        historyArgs.putString("storeId", storeId);
        historyArgs.putString("storeName", storeName);
        historyArgs.putString("storeInfoAddress", storeInfoAddress);
        historyFragment.setArguments(historyArgs);
        fragments.add(historyFragment);

        // The limit follows titles.size(), 2 here, so it grows with the tab list.
        preview_pager.setOffscreenPageLimit(titles.size());

        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());

        preview_pager.setAdapter(pageAdapter);

        preview_pager.setCurrentItem(currentPosition);

        preview_pager.addOnPageChangeListener(new StoreTaskPageChangeListener(StoreTaskPageActivity.this));
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view)
    {
        int id = view.getId();
        switch (id)
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Serves the pager from the fragments list: getItem returns
     * fragments.get(position), and getCount returns the list size, so the page count is exactly
     * the number of fragments built in initData.
     */
    public final class PageAdapter extends FragmentPagerAdapter
    {
        public PageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public final int getCount()
        {
            return fragments.size();
        }
    }
}
