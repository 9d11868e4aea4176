/*
 * Screen for creating or editing one store's construction progress record. It collects a progress
 * step, a foreman, a supervisor, a planned date range, a remark and pictures, then uploads the
 * pictures and submits the record. initViews reads the store and an optional existing record from
 * the intent, builds the picture strip and the calendar dialog, and fills in every field when
 * editing. initListeners wires the user search, focus and calendar month handling. The chosen user
 * ids, progress id and dates are shared fields that updateSubmitState checks before enabling
 * submit. Submitting builds constructionBody first; uploadPicture then works through its picture
 * list and finally chooses add or update by whether the body has an id.
 */
package com.galviren.yqm.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;
import com.galviren.yqm.adapter.GalleryPictureAdapter;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.UpdateConstructionBody;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.PageQueryResult;
import com.galviren.yqm.net.result.ParamResult;
import com.galviren.yqm.net.result.ProgressUsers;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.view.CustomAutoTextView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dialogs.ProgressPickerDialog;

/**
 * 施工进度新增修改
 */
public class ProgressAddActivity extends BaseActivity implements CalendarView.OnCalendarRangeSelectListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.tv_construction_progress)
    TextView tv_construction_progress;
    @BindView(R.id.et_foreman)
    CustomAutoTextView et_foreman;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_supervision)
    CustomAutoTextView et_supervision;
    @BindView(R.id.rl_picture)
    RecyclerView rl_picture;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.et_remark)
    EditText et_remark;

    // 日历控件
    public CalendarView calendarView;
    /**
     * Month header inside the calendar dialog, shown as the year, " - ", and then a two-digit
     * month.
     */
    public TextView calendarTitle;
    public Dialog calendarDialog;
    /**
     * Planned range bounds as yyyy-MM-dd strings; the time of day is appended only when the
     * request body is built.
     */
    public String startDate;
    public String endDate;
    public String supervisionUserId;
    /**
     * Built anew on each submit and read back by uploadPicture, so it must be set before
     * uploadPicture runs.
     */
    public UpdateConstructionBody constructionBody;
    /**
     * Record passed in under "contentDTO": null means a new record is being created, and non-null
     * means edit mode, which also supplies the id sent with the update.
     */
    public PageQueryResult.ContentDTO existingContent;
    public String storeId;
    /**
     * Progress step that submit reads for the id, name and percentage it sends.
     */
    public ParamResult selectedProgress;
    public String foremanUserId;
    /**
     * One of the five values that must be non-empty before submit is enabled; in edit mode it
     * starts from the existing record.
     */
    public String constructionProgressId;
    public String storeName;
    public PermissionHelper loadingHelper;
    public String foremanDisplayText;
    public String supervisionDisplayText;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Reset to false on every search input; the dropdown dismiss handlers restore the chosen label
     * only while the matching flag is true.
     */
    public boolean foremanSelected = false;
    public boolean supervisionSelected = false;
    // 施工进度参数列表
    public List<ParamResult> progressParams;
    // 相片列表
    public final ArrayList<CaptureImageBody> pictures = new ArrayList<>();
    public GalleryPictureAdapter pictureAdapter;
    // 人员列表
    public List<ProgressUsers> foremanUsers = new ArrayList<>();
    /**
     * Latest search results for the supervisor field, matching foremanUsers for the foreman field;
     * a dropdown item's position indexes into the matching list.
     */
    public List<ProgressUsers> supervisionUsers = new ArrayList<>();
    // 展示位置
    public final ArrayList<DeviceLocationResult.DataBean> locationOptions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.page_store_progress_add;
    }

    /**
     * One handler for all five clickable views; back and cancel close the screen without saving
     * anything.
     */
    @OnClick({R.id.iv_back, R.id.iv_cancel, R.id.tv_submit, R.id.ll_construction_progress, R.id.tv_canlendar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                // 构造请求对象
                constructionBody = new UpdateConstructionBody();
                constructionBody.setStoreId(storeId);
                constructionBody.setForemanUserId(foremanUserId);
                constructionBody.setSupervisionUserId(supervisionUserId);
                // The progress id is sent as a string built from the selected step's id, while its
                // percentage is passed through unchanged.
                constructionBody.setConstructionProgressId(selectedProgress.getId() + "");
                constructionBody.setConstructionProgressName(selectedProgress.getName());
                constructionBody.setConstructionProgress(selectedProgress.getProgress());
                // The date fields hold only yyyy-MM-dd, so the start is widened to the first
                // second of its day and the end to the last second, which includes both end days
                // in full.
                constructionBody.setPlanStartTime(startDate + " 00:00:00");
                constructionBody.setPlanEndTime(endDate + " 23:59:59");
                constructionBody.setRemark(et_remark.getText().toString());
                // Only in edit mode does the body carry an id, and uploadPicture relies on that id
                // to choose update over add.
                if (existingContent != null) {
                    constructionBody.setId(existingContent.getId());
                }
                // 设置照片参数，跳过末尾的添加按钮
                List<ConstructionStoreDetailResult.PicListResult> pictureList = new ArrayList<>();
                // Entries are cast to CaptureImageBody. Each real entry becomes one list item of
                // type "0" whose URL is, at this point, the local image path; a strip holding only
                // the placeholder yields an empty list.
                List<?> data = pictureAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    CaptureImageBody imageBody = (CaptureImageBody) data.get(i);
                    if (!"seat".equals(imageBody.getType())) {
                        ConstructionStoreDetailResult.PicListResult picListResult = new ConstructionStoreDetailResult.PicListResult();
                        picListResult.setPictureUrl(imageBody.getImagePath());
                        picListResult.setType("0");
                        pictureList.add(picListResult);
                    }
                }
                constructionBody.setPictureList(pictureList);
                // Loading is shown before the upload chain starts; uploadPicture(0) submits at
                // once when the picture list is empty.
                showLoading();
                // 上传照片实况
                uploadPicture(0);
                break;
            case R.id.ll_construction_progress:
                // 选择施工进度
                ProgressPickerDialog dialog = new ProgressPickerDialog(this);
                // The callback is attached before the dialog is shown; progressParams is handed to
                // the dialog's adapter afterwards, as it stands at the moment of the click.
                dialog.callBack = new ProgressSelectCallback(this, dialog);
                dialog.show();
                dialog.adapter.setNewData(progressParams);
                break;

            case R.id.tv_canlendar:
                // 格式化头部日期
                Calendar currentCalendar = calendarView.getSelectedCalendar();
                // The header shows the month of the day currently selected in the calendar,
                // zero-padded: month 4 gives "04" and month 11 stays "11".
                int year = currentCalendar.getYear();
                int month = currentCalendar.getMonth();
                calendarTitle.setText(year + " - " + (month > 9 ? month : "0" + month));
                // 展示日历
                calendarDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 with RESULT_OK carries a list of picked media. The same request code
        // with result code 110 carries a single path in the "path" extra, which is added with an
        // empty type.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelectorHelper.obtainResult(data);
            // Iterating backwards while each insert lands just before the placeholder reverses the
            // pick order: picks A, B, C end up as C, B, A, seat.
            for (int i = selectList.size() - 1; i >= 0; i--) {
                LocalMedia localMedia = selectList.get(i);
                // 如果已压缩则使用压缩后的路径
                String mergePath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                String type = localMedia.getMimeType();
                addPicture(mergePath, type);
            }
        } else if (requestCode == 188 && resultCode == 110) {
            addPicture(data.getStringExtra("path"), "");
        }
    }

    @Override
    public void initViews() {
        // Pan mode keeps the focused field visible when the keyboard opens, without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this);
        // 需要申请权限
        loadingHelper = new PermissionHelper(this);
        img_more.setVisibility(View.INVISIBLE);
        // 解析传递值
        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeID");
        storeName = intent.getStringExtra("storeName");
        // 用于编辑展示
        existingContent = (PageQueryResult.ContentDTO) intent.getSerializableExtra("contentDTO");
        // 设置标题
        tv_address.setText(storeName);
        // The title switches between the add and edit text purely on whether an existing record
        // was passed in.
        tv_title.setText(existingContent == null ? R.string.page_store_add_progress : R.string.page_store_edit_progress);
        // 设置布局
        rl_picture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureAdapter = new GalleryPictureAdapter();
        rl_picture.setAdapter(pictureAdapter);
        // 添加末端添加类型
        CaptureImageBody headImageBody = new CaptureImageBody();
        // The placeholder is added once here and must stay the last element, because addPicture
        // and submit both depend on that position.
        headImageBody.setType("seat");
        pictures.add(headImageBody);
        pictureAdapter.setNewData(pictures);
        // 滚动到最后一项
        rl_picture.smoothScrollToPosition(pictureAdapter.getData().size() - 1);
        // 展示位置配置
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.string_portrait), "0"));
        locationOptions.add(new DeviceLocationResult.DataBean(getString(R.string.string_landscape), "1"));
        // 初始化日历控件
        View calendarView = LayoutInflater.from(this).inflate(R.layout.layout_calendar, null, false);
        // The dialog is built once and reused. Back presses and outside taps cannot close it, so
        // only the cancel and confirm icons dismiss it.
        calendarDialog = new Dialog(this, R.style.BottomDialog);
        calendarDialog.setContentView(calendarView);
        calendarDialog.setCancelable(false);
        calendarDialog.setCanceledOnTouchOutside(false);
        // 初始化弹窗内控件
        this.calendarView = calendarView.findViewById(R.id.calendarView);
        calendarTitle = calendarView.findViewById(R.id.tv_time);
        TextView startDateButton = calendarView.findViewById(R.id.tv_start_date);
        TextView endDateButton = calendarView.findViewById(R.id.tv_end_date);
        ImageView cancel = calendarView.findViewById(R.id.iv_calendar_cancel);
        ImageView confirm = calendarView.findViewById(R.id.iv_confirm);
        // 事件监听
        cancel.setOnClickListener(view -> calendarDialog.dismiss());
        // Confirm copies the two button texts into the date fields, shows them as the range and
        // rechecks submit; cancel leaves the earlier dates as they were.
        confirm.setOnClickListener(view ->{
            startDate = startDateButton.getText().toString();
            endDate = endDateButton.getText().toString();
            tv_time.setText(startDate + " —— " + endDate);
            updateSubmitState();
            calendarDialog.dismiss();
        });
        // Both buttons take the calendar's currently selected day and store it as the start or end
        // date string; onCalendarRangeSelect does not change the button labels.
        startDateButton.setOnClickListener(v -> onCalendarRangeSelect(this.calendarView.getSelectedCalendar(), false));
        endDateButton.setOnClickListener(v -> onCalendarRangeSelect(this.calendarView.getSelectedCalendar(), true));
        // 配置弹窗样式
        Window calendarWindow = calendarDialog.getWindow();
        calendarWindow.setGravity(Gravity.BOTTOM);
        calendarWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 查询施工进度参数
        RetrofitManager.instance(true).getParam().enqueue(new ProgressParamCallback(this));
        // Range selections made directly on the calendar are also routed to onCalendarRangeSelect.
        this.calendarView.setOnCalendarRangeSelectListener(this);
        if (existingContent != null) {
            // Edit mode: every field is filled in from the record, and the stored user ids count
            // as already chosen.
            constructionProgressId = existingContent.getConstructionProgressId();
            String progressValue = "";
            if (!TextUtils.isEmpty(existingContent.getConstructionProgress() + "")) {
                progressValue = String.format(getString(R.string.progress_with_default_formatter),
                        existingContent.getConstructionProgress() + "%");
            }
            tv_construction_progress.setText(existingContent.getConstructionProgressName() + progressValue);
            foremanUserId = existingContent.getForemanUserId();
            // The label is built with the same string resource the dropdowns use, and it is the
            // text restored when the field loses focus.
            foremanDisplayText = getString(R.string.string_user_phone,
                    existingContent.getForemanUserName(), existingContent.getForemanUserAccountName());
            et_foreman.setText(foremanDisplayText);
            supervisionUserId = existingContent.getSupervisionUserId();
            supervisionDisplayText = getString(R.string.string_user_phone,
                    existingContent.getSupervisionUserName(), existingContent.getSupervisionUserAccountName());
            et_supervision.setText(supervisionDisplayText);
            // Times arrive as yyyy-MM-dd HH:mm:ss and are cut down to yyyy-MM-dd. Any failure in
            // this block skips the rest of the date setup, and fields assigned before the failure
            // keep their values.
            try {
                String startTime = existingContent.getPlanStartTime();
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
                startDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                String endTime = existingContent.getPlanEndTime();
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
                endDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_time.setText(startDate + " —— " + endDate);
                // 设置日期控件参数
                // 时间设置为范围时间选择
                this.calendarView.setSelectRangeMode();
                Calendar startCalendar = new Calendar();
                Calendar endCalendar = new Calendar();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(DateUtils.parseTimeMillis(existingContent.getPlanStartTime()));
                startCalendar.setYear(calendar.get(java.util.Calendar.YEAR));
                // java.util.Calendar months run from 0 to 11, so one is added to match the 1-based
                // months used elsewhere in this class, such as in the title padding.
                startCalendar.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
                startCalendar.setDay(calendar.get(java.util.Calendar.DATE));
                calendar.setTimeInMillis(DateUtils.parseTimeMillis(existingContent.getPlanEndTime()));
                endCalendar.setYear(calendar.get(java.util.Calendar.YEAR));
                endCalendar.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
                endCalendar.setDay(calendar.get(java.util.Calendar.DATE));
                this.calendarView.setSelectCalendarRange(startCalendar, endCalendar);
            } catch (Exception e) {
                // 出现异常也默认展示
            }
            // Runs even when date parsing failed; submit then stays disabled unless both dates
            // were set.
            updateSubmitState();
        }
    }

    /**
     * Submit is enabled only when both user ids, the progress id and both dates are non-empty, so
     * this is called after each change to any of them.
     */
    public void updateSubmitState() {
        tv_submit.setEnabled(!TextUtils.isEmpty(foremanUserId) && !TextUtils.isEmpty(supervisionUserId) &&
                !TextUtils.isEmpty(constructionProgressId) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate));
    }

    /**
     * Formats the day as yyyy-MM-dd with a zero-padded month and day (month 3, day 7 gives "03"
     * and "07") and stores it in startDate or endDate; tv_time is updated only on confirm.
     */
    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        int month = calendar.getMonth();
        int day = calendar.getDay();
        if (!isEnd) {
            startDate = (calendar.getYear())
                    + "-" + (month > 9 ? month : "0" + month)
                    + "-" + (day > 9 ? day : "0" + day);
        } else {
            endDate = (calendar.getYear())
                    + "-" + (month > 9 ? month : "0" + month)
                    + "-" + (day > 9 ? day : "0" + day);
        }
        ((TextView) calendarDialog.findViewById(isEnd ? R.id.tv_end_date : R.id.tv_start_date)).setText(isEnd ? endDate : startDate);
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean b) {

    }

    /**
     * Inserts at size minus one so the placeholder stays last, refreshes the whole adapter, then
     * scrolls to the end of the strip.
     */
    public void addPicture(String mergePath, String type) {
        // 照片路径
        CaptureImageBody captureImageBody = new CaptureImageBody();
        captureImageBody.setImagePath(mergePath);
        captureImageBody.setType(type);
        // 插入到末尾的添加按钮之前
        pictures.add(pictures.size() - 1, captureImageBody);
        pictureAdapter.notifyDataSetChanged();
        // 跳转至最后
        rl_picture.smoothScrollToPosition(pictureAdapter.getData().size() - 1);
    }

    @Override
    public void initListeners() {
        // Picture actions in the strip go to this listener, which holds the activity.
        pictureAdapter.pictureActionListener = new ProgressPictureActionListener(this);
        // 设置文本输入监听
        et_foreman.setOnInputListener(new CustomAutoTextView.OnInputListener() {
            @Override
            public void onInput(String inputContent) {
                // 查询用户
                foremanSelected = false;
                // Each input clears the chosen flag and queries users with the typed text and the
                // arguments 0 and 20.
                RetrofitManager.instance(true).progressUser(inputContent, 0, 20).enqueue(new ForemanUserCallback(ProgressAddActivity.this));
            }
        });
        et_foreman.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing an item stores the user id and a name-and-phone label; the label reappears
            // when focus leaves the field.
            foremanDisplayText = getString(R.string.string_user_phone, foremanUsers.get(position).getName(), foremanUsers.get(position).getPhone());
            foremanUserId = foremanUsers.get(position).getUserId();
            updateSubmitState();
        });
        // 设置文本关闭返回原值
        et_foreman.setOnDismissListener(() -> {
            // Restores the label only if a user id exists and the flag is true; every search input
            // resets the flag first.
            if (!TextUtils.isEmpty(foremanUserId) && foremanSelected) {
                et_foreman.setText(foremanDisplayText);
            }
        });
        // Gaining focus clears the text for a new search but keeps foremanUserId, so leaving
        // without choosing restores the previous user.
        et_foreman.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // 如果没有获得焦点那么需要设置回原值
                if (!TextUtils.isEmpty(foremanUserId)) {
                    et_foreman.setText(foremanDisplayText);
                }
            } else {
                // 获得焦点后清空数据
                et_foreman.setText("");
            }
        });

        // 设置文本输入监听
        et_supervision.setOnInputListener(new CustomAutoTextView.OnInputListener() {
            @Override
            public void onInput(String inputContent) {
                // 查询用户
                supervisionSelected = false;
                // The supervisor field follows the same rules as the foreman field, using its own
                // id, label, flag and result list.
                RetrofitManager.instance(true).progressUser(inputContent, 0, 20).enqueue(new SupervisionUserCallback(ProgressAddActivity.this));
            }
        });
        et_supervision.setOnItemClickListener((parent, view, position, id) -> {
            supervisionDisplayText = getString(R.string.string_user_phone, supervisionUsers.get(position).getName(), supervisionUsers.get(position).getPhone());
            supervisionUserId = supervisionUsers.get(position).getUserId();
            updateSubmitState();
        });
        // 设置文本关闭返回原值
        et_supervision.setOnDismissListener(() -> {
            if (!TextUtils.isEmpty(supervisionUserId) && supervisionSelected) {
                et_supervision.setText(supervisionDisplayText);
            }
        });
        et_supervision.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // 如果没有获得焦点那么需要设置回原值
                if (!TextUtils.isEmpty(supervisionUserId)) {
                    et_supervision.setText(supervisionDisplayText);
                }
            } else {
                // 获得焦点后清空数据
                et_supervision.setText("");
            }
        });

        // 当月改变实况
        calendarView.setOnMonthChangeListener((year, month) -> {
            LogUtils.log(month + "");
            // Keeps the dialog header in step with the visible month, using the same two-digit
            // month padding.
            calendarTitle.setText(year + " - " + (month > 9 ? month : "0" + month));
        });
    }

    /**
     * i indexes the body's picture list. While i is in range, the entry at i is uploaded to the
     * decoration-progress path, and the callback receives that entry and i. Once i reaches the
     * size, the body is sent as an add when it has no id and as an update otherwise, with
     * SubmitCallback handling the reply.
     */
    public void uploadPicture(int i) {
        List<ConstructionStoreDetailResult.PicListResult> pictureList = constructionBody.getPictureList();
        if (i < pictureList.size()) {
            ConstructionStoreDetailResult.PicListResult picListResult = pictureList.get(i);
            AliOssUtils.getInstance().uploadFile(new UploadPictureCallback(this, picListResult, i),
                    picListResult.getPictureUrl(), null, AliOssUtils.OssModulePath.DECORATION_PROGRESS);
        } else {
            // 如果不存在施工进度ID则新增，否则修改
            (TextUtils.isEmpty(constructionBody.getId())
                    ? RetrofitManager.instance(true).addConstruction(constructionBody)
                    : RetrofitManager.instance(true).updateConstruction(constructionBody))
                    .enqueue(new SubmitCallback(this));
        }
    }
}
