/*
 * Lists device messages in a paged, pull-to-refresh list filtered by region and three option
 * lists. Each option header opens one shared panel, cl_screen with rl_screen, that shows that
 * header's adapter, while region uses a popup fed by a region tree. Every refresh, option change
 * or region choice resets pageIndex to 0 and calls loadMessages, which sends the current
 * selections to pageQuery; load-more raises pageIndex instead. Clicking a message opens
 * DeviceMessageDetailActivity and, for status "0", also sends an update for that message.
 */
package com.galviren.yqm.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.DeviceMessageAdapter;
import com.galviren.yqm.adapter.FilterOptionAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.DeviceMessageBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.DeviceMessageResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.telvalia.filtertab.FilterBean.AllTree;

import java.util.ArrayList;
import java.util.List;

import popup.RegionPopupWindow;

import base.BaseFragment;

import y2.AllTreeCallback;
import y2.UpdateMessageCallback;

public class DeviceMessageFragment extends BaseFragment {
    /**
     * Page 0 marks the first page: loadMessages hands its result to n, while later pages are
     * appended with d.
     */
    public static final int INITIAL_PAGE = 0;
    /**
     * Page size sent with every query; when the first page's total is below it, for example 7,
     * loading more ends at once.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(2131296496)
    ConstraintLayout cl_screen;
    @BindView(2131297477)
    BridgeRecyclerView rl_device;
    @BindView(2131297516)
    RecyclerView rl_screen;
    @BindView(2131297806)
    TextView tv_all_messages;
    @BindView(2131298036)
    TextView tv_region;
    @BindView(2131298131)
    TextView tv_test_date;
    @BindView(2131298158)
    TextView tv_type;
    /**
     * Zero-based page to request next; load-more increments it, while refresh and every filter or
     * region change set it back to 0.
     */
    public int pageIndex = INITIAL_PAGE;
    public DeviceMessageAdapter messageAdapter;
    public FilterOptionAdapter allMessagesAdapter, typeAdapter, testDateAdapter;
    public Drawable normalArrow, activeArrow;
    public List<AllTree> regionTree = new ArrayList<>();
    /**
     * Empty until a region is picked in the popup; loadMessages always sends it as the only
     * element of a list.
     */
    public String regionId = "";
    public RegionPopupWindow regionPopup;
    /**
     * While this is null, opening the region filter requests the region tree instead of showing
     * the popup.
     */
    public AllTree selectedRegion;
    public final ArrayList allMessageOptions = new ArrayList<>();
    /**
     * Replaced in initViews by the type options; the same list goes to messageAdapter and to the
     * detail screen as messageTypeList.
     */
    public ArrayList typeOptions = new ArrayList<>();
    public final ArrayList testDateOptions = new ArrayList<>();

    @Override
    public final void onFirstVisible() {
    }

    @Override
    public final void initData() {
        activeArrow = getResources().getDrawable(2131231256);
        normalArrow = getResources().getDrawable(2131231255);
        // setCompoundDrawables uses each drawable's own bounds, so both arrows are sized here
        // before any header shows them.
        activeArrow.setBounds(0, 0, activeArrow.getMinimumWidth(), activeArrow.getMinimumHeight());
        normalArrow.setBounds(0, 0, normalArrow.getMinimumWidth(), normalArrow.getMinimumHeight());

        showLoading();
        // The "1" passed to AllTreeCallback sets this startup request apart from the one
        // showRegionFilter makes with "2".
        RetrofitManager.instance(true).queryAllTree().enqueue(new AllTreeCallback(this, "1"));
    }

