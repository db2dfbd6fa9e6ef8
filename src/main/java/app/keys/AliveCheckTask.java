package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Alive;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class AliveCheckTask extends HttpFetchTask {

    public ObjectMapper objectMapper;
    private String userName;
    private String password;
    private String deviceId;
    private String clientId;
    private String extraParam;
    private String serverUrl;
    private String hostName;
    private String token;
    private boolean signatureValid;
    private boolean hashValid;

    public AliveCheckTask(String user, String password, String deviceId, String hostName,
                          String extraParam, ApiCallback listener) throws Throwable {
        super(RiverSession.getInstance().getConfigContent().getLink(
                invokeDecoder(StringDecoder.decode("", ')', '\u009e', '\u0003'), "", '\u0001', '\u00e0', '\u0001')),
                listener);
        this.hostName = hostName;
        this.userName = user;
        this.password = password;
        this.deviceId = deviceId;
        this.extraParam = extraParam;
        objectMapper = new ObjectMapper();
    }

    @Override
    public void run() {
        Response response = null;
        try {
            clientId = String.valueOf(AppUtils.getPlatformType());
            FormBody.Builder body = new FormBody.Builder();


            body.add(invokeDecoder(StringDecoder.decode("", '\u00e6', '?', '\u0001'), "", '\u00f2', '\u00aa', '\u0001'), password);
            body.add(invokeDecoder(StringDecoder.decodeShort("", 'c', '\u0002'), "", '\u00f3', '\u0011', '\0'), userName);
            body.add(invokeDecoder(StringDecoder.decode("", '\u00c1', '\u00bb', '\u0002'), "", 'S', '\u0004'), clientId);
            if(extraParam != null && extraParam.length() > 0) {
                body.add(invokeDecoder(StringDecoder.decode("", '\u001a', '\u00c2', '\0'), "", '\t', '\u0004'), extraParam);
            }
            body.add(invokeDecoder(StringDecoder.decode("", '\u00b5', '\u0002', '\0'), "", '&', '\u0002'), deviceId);
            FormBody form = body.build();
            Request.Builder requestBuilder = new Request.Builder().url(url).post(form);
            String hKey = invokeDecoder(StringDecoder.decodeShort("", '7', '\0'), "", '\u00fc', '\0');
            String s = invokeDecoder(StringDecoder.decodeShort("", '\u00a9', '\u0005'), "", '\u00e2', '\u0002');
            requestBuilder.addHeader(hKey, s);
            Request request = requestBuilder.build();
            response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                byte[] r = readBody(response);
                Alive alive = objectMapper.readValue(r, Alive.class);
                if(alive.getF5Error() != null) {
                    listener.reportF5Error(alive.getF5Error());
                    return;
                }
                String s4 = invokeDecoder(StringDecoder.decodeShort("", '\u0006', '\u0003'), "", '\\', '\u0003');
                String text = LicenseResponseParser.normalizeResponse(new String(r, s4));
                Logger2.logInfo(invokeDecoder(StringDecoder.decode("", '\u0005', '`', '\0'), "", '\u0092', '\u0002') + text);
                String raw = readRequestBody(form);
                signatureValid = CryptoHelper.verifyHash(raw, alive.getAlive().getResult_object().getHashing());
                String message = invokeDecoder(StringDecoder.decode("", ' ', '5', '\u0001'), "", '\u00a8', '\u0001') + signatureValid;
                Logger2.logDebug(message);
                hashValid = CryptoHelper.verifySignature(text, alive.getAlive().getSignature());
                message = invokeDecoder(StringDecoder.decode("", '\u00fc', 'C', '\u0001'), "", '\u00c7', '$', '\0') + hashValid;
                Logger2.logDebug(message);
                if(!signatureValid || !hashValid || alive.getAlive().getResult_object().getResult_code() != 0) {
                    if(!signatureValid) {
                        listener.onSignatureInvalid();
                        return;
                    }
                    if(!hashValid) {
                        listener.onHashInvalid();
                        return;
                    }
                    listener.onResultCodeError(alive.getAlive().getResult_object().getResult_code());
                    return;
                }
                Logger2.logInfo(invokeDecoder(StringDecoder.decode("", '\u00bb', '9', '\u0002'), "", '\u00c4', '\u0004'));
                listener.onAliveReceived(alive);
            } else {
                listener.onHttpError(response.code());
            }
        } catch (Throwable t) {
            Logger2.logError(t);
            try {
                listener.onFailure(t);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        } finally {
            if(response != null) {
                try {
                    response.body().close();
                } catch (Throwable t) {
                    String msg = t.getMessage();
                    Logger2.logDebug(msg);
                }
            }
        }
    }

    private static String readRequestBody(RequestBody body) throws Throwable {
        String res;
        try {
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            res = buffer.readUtf8();
        } catch (final IOException e) {
            res = invokeDecoder(StringDecoder.decode("", 'n', '\u0007', '\u0002'), "", '`', '\u0003');
        }
        return res;
    }

    // Looks up a static String method on StringCipher by its decoded name and calls it with the given key chars.
    private static String invokeDecoder(String methodName, String text, char... keys) throws Throwable {
        Class<?>[] types = new Class<?>[keys.length + 1];
        Object[] args = new Object[keys.length + 1];
        types[0] = String.class;
        args[0] = text;
        for (int i = 0; i < keys.length; i++) {
            types[i + 1] = char.class;
            args[i + 1] = keys[i];
        }
        Method method = StringCipher.class.getMethod(methodName, types);
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
