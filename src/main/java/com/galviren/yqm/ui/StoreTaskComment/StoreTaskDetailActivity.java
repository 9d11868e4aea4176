/*
 * Hosts the three-tab detail screen of a store task. initViews reads the task bean and status from
 * the intent and builds the horizontal title strip. initData then adds three titles and three
 * matching fragments, so a title's position is also its page index. The title click handler and
 * StoreTaskDetailPageChangeListener use that shared index. onClick handles back and shows a popup
 * whose single option depends on status.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CanotSlidingViewpager;

import java.util.ArrayList;

import dialog.DeviceLocationPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import callback.MorePopupListener;

public class StoreTaskDetailActivity extends BaseActivity {
    @BindView(2131298144)
    TextView tv_title;
    @BindView(com.luck.picture.lib.R.id.rl_title)
    RecyclerView rl_title;
    @BindView(2131296892)
    ImageView img_more;
    @BindView(com.mm.android.deviceaddmodule.R.id.preview_pager)
    CanotSlidingViewpager preview_pager;

    public final ArrayList<Fragment> pages = new ArrayList<>();
    /**
     * Index of the shown page, shared by the title click handler and the initial setCurrentItem;
     * it starts at the first tab.
     */
    public int currentPage = 0;

    public StoreTaskTitleAdapter titleAdapter;

    public final ArrayList<DeviceLocationResult.DataBean> tabTitles = new ArrayList<>();

    /**
     * Must arrive in the intent under "contentBean", since initData reads its id.
     */
    public StoreTaskPlan.ContentBean contentBean;

    public DeviceLocationPopup morePopup;
    public final ArrayList<DeviceLocationResult.DataBean> moreItems = new ArrayList<>();
    public String status;

    @Override
    public final int getLayoutId() {
        return 2131492981;
    }

    @Override
    public final void initViews() {
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        contentBean = (StoreTaskPlan.ContentBean) getIntent().getSerializableExtra("contentBean");
        status = getIntent().getStringExtra("status");
        // A status of "0" gives the popup one option coded "0"; any other value, null included,
        // gives one coded "1".
        if ("0".equals(status)) {
            moreItems.add(new DeviceLocationResult.DataBean(getString(2131887322), "0"));
        } else {
            moreItems.add(new DeviceLocationResult.DataBean(getString(2131886527), "1"));
        }
        img_more.setVisibility(View.VISIBLE);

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
                // Marks the tapped title as selected and redraws the strip before moving the pager
                // to the same index.
                titleAdapter.selectedPosition = position;
                titleAdapter.notifyDataSetChanged();

                currentPage = position;
                preview_pager.setCurrentItem(position);
            }
        };
    }

    @Override
    public final void initData() {
        // These three titles must stay in the same order as the pages added below, since one
        // position indexes both lists.
        tabTitles.add(new DeviceLocationResult.DataBean(getString(2131886768), ""));
        tabTitles.add(new DeviceLocationResult.DataBean(getString(2131887586), ""));
        tabTitles.add(new DeviceLocationResult.DataBean(getString(2131887596), ""));
        titleAdapter.setNewData(tabTitles);

        // page
        Fragment statusFragment = new ImplementationStatusFragment();
        Bundle statusArgs = new Bundle();
        // The status and range fragments each receive only the task id under "missionId"; the
        // content fragment gets the whole bean under the key StoreTaskContentFragment reads.
        statusArgs.putString("missionId", contentBean.getId());
        statusFragment.setArguments(statusArgs);
        pages.add(statusFragment);
        Fragment contentFragment = new StoreTaskContentFragment();
        Bundle contentArgs = new Bundle();
        contentArgs.putSerializable("contentBean", contentBean);
        contentFragment.setArguments(contentArgs);
        pages.add(contentFragment);
        Fragment rangeFragment = new StoreTaskRangeFragment();
        Bundle rangeArgs = new Bundle();
        rangeArgs.putString("missionId", contentBean.getId());
        rangeFragment.setArguments(rangeArgs);
        pages.add(rangeFragment);

        // With the limit equal to the tab count (3), every page stays alive once it is created, so
        // switching tabs does not rebuild them.
        preview_pager.setOffscreenPageLimit(tabTitles.size());
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        preview_pager.setAdapter(pageAdapter);
        preview_pager.setCurrentItem(currentPage);

        preview_pager.addOnPageChangeListener(new StoreTaskDetailPageChangeListener(this));
    }

    /**
     * Serves pages from the activity's list, so the page count is that list's size.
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

    @OnClick({2131296851, 2131296892})
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached through BackClickListener; it finishes the screen.
            case 2131296851:
                finish();
                break;
            case 2131296892:
                // The popup is built once and reused; its listener is replaced on every open,
                // before show receives the option list.
                if (morePopup == null) {
                    morePopup = new DeviceLocationPopup(this);
                }
                morePopup.selectCallback = new MorePopupListener(this);
                morePopup.show(moreItems);
                break;
        }
    }
}
