package app.keys;

class PushConnectRunnable implements Runnable {
   public PushConnection callback;
   public PushManager owner;
   public int eventId;
   public final PushManager parent;

   public PushConnectRunnable(PushManager parent) {
      this.parent = parent;
   }

   public Runnable bind(int eventId, PushManager owner, PushConnection callback) {
      this.eventId = eventId;
      this.owner = owner;
      this.callback = callback;
      return this;
   }

   @Override
   public void run() {
      if(PushManager.isCurrentEvent(this.eventId)) {
         this.eventId = PushManager.eventCounter().incrementAndGet();
         this.callback.connect(this.eventId, RiverSession.getInstance().getConfigContent().getSubscription().getUrl(), PushManager.createListener(this.parent));
         if(!PushManager.isCurrentEvent(this.eventId)) {
            ;
         }
      }

   }
}
