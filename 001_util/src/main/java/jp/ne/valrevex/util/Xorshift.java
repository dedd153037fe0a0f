package jp.ne.valrevex.util;

import java.util.Date;

public class Xorshift {
	private long x=123456789;
    private long y=362436069;
    private long z=521288629;
    private long w = 0;

    public Xorshift(){
    	this( (int)(new Date().getTime()));
    }
    
    public Xorshift(int seed){
        w=seed;
    }
    
    // one xorshift step on 32-bit state; returns the absolute value of the new state
    public long rand(){
    	final int t=(int) (x^(((int)x)<<11));
        x=y; y=z; z=w;
        w=((int)w)^(((int)w)>>>19)^(t^(t>>>8));
        return (w<0) ? -w : w;
    }
}
