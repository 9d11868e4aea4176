/*
 * Lets the user review captured pictures for a store, attach problem items from an evaluation
 * screen, pick rectifiers, reviewers and copy recipients, set a deadline, then either submit a
 * rectification record or save a draft. State arrives either from a serialized draft or from
 * intent extras, and lives in the activity's fields, which the click, result and network callbacks
 * all read. Submitting builds a SaveRecordBody, uploads local attachments one index at a time
 * through uploadRecordAttachments, and saves the record once the index passes the end. Saving a
 * draft walks uploadCaptures the same way before posting JSON. Users and roles are fetched by
 * loadRelatedUsers before chooseRole can show its dialog.
 */
package com.galviren.yqm.ui.rectification;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galviren.yqm.adapter.CapturePictureAdapter;
import com.galviren.yqm.adapter.ProblemAdapter;
import com.galviren.yqm.dialog.PatrolConfigurationAddDialog;
import com.galviren.yqm.net.AliOssUtils;
import com.galviren.yqm.net.RetrofitManager;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.body.StoreRelatedUsersBody;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.FileChange;
import com.galviren.yqm.net.result.RelatedUsersResult;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.SaveDraft;
import com.galviren.yqm.net.result.SaveDraftResult;
import com.galviren.yqm.net.result.StoreUserResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.FileSizeUtils;
import com.galviren.yqm.tools.PictureSelectorHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.offline.InspectionTemplateActivity2;
import com.luck.picture.lib.entity.LocalMedia;
import com.mm.android.deviceaddmodule.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dialogs.BaseEditDialog;
import dialogs.CaptureListManager;
import dialogs.ImageEditDialog;

/*
 * Image editing page
 */
