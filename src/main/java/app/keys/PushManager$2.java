package app.keys;

class PushManager$2 implements Runnable {
   public PushConnection callback;
   public int eventId;
   public final PushManager parent;

   public PushManager$2(PushManager parent) {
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
