/*
 * Process-wide scheduled executor with a single worker thread, created by the holder class on the
 * first getInstance call.
 */
package llod;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class SingleThreadScheduler extends ScheduledThreadPoolExecutor
{
  private SingleThreadScheduler()
  {
    // DiscardPolicy silently drops rejected tasks, such as ones submitted after shutdown, instead
    // of throwing.
    super(1, new ThreadPoolExecutor.DiscardPolicy());
  }

  public static SingleThreadScheduler getInstance()
  {
    return InstanceHolder.getInstance();
  }

  // Holds the shared instance, created on first access
  public abstract static class InstanceHolder
  {
    public static final SingleThreadScheduler INSTANCE = new SingleThreadScheduler();

    public static SingleThreadScheduler getInstance()
    {
      return INSTANCE;
    }
  }
}
