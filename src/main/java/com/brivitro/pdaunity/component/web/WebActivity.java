/*
 * Hosts an H5 page in a bridge-enabled WebView and relays messages both ways between that page and
 * the device's scanner, printer, camera screen and stored token. Requests arrive as sticky
 * EventBus NativeEvents on the main thread. Type ALL payloads are parsed into MessageContent and
 * dispatched by function name. Replies go back to the page through the "pdaH5" or "pdaH5Static"
 * JavaScript handler, with the request's callback name reused as the reply's function name. The
 * shared content field keeps the last parsed request and is also reused for scan results. EventBus
 * and scanner hookups live from onResume to onPause, and the network callback lives from initView
 * to onDestroy.
 */
package com.brivitro.pdaunity.component.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gyf.immersionbar.ImmersionBar;
import com.nanchen.compresshelper.CompressHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.network.OnNetworkStateCallback;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.printer.AbsPrinterScanActivityV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.printer.data.LostData;
import com.brivitro.pdaunity.component.utils.DensityUtil;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.web.pojo.Code;
import com.brivitro.pdaunity.component.web.pojo.Height;
import com.brivitro.pdaunity.component.web.pojo.JsApi;
import com.brivitro.pdaunity.component.web.pojo.LinkPrinter;
import com.brivitro.pdaunity.component.web.pojo.MaxPicture;
import com.brivitro.pdaunity.component.web.pojo.MessageContent;
import com.brivitro.pdaunity.component.web.pojo.MessageType;
import com.brivitro.pdaunity.component.web.pojo.NativeEvent;
import com.brivitro.pdaunity.component.web.pojo.OrderNumber;
import com.brivitro.pdaunity.component.web.pojo.Picture;
import com.brivitro.pdaunity.component.web.pojo.PrintResult;
import com.brivitro.pdaunity.component.web.pojo.PrinterStatus;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;

/**
 * Registered with the router under group "Web" and name "WEB"; initView expects a "url" entry in
 * the router bundle and closes the screen when it is absent.
 */
@Router(group = "Web", name = "WEB", desc = "h5")
public class WebActivity extends AbsPrinterScanActivityV1 implements OnNetworkStateCallback {

    /**
     * Names passed to getDir in setDefaultWebSettings, giving app-private folders for the
     * WebView's app cache and database.
     */
    public static final String APP_CACHE_DIRNAME = "appCache";
    public static final String APP_DB_DIRNAME = "dbCache";

    private DWebView webView;
    private String url;
    /**
     * Holds the last request parsed by transform; sendH5Code overwrites its function, param and
     * callback in place, so a later reply built from this object carries the scan fields unless
     * they are reset first.
     */
    private volatile MessageContent content;

