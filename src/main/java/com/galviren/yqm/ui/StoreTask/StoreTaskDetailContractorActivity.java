/*
 * Shows a contractor one store task's monthly calendar and the mission records of the selected
 * day. initViews reads the task, store id and store name from the intent, binds the views and
 * builds an adapter whose empty view holds a message, an icon and a feedback button. onResume and
 * month changes call loadMonthData, which fetches per-day statistics and fills the parallel
 * statisticsList and dateKeys. It also colors calendar days by mission status and then calls
 * refreshSelectedDay. refreshSelectedDay chooses between the record list, an empty-state message
 * and the feedback button. Item clicks and the feedback button open follow-up screens, passing the
 * task and the store id.
 */
package com.galviren.yqm.ui.StoreTask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.adapter.MissionRecordAdapter;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.BridgeRecyclerView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mm.android.deviceaddmodule.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dialog.DeviceLocationPopup;

import p2.TreeSelectCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 门店任务工程商详情
 */

public class StoreTaskDetailContractorActivity extends BaseActivity {
    public String storeId;
    public String storeName;
    public StoreTaskResult.ContentBean taskContent;
    /**
     * Statistics for the calendar's selected day, or null when the loaded month has no entry for
     * it. Reset at the start of every refreshSelectedDay.
     */
    public StoreDateStatisticsResult selectedStatistics;
    /**
     * Parallel lists: dateKeys.get(i) is the formatted day of statisticsList.get(i). Both are
     * replaced together on each successful month load.
     */
    public List<StoreDateStatisticsResult> statisticsList = new ArrayList<>();
    public List<String> dateKeys = new ArrayList<>();
    public MissionRecordAdapter adapter;
    /**
     * Children of the empty view handed to the adapter. refreshSelectedDay toggles their
     * visibility, text and image to build each empty state.
     */
    public TextView emptyActionLeft;
    public ImageView emptyLeftIcon;
    public TextView emptyMessage;
    public LinearLayout emptyContainer;
    public ImageView emptyIcon;
    public TextView feedbackButton;

    /**
     * Created on the first location click and reused after that.
     */
    public DeviceLocationPopup popupMenu;
    /**
     * Holds one entry, added in initViews, made from a string resource and an empty second value.
     */
    public final ArrayList<DeviceLocationResult.DataBean> popupItems = new ArrayList<>();

