/*
 * Lists every n-element subset of an item array, one per call to next(), while hasNext() is true.
 * A BitSet marks the chosen positions and starts with the lowest n bits set. next() copies those
 * items, then moves the bits on to the next pattern. The run ends when bit mTotal, one past the
 * last item, becomes set.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.BitSet;

public class SKMCombination<T>{

	private int mTotal;
	private BitSet mBitSet;
	private Object [] mArray;
	private T [] mItems;

	//items:元の集合
	//n: 選出数
	public SKMCombination(T[] items,int n) {
		mItems = items;
		mTotal = items.length;
		mArray = new Object[n];
		mBitSet = new BitSet(mTotal+1);
		for (int i = 0;i < n;i++){
			mBitSet.set(i);
		}
	}

	public boolean hasNext(){
		return !(mBitSet.get(mTotal));
	}

	private int findOne( final BitSet target) {
		for( int i=0 ; i<= mTotal; i++ ) {
			if( target.get(i)) {
				return i;
			}
		}
		return -1;
	}

	private int increment( BitSet str, int bit) {
		int by = 0;
		while( str.get(bit)) {
			str.clear(bit);
			++by;
			++bit;
		}
		str.set(bit);
		return by;
	}

	public Object [] next(){
		int writeIndex = 0;
		for( int i=0 ; i<= mTotal; i++ ) {
			if( mBitSet.get(i)) {
				mArray[writeIndex++] = mItems[i];
			}
		}
		// For example, with 4 items and n=2, bits {0,1} return items 0 and 1. increment clears
		// bits 0 and 1, sets bit 2 and returns 2, so bit 0 is set again, giving {0,2}.
		int n = increment(mBitSet, findOne(mBitSet))-1;
		for( int i=0 ; i<n ; i++ ) {
			mBitSet.set(i);
		}
		return mArray;
	}
}
