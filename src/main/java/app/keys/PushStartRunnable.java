package app.keys;

class PushStartRunnable implements Runnable {
   public final PushManager parent;

   public PushStartRunnable(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.startPush();
   }
}
