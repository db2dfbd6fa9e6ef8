package app.keys;

import it.sky.river.net.model.PopupTicket;

public class PopupTicketListener extends ApiRequest<PopupTicket> {
   public PopupTicketListener(String url, ApiCallback callback) {
      super(url, PopupTicket.class, false, callback);
   }

   @Override
   public void onParsed(PopupTicket ticket) {
      this.listener.onPopupTicketReceived(ticket);
   }

   @Override
   public void onHttpError(int code) {
      this.listener.onPopupTicketError(code);
   }

   @Override
   public void onSuccess(PopupTicket ticket) {
      this.listener.onPopupTicketReceived(ticket);
   }

   @Override
   public void onFailure(Throwable error) {
      this.listener.onPopupTicketFailure(error);
   }
}
