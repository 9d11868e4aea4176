/*
 * Shows the range tab of a store task. initViews reads the task id from the arguments and sets up
 * a vertical range list and a wrapping label list. initData shows the loading state, queries the
 * group for that id and hands the reply to GroupQueryCallback together with this fragment.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galviren.yqm.adapter.LabelAdapter;
import com.galviren.yqm.adapter.RangeAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.google.android.flexbox.FlexboxLayoutManager;

import callback.GroupQueryCallback;
import base.BaseFragment;

public class StoreTaskRangeFragment extends BaseFragment {
    @BindView(2131297509)
    RecyclerView rl_range;
    @BindView(2131297494)
    RecyclerView rl_labels;

    /**
     * Set in initViews from the "missionId" argument that StoreTaskDetailActivity supplies;
     * initData reads it, so initViews must run first.
     */
    public String missionId;

    public RangeAdapter rangeAdapter;
    public LabelAdapter labelAdapter;

    @Override
    public final int getLayoutId() {
        return 2131493148;
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);

        missionId = getArguments().getString("missionId");

        rl_range.setLayoutManager(new LinearLayoutManager(getActivity()));
        // FlexboxLayoutManager lets labels wrap onto new rows instead of stacking in a single
        // column.
        rl_labels.setLayoutManager(new FlexboxLayoutManager(getContext()));

        rangeAdapter = new RangeAdapter();
        rl_range.setAdapter(rangeAdapter);
        labelAdapter = new LabelAdapter();
        rl_labels.setAdapter(labelAdapter);
    }

    @Override
    public final void onInvisible() {
    }

    @Override
    public final void initData() {
        showLoading();
        RetrofitManager.instance(true).queryGroup(missionId)
                .enqueue(new GroupQueryCallback(this));
    }
}
