package app.keys;

import it.sky.river.net.model.PurchasedList;

public class PurchasedListListener extends ApiRequest<PurchasedList> {
   public PurchasedListListener(String url, ApiCallback callback) {
      super(url, PurchasedList.class, callback);
   }

   @Override
   public void onParsed(PurchasedList list) {
      this.listener.onPurchasedListReceived(list);
   }

   @Override
   public void onHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
      this.listener.onPurchasedListHttpError(code);
   }

   @Override
   public void onSuccess(PurchasedList list) {
      this.listener.onPurchasedListReceived(list);
   }

   @Override
   public void onFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
      this.listener.onPurchasedListFailure(error);
   }
}
