/*
 * Main-thread handler for a GIF drawable that holds the drawable only weakly, so pending messages
 * do not keep it alive; a message with what -1 invalidates the drawable, and other messages go to
 * the first entry of its registered collection.
 */
package llod;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.lI1I_2;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import pl.droidsonroids.gif.GifDrawable;

public class FrameHandler extends Handler
{
  public final WeakReference drawableRef;

  public FrameHandler(GifDrawable paramGifDrawable)
  {
    super(Looper.getMainLooper());
    this.drawableRef = new WeakReference(paramGifDrawable);
  }

  public void handleMessage(Message paramMessage)
  {
    GifDrawable localGifDrawable = (GifDrawable)this.drawableRef.get();
    // Once the drawable has been collected, every message is dropped.
    if (localGifDrawable == null)
      return;
    // what == -1 requests a redraw
    if (paramMessage.what == -1)
    {
      localGifDrawable.invalidateSelf();
      return;
    }
    Iterator localIterator = localGifDrawable.iL1丨l丨1i.iterator();
    // An empty collection makes the message a no-op.
    if (localIterator.hasNext())
    {
      lI1I_2.OOO〇o0〇0o(localIterator.next());
      // Any registered entry aborts with a NullPointerException
      throw null;
    }
  }
}
