/*
 * Captures the difficulty, per-stage results and app-wide counters in final fields, and converts
 * them to and from one delimited string. The array constructor copies the caller's arrays. The
 * string constructor reads the text that toString writes: one comma-separated group, then a
 * semicolon, then the mine status text, which MineStatusSnapShot parses. Array getters hand out
 * copies, while the mine status object is shared. equals compares every field, including the mine
 * status.
 */
package tank2;

import java.util.StringTokenizer;

public class StatusSnapShot
{
    /**
     * Divides the main comma group from the mine status text.
     */
    public static final String SEPARATOR = ";";

    /**
     * toString writes this after each item of the main group except the last, the gameover count,
     * which is followed by SEPARATOR instead.
     */
    public static final String ITEM_SEPARATOR = ",";

    private final int mDifficulty;

    /**
     * One clear flag per stage, written as 1 or 0 in the string form.
     */
    private final boolean[] mIsCleareds;

    private final boolean mIsSpecialAvailable;

    private final boolean mIsScoreValid;

    // ステージ全体でのそれぞれのパラメータ

    private final int[] mAddEnemyNums;

    private final int[] mKillEnemyNums;

    private final int[] mDamagedNums;

    private final int[] mUseBonusPointRatios;

    // アプリ全体でのパラメータ

    private final int mGameoverNum;

    private final MineStatusSnapShot mMineStatus;

    /**
     * Each array is copied element by element, so later writes to the caller's arrays do not reach
     * the snapshot. The mine status is stored by reference. equals indexes all four int arrays by
     * the length of pIsCleareds, and the getters copy into 11-entry arrays, so the arrays should
     * share that length and hold at most 11 entries.
     */
    public StatusSnapShot(int pDifficulty, boolean[] pIsCleareds, boolean pIsSpecialAvailable,
            boolean pIsScoreValid,
            int[] pAddEnemyNums, int[] pKillEnemyNums, int[] pDamagedNums, int[] pUseBonusPointRatios,
            int pGameoverNum, MineStatusSnapShot pMineStatus)
    {
        mDifficulty = pDifficulty;

        mIsCleareds = new boolean[pIsCleareds.length];
        for (int i = 0; i < pIsCleareds.length; i++)
        {
            mIsCleareds[i] = pIsCleareds[i];
        }
        mIsSpecialAvailable = pIsSpecialAvailable;
        mIsScoreValid = pIsScoreValid;
        mAddEnemyNums = new int[pAddEnemyNums.length];
        for (int i = 0; i < pAddEnemyNums.length; i++)
        {
            mAddEnemyNums[i] = pAddEnemyNums[i];
        }
        mKillEnemyNums = new int[pKillEnemyNums.length];
        for (int i = 0; i < pKillEnemyNums.length; i++)
        {
            mKillEnemyNums[i] = pKillEnemyNums[i];
        }
        mDamagedNums = new int[pDamagedNums.length];
        for (int i = 0; i < pDamagedNums.length; i++)
        {
            mDamagedNums[i] = pDamagedNums[i];
        }
        mUseBonusPointRatios = new int[pUseBonusPointRatios.length];
        for (int i = 0; i < pUseBonusPointRatios.length; i++)
        {
            mUseBonusPointRatios[i] = pUseBonusPointRatios[i];
        }
        mGameoverNum = pGameoverNum;
        mMineStatus = pMineStatus;
    }

    /**
     * Reads fields in the order toString writes them. With 11 stages the first group holds 1 + 11
     * + 2 + 4×11 + 1 = 59 items, and any items after that are ignored. A missing item throws
     * NoSuchElementException, and a non-numeric one throws NumberFormatException.
     */
    public StatusSnapShot(String pStr)
    {
        StringTokenizer tokenizer = new StringTokenizer(pStr, SEPARATOR);
        // StringTokenizer skips empty tokens, so two commas in a row count as one separator rather
        // than an empty item.
        StringTokenizer itemT = new StringTokenizer(tokenizer.nextToken(), ITEM_SEPARATOR);
        mDifficulty = Integer.valueOf(itemT.nextToken()).intValue();
        mIsCleareds = new boolean[11];
        for (int i = 0; i < mIsCleareds.length; i++)
        {
            // Only the exact token "1" gives true, and any other token gives false.
            mIsCleareds[i] = itemT.nextToken().equals("1");
        }
        mIsSpecialAvailable = itemT.nextToken().equals("1");
        mIsScoreValid = itemT.nextToken().equals("1");
        mAddEnemyNums = new int[11];
        for (int i = 0; i < mAddEnemyNums.length; i++)
        {
            mAddEnemyNums[i] = Integer.valueOf(itemT.nextToken()).intValue();
        }
        mKillEnemyNums = new int[11];
        for (int i = 0; i < mKillEnemyNums.length; i++)
        {
            mKillEnemyNums[i] = Integer.valueOf(itemT.nextToken()).intValue();
        }
        mDamagedNums = new int[11];
        for (int i = 0; i < mDamagedNums.length; i++)
        {
            mDamagedNums[i] = Integer.valueOf(itemT.nextToken()).intValue();
        }
        mUseBonusPointRatios = new int[11];
        for (int i = 0; i < mUseBonusPointRatios.length; i++)
        {
            mUseBonusPointRatios[i] = Integer.valueOf(itemT.nextToken()).intValue();
        }
        mGameoverNum = Integer.valueOf(itemT.nextToken()).intValue();
        // Only the text up to the next semicolon is passed on, so the mine status string must not
        // contain SEPARATOR.
        mMineStatus = new MineStatusSnapShot(tokenizer.nextToken());
    }

