/*
 * A bottom-anchored picker dialog with three wheel columns, used for hour/minute/second or
 * year/month/day, configured through the nested Builder. Builder gathers one PickerBean per column
 * (labels, selected index, cyclic, visible) plus option flags; the private constructor copies them
 * and initViews inflates the layout, binds each bean to its WheelPicker and installs the
 * listeners. Each wheel's selection listener writes its position back into the matching
 * PickerBean, and the confirm button reads those beans, or the start/end text fields when the time
 * panel is shown. In time-panel mode the first two wheels edit whichever of start or end is active
 * (timeType). In year-month-day mode, changing the year or month rebuilds the later wheels' label
 * lists, bounded by the configured limits and the current GMT+8 date.
 */
package com.jaltatia.smbcloudsdk.widget.wheelpick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import com.jaltatia.smbcloudsdk.R;
import com.jaltatia.smbcloudsdk.widget.RecordCustomSettingView;

import java.lang.annotation.Retention;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static java.lang.annotation.RetentionPolicy.SOURCE;

public class TPWheelPickerDialog extends Dialog {
    public static final int TIME_IN_MILLION = 1000;
    public static final int HOUR_IN_HALF_DAY = 12;
    public static final int HOUR_IN_DAY = 24;
    public static final int MINUTE_IN_HOUR = 60;
    public static final int SECOND_IN_MINUTE = 60;
    public static final int MONTH_IN_YEAR = 12;
    public static final int DAY_IN_WEEK = 7;
    public static final int MAX_DAY_IN_MONTH = 31;

    /**
     * Title types decide the title's icon, background and the highlight color of the active time
     * field. NONE shows the plain title text and gets no click handler; TIMING and
     * MOTION_DETECTION swap with each other on a title click, as do POWER_MODE_FULL and
     * POWER_MODE_LOW.
     */
    public static final int TITLE_TYPE_NONE = 0;//标题
    public static final int TITLE_TYPE_TIMING = 1;//标题，定时录像
    public static final int TITLE_TYPE_MOTION_DETECTION = 2;//标题，智能录像
    public static final int TITLE_TYPE_POWER_MODE_FULL = 3;//标题，高功耗
    public static final int TITLE_TYPE_POWER_MODE_LOW = 4;//标题，低功耗

    /**
     * These values match the column indexes shared by wheelPickers and pickerBeans, which
     * initViews fills in hour, minute, second order.
     */
    public static final int WHEEL_PICKER_UNIT_HOUR = 0;//滚轮代表小时
    public static final int WHEEL_PICKER_UNIT_MIN = 1;//滚轮代表分钟
    public static final int WHEEL_PICKER_UNIT_SEC = 2;//滚轮代表秒钟

    @Retention(SOURCE)
    @IntDef({TITLE_TYPE_NONE, TITLE_TYPE_TIMING, TITLE_TYPE_MOTION_DETECTION, TITLE_TYPE_POWER_MODE_FULL, TITLE_TYPE_POWER_MODE_LOW})
    public @interface TITLE_TYPE{}

    /**
     * Says which of the two panel fields, start or end, the first two wheels are currently
     * editing.
     */
    public static final int TIME_TYPE_START_TIME = 1;//起始时间
    public static final int TIME_TYPE_END_TIME = 2;//结束时间

    @Retention(SOURCE)
    @IntDef({TIME_TYPE_START_TIME, TIME_TYPE_END_TIME})
    public @interface TIME_TYPE{}

    private final Context context;
    /**
     * The same list object the Builder filled, not a copy, so setCycleWheelView and the label
     * rebuilds change the builder's list too. Entry i always describes wheel i and holds the
     * selected position that confirm reads.
     */
    private final ArrayList<PickerBean> pickerBeans;
    private final String dialogTitle;
    private final boolean judgeDismissWhenConfirm;
    /**
     * After initViews this holds exactly three views, in hour, minute, second order, whatever
     * number of beans was supplied.
     */
    private final ArrayList<WheelPicker> wheelPickers;
    private final boolean minTimeLimit;//起始时间是否加8小时
    private final OnTitleClickListener titleClickListener;
    /**
     * Not final, because setWheelItemChangeListener may replace it after construction; the wheel
     * listeners read it each time they fire.
     */
    private OnWheelItemChangeListener wheelItemChangeListener;//提供接口，当wheelPicker选择时间变化时回调

    /**
     * Shared, mutable, static label lists, filled once when the class loads and seen by every
     * dialog.
     */
    public static ArrayList<String> AM_PM_LABELS;
    public static ArrayList<String> HOUR_LABELS_24, HOUR_LABELS_12, MINUTE_LABELS, SECOND_LABELS, MONTH_LABELS;

    static {
        AM_PM_LABELS = new ArrayList<>(3);
        AM_PM_LABELS.add("上午");
        AM_PM_LABELS.add("下午");

        // Two-digit labels "00" to "23", so the index of each entry equals its hour value;
        // syncWheelsToTime depends on this when it selects a position by the parsed hour.
        HOUR_LABELS_24 = new ArrayList<>(HOUR_IN_DAY);
        for (int i = 0; i < HOUR_IN_DAY; i++) {
            if (i < 10) {
                HOUR_LABELS_24.add("0" + i);
            } else {
                HOUR_LABELS_24.add("" + i);
            }
        }

        // Labels "00" to "11", padded the same way as the 24-hour list.
        HOUR_LABELS_12 = new ArrayList<>(HOUR_IN_HALF_DAY);
        for (int i = 0; i < HOUR_IN_HALF_DAY; i++) {
            if (i < 10) {
                HOUR_LABELS_12.add("0" + i);
            } else {
                HOUR_LABELS_12.add("" + i);
            }
        }

        // Labels "00" to "59"; as with hours, the position equals the minute value.
        MINUTE_LABELS = new ArrayList<>(MINUTE_IN_HOUR);
        for (int i = 0; i < MINUTE_IN_HOUR; i++) {
            if (i < 10) {
                MINUTE_LABELS.add("0" + i);
            } else {
                MINUTE_LABELS.add("" + i);
            }
        }

        SECOND_LABELS = new ArrayList<>(SECOND_IN_MINUTE);
        for (int i = 0; i < SECOND_IN_MINUTE; i++) {
            if (i < 10) {
                SECOND_LABELS.add("0" + i);
            } else {
                SECOND_LABELS.add("" + i);
            }
        }

        // Index i holds month i + 1, so position 0 is "01" and position 11 is "12".
        MONTH_LABELS = new ArrayList<>(MONTH_IN_YEAR);
        for (int i = 0; i < MONTH_IN_YEAR; i++) {
            if (i + 1 < 10) {
                MONTH_LABELS.add("0" + (i + 1));
            } else {
                MONTH_LABELS.add("" + (i + 1));
            }
        }
    }