    @BindView(R.id.rl_task)
    BridgeRecyclerView rl_task;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Static helper that takes the activity explicitly so anonymous callbacks can call it. The
     * views, the adapter and taskContent must already be set up by initViews.
     */
    public static void refreshSelectedDay(final StoreTaskDetailContractorActivity activity) {
        activity.selectedStatistics = null;

        Calendar calendar = activity.calendarView.getSelectedCalendar();
        java.util.Calendar scheduleDate = java.util.Calendar.getInstance();
        // CalendarView months are 1-based here and java.util.Calendar months are 0-based, hence
        // the minus one: month 3 becomes index 2. Both this day and dateKeys go through
        // DateUtils.formatDay, so they are compared in the same format.
        scheduleDate.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        String scheduleDay = DateUtils.formatDay(scheduleDate.getTimeInMillis());
        // There is no break, so if two entries format to the same day, the later one wins.
        for (int i = 0; i < activity.dateKeys.size(); i++) {
            String dayTime = activity.dateKeys.get(i);
            if (scheduleDay.equals(dayTime)) {
                activity.selectedStatistics = activity.statisticsList.get(i);
            }
        }

        activity.tv_tips.setVisibility(View.GONE);
        activity.adapter.setNewData(new ArrayList<>());

        // No statistics for this day, so show the no-task message and icon with the left action
        // and the feedback button hidden.
        if (activity.selectedStatistics == null) {
            activity.emptyLeftIcon.setVisibility(View.INVISIBLE);
            activity.emptyActionLeft.setVisibility(View.INVISIBLE);
            activity.emptyMessage.setText(R.string.no_task_today);
            activity.emptyIcon.setImageResource(R.drawable.ic_no_tasks_today);
            activity.emptyContainer.setVisibility(View.VISIBLE);
            activity.feedbackButton.setVisibility(View.GONE);
        }else{
            activity.tv_tips.setVisibility(View.VISIBLE);
            // Statuses "1" and "2" have records to list, so the tip stays visible. Every other
            // status hides the tip and builds an empty state instead.
            if ("1".equals(activity.selectedStatistics.getMissionStatus())||"2".equals(activity.selectedStatistics.getMissionStatus())){
                activity.adapter.setNewData(activity.selectedStatistics.getMissionItemRecordDtoList());
            }else {
                activity.tv_tips.setVisibility(View.GONE);
                activity.emptyLeftIcon.setVisibility(View.INVISIBLE);
                activity.emptyActionLeft.setVisibility(View.INVISIBLE);
                activity.emptyContainer.setVisibility(View.VISIBLE);
                activity.feedbackButton.setVisibility(View.GONE);

                // Status "3" shows the leave message and icon, with no feedback button.
                if ("3".equals(activity.selectedStatistics.getMissionStatus())){
                    activity.emptyMessage.setText(R.string.store_leave);
                    activity.emptyIcon.setImageResource(R.drawable.ic_store_leave);
                }else {
                    // The remaining statuses replace the message block with the feedback button;
                    // its label depends on whether the status is "0".
                    activity.emptyContainer.setVisibility(View.GONE);
                    activity.feedbackButton.setVisibility(View.VISIBLE);

                    if("0".equals(activity.selectedStatistics.getMissionStatus())){
                        activity.feedbackButton.setText(R.string.feedback_now);

                        DateUtils.init();
                        String taskRecordDay = DateUtils.formatDay(DateUtils.parseDate(activity.selectedStatistics.getDayTime()));
                        long now = System.currentTimeMillis();
                        // For frequency type "3", the begin time is parsed as given, so it must
                        // already hold a full date and time. Otherwise it is a time of day
                        // appended to the record's day with a space between them.
                        String taskBeginTime = "3".equals(activity.taskContent.getFrequencyType())?
                                activity.taskContent.getTaskBeginTime() :
                                new StringBuilder(taskRecordDay).append(" ").append(activity.taskContent.getTaskBeginTime()).toString();

                        long time = DateUtils.parseDateTime(taskBeginTime);//任务开始时间
                        // If the begin time is still in the future, fall back to the
                        // not-yet-published message and hide the feedback button. Once it has
                        // passed, the list is made visible and the button stays.
                        if (time > now){//任务未发布
                            activity.emptyLeftIcon.setVisibility(View.INVISIBLE);
                            activity.emptyActionLeft.setVisibility(View.INVISIBLE);
                            activity.emptyMessage.setText(R.string.feedback_not_released);
                            activity.emptyIcon.setImageResource(R.drawable.ic_no_tasks_today);
                            activity.emptyContainer.setVisibility(View.VISIBLE);
                            activity.feedbackButton.setVisibility(View.GONE);
                        }else{
                            activity.rl_task.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Statuses outside "0" to "3" show the left icon and action next to the
                        // feedback button, which gets a different label.
                        activity.emptyLeftIcon.setVisibility(View.VISIBLE);
                        activity.emptyActionLeft.setVisibility(View.VISIBLE);

                        activity.feedbackButton.setText(R.string.feedback_again);
                        String taskRecordDay = DateUtils.formatDay(DateUtils.parseDate(activity.selectedStatistics.getDayTime()));
                        long taskEndTime = DateUtils.parseDateTime(new StringBuilder().append(taskRecordDay).append(" ").append(activity.taskContent.getTaskEndTime()).toString());
                        long now = System.currentTimeMillis();

                        // Whole hours since that day's task end time, truncated by integer
                        // division. For example, 24 h 59 min gives 24, which keeps the button,
                        // while 25 h replaces it with the no-feedback message. An end time still
                        // in the future gives a negative value and also keeps the button.
                        long diff = (now - taskEndTime) / (1000 * 60 * 60);
                        if(diff>24){   //24h
                            activity.emptyLeftIcon.setVisibility(View.INVISIBLE);
                            activity.emptyActionLeft.setVisibility(View.INVISIBLE);
                            activity.emptyMessage.setText(R.string.no_feedback_overdue);
                            activity.emptyIcon.setImageResource(R.drawable.ic_no_feedback);
                            activity.emptyContainer.setVisibility(View.VISIBLE);
                            activity.feedbackButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }

    }

    /**
     * Shows the calendar's current year and month with the month padded to two digits, for example
     * month 3 as 03 and month 11 as 11.
     */
    @Override
    public final void initData() {
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();

        tv_time.setText(year + "年" + (month > 9 ? month : ("0" + month)) + "月");
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so data is fetched again after returning from the item or feedback
        // screens. Uses the selected day's year and month, not today's.
        Calendar calendar = calendarView.getSelectedCalendar();
        loadMonthData(calendar.getYear(), calendar.getMonth());
    }

    /**
     * Shows the loading indicator, which either callback later dismisses. The query runs from the
     * first day of the month at midnight up to the requested month's last day.
     */
    public final void loadMonthData(int year,int month) {
        showLoading();
        java.util.Calendar dateTime = java.util.Calendar.getInstance();
        dateTime.set(year,month-1, 1);
        dateTime.set(java.util.Calendar.DAY_OF_MONTH, dateTime.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        String scheduleDate = DateUtils.formatDate(dateTime.getTimeInMillis());
        // Pads the month to two digits, so month 7 gives dayBegin ending in -07-01 00:00:00 after
        // the year.
        String monthTemp = month >= 10 ? (month + "") : ("0" + month);
        String dayBegin = year + "-" + monthTemp + "-01 " + "00:00:00";
        RetrofitManager.instance(true).storeDateStatistics(taskContent.getId(),storeId, dayBegin, scheduleDate)
                .enqueue(new RetrofitManager.SimpleCallback<BaseResult<List<StoreDateStatisticsResult>>>() {
                    @Override
                    public final void onResponseSuccess(BaseResult<List<StoreDateStatisticsResult>> response) {
                        dismissLoading();
                        if (response.isSuccess()) {
                            // Both parallel lists are replaced together so the indexes used in
                            // refreshSelectedDay stay aligned. statisticsList is assigned the
                            // response list reference.
                            statisticsList = response.getData();
                            dateKeys = new ArrayList<>();
                            HashMap<String, Calendar> map = new HashMap<>();
                            java.util.Calendar dateTime = java.util.Calendar.getInstance();
                            for (StoreDateStatisticsResult statistics : response.getData()) {
                                long dayTime = DateUtils.parseDate(statistics.getDayTime());
                                dateKeys.add(DateUtils.formatDay(dayTime));

                                Date date = new Date();
                                date.setTime(dayTime);
                                String missionStatus = statistics.getMissionStatus();
                                int color;
                                // Each day gets an opaque ARGB scheme color from its mission
                                // status. Statuses "0" and "4" share one color, and any unlisted
                                // status, including null, gets the last color.
                                if("0".equals(missionStatus)||"4".equals(missionStatus)){
                                    color = 0xffe30000;
                                }else if("1".equals(missionStatus)){
                                    color = 0xff008f95;
                                }else if("2".equals(missionStatus)){
                                    color = 0xffffa723;
                                }else{
                                    color = 0xffcdcdcd;
                                }
                                dateTime.setTime(date);
                                int y = dateTime.get(java.util.Calendar.YEAR);
                                int m = dateTime.get(java.util.Calendar.MONTH) + 1;
                                int d = dateTime.get(java.util.Calendar.DAY_OF_MONTH);
                                Calendar val = new Calendar();
                                val.setYear(y);
                                val.setMonth(m);
                                val.setDay(d);
                                val.setSchemeColor(color);
                                // The map key is the toString of a Calendar holding the day's
                                // year, month, day and color. The stored value is a Calendar with
                                // the same fields.
                                String key = val.toString();

                                y = dateTime.get(java.util.Calendar.YEAR);
                                m = dateTime.get(java.util.Calendar.MONTH) + 1;
                                d = dateTime.get(java.util.Calendar.DAY_OF_MONTH);
                                val = new Calendar();
                                val.setYear(y);
                                val.setMonth(m);
                                val.setDay(d);
                                val.setSchemeColor(color);
                                map.put(key, val);
                            }
                            // Scheme marks are applied for the whole month first;
                            // refreshSelectedDay then reads the newly loaded lists.
                            calendarView.setSchemeDate(map);
                            rl_task.setVisibility(View.VISIBLE);
                            refreshSelectedDay(StoreTaskDetailContractorActivity.this);

                        } else {
                            // On an unsuccessful result, the list is hidden and the server message
                            // is shown, or a fallback string if the message is empty. The previous
                            // lists are left unchanged.
                            rl_task.setVisibility(View.GONE);
                            toast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.request_failed) : response.getMessage());
                        }
                    }

                    @Override
                    public final void onResponseFailure(String errorMessage) {
                        super.onResponseFailure(errorMessage);
                        rl_task.setVisibility(View.GONE);
                        dismissLoading();
                        toast(TextUtils.isEmpty(errorMessage) ? getString(R.string.request_failed) : errorMessage);
                    }
                });
    }

    @Override
    public final void initListeners() {
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The title for a month change is built the same way as in initData, and that
                // month's data is then fetched.
                tv_time.setText(year + "年" + (month > 9 ? month : "0" + month) + "月");
                loadMonthData(year,month);
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                LogUtils.log(calendar);
                // Selecting a day only recomputes the view from the already loaded month; no
                // request is made.
                refreshSelectedDay(StoreTaskDetailContractorActivity.this);
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                LogUtils.log(calendar);
            }
        });

        //跳转
        adapter.mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked record is read by position from this activity's adapter field and
                // passed to the item screen along with the task and the store id.
                final StoreDateStatisticsResult.MissionItemRecordDtoListBean missionItem = StoreTaskDetailContractorActivity.this.adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(StoreTaskDetailContractorActivity.this, StoreImproveItemActivity.class);
                intent.putExtra("ContentBean",taskContent);
                intent.putExtra("storeId",storeId);
                intent.putExtra("missionItem", missionItem);
                startActivity(intent);
            }
        };



        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(StoreTaskDetailContractorActivity.this, StoreFeedbackListActivity.class);
                intent.putExtra("ContentBean",taskContent);
                intent.putExtra("storeId",storeId);
                // Reads selectedStatistics, so this button must only be clickable while a day's
                // statistics are selected; refreshSelectedDay shows it only in branches where they
                // are.
                intent.putExtra("missionRecordId",selectedStatistics.getMissionRecordId());
                startActivity(intent);

            }
        });
    }

    @OnClick
    public void onClick(View v) {
        // The views the binding wires: ibtn_back finishes the screen, img_left and img_right turn
        // the calendar to the previous and next month, and img_more opens the popup.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.img_left:
                calendarView.scrollToPre();
                break;
            case R.id.img_right:
                calendarView.scrollToNext();
                break;
            case R.id.img_more:
                if (popupMenu == null) {
                    popupMenu = new DeviceLocationPopup(this);
                }
                // A new TreeSelectCallback is attached on every click, even when the popup is
                // reused.
                popupMenu.selectCallback = new TreeSelectCallback(this);
                popupMenu.show(popupItems);
                break;
        }
    }

    @Override
    public final void initViews() {
        // The ContentBean extra must be present: its mission name is read a few lines below, and
        // later handlers read its id and times.
        taskContent = (StoreTaskResult.ContentBean) getIntent().getSerializableExtra("ContentBean");
        storeId = getIntent().getStringExtra("storeId");
        storeName= getIntent().getStringExtra("storeName");
        final String storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");

        ButterKnife.bind(this);

        tv_title.setText(taskContent.getMissionName());

        tv_location.setText(storeName);

        popupItems.add(new DeviceLocationResult.DataBean(getString(R.string.task_properties), ""));

        // The empty view is inflated without a parent, and its children are kept in fields so
        // refreshSelectedDay can switch the messages, icons and feedback button.
        View empty = LayoutInflater.from(this).inflate(R.layout.view_task_day_empty, null);
        emptyLeftIcon = empty.findViewById(R.id.iv_left);
        emptyActionLeft = empty.findViewById(R.id.tv_go_course);
        feedbackButton = empty.findViewById(R.id.btn_feedback);
        emptyMessage = empty.findViewById(R.id.tv_message);
        emptyContainer = empty.findViewById(R.id.layout_empty);
        emptyIcon = empty.findViewById(R.id.iv_task);

        rl_task.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, and both initListeners and refreshSelectedDay rely on it
        // existing before they run.
        adapter = new MissionRecordAdapter();
        adapter.setEmptyView(empty);
        rl_task.setAdapter(adapter);

    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_store_task_detail_contractor;
    }
}
