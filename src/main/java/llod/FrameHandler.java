/*
 * Runs GifDrawable animation events on the main thread: a message whose what is -1 redraws the
 * drawable, and any other what value is passed to onAnimationCompleted of every listener in the
 * drawable's collection.
 */
package llod;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class FrameHandler extends Handler
{
  /**
   * Held weakly so that pending messages do not keep the drawable alive; once it is collected,
   * handleMessage ignores them.
   */
  public final WeakReference drawableRef;

  public FrameHandler(GifDrawable paramGifDrawable)
  {
    // The main looper makes invalidateSelf and the listener callbacks run on the UI thread.
    super(Looper.getMainLooper());
    this.drawableRef = new WeakReference(paramGifDrawable);
  }

  public void handleMessage(Message paramMessage)
  {
    GifDrawable localGifDrawable = (GifDrawable)this.drawableRef.get();
    if (localGifDrawable == null)
      return;
    // what == -1 requests a redraw
    if (paramMessage.what == -1)
    {
      localGifDrawable.invalidateSelf();
      return;
    }
    Iterator localIterator = localGifDrawable.iL1丨l丨1i.iterator();
    // any other message is the loop that completed; each registered listener is told
    while (localIterator.hasNext())
      ((AnimationListener)localIterator.next()).onAnimationCompleted(paramMessage.what);
  }
}
