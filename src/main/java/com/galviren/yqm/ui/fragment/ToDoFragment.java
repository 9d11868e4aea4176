/*
 * Builds a to-do screen with a horizontal title strip over a pager, adding one title and one page
 * for each to-do module that AppConfig grants. initView binds the views and fills both lists,
 * initListeners links title taps to the pager, and onResume requests the to-do count. Titles and
 * pages are appended in step, so a tab's index is also its page index.
 */
package com.galviren.yqm.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.TitleAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.TodoCountResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.MainActivity;
import com.galviren.yqm.ui.todo.ToDoPatrolTaskFragment;
import com.galviren.yqm.ui.todo.ToDoShopTourFragment;
import com.galviren.yqm.ui.todo.ToDoStoreTasksFragment;
import com.galviren.yqm.view.CanotSlidingViewpager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.BaseFragment;

import java.util.ArrayList;

import callback.ChronometerTickListener;
import callback.PlayerErrorListener;

public class ToDoFragment extends BaseFragment {


    /**
     * Pages in tab order; TabPagerAdapter reads this list directly, so its size is the page count.
     */
    public final ArrayList<Fragment> fragments=new ArrayList<>();
    @BindView(com.mm.android.deviceaddmodule.R.id.preview_pager)
    CanotSlidingViewpager preview_pager;
    @BindView(com.luck.picture.lib.R.id.rl_title)
    RecyclerView rl_title;
    public TitleAdapter titleAdapter;
    public String pageTag;
    public int currentPosition=0;

    public String shopTourKey;
    public String patrolTaskKey;
    public String storeTaskKey;
    public ToDoShopTourFragment shopTourFragment;
    public ToDoPatrolTaskFragment patrolTaskFragment;
    public ToDoStoreTasksFragment storeTasksFragment;
    public TodoCountResult todoCount;
    public boolean hasShopTour = false;
    public boolean hasPatrolTask = false;
    public boolean hasStoreTask = false;
    public MainActivity activity;

    public final ArrayList<DictDetailResult.ContentBean> titles = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return 2131492988;
    }

    @BindView(2131298144)
    TextView tv_title;

    @Override
    public final void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, once each.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The @BindView fields are assigned nowhere in this class, so this binding call must come
        // before tv_title and the other views are used.
        ButterKnife.bind(this, rootView);
        activity = (MainActivity) getActivity();
        tv_title.setText(2131887621);

        // One tab per to-do module the user has access to
        if (AppConfig.hasPermission("MATD0200")) {
            String content = getString(2131886791);
            titles.add(new DictDetailResult.ContentBean(content, "MATD0200", false));
            fragments.add(shopTourFragment = new ToDoShopTourFragment());
        }

        if (AppConfig.hasPermission("MATD0300")) {
            String content = getString(2131887584);
            titles.add(new DictDetailResult.ContentBean(content, "MATD0300", false));
            fragments.add(patrolTaskFragment = new ToDoPatrolTaskFragment());
        }
        if (AppConfig.hasPermission("storeTaskTodo")) {
            String content = getString(2131887548);
            titles.add(new DictDetailResult.ContentBean(content, "storeTaskTodo", false));
            fragments.add(storeTasksFragment = new ToDoStoreTasksFragment());
        }

        // Each block above appends a title and its page together; for example, with only MATD0300
        // and storeTaskTodo granted, index 0 is the patrol task page, index 1 the store task page,
        // and shopTourFragment stays null.
        titleAdapter = new TitleAdapter();

        rl_title.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        rl_title.setAdapter(titleAdapter);
        titleAdapter.setNewData(titles);

        // With the limit equal to the page count, no page is farther from the current one than the
        // limit, so pages stay loaded once created.
        preview_pager.setOffscreenPageLimit(fragments.size());

        FragmentManager childFragmentManager = getChildFragmentManager();


        TabPagerAdapter adapter = new TabPagerAdapter(childFragmentManager);
        preview_pager.setAdapter(adapter);
        preview_pager.setCurrentItem(currentPosition);
        // Added after the first setCurrentItem, so that initial selection does not reach
        // ChronometerTickListener; later page changes do.
        preview_pager.addOnPageChangeListener(new ChronometerTickListener(this));
    }

    @Override
    public final void initListeners() {
        // titleAdapter is created in initView, so this must run after it. A tap marks the item
        // selected, refreshes every row so the old selection redraws too, then shows the page at
        // the same index.
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                titleAdapter.selectedPosition = position;
                titleAdapter.notifyDataSetChanged();
                preview_pager.setCurrentItem(position);
            }
        });
    }

    @Override
    public final void onVisible() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so the count is fetched again each time; the PlayerErrorListener
        // built with this fragment gets the result.
        if (AppConfig.hasPermission("MATD0000", "MADM0101")) {
        RetrofitManager.instance(true).getTodoCount().enqueue(
                new PlayerErrorListener(this));
        }


    }

    @Subscribe
    public void onToCapture(TodoCountResult result) {
        LogUtils.log(result);
    }

    /**
     * An inner class so it can read the enclosing fragment's list; getItem and getCount both use it, so
     * valid positions run from 0 to size minus one.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }
    }

}
