/*
 * Shows the agreement or the privacy page in a WebView, picked by the "status" extra. "0" loads
 * the agreement, and any other value, a missing extra included, loads privacy.
 * AgreementWebViewClient keeps the privacy link inside the view and updates the title, and sends
 * every other link out through ACTION_VIEW. Pages load without the WebView cache, and a TLS error
 * cancels the load.
 */
package com.galviren.yqm.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galviren.yqm.R;

public class AgreementActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView webView;

    public String pageType;

    /**
     * An inner class, not a static one, so it can reach tv_title and startActivity on the
     * enclosing activity.
     */
    public final class AgreementWebViewClient extends WebViewClient {

        private AgreementWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both forms of the privacy link, with and without the trailing slash, load the HTTPS
            // privacy page here instead. Returning true for every url means link clicks never
            // navigate the WebView itself.
            if (url.equals("http://portal.example/privacy") || url.equals("http://portal.example/privacy/")) {
                view.loadUrl("https://portal.example/privacy.html");
                tv_title.setText(R.string.rule_part_privacy);
            } else {
                // Every other url is handed to another app with ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link, so it is ignored.
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels on any certificate error, so that page is not shown.
            handler.cancel();
        }
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_privacy);
        // Binding must come after setContentView so the webview and title views exist.
        ButterKnife.bind(this);

        pageType = getIntent().getStringExtra("status");
        WebSettings settings = webView.getSettings();
        //disable cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // "0".equals(...) handles a null pageType, which falls through to the privacy page.
        if ("0".equals(pageType)) {
            tv_title.setText(R.string.rule_part_agreement);
            webView.loadUrl("https://portal.example/agreement.html");
        } else {
            tv_title.setText(R.string.rule_part_privacy);
            webView.loadUrl("https://portal.example/privacy.html");
        }

        webView.setWebViewClient(new AgreementWebViewClient());
    }
}
