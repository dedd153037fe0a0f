/*
 * Tracks which of a fixed number of menu entries is chosen, skips entries marked unselectable, and
 * draws a pulsing two-triangle cursor at the chosen entry. The position changes only through
 * selectNext, selectPrevious or setSelectedPosition. paint places the cursor at the base point
 * plus the per-entry step times the position, so the base and step must match the menu layout.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

//------------------------------------------------------------
/**
 * 選択
 */
public class Selector {
	//カーソルのサイズ
	private final int CURSOR_WIDTH = 22;
	private final int CURSOR_HEIGHT = 16;
	//選択変数
	private int mSelectedPosition;
	private int mSelectMax;
	//選択位置
	private int mBaseX, mBaseY;
	private int mSelectXDistance, mSelectYDistance;
	//選択フラグ
	private boolean[] mCanSelect;
	//------------------------------------------------------------
	public Selector(int pSelectMax, int pBaseX, int pBaseY, int pSelectYDistance) {
		mSelectMax = pSelectMax;
		mBaseX = pBaseX;
		mBaseY = pBaseY;
		mSelectYDistance = pSelectYDistance;
		mCanSelect = new boolean[pSelectMax];
		for (int i = 0; i < pSelectMax; i++) {
			mCanSelect[i] = true;
		}
	}
	//------------------------------------------------------------
	public Selector(int pSelectMax, int pBaseX, int pBaseY,
			int pSelectXDistance, int pSelectYDistance) {
		mSelectMax = pSelectMax;
		mBaseX = pBaseX;
		mBaseY = pBaseY;
		mSelectXDistance = pSelectXDistance;
		mSelectYDistance = pSelectYDistance;
		mCanSelect = new boolean[pSelectMax];
		for (int i = 0; i < pSelectMax; i++) {
			mCanSelect[i] = true;
		}
	}
	//------------------------------------------------------------
	public void setBaseX(int pBaseX) {
		mBaseX = pBaseX;
	}
	//------------------------------------------------------------
	public void setBaseY(int pBaseY) {
		mBaseY = pBaseY;
	}
	//------------------------------------------------------------
	public void setSelectYDistance(int pSelectYDistance) {
		mSelectYDistance = pSelectYDistance;
	}
	//------------------------------------------------------------
	public void setSelectedPosition(int pPos) {
		mSelectedPosition = pPos;
	}
	//------------------------------------------------------------
	public int getSelectedPosition() {
		return mSelectedPosition;
	}
	//------------------------------------------------------------
	public void selectNext() {
		// Steps forward with wraparound at most mSelectMax times and stops at the first selectable
		// entry. For example, with 4 entries, position 0 and entry 1 disabled, it lands on 2. If
		// no entry is selectable, the full lap brings the position back to where it started.
		for (int i = 0; i < mSelectMax; i++) {
			mSelectedPosition++;
			if (mSelectedPosition == mSelectMax) {
				mSelectedPosition = 0;
			}
			if (mCanSelect[mSelectedPosition]) {
				break;
			}
		}
	}
	//------------------------------------------------------------
	public void selectPrevious() {
		// Works like selectNext in the other direction, wrapping from 0 to mSelectMax - 1.
		for (int i = 0; i < mSelectMax; i++) {
			mSelectedPosition--;
			if (mSelectedPosition == -1) {
				mSelectedPosition = mSelectMax - 1;
			}
			if (mCanSelect[mSelectedPosition]) {
				break;
			}
		}
	}
	//------------------------------------------------------------
	public void setSelectable(int pPos, boolean pFlg) {
		// An out-of-range position is ignored here and reads as false in getSelectable.
		if ((0 <= pPos) && (pPos < mSelectMax)) {
			mCanSelect[pPos] = pFlg;
		}
	}
	//------------------------------------------------------------
	public boolean getSelectable(int pPos) {
		if ((0 <= pPos) && (pPos < mSelectMax)) {
			return mCanSelect[pPos];
		}
		return false;
	}
	//------------------------------------------------------------
	public int getCursorWidth() {
		return CURSOR_WIDTH;
	}
	//------------------------------------------------------------
	public int getCursorHeight() {
		return CURSOR_HEIGHT;
	}
	//------------------------------------------------------------
	public void paint(SKMGraphics g, int pCount) {
		// Both triangles share the edge from x 10 to x 22 at y 0. The arrays are built anew on
		// each call, so the in-place offsets below never add up across frames.
		int ary[][] = {{0, 22, 10}, {-8, 0, 0}};
		int ary2[][] = {{0, 10, 22}, {11, 0, 0}};
		int xy[][] = {ary[0], ary[1], ary2[0], ary2[1]};
		// c folds pCount into a triangle wave 0..70..0 with a period of 70 counts, and cc is two
		// thirds of it. After adding 170, the upper triangle ranges over 170..240 and the lower
		// over 170..216. For pCount 50: 100 folds to 40 and cc is 26, giving colors (210,210,110)
		// and (196,196,96).
		int c = pCount * 2 % 140;
		if (70 <= c) {
			c = 140 - c;
		}
		int cc = c * 2 / 3;
		c += 170;
		cc += 170;
		for (int j = 0; j < 3; j++) {
			xy[0][j] += mBaseX + mSelectXDistance * mSelectedPosition;
			xy[1][j] += mBaseY + mSelectYDistance * mSelectedPosition;
			xy[2][j] += mBaseX + mSelectXDistance * mSelectedPosition;
			xy[3][j] += mBaseY + mSelectYDistance * mSelectedPosition;
		}
		g.setColor(new SKMColor(c, c, c - 100));
		g.fillPolygon(xy[0], xy[1]);
		g.setColor(new SKMColor(cc, cc, cc - 100));
		g.fillPolygon(xy[2], xy[3]);
	}
	//------------------------------------------------------------
	@Override
	public void finalize() {
	}
}
