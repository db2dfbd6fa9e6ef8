package app.keys;

import java.util.concurrent.ThreadFactory;

class PushThreadFactory implements ThreadFactory {
   public final PushManager parent;

   public PushThreadFactory(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      thread.setPriority(Thread.MIN_PRIORITY);
      return thread;
   }
}
