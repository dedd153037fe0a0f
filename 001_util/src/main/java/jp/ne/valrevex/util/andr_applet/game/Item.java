/*
 * A game character whose type is the given type combined bitwise with the MASK_TYPE_ITEM flag.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * ゲーム内でのアイテムクラスです。アイテムは自機とだけ当たります。
 */
public class Item extends GameCharacter {

    public Item(double x, double y, int type) {
        super(x, y, MASK_TYPE_ITEM | type);
    }
}
