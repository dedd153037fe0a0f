/*
 * An indestructible wall character whose type always carries the block mask bit; a static minimum
 * size is shared by all blocks and read or changed through the static accessors.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * ゲーム内でのブロッククラスです。 ゲーム内での壁などとして作成されます。
 */
public class Block extends GameCharacter {

    private static int sMinSize = 30;

    public Block(double x, double y, int type) {
        super(x, y, MASK_TYPE_BLOCK | type);
        // ブロックは消えない
        mIsNotDieOut = true;
    }

    public static void setMinSize(int size) {
        sMinSize = size;
    }

    public static int getMinSize() {
        return sMinSize;
    }

    public void hit(GameCharacter gc) {
    }
}
