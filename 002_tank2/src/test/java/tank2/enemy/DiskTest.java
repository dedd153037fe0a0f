package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.bullet.DiskPart;

public class DiskTest {
	private EnemyTestView mView;

	@Before
	public void setUp() {
		mView = EnemyTestView.install();
	}

	@Test
	public void onDeathItSplitsIntoFourQuartersFlyingAlongTheDiagonals() throws Exception {
		Disk disk = new Disk(300, 300, 114);
		disk.die();
		SKMArray<GameCharacter> parts = EnemyTestView.bullets(disk);
		assertEquals(4, parts.size());
		EnemyTestView.step(disk, 10);
		Set<String> dirs = new HashSet<String>();
		for (int i = 0; i < parts.size(); i++) {
			GameCharacter part = parts.get(i);
			assertTrue(part instanceof DiskPart);
			assertEquals(24, part.getSizeW()); //a quarter of the 48 px disc
			int dx = part.getX() - 300;
			int dy = part.getY() - 300;
			assertTrue(Math.abs(Math.abs(dx) - Math.abs(dy)) <= 1);
			assertTrue(15 < Math.abs(dx));
			dirs.add(Integer.signum(dx) + "," + Integer.signum(dy));
		}
		assertEquals(4, dirs.size());
		assertFalse(disk.isDead()); //the dead disk stays until its quarters are gone
	}

	@Test
	public void eachQuarterShowsTheSideOfTheDiscItFliesTo() throws Exception {
		Disk disk = new Disk(300, 300, 114);
		disk.die();
		SKMArray<GameCharacter> parts = EnemyTestView.bullets(disk);
		EnemyTestView.step(disk, 10);
		for (int i = 0; i < parts.size(); i++) {
			GameCharacter part = parts.get(i);
			BufferedImage screen = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB);
			part.paint(new SKMGraphics(mView, screen.createGraphics()));
			int sx = Integer.signum(part.getX() - 300);
			int sy = Integer.signum(part.getY() - 300);
			int left = part.getX() - 12;
			int top = part.getY() - 12;
			//the corner facing where the disc was is its centre, the outer corner lies outside the disc
			int innerX = (0 < sx) ? left : left + 23;
			int innerY = (0 < sy) ? top : top + 23;
			int outerX = (0 < sx) ? left + 23 : left;
			int outerY = (0 < sy) ? top + 23 : top;
			assertNotEquals(0, screen.getRGB(innerX, innerY) >>> 24);
			assertEquals(0, screen.getRGB(outerX, outerY) >>> 24);
		}
	}
}
