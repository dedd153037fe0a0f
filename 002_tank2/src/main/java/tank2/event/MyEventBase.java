/*
 * Buffers the latest key press and, each tick, sends it through the manager's key tests to one of
 * the overridable input hooks before the subclass's per-frame logic runs. keyPressed only stores
 * the key code and inputProc consumes it once, so only the last key pressed between two ticks is
 * handled.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank2.MainView;

public class MyEventBase extends EventBase
{
  private int mPressedKey;
  
  public MyEventBase ()
  {
    super ();
  }
  
  public void run()
  {
    // Input is processed before myRun so that the frame's logic sees the effect of the newest key.
    inputProc ();
    myRun ();
    ++mCount;
  }

  public boolean keyPressed (final int keyCode, boolean isShift, boolean isCtrl, boolean isAlt)
  {
    // A key arriving while input is invalid is dropped but still reported as handled.
    if (isInputInvalid ())
    {
      return true;
    }
    mPressedKey = keyCode;
    return true;
  }
  
  protected void inputProc ()
  {
    if (mPressedKey != 0)
    {
      final MainView manager = (MainView)SKM.getManager ();
      if (manager.isDecideKey (mPressedKey))
      {
        inputDecideProc ();
      }
      else if (manager.isCancelKey (mPressedKey))
      {
        inputCancelProc ();
      }
      // direction codes: 6 = up, 2 = down, 4 = left, 0 = right
      else if (manager.isUpKey (mPressedKey))
      {
        inputDirProc (6);
      }
      else if (manager.isDownKey (mPressedKey))
      {
        inputDirProc (2);
      }
      else if (manager.isLeftKey (mPressedKey))
      {
        inputDirProc (4);
      }
      else if (manager.isRightKey (mPressedKey))
      {
        inputDirProc (0);
      }
      else
      {
        inputKey (mPressedKey);
      }
      // Resetting to zero marks the key as consumed, so it fires only once; zero doubles as the
      // no-key value.
      mPressedKey = 0;
    }
  }

  protected boolean isInputInvalid ()
  {
    return false;
  }
  protected void inputDecideProc ()
  {
    // do nothing
  }

  protected void inputCancelProc ()
  {
    // do nothing
  }

  protected void inputDirProc (int dir)
  {
    // do nothing
  }

  protected void inputKey (int key)
  {
    // do nothing
  }
}
