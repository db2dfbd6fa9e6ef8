package app.keys;

import android.text.TextUtils;

import helpers.StringDecoder;

import it.sky.river.RiverApplication;
import it.sky.river.util.CustomCookieJar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectResolveTask extends HttpFetchTask {
    private static int redirectCode = 302;
    private String url;

    public RedirectResolveTask(String url, ApiCallback apiCallback) {
        super(url, apiCallback);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String url = this.url;
            Throwable error;
            failure:
            {
                Request.Builder builder;
                try {
                    builder = new Request.Builder();
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                // Header names and values are obtained through reflective lookups on HeaderKeys.
                Method method = HeaderKeys.class.getMethod(StringDecoder.decode("", '\'', '\u00ad', '\u0001'), String.class, char.class, char.class);
                Object result;
                try {
                    result = invokeKey(method, "", '!', '\0');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                String name = (String) result;
                try {
                    builder = builder.addHeader(name, SocialRequestManager.getInstance().getEndpoint());
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }

                method = HeaderKeys.class.getMethod(StringDecoder.decode("", '\u00dc', '\u00d9', '\u0003'), String.class, char.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '\u0001', '\u00f8', '\u0002');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                name = (String) result;
                method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", '\u0006', '\u0001'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '\u00d0', '\u0002');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                String value = (String) result;
                try {
                    builder = builder.addHeader(name, value);
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }

                method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", '\u00a2', '\u0004'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '?', '\u0001');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                name = (String) result;
                method = HeaderKeys.class.getMethod(StringDecoder.decode("", '\u001c', '\u00d3', '\u0002'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '+', '\u0003');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                value = (String) result;
                try {
                    builder = builder.addHeader(name, value);
                    CustomCookieJar cookieJar = RiverApplication.cookieJar;
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }

                method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", 'V', '\u0002'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '\u0004', '\u0005');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                name = (String) result;
                try {
                    builder = builder.addHeader(name, CustomCookieJar.getAllSessionCookieValue());
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }

                method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", 'm', '\u0003'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '\u00d1', '\u0003');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                name = (String) result;

                Response response;
                redirect:
                {
                    try {
                        Request request = builder.addHeader(name, SocialRequestManager.getInstance().getEndpoint()).url(url).build();
                        response = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build().newCall(request).execute();
                        if (response.isSuccessful()) {
                            break redirect;
                        }
                        if (response.code() != redirectCode) {
                            return;
                        }
                    } catch (Throwable t) {
                        error = t;
                        break failure;
                    }

                    // Redirect response: resolve the target from its header.
                    method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", '\\', '\u0005'), String.class, char.class, char.class);
                    try {
                        result = invokeKey(method, "", '\u0090', '\u0002');
                    } catch (Throwable t) {
                        error = t;
                        break failure;
                    }
                    name = (String) result;
                    ApiCallback callback;
                    try {
                        String location = response.header(name);
                        if (!TextUtils.isEmpty(location)) {
                            this.listener.onStringResult(location);
                            return;
                        }
                        callback = this.listener;
                    } catch (Throwable t) {
                        error = t;
                        break failure;
                    }
                    method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", 'M', '\u0001'), String.class, char.class, char.class, char.class);
                    try {
                        result = invokeKey(method, "", '\u00db', '\u00ae', '\0');
                    } catch (Throwable t) {
                        error = t;
                        break failure;
                    }
                    String message = (String) result;
                    try {
                        callback.onFailure38(new Throwable(message));
                        return;
                    } catch (Throwable t) {
                        error = t;
                        break failure;
                    }
                }

                // Successful response: report the value of the header, if any.
                method = HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", '\u00b3', '\u0002'), String.class, char.class, char.class);
                try {
                    result = invokeKey(method, "", '#', '\u0004');
                } catch (Throwable t) {
                    error = t;
                    break failure;
                }
                name = (String) result;
                try {
                    String headerValue = response.header(name);
                    if (TextUtils.isEmpty(headerValue)) {
                        this.listener.onCode7(response.code());
                        return;
                    }
                    this.listener.onStringResult(headerValue);
                    return;
                } catch (Throwable t) {
                    error = t;
                }
            }
            this.listener.onFailure38(error);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static Object invokeKey(Method method, Object... args) throws Throwable {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
