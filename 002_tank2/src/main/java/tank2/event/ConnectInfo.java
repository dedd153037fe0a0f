package tank2.event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

final class ConnectInfo {
	public static final int ERR_UNDER_RECORD = 0;
	public static final int ERR_RANK_OUT = -1;
	public static final int ERR_CONNECT_DB = -2;
	public static final int ERR_CONNECTION = -3;
	public static final int ERR_CERT_FAILED = -4;
	public static final int ERR_DUP_NAME = -5;
	public static final int ERR_DECRYPTION = -6;
	public static final int ERR_DATA_FORMAT = -7;
	public static final int ERR_NO_DATA = -8;
	public static final int NO_ERROR = -99;

	public static final int NAME_MAX = 16;

	// データ区切り文字(使用禁止文字となる) //
	// クライアント送信時に使用不可 //
	public static final char DATA_SEPARATOR = '+';
	public static final String URL_DATA_SEPARATOR = "%2B";
	public static final char SEND_DATA_SEPARATOR = '\u0009';

	// 空データ //
	public static final char EMPTY_DATA = '-';

	private ConnectInfo() {
	}

	private static String uid__;

	private static String pwd__;

	public static String getUserId() {
		return uid__;
	}

	public static void setUserId(String id) {
		uid__ = id;
	}

	public static String getPassword() {
		return pwd__;
	}

	public static void setPassword(String password) {
		pwd__ = password;
	}

	// 無効文字等を含んでいるか
	public static boolean includesInvalidLetter(String s) {
		// 無効文字 [,] [.] [+] [*] ["] [']（半角） [`] [\] [<] [SEND_DATA_SEPARATOR]
		char[] invalidLetters = new char[] { ',', '.', ConnectInfo.DATA_SEPARATOR, '*', '"', '\'', '`', '\\', '<', ConnectInfo.SEND_DATA_SEPARATOR };
		for (int i = invalidLetters.length - 1; 0 <= i; i--) {
			if (0 <= s.indexOf(invalidLetters[i])) {
				return true;
			}
		}
		return false;
	}

	public static String connectURL(String urlDir, String dir, String data) {
		URLConnection conn;
		PrintStream ps;
		BufferedReader br;
		String line = null;
		String readData = null;
		ps = null;
		br = null;
		try {
			URL url = new URL(urlDir + dir);
			conn = url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "text/plain");

			ps = new PrintStream(conn.getOutputStream());
			ps.print(data);
			ps.flush();
			ps.close();
			ps = null;

			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			try {
				for (;;) {
					line = br.readLine();
					if (line == null) {
						break;
					}
					readData = line;
				}
				br.close();
				br = null;
			} catch (Exception e) {
				System.err.println("ConnectInfo connectURL() " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			if (readData != null) {
				System.out.println("Error in ConnectInfo.connectURL(): send error : " + readData);
			}
			System.err.println("ConnectInfo connectURL():send " + e.getMessage());
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return readData;
	}

	public static String getCodeTitle(int code) {
		switch (code) {
		case NO_ERROR:
			return "正常処理";
		case ERR_NO_DATA:
			return "データがありません";
		case ERR_DATA_FORMAT:
			return "サーバが不調です";
		case ERR_DECRYPTION:
			return "受信拒否されました";
		case ERR_DUP_NAME:
			return "そのお名前はすでに使われています";
		case ERR_CERT_FAILED:
			return "認証されませんでした";
		case ERR_CONNECTION:
			return "サーバに接続できません";
		case ERR_CONNECT_DB:
			return "サーバが混雑しています";
		}
		return null;
	}

	public static String getCodeMessage(int code) {
		switch (code) {
		case NO_ERROR:
			return "正常に処理されました。";
		case ERR_NO_DATA:
			return "データが登録されていません。";
		case ERR_DATA_FORMAT:
			return "現在サーバが不調です。少し待ってもう一度試してください。";
		case ERR_DECRYPTION:
			return "現在サーバが不調です。少し待ってもう一度試してください。";
		case ERR_DUP_NAME:
			return "そのお名前はすでに使われています。別の名前にしてください。";
		case ERR_CERT_FAILED:
			return "コードネームかパスワードが違います。";
		case ERR_CONNECTION:
			return "インターネットに接続しているか確認してください。";
		case ERR_CONNECT_DB:
			return "少し待ってもう一度試してください。";
		case ERR_RANK_OUT:
			return "ランクインしませんでした。";
		case ERR_UNDER_RECORD:
			return "前の記録を上回りませんでした。";
		}
		return null;
	}

}
