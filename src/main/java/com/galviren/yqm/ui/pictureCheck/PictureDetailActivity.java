/*
 * Shows a swipeable full-screen gallery of captured pictures passed in as a serialized list, and
 * lets the user open video playback at the current picture's time or download the picture for
 * editing. initViews reads the intent extras, builds one LocalMedia per picture and binds
 * PreviewPagerAdapter to the pager. Each page loads its image through Glide and, whether the load
 * succeeds or fails, calls bindCurrentItemInfo, which refreshes the header text and sets
 * imagePath. The download button asks for storage permission. LoadImageThread then streams the
 * current picture to imagePath off the main thread, and MessageHandler opens PictureEditActivity
 * with the saved file on the main thread. currentPosition and imagePath are the shared state these
 * steps read.
 */
package com.galviren.yqm.ui.pictureCheck;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.result.AutoPictureResult;
import com.galviren.yqm.tools.AppConfig;
import com.galviren.yqm.tools.DateUtils;
import com.galviren.yqm.tools.EvaluationUtils;
import com.galviren.yqm.tools.LogUtils;
import com.galviren.yqm.tools.PermissionHelper;
import com.galviren.yqm.ui.base.BaseActivity;
import com.galviren.yqm.ui.playback.LcPlayBackActivity;
import com.galviren.yqm.ui.playback.PlayBackActivity;
import com.galviren.yqm.ui.playback.TpPlayBackActivity;
import com.galviren.yqm.ui.rectification.PictureEditActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.openapi.entity.DeviceDetailListData;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.AppConstants;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.tools.MediaUtils;

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener {

    public LayoutInflater inflater;

    public TextView tvDeviceName, tvCreateTime, playbackButton, downloadButton;

    /**
     * Pictures from the BEAN extra; every page header, playback launch and download reads the
     * entry at currentPosition.
     */
    public List<AutoPictureResult.DataBean> beanList;
    /**
     * Index the actions work on; it starts from the position extra, defaults to 0, and is read
     * again each time a button is pressed or a download runs.
     */
    public int currentPosition = 0;
    /**
     * storeName comes from the shopNO extra; both values are handed on to the playback and edit
     * screens.
     */
    public String storeInfoId, storeName;
    /**
     * Download target, set only by bindCurrentItemInfo after a page's image load ends, so it
     * follows the most recent load.
     */
    public String imagePath;
    public PermissionHelper permissionHelper;

    /**
     * Holds one LocalMedia per bean in the same order, so a pager position indexes both lists.
     */
    public final ArrayList mediaList = new ArrayList<>();
    /**
     * Handed to the edit screen under the evaluation extra.
     */
    public final ArrayList evaluationList = new ArrayList<>();
    public PreviewViewPager viewPager;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_picture_detail;
    }

    @Override
    public final void initViews() {
        // Full screen is turned on and the force-not-fullscreen flag cleared, so the two flags do
        // not contradict each other.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The cast is unchecked; a missing BEAN extra leaves beanList null and the loop below
        // throws.
        beanList = (List<AutoPictureResult.DataBean>) getIntent().getSerializableExtra("BEAN");
        currentPosition = getIntent().getIntExtra("position", 0);
        storeInfoId = getIntent().getStringExtra("storeInfoId");
        storeName = getIntent().getStringExtra("shopNO");
        inflater = LayoutInflater.from(this);
        tvDeviceName = (TextView) findViewById(R.id.tv_deviceName);
        tvCreateTime = (TextView) findViewById(R.id.tv_createTime);
        ImageView imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(this);
        playbackButton = findViewById(R.id.playbackButton);
        playbackButton.setOnClickListener(this);
        // The playback button is visible only when AppConfig.hasPermission accepts the given code;
        // otherwise it is GONE and takes no space.
        playbackButton.setVisibility(AppConfig.hasPermission("PAMD00000004") ? View.VISIBLE : View.GONE);
        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(this);
        viewPager = findViewById(com.mm.android.deviceaddmodule.R.id.preview_pager);
        // Only the picture URL is kept; width, height and type are passed as 0, 0 and an empty
        // string.
        for (int i = 0; i < beanList.size(); i++) {
            mediaList.add(LocalMedia.parseHttpLocalMedia(beanList.get(i).getPictureUrl(), PictureMimeType.ofJPEG()));
        }
        PreviewPagerAdapter adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the requested page exists; ViewPager limits an
        // out-of-range position to the list bounds.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new PicturePageChangeListener(this));
        // Created here so that the download branch of onClick can use it.
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        } else if (view.getId() == R.id.playbackButton) {
            // Playback details are written to static DateUtils fields, shared across the process,
            // before the playback screen starts.
            DateUtils.monitorId = beanList.get(currentPosition).getMonitorId();
            DateUtils.deviceName = beanList.get(currentPosition).getDeviceName();
            DateUtils.storeInfoId = storeInfoId;
            DateUtils.storeName = storeName;
            DateUtils.deviceSn = beanList.get(currentPosition).getMonitorDeviceSn();
            // This 1 is only a start value; the line below replaces it.
            DateUtils.channelNo = 1;
            DateUtils.hkDeviceCode = beanList.get(currentPosition).getHkDeviceCode();
            // An empty channel number falls back to 1; otherwise the text is parsed, so "3" gives
            // 3, and non-numeric text makes Integer.parseInt throw.
            DateUtils.channelNo = TextUtils.isEmpty(beanList.get(currentPosition).getChannelNo()) ? 1 : Integer.parseInt(beanList.get(currentPosition).getChannelNo());
            // The device type picks the screen: LC and TP get their own activities, and any other
            // value, including null, goes to PlayBackActivity.
            if ("LC".equals(beanList.get(currentPosition).getType())) {
                // The LC screen gets a device bean with the serial number as deviceId and an empty
                // playToken.
                DeviceDetailListData.ResponseData.DeviceListBean deviceInfo = new DeviceDetailListData.ResponseData.DeviceListBean();
                deviceInfo.deviceId = DateUtils.deviceSn;
                deviceInfo.playToken = "";
                deviceInfo.name = DateUtils.deviceName;
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceDetail", deviceInfo);
                // Both the LC and TP branches pass recordType 2 together with the picture time
                // from DateUtils.toTimestamp under DATE.
                bundle.putInt("recordType", 2);
                bundle.putLong("DATE", DateUtils.toTimestamp(beanList.get(currentPosition).getCreateTime()));
                Intent intent = new Intent(this, LcPlayBackActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("TP".equals(beanList.get(currentPosition).getType())) {
                Bundle bundle = new Bundle();
                // TP playback is keyed by deviceIndex and the serial number instead of a device
                // bean.
                bundle.putString("deviceIndex", beanList.get(currentPosition).getDeviceIndex());
                bundle.putInt("recordType", 2);
                bundle.putLong("DATE", DateUtils.toTimestamp(beanList.get(currentPosition).getCreateTime()));
                bundle.putString("monitorDeviceSn", DateUtils.deviceSn);
                Intent intent = new Intent(this, TpPlayBackActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // This branch passes only the DATE extra.
                Intent intent = new Intent(this, PlayBackActivity.class);
                intent.putExtra("DATE", DateUtils.toTimestamp(beanList.get(currentPosition).getCreateTime()));
                startActivity(intent);
            }
        } else if (view.getId() == R.id.downloadButton) {
            // The download starts only after WRITE_EXTERNAL_STORAGE is granted; the loading
            // indicator shown here is hidden by MessageHandler or by the IOException path in
            // showLoadingImage.
            permissionHelper.request(new PermissionHelper.PermissionCallback() {

                @Override
                public void onGranted() {
                    showLoading();
                    // Runs on a new thread because the download does blocking network I/O, which
                    // Android does not allow on the main thread.
                    new LoadImageThread().start();
                }

                @Override
                public void onDenied(boolean isAlwaysDenied) {
                    EvaluationUtils.showPermissionDeniedDialog(PictureDetailActivity.this, isAlwaysDenied);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Builds each page from mediaList when the pager asks for it and removes it when the pager
     * lets it go.
     */
    public final class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(com.mm.android.deviceaddmodule.R.layout.picture_image_preview, container, false);
            PhotoView imageView = contentView.findViewById(com.mm.android.deviceaddmodule.R.id.preview_image);
            // Lets the user zoom a normal picture to four times its fitted size.
            imageView.getAttacher().setMaximumScale(4.0f);

            ImageView imageLoad = contentView.findViewById(R.id.imageLoad);
            try {
                // A placeholder is loaded from the capture folder of the external cache; any
                // failure, including a null cache directory, is only logged and the page is still
                // built.
                String loadImg = getExternalCacheDir().getPath() + "/capture/launcher.png";
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(PictureDetailActivity.this).load(loadImg).apply(options).into(imageLoad);
            } catch (Exception e) {
                LogUtils.error(e);
            }

            SubsamplingScaleImageView longImageView = contentView.findViewById(com.mm.android.deviceaddmodule.R.id.longImg);
            LocalMedia media = (LocalMedia) mediaList.get(position);
            if (media != null) {
                String pictureType = media.getMimeType();
                String path;
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                PictureMimeType.isHasHttp(path);
                boolean isGif = PictureMimeType.isGif(pictureType);
                final boolean isLongImg = MediaUtils.isLongImg(media);
                // A long picture that is not a GIF goes to the subsampling view and the PhotoView
                // is hidden; every other picture gets the reverse.
                imageView.setVisibility(isLongImg && !isGif ? View.GONE : View.VISIBLE);
                longImageView.setVisibility(isLongImg && !isGif ? View.VISIBLE : View.GONE);
                // Uncompressed GIFs load straight into the PhotoView with GlideRequestListener
                // attached, at a 480 by 800 override and high priority; everything else goes
                // through the bitmap target below.
                if (isGif && !media.isCompressed()) {
                    RequestOptions gifOptions = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PictureDetailActivity.this)
                            .asGif()
                            .apply(gifOptions)
                            .load(path)
                            .listener(new GlideRequestListener())
                            .into(imageView);
                } else {
                    RequestOptions bitmapOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The SimpleTarget requests 480 by 800 and decides in onResourceReady which
                    // view shows the bitmap, using the isLongImg value captured above.
                    Glide.with(PictureDetailActivity.this)
                            .asBitmap()
                            .load(path)
                            .apply(bitmapOptions)
                            .into(new SimpleTarget(480, 800) {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // On failure the empty-picture drawable is shown, and the
                                    // header and imagePath are still refreshed.
                                    imageView.setImageResource(com.mm.android.deviceaddmodule.R.drawable.picture_empty);
                                    bindCurrentItemInfo(PictureDetailActivity.this);
                                }

                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    Bitmap bitmap = (Bitmap) resource;
                                    // Runs on every successful load, whatever page it belongs to;
                                    // it reads currentPosition, not this page's position, so the
                                    // header and download path follow the latest load.
                                    bindCurrentItemInfo(PictureDetailActivity.this);
                                    if (isLongImg) {
                                        // 加载长图
                                        displayLongPic(bitmap, longImageView);
                                    } else {
                                        // 普通图片
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                }
                imageView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        overridePendingTransition(0, com.mm.android.deviceaddmodule.R.anim.a3);
                    }
                });
                longImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overridePendingTransition(0, com.mm.android.deviceaddmodule.R.anim.a3);
                    }
                });
            }
            // The view itself is returned as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View contentView, Object object) {
            return contentView == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the page view the pager no longer keeps.
            container.removeView((View) view);
        }
    }

    /**
     * Makes a tall bitmap zoomable and pannable, with center crop as the smallest scale and a 100
     * ms double-tap zoom, starting from a state with scale 0, center (0,0) and orientation 0.
     */
    private void displayLongPic(Bitmap resource, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        longImg.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * Reads currentPosition when it runs, so it downloads the picture that is current at that
     * moment.
     */
    public final class LoadImageThread extends Thread {
        @Override
        public void run() {
            try {
                showLoadingImage(beanList.get(currentPosition).getPictureUrl());
            } catch (Exception e) {
                // Exceptions not handled inside showLoadingImage end up here and are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the URL's stream to imagePath in 8 KB chunks, then posts message 200 with the path to
     * messageHandler; it does network I/O, so it must be called off the main thread.
     */
    public final void showLoadingImage(String urlPath) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it takes
            // the failure path below.
            URL loadUrl = new URL(urlPath);
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            int len = -1;
            int downloadedLength = 0; // 记录已下载的文件长度
            byte[] buffer = new byte[1024 * 8];
            long speed;
            long start = System.currentTimeMillis();
            in = new BufferedInputStream(loadUrl.openStream());
            try {
                // imagePath comes from bindCurrentItemInfo; if the capture folder is missing,
                // FileOutputStream throws FileNotFoundException and the failure toast is shown.
                out = new BufferedOutputStream(new FileOutputStream(imagePath));
                // read returns -1 at end of stream, and each pass writes exactly the len bytes just
                // read.
                while ((len = in.read(buffer)) > -1) {
                    out.write(buffer, 0, len);
                    downloadedLength += len;
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 0) {
                        // Integer bytes per millisecond, for example 40960 bytes after 10 ms gives
                        // 4096; it is computed only when elapsed is above 0, so there is no division
                        // by zero.
                        speed = downloadedLength / elapsed;
                    }
                }
                out.flush();
                out.close();
            } finally {
                if (out != null) {
                    out.close();
                }
                in.close();
            }
            // 将下载完成的消息发送到主线程进行UI刷新
            Message finishMsg = messageHandler.obtainMessage();
            finishMsg.what = 200;
            finishMsg.obj = imagePath;
            messageHandler.sendMessage(finishMsg);
        } catch (IOException | RuntimeException e) {
            // The failure UI work is posted to the main thread because this code runs on the
            // download thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    toast(getString(R.string.download_fail));
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so the handler runs messages sent from the
     * download thread on the main thread.
     */
    public final MessageHandler messageHandler = new MessageHandler();

    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 200, a finished download, is acted on; other messages are ignored.
            if (msg.what == 200) {
                dismissLoading();
                // 防止重复点击
                long currentTimeMillis = System.currentTimeMillis();
                long lastClickTime = AppConstants.lastClickTime;
                boolean isFastClick;
                // A second finish within 500 ms of the stored time is dropped and the time is not
                // updated, so with the first at t, one at t+300 is ignored and one at t+600 opens
                // the editor.
                if (lastClickTime > 0 && currentTimeMillis - lastClickTime < 500) {
                    isFastClick = true;
                } else {
                    AppConstants.lastClickTime = currentTimeMillis;
                    isFastClick = false;
                }
                if (isFastClick) {
                    return;
                }
                // The path comes from the message rather than the field, so it names the file that
                // was actually written.
                String imagePath = (String) msg.obj;
                ArrayList<CaptureImageBody> list = new ArrayList<>();
                CaptureImageBody body = new CaptureImageBody();
                body.setImagePath(imagePath);
                body.setType("");
                list.add(body);
                // Records the time the edit screen opens, not the picture's creation time.
                AppConfig.startTime = DateUtils.getCurrentTime();
                Intent intent = new Intent(PictureDetailActivity.this, PictureEditActivity.class);
                intent.putExtra("status", 1);
                intent.putExtra("captureList", list);
                intent.putExtra("evaluation", evaluationList);
                intent.putExtra("DeviceID", beanList.get(currentPosition).getMonitorId());
                intent.putExtra("DeviceName", beanList.get(currentPosition).getDeviceName());
                intent.putExtra("storeInfoId", storeInfoId);
                intent.putExtra("storeName", storeName);
                intent.putExtra("ChannelNo", beanList.get(currentPosition).getChannelNo());
                intent.putExtra("modelId", "");
                intent.putExtra("type", "0");
                intent.putExtra("rectifyUsers", new ArrayList()); // 整改人
                intent.putExtra("checkUsers", new ArrayList()); // 复查人
                intent.putExtra("copyUsers", new ArrayList()); // 抄送人
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Static and handed the activity explicitly; it reads the entry at currentPosition.
     */
    public static void bindCurrentItemInfo(PictureDetailActivity activity) {
        activity.tvDeviceName.setText(activity.beanList.get(activity.currentPosition).getDeviceName());
        activity.tvCreateTime.setText(activity.beanList.get(activity.currentPosition).getCreateTime());
        // The value from DateUtils.toTimestamp is multiplied by 1000 before it becomes a Date, so
        // it is treated as seconds; the name is hik_ plus 14 digits of local date and time plus
        // .jpg, so two pictures from the same second get the same name.
        String originalFileName = String.format("hik_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(DateUtils.toTimestamp(activity.beanList.get(activity.currentPosition).getCreateTime()) * 1000)));
        // Only builds the path; nothing here creates the capture folder.
        activity.imagePath = activity.getExternalCacheDir().getPath() + "/capture/" + originalFileName;
    }

}
