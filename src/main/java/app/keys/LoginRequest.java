package app.keys;

import android.net.Uri;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Login;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class LoginRequest extends HttpFetchTask {
   public ObjectMapper mapper;
   private String token;
   private long timestamp;
   private String deviceId;
   private String appVersion;

   public LoginRequest(String server, String token, long uid, String deviceId, String version, ApiCallback listener) {
      super(server, listener);
      this.token = token;
      this.deviceId = deviceId;
      this.appVersion = version;
      this.timestamp = uid;
      this.mapper = new ObjectMapper();
   }

   @Override
   public void run() {
      Response response = null;
      try {
         Throwable failure;
         request: {
            HttpUrl.Builder builder;
            try {
               Uri uri = Uri.parse(this.url);
               builder = new HttpUrl.Builder().scheme(uri.getScheme()).host(uri.getHost())
                     .addPathSegments(uri.getPath().substring(1));
               if (uri.getPort() != -1) {
                  builder.port(uri.getPort());
               }
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            // Query parameter names are resolved through the decoder at runtime;
            // a failing method lookup is not reported to the listener.
            Method flagNameMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodName("", '\u00fa', '\u0002'),
                  String.class, char.class, char.class);
            Object[] flagNameArgs = {"", '\u00de', '\0'};
            try {
               String flagName;
               try {
                  flagName = (String) flagNameMethod.invoke(null, flagNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               builder = builder.addEncodedQueryParameter(flagName, Boolean.toString(true));
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            Method tokenNameMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodNameWide("", '\u00d1', 'E', '\u0003'),
                  String.class, char.class, char.class, char.class);
            Object[] tokenNameArgs = {"", '\u00b8', '\u00c8', '\u0001'};
            try {
               String tokenName;
               try {
                  tokenName = (String) tokenNameMethod.invoke(null, tokenNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               builder = builder.addEncodedQueryParameter(tokenName, this.token);
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            Method timestampNameMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodName("", '\u00c7', '\u0001'),
                  String.class, char.class, char.class);
            Object[] timestampNameArgs = {"", '\u00d4', '\u0003'};
            try {
               String timestampName;
               try {
                  timestampName = (String) timestampNameMethod.invoke(null, timestampNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               builder = builder.addEncodedQueryParameter(timestampName, Long.toString(this.timestamp));
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            Method deviceIdNameMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodName("", '\u00d6', '\u0003'),
                  String.class, char.class, char.class);
            Object[] deviceIdNameArgs = {"", '$', '\u0001'};
            try {
               String deviceIdName;
               try {
                  deviceIdName = (String) deviceIdNameMethod.invoke(null, deviceIdNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               builder = builder.addEncodedQueryParameter(deviceIdName, this.deviceId);
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            Method versionNameMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodName("", '\u008b', '\u0005'),
                  String.class, char.class, char.class);
            Object[] versionNameArgs = {"", 'v', '\u0002'};
            HttpUrl httpUrl;
            try {
               String versionName;
               try {
                  versionName = (String) versionNameMethod.invoke(null, versionNameArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               httpUrl = builder.addEncodedQueryParameter(versionName, this.appVersion).build();
            } catch (Throwable e) {
               failure = e;
               break request;
            }

            Method logPrefixMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodNameWide("", '\u00f5', '\u00d0', '\0'),
                  String.class, char.class, char.class, char.class);
            Object[] logPrefixArgs = {"", '\u00d0', '\u00c7', '\u0003'};
            try {
               String logPrefix;
               try {
                  logPrefix = (String) logPrefixMethod.invoke(null, logPrefixArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               Logger2.logDebug(logPrefix + httpUrl);
               Request request = new Request.Builder().url(httpUrl).build();
               response = this.httpClient.newCall(request).execute();
               if (response.isSuccessful()) {
                  Login login = this.mapper.readValue(response.body().bytes(), Login.class);
                  if (this.listener.isActive()) {
                     this.listener.onLoginExtReceived(login.getLogin_ext());
                  } else {
                     this.listener.onLoginExtReceived(login.getLogin_ext());
                  }
               } else {
                  this.listener.onLoginError(response.code());
               }
            } catch (Throwable e) {
               failure = e;
               break request;
            }
            return;
         }
         this.listener.onFailureSs(failure);
      } catch (Throwable e) {
         throw rethrow(e);
      } finally {
         if (response != null) {
            try {
               response.body().close();
            } catch (Throwable e) {
               Logger2.logError(e.getMessage());
            }
         }
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
