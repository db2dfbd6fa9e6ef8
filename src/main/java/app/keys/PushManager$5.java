package app.keys;

class PushManager$5 implements Runnable {
   public final PushManager parent;

   public PushManager$5(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.startPush();
   }
}
