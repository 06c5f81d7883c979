/*
 * Builds the helper views that a SapiWebView shows around its pages: a thin horizontal progress
 * bar, a no-network page and a load-timeout page. setupWebView attaches all three, and each view
 * is handed to the web view, which decides when to show it. The no-network button opens system
 * settings, and the timeout button hides its page and reloads.
 */
package com.baidu.iknow.passport;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.L;

public class WebViewHelper {

    public static void setupWebView(final Context context, final SapiWebView webView) {
        setupProgressBar(context, webView);
        setupNoNetworkView(context, webView);
        setupTimeoutView(context, webView);
    }


    public static void setupNoNetworkView(final Context context, final SapiWebView webApi) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the web view places it when it sets the view up.
        View noNetworkView = inflater.inflate(PassportResources.LayoutRes2.layout_sapi_network_unavailable, null);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setNetwork = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK is needed because the context may not be an Activity.
                setNetwork.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(setNetwork);
            }
        };
        noNetworkView.findViewById(PassportResources.IdRes.btn_network_settings).setOnClickListener(onClickListener);
        webApi.setNoNetworkView(noNetworkView);
    }


    public static void setupTimeoutView(Context context, final SapiWebView webView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View timeoutView = inflater.inflate(PassportResources.LayoutRes2.layout_sapi_loading_timeout, null);
        View retryButton = timeoutView.findViewById(PassportResources.IdRes.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting runs the hide and reload on the web view's UI thread queue, after the
                // click handling returns.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        });
        webView.setTimeoutView(timeoutView);
    }


    public static void setupProgressBar(Context context, SapiWebView webView) {
        try {
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // AbsoluteLayout params in pixels: full width, 4 px high, placed at x 0, y 0.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, 0, 0));
            webView.setProgressBar(progressBar);
        } catch (Throwable e) {
            L.e(e);
        }
    }
}
