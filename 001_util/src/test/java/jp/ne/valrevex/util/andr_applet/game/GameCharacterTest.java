/*
 * Checks that a character with mIsNotBlockDie set, moving right at speed 2, passes over a null
 * entry in the block list and is stopped by the real block.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;

import jp.ne.valrevex.util.andr_applet.SKMArray;

import org.junit.Test;

public class GameCharacterTest
{
	@Test
	public void aCharacterThatIgnoresBlockDeathSkipsAnEmptySlotInTheBlockList()
	{
		GameCharacter character = new GameCharacter(50, 50, 0);
		character.mIsNotBlockDie = true;
		character.mSizeW = character.mSizeH = 10;
		character.setSpeedXY(2, 0);
		Block block = new Block(61, 50, 0);
		block.mSizeW = block.mSizeH = 10;
		SKMArray<Block> blocks = new SKMArray<Block>();
		blocks.add(block);
		blocks.add(null);
		// 空きは飛ばし、右のブロックには当たってその左に止まる
		assertEquals(0, character.isAttackBlocks(blocks));
		// 51 is the block's left edge, 61 - 10 / 2 = 56, less half the character's width, so the
		// two touch without overlapping.
		assertEquals(51, character.getX());
		assertEquals(0, character.getSpeedX(), 0);
	}
}
