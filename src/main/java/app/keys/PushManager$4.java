package app.keys;

class PushManager$4 implements Runnable {
   public final PushManager parent;

   public PushManager$4(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      PushManager.initPush(this.parent);
   }
}
