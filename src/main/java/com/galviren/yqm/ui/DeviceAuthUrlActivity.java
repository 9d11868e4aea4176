/*
 * Shows a web page whose title, URL and remark text come from the launching Intent. initViews
 * binds the views, configures the WebView, clears cache, form data and cookies, loads the URL and
 * attaches AuthWebViewClient. That client keeps navigation inside the WebView, logs page and
 * resource events, and cancels loads on SSL errors. When a loaded resource URL contains both
 * open.imou.com and unAuthorizedBaseDeviceList, it builds a QMUI-style dialog with a message
 * formatted from remark and a styled button row, then shows it. The handler registered with the
 * builder calls copyRemarkAndDismiss, which puts remark on the clipboard, so remark must be set in
 * initViews before any page loads.
 */
package com.galviren.yqm.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.ui.base.BaseActivity;
import com.mm.android.deviceaddmodule.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

import com.galviren.yqm.tools.LogUtils2;

import java.util.ArrayList;

public class DeviceAuthUrlActivity extends BaseActivity {
  @BindView(2131298144)
  TextView tv_title;
  @BindView(R.id.webview)
  WebView webView;
  public String remark;
  public String url;

  @OnClick
  public void onClick(View view) {
    // Only this id is handled, and it closes the screen; clicks from any other id do nothing.
    if (view.getId() == 2131296851) finish();
  }

  @Override
  public final int getLayoutId() {
    return 2131492916;
  }

  @Override
  public final void initViews() {
    ButterKnife.bind(this);
    // ButterKnife.bind must run first, or tv_title and webView are still null here; getStringExtra
    // yields null for any extra the Intent lacks.
    tv_title.setText(getIntent().getStringExtra("title"));
    url = getIntent().getStringExtra("url");
    remark = getIntent().getStringExtra("remark");
    WebView.setWebContentsDebuggingEnabled(false);
    WebSettings settings = webView.getSettings();
    settings.setAllowFileAccess(true);
    settings.setDatabaseEnabled(true);
    // Web databases are kept in an app-private directory obtained from getDir, which creates it if
    // needed.
    settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setLoadWithOverviewMode(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setSupportMultipleWindows(false);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setGeolocationEnabled(true);
    settings.setSavePassword(false);
    int currentapiVersion = Build.VERSION.SDK_INT;
    if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
      settings.setMixedContentMode(0);
    }
    if (currentapiVersion >= Build.VERSION_CODES.P) {
      webView.setNetworkAvailable(true);
    }
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    // The argument is a percentage, so the page starts at 100 percent scale.
    webView.setInitialScale(100);
    // This replaces the whole user agent string with the single word Chrome instead of appending
    // to the default.
    settings.setUserAgentString("Chrome");
    //设置 缓存模式
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // 清空缓存
    webView.clearCache(true);
    webView.clearFormData();
    // Removing and flushing all cookies, after the cache and form data are cleared, means the URL
    // is requested without cookies kept from an earlier visit.
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.removeAllCookies(null);
    cookieManager.flush();
    // 加载 URL
    webView.loadUrl(url);

    // 处理 页面加载、WebView 及 ssl 错误
    webView.setWebViewClient(new AuthWebViewClient());
  }

