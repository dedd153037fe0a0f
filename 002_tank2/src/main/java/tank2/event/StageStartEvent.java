/*
 * Plays the stage-start transition: a gate texture with "Stage N" and "Ready" painted on it is
 * built once, slides shut from both sides, holds, and then splits vertically to reveal the freshly
 * loaded map. Once it is open, the stage's background music starts. myInit resets the player
 * object and all sound, then builds the gate quarters. myRun steps a phase machine by comparing
 * the inherited mCount against a threshold for each phase, and myPaint draws whatever that phase
 * needs. Two flowing copies of the text drift away once the gate has shut.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;

import tank2.GameMap;
import tank2.MainView;
import tank2.Mine;

/**
 * ステージスタート
 * 
 */
public class StageStartEvent extends MyEventBase
{
	/**
	 * The numeric order matters, because myRun and myPaint test PHASE_STOP < mPhase to select the
	 * WAIT and OPEN_GATE phases together.
	 */
	private final int PHASE_CLOSE_GATE = 0;
    private final int PHASE_STOP = 1;
    private final int PHASE_WAIT = 2;
    private final int PHASE_OPEN_GATE = 3;

    /**
     * Pixels per tick that the gates travel while closing and while opening.
     */
    private final int CLOSE_SPEED = 6;
    private final int OPEN_SPEED = 5;

    private SKMImage mGateUpLeftImage;
    private SKMImage mGateUpRightImage;
    private SKMImage mGateDownLeftImage;
    private SKMImage mGateDownRightImage;
    /**
     * Index 0 holds the stage label and index 1 holds "Ready"; myRun relies on this order to send
     * them in opposite directions.
     */
    private SKMFlowString[] mFlowStrings;

    public StageStartEvent()
    {
		init();
	}

	@Override
	protected void myInit() {
        setPhase(PHASE_CLOSE_GATE);

        makeGateImages();
		((Mine)SKM.getManager().getMine()).initialize();
        ((MainView)SKM.getManager()).setUsePointRatio();
		// All audio is silenced here, so the only sounds are the door effect and then the stage
		// music started when the gate finishes opening.
		SKM.getManager().stopAllSounds();
		SKM.getBgmPlayer().stop();
    }

