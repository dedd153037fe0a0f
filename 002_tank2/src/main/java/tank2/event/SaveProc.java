/*
 * Saves or clears one save slot, either in local files or by sending it to a server script, and
 * returns whether that worked. save picks the path from the flag fixed in the constructor. The
 * local path keeps a header file of per-slot hashes and the last saved slot, next to one data file
 * per slot. The server path packs four slots into one argument and treats any reply other than the
 * numeric no-error code as failure. After a false result from the server path, getErrorMessage
 * holds the text to show.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

final class SaveProc {
	private final boolean mIsToLocal;
	private final String mServer;
	private String mErrorMessage;
	//------------------------------------------------------------
	public SaveProc(String pServer, boolean pIsToLocal) {
		mServer = pServer;
		mIsToLocal = pIsToLocal;
	}
	//------------------------------------------------------------
	public boolean save(SaveData pSaveData, int pIndex) {
		if (mIsToLocal) {
			return saveToLocal(pSaveData, pIndex);
		} else {
			return saveToServer(pSaveData, pIndex);
		}
	}
	//------------------------------------------------------------
	private final boolean saveToLocal(SaveData pSaveData, int pIndex) {
		SaveHeader header = null;
		// The header comes from the first line of ./SaveHeader.data. If that file is missing or
		// any read step fails, a fresh SaveHeader is used, so the very first save still succeeds.
		try {
			BufferedReader br = new BufferedReader(
				new FileReader("./SaveHeader.data"));
			header = new SaveHeader(br.readLine());
			br.close();
		} catch (Exception e) {
			header = new SaveHeader();
		}
		// A null pSaveData means clear mode: the slot's hash is blanked and the last-saved index
		// keeps its value.
		if (pSaveData == null) {
			//クリア
			header.setHash(pIndex, "");
		} else {
			header.setHash(pIndex, header.calcHash(pSaveData));
			header.setLastSaveIndex(pIndex);
		}
		try {
			//SaveHeader.data
			PrintWriter pw = new PrintWriter(
					new FileWriter("./SaveHeader.data"));
			pw.println(header);
			pw.close();
			if (pSaveData == null) {
				//------------------------------------------------------------
				//クリアモード
				//------------------------------------------------------------
				//ファイルを削除
				File deleteFile = new File("./" + pIndex + ".data");
				if (deleteFile.exists()) {
					deleteFile.delete();
				}
			} else {
				pw = new PrintWriter(
						new FileWriter("./" + pIndex + ".data"));
				pw.println(pSaveData);
				pw.close();
			}
		} catch (Exception e) {
			return false;
		}
		//lastSelectedIndexを更新
		if (pSaveData != null) {
			SaveHeader.sLastSelectedIndex = pIndex;
		}
		return true;
	}
	//------------------------------------------------------------
	private final boolean saveToServer(SaveData pSaveData, int pIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append(pIndex);
		// Each of the four slots adds "%2B" (a URL-encoded '+') and then the data or '-'. For
		// example, pIndex 2 with data D gives "2%2B-%2B-%2BD%2B-".
		for (int i = 0; i < 4; i++) {
			sb.append("%2B");
			//自分のセーブデータかクリアモードでセーブデータがない？
			if ((i == pIndex) && (pSaveData != null)) {
				sb.append(pSaveData);
			} else {
				sb.append('-');
			}
		}
		String str = "arg="+ConnectInfo.getUserId() +'\t'
				+ConnectInfo.getPassword() +'\t'
				+sb.toString();
		String para = ConnectInfo.connectURL(mServer,
				"/soft/game/tank2/save_data.cgi", str);
		// Every failure branch stores a message, forgets the user id and password, and returns
		// false.
		if (para == null) {//接続失敗
			mErrorMessage = ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
			ConnectInfo.setUserId(null);
			ConnectInfo.setPassword(null);
			return false;
		}
		//応答が数値でない場合は例外発生。
		int code = ConnectInfo.NO_ERROR;
		try {
			code = Integer.parseInt(para);
		} catch (Exception e) {
			mErrorMessage = ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
			ConnectInfo.setUserId(null);
			ConnectInfo.setPassword(null);
			return false;
		}
		if (code != ConnectInfo.NO_ERROR) {
			mErrorMessage = ConnectInfo.getCodeMessage(code);
			ConnectInfo.setUserId(null);
			ConnectInfo.setPassword(null);
			return false;
		}
		return true;
	}
	//------------------------------------------------------------
	public String getErrorMessage() {
		return mErrorMessage;
	}
}