  /**
   * Receives the WebView's callbacks for loading, navigation and errors; being an inner class, it
   * reads the activity's remark and calls getString and getSystemService on it.
   */
  public final class AuthWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
      super.onPageStarted(webView, s, bitmap);
      LogUtils2.log("onPageStarted:" + s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      LogUtils2.log("shouldOverrideUrlLoading:" + url);
      return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
      LogUtils2.log("onLoadResource:" + url);
      if (url.contains("open.imou.com") && url.contains("unAuthorizedBaseDeviceList")) {
        vc.e_2.b_2 builder = new vc.e_2.b_2(DeviceAuthUrlActivity.this);
        // The message text is the string resource formatted with remark, which is null if the
        // Intent carried no remark extra.
        builder.n = getString(2131887258, remark);
        // The lambda passes the dialog and action index through to copyRemarkAndDismiss.
        builder.a(R.string.sure, 1, (dialog, index) -> copyRemarkAndDismiss(dialog, index));

        // build the dialog: root layout, optional title, content, then the row of action buttons
        builder.b = new vc.e_2(builder.a, com.qmuiteam.qmui.R.style.QMUI_Dialog);
        Context context = builder.b.getContext();
        builder.e = (LinearLayout) LayoutInflater.from(context)
            .inflate(com.qmuiteam.qmui.R.layout.qmui_dialog_layout, null);
        builder.f = (QMUIDialogView) builder.e.findViewById(com.qmuiteam.qmui.R.id.dialog);
        builder.f.setOnDecorationListener(null);
        builder.g = builder.e.findViewById(com.qmuiteam.qmui.R.id.anchor_top);
        builder.h = builder.e.findViewById(com.qmuiteam.qmui.R.id.anchor_bottom);
        ViewGroup dialogView = builder.f;
        String title = builder.c;
        // Declared here because it is read later when each action button is sized; it stays -1,
        // meaning match parent height, unless the container style sets an action height.
        int actionHeight = -1;
        // The title view is added only for a non-empty title, so a null or empty title leaves the
        // dialog without a title row.
        if (title != null && title.length() != 0) {
          builder.j = new TextView(context);
          builder.j.setText(builder.c);
          tc.f_2.a(builder.j, com.qmuiteam.qmui.R.attr.qmui_dialog_title_style);
          builder.e(builder.j);
          LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
          builder.j.setLayoutParams(titleParams);
          dialogView.addView(builder.j);
        }
        builder.f(builder.f, context);
        ViewGroup actionParent = builder.f;
        ArrayList actions = builder.i;
        int actionCount = actions.size();
        // With no actions, the button row is never created and the dialog shows only its content.
        if (actionCount > 0) {
          // Only the attributes present in the theme's container style are visited, so each
          // variable keeps its default when its attribute is absent; justification defaults to 1.
          TypedArray containerArray = context.obtainStyledAttributes(null,
              com.qmuiteam.qmui.R.styleable.QMUIDialogActionContainerCustomDef,
              com.qmuiteam.qmui.R.attr.qmui_dialog_action_container_style, 0);
          int containerIndexCount = containerArray.getIndexCount();
          int justifyContent = 1;
          int actionSpace = 0;
          int spaceIndex = 0;
          for (int j = 0; j < containerIndexCount; j++) {
            int index = containerArray.getIndex(j);
            if (index == com.qmuiteam.qmui.R.styleable
                .QMUIDialogActionContainerCustomDef_qmui_dialog_action_container_justify_content) {
              justifyContent = containerArray.getInteger(index, justifyContent);
            } else if (index == com.qmuiteam.qmui.R.styleable
                .QMUIDialogActionContainerCustomDef_qmui_dialog_action_container_custom_space_index) {
              spaceIndex = containerArray.getInteger(index, 0);
            } else if (index == com.qmuiteam.qmui.R.styleable
                .QMUIDialogActionContainerCustomDef_qmui_dialog_action_space) {
              actionSpace = containerArray.getDimensionPixelSize(index, 0);
            } else if (index == com.qmuiteam.qmui.R.styleable
                .QMUIDialogActionContainerCustomDef_qmui_dialog_action_height) {
              actionHeight = containerArray.getDimensionPixelSize(index, 0);
            }
          }
          // A TypedArray must be recycled once read; the later button loop obtains its own array
          // for each action.
          containerArray.recycle();
          // where the stretching space goes: 0 after the last action, 1 before the first,
          // 3 at the custom index, anything else nowhere
          if (justifyContent == 0) {
            spaceIndex = actionCount;
          } else if (justifyContent == 1) {
            spaceIndex = 0;
          } else if (justifyContent != 3) {
            spaceIndex = -1;
          }
          // Orientation 0 lays the buttons out in a horizontal row that spans the dialog width and
          // wraps its height.
          builder.k = new QMUILinearLayout(context, null,
              com.qmuiteam.qmui.R.attr.qmui_dialog_action_container_style);
          builder.k.setOrientation(0);
          builder.k.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
          for (int i = 0; i < actionCount; i++) {
            // The weighted zero-size Space takes all leftover width, pushing the buttons after it
            // toward the far edge.
            if (spaceIndex == i) {
              ViewGroup container = builder.k;
              View space = new Space(context);
              LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 0);
              spaceParams.weight = 1.0F;
              space.setLayoutParams(spaceParams);
              container.addView(space);
            }
            com.qmuiteam.qmui.widget.dialog.b_2 action =
                (com.qmuiteam.qmui.widget.dialog.b_2) actions.get(i);
            // Buttons wrap their text horizontally, and their height is the container style's
            // action height, or match parent when none was given.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, actionHeight);
            // Buttons before the space get actionSpace on their right and those at or after it on
            // their left, so the gap sits between the buttons and never on the outer edges.
            if (spaceIndex >= 0) {
              if (i >= spaceIndex) {
                params.leftMargin = actionSpace;
              } else {
                params.rightMargin = actionSpace;
              }
            }
            // Under justify 2 every button has weight 1, so the buttons share the row width
            // equally.
            if (justifyContent == 2) {
              params.weight = 1.0F;
            }
            vc.e_2 dialog = builder.b;
            Context buttonContext = dialog.getContext();
            // Background and minimum heights are reset before the action style is read, so only
            // what that style sets takes effect.
            QMUIButton button = new QMUIButton(buttonContext);
            int[] viewHelperAttrs = tc.h_2.a;
            button.setBackground(null);
            button.setMinHeight(0);
            button.setMinimumHeight(0);
            button.setChangeAlphaWhenDisable(true);
            button.setChangeAlphaWhenPress(true);
            int paddingHorizontal = 0;
            // The action style is read anew for every button; positive and negative colors are
            // only collected here and applied later, according to the action type.
            TypedArray buttonArray = buttonContext.obtainStyledAttributes(null,
                com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef,
                com.qmuiteam.qmui.R.attr.qmui_dialog_action_style, 0);
            int buttonIndexCount = buttonArray.getIndexCount();
            int iconSpace = 0;
            ColorStateList positiveTextColor = null;
            ColorStateList negativeTextColor = null;
            for (int j = 0; j < buttonIndexCount; j++) {
              int index = buttonArray.getIndex(j);
              if (index == com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef_android_gravity) {
                button.setGravity(buttonArray.getInt(index, -1));
              } else if (index
                  == com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef_android_textColor) {
                button.setTextColor(buttonArray.getColorStateList(index));
              } else if (index
                  == com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef_android_textSize) {
                button.setTextSize(0, buttonArray.getDimensionPixelSize(index, 0));
              } else if (index == com.qmuiteam.qmui.R.styleable
                  .QMUIDialogActionStyleDef_qmui_dialog_action_button_padding_horizontal) {
                paddingHorizontal = buttonArray.getDimensionPixelSize(index, 0);
              } else if (index
                  == com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef_android_background) {
                button.setBackground(buttonArray.getDrawable(index));
              } else if (index
                  == com.qmuiteam.qmui.R.styleable.QMUIDialogActionStyleDef_android_minWidth) {
                int minWidth = buttonArray.getDimensionPixelSize(index, 0);
                button.setMinWidth(minWidth);
                button.setMinimumWidth(minWidth);
              } else if (index == com.qmuiteam.qmui.R.styleable
                  .QMUIDialogActionStyleDef_qmui_dialog_positive_action_text_color) {
                positiveTextColor = buttonArray.getColorStateList(index);
              } else if (index == com.qmuiteam.qmui.R.styleable
                  .QMUIDialogActionStyleDef_qmui_dialog_negative_action_text_color) {
                negativeTextColor = buttonArray.getColorStateList(index);
              } else if (index == com.qmuiteam.qmui.R.styleable
                  .QMUIDialogActionStyleDef_qmui_dialog_action_icon_space) {
                iconSpace = buttonArray.getDimensionPixelSize(index, 0);
              } else if (index
                  == com.qmuiteam.qmui.R.styleable.QMUITextCommonStyleDef_android_textStyle) {
                button.setTypeface(null, buttonArray.getInt(index, -1));
              }
            }
            buttonArray.recycle();
            // Horizontal padding comes from the style, while vertical padding is always zero.
            button.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            CharSequence text = action.a;
            int iconRes = action.b;
            // An icon resource of zero or below means a text-only button; if the resource gives no
            // drawable, the plain text is used unchanged.
            if (iconRes <= 0) {
              button.setText(text);
            } else {
              Drawable drawable = v.b_2.a_2.b(buttonContext, iconRes);
              if (drawable != null) {
                // put the icon in front of the text as an image span
                SpannableStringBuilder textWithIcon = new SpannableStringBuilder();
                // A Drawable draws nothing until its bounds are set, so it is sized to its
                // intrinsic width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textWithIcon.append("[icon]");
                // The span runs from 0 to the placeholder's length, six characters, covering only
                // "[icon]" before the action text is appended.
                int length = textWithIcon.length();
                sc.a_2 iconSpan = new sc.b_2(drawable, 0, iconSpace);
                iconSpan.b = true;
                textWithIcon.setSpan(iconSpan, 0, length, 17);
                textWithIcon.append(text);
                text = textWithIcon;
              }
              button.setText(text);
            }
            button.setClickable(true);
            button.setEnabled(true);
            // An action type of 2 takes the negative text color and 0 the positive one; any other
            // type keeps the textColor read from the style.
            int actionProp = action.c;
            if (actionProp == 2) {
              button.setTextColor(negativeTextColor);
            } else if (actionProp == 0) {
              button.setTextColor(positiveTextColor);
            }
            // The button is stored on the action before the next lines read it back through
            // action.e.
            action.e = button;
            // The click listener is built from the action, the dialog and the action's position i.
            button.setOnClickListener(new com.qmuiteam.qmui.widget.dialog.a_2(action, dialog, i));
            QMUIAlphaButton actionButton = action.e;
            // These calls override the true alpha flags set when the button was created, using the
            // builder's value instead.
            boolean changeAlpha = builder.m;
            actionButton.setChangeAlphaWhenDisable(changeAlpha);
            actionButton.setChangeAlphaWhenPress(changeAlpha);
            builder.k.addView(actionButton, params);
          }
          // Only justify 0, or a custom index equal to the action count, leaves the space after
          // the last button.
          if (spaceIndex == actionCount) {
            ViewGroup container = builder.k;
            View space = new Space(context);
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 0);
            spaceParams.weight = 1.0F;
            space.setLayoutParams(spaceParams);
            container.addView(space);
          }
          builder.k.addOnLayoutChangeListener(new vc.f_2(builder));
          actionParent.addView(builder.k);
        }
        // The inflated root is added as the dialog content, matching the width and wrapping the
        // height.
        builder.b.addContentView(builder.e, new ViewGroup.LayoutParams(-1, -2));
        builder.b.setCancelable(true);
        builder.b.setCanceledOnTouchOutside(builder.d);
        builder.b(builder.b, builder.e, context);
        // The dialog is created and shown from inside the resource callback, each time a matching
        // URL is loaded.
        builder.b.show();
      }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
            WebResourceError webResourceError) {
      super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
            SslError sslError) {
      sslErrorHandler.cancel();
    }

    /**
     * Dismisses first, then copies remark as plain text with the label "Label" to the primary clip
     * and confirms with a short toast; index is ignored.
     */
    private void copyRemarkAndDismiss(vc.e_2 dialog, int index) {
      dialog.dismiss();
      //复制重备注名
      String srt = remark;
      ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Label", srt);
      cmb.setPrimaryClip(clip);
      Toast.makeText(DeviceAuthUrlActivity.this, getString(2131886492), Toast.LENGTH_SHORT).show();
    }
  }
}
