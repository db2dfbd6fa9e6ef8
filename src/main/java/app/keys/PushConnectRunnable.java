package app.keys;

class PushConnectRunnable implements Runnable {
   public PushConnection connection;
   public PushManager owner;
   public int eventId;
   public final PushManager parent;

   public PushConnectRunnable(PushManager parent) {
      this.parent = parent;
   }

   public Runnable bind(int eventId, PushManager owner, PushConnection connection) {
      this.eventId = eventId;
      this.owner = owner;
      this.connection = connection;
      return this;
   }

   @Override
   public void run() {
      if(PushManager.isCurrentEvent(this.eventId)) {
         this.eventId = PushManager.eventCounter().incrementAndGet();
         this.connection.connect(this.eventId, RiverSession.getInstance().getConfigContent().getSubscription().getUrl(), PushManager.getListener(this.parent));
         if(!PushManager.isCurrentEvent(this.eventId)) {
            ;
         }
      }

   }
}