    private final void makeGateImages()
    {
        int width = SKM.getManager().getDrawWidth();
        int height = SKM.getManager().getDrawHeight();
        SKMImage image = SKM.getManager().createSKMImage(width, height);
        SKMGraphics g = SKM.getManager().getDummyGraphics(image);
        SKMRandomTool random = SKM.getRandom();
        int r, g2, b;
        int base;
        // y runs over the width, and each step draws two diagonal lines, so the whole surface gets
        // diagonal stripes that darken by 1 per 8 pixels; for example, y = 400 gives base 80, and
        // the random jitter is clamped so no channel drops below 70.
        for (int y = 0; y < width; y++) {
            base = 130 - y / 8;
            r = base + random.nextSignInt(10);
            g2 = base + random.nextSignInt(10);
            b = base + random.nextSignInt(10);
            if (r < 70) {
                r = 70;
            }
            if (g2 < 70) {
                g2 = 70;
            }
            if (b < 70) {
                b = 70;
            }
            
            g.setColor(new SKMColor(r, g2, b));
            // Both lines run parallel to the main diagonal, one starting on the top edge and one
            // on the left edge.
            g.drawLine(y, 0, width, height - y);
            g.drawLine(0, y, width - y, height);
        }

        SKMColor fuchi = new SKMColor(110, 110, 110);
        SKMColor naka = new SKMColor(150, 150, 150);
        // 外枠
        // 外枠中
        g.setColor(naka);
        //上
        g.fillRect(0, height / 2 - 10 - 5, width / 2 - 10, 5);
        // The left and right bars stop 10 pixels short of the centre, leaving a 20-pixel gap down
        // the middle where the two halves meet.
        g.fillRect(width / 2 + 10, height / 2 - 10 - 5, width / 2 - 10, 5);
        //下
        g.fillRect(0, height - 20 - 5, width / 2 - 10, 5);
        g.fillRect(width / 2 + 10, height - 20 - 5, width / 2 - 10, 5);
        //縦
        g.fillRect(width / 2 - 10 - 5, 20, 5, height / 2 - 30);
        g.fillRect(width / 2 - 10 - 5, height / 2 + 10, 5, height / 2 - 30);
        
        // 外枠入れ
        // 外枠中
        g.setColor(fuchi);
        //上
        g.fillRect(0, 20, width / 2 - 10, 5);
        g.fillRect(width / 2 + 10, 20, width / 2 - 10, 5);
        //下
        g.fillRect(0, height / 2 + 10, width / 2 - 10, 5);
        g.fillRect(width / 2 + 10, height / 2 + 10, width / 2 - 10, 5);
        //縦
        g.fillRect(width / 2 + 10, 20, 5, height / 2 - 30);
        g.fillRect(width / 2 + 10, height / 2 + 10, 5, height / 2 - 30);
        
        // ネジ
        int screwXLeft[][] =
        {
            { 0, 5, 5 },
            { 5, 5, 0 }
        };
        // This scratch array is overwritten for each screw, so the polygon calls need no new
        // allocation.
        int screwXLeft2[][] = new int[2][3];
        // Each entry is the top-left corner of a 5-by-5 triangle with vertices (0,5), (5,5) and
        // (5,0) relative to that corner.
        int[][] screwPoints = new int[][]
         {
            { width / 2 - 10 - 5, 20 },             //左上
            { width / 2 - 10 - 5, height / 2 + 10}, //左下
            { width / 2 + 10, height / 2 - 10 - 5}, //右上
            { width / 2 + 10, height - 20 - 5 } //右下
        };
        g.setColor(naka);
        for (int i = 0; i < screwPoints.length; i++) {
            for (int j = 0; j < 3; j++) {
                screwXLeft2[0][j] = screwXLeft[0][j] + screwPoints[i][0];
                screwXLeft2[1][j] = screwXLeft[1][j] + screwPoints[i][1];
            }
            g.fillPolygon(screwXLeft2[0], screwXLeft2[1]);        
       
        }

        // 文字
        SKMFont stageFont = new SKMFont(
                SKMFont.SERIF, SKMFont.BOLD, 80);
        SKMColor stageColor = SKMColor.DARK_GRAY;
        g.setFont(stageFont);
        g.setColor(stageColor);
        // The stage index is zero-based, so it is shown plus one.
        String s = "Stage " + (SKM.getManager().getStage() + 1);
        int stageWidth = g.stringWidth(s);
        //三分割された中心より少し左あたり。
        int stageX = width * 3 / 7 - stageWidth / 2;
        int stageY = height / 3 + 30;
        g.drawString(s, stageX, stageY);
        
        String s2 = "Ready";
        int readyWidth = g.stringWidth(s2);
        //中心より少し右あたり。
        int readyX = width * 4 / 7 - readyWidth / 2;
        int readyY = height * 2 / 3;
        g.drawString(s2, readyX, readyY);
        
        // 飛ばす文字列を作成
        mFlowStrings = new SKMFlowString[2];
        // The flowing strings start exactly where the same text is baked into the gate, so they
        // overlay it without a visible jump when they begin to move.
        mFlowStrings[0] = new SKMFlowString(stageFont, s, false, stageX, stageY);
        mFlowStrings[1] = new SKMFlowString(stageFont, s2, false, readyX, readyY);
        for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
            mFlowStrings[i].setRGBs(stageColor.getRed(),
                    stageColor.getGreen(),
                    stageColor.getBlue(),
                    230,
                    0, 0,
                    6, 6, 6);
        }
        
        // The drawing context is released before the image is cropped into quarters, and the full
        // image is freed once the four crops exist.
        SKM.getManager().releaseDummyGraphics(g, image);

