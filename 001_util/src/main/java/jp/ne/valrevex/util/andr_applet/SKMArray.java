/*
 * Wraps an ArrayList; unlike the list, get returns null for an out-of-range index instead of
 * throwing.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

public class SKMArray<T> {
	private ArrayList<T> mArray = new ArrayList<T>();
	
	public void add(T obj){
		mArray.add(obj);
	}
	public void add(int index, T obj){
		mArray.add(index, obj);
	}
	public T get(int index){
		// A stored null and an out-of-range index both return null and cannot be told apart.
		try{
		return mArray.get(index);
		}
		catch(Exception e){
			return null;
		}
		
	}
	public int size(){
		return mArray.size();
	}
	
	@Deprecated
	public T remove(int index){
		return mArray.remove(index);
	}
	public T removeAt(int index){
		return mArray.remove(index);
	}
	public T remove(T obj){
		if (mArray.remove(obj)){
			return obj;
		}
		return null;
	}
	// removes n consecutive elements starting at index
	public void splice(int index, int n){
		// Each removal shifts the tail left, so repeated removal at the same index deletes
		// consecutive items. With size 5, splice(3, 3) removes two items and then throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < n; i++){
			mArray.remove(index);	
		}
	}
	
	public int indexOf(T obj){
		return mArray.indexOf(obj);
	}
	public boolean contains(T obj){
		return mArray.contains(obj);
	}
	public void clear(){
		mArray.clear();
	}
}
