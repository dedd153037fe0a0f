/*
 * Sends requests to one configured game server over HTTP or HTTPS and keeps the login session
 * state that later requests reuse. connectUrl writes a raw body and returns only the last line of
 * the reply. login, connect, logout and getUserName build on it: they send "key=value&..." command
 * strings and parse tab-separated replies whose second token is a status code. The no-host
 * overloads need setServerInfo called first. connect and logout send the user id and session id
 * that login stores, so login must succeed before them. Static helpers turn maps into "&"-joined
 * strings and back, and map status codes to localized message and title strings.
 */
package jp.ne.valrevex.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * サーバー接続用の便利クラス<br>
 */
public class SKMConnectUtil {

	//====================================
	// リソース一覧
	//====================================
	/**　メッセージのリソースファイル　*/
	private static final String RESOURCE_STATE_MESSAGE = "jp.ne.valrevex.util.andr_applet.res.message.message";

	//====================================
	// デリミタ一覧
	//====================================
	/**   区切り文字1  */
	public static final String SMALL_SEPARATOR = ",";
	/** 区切り文字2 */
	public static final String PART_SEPARATOR = "\t";
	/** 区切り文字3 */
	public static final String LARGE_SEPARATOR = "+";
	/** 無記録 */
	public static final String EMPTY_DATA = "-";
	/** 無名さん */
	public static final String EMPTY_NAME = " ";

	//====================================
	// 状態一覧
	//====================================
	/** 下位記録 */
	public static final int ERROR_UNDER_RECORD = 0;
	/** 順位圏外 */
	public static final int ERROR_RANK_OUT = -1;
	/** DB接続失敗 */
	public static final int ERROR_CONNECT_DB = -2;
	/** サーバーとの接続失敗 */
	public static final int ERROR_CONNECTION = -3;
	/** 証明書更新失敗 */
	public static final int ERROR_CERT_FAILED = -4;
	/** 名前重複 */
	public static final int ERROR_DUP_NAME = -5;
	/** 復号化失敗 */
	public static final int ERROR_DECRYPTION = -6;
	/** データ形式不正 */
	public static final int ERROR_DATA_FORMAT = -7;
	/** データなし */
	public static final int ERROR_NO_DATA = -8;
	/** セッションIDが無効 */
	public static final int ERROR_INVALID_SESSION = -9;
	/** インターネット接続不可 */
	public static final int ERROR_INTERNET_CONNECTION = -10;
	/** あなたタイムアップ */
	public static final int STATE_MY_TIME_UP = -50;
	/** 相手タイムアップ */
	public static final int STATE_OPPONENT_TIME_UP = -51;
	/** あなたの投了 */
	public static final int STATE_MY_ESCAPE = -52;
	/** 相手の投了 */
	public static final int STATE_OPPONENT_ESCAPE = -53;
	/** あなたのタップアウト */
	public static final int STATE_MY_TAP_OUT = -54;
	/** 相手のタップアウト */
	public static final int STATE_OPPONENT_TAP_OUT = -55;
	/** あなたの勝利 */
	public static final int RESULT_YOU_WIN = -80;
	/** あなたの敗北 */
	public static final int RESULT_YOU_LOSE = -81;
	/** あなたの不戦勝ち */
	public static final int RESULT_YOU_DEFAULT_WIN = -82;
	/** あなたの不戦負け */
	public static final int RESULT_YOU_DEFAULT_LOSE = -83;
	/** 正しくない */
	public static final int ERROR_INVALID = -98;
	/** エラーなし */
	public static final int NO_ERROR = -99;

	//====================================
	// 定数一覧
	//====================================
	/** キー：コマンド */
	public static final String KEY_COMMAND = "command";
	/** キー：ユーザーID */
	public static final String KEY_USER_ID = "uid";
	/** キー：パスワード */
	public static final String KEY_PASSWORD = "pwd";
	/** キー：セッションID */
	public static final String KEY_SESSION_ID = "session_id";
	/** キー：名前 */
	public static final String KEY_NAME = "name";

	/** 値：否 */
	public static final int RES_NO = 0;
	/** 値：可 */
	public static final int RES_YES = 1;

	/** コマンド：ログイン */
	public static final int COMMAND_LOGIN = 1;
	/** コマンド：ログアウト */
	public static final int COMMAND_LOGOUT = 2;
	/** コマンド：名前取得 */
	public static final int COMMAND_GET_NAME = 3;

