package app.keys;

class PushDisconnectRunnable implements Runnable {
   public PushConnection connection;
   public int eventId;
   public final PushManager parent;

   public PushDisconnectRunnable(PushManager parent) {
      this.parent = parent;
   }

   public Runnable bind(int eventId, PushConnection connection) {
      this.eventId = eventId;
      this.connection = connection;
      return this;
   }

   @Override
   public void run() {
      if(PushManager.isCurrentEvent(this.eventId)) {
         try {
            this.connection.disconnect();
         } catch (Exception e) {
            Logger2.logException(e);
         }
      }

   }
}
