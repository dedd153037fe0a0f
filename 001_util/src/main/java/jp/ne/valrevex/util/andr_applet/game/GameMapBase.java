/*
 * Serves as a base for game maps, where every lifecycle and painting hook is an empty default for
 * subclasses to override.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class GameMapBase {

    /**
     * Never assigned here, so getBlocks returns null until a subclass sets it.
     */
    protected SKMArray<Block> mBlocks;

    public void initResources() {
    }

    public void initStage(int stage) {
    }

    public SKMArray<Block> getBlocks() {
        return mBlocks;
    }

    public void move(int stage, int count) {
    }

    public void clearBackground(SKMGraphics g, int marginX, int marginY, int viewW, int viewH) {
    }

    public void paintBeforeCamera(SKMGraphics g, int count) {
    }

    public void paint(SKMGraphics g, int count) {
    }

    public void paintCover(SKMGraphics g, int count) {
    }

    @Override
    public void finalize() {
    }
}
