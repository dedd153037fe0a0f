package tank2.enemy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * CosmoPoi waits for getAlphaWhite() to be exactly 255, then fades it out by 8 a frame.
 */
public class SunPoiTest {
	@Test
	public void alphasStayBetween0And255() {
		SunPoi sun = new SunPoi(204, null);
		// 200 × 2 = 400 would pass 255, and 40 × -8 = -320 would pass 0. Both must clamp.
		for (int i = 0; i < 200; i++) {
			sun.addAlphaWhite(2);	//CosmoPoi demo phase 1
		}
		assertEquals(255, sun.getAlphaWhite());
		for (int i = 0; i < 40; i++) {
			sun.addAlphaWhite(-8);	//demo phase 2
		}
		assertEquals(0, sun.getAlphaWhite());
	}
}
