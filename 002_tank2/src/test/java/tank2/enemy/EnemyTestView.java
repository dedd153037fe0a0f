package tank2.enemy;

import java.lang.reflect.Field;

import javax.swing.JFrame;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;
import jp.ne.valrevex.util.image.ImageLoader;

import tank2.MainView;
import tank2.MyShotCharacter;

/**
 * The least MainView that normal enemies need: SKM manager, random, image loader and base path,
 * burst images and a displayable component for createSKMImage. No loop, no init().
 * MainView is a JApplet, so this needs a display (xvfb-run).
 */
class EnemyTestView extends MainView {
	int mKills;

	private EnemyTestView() {
		mViewWidth = 608;
		mViewHeight = 608;
	}

	/**
	 * Each call builds a fresh view and replaces the SKM manager, randoms and I18N, so mKills
	 * starts at 0 in every test. The frame is packed before anything creates images. The base path
	 * is set before the burst images are loaded.
	 */
	static EnemyTestView install() {
		EnemyTestView view = new EnemyTestView();
		JFrame frame = new JFrame();
		frame.getContentPane().add(view);
		frame.pack(); //createImage() needs a displayable component
		SKM.setManager(view);
		ImageLoader.getInstance().setApplet(view); //image loading waits on this component
		SKM.setRandom(new SKMRandomTool());
		SKM.setRandomForRepro(new SKMRandomTool());
		SKM.setI18N(new SKMI18N("tank2.resource.message.tank2_message")); //MyItem dropped on death
		SKMImage.setBasePath("tank2/resource/image/");
		MyShotCharacter.loadBurstImages();
		// The tank stands at x 304, half of the 608-wide view, near the bottom edge.
		view.getMine().setXY(304, 560);
		return view;
	}

	@Override
	public void playSound(String name) {
	}

	@Override
	public void addDamageNumber(int x, int y, int damage) {
	}

	@Override
	public void plusKillEnemyNum() {
		// Counted so tests can tell whether a death counted as a kill.
		mKills++;
	}

	static void step(GameCharacter c, int frames) {
		step(c, frames, null);
	}

	static void step(GameCharacter c, int frames, SKMArray<Block> blocks) {
		for (int i = 0; i < frames; i++) {
			c.move(blocks);
		}
	}

	@SuppressWarnings("unchecked")
	static SKMArray<GameCharacter> bullets(ShotCharacter c) throws Exception {
		// The private field is read by name. Renaming mBullets in ShotCharacter makes this throw
		// NoSuchFieldException.
		Field f = ShotCharacter.class.getDeclaredField("mBullets");
		f.setAccessible(true);
		return (SKMArray<GameCharacter>) f.get(c);
	}

	/** Moves c until it has fired (at most frames frames). */
	static SKMArray<GameCharacter> firstShot(ShotCharacter c, int frames) throws Exception {
		SKMArray<GameCharacter> bullets = bullets(c);
		// Stops at the first frame with a bullet. If none was fired within frames, the list comes
		// back empty and a caller's get(0) throws.
		for (int i = 0; i < frames && bullets.size() == 0; i++) {
			c.move((SKMArray<Block>) null);
		}
		return bullets;
	}
}
