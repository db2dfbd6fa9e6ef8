package app.keys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.util.CustomCookieJar;
import it.sky.river.util.SocialGatewayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;

public class SocialLoginDialog extends DialogFragment {

    public static final int STATE_16 = 16;
    public static final int STATE_13 = 13;
    public static final int STATE_20 = 20;
    public static final int STATE_14 = 14;
    public static final int STATE_12 = 12;
    public static final int STATE_17 = 17;
    public static final int STATE_11 = 11;
    public static final int STATE_18 = 18;
    public static final int STATE_19 = 19;
    public static final int STATE_15 = 15;
    public static final String TAG = SocialLoginDialog.class.getName();
    private View rootView = null;
    private WebView webView;
    private int mode;
    private SGSocial social;
    private Map<String, String> extraHeaders = new HashMap<>();
    private boolean loginPending = false;
    private String resultData;
    private boolean fullScreen;
    private String userAgent;
    private boolean resultDelivered;

    public static SocialLoginDialog newInstance(SGSocial social, int mode, String resultData) {
        Bundle args = new Bundle();
        args.putInt(decodeKey(StringDecoder.decode("", '\u00a7', '\u0004'), '(', '\u0005'), mode);
        args.putSerializable(decodeKey(StringDecoder.decode("", '\u00fa', '\0'), '\u0015',
                '\u0005'), social);
        args.putString(decodeKey(StringDecoder.decodeExtended("", '\u0015', '\u00d8',
                '\u0002'), '\u00ca', '\u0001'), resultData);
        SocialLoginDialog f = new SocialLoginDialog();
        f.setArguments(args);
        return f;
    }