    @Override
    public final void initListeners() {
        //加载更多
        messageAdapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            loadMessages();
        }, rl_device.getRecyclerView());
        //刷新
        rl_device.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at page 0, so the response goes through the first-page
                // branch.
                pageIndex = 0;
                loadMessages();
            }

            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }
        });
        //网络错误的回调
        rl_device.setOnErrorRefreshListener(() -> loadMessages());
        // Clicking a message always starts the detail screen; only items with status "0" also send
        // an update carrying that single id, and UpdateMessageCallback receives the item.
        messageAdapter.mOnItemClickListener = (adapter, view, position) -> {
            DeviceMessageResult.DataBean item = messageAdapter.getItem(position);
            Intent intent = new Intent(getContext(), DeviceMessageDetailActivity.class);
            intent.putExtra("DataBean", item);
            intent.putExtra("messageTypeList", typeOptions);
            startActivity(intent);
            if ("0".equals(item.getStatus())) {
                ArrayList<String> list = new ArrayList<>();
                list.add(item.getId());
                DeviceMessageBody body = new DeviceMessageBody(list);
                RetrofitManager.instance(true).updateDeviceMessage(body).enqueue(new UpdateMessageCallback(this, item));
            }
        };
        //各种展开筛选框
        allMessagesAdapter.mOnItemClickListener = (adapter, view, position) -> {
            // Tapping the option that is already selected does nothing; otherwise the choice is
            // stored, the panel closes, the header shows the option's label and the list reloads
            // from page 0.
            if (position == allMessagesAdapter.selectedPosition) return;
            allMessagesAdapter.selectedPosition = position;
            resetFilterStates();
            tv_all_messages.setText(allMessagesAdapter.getItem(position).getLabel());
            pageIndex = 0;
            loadMessages();
        };
        // The type options follow the same select, close, relabel and reload flow.
        typeAdapter.mOnItemClickListener = (adapter, view, position) -> {
            if (position == typeAdapter.selectedPosition) return;
            typeAdapter.selectedPosition = position;
            resetFilterStates();
            tv_type.setText(typeAdapter.getItem(position).getLabel());
            pageIndex = 0;
            loadMessages();
        };
        // The test-date options follow the same flow.
        testDateAdapter.mOnItemClickListener = (adapter, view, position) -> {
            if (position == testDateAdapter.selectedPosition) return;
            testDateAdapter.selectedPosition = position;
            resetFilterStates();
            tv_test_date.setText(testDateAdapter.getItem(position).getLabel());
            pageIndex = 0;
            loadMessages();
        };
    }

    @OnClick({2131297861, 2131297806, 2131298158, 2131298131, 2131298036})
    public void onClick(View view) {
        // The first case only closes the panel; the next three open the shared panel with filter
        // "0", "1" or "2", and the last opens the region filter.
        switch (view.getId()) {
            case 2131297861:
                resetFilterStates();
                break;
            case 2131297806:
                showFilter("0");
                break;
            case 2131298158:
                showFilter("1");
                break;
            case 2131298131:
                showFilter("2");
                break;
            case 2131298036:
                // While an option panel is open, the region header only closes it; a second tap is
                // needed to reach the region popup.
                if (cl_screen.getVisibility() == View.VISIBLE) {
                    resetFilterStates();
                    return;
                }
                showRegionFilter("1");
                break;
        }
    }

    /**
     * Builds the query from current state: pageIndex, PAGE_SIZE and "0", the regionId and type
     * value each wrapped in a one-element list, and the all-messages and test-date selected
     * values.
     */
    public final void loadMessages() {
        showLoading();
        final int page = pageIndex;
        ArrayList<String> regions = new ArrayList<>();
        regions.add(regionId);
        ArrayList<String> types = new ArrayList<>();
        types.add(typeAdapter.getSelectedValue());
        RetrofitManager.instance(true).pageQuery(pageIndex, PAGE_SIZE, "0", regions, allMessagesAdapter.getSelectedValue(), types, testDateAdapter.getSelectedValue()).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public final void onResponseSuccess(Object o) {
                BaseCodeResult result = (BaseCodeResult) o;
                dismissLoading();
                rl_device.finishRefresh();
                if (result.isSuccess()) {
                    // A reply for a page other than the current one belongs to an older request.
                    if (page != pageIndex) {
                        return;
                    }
                    // Example with 25 messages: page 0 gives 10 through n; pages 1 and 2 are
                    // appended through d, then j; page 3 comes back empty and triggers k.
                    if (page == INITIAL_PAGE) {
                        messageAdapter.setNewData(((DeviceMessageResult) result.getData()).getContent());
                        if (((DeviceMessageResult) result.getData()).getTotalElements() < PAGE_SIZE) {
                            messageAdapter.loadMoreEnd();
                        }
                    } else {
                        if (!((DeviceMessageResult) result.getData()).getContent().isEmpty()) {
                            messageAdapter.addData(((DeviceMessageResult) result.getData()).getContent());
                            messageAdapter.loadMoreComplete();
                        } else {
                            messageAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // On a reply that is not a success, shows the returned message, or a fallback
                    // string when it is empty, then switches to the error view.
                    toast(TextUtils.isEmpty(result.getMessage()) ? getString(2131886618) : result.getMessage());
                    rl_device.showError();
                }
            }

            @Override
            public final void onResponseFailure(String message) {
                super.onResponseFailure(message);
                // On a failed request, hides the loading indicator, shows the message or the
                // fallback, switches to the error view and calls l on the adapter.
                dismissLoading();
                toast(TextUtils.isEmpty(message) ? getString(2131886618) : message);
                rl_device.showError();
                messageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Closes the option panel and returns the three option headers to the normal color and arrow;
     * tv_region is never touched here.
     */
    public final void resetFilterStates() {
        cl_screen.setVisibility(View.GONE);
        tv_all_messages.setTextColor(getContext().getColor(2131100815));
        tv_all_messages.setCompoundDrawables(null, null, normalArrow, null);
        tv_type.setTextColor(getContext().getColor(2131100815));
        tv_type.setCompoundDrawables(null, null, normalArrow, null);
        tv_test_date.setTextColor(getContext().getColor(2131100815));
        tv_test_date.setCompoundDrawables(null, null, normalArrow, null);
    }

    public final void showFilter(String type) {
        // Acts as a toggle: while the panel is open, any header tap closes it, whichever filter
        // that header belongs to.
        if (cl_screen.getVisibility() == View.VISIBLE) {
            resetFilterStates();
            return;
        } else {
            cl_screen.setVisibility(View.VISIBLE);
        }
        // Type "0" shows the all-messages options and "1" the type options; any other value, such
        // as "2", falls through to the test-date options.
        if ("0".equals(type)) {
            rl_screen.setAdapter(allMessagesAdapter);
            tv_all_messages.setTextColor(getContext().getColor(2131099854));
            tv_all_messages.setCompoundDrawables(null, null, activeArrow, null);
        } else if ("1".equals(type)) {
            rl_screen.setAdapter(typeAdapter);
            tv_type.setTextColor(getContext().getColor(2131099854));
            tv_type.setCompoundDrawables(null, null, activeArrow, null);
        } else {
            rl_screen.setAdapter(testDateAdapter);
            tv_test_date.setTextColor(getContext().getColor(2131099854));
            tv_test_date.setCompoundDrawables(null, null, activeArrow, null);
        }
    }

    public final void showRegionFilter(String type) {
        // With no region chosen, type "1" requests the tree tagged "2", and any other type only
        // shows a toast.
        if (selectedRegion == null) {
            if ("1".equals(type)) {
                showLoading();
                RetrofitManager.instance(true).queryAllTree().enqueue(new AllTreeCallback(this, "2"));
            } else {
                toast(getString(2131887057));
            }
        } else {
            // The popup is created once and reused; setData refreshes it with the current
            // selection and tree on every call.
            if (regionPopup == null) {
                regionPopup = new RegionPopupWindow(getContext());
            }
            regionPopup.show(selectedRegion, regionTree);
            // Each call replaces the listener, so only one handler is set. A null selection still
            // stores the tree and reloads, but keeps the old label and regionId.
            regionPopup.onSelectListener = (selectedRegion, treeList) -> {
                regionTree = treeList;
                DeviceMessageFragment.this.selectedRegion = selectedRegion;
                if (selectedRegion != null) {
                    tv_region.setText(selectedRegion.getLabel());
                    regionId = DeviceMessageFragment.this.selectedRegion.getId();
                }
                pageIndex = 0;
                loadMessages();
            };
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131493112;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Binds the @BindView fields against rootView; every later step in this method uses them.
        ButterKnife.bind(this, rootView);
        rl_device.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new DeviceMessageAdapter();
        View emptyView = LayoutInflater.from(getContext()).inflate(2131493389, null);
        messageAdapter.setEmptyView(emptyView);
        rl_device.setAdapter(messageAdapter);

        rl_screen.setLayoutManager(new FlexboxLayoutManager(getContext()));
        //类型列表
        allMessagesAdapter = new FilterOptionAdapter();
        // All-messages options carry the values "", "0" and "1", with the empty value first.
        allMessageOptions.add(new DictDetailResult.ContentBean(getString(2131886327), "", false));
        allMessageOptions.add(new DictDetailResult.ContentBean(getString(2131887669), "0", false));
        allMessageOptions.add(new DictDetailResult.ContentBean(getString(2131887315), "1", false));
        allMessagesAdapter.setNewData(allMessageOptions);
        Context context = getContext();
        ArrayList list = new ArrayList<>();
        // Type options use "-1", "0" and "1" and the two-argument constructor, unlike the other
        // two lists.
        list.add(new DictDetailResult.ContentBean(context.getString(2131886334), "-1"));
        list.add(new DictDetailResult.ContentBean(context.getString(2131886572), "0"));
        list.add(new DictDetailResult.ContentBean(context.getString(2131886617), "1"));
        typeOptions = list;
        typeAdapter = new FilterOptionAdapter();
        typeAdapter.setNewData(typeOptions);
        // The message adapter and the detail intent share this one list instance.
        messageAdapter.messageTypes = typeOptions;
        messageAdapter.notifyDataSetChanged();
        //日期列表
        testDateAdapter = new FilterOptionAdapter();
        // Test-date options run from "" through "0" to "3".
        testDateOptions.add(new DictDetailResult.ContentBean(getString(2131887666), "", false));
        testDateOptions.add(new DictDetailResult.ContentBean(getString(2131887628), "0", false));
        testDateOptions.add(new DictDetailResult.ContentBean(getString(2131887721), "1", false));
        testDateOptions.add(new DictDetailResult.ContentBean(getString(2131887713), "2", false));
        testDateOptions.add(new DictDetailResult.ContentBean(getString(2131887712), "3", false));
        testDateAdapter.setNewData(testDateOptions);
        // The first fetch runs here with pageIndex 0. setupListeners uses adapters created in this
        // method, so it must run after initViews.
        loadMessages();
    }
}
