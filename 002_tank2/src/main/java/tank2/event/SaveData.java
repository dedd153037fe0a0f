package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.StatusSnapShot;

/**
 * Data for 1 game.<br>
 * This data includes "A save data", "An interrupted data".<br>
 * Package private class.
 */
final class SaveData
{
	/** Save data version. The version is up-graded, when the format of data is changed. */
	private int mSaveDataVersion = 2;
	/** A saved mode. This mode is one of the following modes:<br><ul><li>A save mode</li><li>An interrupt mode</li></ul> */
	private final int mSaveMode;
	/** Save or interrupted date as a printable long value. */
	private final long mDate;
	/** Save or interrupted StatusSnapShot instance. */
	private final StatusSnapShot mStatus;
	public static final int MODE_SAVE = 0;
	public static final int MODE_INTERRUPT = 1;

	/**
	 * Constructor.
	 * @param status The current status.
	 * @param saveMode The save mode.
	 */
	public SaveData(StatusSnapShot status, int saveMode)
	{
		mSaveMode = saveMode;
		mStatus = status;
		mDate = SKMTimer.getTime();
	}

	/**
	 * Constructor from string data.
	 * @param str The saved string data.
	 */
	public SaveData(String str)
	{
		String[] strs = str.split(";");
		String[] dataInfo = strs[0].split(",");
		mSaveDataVersion = Integer.parseInt(dataInfo[0]);
		mSaveMode = Integer.parseInt(dataInfo[1]);
		mDate = Long.parseLong(dataInfo[2]);
		
		StringBuffer sb = new StringBuffer(strs[1]);
		sb.append(";");
		sb.append(strs[2]);	//mMineStatus
		mStatus = new StatusSnapShot(sb.toString());
	}
	
	/**
	 * Returns the save mode.
	 * @return The save mode.
	 */
	public int getSaveMode()
	{
		return mSaveMode;
	}

	/**
	 * Returns the date.
	 * @return The date.
	 */
	public String getDate()
	{
		return SKMUtil.formatDate("yyyy/MM/dd HH:mm", mDate);
	}
	
	/**
	 * Returns the status snap shot.
	 * @return The status snap shot.
	 */
	public StatusSnapShot getStatus()
	{
		return mStatus;
	}

	/**
	 * Returns the string data.
	 * @return The string data.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		//Format : <SaveDataVersion(int)>,<SaveMode(int)>,<mDate(long)>;
		//         <mCharacterStatus.toString()>;<mMineStatus.toString()>
		sb.append(mSaveDataVersion);
		sb.append(",");
		sb.append(mSaveMode);
		sb.append(",");
		sb.append(mDate);
		sb.append(";");
		sb.append(mStatus.toString());
		return sb.toString();
	}
	
	public int hashCode()
	{
		int hash = mStatus.toString().hashCode();
		if(hash < 0)
		{
			hash = hash * (-1);
		}
		return hash;
	}
	
	public boolean equals(Object o)
	{
		if(!(o instanceof SaveData))
		{
			return false;
		}
		return ((SaveData)o).getStatus().equals(getStatus());
	}
}
