/*
 * Shows the page at the "videoUrl" intent extra in a WebView with JavaScript, DOM storage and
 * cookies, including third-party cookies, turned on. The back icon acts like the system back
 * button.
 */
package com.telnovex.ppa.activities.league;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;

public class VideoWebViewActivity extends AppCompatActivity {

    String videoUrl;
    WebView webView;
    ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web_view);

        webView = findViewById(R.id.webview);

        backIcon = findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are allowed per WebView, so the view must be found before this call.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings w = webView.getSettings();
        w.setJavaScriptEnabled(true);
        w.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient());

        videoUrl = getIntent().getStringExtra("videoUrl");

        // Any "view?usp=drivesdk" in the URL becomes "preview"; URLs without it load unchanged.
        videoUrl = videoUrl.replace("view?usp=drivesdk", "preview");

        webView.loadUrl(videoUrl);
    }

    /**
     * Loads each requested URL in the same view and returns true to mark the load as handled.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
