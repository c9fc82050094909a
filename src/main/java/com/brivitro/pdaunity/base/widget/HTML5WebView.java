/*
 * A WebView that can attach a stored set of HTTP headers to page loads, hands the Back key to page
 * history, and calls an optional listener before each measure pass. setCustomHeaders stores the
 * map, and both loadUrl overloads fall back to it when the caller gives no headers of their own.
 * The nested WebClient is a chrome client that writes page load progress into the hosting
 * Activity's window progress feature.
 */
package com.brivitro.pdaunity.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class HTML5WebView extends WebView {

    private Context mContext;
    private OnMeasureListener mOnMeasureListener;

    private Map<String, String> mCustomHeaders;
    private WebClient mWebChromeClient;

    public interface OnMeasureListener {

        void onMeasure(HTML5WebView webView);

    }

    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // On API 19 and later, rendering is forced to a software layer; older versions keep the
        // default layer type.
        if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mContext = context;
    }

    public OnMeasureListener getOnMeasureListener() {
        return mOnMeasureListener;
    }

    @Override
    public void loadUrl(String url) {
        // Only a non-empty stored map goes through the header overload; a null or empty map goes
        // straight to the plain platform load.
        if (mCustomHeaders != null && mCustomHeaders.size() > 0) {
            loadUrl(url, mCustomHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Headers from the caller win; null or empty ones are replaced by the stored map, which
        // may itself be null.
        if (additionalHttpHeaders == null || additionalHttpHeaders.isEmpty()) {
            additionalHttpHeaders = mCustomHeaders;
        }
        new StringBuilder("loadUrl: ").append(url).append(", headers: ").append(additionalHttpHeaders);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page and consumes the key only while history allows it;
        // otherwise the key gets default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The listener runs before the real measurement, so it still sees the size from the
        // previous pass and can change state that this pass then uses.
        if (null != mOnMeasureListener) {
            mOnMeasureListener.onMeasure(this);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCustomHeaders(Map<String, String> customHeaders) {
        this.mCustomHeaders = customHeaders;
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        mOnMeasureListener = listener;
    }

    /**
     * Chrome client that keeps the context it was built with; the geolocation and title callbacks
     * only defer to the base class.
     */
    public static class WebClient extends WebChromeClient {

        private Context mContext;
        private View mVideoProgressView;
        private Bitmap mDefaultVideoPoster;

        public WebClient(Context context) {
            this.mContext = context;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * The context must be an Activity, or the cast throws ClassCastException. Progress 0 to
         * 100 is scaled by 100 to the window's 0 to 10000 progress range, e.g. 45 becomes 4500.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