    /* 定制版时间轴 START */
    private TextView titleView;
    private final boolean showSelectedTimeLayout;//是否显示起始时间、结束时间展示的布局
    private final boolean judgeNextDay;//是否向下延展一天【不与月份等联动】
    private final boolean enableSelectStartTime;//是否允许选择起始时间
    private int titleType;
    private final OnTitleTypeChangeListener titleTypeChangeListener;
    private final boolean canceledOnTouchOutside;
    private final boolean yearMonthDayDialog;
    private final boolean showMaxLabel;//是否显示最大值文字
    /**
     * Each flag turns on its matching [year, month, day] bound in updateMonthWheel and
     * updateDayWheel, but only while timeType equals the matching time type.
     */
    private final boolean hasEndLimit, hasStartLimit;//起始时间或者结束时间是否有限制
    /**
     * Raw lists holding Integer values, read with (int) casts at index 0 for the year, 1 for the
     * month and 2 for the day.
     */
    private final ArrayList endYearMonthDay, startYearMonthDay;//起始时间/结束时间设置的具体时间信息，格式为[year, month, day]
    private final boolean showUnit;//是否显示单位
    /**
     * Unit string for each column by index; a column past its end gets an empty unit.
     */
    private final List unitList;
    private TextView startTimeText, startTimeValue, endTimeText, endTimeValue, nextDayText;
    /**
     * Starts as the Builder's value (0 unless updateYearMonthDayStartAndEndInfo was called); in
     * time-panel mode initViews replaces it through setTimeType.
     */
    private @TIME_TYPE int timeType;
    /* 定制版时间轴 END */

    public interface OnTitleClickListener {
        /**
         * values holds four strings (start hour, start minute, end hour, end minute) when the time
         * panel is shown, otherwise one selected label per PickerBean in column order.
         */
        void onConfirmClicked(String... values);

        void onCancelClicked();
    }

    public interface OnWheelItemChangeListener {
        /**
         * wheelNum is the column 0 to 2, position the new index and content the String.valueOf of
         * the selected item.
         */
        void onWheelItemChanged(int wheelNum, int position, String content);
    }

    /* 定制版时间轴 START */
    public interface OnTitleTypeChangeListener {
        /**
         * type is the titleType value after onTitleClick has toggled it.
         */
        void onTitleTypeChange(int type);
    }
    /* 定制版时间轴 END */

    private TPWheelPickerDialog(Builder builder) {
        // Every field is assigned before initViews is called at the end, because initViews and the
        // listeners it installs read all of them.
        super(builder.context, builder.styleRes);
        context = builder.context;
        pickerBeans = builder.pickers;
        dialogTitle = builder.dialogTitle;
        judgeDismissWhenConfirm = builder.judgeDismissWhenConfirm;
        minTimeLimit = builder.minTimeLimit;
        // The capacity hint comes from the bean count, but initViews adds exactly three wheels
        // regardless.
        wheelPickers = new ArrayList<>(pickerBeans.size());
        titleClickListener = builder.titleClickListener;
        wheelItemChangeListener = builder.wheelItemChangeListener;

        /* 定制版时间轴 START */
        showSelectedTimeLayout = builder.showSelectedTimeLayout;
        judgeNextDay = builder.judgeNextDay;
        enableSelectStartTime = builder.enableSelectStartTime;
        titleType = builder.titleType;
        titleTypeChangeListener = builder.titleTypeChangeListener;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        yearMonthDayDialog = builder.yearMonthDayDialog;
        showMaxLabel = builder.showMaxLabel;
        timeType = builder.timeType;
        hasEndLimit = builder.hasEndLimit;
        hasStartLimit = builder.hasStartLimit;
        endYearMonthDay = builder.endYearMonthDay;
        startYearMonthDay = builder.startYearMonthDay;
        showUnit = builder.showUnit;
        unitList = builder.unitList;
        /* 定制版时间轴 END */
        initViews();
    }

    /**
     * Replaces column wheelNum with a visible bean for the given labels and rebinds that wheel.
     * wheelNum must be 0 to 2, since only three wheels exist; when it is not below the bean count,
     * List.add(index, ...) only accepts an index equal to the current size.
     */
    public void setCycleWheelView(int wheelNum, List<String> labelList, boolean isCycle, int selectIndex) {
        PickerBean pickerBean = new PickerBean(labelList, selectIndex, isCycle, true);
        if (wheelNum < pickerBeans.size()) {
            pickerBeans.set(wheelNum, pickerBean);
        } else {
            pickerBeans.add(wheelNum, pickerBean);
        }
        wheelPickers.get(wheelNum).setSelectedItemTextColor(R.color.theme_highlight_on_dark_bg);
        WheelPicker wheelPicker = wheelPickers.get(wheelNum);
        setupWheel(wheelPicker, labelList, isCycle);
        wheelPicker.setSelectedItemPosition(selectIndex);
    }

    public void setWheelItemChangeListener(OnWheelItemChangeListener listener) {
        wheelItemChangeListener = listener;
    }

    /**
     * The window attributes are set before show() so the dialog opens full width, content height,
     * anchored to the bottom of the screen.
     */
    public void showFromBottom() {
        setWindowBottomLayout();
        show();
    }

