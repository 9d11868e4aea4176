/*
 * Shows a month calendar for the mission named in the arguments, marks each day that has
 * statistics with its completion percentage, and lists the store records for the selected day
 * below it. loadMonthStatistics fetches a month's per-day statistics, rebuilds the parallel lists
 * dateKeys and statisticsList and the calendar marks, and then calls loadDailyRecords for the
 * first page. loadDailyRecords looks up the selected day in dateKeys and queries records only when
 * a statistic exists for that day; otherwise it empties the list. Month changes, day selection,
 * search text, load-more and refresh all lead back into these two loaders, which share pageIndex
 * and the search text.
 */
package com.galviren.yqm.ui.StoreTaskComment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseFragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.StoreRecordAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.DateStatisticsResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplementationStatusFragment extends BaseFragment {

    @BindView(R.id.rl_store)
    BridgeRecyclerView rl_store;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_close)
    ImageView img_close;

    public String missionId;
    public StoreRecordAdapter adapter;
    /**
     * Index-aligned with statisticsList: entry i of each list describes the same day, and
     * loadMonthStatistics replaces both together.
     */
    public List<String> dateKeys = new ArrayList<>();//有统计数据的日期
    public List<DateStatisticsResult> statisticsList = new ArrayList<>();//月份日期统计
    /**
     * Statistic for selectedDate, or null when that day has none. A null value also makes pull
     * refresh and error retry do nothing.
     */
    public DateStatisticsResult selectedStatistic;
    public String selectedDate;//点击选取的日期
    public String searchKeyword;
    public static final int FIRST_PAGE = 0;
    /**
     * Zero-based page sent with the daily records query. Every trigger resets it to FIRST_PAGE
     * except load-more, which increments it.
     */
    public int pageIndex = FIRST_PAGE;

    public static void loadDailyRecords(ImplementationStatusFragment f) {
        f.selectedStatistic = null;
        Calendar calendar = f.calendarView.getSelectedCalendar();
        java.util.Calendar date = java.util.Calendar.getInstance();
        // The library calendar's month is 1-based and java.util.Calendar's is 0-based, so a
        // selection with getMonth() 3 is set as month index 2 before formatting.
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        f.selectedDate = DateUtils.formatDate(date.getTimeInMillis());

        // The scan has no break, so if a day appears twice in dateKeys the later statistic wins.
        for (int i = 0; i < f.dateKeys.size(); i++) {
            if (f.selectedDate.equals(f.dateKeys.get(i))) {
                f.selectedStatistic = f.statisticsList.get(i);
            }
        }
        // Without a statistic for the selected day no request is sent.
        if (f.selectedStatistic != null) {//空就不查询了
            // The current search text is read on every call and sent with the page, the day at
            // midnight and missionId.
            f.searchKeyword = f.et_search.getText().toString();
            RetrofitManager.instance(true)
                    .dailyRecords(f.pageIndex, 10, f.selectedDate + " 00:00:00",
                            f.missionId, f.searchKeyword).enqueue(new DailyRecordsCallback(f));
        } else {
            // Emptying the adapter brings up the empty view for days without data.
            f.adapter.setNewData(new ArrayList<>());
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_implementation_status;
    }

    @Override
    public final void initData() {
        // Header shows the year, 年, a two-digit month and 月; for example, month 7 becomes "07".
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        tv_time.setText(curYear + "年" +
                (curMonth > 9 ? curMonth : "0" + curMonth)
                + "月");
    }

    @Override
    public final void initListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rl_store.getRecyclerView());
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tv_time.setText(year + "年" +
                        (month > 9 ? month : "0" + month)
                        + "月");
                // Each month change fetches that month's statistics again, and that in turn
                // reloads the selected day's records.
                loadMonthStatistics(year, month);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                LogUtils.log(calendar);
                // Selecting a day restarts paging at the first page for that day.
                pageIndex = FIRST_PAGE;
                loadDailyRecords(ImplementationStatusFragment.this);
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                LogUtils.log(calendar);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query. Other editor actions return false, so their
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    et_search.clearFocus();
                    pageIndex = FIRST_PAGE;
                    loadDailyRecords(ImplementationStatusFragment.this);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }
                // Every text edit, including the clearing done by img_close, resets to the first
                // page and reloads, so a query goes out per keystroke whenever the selected day
                // has statistics.
                pageIndex = FIRST_PAGE;
                loadDailyRecords(ImplementationStatusFragment.this);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increment before loading so that the next page is requested.
                pageIndex++;
                loadDailyRecords(ImplementationStatusFragment.this);
            }
        }, rl_store.getRecyclerView());
        rl_store.setOnPullRefreshListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                // With no statistic for the day there is nothing to reload, so the spinner is
                // stopped right away.
                if (selectedStatistic == null){
                    rl_store.finishRefresh();
                }else {
                    pageIndex = FIRST_PAGE;
                    loadDailyRecords(ImplementationStatusFragment.this);
                }
            }

            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {
            }
        });
        rl_store.setOnErrorRefreshListener(new BridgeRecyclerView.ErrorRefreshListener() {

            @Override
            public void onErrorRefresh() {
                // Retry is ignored when the selected day has no statistic.
                if (selectedStatistic == null)return;
                pageIndex = FIRST_PAGE;
                loadDailyRecords(ImplementationStatusFragment.this);
            }
        });
    }

    @Override
    public final void initViews() {
        super.initViews();
        ButterKnife.bind(this, rootView);
        // missionId scopes both the month statistics query and the daily records query.
        missionId = getArguments().getString("missionId");

        rl_store.setLayoutManager(new LinearLayoutManager(getActivity()));
        et_search.setHint(R.string.store_main_task_content_search_hint);
        // The inflated layout becomes the adapter's empty view, shown when the day's list is
        // cleared.
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.item_data_none, null);
        adapter = new StoreRecordAdapter();
        adapter.setEmptyView(errorView);
        rl_store.setAdapter(adapter);
    }

    @Override
    public final void onFirstVisible() {

    }

    @OnClick({R.id.imageView13, R.id.img_close, R.id.imageView12})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView13:
                calendarView.scrollToNext();
                break;
            case R.id.img_close:
                // Setting the text also fires afterTextChanged, which reloads the first page of
                // records with an empty keyword.
                et_search.setText("");
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                et_search.clearFocus();
                break;
            case R.id.imageView12:
                calendarView.scrollToPre();
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches the statistics for the selected day's month on every resume, which also reloads
        // that day's records.
        Calendar selectCalendar = calendarView.getSelectedCalendar();
        loadMonthStatistics(selectCalendar.getYear(), selectCalendar.getMonth());
    }

    public final void loadMonthStatistics(int year, int month) {
        showLoading();

        java.util.Calendar dateCal = java.util.Calendar.getInstance();
        // month is 1-based here, so it is shifted to java.util.Calendar's 0-based index; the range
        // ends at the last moment of the month's last day.
        dateCal.set(year, month - 1, 1);
        dateCal.set(year, month - 1, dateCal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH), 23, 59, 59);
        String endTime = DateUtils.formatDateTime(dateCal.getTimeInMillis());

        //月份开始时间
        String monthOfstart = year + "-" + (month >= 10 ? month + "" : "0" + month) + "-01 00:00:00";

        // The range runs from the first of the month, with the month padded to two digits so that
        // month 3 gives "-03-01 00:00:00" after the year, up to endTime.
        RetrofitManager.instance(true).dateStatistics(missionId, monthOfstart, endTime).enqueue(new RetrofitManager.SimpleCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                BaseResult<List<DateStatisticsResult>> baseResult = (BaseResult<List<DateStatisticsResult>>) o;
                dismissLoading();
                rl_store.setVisibility(View.VISIBLE);
                if (baseResult.isSuccess()) {
                    // statisticsList and dateKeys are rebuilt from the same response in the same
                    // order, which keeps their indexes aligned for loadDailyRecords.
                    statisticsList = baseResult.getData();
                    //日期对应的完成百分比
                    dateKeys = new ArrayList<>();
                    Map<String, Calendar> schemeCalendarMap = new HashMap<>();
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    Date date = new Date();
                    for (DateStatisticsResult item : baseResult.getData()) {
                        // Each item's createTime is parsed once and used both for the day key and
                        // for the year, month and day of its calendar mark.
                        long dateValue = DateUtils.parseTime(item.getCreateTime());
                        dateKeys.add(DateUtils.formatDate(dateValue));
                        date.setTime(dateValue);
                        cal.setTime(date);
                        // The mark text is the completion rate truncated to a whole percentage, so
                        // 0.756 becomes "75%". Adding 1 turns java.util.Calendar's 0-based month
                        // back into the 1-based month, and the map key is the string form of an
                        // identical scheme calendar.
                        schemeCalendarMap.put(getSchemeCalendar(cal.get(java.util.Calendar.YEAR),
                                cal.get(java.util.Calendar.MONTH) + 1,
                                cal.get(java.util.Calendar.DAY_OF_MONTH),
                                (int) (item.getCompleteRate() * 100) + "%").toString(),
                                getSchemeCalendar(cal.get(java.util.Calendar.YEAR),
                                        cal.get(java.util.Calendar.MONTH) + 1,
                                        cal.get(java.util.Calendar.DAY_OF_MONTH),
                                        (int) (item.getCompleteRate() * 100) + "%"));
                    }
                    // Marks are applied first, then the selected day's records reload from the
                    // first page now that the lookup lists are current.
                    calendarView.setSchemeDate(schemeCalendarMap);
                    pageIndex = FIRST_PAGE;
                    loadDailyRecords(ImplementationStatusFragment.this);
                } else {
                    // On a server-side failure the previous statistics and marks stay in place.
                    toast(TextUtils.isEmpty(baseResult.getMessage()) ?
                            getString(R.string.http_code_error) :
                            baseResult.getMessage());
                }
            }

            @Override
            public void onResponseFailure(String msg) {
                super.onResponseFailure(msg);
                // A transport failure hides the record list and shows the message, or the generic
                // fallback when the message is empty.
                rl_store.setVisibility(View.GONE);
                dismissLoading();
                toast(TextUtils.isEmpty(msg) ?
                        getString(R.string.http_code_error) :
                        msg);
            }
        });
    }

    /**
     * Builds a calendar mark for a 1-based month, with a fixed scheme color and the given label as
     * its scheme text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xff40db25);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }
}
