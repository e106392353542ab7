/*
 * Base for frame-rendering work run on an executor: run skips a recycled drawable, otherwise calls
 * the subclass's renderFrame, and reports any failure before rethrowing it.
 */
package llod;

import pl.droidsonroids.gif.GifDrawable;

public abstract class RenderTask
  implements Runnable
{
  public final GifDrawable gate;

  public RenderTask(GifDrawable paramGifDrawable)
  {
    this.gate = paramGifDrawable;
  }

  public abstract void renderFrame();

  public final void run()
  {
    try
    {
      // Checked on every run, so tasks queued before recycling do nothing.
      if (this.gate.isRecycled())
        return;
      renderFrame();
      return;
    }
    catch (Throwable localThrowable)
    {
      // Report to the default handler, then rethrow
      Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
      if (localUncaughtExceptionHandler != null)
        localUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), localThrowable);
      throw localThrowable;
    }
  }
}
