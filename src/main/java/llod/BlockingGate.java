/*
 * A gate that threads block on until another thread opens it; closing it again makes later waits
 * block.
 */
package llod;

public class BlockingGate
{
  public volatile boolean opened;

  // Blocks until the gate is opened
  public synchronized void awaitOpen()
    throws InterruptedException
  {
    // Rechecks the flag after each wake, because wait can return while the gate is still closed.
    while (true)
      if (this.opened)
        return;
      else
        wait();
  }

  public synchronized void close()
  {
    this.opened = false;
  }

  public synchronized void open()
  {
    boolean bool = this.opened;
    this.opened = true;
    if (!bool)
      notify();
  }

  public synchronized void setOpen(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      open();
      return;
    }
    close();
  }
}
