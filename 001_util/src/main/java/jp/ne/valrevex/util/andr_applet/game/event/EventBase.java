/*
 * Base for a stack-managed game event that runs in phases. A driver calls init once, then run each
 * tick and paint each frame, and subclasses fill in the my-prefixed hooks that these public
 * methods call. Phase changes requested through setNextPhase and setNextSubPhase are held until
 * the start of the next run, and mIsToFinish defers finish to that point too. UIs added through
 * addUi are registered both with the shared GameView and in mUis, so setActive can hide and
 * restore them and finish can remove them all.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUI;
import jp.ne.valrevex.util.andr_applet.game.GameView;

/*************************************
 * イベントクラス。
 * 派生クラスは myInit()、myRun()、myPaint() などを実装する。
 ***************************************/
public class EventBase 
{
    protected boolean mIsInited;
    protected boolean mIsFinished;
    protected boolean mIsActive;
    protected boolean mIsToFinish;
    /**
     * Ticks since the last phase or sub-phase change. setPhase and setSubPhase zero it and run
     * bumps it after myRun, so the first myRun of a new phase sees 0.
     */
    protected int mCount;
    protected int mPhase;
    /**
     * -1 means no pending change. The int default of 0 is replaced only in init, so a run before
     * init would apply phase 0.
     */
    protected int mNextPhase;
    protected int mSubPhase;
    protected int mNextSubPhase;
    protected int mDw;
    protected int mDh;
    protected SKMArray<SKMUI> mUis;
    /**
     * UIs that were visible when the event was last deactivated; only these are shown again on
     * reactivation.
     */
    protected SKMArray<SKMUI> mVisibledUis;
    protected GameView mGameManager;

    public EventBase()
    {
        mUis = new SKMArray<SKMUI>();
        mVisibledUis = new SKMArray<SKMUI>();
        mIsActive = true;
        // The manager must exist before any event is constructed, and the base draw size is read
        // once here.
        mGameManager = SKM.getManager();
        mDw = mGameManager.getBaseDrawWidth();
        mDh = mGameManager.getBaseDrawHeight();
    }

    public void init()
    {
        myInit();

        // The -1 resets come after myInit, so a setNextPhase or setNextSubPhase call made inside
        // myInit is discarded.
        mIsInited = true;
        mNextPhase = -1;
        mNextSubPhase = -1;
    }
    protected void myInit()
    {

    }

    public void setPhase(int phase)
    {
        // The hook runs before the fields change, so it still sees the old mPhase and mCount.
        mySetPhase(phase);

        mCount = 0;
        mSubPhase = 0;
        mPhase = phase;
    }
    protected void mySetPhase(int phase)
    {

    }
    protected void setNextPhase(int phase)
    {
        mNextPhase = phase;
    }
    public void setSubPhase(int phase)
    {
        mySetSubPhase(phase);

        mCount = 0;
        mSubPhase = phase;
    }
    protected void mySetSubPhase(int phase)
    {

    }
    protected void setNextSubPhase(int phase)
    {
        mNextSubPhase = phase;
    }

    /*****************************************
     * setActiveは割り込みイベントが来るときにfalseに
     * されるためのもの。
     * falseのときは表示中のUIを覚えて非表示にし、
     * trueに戻すときにそれらを再表示する。
     ****************************************************/
    public void setActive(boolean f)
    {
        // Returning early keeps the saved list intact: a second false would clear it and record
        // nothing, since every UI is already hidden.
        if (mIsActive == f)
        {
            return;
        }

        if (f == true)
        {
        	for (int i=mUis.size() - 1; 0 <= i; i--)
        	{
        		SKMUI ui = mUis.get(i);
        		/**********************************************
        		 * 　mVisibledUisに含まれてないUIは
        		 * そのまま放置しておく
        		 ******************************************************/
        		if (mVisibledUis.contains(ui))
        		{
        			ui.setVisible(true);
        		}
        	}
            mVisibledUis.clear();
        }
        else
        {
            mVisibledUis.clear();
            for (int i=mUis.size() - 1; 0 <= i; i--)
            {
            	SKMUI ui = mUis.get(i);
            	if (ui.isVisible())
            	{
            		mVisibledUis.add(ui);
            	}
            	// Every UI is hidden, not only the visible ones, and the visible ones are recorded
            	// first.
            	ui.setVisible(false);
            }
        }

        mIsActive = f;
    }

    public boolean isActive()
    {
        return mIsActive;
    }
    
    public void addUi(SKMUI u)
    {
    	mGameManager.addUi(u);
    	mUis.add(u);
    }
    
    public void removeUi(SKMUI u)
    {
    	mGameManager.removeUi(u);
    	mUis.remove(u);
    }
    
    /**************************************************
     * 　基本的にfinish()で使う。
     ****************************************************/
    public void removeAllUis()
    {
    	// Walks from the end because removeUi shrinks mUis, which keeps the lower indices valid.
    	for (int i=mUis.size() - 1; 0 <= i; i--)
    	{
    		removeUi(mUis.get(i));
    	}
    }
    public boolean mousePressed(double mx, double my, int pressButton)
    {
        return false;
    }
    public boolean mouseReleased(double mx, double my, int clickButton)
    {
        return false;
    }
    public boolean mouseMoved(double mx, double my)
    {
        return false;
    }
    public boolean mouseDragged(double mx, double my)
    {
        return false;
    }
    public boolean keyPressed(int vk_keycode, boolean isShiftOn, boolean isControlOn, boolean isAltOn)
    {
        return false;
    }
    public boolean keyReleased(int vk_keycode, boolean isShiftOn, boolean isControlOn, boolean isAltOn)
    {
        return false;
    }

    /********************************************
     * 毎回使いそうな処理をここでする。
     ************************************************/
    public void run()
    {
    	// A deferred finish takes the whole tick, so no pending phase is applied and myRun and the
    	// count are skipped.
    	if (mIsToFinish)
    	{
    		mIsToFinish = false;
    		finish();
    		return;
    	}
        if (mNextPhase != -1)
        {
            setPhase(mNextPhase);
            mNextPhase = -1;
        }
        // This runs after the phase change, so a sub-phase requested in the same tick survives the
        // reset that setPhase does. For example, next phase 2 with next sub-phase 3 ends as phase
        // 2, sub-phase 3, count 0.
        if (mNextSubPhase != -1)
        {
            setSubPhase(mNextSubPhase);
            mNextSubPhase = -1;
        }
        myRun();

        mCount++;
    }
    protected void myRun()
    {

    }
    public void paint(SKMGraphics g)
    {
        // Nothing is drawn until init has run.
        if (!mIsInited)
        {
            return;
        }
        myPaint(g);
    }
    
    protected void myPaint(SKMGraphics g)
    {
    	
    }

    public void updateButtonPositions()
    {
        myUpdateButtonPositions();
    }
    protected void myUpdateButtonPositions()
    {

    }

    /******************************************
     * 用済みになった時によばれる。
     * UIをすべて取り除き、終了状態にする。
     *********************************************************/
    public void finish()
    {
    	removeAllUis();
        mIsFinished = true;
    }

    public boolean isFinished()
    {
        return mIsFinished;
    }

    @Override
    public void finalize()
    {

    }
}
