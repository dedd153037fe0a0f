/*
 * Provides a reversible string cipher keyed by an alphabet string. getRandomNumber builds a
 * shuffled alphabet. encrypt shifts each character's position in that alphabet by a key
 * character's position, and decrypt undoes the shift and verifies a leading check character. The
 * same alphabet must be passed to both, and its first character also picks which entry of sKeys is
 * used. main runs one round trip and prints the result.
 */
package jp.ne.valrevex.util.andr_applet;

//自分的暗号化tool
public abstract class SKMCTool {
	private static String[] sKeys = { "KEY_PLACEHOLDER_00",
		"KEY_PLACEHOLDER_01",
		"KEY_PLACEHOLDER_02",
		"KEY_PLACEHOLDER_03",
		"KEY_PLACEHOLDER_04",
		"KEY_PLACEHOLDER_05",
		"KEY_PLACEHOLDER_06",
		"KEY_PLACEHOLDER_07",
		"KEY_PLACEHOLDER_08",
		"KEY_PLACEHOLDER_09",
		"KEY_PLACEHOLDER_10",
		"KEY_PLACEHOLDER_11" };

	/**
	 * 暗号化に使う数字文字列を取得 全英数字、いくつかの記号文字を含む、ランダムな順列配置
	 * 
	 * @return
	 */
	public static String getRandomNumber() {
		char[] marks = { 
				'!', '#', 
				'$', '%', '&', '(', ')', '-', '=', '^', '~', '|', 
				'[', '{', ']', '}', '@', ':', ';', '_', '/', '?', '>',
				' '
				};
		// Indexes 0-25 become a-z, 26-51 become A-Z, 52-61 become digits and 62 onward become
		// marks, so there are 62 plus 24 marks, or 86, slots.
		int[] n = new int[62 + marks.length];
		for (int i = 0; i < n.length; i++) {
			n[i] = i;
		}
		int[] s = SKMMath.shuffle(n);
		StringBuilder buf = new StringBuilder();

		for (int i = 0; i < s.length; i++) {
			if (s[i] < 26) {
				buf.append((char) ('a' + (s[i])));
			} else if (s[i] < 52) {
				buf.append((char) ('A' + (s[i] - 26)));
			} else if (s[i] < 62) {
				buf.append((char) ('0' + (s[i] - 26 - 26)));
			} else {
				buf.append(marks[s[i] - 26 - 26 - 10]);
			}
		}
		return buf.toString();
	}

	public static void main(final String[] args) {
		String number = getRandomNumber();
		String s = "a%9s!d8ja9-w4jgbBjSDB(oi4jWEaoi4>3lkbjlkzdfj9iobqw3r18JBV89SD";
		System.out.println("number   : " + number);
		System.out.println("base str : " + s);
		String encrypted = encrypt(s, number);
		System.out.println("encrypted: " + encrypted);
		try {
			String decrypted = decrypt(encrypted, number);
			System.out.println("decrypted: " + decrypted);
			System.out.println("isCorrect: " + s.equals(decrypted));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param str
	 *            暗号化する文字列
	 * @param number
	 *            アナグラム作成の元となる文字
	 * @return
	 */
	public static final String encrypt(final String str, final String number) {
		if (str == null || number == null) {
			return null;
		}
		if (str.length() == 0) {
			return "";
		}
		// The first alphabet character chooses the key, for example a char code of 50 with 12 keys
		// gives entry 2, and decrypt must make the same choice.
		String key = sKeys[number.charAt(0) % sKeys.length];
		int keyLen = key.length();
		int numberLen = number.length();
		int baseLen = str.length();

		StringBuilder crypted = new StringBuilder();
		char b, k, n;
		int bn, kn;
		int parity = 0;
		for (int i = 0; i < baseLen; i++) {
			b = str.charAt(i);
			k = key.charAt(i % keyLen);
			kn = bn = 0;
			// Positions are found by scanning the whole alphabet, so the last match wins and a
			// character not in the alphabet counts as position 0.
			for (int j = 0; j < numberLen; j++) {
				if (number.charAt(j) == k) {
					kn = j;
				}
				if (number.charAt(j) == b) {
					bn = j;
				}
			}
			// Adds the two positions modulo the alphabet length: with 86 characters, positions 80
			// and 10 give 90 % 86 = 4.
			n = number.charAt((bn + kn) % numberLen);
			crypted.append(n);
			// Adds output chars at even positions and subtracts those at odd ones, and the
			// absolute value later picks the check character.
			parity += (i % 2 == 0) ? n : (-n);
		}
		if (parity < 0) {
			parity *= -1;
		}
		// The result reads check character, then the first plaintext character unchanged, then the
		// ciphertext, and decrypt skips both leading characters.
		crypted.insert(0, str.charAt(0));
		crypted.insert(0, number.charAt(parity % numberLen));
		return crypted.toString();
	}

	/**
	 * 
	 * @param encrypted
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static final String decrypt(final String encrypted,
			final String number) throws Exception {
		if (encrypted == null || number == null) {
			return null;
		}
		if (encrypted.length() == 0) {
			return "";
		}
		String key = sKeys[number.charAt(0) % sKeys.length];
		int keyLen = key.length();
		int numberLen = number.length();
		int strLen = encrypted.length();

		StringBuilder decrypted = new StringBuilder();
		char s, k, n;
		int sn, kn;
		int p;
		int parity = 0;
		// Starts at 2 to skip the prefix and uses i - 2 for the key so key positions line up with
		// encrypt; i and i - 2 share parity, so the check sum matches too.
		for (int i = 2; i < strLen; i++) {
			s = encrypted.charAt(i);
			k = key.charAt((i - 2) % keyLen);
			kn = sn = 0;
			for (int j = 0; j < numberLen; j++) {
				if (number.charAt(j) == k) {
					kn = j;
				}
				if (number.charAt(j) == s) {
					sn = j;
				}
			}
			// Subtracts the key position and adds the length to stay non-negative, so continuing
			// the encrypt example gives (4 - 10 + 86) % 86 = 80.
			n = number.charAt((sn - kn + numberLen) % numberLen);
			decrypted.append(n);
			p = encrypted.charAt(i);
			parity += (i % 2 == 0) ? p : (-p);
		}
		if (parity < 0) {
			parity *= -1;
		}

		// A mismatch means the text or the alphabet differs from what encrypt used.
		if (number.charAt(parity % numberLen) != encrypted.charAt(0)) {
			throw new Exception("invalid cdata");
		}

		return decrypted.toString();
	}

}
