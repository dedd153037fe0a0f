package tank2.event;

import java.security.MessageDigest;

/**
 * Save data header in server.<br>
 * Package private class.
 */
final class SaveHeader
{
	/** The first search directory path. */
	public static final String SEARCH_DIR1 = "./";
	/** The second search directory path. */
	public static final String SEARCH_DIR2 = "manual/image/";
	/** The save header filename. */
	public static final String HEADER_FILENAME = "SaveHeader.data";
	/** The save data filename suffix. */
	public static final String SAVEDATA_FILENAME_SUFFIX = ".data";
	/** The maximum size of saved data. */
	public static final int SAVE_DATA_MAX = 4;
	/** An invalid hash value. */
	public static final String INVALID_HASH = "";
	/** An index which means invalid. */
	public static final int INVALID_INDEX = -1;

	/**
	 * A flag which means save data is checked twice.
	 */
	public static final boolean IS_DOUBLE_CHECK = false;

	/** The saved data index last selected. */
	public static int sLastSelectedIndex = INVALID_INDEX;
	/** The separator between each data info. */
	private static final String SEPARATOR = ",";
	/** The array of each data info. */
	private String[] mHash;	//HashCode from SHA-1
	/** The last saved data index. */
	private int mLastSaveIndex;

	/**
	 * Constructor.
	 */
	public SaveHeader()
	{
		mHash = new String[SAVE_DATA_MAX];
		for(int i = 0; i < mHash.length; i++)
		{
			mHash[i] = INVALID_HASH;
		}
	}
	/**
	 * Constructor.
	 * @param str The save header file string.
	 */
	public SaveHeader(String str)
	{
		// The -1 limit keeps trailing empty fields, so text from toString yields all SAVE_DATA_MAX
		// entries. Missing entries are padded with INVALID_HASH and extra ones are ignored.
		String[] strs = str.split(SEPARATOR, -1);
		mHash = new String[SAVE_DATA_MAX];
		for(int i = 0; i < mHash.length; i++)
		{
			if(i >= strs.length)
			{
				mHash[i] = INVALID_HASH;
			}
			else
			{
				mHash[i] = strs[i];
			}
		}
	}

	/**
	 * Returns a hash value about the selected index.
	 * @param selectedIndex The selected index.
	 * @return A hash value.<br>
	 * If this is empty string, it means invalid index.
	 */
	public String getHash(int selectedIndex)
	{
		if((selectedIndex >= 0) && (selectedIndex < SAVE_DATA_MAX))
		{
			return mHash[selectedIndex];
		}
		return INVALID_HASH;
	}

	/**
	 * Set a hash value.
	 * @param index An index.
	 * @param hashStr A hash value.
	 */
	public void setHash(int index, String hashStr)
	{
		if((index >= 0) && (index < SAVE_DATA_MAX))
		{
			// Out-of-range indices are ignored without notice.
			mHash[index] = hashStr;
		}
		else
		{
			return;
		}
	}

	/**
	 * Returns a hash value of the SaveData.
	 * @param data A save data.
	 * @return A hash value. If this is an empty string, it means error.
	 */
	public String calcHash(SaveData data)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA1");
			// getBytes uses the platform default charset, so the hash depends on it.
			byte[] bytes = md.digest(data.toString().getBytes());
			char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < bytes.length; i++)
			{
				// The shift sign-extends the byte, and the mask keeps only the high nibble: byte
				// -1 (0xFF) becomes "ff". SHA-1 gives 40 hex characters.
				sb.append(chars[(bytes[i] >> 4) & 0x0F]);
				sb.append(chars[bytes[i] & 0x0F]);
			}
			return sb.toString();
		} catch (Exception e)
		{
			// An empty-hash result reads as "no data" in isExist.
			return INVALID_HASH;
		}
	}

	public int getLastSaveIndex()
	{
		return mLastSaveIndex;
	}

	public void setLastSaveIndex(int i)
	{
		mLastSaveIndex = i;
	}

	public boolean isExist(int i)
	{
		if((i >= 0) && (i < SAVE_DATA_MAX))
		{
			//Hash is NOT invalid == The save data is saved
			return !mHash[i].equals(INVALID_HASH);
		}
		return false;
	}

	@Override
	public String toString()
	{
		// Exactly SAVE_DATA_MAX entries joined by commas, the inverse of SaveHeader(String).
		// mLastSaveIndex is not written.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < SAVE_DATA_MAX; i++)
		{
			if(i != 0)
			{
				sb.append(SEPARATOR);
			}
			sb.append(mHash[i]);
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof SaveHeader))
		{
			return false;
		}
		SaveHeader header = (SaveHeader) o;
		for(int i = 0; i < SAVE_DATA_MAX; i++)
		{
			if(!mHash[i].equals(header.mHash[i]))
			{
				return false;
			}
		}
		return true;
	}
}
