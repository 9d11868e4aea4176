/*
 * Shows a store's cameras one per page and lets the user take screenshots, record clips or pull
 * clips from playback, then returns the gathered attachments to the caller. The device list read
 * from the intent feeds three views at once: a horizontal camera strip, an expandable grid of all
 * cameras, and the pager. Every click and page change keeps the selected index equal across all
 * three. Capture and record requests are posted on EventBus as ToCapture and ToVideotape, and the
 * outcomes come back as CaptureResult and VideoResult, which add entries to the front of the
 * attachment grid. The subscription lasts only from onStart to onStop.
 */
package com.galviren.yqm.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import base.BaseFragment;
import config.AppConstants;
import com.galviren.yqm.adapter.AllCameraAdapter;
import com.galviren.yqm.adapter.CameraAdapter;
import com.galviren.yqm.adapter.CaptureImageAdapter;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.ToCapture;
import com.galviren.yqm.net.result.ToVideotape;
import com.galviren.yqm.net.result.VideoResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.fragment.DeviceOnlineMediaPlayFragment;
import com.galviren.yqm.ui.fragment.HKPatrolFragment;
import com.galviren.yqm.ui.fragment.TpLinkFragment;
import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.galviren.yqm.ui.playback.TpPlayBackActivity;
import com.galviren.yqm.view.WrapContentHeightViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.openapi.entity.DeviceDetailListData;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galviren.yqm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RectificationCaptureActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.viewPager)
	WrapContentHeightViewPager viewPager;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.img_videotape)
	ImageView img_videotape;
	@BindView(R.id.tv_playback)
	TextView tv_playback;
	@BindView(R.id.ll_videotape)
	LinearLayout ll_videotape;

	@BindView(R.id.tv_screenshot)
	TextView tv_screenshot;

	@BindView(R.id.rl_camera)
	RecyclerView rl_camera;
	@BindView(R.id.tv_submit)
	TextView tv_submit;
	@BindView(R.id.rl_all_camera)
	RecyclerView rl_all_camera;

	@BindView(R.id.cl_expansion)
	ConstraintLayout cl_expansion;

	@BindView(R.id.rl_picture)
	RecyclerView rl_picture;
	@BindView(R.id.ll_title)
	LinearLayout ll_title;
	@BindView(R.id.cl_count)
	ConstraintLayout cl_count;
	@BindView(R.id.view_seat)
	View view_seat;
	/**
	 * Rebuilt from scratch by initViewPageAdapterData whenever the device list changes.
	 */
	public PatrolPagerAdapter pagerAdapter;
	/**
	 * Shared, mutable list backing the pager and both camera adapters; onDelete removes from it in
	 * place.
	 */
	public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDevices;
	public String storeName;
	/**
	 * Index of the shown camera, kept equal to the selected position of both camera adapters.
	 */
	public int currentPage = 0;
	public CameraAdapter cameraAdapter;
	public AllCameraAdapter allCameraAdapter;
	public CaptureImageAdapter captureAdapter;
	private List<CaptureImageBody> captureImageBodies = new ArrayList<>();
	/**
	 * Entry in captureAdapter that a playback result carrying isChange overwrites.
	 */
	public int selectedPictureIndex = 0;
	/**
	 * Most attachments allowed, read from the intent with a default of 1. Screenshot, record and
	 * playback all refuse once captureAdapter already holds this many.
	 */
	public int enclosureSize;
	/**
	 * Set by onVideoResult; while true, screenshot, playback and submit are refused, so the
	 * in-progress recording entry stays at index 0.
	 */
	public boolean recording;

	@OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_close:
				// The close button first collapses the all-cameras panel if it is open; only a
				// press with the panel closed leaves the screen.
				if (cl_expansion.getVisibility() == View.VISIBLE) {
					cl_expansion.setVisibility(View.GONE);
				} else {
					finish();
				}
				break;
			case R.id.tv_screenshot://截屏
				// Checks run in order (limit, stream availability, recording), so the toast shows
				// the first rule broken.
				if (captureAdapter.data.size() >= enclosureSize) {
					toast(getString(R.string.tips_enclosure_more_and_more));
					return;
				}
				if (AppConstants.isStorageFull()) {
					toast(getString(R.string.hint_stream));
					return;
				}
				if (recording) {
					toast(getString(R.string.photo_tips));
					return;
				}
				// The capture itself happens wherever ToCapture is handled; the picture comes back
				// here through onAutoPicture.
				EventBus.getDefault().post(new ToCapture());
				break;
			case R.id.ll_videotape://录像
				if (!recording && captureAdapter.data.size() >= enclosureSize) {
					toast(getString(R.string.tips_enclosure_more_and_more));
					return;
				}
				// Only the limit is checked here; the recording outcome arrives later as a
				// VideoResult handled by onVideoResult.
				EventBus.getDefault().post(new ToVideotape());
				break;
			case R.id.tv_playback://回放
				if (recording) {
					toast(getString(R.string.photo_tips));
					return;
				}
				int size = captureAdapter.data.size();
				if (size >= enclosureSize) {
					toast(getString(R.string.tips_enclosure_more_and_more));
					return;
				}
				// How many clips playback may still add, e.g. enclosureSize 5 with 3 attachments
				// leaves 2. These DateUtils fields are static, so they are filled just before the
				// playback screen starts.
				DateUtils.pageSize = enclosureSize - captureAdapter.data.size();
				// Uses the camera selected in the strip, which the listeners keep equal to the
				// pager page.
				PatrolResult.ContentBean.MonitorDeviceDtosBean item = cameraAdapter.getItem(cameraAdapter.selectedPosition);
				DateUtils.workMode = "3";
				DateUtils.monitorId = item.getMonitorId();
				DateUtils.deviceName = storeName + item.getDisplayName();
				DateUtils.storeInfoId = item.getStoreInfoId() + "";
				DateUtils.storeName = storeName;
				// Device type picks the playback screen by substring: anything containing "HK" or
				// "YSY" goes to PlayBackActivity, "LC" to LcPlayBackActivity, and everything else
				// to TpPlayBackActivity. All three use request code 0, which onActivityResult
				// checks.
				if (item.getDeviceType().indexOf("HK") != -1 || item.getDeviceType().indexOf("YSY") != -1) {
					DateUtils.deviceSerial = item.getMonitorDeviceSn();
					DateUtils.verifyCode = item.getHkDeviceCode();
					// An empty channel number becomes 1 on this path but 0 on the other two; a
					// non-numeric value makes Integer.parseInt throw NumberFormatException.
					DateUtils.channelNo = TextUtils.isEmpty(item.getChannelNo()) ? 1 : Integer.parseInt(item.getChannelNo());

					Intent intent = new Intent(this, PlayBackActivity.class);
					intent.putExtra("fromOrientation", 1);
					startActivityForResult(intent, 0);
				} else if (item.getDeviceType().indexOf("LC") != -1) {
					DateUtils.channelNo = TextUtils.isEmpty(item.getChannelNo()) ? 0 : Integer.parseInt(item.getChannelNo());

					// The LC screen takes its device as a serialized bean in the bundle, built
					// from the same item with an empty play token.
					DeviceDetailListData.ResponseData.DeviceListBean deviceListBean = new DeviceDetailListData.ResponseData.DeviceListBean();
					deviceListBean.deviceId = item.getMonitorDeviceSn();
					deviceListBean.playToken = "";
					deviceListBean.name = item.getDisplayName();
					deviceListBean.reverseStatus = item.getReverseStatus();
					deviceListBean.channelNo = TextUtils.isEmpty(item.getChannelNo()) ? 0 : Integer.parseInt(item.getChannelNo());

					Bundle b = new Bundle();
					b.putSerializable("deviceDetail", deviceListBean);
					b.putInt("recordType", 2);
					Intent intent = new Intent(this, LcPlayBackActivity.class);
					intent.putExtras(b);
					startActivityForResult(intent, 0);
				} else {
					DateUtils.channelNo = TextUtils.isEmpty(item.getChannelNo()) ? 0 : Integer.parseInt(item.getChannelNo());

					Bundle b = new Bundle();
					b.putString("deviceIndex", item.getDeviceIndex());
					b.putInt("recordType", 2);
					b.putString("monitorDeviceSn", item.getMonitorDeviceSn());
					Intent intent = new Intent(this, TpPlayBackActivity.class);
					intent.putExtras(b);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.img_down:
				cl_expansion.setVisibility(View.GONE);
				break;
			case R.id.ll_title:
				cl_expansion.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_submit:
				if (recording) {
					toast(getString(R.string.photo_tips));
					return;
				}
				// The adapter's own list goes back to the caller with result code 4. Entries added
				// on this screen are placed at the front, so they come first.
				List<CaptureImageBody> data = captureAdapter.data;
				Intent intent = new Intent();
				intent.putExtra("DATA", (Serializable) data);
				setResult(4, intent);
				finish();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides everything except the pager and stretches it to MATCH_PARENT; portrait
		// restores the strip, title, spacer, counter and submit button.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			rl_camera.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			ll_title.setVisibility(View.GONE);
			tv_submit.setVisibility(View.GONE);
			view_seat.setVisibility(View.GONE);
			cl_count.setVisibility(View.GONE);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏

			ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
			// Portrait sets WRAP_CONTENT height and zero width, undoing the MATCH_PARENT values
			// set for landscape.
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = 0;
			ll_title.setVisibility(View.VISIBLE);
			rl_camera.setVisibility(View.VISIBLE);
			view_seat.setVisibility(View.VISIBLE);
			cl_count.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Supplies one fragment per entry in monitorDevices and chooses the player by device type.
	 */
	public class PatrolPagerAdapter extends FragmentStatePagerAdapter {

		public PatrolPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the device from cameraAdapter and also passes monitorDevices.get(position), so
			// both must hold the same list in the same order.
			PatrolResult.ContentBean.MonitorDeviceDtosBean monitorDevicesBean = cameraAdapter.getItem(position);
			// Checked in this order: "LC" first, then "TP", with everything else going to
			// HKPatrolFragment. An empty channel number becomes 0 for LC and 1 for the last
			// branch.
			if (monitorDevicesBean.getDeviceType().contains("LC")) {
				DeviceDetailListData.ResponseData.DeviceListBean deviceListBean = new DeviceDetailListData.ResponseData.DeviceListBean();
				deviceListBean.deviceId = monitorDevicesBean.getMonitorDeviceSn();
				deviceListBean.playToken = "";
				deviceListBean.name = monitorDevicesBean.getDisplayName();
				deviceListBean.reverseStatus = monitorDevicesBean.getReverseStatus();
				deviceListBean.channelNo = TextUtils.isEmpty(cameraAdapter.getItem(position).getChannelNo()) ? 0 : Integer.parseInt(cameraAdapter.getItem(position).getChannelNo());
				return DeviceOnlineMediaPlayFragment.newInstance(deviceListBean, "3", monitorDevices.get(position));
			} else if (monitorDevicesBean.getDeviceType().contains("TP")) {
				return TpLinkFragment.newInstance(monitorDevices.get(position).getDeviceIndex(), "3", monitorDevices.get(position).getMonitorDeviceSn(), monitorDevices.get(position));
			} else {
				return HKPatrolFragment.newPlaybackInstance(monitorDevicesBean.getMonitorDeviceSn(), monitorDevicesBean.getHkDeviceCode(), TextUtils.isEmpty(monitorDevicesBean.getChannelNo()) ? 1 : Integer.parseInt(monitorDevicesBean.getChannelNo()), monitorDevicesBean.getReverseStatus(), monitorDevicesBean.getDeviceType(), monitorDevicesBean);
			}
		}

		@Override
		public int getCount() {
			return monitorDevices.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page must be a BaseFragment carrying its device serial. Pages whose serial is
			// still in monitorDevices keep their place; others get POSITION_NONE so the pager
			// drops them after a deletion.
			BaseFragment fragment = (BaseFragment) object;
			for (int i = 0; i < monitorDevices.size(); i++) {
				if (monitorDevices.get(i).getMonitorDeviceSn().equals(fragment.fragmentSn)) {
					return super.getItemPosition(object);
				}
			}

			return POSITION_NONE;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_rectification_capture;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe
	public void onDelete(DeleteDeviceBody body) {
		// Removes entries whose serial matches the deleted device. If none remain the screen
		// closes, since the pager would have no page.
		for (int i = 0; i < monitorDevices.size(); i++) {
			if (monitorDevices.get(i).getMonitorDeviceSn().equals(body.getDeviceSn())) {
				monitorDevices.remove(i);
				i--;
			}
		}
		if (monitorDevices.isEmpty()) {
			finish();
			return;
		}
		// Selection resets to the first camera in all three views, then a new pager adapter
		// rebuilds the pages for the shortened list.
		currentPage = 0;
		cameraAdapter.setSelectedPosition(0);
		cameraAdapter.setData(monitorDevices);
		allCameraAdapter.setSelectedPosition(currentPage);
		allCameraAdapter.setData(monitorDevices);
		initViewPageAdapterData();
	}

	@Override
	public void initViews() {
		ButterKnife.bind(this);
		storeName = getIntent().getStringExtra("storeName");
		// The deserialized extra becomes the shared device list used by every adapter.
		monitorDevices = (List<PatrolResult.ContentBean.MonitorDeviceDtosBean>) getIntent().getSerializableExtra("MonitorDevice");
		enclosureSize = getIntent().getIntExtra("enclosureSize", 1);
		tv_title.setText(storeName);

		rl_camera.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		cameraAdapter = new CameraAdapter();
		rl_camera.setAdapter(cameraAdapter);
		cameraAdapter.setData(monitorDevices);
		// The width is read only after layout, when it is known. Each strip item gets a third,
		// e.g. 900 px gives 300 px, so three cameras fit across.
		rl_camera.post(new Runnable() {
			@Override
			public void run() {
				int width = rl_camera.getWidth();
				cameraAdapter.setItemWidth(width / 3);
			}
		});

		rl_all_camera.setLayoutManager(new FlexboxLayoutManager(this));
		// Starts with currentPage, 0 at this point, as its selected position.
		allCameraAdapter = new AllCameraAdapter(currentPage);
		rl_all_camera.setAdapter(allCameraAdapter);
		allCameraAdapter.setData(monitorDevices);

		captureAdapter = new CaptureImageAdapter();
		captureAdapter.captureListener = new PictureCaptureListener(this);

		// Attachments are laid out in two columns.
		rl_picture.setLayoutManager(new GridLayoutManager(this, 2));
		rl_picture.setAdapter(captureAdapter);

		tv_submit.setVisibility(View.VISIBLE);
		initViewPageAdapterData();
		// The playback button appears only when AppConfig grants the given permission code.
		tv_playback.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);

	}

	@Override
	public void initListeners() {
		cameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Tapping the camera that is already selected does nothing. Otherwise both
				// adapters, currentPage and the pager move together, and onPageSelected repeats
				// the same updates.
				if (position == cameraAdapter.selectedPosition) {
					return;
				}
				cameraAdapter.setSelectedPosition(position);
				allCameraAdapter.setSelectedPosition(position);
				currentPage = position;
				viewPager.setCurrentItem(position);
			}
		});
		allCameraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Compares with cameraAdapter's selection, which is set alongside
				// allCameraAdapter's everywhere in this class. A pick here also collapses the
				// panel.
				if (position == cameraAdapter.selectedPosition) {
					return;
				}
				cameraAdapter.setSelectedPosition(position);
				allCameraAdapter.setSelectedPosition(position);
				currentPage = position;
				viewPager.setCurrentItem(position);
				cl_expansion.setVisibility(View.GONE);
			}
		});
	}

	public void initViewPageAdapterData() {
		// A fresh adapter on each call; getItemPosition lets the pager discard fragments of
		// removed devices.
		pagerAdapter = new PatrolPagerAdapter(getSupportFragmentManager());
		// Clears page views left by the previous adapter before the new one attaches.
		viewPager.removeAllViews();
		viewPager.removeAllViewsInLayout();
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the device count keeps every camera's page created while another is
		// shown, so switching cameras does not recreate it.
		viewPager.setOffscreenPageLimit(monitorDevices.size());
		viewPager.setCurrentItem(currentPage);
		// A listener is added on each call; it keeps currentPage, both adapters and the strip's
		// scroll in step with swipes.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				cameraAdapter.setSelectedPosition(currentPage);
				rl_camera.smoothScrollToPosition(currentPage);
				allCameraAdapter.setSelectedPosition(currentPage);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches apply only to request code 0, the one every playback launch uses. Code 88
		// with isChange turns the entry at selectedPictureIndex into an mp4 that is marked not
		// uploaded. Code 120 replaces the whole attachment list with the one returned.
		if (requestCode == 0 && resultCode == 88) {
			String path = data.getStringExtra("path");
			boolean isChange = data.getBooleanExtra("isChange", false);
			if (isChange) {//表示更换了
				CaptureImageBody captureImageBody = captureAdapter.getItem(selectedPictureIndex);
				captureImageBody.setImagePath(path);
				captureImageBody.setType("mp4");
				captureImageBody.setUploaded(false);
			}
			captureAdapter.notifyDataSetChanged();
		} else if (requestCode == 0 && resultCode == 120) {
			List<CaptureImageBody> captures = (List<CaptureImageBody>) data.getSerializableExtra("Capture");
			captureAdapter.setItems(captures);
			captureAdapter.notifyDataSetChanged();
		}
	}

	public CaptureImageBody createCaptureBody(String uri, String type) {
		CaptureImageBody captureImageBody = new CaptureImageBody();
		// Tags the attachment with the monitor id, display name and channel of the camera selected
		// in the strip when the result arrives.
		CaptureImageBody body = new CaptureImageBody(uri, cameraAdapter.getItem(cameraAdapter.selectedPosition).getMonitorId(), cameraAdapter.getItem(cameraAdapter.selectedPosition).getDisplayName(), null, 0, cameraAdapter.getItem(cameraAdapter.selectedPosition).getChannelNo());
		body.setType(type);
		return body;
	}

	@Subscribe
	public void onAutoPicture(CaptureResult c) {
		// A picture from the live page's own button (status "1") or from this screen's screenshot,
		// which the live pages answer with status "2", is added at the front of the list.
		if ("1".equals(c.getStatus()) || "2".equals(c.getStatus())) {
			CaptureImageBody body = createCaptureBody(c.getPicUrl(), "");
			captureAdapter.add(0, body);
			captureAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onVideoResult(VideoResult res) {
		// Status true starts a recording: the button shows an animated GIF and an mp4 entry marked
		// as recording is added at the front. Status false stops it: the static icon returns and
		// the entry at index 0 gets the final path.
		recording = res.getStatus();
		if (recording) {
			RequestBuilder<GifDrawable> requestBuilder = Glide.with(this).asGif();
			requestBuilder.load(R.drawable.abeam_videotape_available_ing);
			requestBuilder.into((img_videotape));
		} else {
			img_videotape.setImageResource(R.drawable.rectification_videotape);
		}
		// The adapter keeps its own copy of the flag.
		captureAdapter.recording = recording;
		String path = res.getPath();
		if (res.getStatus()) {
			CaptureImageBody body = createCaptureBody(path, "mp4");
			body.setRecording(true);
			captureAdapter.add(0, body);
		} else {
			// Relies on the recording entry still being at index 0. Screenshot, playback and
			// submit are refused while recording, so nothing else is added in front of it in this
			// class.
			CaptureImageBody captureImageBody = captureAdapter.getItem(0);
			captureImageBody.setRecording(false);
			captureImageBody.setImagePath(path);
		}

		captureAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts only while started, so events posted while another screen, such as
		// playback, covers this one are not delivered here. The isRegistered checks prevent
		// registering or unregistering twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
}