	//====================================
	// インスタンス変数一覧
	//====================================
	/** サーバーのポート番号 */
	private int mPort;
	/** ユーザーID */
	private String mUserId;
	/** セッションID */
	private String mSessionId;
	/** 名前 */
	private String mName;
	/** サーバーのプロトコル */
	private String mProtocol;
	/** サーバーのホスト */
	private String mHost;
	/** サーバーのパス */
	private String mPath;
	/** レスポンスデータのエンコード("UTF-8", "Windows-31J"など) */
	private String mReceiveDataEncoding = "UTF-8";
	/** リクエストデータのエンコード("UTF-8", "Windows-31J"など) */
	private String mSendDataEncoding = "UTF-8";

	//====================================
	// インスタンス変数用getter/setter一覧
	//====================================

	/**
	 * サーバーからのレスポンスデータのエンコードを設定します。
	 * 
	 * @param encoding
	 *            エンコード("UTF-8", "Windows-31J"など)
	 */
	public void setReceiveEncoding(String encoding) {
		// A null value makes connectUrl and connectUrlByPost decode the reply with the platform
		// default charset instead of a named one.
		mReceiveDataEncoding = encoding;
	}

	/**
	 * サーバーへのリクエストデータのエンコードを設定します。
	 * 何も設定しなければUTF-8となります。
	 * @param encoding
	 */
	public void setSendEncoding(String encoding) {
		// With null, connectUrl writes the body in the platform default charset and encode() uses
		// Charset.defaultCharset(). connectUrlByPost does not read this field: it URL-encodes
		// values as UTF-8 and takes bytes with the default charset.
		mSendDataEncoding = encoding;
	}

	/**
	 * サーバー情報を設定します。
	 * 
	 * @param host
	 *            サーバーのホスト名
	 * @param protocol
	 *            サーバーのプロトコル(例:http)
	 * @param port
	 *            サーバーのポート
	 * @param path
	 *            サーバーのパス(例:/sample/index.html)
	 */
	public void setServerInfo(String host, String protocol, int port, String path) {
		// Nothing is validated here; every overload without host arguments passes these four
		// values on unchanged.
		mHost = host;
		mProtocol = protocol;
		mPort = port;
		mPath = path;
	}