    public static SocialLoginDialog newInstance(SGSocial social, int mode, boolean fullScreen, String resultData) throws Throwable {
        Bundle args = new Bundle();
        args.putInt(decodeKey(StringDecoder.decodeExtended("", '\u0088', '\u00d7', '\u0003'), '\u00bd', '\0'), mode);
        args.putSerializable(decodeKey(StringDecoder.decode("", 'R',
                '\u0002'), '\u00a1', '\u0002'), social);
        args.putBoolean(decodeKey(StringDecoder.decode("", '\t',
                '\u0001'), '\u009b', '\u0004'), fullScreen);
        args.putString(decodeKey(StringDecoder.decodeExtended("", '9', '\u0011',
                '\u0001'), '&', '\u0002'), resultData);
        SocialLoginDialog f = new SocialLoginDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedInstanceState) {
        if (fullScreen) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Logger2.getDimensionPixels(getActivity(), R.dimen.social_share_for_player_width), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
            rootView.setLayoutParams(params);
        }
        CookieSyncManager.createInstance(getActivity());
        userAgent = Logger2.getUserAgent(getActivity());
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        List<Cookie> siteCookies;
        try {
            siteCookies = CustomCookieJar.getAllSessionCookieForHost(getString(R.string.socialdomain));
        } catch (Throwable thrown) {
            throw SocialLoginDialog.<RuntimeException>sneakyThrow(thrown);
        }
        if (siteCookies != null) {
            for (Cookie cookie : siteCookies) {
                extraHeaders.put(cookie.name(), cookie.value());
            }
        }
        syncCookies(siteCookies);
        extraHeaders.put(decodeKey(StringDecoder.decodeExtended("", 'd', '\u00bd', '\u0003'), 'm', '\u0005'), decodeKey(StringDecoder.decode("", '\u0096', '\u0001'), '\u001d', '\u0005'));
        extraHeaders.put(decodeKey(StringDecoder.decodeExtended("", '\f', 't', '\u0002'), '\u001e', '\u0001'), decodeKey(StringDecoder.decodeExtended("", '\u00f4', '\u0097', '\u0001'), 'W', '\u0003'));
        loadModeUrl();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, 0);
        fullScreen = getArguments().getBoolean(decodeKey(StringDecoder.decodeExtended("", 'A', '\u00ee', '\0'), 'i', '8', '\u0002'), false);
        social = (SGSocial) getArguments().getSerializable(decodeKey(StringDecoder.decode("", 'h', '\0'), '\u00c0', '#', '\u0003'));
        mode = getArguments().getInt(decodeKey(StringDecoder.decode("", '\u00d6', '\u0001'), '\u00a6', '\u00ac', '\0'));
        resultData = getArguments().getString(decodeKey(StringDecoder.decode("", '\u0017', '\u0003'), 'j', '\u0005'));
        if (fullScreen) {
            setStyle(STYLE_NO_FRAME, R.style.social_dialog);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_social_webview, null);
        webView = (WebView) rootView.findViewById(R.id.wv_web);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!resultDelivered) {
            Intent intent = new Intent();
            intent.putExtra(decodeKey(StringDecoder.decodeExtended("", 'C', '\u0099',
                    '\u0003'), 'M', '\u0018', '\0'), resultData);
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_CANCELED, intent);
            super.onDismiss(dialog);
        } else {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().stopSync();
            webView.destroy();
        } catch (NullPointerException e) {
            Logger2.logException(e);
        }
        super.onDestroyView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        webView.loadUrl(url, extraHeaders);
    }

    private void syncCookies(List<Cookie> cookies) {
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                String cookieString = Logger2.formatCookie(cookie);
                CookieManager.getInstance().setCookie(getString(R.string.socialdomain), cookieString);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    private class AuthWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            if (!url.startsWith(decodeKey(StringDecoder.decode("", '\u001b',
                    '\u0004'), '~', '\0')) && !url.startsWith(decodeKey(StringDecoder.decode("", '\u00af', '\u0005'), '\u0014', '\u0001')) && !url.startsWith(decodeKey(StringDecoder.decode("", 'C', '\0'), 'd', '\0')) && !url.startsWith(decodeKey(StringDecoder.decode("", '\u00c1', '\u0004'), 'J', '\u0085', '\u0003'))) {
                super.onLoadResource(view, url);
            } else {
                String message = decodeKey(StringDecoder.decode("", '\u00d9', '\u0005'), '\u0091', '\u0002');
                Logger2.log(message);
                getWebView().getSettings().setUserAgentString(getUserAgent());
                super.onLoadResource(view, url);
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String sessionKey = RiverSession.getInstance().getCurrentKey();
            if (sessionKey == null || url == null || !url.contains(sessionKey)) {
                super.onPageStarted(view, url, favicon);
            } else {
                // The page carries the current session key: update the login state
                getSocial().setLogged(decodeKey(StringDecoder.decodeExtended("", '\u00d5', '\u00ed', '\u0002'), '\u00c2', '\u00f4', '\u0002'));
                if (getSocial().getId().equalsIgnoreCase(decodeKey(StringDecoder.decodeExtended("", '\u0091', '%', '\u0002'), '\u00ee', '\u00e6', '\u0003'))) {
                    RiverSession.getInstance().getSocialGatewayBackup().setLogged(decodeKey(StringDecoder.decode("", 'U', '\u0002'), '\u0002', '\u0002'));
                } else if (getSocial().getId().equalsIgnoreCase(decodeKey(StringDecoder.decode("", '>', '\0'), '\u00b0', '\u00c9', '\u0002'))) {
                    RiverSession.getInstance().getSocialGatewayExtra().setLogged(decodeKey(StringDecoder.decode("", '6', '\0'), 'T', '\u00a7', '\u0001'));
                } else if (getSocial().getId().equalsIgnoreCase(decodeKey(StringDecoder.decode("", '{', '\u0002'), 'J', 'W', '\u0001'))) {
                    RiverSession.getInstance().getSocialGatewayMain().setLogged(decodeKey(StringDecoder.decode("", '^', '\u0004'), '\r', '\u0005'));
                }
                if (getLoginPending()) {
                    setLoginPending(false);
                    triggerLoad();
                } else {
                    try {
                        resultDelivered = true;
                        getTargetFragment().onActivityResult(getTargetRequestCode(),
                                Activity.RESULT_OK, null);
                        SocialLoginDialog.this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            String domain = getString(R.string.socialdomain);
            boolean socialHost = host != null && (host.equalsIgnoreCase(domain) || host.toLowerCase(Locale.ROOT).endsWith("." + domain.toLowerCase(Locale.ROOT)));
            if (url.startsWith(decodeKey(StringDecoder.decode("", '\u0010',
                    '\u0005'), '\u00bd', '\u0005')) || !socialHost) {
                view.loadUrl(url);
            } else {
                view.loadUrl(url, getHeaders());
            }
            return true;
        }
    }

    private void triggerLoad() {
        loadModeUrl();
    }

    private void loadModeUrl() {
        String uri;
        switch (mode) {
            case 1:
                uri = SocialGatewayUtils.retrieveSGLoginURL(social);
                loadUrl(uri);
                break;
            case 2:
                uri = SocialGatewayUtils.retrieveSGLogoutURL(social);
                loadUrl(uri);
                break;
            case 3:
                if (social.isLogged()) {
                    uri = SocialGatewayUtils.retrieveSGPostCommentURL(social) + decodeKey(StringDecoder.decodeExtended("", '\u00c1', 'X', '\u0002'), '\u0003', '\0') + resultData;
                    loadUrl(uri);
                } else {
                    loginPending = true;
                    uri = SocialGatewayUtils.retrieveSGLoginURL(social);
                    loadUrl(uri);
                }
                break;
            default:
                break;
        }
    }

    private String getUserAgent() {
        return userAgent;
    }

    private WebView getWebView() {
        return webView;
    }

    private SGSocial getSocial() {
        return social;
    }

    private boolean getLoginPending() {
        return loginPending;
    }

    private void setLoginPending(boolean value) {
        loginPending = value;
    }

    private Map getHeaders() {
        return extraHeaders;
    }

    // Looks up the decoder method on StringKeys by its encoded name and invokes it
    private static String decodeKey(String methodName, char first, char second) {
        try {
            Method method = StringKeys.class.getMethod(methodName, String.class, char.class, char.class);
            try {
                return (String) method.invoke(null, "", first, second);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Looks up the three-key decoder method on StringKeys by its encoded name and invokes it
    private static String decodeKey(String methodName, char first, char second, char third) {
        try {
            Method method = StringKeys.class.getMethod(methodName, String.class, char.class, char.class, char.class);
            try {
                return (String) method.invoke(null, "", first, second, third);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
