package app.keys;

import it.sky.river.net.model.socialgateway.SGUserInfo;

import java.util.Map;

public class SgUserInfoCallback extends XmlFetchTask<SGUserInfo> {
   public SgUserInfoCallback(String url, ApiCallback listener) {
      super(url, SGUserInfo.class, listener, null);
   }
   public SgUserInfoCallback(String url, ApiCallback listener, Map<String, String> parameters) {
      super(url, SGUserInfo.class, listener, parameters);
   }
   @Override
   public void deliverSuccess(SGUserInfo result) {
      listener.onUserInfoReceived(result);
   }
   @Override
   public void deliverHttpError(int responseCode) {
      listener.onUserInfoError(responseCode);
   }
   @Override
   public void deliverError(Throwable error) {
      listener.onGenericF5Error(error);
   }
   @Override
   public void deliverCached(SGUserInfo result) {
      listener.onUserInfoReceived(result);
   }
}