    /**
     * Forwards every scan result to the page as a setCode message; it is added in onResume and
     * removed in onPause, so scans while paused do not reach the page.
     */
    private OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String code) {
            sendH5Code(code);
        }
    };


    /**
     * Sticky delivery means an event posted before this screen registers still arrives once
     * registration happens in onResume. Each branch uses the message's toString, so URL_TEST,
     * CALL_H5 and CODE expect plain text, while ALL expects JSON text for MessageContent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(NativeEvent nativeEvent) {
        XLog.e(TAG, nativeEvent.toString());
        switch (nativeEvent.getType()) {
            case MessageType.URL_TEST:
                webView.loadUrl(nativeEvent.getMessage().toString());
                break;
            case MessageType.ALL:
                transform(nativeEvent.getMessage());
                break;
            case MessageType.CALL_H5:
                callJs(nativeEvent.getMessage().toString());
                break;
            case MessageType.CODE:
                sendH5Code(nativeEvent.getMessage().toString());
                break;
            case MessageType.CLOSE_H5:
                finish();
                break;
            default:
                break;
        }
    }


    private void transform(Object object) {
        try {
            // A payload such as {"function":"getStatusBarHeight","callback":"onHeight"} becomes
            // the shared content object, and the chain below picks the handler by matching the
            // function text exactly.
            content = JSON.parseObject(object.toString(), MessageContent.class);
            // A null function makes isEmpty throw, and the outer catch only prints the stack
            // trace, so that message gets no reply.
            if (content == null || content.getFunction().isEmpty()) {
                XLog.d(TAG,"协议内容异常");
                return;
            }
            XLog.d(TAG,content.toString());
            if("closeH5".equals(content.getFunction())) {
                finish();
            } else if ("getDeviceInfo".equals(content.getFunction())) {
                sendH5DeviceInfo(content);
            } else if ("getCode".equals(content.getFunction())) {
                // 扫码结果通过扫描回调回传，此处无需处理
            } else if ("getPicture".equals(content.getFunction())) {
                // With no param, or a param that parses to null, the camera screen is opened with
                // a limit of 6; otherwise the page's config_max_count is used.
                MaxPicture maxPicture = content.getParam() == null ? null
                        : JSON.parseObject(content.getParam().toString(), MaxPicture.class);
                if (maxPicture != null) {
                    selectPic(maxPicture.getConfig_max_count());
                } else {
                    selectPic(6);
                }
            } else if ("getStatusBarHeight".equals(content.getFunction())) {
                sendH5StatusBarHeight(content);
            } else if ("getLanguageType".equals(content.getFunction())) {
                sendH5LanguageType(content);
            } else if ("getSsoToken".equals(content.getFunction())) {
                getSsoToken(content);
            } else if ("connectPrinter".equals(content.getFunction())) {
                connectPrinter(content);
            }  else if ("print".equals(content.getFunction())) {
                // 补打标签
                LostData lostData = JSON.parseObject(content.getParam().toString(), LostData.class);
                // Only a label that parses and has a non-empty goods code is printed; any other
                // print request is dropped without a reply to the page.
                if (lostData != null && TextUtils.isNotEmpty(lostData.getGoodsCode())) {
                    XLog.d(TAG, "goodsCode = " + lostData.getGoodsCode());
                    startPrint(lostData);
                }
            } else if ("goExpressList".equals(content.getFunction())) {
                // The order number is only parsed and logged; no navigation or reply follows here.
                OrderNumber orderNumber = JSON.parseObject(content.getParam().toString(), OrderNumber.class);
                if (orderNumber != null && TextUtils.isNotEmpty(orderNumber.getOrderNumber())) {
                    XLog.d(TAG, "orderNumber = " + orderNumber.getOrderNumber());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replies with the stored token, following the same callback-to-function pattern as the other
     * getters.
     */
    private void getSsoToken(MessageContent content) {
        sendH5SsoToke(content);
    }


    //补打标签
    private void startPrint(LostData goodsData) {
        // Hands the label data to the base class print with the LOST template; the outcome comes
        // back later through onPrinterDevicePrintStateChange.
        print(goodsData, PrintTemplateType.LOST);
    }


    private void connectPrinter(MessageContent content) {
        // The param must be present, because toString is called on it; a null param throws and is
        // swallowed by transform's catch. isLink true connects and false disconnects, and the
        // resulting state reaches the page through onPrinterDeviceConnectStateChange.
        LinkPrinter linkPrinter = JSON.parseObject(content.getParam().toString(), LinkPrinter.class);
        if (linkPrinter.isLink()) {
            connect();
        } else {
            disConnect();
        }
    }


    /**
     * 回传token给H5
     */
    private void sendH5SsoToke(MessageContent content) {
        // The reply reuses the request object: a callback "onToken" becomes the function name,
        // callback is cleared, and param becomes the stored Token, so the page receives
        // {"function":"onToken","param":{...}} plus the token field set in callJs.
        content.setFunction(content.getCallback());
        content.setCallback(null);
        content.setParam(TinySet.get(Token.class));
        callJs(content);
    }


    /**
     * 回调H5获取语言的请求（参数原样返回）
     */
    private void sendH5LanguageType(MessageContent content) {
        // Only function and callback change, so whatever param the page sent is echoed back
        // unchanged under the callback name.
        content.setFunction(content.getCallback());
        content.setCallback(null);
        callJs(content);
    }


    /**
     * 回传状态栏高度给H5
     */
    private void sendH5StatusBarHeight(MessageContent content) {
        content.setFunction(content.getCallback());
        content.setCallback(null);
        // The param is replaced with a Height built from the status bar height in dp, and the
        // reply uses the static handler rather than pdaH5.
        content.setParam(new Height(DensityUtil.getStatusBarHeightDp(this)));
        callJsStatic(content);
    }

    /**
     * 回传设备信息给H5
     */
    private void sendH5DeviceInfo(MessageContent content) {
        // Only the function and callback are swapped before sending; this method adds no device
        // data to the param, so the page gets back its own param.
        content.setFunction(content.getCallback());
        content.setCallback(null);
        callJsStatic(content);
    }

    private void callJs(String data) {
        // Sends the text exactly as received and attaches no token, unlike the MessageContent
        // overload.
        webView.callHandler("pdaH5", new Object[] {data});
    }

    private void callJs(MessageContent content) {
        // The token is set on every outgoing message. The log line uses WriteMapNullValue so null
        // fields show up, while the sent JSON uses fastjson's default, which leaves null fields
        // such as the cleared callback out.
        content.setToken(TinySet.get(Token.class));
        XLog.d(TAG, "callJs: " + JSON.toJSONString(content, SerializerFeature.WriteMapNullValue));
        webView.callHandler("pdaH5", new Object[] {JSON.toJSONString(content)});
    }

    private void callJsStatic(MessageContent content) {
        content.setToken(TinySet.get(Token.class));
        XLog.d(TAG, "callJsStatic: " + JSON.toJSONString(content, SerializerFeature.WriteMapNullValue));
        // Same token and serialization as callJs, but routed to the page's "pdaH5Static" handler,
        // which the status bar height and device info replies use.
        webView.callHandler("pdaH5Static", new Object[] {JSON.toJSONString(content)});
    }

    @Override
    protected View setupTitleBar() {
        // No native title bar is built; the page fills the screen below the status bar margin set
        // in initStatusBar.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    private void sendH5Code(String code) {
        // Scan results can arrive before any request was parsed, so an empty message is created
        // then; otherwise the last request object is overwritten with function setCode and the
        // scanned code.
        if (content == null) {
            content = new MessageContent();
        }
        content.setFunction("setCode");
        content.setParam(new Code(code));
        content.setCallback(null);
        callJs(content);
    }


    @Override
    protected void initView() {
        // findById must run first, since the status bar, settings and URL steps below all use the
        // webView field it assigns.
        super.initView();
        findById();
        initStatusBar(true);
        NetworkEventManager.getInstance().registerCallback(this);
        setDefaultWebSettings(webView);
        // The URL comes from the router bundle; without it the screen closes immediately instead
        // of showing an empty page.
        Object urlArg = ZRouter.getInstance().getBundle().get("url");
        if (urlArg != null) {
            url = urlArg.toString();
            XLog.e(TAG,"url is " + url);
            webView.loadUrl(url);
        } else {
            XLog.e(TAG,"url is null");
            finish();
        }
    }


    private void findById() {
        MyFrameLayout rootMf = findViewById(R.id.myFrame);
        // Both root and WebView fit system windows so content is laid out clear of the system
        // bars.
        rootMf.setFitsSystemWindows(true);

        webView = findViewById(R.id.webView);
        webView.setFitsSystemWindows(true);
        // The long-press shortcut to the environment screen is attached only in debug builds.
        if (EnvConfig.hasDEBUG()) {
            setWebViewListener();
        }
    }

    /**
     * 状态栏设置
     */
    private void initStatusBar(boolean iconDark) {
        try {
            // A transparent status bar with automatic dark mode; any failure is logged and leaves
            // the default bar.
            ImmersionBar immersionBar = ImmersionBar.with(this).
                    statusBarColor(R.color.transparent).autoDarkModeEnable(true);
            if (iconDark) {
                // With iconDark true, the WebView gets a top margin equal to the status bar height
                // so the page is not drawn under it.
                immersionBar.titleBarMarginTop(webView);
                immersionBar.init();
            } else {
                // 去掉顶部边距，重置状态栏并使用深色字体
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(marginLayoutParams);
                immersionBar.reset();
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
        } catch (Exception e) {
            XLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 网页设置
     */
    private void setDefaultWebSettings(DWebView webView) {
        // 窗口像素格式设为半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 允许使用 Chrome Dev Tools 调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Enables remote inspection of web content on KitKat and later for every build type,
            // not just debug ones.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings settings = webView.getSettings();
        // The initial cache mode follows current connectivity: normal loading when online, and
        // cached copies first when offline. onNetworkStateCallback later switches the mode the
        // same way.
        if (NetworkEventManager.getInstance().isAvailable()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            XLog.d(TAG, "------网页缓存模式------ 默认");
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            XLog.d(TAG, "------网页缓存模式------ 先缓存后网络");
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 设置数据库路径
        String dir = this.getApplicationContext().getDir(APP_DB_DIRNAME, MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        // 启用 Web Storage：
        // Web Storage 支持通过 JavaScript 创建持久性和会话存储。若要在您的 WebView 中启用此功能，
        // 请对您的 WebSettings 调用 setDomStorageEnabled()。启用后，您可以利用 HTML5 的 sessionStorage 和 localStorage API，
        // 在用户每次启动您的应用之间实现持续性的数据存储。
        settings.setDomStorageEnabled(true);
        // Sets no practical limit on the app cache size before the cache is enabled below.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 支持文件写入，读取操作
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        //可以读取文件缓存(manifest生效)
        settings.setAppCacheEnabled(true);
        //设置缓存路径
        settings.setAppCachePath(this.getApplicationContext().getDir(APP_CACHE_DIRNAME, Context.MODE_PRIVATE).getPath());
        //是否开启定位功能
        settings.setGeolocationEnabled(false);
        //允许访问 Content Provider
        settings.setAllowContentAccess(true);
        // 布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //页面放大缩小功能
        settings.setBuiltInZoomControls(true);
        // Later settings override earlier ones, so built-in zoom ends up disabled even though it
        // is enabled first.
        settings.setSupportMultipleWindows(true);
        //启用 JavaScript
        settings.setJavaScriptEnabled(true);
        //设置是否支持缩放
        settings.setBuiltInZoomControls(false);
        //不支持缩放
        settings.setSupportZoom(false);
        // 设置原生的缩放控件是否显示
        settings.setDisplayZoomControls(false);
        //使用插件，即Flash等
        settings.setPluginsEnabled(true);
        // 支持 viewport
        settings.setUseWideViewPort(true);
        // 缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //设置是否允许HTML的WEBVIEW支持调整窗口
        //即允许JS使用window.open打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);

        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies need an explicit opt-in from Lollipop on, so they are allowed
            // for this WebView there.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        //注册供 JS 调用的原生接口
        webView.addJavascriptObject(new JsApi(), null);

        webView.disableJavascriptDialogBlock(true);

        // Window.close calls from the page are only logged by this listener.
        webView.setJavascriptCloseWindowListener( new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                XLog.d(TAG, "jsbridge: window.close is called in Javascript");
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation is reloaded into this same WebView and reported as handled, so
                // links never leave the app for an external browser.
                XLog.d(TAG, "------shouldOverrideUrlLoading------ " + url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                XLog.d(TAG, "------onPageStarted------ " + url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                XLog.d(TAG, "------onReceivedError------ " + description + " ------- " + failingUrl);

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                XLog.d(TAG, "------onReceivedError------ " + webResourceRequest.getUrl() + " ------- " + webResourceError.toString());
            }

            // Requests are only logged; returning the superclass result leaves loading unchanged.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                XLog.d(TAG, "shouldInterceptRequest: request = " + request.toString());
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                XLog.d(TAG, "onLoadResource: " + url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                XLog.d(TAG, "------onPageFinished------ " + url);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Cookies are read for the URL this screen was opened with, held in the activity
                // field, not for the page that just finished, so redirects to other hosts are not
                // shown in this log.
                String CookieStr = cookieManager.getCookie(WebActivity.this.url);
                XLog.i(TAG, "onPageFinished: endCookie : "  + CookieStr);
                // Before Lollipop the sync manager persists cookies; from Lollipop on, flush
                // writes them to storage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
                super.onPageFinished(webView, url);
            }
        });


        // Progress updates are only passed to the superclass; no progress bar is driven here.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }


        });
    }

    private void setWebViewListener() {
        // Opens the environment screen with the current page URL; returning false lets the default
        // long-press handling continue.
        webView.setOnLongClickListener(view -> {
            ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.component.web.EnvActivity")
                    .with("nowUrl", webView.getUrl())
                    .jump();
            return false;
        });
    }



    /**
     * Opens the camera screen with the maximum picture count; chosen paths come back through the
     * router bundle key "pictures", read in onResume.
     */
    private void selectPic(int maxCount) {
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity")
                .with("config_max_count", maxCount)
                .jump();
    }

    private void toBase64String(List<String> localPaths) {
        // Each path yields its own setPicture message, in list order; an exception on one image
        // stops the loop, so later images are not sent.
        XLog.d(TAG,localPaths.size() + "");
        try {
            for (String localPath : localPaths) {
                File actualImage = new File(localPath);
                // First pass: the file is scaled to fit within 800 by 800 pixels at WEBP quality
                // 40, and the helper is given a timestamp file name in the public Pictures folder.
                Bitmap compressedImage = new CompressHelper.Builder(this)
                        .setMaxWidth(800.0f)
                        .setMaxHeight(800.0F)
                        .setQuality(40)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setFileName(String.valueOf(System.currentTimeMillis()))
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToBitmap(actualImage);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Second pass: the bitmap is encoded again as WEBP at quality 40 into memory, and
                // those bytes are what the page receives.
                compressedImage.compress(Bitmap.CompressFormat.WEBP, 40, byteArrayOutputStream);
                // Base64.DEFAULT inserts line breaks into the output, so the page receives wrapped
                // Base64 text.
                String base64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                XLog.d(TAG,base64);
                sendH5Picture(base64);
                // The bitmap is recycled only after its bytes are encoded and sent, since recycle
                // frees its pixel memory.
                compressedImage.recycle();

                byteArrayOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendH5Picture(String base64) {
        // A fresh message is used so picture replies leave the shared request object untouched.
        MessageContent content =  new MessageContent();
        content.setFunction("setPicture");
        content.setCallback(null);
        content.setParam(new Picture(base64));
        callJs(content);
    }

    @Override
    public void onNetworkStateCallback(int state, boolean isConnect) {
        // Called on each connectivity change registered in initView, so the page falls back to
        // cached content while offline and back to normal loading when online.
        WebSettings settings = webView.getSettings();
        if (isConnect) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            XLog.d(TAG, "------网页缓存模式------ 默认");
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            XLog.d(TAG, "------网页缓存模式------ 先缓存后网络");
        }
    }


    /**
     * Static join point descriptors for the three lifecycle methods, built once when the class
     * loads and used to report each call to LifeCycleAOP.
     */
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onPauseJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // Must run before any lifecycle method is called, because those methods pass these static
        // parts to Factory.makeJP.
        AspectUtil();
    }
    private static void AspectUtil() {
        Factory factory = new Factory("WebActivity.java", WebActivity.class);
        // The signature text names this class and a public void no-argument method, matching
        // onResume, onPause and onDestroy below.
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.component.web.WebActivity",
                "", "", "", "void"), 496);
        onPauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.component.web.WebActivity",
                "", "", "", "void"), 510);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.brivitro.pdaunity.component.web.WebActivity",
                "", "", "", "void"), 519);
    }


    @Override
    public void onResume() {
        // The lifecycle aspect is notified before super, so it sees the call before any base class
        // work.
        JoinPoint makeJP = Factory.makeJP(onResumeJoinPoint,this,this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(makeJP);
        super.onResume();
        webView.onResume();

        // The guard avoids registering twice, because onResume can run repeatedly while the
        // activity stays alive.
        if (!EventBus.getDefault().isRegistered(WebActivity.this)) {
            EventBus.getDefault().register(WebActivity.this);
        }

        // Pictures chosen on the camera screen are picked up here when this screen comes back to
        // the front, then converted and sent to the page.
        List<String> list = (List<String>) ZRouter.getInstance().getBundle().get("pictures");
        if (list != null && !list.isEmpty()) {
            toBase64String(list);
        }

        // Scanning is routed to the page only while this screen is in the foreground; onPause
        // removes the same listener.
        PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
    }

    @Override
    public void onPause() {
        // Undoes the onResume registrations, keeping the aspect-then-super order used in onResume.
        JoinPoint makeJP = Factory.makeJP(onPauseJoinPoint,this,this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(makeJP);
        super.onPause();
        webView.onPause();
        // This clears sticky events of every type on the default bus, so an event posted while
        // paused must be posted again to reach this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
    }

    @Override
    public void onDestroy() {
        JoinPoint makeJP = Factory.makeJP(onDestroyJoinPoint,this,this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(makeJP);
        // Unregistered before super so no network callback reaches a WebView that is being torn
        // down.
        NetworkEventManager.getInstance().unregisterCallback(this);
        super.onDestroy();
    }



    // --------- 打印机start ------

    /**
     *  打印机连接状态回调
     */
    @Override
    public void onPrinterDeviceConnectStateChange(boolean isConnect) {
        // After the base class handles the state change, the page is told through
        // setPrinterStatus.
        super.onPrinterDeviceConnectStateChange(isConnect);
        sendH5PrintConnectStatus(isConnect);
    }

    /**
     * h5：setPrinterStatus
     */
    private void sendH5PrintConnectStatus(boolean isConnect) {
        // A new message is built so printer status never overwrites the shared request object.
        MessageContent content = new MessageContent();
        content.setFunction("setPrinterStatus");
        content.setCallback(null);
        content.setParam(new PrinterStatus(isConnect));
        callJs(content);
    }

    /**
     * 打印结果回调
     */
    @Override
    public void onPrinterDevicePrintStateChange(boolean isSuccess, String paperType, int errorCode) {
        // Each print outcome is reported to the page, including the paper type and error code from
        // the device.
        super.onPrinterDevicePrintStateChange(isSuccess, paperType, errorCode);
        sendH5PrintResult(isSuccess, paperType, errorCode);
    }

    /**
     * h5：setPrintResult
     */
    private void sendH5PrintResult(boolean isSuccess, String paperType, int errorCode) {
        // Sent as setPrintResult carrying success flag, paper type and error code; the token is
        // attached in callJs.
        MessageContent content = new MessageContent();
        content.setFunction("setPrintResult");
        content.setCallback(null);
        content.setParam(new PrintResult(isSuccess, paperType, errorCode));
        callJs(content);
        // Also passes a short success text, or a failure text that includes the paper type, to
        // ExpressReceiptScanUMneg.print.
        if (isSuccess) {
            ExpressReceiptScanUMneg.print("打印成功");
        } else {
            ExpressReceiptScanUMneg.print("打印失败(" + paperType + ")");
        }
    }

    // --------- 打印机end ------

}
