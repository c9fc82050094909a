/*
 * Stand-in for DSBridge's DWebView (X5 flavour; no registry serves it): a TBS WebView with a
 * JS <-> native bridge. Page script calls window._dsbridge.call(method, argJson), where argJson is
 * {"data": ...}; the call reaches the @JavascriptInterface method of that name on the object added
 * by addJavascriptObject (namespace "ns.method"), and returns {"code":0,"data":result} or
 * {"code":-1} when no such method exists. callHandler calls the page's handler through
 * window._handleMessageFromNative({"method":..., "data":[...]}).
 */
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers one Bridge object as _dsbridge. Its call method splits the name at the last dot into
 * namespace and method, invokes the first matching annotated public method with the data value,
 * and reports any thrown cause as the data.
 */
public class DWebView extends WebView {

    public interface JavascriptCloseWindowListener {
        /** @return true to close the page */
        boolean onClose();
    }

    /** Name of the bridge object in the page. */
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private JavascriptCloseWindowListener closeWindowListener;
    private boolean dialogBlockDisabled;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        try {
            JSONObject message = new JSONObject();
            message.put("method", method);
            message.put("data", new JSONArray(args == null ? new Object[0] : args));
            evaluateJavascript("window._handleMessageFromNative(" + message + ")", null);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only stores the flag, which nothing here reads; in DSBridge it decides whether page alert,
     * confirm and prompt dialogs block script.
     */
    public void disableJavascriptDialogBlock(boolean disable) {
        dialogBlockDisabled = disable;
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        closeWindowListener = listener;
    }

    /** The object page script reaches as window._dsbridge. */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argJson) {
            JSONObject ret = new JSONObject();
            try {
                int dot = methodName.lastIndexOf('.');
                Object target = javaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                Object data = argJson == null ? null : new JSONObject(argJson).opt("data");
                ret.put("code", -1);
                if (target == null) {
                    return ret.toString();
                }
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Object result;
                    if (m.getParameterTypes().length == 1) {
                        result = m.invoke(target, data);
                    } else if (m.getParameterTypes().length == 0) {
                        result = m.invoke(target);
                    } else {
                        // Methods taking two parameters are passed over, so DSBridge's
                        // asynchronous (argument, CompletionHandler) methods are never reached.
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", result == null ? JSONObject.NULL : result);
                    break;
                }
            } catch (Exception e) {
                try {
                    ret.put("code", -1);
                    ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
                } catch (Exception ignored) {
                }
            }
            return ret.toString();
        }

        @JavascriptInterface
        public void closePage() {
            post(() -> {
                if ((closeWindowListener == null || closeWindowListener.onClose()) && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }
}