	/**
	 * サーバーのURLを設定します。
	 * 
	 * @param url
	 *            サーバーURL(例:http://example.com:80/sample/sound2.html)
	 */
	public void setServerInfo(String url) {
		try {
			// Every field is assigned only after parsing succeeds, so a malformed URL prints a
			// stack trace and leaves all four fields as they were.
			URL u = new URL(url);
			mHost = u.getHost();
			mProtocol = u.getProtocol();
			mPort = u.getPort();
			mPath = u.getPath();
			if (!mPath.startsWith("/")) {
				mPath = "/" + mPath;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ユーザーIDを返します。
	 * @return ユーザーID
	 */
	public String getUserId() {
		return mUserId;
	}

	/**
	 * ユーザーの名前を返します。名前はあらかじめセットしておく必要があります。
	 * @return 名前
	 */
	public String getMyName() {
		return mName;
	}

	/**
	 * ユーザーの名前を設定します。
	 * @param name
	 */
	public void setMyName(String name) {
		mName = name;
	}

	/**
	 * セッションIDを返します。
	 * @return セッションID
	 */
	public String getSessionId() {
		return mSessionId;
	}

	/**
	 * サーバーに接続して応答を受信します。
	 * ホスト、プロトコル、ポート、パスはあらかじめ設定しておく必要があります。
	 * @param data サーバーに送信するデータ(例:"hoge&fuga=1"など。最初に「?」は不要です)
	 * @return サーバーからの応答
	 */
	public String connectUrl(String data) {
		// Any failure, including unset server fields that make URL construction throw, surfaces as
		// a null return.
		return connectUrl(mHost, mProtocol, mPort, mPath, data);
	}

	/**
	 * サーバーに接続して応答を受信します。
	 * 
	 * @param data サーバーに送信するデータ(例:"hoge&fuga=1"など。最初に「?」は不要です)
	 * @return サーバーからの応答(最終行)
	 */
	public String connectUrl(String host, String protocol, int port, String path, String data) {
		// Both encodings are read once into locals, so the whole exchange uses one consistent pair
		// of settings.
		String receiveEncoding = mReceiveDataEncoding;
		String sendEncoding = mSendDataEncoding;
		String ret = null;
		PrintWriter out = null;
		BufferedReader in = null;
		try{
			// The path becomes the URL's file part, and data travels in the request body, not in a
			// query string.
			URL url = new URL(protocol, host, port, path);
			URLConnection connection;
			// Only the "https" prefix selects HttpsURLConnection; either way, the code below uses
			// only generic URLConnection methods.
			if(protocol.startsWith("https")){
				connection = (HttpsURLConnection)url.openConnection();
			}
			else{
				connection = (HttpURLConnection)url.openConnection();
			}
			// Enabling output and then opening the output stream makes HttpURLConnection send the
			// request as a POST.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "text/plain");
			if (sendEncoding == null) {
				//リクエストデータを送信します
				out = new PrintWriter(connection.getOutputStream());
			}
			else {
				//リクエストデータを送信します
				out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), sendEncoding));
			}
			// data is written exactly as given, so callers must URL-encode values themselves, as
			// login and connect do through encode(). Setting out to null after close keeps the
			// finally block from closing it twice.
			out.print(data);
			out.flush();
			out.close();
			out = null;
			// Opening the input stream after the body is closed sends the request and waits for
			// the server's reply.
			if (receiveEncoding == null) {
				//サーバーからの応答を受信します
				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			}
			else {
				//サーバーからの応答を受信します
				in = new BufferedReader(new InputStreamReader(connection.getInputStream(), receiveEncoding));
			}
			try {
				// Each line overwrites ret, so only the last line is returned. A reply "a\nb\n"
				// yields "b", and an empty reply yields null, the same result a failure gives.
				while (true) {
					String line = in.readLine();
					if (line == null) {
						break;
					}
					ret = line;
				}
				in.close();
				in = null;
			}catch (Exception e) {
				System.err.println("Error in ConnectInfo.connectURL():read");
				e.printStackTrace();
				return null;
			}
		}catch (Exception e) {
			System.err.println("Error in ConnectInfo.connectURL()");
			if (ret != null) {
				System.out.println("ret=" + ret);
			}
			e.printStackTrace();
			return null;
		} finally {
			// This closes whichever stream was not already closed and set to null on the normal
			// path, so an exception never leaves a stream open.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				out.close();
			}
		}
		// The last response line, or null if the server sent no lines.
		return ret;
	}

	/**
	 * サーバーに接続して応答を受信します。
	 * ホスト、プロトコル、ポート、パスはあらかじめ設定しておく必要があります。
	 * 
	 * 
	 * @param parameters POSTするパラメータのリスト
	 * @return サーバーからの応答
	 */
	public String connectUrlByPost(SKMMap<String, String> parameters) {
		// Uses the fields set by setServerInfo; the reply rule is the same as in connectUrl, so
		// only the last line comes back.
		return connectUrlByPost(mHost, mProtocol, mPort, mPath, parameters);
	}

	/**
	 * サーバーに接続して応答を受信します。(POST版への対応)
	 * 
	 * @param host ホスト名
	 * @param protocol プロトコル
	 * @param port ポート番号
	 * @param path パス名
	 * @param parameters POSTするパラメータのリスト
	 * @return サーバーからの応答
	 */
	public String connectUrlByPost(String host, String protocol, int port,	String path, SKMMap<String, String> parameters) {
		OutputStream out = null;
		String ret = null;
		BufferedReader in = null;
		try {
			// パラメータ
			StringBuffer paramString = new StringBuffer();
			// Keys are appended unencoded and values are URLEncoder-encoded as UTF-8, in the order
			// getKeys returns. For example, a="x y", b="1" gives "a=x+y&b=1". A null value makes
			// URLEncoder throw, and the outer catch then returns null.
			Object[] keys = parameters.getKeys();
			for (int i = 0; i < keys.length; i++) {
				// "&" goes before every pair except the first, so no separator leads or trails.
				if (i != 0) {
					paramString.append("&");
				}
				paramString.append(keys[i]);
				paramString.append("=");
				paramString.append(URLEncoder.encode(parameters.get(keys[i].toString()), "UTF-8"));
			}

			//HttpURLConnectionのオブジェクト取得
			URL url = new URL(protocol, host, port, path);
			HttpURLConnection connection;
			// Both connection types share the HttpURLConnection API, so setRequestMethod works for
			// either.
			if (protocol.startsWith("https")) {
				connection = (HttpsURLConnection) url.openConnection();
			}else{
				connection = (HttpURLConnection) url.openConnection();
			}

			//リクエストメソッドの指定（POST）
			connection.setRequestMethod("POST");
			//リクエストボディの指定
			connection.setDoOutput(true);

			//リクエストボディの送信
			out = connection.getOutputStream();
			//POSTデータの送信
			out.write(paramString.toString().getBytes());
			// The reply is decoded with the receive encoding as in connectUrl. The output stream
			// stays open until the finally block, after the reply has been read.
			if (mReceiveDataEncoding == null) {
				//サーバーからの応答を受信します
				in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			}
			else {
				//サーバーからの応答を受信します
				in = new BufferedReader(new InputStreamReader(connection.getInputStream(), mReceiveDataEncoding));
			}
			try {
				// As in connectUrl, only the last non-null line survives the loop.
				while (true) {
					String line = in.readLine();
					if (line == null) {
						break;
					}
					ret = line;
				}
				in.close();
				in = null;
			}
			catch (Exception e) {
				System.err.println("Error in ConnectInfo.connectUrlByPost():read");
				e.printStackTrace();
				return null;
			}
		} catch (Exception e) {
			System.err.println("Error in ConnectInfo.connectUrlByPost()");
			if (ret != null) {
				System.out.println("ret=" + ret);
			}
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// The request stream is closed here and not before reading, so closing depends on the
			// finally block on every path.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	/**
	 * サーバーにログインします。
	 * @param userId ユーザーID
	 * @param password パスワード
	 * @return NO_ERROR=成功、NO_ERROR以外=失敗
	 */
	public int login(String userId, String password) {
		// Uses the stored server fields; on success the session id and name are kept for connect,
		// logout and getMyName.
		return login(mHost, mProtocol, mPort, mPath, userId, password);
	}

	/**
	 * サーバーにログインします。
	 * @param host ホスト名
	 * @param protocol プロトコル
	 * @param port ポート番号
	 * @param path パス名
	 * @param userId ユーザーID
	 * @param password パスワード
	 * @return NO_ERROR=成功、NO_ERROR以外=失敗。
	 */
	public int login(String host, String protocol, int port,	String path, String userId, String password) {
		// The user id is stored before the request, so it changes even when the login then fails.
		mUserId = userId;
		StringBuilder buf = new StringBuilder();
		buf.append(KEY_COMMAND);
		buf.append("=");
		buf.append(COMMAND_LOGIN);
		buf.append("&");
		buf.append(KEY_USER_ID);
		buf.append("=");
		buf.append(encode(userId));
		buf.append("&");
		buf.append(KEY_PASSWORD);
		buf.append("=");
		buf.append(encode(password));
		// Body sent, with both values encoded: "command=1&uid=<userId>&pwd=<password>".
		String ret = connectUrl(host, protocol, port, path, buf.toString());
		if (ret == null) {
			// A null from connectUrl, caused by a network failure or an empty reply, is reported
			// as ERROR_CONNECTION.
			return ERROR_CONNECTION;
		} else {
			// The reply is split on tabs: token 1 is the status, token 2 the session id, token 3
			// the name, and token 0 is not read. For example, "x\t-99\tabc\tTaro" gives NO_ERROR,
			// with session "abc" and name "Taro".
			String[] tokens = ret.split(PART_SEPARATOR);
			try {
				int retCode = Integer.parseInt(tokens[1]);
				// Any status other than NO_ERROR is returned exactly as the server sent it, so
				// callers can get server-side codes such as ERROR_INVALID_SESSION.
				if (retCode != NO_ERROR) {
					return retCode;
				}
				
				mSessionId = tokens[2];
				mName = tokens[3];
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				// A reply with a non-numeric status or too few tokens is reported as
				// ERROR_DATA_FORMAT.
				return ERROR_DATA_FORMAT;
			}
			return NO_ERROR;
		}
	}

	/**
	 * ユーザーIDとセッションIDを付加してサーバーに接続します。
	 * ログイン後にサーバーに連続して
	 * 接続する場合はこのメソッドを使用すると便利です。
	 * @param data サーバーへ送信するデータ
	 * @return サーバーからの応答
	 */
	public String connect(String data) {
		// Valid only after a successful login, because the stored user id and session id are sent
		// with every call.
		return connect(mHost, mProtocol, mPort, mPath, data);
	}

	/**
	 * ユーザーIDとセッションIDを付加してサーバーに接続します。
	 * ログイン後にサーバーに連続して
	 * 接続する場合はこのメソッドを使用すると便利です。
	 * @param host サーバーのホスト
	 * @param protocol サーバーのプロトコル
	 * @param port サーバーのポート
	 * @param path サーバーのパス
	 * @param data サーバーへ送信するデータ
	 * @return サーバーからの応答
	 */
	public String connect(String host, String protocol, int port, String path,
			String data) {

		// Prefix built here: "uid=<encoded id>&session_id=<id as stored>&". For example, user
		// "u1", session "s9" and data "x=1" give "uid=u1&session_id=s9&x=1". Before login, both
		// fields are null and StringBuilder writes the text "null".
		StringBuilder buf = new StringBuilder();
		//ユーザーIDをセット
		buf.append(SKMConnectUtil.KEY_USER_ID);
		buf.append("=");
		buf.append(encode(mUserId));
		buf.append("&");
		//セッションIDをセット
		buf.append(SKMConnectUtil.KEY_SESSION_ID);
		buf.append("=");
		// The session id is appended without encoding, so it reaches the server exactly as the
		// login reply gave it.
		buf.append(mSessionId);
		buf.append("&");

		// data is appended unchanged and must already be "key=value" pairs with encoded values.
		buf.append(data);

		return connectUrl(host, protocol, port, path, buf.toString());
	}


	/**
	 * ログアウトしてセッションIDを破棄します。
	 */
	public void logout() {
		logout(mHost, mProtocol, mPort, mPath);
	}

	/**
	 * ログアウトしてセッションIDを破棄します。
	 */
	public void logout(String host, String protocol, int port,	String path) {
		// Without a session, no request is sent, so calling logout twice is harmless.
		if (mSessionId == null) {
			return;
		}
		StringBuilder buf = new StringBuilder();
		buf.append(KEY_COMMAND);
		buf.append("=");
		buf.append(COMMAND_LOGOUT);
		buf.append("&");
		buf.append(KEY_USER_ID);
		buf.append("=");
		buf.append(encode(mUserId));
		//セッションIDをセット
		buf.append("&");
		buf.append(KEY_SESSION_ID);
		buf.append("=");
		buf.append(mSessionId);
		// The reply is ignored. The session id and name are cleared even if the request failed,
		// while the user id is kept.
		connectUrl(host, protocol, port, path, buf.toString());
		mSessionId = null;
		mName = null;
	}

	/**
	 * ユーザーIDからプレイヤー名を取得
	 * @param userId
	 * @return プレイヤー名(取得失敗時は空文字列)
	 */
	public String getUserName(String userId) {
		return getUserName(mHost, mProtocol, mPort, mPath, userId);
	}

	/**
	 * Sends "command=3&uid=<encoded id>" and reads the name from token 2 of the tab-separated
	 * reply when token 1 is NO_ERROR. A connection failure, an error status or a malformed reply
	 * all return "". The cached name changes only when the id matches the stored user id.
	 */
	public String getUserName(String host, String protocol, int port, String path, String userId) {
		StringBuilder buf = new StringBuilder();
		buf.append(KEY_COMMAND);
		buf.append("=");
		buf.append(COMMAND_GET_NAME);
		buf.append("&");
		buf.append(KEY_USER_ID);
		buf.append("=");
		buf.append(encode(userId));
		String ret = connectUrl(host, protocol, port, path, buf.toString());
		if (ret == null) {
			return "";
		}
		else {
			String[] tokens = ret.split(PART_SEPARATOR);
			try {
				int retCode = Integer.parseInt(tokens[1]);
				if (retCode == NO_ERROR) {
					// Only a lookup of the stored user's own id refreshes the cached name that
					// getMyName returns.
					if (userId.equals(mUserId)) {
						mName = tokens[2];
					}
					return tokens[2];
				}
				else {
					return "";
				}
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				return "";
			}
		}
	}

	/**
	 * 値をリクエストデータのエンコードでURLエンコードします。
	 * @param value 値
	 * @return エンコードした値(nullはそのまま)
	 */
	private String encode(String value) {
		// null passes through so that callers handle a missing value; StringBuilder then appends
		// it as "null".
		if (value == null) {
			return null;
		}
		try {
			// Uses the send encoding, or the platform default charset when that is null. An
			// unsupported charset name returns the value unencoded.
			return URLEncoder.encode(value, (mSendDataEncoding == null) ? Charset.defaultCharset().name() : mSendDataEncoding);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}


	//####################################
	// クラスメソッド一覧
	//####################################

	//************************************
	// Map関連
	//************************************

	/**
	 * 文字列を&でリスト化した形のURI文字列を生成します。
	 * @param map
	 * @return URIに変換された文字列
	 */
	public static String getParameterString(Map<String, String> map) {
		// Pairs come in the map's entry-set order, and neither keys nor values are encoded. An
		// empty map gives "".
		StringBuilder buf = new StringBuilder();
		Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = itr.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			// After the first pair, the buffer holds at least "=", so a non-empty buffer reliably
			// means a separator is needed.
			if (buf.length() != 0) {
				buf.append("&");
			}
			buf.append(key);
			buf.append("=");
			//urlencodingしていない
			buf.append(value);
		}
		return buf.toString();
	}

	/**
	 * 文字列を&でリスト化した形のURI文字列を生成します。
	 * @param map
	 * @param charset
	 * @return URIに変換された文字列
	 */
	public static String getUrlEncodedParameterString(Map<String, String> map, String charset) {
		StringBuilder buf = new StringBuilder();
		Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = itr.next();
			Object key = entry.getKey();
			String value = entry.getValue();
			if (buf.length() != 0) {
				buf.append("&");
			}
			//エンコード
			try{
				// Any exception from encoding, such as an unknown charset, is swallowed and the
				// raw value is appended instead. Only values are encoded; keys stay as given.
				value = URLEncoder.encode(value, charset);
			}catch(Exception e) {
			}
			buf.append(key);
			buf.append("=");
			buf.append(value);
		}
		return buf.toString();
	}

	/**
	 * 「&」のリスト形式の文字列から、Mapを生成します。
	 * @param string
	 * @return Map
	 */
	public static SKMMap<String, String> getParameterMap(String string) {
		// split with a limit of 2 keeps any further "=" in the value, and tokens without "=" are
		// skipped. For example, "a=1&b&c=x=y" gives a→"1" and c→"x=y". An empty input gives an
		// empty map.
		String[] tokens = string.split("&");
		SKMMap<String, String> map = new SKMMap<String, String>();
		for (int i = 0; i < tokens.length; i++) {
			String[] keyValue = tokens[i].split("=", 2);
			if (keyValue.length == 2) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}

	/**
	 * 「&」のリスト形式の文字列から、Mapを生成します。（UrlDecode版）
	 * @param string
	 * @param charset
	 * @return Map
	 */
	public static SKMMap<String, String> getUrlDecodedParameterMap(String string, String charset) {
		// Tokens are parsed the same way as in getParameterMap. Only values are decoded; keys stay
		// exactly as they appear in the string.
		String[] tokens = string.split("&");
		SKMMap<String, String> map = new SKMMap<String, String>();
		for (int i = 0; i < tokens.length; i++) {
			String[] keyValue = tokens[i].split("=", 2);
			if (keyValue.length == 2) {
				//デコード
				try{
					// If decoding fails, for example because of a bad charset or a malformed "%"
					// escape, the raw value is stored instead.
					keyValue[1] = URLDecoder.decode(keyValue[1], charset);
				}catch(Exception e) {
				}
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}

	/**
	 * 状態に対応したメッセージを取得します。
	 * @param state 状態値
	 * @return メッセージ(未定義の状態値は空文字列)
	 */
	public static String getStateMessage(int state) {
		// A new resource bundle wrapper is created on each call. Each code is looked up by its
		// constant's name, and codes not listed return "".
		SKMI18N i18n = new SKMI18N(RESOURCE_STATE_MESSAGE);
		switch (state) {
			//マイナス状態値
			case ERROR_UNDER_RECORD:			//0:下位記録
				return i18n.getString("ERROR_UNDER_RECORD");
			case ERROR_RANK_OUT:				//-1:順位圏外
				return i18n.getString("ERROR_RANK_OUT");
			case ERROR_CONNECT_DB:				//-2:DB接続失敗
				return i18n.getString("ERROR_CONNECT_DB");
			case ERROR_CONNECTION:				//-3:サーバーとの接続失敗
				return i18n.getString("ERROR_CONNECTION");
			case ERROR_CERT_FAILED:				//-4:証明書更新失敗
				return i18n.getString("ERROR_CERT_FAILED");
			case ERROR_DUP_NAME:				//-5:名前重複
				return i18n.getString("ERROR_DUP_NAME");
			case ERROR_DECRYPTION:				//-6:復号化失敗
				return i18n.getString("ERROR_DECRYPTION");
			case ERROR_DATA_FORMAT:				//-7:データの配置が不正
				return i18n.getString("ERROR_DATA_FORMAT");
			case ERROR_NO_DATA:					//-8:データがない
				return i18n.getString("ERROR_NO_DATA");
			case ERROR_INVALID_SESSION:			//-9:セッションIDが無効
				return i18n.getString("ERROR_INVALID_SESSION");
			case ERROR_INTERNET_CONNECTION:		//-10:インターネット接続不可
				return i18n.getString("ERROR_INTERNET_CONNECTION");

			//共通状態値
			case NO_ERROR:						//-99
				return i18n.getString("NO_ERROR");
			case ERROR_INVALID:					//-98
				return i18n.getString("ERROR_INVALID");

			//ゲーム用状態値
			case STATE_MY_TIME_UP:				//-50:あなたタイムアップ
				return i18n.getString("STATE_MY_TIME_UP");
			case STATE_OPPONENT_TIME_UP:		//-51:相手タイムアップ
				return i18n.getString("STATE_OPPONENT_TIME_UP");
			case STATE_MY_ESCAPE:				//-52:あなたの投了
				return i18n.getString("STATE_MY_ESCAPE");
			case STATE_OPPONENT_ESCAPE:			//-53:相手の投了
				return i18n.getString("STATE_OPPONENT_ESCAPE");
			case STATE_MY_TAP_OUT:				//-54:あなたのタップアウト
				return i18n.getString("STATE_MY_TAP_OUT");
			case STATE_OPPONENT_TAP_OUT:		//-55:相手のタップアウト
				return i18n.getString("STATE_OPPONENT_TAP_OUT");
			case RESULT_YOU_WIN:				//-80:あなたの勝利
				return i18n.getString("RESULT_YOU_WIN");
			case RESULT_YOU_LOSE:				//-81:あなたの敗北
				return i18n.getString("RESULT_YOU_LOSE");
			case RESULT_YOU_DEFAULT_WIN:		//-82:あなたの不戦勝ち
				return i18n.getString("RESULT_YOU_DEFAULT_WIN");
			case RESULT_YOU_DEFAULT_LOSE:		//-83:あなたの不戦負け
				return i18n.getString("RESULT_YOU_DEFAULT_LOSE");
			default:
				return "";
		}
	}

	/**
	 * 状態に対応したタイトルを取得します。
	 * @param state
	 * @return タイトル(未定義の状態値は空文字列)
	 */
	public static String getStateTitle(int state) {
		// Same codes as getStateMessage, but looked up under keys with a "TITLE_" prefix, so both
		// methods need matching entries in the same resource file.
		SKMI18N i18n = new SKMI18N(RESOURCE_STATE_MESSAGE);
		switch (state) {
			//マイナス状態値
			case ERROR_UNDER_RECORD:			//0:下位記録
				return i18n.getString("TITLE_ERROR_UNDER_RECORD");
			case ERROR_RANK_OUT:				//-1:順位圏外
				return i18n.getString("TITLE_ERROR_RANK_OUT");
			case ERROR_CONNECT_DB:				//-2:DB接続失敗
				return i18n.getString("TITLE_ERROR_CONNECT_DB");
			case ERROR_CONNECTION:				//-3:サーバーとの接続失敗
				return i18n.getString("TITLE_ERROR_CONNECTION");
			case ERROR_CERT_FAILED:				//-4:証明書更新失敗
				return i18n.getString("TITLE_ERROR_CERT_FAILED");
			case ERROR_DUP_NAME:				//-5:名前重複
				return i18n.getString("TITLE_ERROR_DUP_NAME");
			case ERROR_DECRYPTION:				//-6:復号化失敗
				return i18n.getString("TITLE_ERROR_DECRYPTION");
			case ERROR_DATA_FORMAT:				//-7:データの配置が不正
				return i18n.getString("TITLE_ERROR_DATA_FORMAT");
			case ERROR_NO_DATA:					//-8:データがない
				return i18n.getString("TITLE_ERROR_NO_DATA");
			case ERROR_INVALID_SESSION:			//-9:セッションIDが無効
				return i18n.getString("TITLE_ERROR_INVALID_SESSION");
			case ERROR_INTERNET_CONNECTION:		//-10:インターネット接続不可
				return i18n.getString("TITLE_ERROR_INTERNET_CONNECTION");

				//共通状態値
			case NO_ERROR:						//-99
				return i18n.getString("TITLE_NO_ERROR");
			case ERROR_INVALID:					//-98
				return i18n.getString("TITLE_ERROR_INVALID");

				//ゲーム用状態値
			case STATE_MY_TIME_UP:				//-50:あなたタイムアップ
				return i18n.getString("TITLE_STATE_MY_TIME_UP");
			case STATE_OPPONENT_TIME_UP:		//-51:相手タイムアップ
				return i18n.getString("TITLE_STATE_OPPONENT_TIME_UP");
			case STATE_MY_ESCAPE:				//-52:あなたの投了
				return i18n.getString("TITLE_STATE_MY_ESCAPE");
			case STATE_OPPONENT_ESCAPE:			//-53:相手の投了
				return i18n.getString("TITLE_STATE_OPPONENT_ESCAPE");
			case STATE_MY_TAP_OUT:				//-54:あなたのタップアウト
				return i18n.getString("TITLE_STATE_MY_TAP_OUT");
			case STATE_OPPONENT_TAP_OUT:		//-55:相手のタップアウト
				return i18n.getString("TITLE_STATE_OPPONENT_TAP_OUT");
			case RESULT_YOU_WIN:				//-80:あなたの勝利
				return i18n.getString("TITLE_RESULT_YOU_WIN");
			case RESULT_YOU_LOSE:				//-81:あなたの敗北
				return i18n.getString("TITLE_RESULT_YOU_LOSE");
			case RESULT_YOU_DEFAULT_WIN:		//-82:あなたの不戦勝ち
				return i18n.getString("TITLE_RESULT_YOU_DEFAULT_WIN");
			case RESULT_YOU_DEFAULT_LOSE:		//-83:あなたの不戦負け
				return i18n.getString("TITLE_RESULT_YOU_DEFAULT_LOSE");
			default:
				return "";
		}
	}

	/**
	 * 文字列を&でリスト化した形のURI文字列を生成します。
	 * @param map
	 * @return URIに変換された文字列
	 */
	public static String getParameterString(SKMMap<String, String> map) {
		StringBuilder buf = new StringBuilder();
    	// Keys are cast to String and come in getKeys order. Nothing is URL-encoded, so values
    	// that contain "&" or "=" will break the pairing when the string is parsed back.
    	Object[] keys = map.getKeys();
    	for (int i = 0; i < keys.length; i++) {
    		String key = (String)keys[i];
    		String value = map.get(key);
			if (buf.length() != 0) {
				buf.append("&");
			}
			buf.append(key);
			buf.append("=");
			//urlencodingしていない
			buf.append(value);
		}
		return buf.toString();
	}

	/**
	 * 文字列を&でリスト化した形のURI文字列を生成します。
	 * @param map
	 * @param charset
	 * @return URIに変換された文字列
	 */
	public static String getUrlEncodedParameterString(SKMMap<String, String> map, String charset) {
		StringBuilder buf = new StringBuilder();
    	// As in the Map overload, an encoding exception leaves that value unencoded, and keys are
    	// never encoded.
    	Object[] keys = map.getKeys();
    	for (int i = 0; i < keys.length; i++) {
    		String key = (String)keys[i];
    		String value = map.get(key);
			if (buf.length() != 0) {
				buf.append("&");
			}
			//エンコード
			try{
				value = URLEncoder.encode(value, charset);
			}catch(Exception e) {
			}
			buf.append(key);
			buf.append("=");
			buf.append(value);
		}
		return buf.toString();
	}

}