public class PictureEditActivity extends BaseActivity {
	/**
	 * Request code for the evaluation screen and the video page; onActivityResult tells their
	 * outcomes apart by result code, 88 for a marked video and 4 for a new evaluation.
	 */
	private static final int REQUEST_EVALUATION = 0;

	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_ok)
	TextView tv_ok;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.rl_problem)
	RecyclerView rl_problem;

	@BindView(R.id.rl_picture)
	RecyclerView rl_picture;

	@BindView(R.id.et_remark)
	EditText et_remark;

	@BindView(R.id.tv_rectification_title)
	TextView tv_rectification_title;

	@BindView(R.id.tv_reviewer_title)
	TextView tv_reviewer_title;

	@BindView(R.id.tv_problem_item)
	TextView tv_problem_item;


	public ProblemAdapter problemAdapter;
	public CapturePictureAdapter pictureAdapter;
	public LinearLayout emptyView;
	/**
	 * Replaced wholesale by the draft, the intent extra or the evaluation screen's result, and
	 * used to derive the problem item ids and the score.
	 */
	public List<EvaluationResult> evaluationList = new ArrayList<>();
	/**
	 * Entries shown in the picture row; addSeatItem appends a placeholder of type seat, which both
	 * submit and draft saving skip.
	 */
	public List<CaptureImageBody> captureList = new ArrayList<>();
	public String storeName;
	public String storeAddress;
	public String storeId;
	public String modelId;
	/**
	 * Deadline as restored or chosen; on submit, a value of at most ten characters is treated as a
	 * day and gets 23:59:59 appended.
	 */
	public String correctionDate;
	public String taskDetailId;
	/**
	 * Set only when the page is opened from a draft, and then sent with the submitted record.
	 */
	public String draftId;

	public String remark;
	public String monitorRecordId;
	public String type;
	/**
	 * Set just before uploadRecordAttachments starts and read again at every step of its chain.
	 */
	public SaveRecordBody recordBody;

	/**
	 * Created on first use in chooseRole and reused; its listener is replaced on every call.
	 */
	public PatrolConfigurationAddDialog roleDialog;
	/**
	 * Must be non-empty before chooseRole shows a dialog; otherwise chooseRole calls
	 * loadRelatedUsers instead.
	 */
	public List<RoleResult> roleList = new ArrayList<>();
	public CaptureListManager captureListManager;
	@BindView(R.id.tv_rectification)
	TextView tv_rectification;

	@BindView(R.id.tv_reviewer)
	TextView tv_reviewer;

	@BindView(R.id.tv_copy)
	TextView tv_copy;

	/**
	 * Id lists per role, filled from the draft or extras and overwritten by the role dialog;
	 * refreshSubmitState needs the rectify and check lists non-empty.
	 */
	public ArrayList<String> rectifyUserIds = new ArrayList<>();
	public ArrayList<String> checkUserIds = new ArrayList<>();
	public ArrayList<String> copyUserIds = new ArrayList<>();

	/**
	 * Index in the picture row that the result-88 branch of onActivityResult updates.
	 */
	public int currentPosition = 0;

	/**
	 * Hears the copy of a picture to edit (PictureCopyTask) as message 200.
	 */
	public Handler handler;

	public PictureEditActivity() {
		// Replaces the current picture with the edited one sent with message 200
		handler = new Handler() {
			@Override
			public final void handleMessage(Message message) {
				super.handleMessage(message);
				dismissLoading();
				if (message.what == 200) {
					String path = (String) message.obj;
					CaptureImageBody body = pictureAdapter.getData().get(currentPosition);
					deleteFileBodies.add(new DeleteFileBody(body.getImagePath(), body.getType()));
					uploadedUrls.add(path);
					body.setImagePath(path);
					body.setType("");
					body.setUploaded(false);
					Bitmap bitmap = BitmapFactory.decodeFile(body.getImagePath()).copy(Bitmap.Config.RGB_565, true);
					ImageEditDialog editDialog = new ImageEditDialog(PictureEditActivity.this, bitmap, body.getImagePath());
					editDialog.setPaths(new LinkedList<>());
					editDialog.callback = new BaseEditDialog.ImageEditCallback() {
						@Override
						public final void onEdited(String editedPath) {
							body.setImagePath(editedPath);
							pictureAdapter.notifyItemChanged(currentPosition);
						}
					};
				}
			}
		};
	}

	/**
	 * Keeps only users holding the role named by roleType ("1" rectifier, "2" checker, "3" copy)
	 * and joins their nicknames with a full-width semicolon, none after the last. For example, two
	 * rectifiers A and B under "1" give "A；B"; an unmatched type or an empty list gives an empty
	 * string.
	 */
	public static String joinNickNamesByRole(String roleType, List<StoreUserResult> users) {
		ArrayList<StoreUserResult> user_list = new ArrayList<>();
		for (StoreUserResult user : users) {
			if (user.isRectifier() && "1".equals(roleType)) {
				user_list.add(user);
			}
			if (user.isChecker()&& "2".equals(roleType)) {
				user_list.add(user);
			}
			if (user.isCcTo()&& "3".equals(roleType)) {
				user_list.add(user);
			}
		}
		String temp_name = "";
		for (int i = 0; i < user_list.size(); i++) {
			temp_name = temp_name + user_list.get(i).getNickName();

			if (i != user_list.size() - 1) {
				temp_name = temp_name + "；";
			}
		}

		return temp_name;
	}

	/**
	 * Same role filter as joinNickNamesByRole but returns user ids in list order; a user is added
	 * at most once per call, because roleType can match only one branch.
	 */
	public static ArrayList<String> collectUserIdsByRole(String roleType, List<StoreUserResult> users) {
		ArrayList<String> user_list = new ArrayList<>();
		for (StoreUserResult user : users) {
			if (user.isRectifier() && "1".equals(roleType)) {
				user_list.add(user.getUserId());
			}
			if (user.isChecker()&& "2".equals(roleType)) {
				user_list.add(user.getUserId());
			}
			if (user.isCcTo()&& "3".equals(roleType)) {
				user_list.add(user.getUserId());
			}
		}
		return user_list;
	}


	@Override
	public final int getLayoutId() {
		return R.layout.activity_picture_edit;
	}

	@Override
	public final void initViews() {
		ButterKnife.bind(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Intent intent = getIntent();
		// A draft carries everything inside its content data; taskDetailId stays null on this
		// path.
		if (intent.getBooleanExtra("isDraft", false)) {
			mDraft = (SaveDraftResult.DataBean) intent.getSerializableExtra("DraftData");
			captureList = mDraft.getContentData().getCaptureImageBody();

			storeName = mDraft.getStoreName();
			storeAddress = mDraft.getContentData().getStoreInfoAddress();
			storeId = mDraft.getStoreId();
			String modelId = mDraft.getContentData().getModelId();
			List<EvaluationResult> draftEvaluations = mDraft.getContentData().getEvaluationList();
			this.modelId = modelId;
			this.evaluationList = draftEvaluations;
			type = mDraft.getType();
			this.rectifyUserIds = mDraft.getContentData().getRectifyUsers();
			this.checkUserIds = mDraft.getContentData().getCheckUsers();
			this.copyUserIds = mDraft.getContentData().getCopyUsers();

			this.correctionDate = mDraft.getContentData().getDateStr();
			this.remark = mDraft.getContentData().getRemark();
			this.monitorRecordId = mDraft.getContentData().getMonitorRecordId();
			this.draftId = mDraft.getId();
		} else {
			// On a fresh entry each value comes from its own extra, and draftId stays null, so the
			// submitted record carries no draft id.
			captureList = (List<CaptureImageBody>) intent.getSerializableExtra("captureList");
			String modelId = intent.getStringExtra("modelId");
			String storeInfoAddress = getIntent().getStringExtra("storeInfoAddress");
			String storeInfoId = intent.getStringExtra("storeInfoId");
			List<EvaluationResult> evaluations = (List<EvaluationResult>) intent.getSerializableExtra("evaluation");

			storeName = intent.getStringExtra("storeName");
			taskDetailId = intent.getStringExtra("taskDetailId");
			type = intent.getStringExtra("type");

			this.modelId = modelId;
			this.storeAddress = storeInfoAddress;
			storeId = storeInfoId;
			evaluationList = evaluations;

			rectifyUserIds = intent.getStringArrayListExtra("rectifyUsers");
			checkUserIds = intent.getStringArrayListExtra("checkUsers");
			copyUserIds = intent.getStringArrayListExtra("copyUsers");

			correctionDate = intent.getStringExtra("dateStr");
			remark = intent.getStringExtra("remark");
			monitorRecordId = intent.getStringExtra("monitorRecordId");
		}

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(storeName);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and handed to problemAdapter as its empty view; its ll_edit
		// child is the tap target wired in initListeners.
		View empty_view = inflater.inflate(R.layout.empty_problem_zero, null);
		emptyView = empty_view.findViewById(R.id.ll_edit);

		problemAdapter = new ProblemAdapter();
		problemAdapter.setEmptyView(empty_view);
		rl_problem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rl_problem.setAdapter(problemAdapter);

		// Pictures scroll horizontally; addSeatItem then scrolls to the last entry.
		rl_picture.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		pictureAdapter = new CapturePictureAdapter();
		rl_picture.setAdapter(pictureAdapter);

		tv_time.setText(correctionDate);
		et_remark.setText(remark);

		// Must run after both adapters exist and captureList is loaded, since it feeds both
		// adapters and scrolls rl_picture.
		addSeatItem();

		View inflate = LayoutInflater.from(this).inflate(R.layout.view_calendar, null, false);

		calendarDialog = new Dialog(this, R.style.bottom_sheet_dialog);
		calendarDialog.setContentView(inflate);
		calendarView = inflate.findViewById(R.id.cv_date);
		Window window = calendarDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bottom sheet spans the full width
		// and wraps its height.
		window.setLayout(-1, -2);

		// The red * after the rectification position and reviewer
		SpannableString rectifyTitleSpannable = new SpannableString("整改人*");
		// The range 3 to 4 covers only the asterisk, the fourth character of the four-character
		// title.
		rectifyTitleSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 3, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_rectification_title.setText(rectifyTitleSpannable);

		SpannableString reviewerTitleSpannable = new SpannableString("审核人*");
		reviewerTitleSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 3, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_reviewer_title.setText(reviewerTitleSpannable);

		SpannableString problemItemSpannable = new SpannableString(getString(R.string.question_item) + "*");
		// Uses the same 3-to-4 range as the two fixed titles above.
		problemItemSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 3, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_problem_item.setText(problemItemSpannable);

		// Shows loading before the store lookup, whose reply goes to FindStoreCallback.
		showLoading();
		RetrofitManager.instance(true).findByStoreId(storeId).enqueue(new FindStoreCallback(this));
	}

	@Override
	public final void initListeners() {
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEvaluation();
			}
		});
		problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				openEvaluation();
			}
		});
		pictureAdapter.itemListener = new PictureEditItemListener(this);

		calendarView.setOnDateChangeListener(new DeadlineDateListener(this));
	}

	public Dialog calendarDialog;
	public CalendarView calendarView;

	public SaveDraftResult.DataBean mDraft;

	/**
	 * Sends the current model id and evaluation list; the reply returns through onActivityResult
	 * under REQUEST_EVALUATION.
	 */
	public final void openEvaluation() {
		Intent intent = new Intent(this, InspectionTemplateActivity2.class);
		intent.putExtra("modelId", modelId);
		intent.putExtra("evaluation", (Serializable) evaluationList);
		startActivityForResult(intent, REQUEST_EVALUATION);
	}

	@Override
	public final void initData() {
		loadRelatedUsers("", "1");
	}

	/**
	 * roleType picks which field the dialog fills. nextRole "1" allows one reload when roles are
	 * missing, and that reload passes "2", so a second empty result only shows a toast instead of
	 * reloading again. On confirm, the first entry of the returned list supplies the users, and
	 * the matching text view and id list are overwritten before the submit button is re-evaluated.
	 */
	public final void chooseRole(String roleType, String nextRole) {
		if (this.roleList.isEmpty()) {
			if ("1".equals(nextRole)) {
				loadRelatedUsers(roleType, "2");
			} else {
				toast(getString(R.string.list_is_empty));
			}
			return;
		}
		if (this.roleDialog == null) {
			this.roleDialog = new PatrolConfigurationAddDialog(this);
		}
		PatrolConfigurationAddDialog roleDialog = this.roleDialog;
		roleDialog.onConfirmListener = new PatrolConfigurationAddDialog.OnConfirmListener() {
			@Override
			public final void onConfirm(String selectedRole, List<RoleResult> list) {
				if ("1".equals(selectedRole)) {
					tv_rectification.setText(PictureEditActivity.joinNickNamesByRole(selectedRole, list.get(0).getUsers()));
					rectifyUserIds = PictureEditActivity.collectUserIdsByRole(selectedRole, list.get(0).getUsers());
				} else if ("2".equals(selectedRole)) {
					tv_reviewer.setText(PictureEditActivity.joinNickNamesByRole(selectedRole, list.get(0).getUsers()));
					checkUserIds = PictureEditActivity.collectUserIdsByRole(selectedRole, list.get(0).getUsers());
				} else {
					tv_copy.setText(PictureEditActivity.joinNickNamesByRole(selectedRole, list.get(0).getUsers()));
					copyUserIds = PictureEditActivity.collectUserIdsByRole(selectedRole, list.get(0).getUsers());
				}
				PictureEditActivity.this.refreshSubmitState();
			}
		};
		roleDialog.showRoles(roleType, this.roleList);
	}

	/**
	 * Chains two requests: the store's related users with PagerBean(0, 999), then the role list,
	 * whose callback receives those users plus roleType and nextRole. Loading is dismissed here
	 * only when the first request fails; on success it stays shown into the role request.
	 */
	public final void loadRelatedUsers(String roleType, String nextRole) {
		showLoading();
		RetrofitManager.instance(true).getStoreRelatedUsers(new StoreRelatedUsersBody(storeId, new StoreRelatedUsersBody.PagerBean(0, 999))).enqueue(new RetrofitManager.SimpleCallback() {
			@Override
			public final void onResponseSuccess(Object data) {
				BaseCodeResult baseCodeResult = (BaseCodeResult) data;
				if (baseCodeResult.isSuccess()) {
					List<StoreUserResult> content = ((RelatedUsersResult) baseCodeResult.getData()).getContent();
					RetrofitManager.instance(true).roleList().enqueue(new RoleListCallback(PictureEditActivity.this, content, roleType, nextRole));
				} else {
					toast(baseCodeResult.getMessage());
					dismissLoading();
				}
			}

			@Override
			public final void onResponseFailure(String message) {
				super.onResponseFailure(message);
				dismissLoading();
				toast(TextUtils.isEmpty(message) ? getString(R.string.obtain_failure) : message);
			}
		});
	}

	/**
	 * Appends a placeholder entry of type seat to captureList, hands the list to pictureAdapter,
	 * scrolls to its last item and rebuilds the problem list from evaluationList; each call adds
	 * another placeholder.
	 */
	public final void addSeatItem() {
		// Add a seat edit item
		CaptureImageBody body = new CaptureImageBody();
		body.setType("seat");
		captureList.add(body);
		pictureAdapter.setNewData(captureList);
		rl_picture.smoothScrollToPosition(pictureAdapter.getData().size() - 1);
		ArrayList<String> questionList = EvaluationUtils.getProblemItemNames(evaluationList);
		problemAdapter.setNewData(questionList);
	}

	@OnClick({R.id.btn_back, R.id.ll_rectification, R.id.ll_reviewer, R.id.ll_copy, R.id.ll_time, R.id.tv_edit_item, R.id.tv_ok, R.id.tv_save})
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			Intent intent = new Intent();
			intent.putExtra("Capture", (Serializable) selectedCaptures);
			setResult(11, intent);
			finish();
		} else if (view.getId() == R.id.ll_rectification){
			chooseRole("1", "1");
		} else if (view.getId() == R.id.ll_reviewer){
			chooseRole("2", "1");
		} else if (view.getId() == R.id.ll_copy){
			chooseRole("3", "1");
		} else if (view.getId() == R.id.ll_time) {
			calendarDialog.show();
		} else if (view.getId() == R.id.tv_edit_item) {
			openEvaluation();
		} else if (view.getId() == R.id.tv_ok) {

			// Submit builds the whole record locally, then uploads attachments before the save
			// request.
			SaveRecordBody bodyS = new SaveRecordBody();
			if (!TextUtils.isEmpty(draftId)) {
				bodyS.setDraftId(draftId);
			}

			// Starts as no-problem and flips to false as soon as any non-seat capture becomes an
			// attachment.
			bodyS.setNoProblems(true);
			List<CaptureImageBody> mCaptures = this.captureList;
			String storeInfoId = this.storeId;
			List<EvaluationResult> list = this.evaluationList;
			String currentModelId = this.modelId;
			String remarkText = this.et_remark.getText().toString();

			ArrayList<SaveRecordBody.DataBean> recordList = new ArrayList<>();
			ArrayList<SaveRecordBody.AttachBean> attachList = new ArrayList<>();
			SaveRecordBody.DataBean dataBean = new SaveRecordBody.DataBean();

			for (int i = 0; i < mCaptures.size(); i++) {
				CaptureImageBody body = mCaptures.get(i);
				if (!"seat".equals(body.getType())) {
					SaveRecordBody.AttachBean attachBean = new SaveRecordBody.AttachBean();
					attachBean.setPictureUrl(body.getImagePath());
					// Attachment type: a null type, a type containing mp4, or "1" maps to "1";
					// anything else, such as an image type or the empty type of an edited picture,
					// maps to "0".
					if (body.getType() == null) {
						attachBean.setType("1");
					} else {
						attachBean.setType(body.getType().contains("mp4") || "1".equals(body.getType()) ? "1" : "0");
					}

					attachBean.setMonitorDeviceId(body.getMonitorId());
					attachBean.setChannelNo(body.getChannelNo());
					attachBean.setStoreInfoId(storeInfoId);
					attachList.add(attachBean);
					bodyS.setNoProblems(false);
				}
			}
			// The record counts as qualified ("1") only when the evaluation yields no problem item
			// ids.
			ArrayList<String> itemIds = EvaluationUtils.getProblemItemIds(list);
			dataBean.setScore(EvaluationUtils.calculateScore(list) + "");
			dataBean.setModelId(currentModelId);
			dataBean.setItemIdList(EvaluationUtils.getProblemItems(list));
			dataBean.setAttachList(attachList);
			dataBean.setIsQualified(itemIds.isEmpty() ? "1" : "0");
			dataBean.setRemark(remarkText);
			recordList.add(dataBean);
			bodyS.setRecordList(recordList);
			bodyS.setScore(EvaluationUtils.calculateScore(list) + "");
			bodyS.setStoreInfoId(this.storeId);
			bodyS.setStoreName(this.storeName);
			bodyS.setType(type);
			bodyS.setDurationBegin(AppConfig.startTime);
			bodyS.setDurationEnd(DateUtils.getCurrentTime());
			bodyS.setTaskDetailId(taskDetailId);
			bodyS.setScore(EvaluationUtils.calculateScore(evaluationList) + "");
			bodyS.setSummary(et_remark.getText().toString());

			String correctionDeadline;
			// A ten-character day string becomes that day plus 23:59:59, while an empty value or a
			// longer one that already has a time passes through unchanged.
			if (TextUtils.isEmpty(correctionDate) || correctionDate.length() > 10) {
				correctionDeadline = correctionDate;
			} else {
				correctionDeadline = correctionDate + " " + "23:59:59";
			}
			bodyS.setCorrectionDeadline(correctionDeadline);

			if (!TextUtils.isEmpty(monitorRecordId)) {
				bodyS.setMonitorRecordId(monitorRecordId);
			}

			// Loading stays shown across the whole upload chain, which starts at index 0.
			showLoading();
			this.recordBody = bodyS;
			uploadRecordAttachments(0);
		} else if (view.getId() == R.id.tv_save) {
			String storeInfoId = this.storeId;
			String recordId = monitorRecordId;
			showLoading();
			ArrayList<CaptureImageBody> mCaptures = new ArrayList<>();
			for (int i = 0; i < pictureAdapter.getData().size(); i++) {
				if (!"seat".equals(pictureAdapter.getData().get(i).getType()) && pictureAdapter.getData().get(i).isSelected()) {
					mCaptures.add(pictureAdapter.getData().get(i));
				}
			}
			uploadCaptures(storeName, storeAddress, storeInfoId, mCaptures, 0, recordId);
		}
	}

	/**
	 * Walks the first data bean's attach list one index at a time. A local file (non-empty path,
	 * not uploaded, no http in the path) is sent to OSS with a callback that receives the index:
	 * type "1" goes through RecordVideoUploadCallback and "0" through RecordPictureUploadCallback.
	 * Any other entry is skipped by recursing to index + 1. Once index reaches the list size, the three user
	 * id lists are attached and saveRecord is called; with no attachments this happens at index 0.
	 */
	public final void uploadRecordAttachments(int index) {
		SaveRecordBody body = recordBody;
		List<SaveRecordBody.DataBean> dataBeanList = body.getRecordList();
		if (index >= dataBeanList.get(0).getAttachList().size()) {
			showLoading();
			body.setRectifyUsers(rectifyUserIds);
			body.setCheckUsers(checkUserIds);
			body.setCopyUsers(copyUserIds);
			RetrofitManager.instance(true).saveRecord(body).enqueue(new RecordSubmitCallback(this));
		} else {
			SaveRecordBody.DataBean dataBean = dataBeanList.get(0);
			SaveRecordBody.AttachBean attachBean = dataBean.getAttachList().get(index);
			if ((!TextUtils.isEmpty(attachBean.getPictureUrl()) && "1".equals(attachBean.getType()) && !attachBean.isUploaded()) && attachBean.getPictureUrl().indexOf("http") == -1) {
				SaveRecordBody.AttachBean video = dataBean.getAttachList().get(index);
				AliOssUtils.getInstance().uploadFile(new RecordVideoUploadCallback(this, dataBean, index), video.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_INSPECT);
			} else if ((!TextUtils.isEmpty(attachBean.getPictureUrl()) && "0".equals(attachBean.getType()) && !attachBean.isUploaded()) && attachBean.getPictureUrl().indexOf("http") == -1) {
				SaveRecordBody.AttachBean picture = dataBean.getAttachList().get(index);
				AliOssUtils.getInstance().uploadFile(new RecordPictureUploadCallback(this, picture, index), picture.getPictureUrl(), null, AliOssUtils.OssModulePath.STORE_INSPECT_INSPECT);
			} else {
				uploadRecordAttachments(index + 1);
			}
		}
	}

	/**
	 * Enables tv_ok only when rectifier and reviewer ids are both chosen, problemAdapter's data is
	 * non-empty and pictureAdapter's data holds at least two entries; copy recipients are optional.
	 * With both id lists filled, one problem and two picture entries, the button is enabled; with
	 * one picture entry it is not.
	 */
	public final void refreshSubmitState() {

		boolean enabled = true;
		boolean hasUsers = !rectifyUserIds.isEmpty() && !checkUserIds.isEmpty();
		if (hasUsers) {
			if (problemAdapter.getData().isEmpty()) {
				enabled = false;
			}
		} else {
			enabled = false;
		}
		boolean canSubmit = enabled && pictureAdapter.getData().size() >= 2;
		tv_ok.setEnabled(canSubmit);
	}

	public final ArrayList<DeleteFileBody> deleteFileBodies = new ArrayList<>();
	/**
	 * onDestroy deletes each collected file.
	 */
	public final ArrayList<String> uploadedUrls = new ArrayList<>();

	/**
	 * Uploads captures in order starting at i. Entries already uploaded or typed "1" or "0" are
	 * skipped, mp4 files go through DraftVideoUploadCallback and everything else through
	 * UploadImageCallback, each callback getting the full argument list and the index. Once i
	 * passes the end, the draft payload is built and sent.
	 */
	public final void uploadCaptures(String storeName, String storeInfoAddress, String storeInfoId, List<CaptureImageBody> captures, int i, String monitorRecordId) {
		if (i >= captures.size()) {
			// All captures uploaded, save the draft
			SaveDraft content = new SaveDraft(storeName, storeInfoAddress, storeInfoId, captures, this.correctionDate);
			content.setMonitorRecordId(monitorRecordId);
			content.setRectifyUsers(rectifyUserIds);
			content.setCheckUsers(checkUserIds);
			content.setCopyUsers(copyUserIds);
			content.setEvaluationList(evaluationList);
			content.setModelId(modelId);
			content.setRemark(et_remark.getText().toString());

			// The content is serialized with fastjson and nested as a string inside an outer
			// SaveDraft that carries only the type, the store id and that string.
			String contentJson = JSON.toJSONString(content);
			SaveDraft saveDraft = new SaveDraft();
			saveDraft.setType(type);
			saveDraft.setStoreId(storeInfoId);
			saveDraft.setContent(contentJson);
			showLoading();
			RetrofitManager.instance(true).saveMonitorRecordDraftV2(saveDraft).enqueue(new SaveDraftCallback(this));
			return;
		}
		if (captures.get(i).isUploaded() || "1".equals(captures.get(i).getType()) || "0".equals(captures.get(i).getType())) {
			uploadCaptures(storeName, storeInfoAddress, storeInfoId, captures, i + 1, monitorRecordId);
			return;
		}
		if (captures.get(i).getType() == null || captures.get(i).getType().contains("mp4")) {
			CaptureImageBody captureImageBody = captures.get(i);
			AliOssUtils.getInstance().uploadFile(new DraftVideoUploadCallback(this, storeName, storeInfoAddress, storeInfoId, captures, i, monitorRecordId), captureImageBody.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_INSPECT);
			return;
		}
		CaptureImageBody capture = captures.get(i);
		AliOssUtils.getInstance().uploadFile(new UploadImageCallback(this, capture, storeName, storeInfoAddress, storeInfoId, captures, i, monitorRecordId), capture.getImagePath(), null, AliOssUtils.OssModulePath.STORE_INSPECT_INSPECT);
	}

	/**
	 * Returned to the caller under the Capture extra when the back button finishes the page.
	 */
	public List<CaptureImageBody> selectedCaptures = new ArrayList<>();

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent payload) {
		super.onActivityResult(requestCode, resultCode, payload);
		if (requestCode == REQUEST_EVALUATION && resultCode == 88) {
			String path = payload.getStringExtra("path");
			if (payload.getBooleanExtra("isChange", false)) {
				pictureAdapter.getData().get(currentPosition).setImagePath(path);
				pictureAdapter.notifyItemChanged(currentPosition);
				EventBus.getDefault().post(new FileChange(imageKey, path));
			}
		} else if (requestCode == REQUEST_EVALUATION && resultCode == 4) {
			this.evaluationList = (List<EvaluationResult>) payload.getSerializableExtra("evaluation");
			this.modelId = payload.getStringExtra("ModelId");
			ArrayList<String> questionList = EvaluationUtils.getProblemItemNames(evaluationList);

			problemAdapter.setNewData(questionList);
			// Press to determine if it can be clicked
			refreshSubmitState();
		} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			List<LocalMedia> mediaList = PictureSelectorHelper.obtainResult(payload);
			String path = "";
			String pictureType = "";
			// The loop walks from the last item down to index 0, so path and type end up taken
			// from the first selected item; with three items it visits 2, 1 and 0 and keeps item
			// 0.
			int i = mediaList.size() - 1;
			while (i >= 0) {
				LocalMedia localMedia = mediaList.get(i);
				path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
				pictureType = localMedia.getMimeType();
				i--;
			}
			// Only mp4 files are size-checked; one over 50 MB is rejected before any capture is
			// created.
			if (pictureType.contains("mp4") && FileSizeUtils.getFileSize(path) > 50.0) {
				toast(getString(R.string.not_upload_more_than_50M));
				return;
			}
			CaptureImageBody captureImageBody = new CaptureImageBody();
			captureImageBody.setImagePath(path);
			captureImageBody.setSelected(false);
			captureImageBody.setType(pictureType);
			// Nothing is added when captureListManager is unset.
			if (captureListManager != null) {
				captureListManager.addCapture(captureImageBody);
			}
		} else if (requestCode == 11 && resultCode == 110) {
			// Result 110 carries a single path with an empty type, which the submit path maps to
			// attachment type "0".
			String path = payload.getStringExtra("path");
			CaptureImageBody captureImageBody = new CaptureImageBody();
			captureImageBody.setImagePath(path);
			captureImageBody.setSelected(false);
			captureImageBody.setType("");
			if (captureListManager != null) {
				captureListManager.addCapture(captureImageBody);
			}
		}
	}

	/**
	 * Key sent with the FileChange when a marked video returns with result 88 (the video's path).
	 */
	public String imageKey;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			for (int i = 0; i < uploadedUrls.size(); i++) {
				new java.io.File(uploadedUrls.get(i)).delete();
			}
		} catch (Exception ignored) {
		}
	}
}
