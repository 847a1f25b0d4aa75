// Stand-in for the DSBridge library's DWebView: a WebView with JavaScript on whose callHandler calls
// the page's JS function of that name with the JSON-encoded arguments.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

public class DWebView extends WebView {
    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Evaluates method(arg1, arg2, ...) in the page on the main thread. handler (may be null)
     * gets the function's return value, parsed from JSON.
     */
    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        String json = JSON.toJSONString(args);
        final String script = method + "(" + json.substring(1, json.length() - 1) + ")";
        new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                handler.onValue((T) JSON.parse(value));
            }
        }));
    }
}
