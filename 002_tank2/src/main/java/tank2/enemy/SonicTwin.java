/*
 * Runs a boss that draws nothing itself and takes its damage through two BigSonic children it
 * creates and registers with the manager. The children receive a large energy pool, and each move
 * the boss moves any energy they lost onto its own, then refills them. A scripted demo first
 * starts the children's phases in a fixed order. After the demo, the boss picks phases at random
 * and passes each one to both children, offset by two.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;

import tank2.Boss;

public class SonicTwin extends Boss {

    /**
     * The children's energy starts at this value and is reset to it after every hit, so their own
     * energy is never the real limit.
     */
    private final int CHILD_ENERGY_MAX = 20000;
    private BigSonic mSonic1;
    private BigSonic mSonic2;
    private int mSonic1EnergyTmp;
    private int mSonic2EnergyTmp;

    public SonicTwin(int no) {
        super(800, 1, 1, no);
        mIsThroughAttack = true;
        mIsThroughHoming = true;
        mIsThroughBlock = true;
        mSonic1 = new BigSonic(CHILD_ENERGY_MAX, 201);
        mSonic2 = new BigSonic(CHILD_ENERGY_MAX, 201);
        mSonic2EnergyTmp = CHILD_ENERGY_MAX;
        mSonic1EnergyTmp = CHILD_ENERGY_MAX;
        mSonic1.setPhase(-1);
        mSonic2.setPhase(-1);
        SKM.getManager().addEnemy(mSonic1);
        SKM.getManager().addEnemy(mSonic2);
    }

    protected void burst(SKMGraphics g) {
    }

    protected void deadAction() {
        // The children are only killed while the first still has energy, so their own death does
        // not trigger another die call.
        super.deadAction();
        if (0 < mSonic1.getEnergy()) {
            mSonic1.die();
            mSonic2.die();
        }
    }

    protected void myMove() {
        if (mIsDemo) {
            if (mDemoPhase == 1) {
                if (mCount == 1) {
                    mSonic1.setPhase(0);
                }
                if (mCount == 220) {
                    mCount = 0;
                    mDemoPhase = 2;
                    mSonic1.setPhase(1);
                    mSonic2.setPhase(1);
                }
            } else if (mDemoPhase == 2) {
                if (mCount == 240) {
                    mIsDemo = false;
                    mCount = 0;
                    mSonic1.setPhase(2);
                    mSonic2.setPhase(2);
                }
            }
        } else {
            if (mPhase == 0) {
                if (200 < mCount) {
                    setPhaseRandom();
                }
            } else {
                // After phase 0, a new phase starts only when the first child reports it has
                // finished its current one.
                if (mSonic1.isPhaseFinished()) {
                    setPhaseRandom();
                }
            }
            // damage dealt to the children is passed on to this boss
            int energy1 = mSonic1.getEnergy();
            int energy2 = mSonic2.getEnergy();
            if (energy1 < mSonic1EnergyTmp) {
                // For example, if a child drops from 20000 to 19950, the boss loses 50 and the
                // child is refilled to 20000.
                mEnergy -= (mSonic1EnergyTmp - energy1);
                mSonic1.setEnergy(CHILD_ENERGY_MAX);
                mSonic1EnergyTmp = CHILD_ENERGY_MAX;
                mDamageCount = 1;
            }
            if (energy2 < mSonic2EnergyTmp) {
                mEnergy -= (mSonic2EnergyTmp - energy2);
                mSonic2.setEnergy(CHILD_ENERGY_MAX);
                mSonic2EnergyTmp = CHILD_ENERGY_MAX;
                mDamageCount = 1;
            }
            if (mEnergy < 0) {
                mEnergy = 0;
            }
            // Both children show the damage state whenever the boss does, so a hit on either one
            // makes both react.
            mSonic1.setDamaging(mDamageCount == 0 ? 0 : 1);
            mSonic2.setDamaging(mDamageCount == 0 ? 0 : 1);
        }
    }

    private final void setPhaseRandom() {
        mCount = 0;
        // Phase 1 always continues into 2 and then 3. Only from phase 3 or any other phase is a
        // new phase drawn at random.
        if (mPhase == 1) {
            mPhase = 2;
        } else if (mPhase == 2) {
            mPhase = 3;
        } else {
            SKMRandomTool random = SKM.getRandom();
            int p = random.nextInt(100);
            // For example, p = 60 chooses one of phases 4 to 7; over time this branch is taken 35
            // percent of the time, phase 1 55 percent, and phases 8 to 9 10 percent.
            if (p < 55) {
                mPhase = 1;
            } else if (p < 90) {
                mPhase = 4 + random.nextInt(4);
            } else {
                mPhase = 8 + random.nextInt(2);
            }
        }
        // The children's phases sit two above the boss's, so boss phase 1 becomes child phase 3.
        mSonic1.setPhase(mPhase + 2);
        mSonic2.setPhase(mPhase + 2);
    }

    protected void myPaint(SKMGraphics g) {
    }

}