    public int getDifficulty()
    {
        return mDifficulty;
    }

    public boolean[] getIsCleareds()
    {
        // The result always has 11 entries, and any entries past the stored length stay false.
        boolean[] isCleareds = new boolean[11];
        for (int i = 0; i < mIsCleareds.length; i++)
        {
            isCleareds[i] = mIsCleareds[i];
        }
        return isCleareds;
    }

    public boolean getIsSpecialAvailable()
    {
        return mIsSpecialAvailable;
    }

    public boolean getIsScoreValid()
    {
        return mIsScoreValid;
    }

    public int[] getAddEnemyNums()
    {
        // The result always has 11 entries, and any entries past the stored length stay 0. The
        // same holds for the three int getters below.
        int[] nums = new int[11];
        for (int i = 0; i < mAddEnemyNums.length; i++)
        {
            nums[i] = mAddEnemyNums[i];
        }
        return nums;
    }

    public int[] getKillEnemyNums()
    {
        int[] nums = new int[11];
        for (int i = 0; i < mKillEnemyNums.length; i++)
        {
            nums[i] = mKillEnemyNums[i];
        }
        return nums;
    }

    public int[] getDamagedNums()
    {
        int[] nums = new int[11];
        for (int i = 0; i < mDamagedNums.length; i++)
        {
            nums[i] = mDamagedNums[i];
        }
        return nums;
    }

    public int[] getUseBonusPointRatios()
    {
        int[] nums = new int[11];
        for (int i = 0; i < mUseBonusPointRatios.length; i++)
        {
            nums[i] = mUseBonusPointRatios[i];
        }
        return nums;
    }

    public int getGameoverNum()
    {
        return mGameoverNum;
    }

    public MineStatusSnapShot getMineStatus()
    {
        return mMineStatus;
    }

    @Override
    public String toString()
    {
        // Produces e.g. "2,1,0,…,1,1,…,7;" followed by the mine text. Booleans become 1 or 0.
        StringBuffer buffer = new StringBuffer();
        buffer.append(mDifficulty);
        buffer.append(ITEM_SEPARATOR);
        for (int i = 0; i < mIsCleareds.length; i++)
        {
            buffer.append(mIsCleareds[i] ? 1 : 0);
            buffer.append(ITEM_SEPARATOR);
        }
        buffer.append(mIsSpecialAvailable ? 1 : 0);
        buffer.append(ITEM_SEPARATOR);
        buffer.append(mIsScoreValid ? 1 : 0);
        buffer.append(ITEM_SEPARATOR);
        for (int i = 0; i < mAddEnemyNums.length; i++)
        {
            buffer.append(mAddEnemyNums[i]);
            buffer.append(ITEM_SEPARATOR);
        }
        for (int i = 0; i < mKillEnemyNums.length; i++)
        {
            buffer.append(mKillEnemyNums[i]);
            buffer.append(ITEM_SEPARATOR);
        }
        for (int i = 0; i < mDamagedNums.length; i++)
        {
            buffer.append(mDamagedNums[i]);
            buffer.append(ITEM_SEPARATOR);
        }
        for (int i = 0; i < mUseBonusPointRatios.length; i++)
        {
            buffer.append(mUseBonusPointRatios[i]);
            buffer.append(ITEM_SEPARATOR);
        }
        buffer.append(mGameoverNum);
        buffer.append(SEPARATOR);
        // The mine status text must round-trip through MineStatusSnapShot's string constructor for
        // the string constructor here to rebuild an equal object.
        buffer.append(mMineStatus.toString());
        return buffer.toString();
    }

    @Override
    public boolean equals(Object pObj)
    {
        // A null argument fails instanceof and returns false.
        if (!(pObj instanceof StatusSnapShot))
        {
            return false;
        }
        StatusSnapShot s = (StatusSnapShot) pObj;
        // One loop checks the five per-stage arrays together, bounded by this object's flag count.
        for (int i = 0; i < mIsCleareds.length; i++)
        {
            if ((mIsCleareds[i] != s.mIsCleareds[i]) || (mAddEnemyNums[i] != s.mAddEnemyNums[i])
                    || (mKillEnemyNums[i] != s.mKillEnemyNums[i]) || (mDamagedNums[i] != s.mDamagedNums[i])
                    || (mUseBonusPointRatios[i] != s.mUseBonusPointRatios[i]))
            {
                return false;
            }
        }
        if ((mDifficulty != s.mDifficulty) || (mIsSpecialAvailable != s.mIsSpecialAvailable)
                || (mIsScoreValid != s.mIsScoreValid) || (mGameoverNum != s.mGameoverNum))
        {
            return false;
        }
        // Once all plain fields match, the result is decided by MineStatusSnapShot's own equals.
        return mMineStatus.equals(s.mMineStatus);
    }
}