    /**
     * 弹出短时提示
     *
     * @param msg 报错信息
     */
    public void showToast(String msg) {
        Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /* 定制版时间轴 START */
    public void updateTimeValue(int type, String hour, String minute) {
        if (showSelectedTimeLayout) {
            String time = hour + ":" + minute;
            if (type == TIME_TYPE_START_TIME) {
                if (startTimeValue != null) {
                    startTimeValue.setText(String.valueOf(time));
                }
            } else if (type == TIME_TYPE_END_TIME) {
                if (endTimeValue != null) {
                    endTimeValue.setText(String.valueOf(time));
                }
            }
            if (type == timeType) {
                syncWheelsToTime();
            }

            if (judgeNextDay) {
                updateNextDayVisibility();
            }
        }
    }
    /* 定制版时间轴 END */

    /**
     * 初始化布局，并设置监听器
     */
    private void initViews() {
        // Inflated with a null parent and set as the dialog's content view before any view lookup
        // below.
        View root = LayoutInflater.from(context).inflate(R.layout.smbcloudsdk_dialog_wheel_picker_dialog, null);
        setContentView(root);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout wheelLayout = root.findViewById(R.id.wheel_picker_wheelview_layout);
        TextView cancelTv = root.findViewById(R.id.wheel_picker_cancel);
        TextView confirmTv = root.findViewById(R.id.wheel_picker_confirm);
        TextView wheelpicker_hour_unit_tv = root.findViewById(R.id.wheelpicker_hour_unit_tv);
        TextView wheelpicker_min_unit_tv = root.findViewById(R.id.wheelpicker_min_unit_tv);
        TextView wheelpicker_sec_unit_tv = root.findViewById(R.id.wheelpicker_sec_unit_tv);

        /* 定制版时间轴 START */
        titleView = root.findViewById(R.id.wheel_picker_title);
        if (titleType == TITLE_TYPE_NONE) {
            titleView.setText(dialogTitle);
        } else {
            // Padding values are raw pixels; the styled title is then filled in by updateTitleView
            // and becomes a toggle.
            titleView.setPadding(4, 4, 24, 4);
            titleView.setTextColor(getContext().getColor(R.color.white));
            updateTitleView();
            titleView.setOnClickListener(this::onTitleClick);
        }
        /* 定制版时间轴 END */

        WheelPicker wheelPickerHour = root.findViewById(R.id.wheelpicker_hour);
        wheelPickers.add(wheelPickerHour);
        WheelPicker wheelPickerMinute = root.findViewById(R.id.wheelpicker_min);
        wheelPickers.add(wheelPickerMinute);
        WheelPicker wheelPickerSecond = root.findViewById(R.id.wheelpicker_sec);
        wheelPickers.add(wheelPickerSecond);
        //生成数据
        boolean maxLabel = false;
        if (!pickerBeans.isEmpty()) {//小时wheel
            PickerBean pickerBean = pickerBeans.get(0);
            if (pickerBean != null && pickerBean.getLabels() != null) {//当前时间是否是24:00
                maxLabel = showMaxLabel && pickerBean.getSelectedPosition() == pickerBean.getLabels().size() - 1;
            }
        }
        // For each bean in turn: visibility, then labels, then the starting position, then the
        // unit text taken from unitList by index, or empty when the list is shorter.
        for (int i = 0; i < pickerBeans.size(); i++) {
            wheelPickers.get(i).setVisibility(pickerBeans.get(i).isVisible() ? View.VISIBLE : View.GONE);
            List<String> dataList = null;
            if (maxLabel && i != 0) {
                dataList = pickerBeans.get(i).getPartOfLabels(0);
            } else {
                dataList = pickerBeans.get(i).getLabels();
            }
            setupWheel(wheelPickers.get(i), dataList, pickerBeans.get(i).isCycle());
            wheelPickers.get(i).setSelectedItemPosition(pickerBeans.get(i).getSelectedPosition());
            wheelPickers.get(i).setUnit(showUnit, i < unitList.size() ? (String) unitList.get(i) : "");
        }

        /* 定制版时间轴 START */
        LinearLayout timePickerDialogSelectedTimeContainer = root.findViewById(R.id.time_picker_dialog_selected_time_container);
        // The container is looked up with a null check; the value views below are only found when
        // the panel is shown, so other methods that use them need showSelectedTimeLayout.
        if (timePickerDialogSelectedTimeContainer != null) {
            timePickerDialogSelectedTimeContainer.setVisibility(showSelectedTimeLayout ? View.VISIBLE : View.GONE);
        }
        if (showSelectedTimeLayout) {
            startTimeText = root.findViewById(R.id.time_picker_dialog_start_time_text);
            startTimeValue = root.findViewById(R.id.time_picker_dialog_start_time_value);
            endTimeText = root.findViewById(R.id.time_picker_dialog_end_time_text);
            endTimeValue = root.findViewById(R.id.time_picker_dialog_end_time_value);
            nextDayText = root.findViewById(R.id.time_next_day_tv);
            // Forced setTimeType colors the active field and moves the wheels to its text, so the
            // value views must already hold "hour:minute" text here. Without start-time selection
            // the end field is active and the start row is disabled.
            if (enableSelectStartTime) {
                setTimeType(TIME_TYPE_START_TIME, true);
                root.findViewById(R.id.time_picker_dialog_start_time_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTimeType(TIME_TYPE_START_TIME, false);
                    }
                });
            } else {
                setTimeType(TIME_TYPE_END_TIME, true);
                root.findViewById(R.id.time_picker_dialog_start_time_layout).setEnabled(false);
            }
            root.findViewById(R.id.time_picker_dialog_end_time_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTimeType(TIME_TYPE_END_TIME, false);
                }
            });
            // Sets the initial visibility of the "next day" label from the two starting values.
            if (judgeNextDay) {
                updateNextDayVisibility();
            }
        }
        /* 定制版时间轴 END */

        wheelPickers.get(0).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(0, position, String.valueOf(data));
                }
                pickerBeans.get(0).setSelectedPosition(position);

                /* 定制版时间轴 START */
                if (showSelectedTimeLayout) {
                    updateTimeText(pickerBeans.get(0).getSelectedLabel(), null);
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }

                if (yearMonthDayDialog) {//年月日处理
                    String currentMonth = pickerBeans.get(1).getSelectedLabel();
                    updateMonthWheel();
                    // Example: the year changes to one whose months are limited to "01" through
                    // "05" and "08" was selected; "08" is missing, so both bean and wheel go to
                    // position 0, "01".
                    if (!pickerBeans.get(1).getLabels().contains(currentMonth)) {
                        pickerBeans.get(1).setSelectedPosition(0);
                        wheelPickers.get(1).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(1).setSelectedPosition(pickerBeans.get(1).getLabels().indexOf(currentMonth));
                        wheelPickers.get(1).setSelectedItemPosition(pickerBeans.get(1).getLabels().indexOf(currentMonth));
                    }
                    String currentDay = pickerBeans.get(2).getSelectedLabel();
                    updateDayWheel();
                    if (!pickerBeans.get(2).getLabels().contains(currentDay)) {
                        pickerBeans.get(2).setSelectedPosition(0);
                        wheelPickers.get(2).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(2).setSelectedPosition(pickerBeans.get(2).getLabels().indexOf(currentDay));
                        wheelPickers.get(2).setSelectedItemPosition(pickerBeans.get(2).getLabels().indexOf(currentDay));
                    }
                }
                /* 定制版时间轴 END */

                if (showMaxLabel) {
                    WheelPicker secondWheelPicker = wheelPickers.get(1);
                    WheelPicker thirdWheelPicker = wheelPickers.get(2);
                    PickerBean pickerBean0 = pickerBeans.get(0);
                    PickerBean pickerBean1 = pickerBeans.get(1);
                    PickerBean pickerBean2 = pickerBeans.get(2);
                    if (pickerBean0 != null && pickerBean0.getLabels() != null && position == pickerBean0.getLabels().size() - 1) {//是否是24:00
                        if (secondWheelPicker != null && pickerBean1 != null) {
                            secondWheelPicker.setSelectedItemPosition(0);
                            secondWheelPicker.setData(pickerBean1.getPartOfLabels(0));
                            pickerBean1.setSelectedPosition(0);
                        }
                        if (thirdWheelPicker != null && pickerBean2 != null) {
                            thirdWheelPicker.setSelectedItemPosition(0);
                            thirdWheelPicker.setData(pickerBean2.getPartOfLabels(0));
                            pickerBean2.setSelectedPosition(0);
                        }
                    } else {
                        if (secondWheelPicker != null && pickerBean1 != null && secondWheelPicker.getData() != pickerBean1.getLabels()) {
                            secondWheelPicker.setData(pickerBean1.getLabels());
                            // The third wheel is restored only when the second one also needed
                            // restoring.
                            if (thirdWheelPicker != null && pickerBean2 != null && thirdWheelPicker.getData() != pickerBean2.getLabels()) {
                                thirdWheelPicker.setData(pickerBean2.getLabels());
                            }
                        }
                    }
                }
            }
        });

        // In year-month-day mode this wheel is the month, so only the day list is rebuilt, keeping
        // the selected day label when the new month still contains it, else going to position 0.
        wheelPickers.get(1).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(1, position, String.valueOf(data));
                }
                pickerBeans.get(1).setSelectedPosition(position);

                /* 定制版时间轴 START */
                if (showSelectedTimeLayout) {
                    updateTimeText(null, pickerBeans.get(1).getSelectedLabel());
                    if (judgeNextDay) {
                        updateNextDayVisibility();
                    }
                }

                if (yearMonthDayDialog) {//年月日处理
                    String currentDay = pickerBeans.get(2).getSelectedLabel();
                    updateDayWheel();
                    if (!pickerBeans.get(2).getLabels().contains(currentDay)) {
                        pickerBeans.get(2).setSelectedPosition(0);
                        wheelPickers.get(2).setSelectedItemPosition(0);
                    } else {
                        pickerBeans.get(2).setSelectedPosition(pickerBeans.get(2).getLabels().indexOf(currentDay));
                        wheelPickers.get(2).setSelectedItemPosition(pickerBeans.get(2).getLabels().indexOf(currentDay));
                    }
                }
                /* 定制版时间轴 END */
            }
        });

        // The third wheel only reports and stores its position; nothing depends on it.
        wheelPickers.get(2).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (wheelItemChangeListener != null) {
                    wheelItemChangeListener.onWheelItemChanged(2, position, String.valueOf(data));
                }
                pickerBeans.get(2).setSelectedPosition(position);
            }
        });

        // The cancel listener is notified before the dialog is dismissed.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleClickListener != null) {
                    titleClickListener.onCancelClicked();
                }
                dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] values;
                // Start and end as minutes since midnight, e.g. "08:30" gives 8 * 60 + 30 = 510;
                // they stay 0 outside time-panel mode.
                int sStartTime = 0, sEndTime = 0;
                /* 定制版时间轴 START */
                if (showSelectedTimeLayout) {
                    values = new String[4];
                    // Reads the panel texts, not the wheels, because the wheels show only
                    // whichever field is active.
                    String[] startHourMin = startTimeValue.getText().toString().split(":");
                    String[] endHourMin = endTimeValue.getText().toString().split(":");
                    values[0] = startHourMin[0];
                    values[1] = startHourMin[1];
                    values[2] = endHourMin[0];
                    values[3] = endHourMin[1];
                    sStartTime = Integer.valueOf(values[0]) * 60 + Integer.valueOf(values[1]);
                    sEndTime = Integer.valueOf(values[2]) * 60 + Integer.valueOf(values[3]);
                } else {
                    values = new String[pickerBeans.size()];
                    for (int i = 0; i < pickerBeans.size(); i++) {
                        values[i] = pickerBeans.get(i).getSelectedLabel();
                    }
                }
                /* 定制版时间轴 END */

                if (minTimeLimit) {//起始时间需要向后推8小时，结束时间向后推24小时，做过滤
                    if (sStartTime + 8 * 60 > sEndTime + (nextDayText.getVisibility() == View.VISIBLE ? 24 * 60 : 0)) {
                        showToast(getContext().getString(R.string.smbcloudsdk_wheel_picker_time_set_limit_tip));
                        return;
                    } else {
                        dismiss();
                    }
                }

                // Runs before the judgeDismissWhenConfirm check below, so the listener receives
                // the values even when that check keeps the dialog open.
                if (titleClickListener != null) {
                    titleClickListener.onConfirmClicked(values);
                }

                // Example: start 09:00 (540), end 08:00 (480); 540 < 480 is false, so a toast
                // shows and the dialog stays open.
                if (judgeDismissWhenConfirm) {
                    if (sStartTime < sEndTime) {//结束时间必须要大于开始时间
                        dismiss();
                    } else {
                        showToast(getContext().getString(R.string.smbcloudsdk_wheel_picker_time_picker_limit));
                    }
                } else {
                    dismiss();
                }

            }
        });

        // A unit label is shown only for beans with non-empty unitText, which the four-argument
        // add leaves empty. Index 0 uses the hour label, 1 the minute label and any other index
        // the second label.
        if (showUnit) {
            for (int i = 0; i < pickerBeans.size(); i++) {
                if (pickerBeans.get(i).getUnitText().isEmpty()) {
                    continue;
                }
                if (i == 0) {
                    wheelpicker_hour_unit_tv.setVisibility(View.VISIBLE);
                    wheelpicker_hour_unit_tv.setText(pickerBeans.get(i).getUnitText());
                } else if (i == 1) {
                    wheelpicker_min_unit_tv.setVisibility(View.VISIBLE);
                    wheelpicker_min_unit_tv.setText(pickerBeans.get(i).getUnitText());
                } else {
                    wheelpicker_sec_unit_tv.setVisibility(View.VISIBLE);
                    wheelpicker_sec_unit_tv.setText(pickerBeans.get(i).getUnitText());
                }
            }
        }
    }

    /**
     * 开启窗口样式
     */
    private void setWindowBottomLayout() {
        // When the dialog has no window, nothing is changed.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /* 定制版时间轴 START */
    private void updateNextDayVisibility() {
        String startTime = startTimeValue.getText().toString();
        int sStartTime = Integer.parseInt(startTime.split(":")[0]) * 60 + Integer.parseInt(startTime.split(":")[1]);
        String endTime = endTimeValue.getText().toString();
        int sEndTime = Integer.parseInt(endTime.split(":")[0]) * 60 + Integer.parseInt(endTime.split(":")[1]);
        if (sStartTime < sEndTime) {
            nextDayText.setVisibility(View.GONE);
        } else {
            nextDayText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only TIMING and MOTION_DETECTION set an icon, background and text; any other type returns
     * without touching the title view.
     */
    private void updateTitleView() {
        Drawable drawable;
        int backgroundId;
        String text;
        switch (titleType) {
            case TITLE_TYPE_TIMING:
                drawable = getContext().getDrawable(R.drawable.playback_type_timing_checked);
                backgroundId = R.drawable.smbcloudsdk_shape_playback_type_timing_checked_bg;
                text = getContext().getString(R.string.smbcloudsdk_playback_type_timing);
                break;
            case TITLE_TYPE_MOTION_DETECTION:
                drawable = getContext().getDrawable(R.drawable.playback_type_move_checked);
                backgroundId = R.drawable.smbcloudsdk_shape_playback_type_move_checked_bg;
                text = getContext().getString(R.string.smbcloudsdk_playback_type_move);
                break;
            default:
                return;
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titleView.setBackgroundResource(backgroundId);
        titleView.setText(text);
    }

    /**
     * Year and month come from the first two beans' selected labels, parsed as numbers. With the
     * start limit active and the same year and month as the start bound, days run from 1 to the
     * bound's day. With the end limit active and the same year and month as the end bound, days
     * run from the bound's day to the month's length. Otherwise the full month is used. Example:
     * end bound day 20 in a 30-day month gives "20" to "30", 11 labels.
     */
    private void updateDayWheel() {
        int currentYear = Integer.parseInt(pickerBeans.get(0).getSelectedLabel());
        int currentMonth = Integer.parseInt(pickerBeans.get(1).getSelectedLabel());
        ArrayList<String> allDayInCurrentMonth = new ArrayList<>();
        int dayNumByYearAndMonth = getDayNumByYearAndMonth(currentYear, currentMonth);
        if (timeType == TIME_TYPE_START_TIME && hasStartLimit) {
            if (currentYear == (int) startYearMonthDay.get(0) && currentMonth == (int) startYearMonthDay.get(1)) {//当月状态，只展示到当前系统日，方便逻辑校验
                for (int i = 1; i <= (int) startYearMonthDay.get(2); i++) {
                    if (i < 10) {
                        allDayInCurrentMonth.add("0" + i);
                    } else {
                        allDayInCurrentMonth.add("" + i);
                    }
                }
            } else {
                allDayInCurrentMonth.addAll(buildDayLabels(dayNumByYearAndMonth));
            }
        } else if (timeType == TIME_TYPE_END_TIME && hasEndLimit) {
            if (currentYear == (int) endYearMonthDay.get(0) && currentMonth == (int) endYearMonthDay.get(1)) {
                for (int i = (int) endYearMonthDay.get(2); i <= dayNumByYearAndMonth; i++) {
                    if (i < 10) {
                        allDayInCurrentMonth.add("0" + i);
                    } else {
                        allDayInCurrentMonth.add("" + i);
                    }
                }
            } else {
                allDayInCurrentMonth.addAll(buildDayLabels(dayNumByYearAndMonth));
            }
        } else {
            allDayInCurrentMonth.addAll(buildDayLabels(dayNumByYearAndMonth));
        }
        // The wheel is rebound first, then the bean gets the same list, so the caller's contains
        // and indexOf checks see the new labels.
        setupWheel(wheelPickers.get(2), allDayInCurrentMonth, pickerBeans.get(2).isCycle());
        PickerBean.setLabels(pickerBeans.get(2), allDayInCurrentMonth);
    }

    /**
     * Uses a fixed GMT+8 zone rather than the device zone, and returns a new instance on every
     * call.
     */
    private static Calendar getGmt8Calendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Returns the month length, except for the current GMT+8 month, which returns today's
     * day-of-month so later days cannot be picked. February follows the Gregorian leap rule: 1900
     * gives 28 (divisible by 100 but not 400) and 2000 gives 29. A month outside 1 to 12 gives 0,
     * which leads to an empty day list.
     */
    public static int getDayNumByYearAndMonth(int year, int month) {
        int dayNum;
        if (year == getGmt8Calendar().get(Calendar.YEAR) && month == getGmt8Calendar().get(Calendar.MONTH) + 1) {
            return getGmt8Calendar().get(Calendar.DAY_OF_MONTH);
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            dayNum = 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            dayNum = 30;
        } else if (month == 2) {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                dayNum = 29;
            } else {
                dayNum = 28;
            }
        } else {
            dayNum = 0;
        }
        return dayNum;
    }

    /**
     * Start limit active: the start year gives months 1 up to the start month, the end year gives
     * the end month up to 12, any other year gives buildMonthLabels. The start branch therefore
     * also reads endYearMonthDay, which must be set when the year differs from the start year. End
     * limit active: the end year gives the end month to 12. Unlimited: buildMonthLabels, which
     * stops at the current month in the current GMT+8 year.
     */
    private void updateMonthWheel() {
        int currentYear = Integer.parseInt(pickerBeans.get(0).getSelectedLabel());
        ArrayList<String> allMonthInCurrentYear = new ArrayList<>();
        if (timeType == TIME_TYPE_START_TIME && hasStartLimit) {
            if (currentYear == (int) startYearMonthDay.get(0)) {//是否选择当前年
                for (int i = 1; i <= (int) startYearMonthDay.get(1); i++) {
                    if (i < 10) {
                        allMonthInCurrentYear.add("0" + i);
                    } else {
                        allMonthInCurrentYear.add("" + i);
                    }
                }
            } else if (currentYear == (int) endYearMonthDay.get(0)) {//是否选择结束年
                for (int i = (int) endYearMonthDay.get(1); i <= 12; i++) {
                    if (i < 10) {
                        allMonthInCurrentYear.add("0" + i);
                    } else {
                        allMonthInCurrentYear.add("" + i);
                    }
                }
            } else {
                allMonthInCurrentYear.addAll(buildMonthLabels(currentYear));
            }
        } else if (timeType == TIME_TYPE_END_TIME && hasEndLimit) {
            if (currentYear == (int) endYearMonthDay.get(0)) {//是否选择结束年
                for (int i = (int) endYearMonthDay.get(1); i <= 12; i++) {
                    if (i < 10) {
                        allMonthInCurrentYear.add("0" + i);
                    } else {
                        allMonthInCurrentYear.add("" + i);
                    }
                }
            } else {
                allMonthInCurrentYear.addAll(buildMonthLabels(currentYear));
            }
        } else {
            allMonthInCurrentYear.addAll(buildMonthLabels(currentYear));
        }
        // Rebinds the month wheel and then gives the bean the same list, in the same order as
        // updateDayWheel.
        setupWheel(wheelPickers.get(1), allMonthInCurrentYear, pickerBeans.get(1).isCycle());
        PickerBean.setLabels(pickerBeans.get(1), allMonthInCurrentYear);
    }
    /* 定制版时间轴 END */

    public static class PickerBean {
        private List<String> labels;//标签
        private final boolean cycle;//是否需要循环
        private int selectedPosition;//被选中的角标
        private boolean visible;
        private String unitText = "";

        public PickerBean(List<String> labels, int selectedPosition, boolean isCycle, boolean visible) {
            this.labels = labels;
            this.cycle = isCycle;
            this.selectedPosition = selectedPosition;
            this.visible = visible;
        }

        public PickerBean(List<String> labels, int selectedPosition, boolean isCycle, boolean visible, String unitText) {
            this.labels = labels;
            this.cycle = isCycle;
            this.selectedPosition = selectedPosition;
            this.visible = visible;
            this.unitText = unitText;
        }

        /**
         * Static and untyped, so any List can be stored; it replaces the reference and does not
         * copy the list.
         */
        public static List setLabels(PickerBean pickerBean, List labels) {
            pickerBean.labels = labels;
            return labels;
        }

        public List<String> getLabels() {
            return labels;
        }

        /**
         * Returns a new list of the first index + 1 labels, or the bean's own list object when
         * index reaches the last position. Example: 60 minute labels and index 0 give ["00"]. The
         * hour listener relies on this identity, since it compares lists by reference to decide
         * whether to restore them.
         */
        public List<String> getPartOfLabels(int index) {
            if (index >= labels.size() - 1) {
                return labels;
            }
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i <= index; i++) {
                stringList.add(labels.get(i));
            }
            return stringList;
        }

        /**
         * Throws IndexOutOfBoundsException, as List.get does, when selectedPosition is outside the
         * current labels, for example after a shorter list has been set without resetting the
         * position.
         */
        public String getSelectedLabel() {
            return labels.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public String getUnitText() {
            return unitText;
        }

        public boolean isCycle() {
            return cycle;
        }

        public boolean isVisible() {
            return visible;
        }

        public void select(int position) {
            this.selectedPosition = position;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Collects dialog options in chained setters; build() constructs the dialog, which inflates
     * its views right away.
     */
    public static class Builder {
        private final Context context;
        private final int styleRes;
        private String dialogTitle;
        private OnTitleClickListener titleClickListener;
        private final ArrayList<PickerBean> pickers;
        private boolean judgeDismissWhenConfirm;
        private boolean minTimeLimit;
        private OnWheelItemChangeListener wheelItemChangeListener;

        /* 定制版时间轴 START */
        private boolean showSelectedTimeLayout;//是否显示起始时间、结束时间展示的布局
        private boolean judgeNextDay;//是否向下延展一天【不与月份等联动】
        private boolean enableSelectStartTime;//是否允许选择起始时间
        private int titleType;
        private OnTitleTypeChangeListener titleTypeChangeListener;
        private boolean canceledOnTouchOutside;//滑动dialog外部，dialog是否会取消
        private boolean yearMonthDayDialog;//是否是年月日样式的dialog
        private boolean showMaxLabel;//是否显示最大值文字
        private int timeType;
        private boolean hasEndLimit;//起始时间或者结束时间是否有限制
        private boolean hasStartLimit;
        private ArrayList endYearMonthDay;//起始时间/结束时间设置的具体时间信息，格式为[year, month, day]
        private ArrayList startYearMonthDay;
        private boolean showUnit;//是否显示单位，如果显示要与传入的数组长度保持一致
        private List unitList;
        /* 定制版时间轴 END */

        public Builder(Context context) {
            // Uses the library's default dialog style.
            this(context, R.style.ShareTimePickerDialog);
        }

        public Builder(Context context, int styleRes) {
            this.context = context;
            this.styleRes = styleRes;
            // Start and end limits default to off; panel, next-day check and unit display default
            // to off, start-time selection defaults to on.
            this.pickers = new ArrayList<>(4);
            this.showSelectedTimeLayout = false;
            this.judgeNextDay = false;
            this.judgeDismissWhenConfirm = false;
            this.enableSelectStartTime = true;
            this.titleType = TITLE_TYPE_NONE;
            this.canceledOnTouchOutside = false;
            this.showUnit = false;
            // Default per-column units come from a string-array resource, so the context's
            // resources are read here, at Builder construction.
            this.unitList = Arrays.asList(context.getResources().getStringArray(R.array.SMBSDKTimeUnitList));
        }

        public Builder setOnWheelItemChangeListener(OnWheelItemChangeListener listener) {
            this.wheelItemChangeListener = listener;
            return this;
        }

        public Builder setDialogTitleText(String dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        /**
         * Setting a typed title also turns on the start/end time panel, because the title's colors
         * are applied to the panel fields.
         */
        public Builder setDialogTitle(@TITLE_TYPE int titleType, OnTitleTypeChangeListener listener) {
            this.titleType = titleType;
            this.titleTypeChangeListener = listener;
            this.showSelectedTimeLayout = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setUnit(boolean show, List<String> units) {
            this.showUnit = show;
            this.unitList = units;
            return this;
        }

        public Builder setOnConfirmClickListener(OnTitleClickListener listener) {
            this.titleClickListener = listener;
            return this;
        }

        public Builder shouldJudgeDismissWhenConfirm(boolean should) {
            this.judgeDismissWhenConfirm = should;
            return this;
        }

        public Builder setMinTimeLimit(boolean minTime) {
            this.minTimeLimit = minTime;
            return this;
        }

        /**
         * Beans are added in column order: the first call configures wheel 0, and at most three
         * calls are supported.
         */
        public Builder add(List<String> labels, int selectedPos, boolean cycle, boolean visible) {
            pickers.add(new PickerBean(labels, selectedPos, cycle, visible));
            return this;
        }

        public Builder add(List<String> labels, int selectedPos, boolean cycle, boolean visible, String unitText) {
            pickers.add(new PickerBean(labels, selectedPos, cycle, visible, unitText));
            return this;
        }

        /* 定制版时间轴 START */
        public Builder setShowSelectedTimeLayout(boolean showSelectedTimeLayout) {
            this.showSelectedTimeLayout = showSelectedTimeLayout;
            return this;
        }

        public Builder setEnableSelectStartTime(boolean enableSelectStartTime) {
            this.enableSelectStartTime = enableSelectStartTime;
            return this;
        }

        public Builder shouldYearMonthDayDialog(boolean should) {
            this.yearMonthDayDialog = should;
            return this;
        }

        public Builder setJudgeNextDay(boolean judgeNextDay) {
            this.judgeNextDay = judgeNextDay;
            return this;
        }

        public Builder setShowMaxLabel(boolean showMaxLabel) {
            this.showMaxLabel = showMaxLabel;
            return this;
        }

        /**
         * timeType here also chooses which bound applies while month and day lists are rebuilt;
         * each list holds [year, month, day].
         */
        public Builder updateYearMonthDayStartAndEndInfo(int timeType, boolean hasEndLimit, boolean hasStartLimit, ArrayList<Integer> endYearMonthDay, ArrayList<Integer> startYearMonthDay) {
            this.timeType = timeType;
            this.hasEndLimit = hasEndLimit;
            this.hasStartLimit = hasStartLimit;
            this.endYearMonthDay = endYearMonthDay;
            this.startYearMonthDay = startYearMonthDay;
            return this;
        }

        /* 定制版时间轴 END */

        public TPWheelPickerDialog build() {
            // The dialog's views and listeners exist as soon as this returns, before it is shown.
            return new TPWheelPickerDialog(this);
        }
    }

    /**
     * 设置滚轮的数据及样式
     */
    private void setupWheel(WheelPicker wheelPicker, List labels, boolean isCycle) {
        wheelPicker.setData(labels);
        wheelPicker.setCyclic(isCycle);
        //条目数目
        wheelPicker.setVisibleItemCount(7);
        //条目颜色
        wheelPicker.setSelectedItemTextColor(getContext().getColor(R.color.black));
        wheelPicker.setItemTextColor(getContext().getColor(R.color.black_54));
        //开启指示器
        wheelPicker.setIndicator(true);
        //指示器颜色
        wheelPicker.setIndicatorColor(getContext().getColor(R.color.black_28));
        //指示器尺寸
        wheelPicker.setIndicatorSize(RecordCustomSettingView.dp2px(1));
    }

    /* 定制版时间轴 START */
    private void onTitleClick(View view) {//切换标题
        if (titleType == TITLE_TYPE_POWER_MODE_FULL) {
            titleType = TITLE_TYPE_POWER_MODE_LOW;
        } else if (titleType == TITLE_TYPE_POWER_MODE_LOW) {
            titleType = TITLE_TYPE_POWER_MODE_FULL;
        } else if (titleType == TITLE_TYPE_TIMING) {
            titleType = TITLE_TYPE_MOTION_DETECTION;
        } else {
            titleType = TITLE_TYPE_TIMING;
        }
        updateTitleView();
        if (titleTypeChangeListener != null) {
            titleTypeChangeListener.onTitleTypeChange(titleType);
        }
        setTimeType(timeType, true);
    }

    /**
     * A null argument keeps that part of the active field's current text, so each wheel listener
     * passes only the part it changed. Example: end time with hour wheel "00" and minute "00"
     * becomes "24:00", so midnight can close the day; if the end then reads "24" with minute "15",
     * the hour becomes "00", giving "00:15".
     */
    private void updateTimeText(String hour, String minute) {
        TextView textView = timeType == TIME_TYPE_START_TIME ? startTimeValue : endTimeValue;
        String origin = textView.getText().toString();
        if (hour == null) {
            hour = origin.split(":")[0];
        }
        if (minute == null) {
            minute = origin.split(":")[1];
        }

        //1、结束时间小时为24时，分钟数为0
        if (timeType == TIME_TYPE_END_TIME && "00".equals(hour) && "00".equals(minute)) {
            hour = "24";
        } else if (timeType == TIME_TYPE_END_TIME && "24".equals(hour) && !"00".equals(minute)) {
            hour = "00";
        }
        textView.setText(String.valueOf(hour + ":" + minute));
    }

    /**
     * Returns early when the type is unchanged, unless forced. The active field's label and value
     * take the title type's color, the other field turns 87% black, and the wheels then move to
     * the active field's time.
     */
    private void setTimeType(int newType, boolean force) {
        if (newType == timeType && !force) {
            return;
        }
        timeType = newType;
        int color;
        switch (titleType) {
            case TITLE_TYPE_TIMING:
                color = getContext().getColor(R.color.record_plan_custom_timing);
                break;
            case TITLE_TYPE_MOTION_DETECTION:
                color = getContext().getColor(R.color.record_plan_custom_moving);
                break;
            case TITLE_TYPE_POWER_MODE_FULL:
                // Color here is resolved through Resources.getColor rather than Context.getColor.
                color = getContext().getResources().getColor(R.color.power_mode_plan_custom_full);
                break;
            case TITLE_TYPE_POWER_MODE_LOW:
                color = getContext().getResources().getColor(R.color.power_mode_plan_custom_pir);
                break;
            default:
                color = getContext().getColor(R.color.theme_highlight_on_bright_bg);
                break;
        }
        switch (timeType) {
            case TIME_TYPE_START_TIME:
                startTimeText.setTextColor(color);
                startTimeValue.setTextColor(color);
                endTimeText.setTextColor(getContext().getColor(R.color.black_87));
                endTimeValue.setTextColor(getContext().getColor(R.color.black_87));
                break;
            case TIME_TYPE_END_TIME:
                startTimeText.setTextColor(getContext().getColor(R.color.black_87));
                startTimeValue.setTextColor(getContext().getColor(R.color.black_87));
                endTimeText.setTextColor(color);
                endTimeValue.setTextColor(color);
                break;
            default:
                break;
        }
        syncWheelsToTime();
    }

    /**
     * Builds two-digit labels from "01" up to the given count; a count of 0 gives an empty list.
     */
    private ArrayList buildDayLabels(int dayNumByYearAndMonth) {
        ArrayList<String> allDayInCurrentMonth = new ArrayList<>();
        for (int i = 1; i <= dayNumByYearAndMonth; i++) {
            if (i < 10) {
                allDayInCurrentMonth.add("0" + i);
            } else {
                allDayInCurrentMonth.add("" + i);
            }
        }
        return allDayInCurrentMonth;
    }

    /**
     * For the current GMT+8 year, months stop at the current month so no future month can be
     * picked; other years get a new list holding all twelve MONTH_LABELS entries.
     */
    private ArrayList buildMonthLabels(int currentYear) {
        ArrayList<String> allMonthInCurrentYear = new ArrayList<>();
        if (currentYear == getGmt8Calendar().get(Calendar.YEAR)) {//时间无法超过当前时间
            for (int i = 1; i <= getGmt8Calendar().get(Calendar.MONTH) + 1; i++) {
                if (i < 10) {
                    allMonthInCurrentYear.add("0" + i);
                } else {
                    allMonthInCurrentYear.add("" + i);
                }
            }
        } else {
            allMonthInCurrentYear.addAll(MONTH_LABELS);
        }
        return allMonthInCurrentYear;
    }

    /**
     * Moves the hour and minute wheels to the active field's text, using the parsed value as the
     * position, which matches the zero-padded label lists. An end hour of "24" maps to position 0.
     * Examples: end "24:00" gives positions 0 and 0; start "07:45" gives 7 and 45.
     */
    private void syncWheelsToTime() {
        String time;
        if (timeType == TIME_TYPE_START_TIME) {
            time = startTimeValue.getText().toString();
        } else {
            time = endTimeValue.getText().toString();
        }
        //1、处理小时
        if (timeType == TIME_TYPE_END_TIME && Integer.parseInt(time.split(":")[0]) == 24) {
            wheelPickers.get(0).setSelectedItemPosition(0);
        } else {
            wheelPickers.get(0).setSelectedItemPosition(Integer.parseInt(time.split(":")[0]));
        }
        //2、处理分钟
        wheelPickers.get(1).setSelectedItemPosition(Integer.parseInt(time.split(":")[1]));
    }
    /* 定制版时间轴 END */
}
