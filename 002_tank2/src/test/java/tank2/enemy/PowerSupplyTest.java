package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.Block;

import tank2.GameDriver;

/** PowerSupply draws its treads from the two tread rows of its sheet while it moves, its turret turned on top. */
public class PowerSupplyTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void aMovingPowerSupplyIsDrawnAtEveryFrame() throws Exception {
		mGame = new GameDriver();
		PowerSupply boss = new PowerSupply(303);
		SKMImage screen = mGame.view.createSKMImage(608, 608);
		SKMGraphics g = mGame.view.getDummyGraphics(screen);
		boss.setSpeedXY(2.0, 0);
		// Paints after every move, so any tread frame that fails to draw throws here.
		for (int i = 0; i < 8; i++) {	//every tread frame
			boss.move((SKMArray<Block>) null);
			boss.paint(g);
		}
		mGame.view.releaseDummyGraphics(g, screen);
		assertTrue(boss.getX() > 304);	//it moved
	}

	@Test
	public void paintingItLeavesTheScreenTurnedAndMovedAsItFoundIt() throws Exception {
		mGame = new GameDriver();
		PowerSupply boss = new PowerSupply(303);
		SKMImage screen = mGame.view.createSKMImage(608, 608);
		SKMGraphics g = mGame.view.getDummyGraphics(screen);
		// saveTransform/restoreTransform bracket the translate so the graphics is released as it
		// was created.
		g.saveTransform();
		g.translate(100, 50);	//as a view camera does around the enemies
		// Taken after the translate, so the check is that paint restores the transform it was
		// given, not the identity.
		AffineTransform before = g.getGraphics().getTransform();
		boss.paint(g);
		assertEquals(before, g.getGraphics().getTransform());
		g.restoreTransform();
		mGame.view.releaseDummyGraphics(g, screen);
	}
}