        mGateUpLeftImage = SKMImageFuncs.cropImage(image, 0, 0,
                width / 2, height / 2);
        mGateUpRightImage = SKMImageFuncs.cropImage(image, width / 2, 0,
                width / 2, height / 2);
        mGateDownLeftImage = SKMImageFuncs.cropImage(image, 0, height / 2,
                width / 2, height / 2);
        mGateDownRightImage = SKMImageFuncs.cropImage(image, width / 2, height / 2,
                width / 2, height / 2);
        image.release();
    }

    @Override
    protected void myRun()
    {
        // The strings move only during WAIT and OPEN_GATE, so the speed set on entering STOP has
        // no effect until WAIT begins.
        if (PHASE_STOP < mPhase) {
            for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
                mFlowStrings[i].move();
            }
        }
        if (mPhase == PHASE_CLOSE_GATE) {
            // The gate counts as shut once mCount × 6 exceeds half the width; for example, with
            // width 600 that happens at mCount 51.
            if (SKM.getManager().getDrawWidth() / 2 < mCount * CLOSE_SPEED) {
                setPhase(PHASE_STOP);
                for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
                    mFlowStrings[i].setSpeedXY(-0.5, -0.5, 16);
                }
                SKM.getManager().playSound("close_door");
            }
        } else if (mPhase == PHASE_STOP) {
            if (10 < mCount) {
                setPhase(PHASE_WAIT);
                for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
                    mFlowStrings[i].setSpeedXY(-0.5, -0.5, 16);
                }
            }
        } else if (mPhase == PHASE_WAIT) {
            // After 200 ticks the map is set up for the current stage before the opening phase
            // begins, so myPaint can draw it behind the parting gate.
            if (200 < mCount) {
                ((GameMap)SKM.getManager().getMap())
                        .setStage(SKM.getManager().getStage());
                setPhase(PHASE_OPEN_GATE);
                // The stage label flies upward and "Ready" flies downward.
                mFlowStrings[0].setSpeedXY(0.0, -5.0);
                mFlowStrings[1].setSpeedXY(0.0, 5.0);
                for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
                    mFlowStrings[i].setRGBGrad(4, 4, 4);
                    mFlowStrings[i].setRGBLim(0, 0, 0);
                }
            }
        } else if (mPhase == PHASE_OPEN_GATE) {
            // The gate counts as open once (mCount − 1) × 5 exceeds half the height; for example,
            // with height 600 that happens at mCount 62. The music file name is "stage" followed
            // by the one-based stage number.
            if (SKM.getManager().getDrawHeight() / 2 < (mCount - 1) * OPEN_SPEED) {
                finish();
                //ステージ数を使って曲のファイル名を決める
                SKM.getBgmPlayer().play("stage" + (SKM.getManager().getStage() + 1), true);
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g)
    {
        int width = SKM.getManager().getDrawWidth();
        int height = SKM.getManager().getDrawHeight();
        if (mPhase == PHASE_CLOSE_GATE) {
            // The horizontal offset starts at −width/2, so the gate begins fully off-screen and
            // slides in until it reaches 0.
            paintGate(g, -width / 2 + mCount * CLOSE_SPEED, 0);
        } else if ((mPhase == PHASE_STOP)
                || (mPhase == PHASE_WAIT))
        {
            paintGate(g, 0, 0);
        } else if (mPhase == PHASE_OPEN_GATE) {
            //画面の真ん中から開く
            int yy = OPEN_SPEED * mCount;
            // The clip is a horizontal band of height 2 × yy centred on the screen, so the map
            // shows only through the gap that has opened so far.
            g.clipRect(0, height / 2 - yy, width, yy * 2);
            GameMap map = (GameMap)SKM.getManager().getMap();
            map.paint(g, mCount);
            map.drawBreakbleBlocks(g, 0, 0);
            g.clearClip();
            // A negative y lifts the upper quarters, and paintGate mirrors y so that the lower
            // quarters move down by the same amount.
            paintGate(g, 0, -OPEN_SPEED * mCount);
        }

        if (PHASE_STOP < mPhase) {
            for (int i = mFlowStrings.length - 1; 0 <= i; i--) {
                mFlowStrings[i].paint(g);
            }

        }
    }
    
    private final void paintGate(SKMGraphics g, int x, int y)
    {
        g.drawImage(mGateUpLeftImage, x, y);
        // The right and lower quarters are placed by mirroring x and y about a fixed 304 pixels
        // rather than the drawn size, so an offset of x moves them the opposite way.
        g.drawImage(mGateUpRightImage, 304 - x, y);
        g.drawImage(mGateDownLeftImage, x, 304 - y);
        g.drawImage(mGateDownRightImage, 304 - x, 304 - y);
    }

    @Override
	public void finalize() {
		// The base class is finalized first, and then each gate image is released at most once,
		// because its reference is cleared after release.
		try {
			super.finalize();
			if (mGateUpLeftImage != null) {
				mGateUpLeftImage.release();
				mGateUpLeftImage = null;
			}
			if (mGateUpRightImage != null) {
				mGateUpRightImage.release();
				mGateUpRightImage = null;
			}
			if (mGateDownLeftImage != null) {
				mGateDownLeftImage.release();
				mGateDownLeftImage = null;
			}
			if (mGateDownRightImage != null) {
				mGateDownRightImage.release();
				mGateDownRightImage = null;
			}
		} catch (Throwable e) {
			// This rethrows whatever super.finalize raised without wrapping it, even though the
			// method declares no checked exception.
			throw sneakyThrow(e);
		}
	}

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape undeclared; the RuntimeException
        // return type lets callers write "throw sneakyThrow(e)" so the compiler sees the branch
        // end there.
        throw (T) thrown;
    }
}
