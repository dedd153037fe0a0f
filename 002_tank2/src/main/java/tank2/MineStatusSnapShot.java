/*
 * Captures a tank's stat rates, owned and upgraded item flags, equipped item indices and bonus
 * points as an immutable value that turns into a comma-separated string and back. Rates are stored
 * as whole hundredths, so a snapshot rebuilt from its own toString output holds the same integers
 * and compares equal under equals. The copy constructor scales and rounds doubles and copies the
 * arrays; the string constructor reads tokens in the exact order toString writes them; the getters
 * undo the scaling and hand out array copies.
 */
package tank2;

import java.util.StringTokenizer;

import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class MineStatusSnapShot {
    /**
     * Written between every field by toString and used as the delimiter set when parsing;
     * StringTokenizer skips empty tokens, so ",," does not yield a blank field.
     */
    public static final String SEPARATOR = ",";

    /**
     * Rates are kept as integer hundredths, which makes the serialized form and equality
     * comparisons free of floating-point noise.
     */
    private final int mEnergyRate;
    private final int mPowerRate;
    private final int mSpeedRate;
    private final int mGuardRate;
    private final int mChargeRate;
    private final int mBrakeRate;

    /**
     * One flag per item slot; the string constructor always builds seven entries for each of these
     * three arrays.
     */
    private final boolean[] mUpgradedMainWeapons;
    private final boolean[] mSubWeapons;
    private final boolean[] mArmors;
    private final int mEquipedMainWeapon;
    private final int mEquipedSubWeapon;
    private final int mEquipedArmor;
    private final int mBonusPoint;

    /**
     * Arrays are copied element by element so later changes to the caller's arrays do not alter
     * this snapshot.
     */
    public MineStatusSnapShot( double energyRate, double powerRate,
                               double speedRate, double guardRate,
                               double chargeRate, double brakeRate,
                               boolean[] upgradedMainWeapons,
                               boolean[] subWeapons,
                               boolean[] armors, int equipedMainWeapon,
                               int equipedSubWeapon, int equipedArmor, int bonusPoint ) {
        // Scaling example: an energy rate of 0.756 becomes 75.6, plus 0.5 gives 76.1 before
        // SKMUtil.toInt, and getEnergyRate later reports 76 / 100.0.
        mEnergyRate = SKMUtil.toInt( energyRate * 100 + 0.5 );
        mPowerRate = SKMUtil.toInt( powerRate * 100 + 0.5 );
        mSpeedRate = SKMUtil.toInt( speedRate * 100 + 0.5 );
        mGuardRate = SKMUtil.toInt( guardRate * 100 + 0.5 );
        mChargeRate = SKMUtil.toInt( chargeRate * 100 + 0.5 );
        mBrakeRate = SKMUtil.toInt( brakeRate * 100 + 0.5 );
        mUpgradedMainWeapons = new boolean[upgradedMainWeapons.length];
        for( int i = 0; i < upgradedMainWeapons.length; i++ ) {
            mUpgradedMainWeapons[i] = upgradedMainWeapons[i];
        }
        mSubWeapons = new boolean[subWeapons.length];
        for( int i = 0; i < subWeapons.length; i++ ) {
            mSubWeapons[i] = subWeapons[i];
        }
        mArmors = new boolean[armors.length];
        for( int i = 0; i < armors.length; i++ ) {
            mArmors[i] = armors[i];
        }

        mEquipedMainWeapon = equipedMainWeapon;
        mEquipedSubWeapon = equipedSubWeapon;
        mEquipedArmor = equipedArmor;
        mBonusPoint = bonusPoint;
    }

    /**
     * Expects 28 tokens in toString order: six rates, three groups of seven flags, three equipped
     * indices, then the bonus point. Too few tokens make nextToken throw NoSuchElementException,
     * and a non-integer numeric token makes Integer.valueOf throw NumberFormatException.
     */
    public MineStatusSnapShot( String str ) {

        StringTokenizer st = new StringTokenizer( str, SEPARATOR );
        mEnergyRate = Integer.valueOf( st.nextToken() );
        mPowerRate = Integer.valueOf( st.nextToken() );
        mSpeedRate = Integer.valueOf( st.nextToken() );
        mGuardRate = Integer.valueOf( st.nextToken() );
        mChargeRate = Integer.valueOf( st.nextToken() );
        mBrakeRate = Integer.valueOf( st.nextToken() );

        // Exactly seven flags are read per group, so a string from a snapshot whose arrays had
        // another length would misalign every later field.
        mUpgradedMainWeapons = new boolean[7];
        for( int i = 0; i < mUpgradedMainWeapons.length; i++ ) {
            // Only the token "1" counts as true; any other token, including "true", reads as
            // false.
            mUpgradedMainWeapons[i] = st.nextToken().equals( "1" );
        }
        mSubWeapons = new boolean[7];
        for( int i = 0; i < mSubWeapons.length; i++ ) {
            mSubWeapons[i] = st.nextToken().equals( "1" );
        }
        mArmors = new boolean[7];
        for( int i = 0; i < mArmors.length; i++ ) {
            mArmors[i] = st.nextToken().equals( "1" );
        }
        mEquipedMainWeapon = Integer.valueOf( st.nextToken() );
        mEquipedSubWeapon = Integer.valueOf( st.nextToken() );
        mEquipedArmor = Integer.valueOf( st.nextToken() );
        mBonusPoint = Integer.valueOf( st.nextToken() );
    }

    public double getEnergyRate() {
        // Converts stored hundredths back to a fraction, e.g. 76 becomes 0.76.
        return mEnergyRate / 100.0;
    }

    public double getPowerRate() {
        return mPowerRate / 100.0;
    }

    public double getSpeedRate() {
        return mSpeedRate / 100.0;
    }

    public double getGuardRate() {
        return mGuardRate / 100.0;
    }

    public double getChargeRate() {
        return mChargeRate / 100.0;
    }

    public double getBrakeRate() {
        return mBrakeRate / 100.0;
    }

    /**
     * Returns a fresh copy so callers cannot modify the snapshot's internal flags.
     */
    public boolean[] getUpgradedMainWeapons() {
        boolean[] ret = new boolean[mUpgradedMainWeapons.length];
        for( int i = 0; i < mUpgradedMainWeapons.length; i++ ) {
            ret[i] = mUpgradedMainWeapons[i];
        }
        return ret;
    }

    public boolean[] getSubWeapons() {
        boolean[] ret = new boolean[mSubWeapons.length];
        for( int i = 0; i < mSubWeapons.length; i++ ) {
            ret[i] = mSubWeapons[i];
        }
        return ret;
    }

    public boolean[] getArmors() {
        boolean[] ret = new boolean[mArmors.length];
        for( int i = 0; i < mArmors.length; i++ ) {
            ret[i] = mArmors[i];
        }
        return ret;
    }

    public int getEquipedMainWeapon() {
        return mEquipedMainWeapon;
    }

    public int getEquipedSubWeapon() {
        return mEquipedSubWeapon;
    }

    public int getEquipedArmor() {
        return mEquipedArmor;
    }

    public int getBonusPoint() {
        return mBonusPoint;
    }

    @Override
    public String toString() {
        // Each flag is followed by a separator, but the bonus point is last and has none, giving
        // output like "100,120,...,1,0,...,2,0,3,5".
        StringBuffer ret = new StringBuffer();
        ret.append( mEnergyRate );
        ret.append( SEPARATOR );
        ret.append( mPowerRate );
        ret.append( SEPARATOR );
        ret.append( mSpeedRate );
        ret.append( SEPARATOR );
        ret.append( mGuardRate );
        ret.append( SEPARATOR );
        ret.append( mChargeRate );
        ret.append( SEPARATOR );
        ret.append( mBrakeRate );
        ret.append( SEPARATOR );
        for( int i = 0; i < mUpgradedMainWeapons.length; i++ ) {
            // Flags are written as 1 or 0 to match the "1" check in the string constructor.
            ret.append( mUpgradedMainWeapons[i] ? 1 : 0 );
            ret.append( SEPARATOR );
        }
        for( int i = 0; i < mSubWeapons.length; i++ ) {
            ret.append( mSubWeapons[i] ? 1 : 0 );
            ret.append( SEPARATOR );
        }
        for( int i = 0; i < mArmors.length; i++ ) {
            ret.append( mArmors[i] ? 1 : 0 );
            ret.append( SEPARATOR );
        }
        ret.append( mEquipedMainWeapon );
        ret.append( SEPARATOR );
        ret.append( mEquipedSubWeapon );
        ret.append( SEPARATOR );
        ret.append( mEquipedArmor );
        ret.append( SEPARATOR );
        ret.append( mBonusPoint );
        return ret.toString();
    }

    @Override
    public boolean equals( Object o ) {
        // A null argument fails instanceof, so equals(null) returns false.
        if( !(o instanceof MineStatusSnapShot) ) {
            return false;
        }
        MineStatusSnapShot target = (MineStatusSnapShot)o;
        // Compares the scaled integers, so two rates that rounded to the same hundredth count as
        // equal.
        if( mEnergyRate != target.mEnergyRate ||
            mPowerRate != target.mPowerRate ||
            mSpeedRate != target.mSpeedRate ||
            mGuardRate != target.mGuardRate ||
            mChargeRate != target.mChargeRate ||
            mBrakeRate != target.mBrakeRate ||
            mEquipedMainWeapon != target.mEquipedMainWeapon ||
            mEquipedSubWeapon != target.mEquipedSubWeapon ||
            mEquipedArmor != target.mEquipedArmor ||
            mBonusPoint != target.mBonusPoint ) {
            return false;
        }
        // Uses the main-weapon array length as the bound for all three flag arrays and compares
        // them position by position.
        for( int i = 0; i < mUpgradedMainWeapons.length; i++ ) {
            if( mUpgradedMainWeapons[i] != target.mUpgradedMainWeapons[i] ||
                mSubWeapons[i] != target.mSubWeapons[i] ||
                mArmors[i] != target.mArmors[i] ) {
                return false;
            }
        }
        return true;
    }
}
