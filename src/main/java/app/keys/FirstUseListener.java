package app.keys;

import it.sky.river.net.model.FirstUse;

public class FirstUseListener extends ApiRequest<FirstUse> {
   public FirstUseListener(String url, ApiCallback callback) {
      super(url, FirstUse.class, false, callback);
   }

   @Override
   public void onHttpError(int code) {
      this.listener.onFirstUseError(code);
   }

   @Override
   public void onParsed(FirstUse firstUse) {
      this.listener.onFirstUseReceived(firstUse);
   }

   @Override
   public void onFailure(Throwable error) {
      this.listener.onFirstUseFailure(error);
   }

   @Override
   public void onSuccess(FirstUse firstUse) {
      this.listener.onFirstUseReceived(firstUse);
   }
}
