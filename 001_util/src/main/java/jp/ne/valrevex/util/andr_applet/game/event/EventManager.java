/*
 * Keeps events as a stack in which only the last one added is live, and only that one receives
 * run, paint, mouse and key calls. Pushing a new event deactivates the previous top, which hides
 * its UIs. Removing the top, or sweeping finished events, reactivates whatever is left on top and
 * restores its hidden UIs. Finished events stay in the list until the caller checks
 * isEventFinished and calls removeFinishedEvents.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class EventManager
{
    /**
     * Ordered oldest first; the last element is the active event.
     */
    protected List<EventBase> mEvents;

    public EventManager()
    {
        mEvents = new ArrayList<EventBase>();
    }

    public void setEvent(EventBase event)
    {
        //前のイベントは非アクティブにする
        if (mEvents.size() != 0)
        {
            mEvents.get(mEvents.size() - 1).setActive(false);
        }
        // EventBase starts active, so this returns early for a fresh event and does nothing.
        event.setActive(true);
        mEvents.add(event);
    }
    
    public EventBase getEvent()
    {
    	return (mEvents.size() == 0) ? null : mEvents.get(mEvents.size() - 1);
    }
    
    public boolean hasEvent()
    {
    	return (mEvents.size() != 0);
    }

    public boolean removeEvent(EventBase event)
    {
        for (int i=mEvents.size() - 1; 0 <= i; i--)
        {
            EventBase e = mEvents.get(i);
            if (e == event)
            {
                // Only removing the top event hands activity to the one below; removing a lower
                // event leaves the current top as it is.
                if (i == mEvents.size() - 1)
                {
                    if (0 < i)
                    {
                        mEvents.get(i - 1).setActive(true);
                    }
                }
                // Deactivating before removal hides the event's UIs and records which of them were
                // visible.
                event.setActive(false);
                mEvents.remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean mousePressed(double mx, double my, int pressButton)
    {
        boolean ret = false;
        if (mEvents.size() != 0)
        {
            try
            {
                // The mouse handlers of the top event are wrapped so that an exception is logged
                // and reported as unhandled (false) instead of propagating.
                ret = mEvents.get(mEvents.size() - 1).mousePressed(mx, my, pressButton);
            }
            catch (Exception e)
            {
                SKM.getManager().logging(e);
                ret = false;
            }
        }

        return ret;
    }

    public boolean mouseReleased(double mx, double my, int pressButton)
    {
        boolean ret = false;

        if (mEvents.size() != 0)
        {
            try
            {
                ret = mEvents.get(mEvents.size() - 1).mouseReleased(mx, my, pressButton);
            }
            catch (Exception e)
            {
                SKM.getManager().logging(e);
                ret = false;
            }
        }

        return ret;
    }

    public boolean mouseMoved(double mx, double my)
    {
        boolean ret = false;
        if (mEvents.size() != 0)
        {
            try
            {
                ret = mEvents.get(mEvents.size() - 1).mouseMoved(mx, my);
            }
            catch (Exception e)
            {
                SKM.getManager().logging(e);
                ret = false;
            }
        }

        return ret;
    }

    public boolean mouseDragged(double mx, double my)
    {
        boolean ret = false;
        if (mEvents.size() != 0)
        {
            try
            {
                ret = mEvents.get(mEvents.size() - 1).mouseDragged(mx, my);
            }
            catch (Exception e)
            {
                SKM.getManager().logging(e);
                ret = false;
            }
        }

        return ret;
    }

    public boolean keyPressed(int vk_keyCode, boolean isShiftOn, boolean isCtrlOn, boolean isAltOn)
    {
        boolean ret = false;
        if (mEvents.size() != 0)
        {
               // Key events reach the top event without the logging wrapper, so an exception from
               // its handler propagates to the caller.
               ret = mEvents.get(mEvents.size() - 1).keyPressed(vk_keyCode, isShiftOn, isCtrlOn, isAltOn);
        }

        return ret;
    }

    public boolean keyReleased(int vk_keyCode, boolean isShiftOn, boolean isCtrlOn, boolean isAltOn)
    {
        boolean ret = false;
        if (mEvents.size() != 0)
        {
               ret = mEvents.get(mEvents.size() - 1).keyReleased(vk_keyCode, isShiftOn, isCtrlOn, isAltOn);
        }

        return ret;
    }

    public void runEvent()
    {
        if (mEvents.size() != 0)
        {
            mEvents.get(mEvents.size() - 1).run();
        }
    }

    public void finish()
    {
        if (mEvents.size() != 0)
        {
            // Only the top event is finished here; it stays in the list until removeFinishedEvents
            // runs.
            mEvents.get(mEvents.size() - 1).finish();
        }
    }

    public boolean isEventFinished()
    {
        // True if any event in the stack has finished, not only the top one.
        for (int i=mEvents.size() - 1; 0 <= i; i--)
        {
            EventBase e = mEvents.get(i);
            if (e.isFinished())
            {
                return true;
            }
        }

        return false;
    }

    /*************************************************
     * 終了したイベントをすべて削除する。
     *************************************************/
    public void removeFinishedEvents()
    {
        // Walking backward keeps indices valid while removing. For example, with A, finished B and
        // finished C, C and B are dropped and A is made active again.
        for (int i=mEvents.size() - 1; 0 <= i; i--)
        {
            EventBase e = mEvents.get(i);
            if (e.isFinished())
            {
                mEvents.remove(i);
            }
        }
        //残った最後のイベントをアクティブにする
        if (mEvents.size() != 0)
        {
            // setActive(true) returns early on an already active top, so this changes nothing when
            // no event was removed.
            mEvents.get(mEvents.size() - 1).setActive(true);
        }
    }

    public void paintEvent(SKMGraphics g)
    {
        if (mEvents.size() != 0)
        {
            mEvents.get(mEvents.size() - 1).paint(g);
        }
    }
    
    public void clear()
    {
    	for (int i=mEvents.size() - 1; 0 <= i; i--)
    	{
    		// Unfinished events are finished first so their UIs are taken off the game manager
    		// before the list is emptied.
    		if (!mEvents.get(i).isFinished())
    		{
    			mEvents.get(i).finish();
    		}
    	}

        mEvents.clear();
    }
}
