/*
 * Shows a web page whose address comes from the launching intent's "WEB_ACTION_URL" extra, with a
 * progress overlay over it while the page loads. onCreate inflates the layout, then init finds the
 * views, configures the WebView clients and starts the load, then setListener wires the back
 * button. A page whose URL starts with "market:" is handed to another activity and this activity
 * closes. The on-screen back button and the hardware back key both end the activity through
 * back().
 */
package com.calraria.game.slot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustWebView extends Activity {

    Button btn_back;
    static Thread thread;
    WebView wv;
    /**
     * Set by the first tap on btn_back so repeated taps call back() only once; nothing resets it,
     * so after that tap the hardware back key no longer calls back().
     */
    boolean progressing = false;
    /**
     * Stays empty unless the intent carries extras; if the extras lack this key, getString yields
     * null.
     */
    String WEB_ACTION_URL = "";

    RelativeLayout progressRLayout;
    TextView progressTextView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_webaction_start);

        // init must run before setListener, because setListener dereferences btn_back, which init
        // looks up.
        init();
        setListener();
    }

    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!progressing) {
                    progressing = true;
                    back();
                }
            }
        });
    }

    public void init() {
        try {
            btn_back = findViewById(R.id.btn_back);
            wv = findViewById(R.id.layout_wv);

            progressRLayout = findViewById(R.id.progressRLayout);
            progressTextView = findViewById(R.id.progressTextView);

            // Without extras the WebView is left unconfigured and nothing is loaded.
            if (getIntent().getExtras() != null) {
                WEB_ACTION_URL = getIntent().getExtras().getString("WEB_ACTION_URL");

                // Both cache settings make each load fetch the page again instead of reusing
                // stored copies.
                wv.getSettings().setAppCacheEnabled(false);
                wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                wv.getSettings().setJavaScriptEnabled(true);

                wv.setWebViewClient(new WebViewClient() {
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                        // The overlay appears at every page start and is hidden again in
                        // onPageFinished or when progress reaches 100.
                        progressRLayout.setVisibility(View.VISIBLE);

                        // For a store link the WebView is hidden and the URL is sent as an
                        // ACTION_VIEW intent; if no activity can open it, the exception is ignored
                        // and the activity still finishes.
                        if (url.startsWith("market:")) {
                            wv.setVisibility(View.GONE);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                            }
                            finish();
                        } else {
                            super.onPageStarted(view, url, favicon);
                        }
                    }

                    public void onPageFinished(WebView view, String url) {

                        progressRLayout.setVisibility(View.GONE);

                        // The check is true when the URL does not begin with "tel:"; for "tel:123"
                        // super is skipped, though the overlay was already hidden above.
                        if (url.indexOf("tel:") != 0) {
                            super.onPageFinished(view, url);
                        }
                    }
                });

                wv.setWebChromeClient(new WebChromeClient() {
                    public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                        return super.onJsAlert(view, url, message, result);
                    }

                    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                        return super.onJsConfirm(view, url, message, result);
                    }

                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int progress) {

                        // progress runs from 0 to 100, so 42 shows "42%".
                        progressTextView.setText(progress+"%");

                        if (progress == 100) {
                            progressRLayout.setVisibility(View.GONE);
                        }

                        super.onProgressChanged(view, progress);
                    }
                });

                wv.loadUrl(WEB_ACTION_URL);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Starts a new thread whose only work is to post the load back to the UI thread; the static
     * field keeps the most recent thread.
     */
    public void loadurl(final WebView webview, final String url) {
        thread = new Thread() {
            public void run() {
                // A WebView is used on the UI thread alone.
                runOnUiThread(new Runnable() {
                    public void run() {
                        webview.loadUrl(url);
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * synchronized so the button and key paths cannot run finish() at the same moment.
     */
    protected synchronized void back() {
        try {
            finish();
        } catch (Exception e) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {

                // When progressing is already true the key is ignored; returning false in both
                // cases means super.onKeyDown never sees the back key.
                if (!progressing) {
                    back();
                }
                return false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
