/*
 * Shows a screen with a title, a horizontal strip of page titles and a ViewPager of fragments.
 * initViews binds the views, fills the titles and fragments lists and attaches the adapters.
 * initListeners then makes a tap on a title select it and switch the pager to the same position.
 * initListeners dereferences titleAdapter, so it must run after initViews has created it.
 */
package com.galviren.yqm.ui.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.MenuPagerAdapter;
import com.galviren.yqm.adapter.StoreTitleAdapter;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.ui.base.BaseActivity;

import y2.MessagePageChangeListener;

import java.util.ArrayList;

public class MessageNotificationActivity extends BaseActivity {
    @BindView(com.mm.android.deviceaddmodule.R.id.preview_pager)
    ViewPager preview_pager;
    @BindView(com.luck.picture.lib.R.id.rl_title)
    RecyclerView rl_title;
    @BindView(2131298144)
    TextView tv_title;
    public StoreTitleAdapter titleAdapter;

    /**
     * These lists run in parallel: title i names pager page i, because a title tap passes its
     * position straight to setCurrentItem. Each list currently holds one entry.
     */
    public final ArrayList titles = new ArrayList<>();
    public final ArrayList fragments = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return 2131492892;
    }

    /**
     * onClick acts only on the single id listed here and ignores any other view that reaches it.
     */
    @OnClick({
            2131296851,
    })
    public void onClick(View v) {
        if (v.getId() == 2131296851) {
            finish();
        }
    }

    @Override
    public final void initViews() {
        // This must come before tv_title and the other @BindView fields are used, because they
        // stay null until it fills them.
        ButterKnife.bind(this);
        tv_title.setText(2131886927);
        rl_title.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        titleAdapter = new StoreTitleAdapter();
        rl_title.setAdapter(titleAdapter);

        titles.add(new DeviceLocationResult.DataBean(getString(2131886564), ""));

        titleAdapter.setNewData(titles);

        fragments.add(new DeviceMessageFragment());
        // The offscreen limit equals the page count, so every page stays created while the user
        // swipes. With the one fragment here, the limit is 1.
        preview_pager.setOffscreenPageLimit(fragments.size());
        MenuPagerAdapter adapter = new MenuPagerAdapter(getSupportFragmentManager(), fragments);
        preview_pager.setAdapter(adapter);
        preview_pager.setCurrentItem(0);
        preview_pager.addOnPageChangeListener(new MessagePageChangeListener(this));
    }

    @Override
    public final void initListeners() {
        // Tapping a title marks it as selected and shows the matching page
        titleAdapter.mOnItemClickListener = (adapter, view, position) -> {
            titleAdapter.selectedPosition = position;
            titleAdapter.notifyDataSetChanged();
            preview_pager.setCurrentItem(position);
        };
    }
}
