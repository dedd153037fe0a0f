/*
 * Reads a UTF-8 text resource line by line, looking first on the class path and then falling back
 * to a file path. Only lines containing some non-whitespace character are returned. Any
 * IOException, including a missing file, makes the method return null instead of throwing.
 */
package jp.ne.valrevex.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * リソースの読み込み
 */
public class ResourceUtil {
	/**
	 * テキストのリソースを行ごとに読み込む。
	 * クラスパス、ファイルの順に探す。空行は除く。
	 * @param filename リソース名
	 * @return 各行。見つからなければnull
	 */
	public static String[] loadFile(String filename) {
		InputStream in = ResourceUtil.class.getClassLoader().getResourceAsStream(filename);
		try {
			if (in == null) {
				in = new FileInputStream(filename);
			}
			List<String> lines = new ArrayList<String>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Whitespace-only lines are dropped, but kept lines are stored untrimmed, so "
					// a " is kept exactly as it is.
					if (!line.trim().isEmpty()) {
						lines.add(line);
					}
				}
			}
			return lines.toArray(new String[lines.size()]);
		} catch (IOException e) {
			return null;
		}
	}
}
