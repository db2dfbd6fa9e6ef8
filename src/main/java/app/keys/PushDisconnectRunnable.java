package app.keys;

class PushDisconnectRunnable implements Runnable {
   public PushConnection callback;
   public int eventId;
   public final PushManager parent;

   public PushDisconnectRunnable(PushManager parent) {
      this.parent = parent;
   }

   public Runnable bind(int eventId, PushConnection callback) {
      this.eventId = eventId;
      this.callback = callback;
      return this;
   }

   @Override
   public void run() {
      if(PushManager.isCurrentEvent(this.eventId)) {
         try {
            this.callback.disconnect();
         } catch (Exception e) {
            Logger2.logException(e);
         }
      }

   }
}
