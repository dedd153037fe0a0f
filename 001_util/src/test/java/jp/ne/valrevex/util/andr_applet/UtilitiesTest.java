/*
 * Covers SKMCTool encryption round trips, SKMRTool against known key triples, SKMPermutation and
 * SKMCombination counts and uniqueness, and SKMMath.round on both sides of zero.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * 暗号化・順列・組み合わせ・丸め
 */
public class UtilitiesTest
{
	@Test
	public void cToolMainEncryptsAndDecryptsItsSample() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is captured in UTF-8 and restored in finally even if main throws.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SKMCTool.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString("UTF-8").contains("isCorrect: true"));
	}

	@Test
	public void cToolDecryptsWhatItEncryptedUnderAnyNumber() throws Exception
	{
		// 数字文字列そのものを暗号化すれば全ての文字を通る
		for (int i = 0; i < 50; i++) {
			String number = SKMCTool.getRandomNumber();
			// The number serves as both text and key, and 50 random numbers are tried.
			assertEquals(number, SKMCTool.decrypt(SKMCTool.encrypt(number, number), number));
		}
	}

	@Test
	public void rToolIsUndoneByThePrivateKeyOfItsPair()
	{
		// {e, n, d}: ScoreFrame の 17.1121 と SaveLoadDialog の 17.37403
		int[][] keys = {{17, 1121, 737}, {17, 37403, 17393}};
		String text = "tester secret!";
		for (int[] key : keys) {
			StringBuilder buf = new StringBuilder();
			for (String c : SKMRTool.encrypt(text, key[0], key[1]).split(",")) {
				// Each comma-separated value is decrypted as value^d mod n and taken as one
				// character code.
				buf.append((char) new BigInteger(c).modPow(BigInteger.valueOf(key[2]), BigInteger.valueOf(key[1])).intValue());
			}
			assertEquals(text, buf.toString());
		}
	}

	@Test
	public void permutationGivesEachOfTheNFactorialArrangementsOnce()
	{
		SKMPermutation<Integer> permutation = new SKMPermutation<Integer>(new Integer[]{1, 2, 3, 4});
		Set<String> seen = new HashSet<String>();
		int count = 0;
		while (permutation.hasNext()) {
			// Arrays are turned into strings so the set detects repeated arrangements; 4 elements
			// give 4! = 24.
			seen.add(Arrays.toString(permutation.next()));
			count++;
		}
		assertEquals(24, count);
		assertEquals(24, seen.size());
	}

	@Test
	public void combinationGivesEachOfTheNChooseKSelectionsOnce()
	{
		// Choosing 2 of 5 gives 5 x 4 / 2 = 10 selections.
		SKMCombination<Integer> combination = new SKMCombination<Integer>(new Integer[]{1, 2, 3, 4, 5}, 2);
		Set<String> seen = new HashSet<String>();
		int count = 0;
		while (combination.hasNext()) {
			seen.add(Arrays.toString(combination.next()));
			count++;
		}
		assertEquals(10, count);
		assertEquals(10, seen.size());
	}

	@Test
	public void roundGoesToTheNearestAndHalfUpOnBothSidesOfZero()
	{
		assertEquals(3.0, SKMMath.round(2.5), 0);
		assertEquals(2.0, SKMMath.round(2.4), 0);
		// Halves go toward positive infinity: 2.5 becomes 3 and -2.5 becomes -2, while -2.6 still
		// rounds to -3.
		assertEquals(-2.0, SKMMath.round(-2.5), 0);
		assertEquals(-3.0, SKMMath.round(-2.6), 0);
		assertEquals(-1.0, SKMMath.round(-0.6), 0);
	}
}
