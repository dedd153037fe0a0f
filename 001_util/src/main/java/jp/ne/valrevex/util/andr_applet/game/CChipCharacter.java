/*
 * A sprite-sheet character that loads one row of frames per facing, updates its facing from each
 * step's movement, and picks a frame column from the count. Facing codes are 1 (negative y), 2
 * (positive x), 4 (positive y) and 8 (negative x); myPaint maps them to image rows 0 to 3.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

public class CChipCharacter extends ShotCharacter {

    protected int mAnimKizami;
    protected int mDir;

    public CChipCharacter(double x, double y, int type, int w, int h, int animKizami, String imageName) {
        super(x, y, type);
        mAnimKizami = animKizami;
        mDir = 4;
        mImages = SKMImageLoader.getInstance().loadImages(imageName, 0, 0, w, h);

        mIsNotDieOut = true;
        // キャラのサイズ設定
        setMaxAndSize(w, h);
    }

    /**
     * The hit box is three quarters of the frame, e.g. a 32x48 frame gives 24x36 with half extents
     * 12x18.
     */
    protected void setMaxAndSize(int w, int h) {
        // 画像サイズの3/4を当たり判定のサイズにする
        mSizeW = 3 * w / 4;
        mSizeH = 3 * h / 4;
        mMaxW = mSizeW / 2;
        mMaxH = mSizeH / 2;
    }

    public void setDir(int dir) {
        mDir = dir;
    }

    public int getDir() {
        return mDir;
    }

    @Override
    public void move(SKMArray<Block> blocks) {
        super.move(blocks);
        // Runs after the parent move so it compares the position that move produced with mTmpX and
        // mTmpY.
        updateDir();
    }

    public void updateDir() {
        double dx = mRealX - mTmpX;
        double dy = mRealY - mTmpY;
        // With no displacement the old facing is kept; when |dx| equals |dy| the horizontal facing
        // wins.
        if ((dx != 0) || (dy != 0)) {
            if (Math.abs(dx) < Math.abs(dy)) {
                if (dy < 0) {
                    mDir = 1;
                } else {
                    mDir = 4;
                }
            } else {
                if (dx < 0) {
                    mDir = 8;
                } else {
                    mDir = 2;
                }
            }
        }
    }

    public int getImageIndex() {
        return getImageIndex(mCount, mAnimKizami);
    }

    public int getImageIndex(int count, int animKizami) {
        // The column cycles 0 to 3 every animKizami counts; with two frames it folds to 0,1,0,1
        // and with three to 0,1,2,1, while a character with no speed shows column 1.
        int xi = (count / animKizami) % 4;
        if ((mSpeedX == 0) && (mSpeedY == 0)) {
            xi = 1;
        } else {
            if (mImages[0].length == 2) {
                xi %= 2;
            } else if (mImages[0].length == 3) {
                if (xi == 3) {
                    xi = 1;
                }
            }
        }
        return xi;
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        int dirIndex = 0;
        if (mDir == 1) {
            dirIndex = 0;
        } else if (mDir == 2) {
            dirIndex = 1;
        } else if (mDir == 4) {
            dirIndex = 2;
        } else if (mDir == 8) {
            dirIndex = 3;
        }

        // Any mDir other than 1, 2, 4 or 8 leaves dirIndex at 0.
        SKMImage image = mImages[dirIndex][getImageIndex()];
        // 中心座標の処理にあわせるために補正
        // 画像と実際の高さが違う場合を考慮
        int img_margin = (image.getHeight() - mSizeH) / 2;
        // 画像の下端を当たり判定の下端に合わせる
        g.drawCenteringImage(image, mDrawX, mDrawY - img_margin);
    }
}
