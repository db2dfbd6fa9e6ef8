package app.keys;

class PushInitRunnable implements Runnable {
   public final PushManager parent;

   public PushInitRunnable(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      PushManager.initPush(this.parent);
   }
}
