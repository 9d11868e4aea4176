/*
 * Hosts a two-tab screen: a horizontal title strip above a pager whose pages are TaskPageFragment
 * and TaskPlanHistoryFragment. initViews sets the fixed heading and builds the strip. initData
 * adds titles and pages in matching order. A title tap and TaskPageChangeListener keep the strip
 * and the pager on the same index. onClick only finishes the screen.
 */
package com.galviren.yqm.ui.StoreTaskComment;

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

import com.galviren.yqm.adapter.StoreTaskTitleAdapter;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CanotSlidingViewpager;

import java.util.ArrayList;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class TaskPageActivity extends BaseActivity {
    @BindView(2131298144)
    TextView tv_title;
    @BindView(com.luck.picture.lib.R.id.rl_title)
    RecyclerView rl_title;
    @BindView(com.mm.android.deviceaddmodule.R.id.preview_pager)
    CanotSlidingViewpager preview_pager;

    public final ArrayList<DeviceLocationResult.DataBean> titles = new ArrayList<>();
    public final ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * Shared index of the current tab; the pager starts at 0 and title taps update it.
     */
    public int currentPage = 0;

    public StoreTaskTitleAdapter titleAdapter;

    @Override
    public final int getLayoutId() {
        return 2131492983;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);

        tv_title.setText(2131887548);

        rl_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));

        titleAdapter = new StoreTaskTitleAdapter();
        rl_title.setAdapter(titleAdapter);
    }

    @Override
    public final void initListeners() {
        titleAdapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting the title and redrawing the strip before moving the pager keeps the
                // highlight on the tapped title.
                titleAdapter.selectedPosition = position;
                titleAdapter.notifyDataSetChanged();

                currentPage = position;
                preview_pager.setCurrentItem(position);
            }
        };
    }

    @Override
    public final void initData() {
        // Title positions must match the page positions added below; the codes "0" and "1" equal
        // those indices.
        titles.add(new DeviceLocationResult.DataBean(getString(2131886506), "0"));
        titles.add(new DeviceLocationResult.DataBean(getString(2131886752), "1"));
        titleAdapter.setNewData(titles);

        // page
        pages.add(new TaskPageFragment());
        pages.add(new TaskPlanHistoryFragment());

        // A limit of 2, the title count, keeps both pages alive once they are created.
        preview_pager.setOffscreenPageLimit(titles.size());
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        preview_pager.setAdapter(pageAdapter);
        preview_pager.setCurrentItem(currentPage);

        preview_pager.addOnPageChangeListener(new TaskPageChangeListener(this));
    }

    /**
     * Returns pages straight from the activity's list; getCount follows that list's size.
     */
    public final class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /**
     * Only the view wired through TaskPageBackClickListener reaches here, and it closes the
     * activity.
     */
    @OnClick({2131296851})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296851:
                finish();
                break;
        }
    }
}
