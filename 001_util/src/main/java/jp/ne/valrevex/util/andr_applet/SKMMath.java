package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

/**
 * 数学関係便利関数群。<br>
 */
public class SKMMath {
	/**
	 * Randomインスタンスのセット.
	 * 使用するRandomを差し替えられるようにします。(乱数ジェネレータ用)<br>
	 * 標準では、SKMRandomToolインスタンスを使用します。
	 * @param random 乱数ジェネレータ
	 */
	public static void setRandom(SKMRandomTool random) {
		sRandom = random;
	}
	/**
	 * 配列のランダムシャッフル.<br>
	 * 破壊的ではない処理
	 * @param n 入力整数配列
	 * @return シャッフル後の入力整数配列
	 */
	public static int[] shuffle(int[] n){
		int[] ret = new int[n.length];
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i = 0;i < n.length;i++) {
			list.add(Integer.valueOf(n[i]));
		}

		int i = 0;
		while(0 < list.size()) {
			ret[i++] = list.remove(sRandom.nextInt(list.size())).intValue();
		}
		return ret;
	}
	/**
	 * 絶対値を求める.<br>
	 * @param d 入力数
	 * @return 入力数の絶対値
	 */
	public static double abs(double d){
		return (0.0 <= d) ? d : -d;
	}
	public static int abs(int d){
		return (0 <= d) ? d : -d;
	}
	public static double round(double d) {
		long l = (long)Math.floor(d * 2);
		return (l >> 1) + (l & 0x01);
	}
	/**
	 * 小数点以下切り捨て.<br>
	 * @param d 入力数
	 * @return 小数点以下を切り捨てた数
	 */
	public static double floor(double d){
		return Math.floor(d);
	}

	/**
	 * 2点間の距離を求める.
	 * @param x0
	 * @param y0
	 * @param x1
	 * @param y1
	 * @return 2点間の距離の二乗値
	 */
	public static double distance2(double x0, double y0, double x1, double y1) {
		double dx = x0 - x1;
		double dy = y0 - y1;
		return dx * dx + dy * dy;
	}

	/**
	 * 2つの角度の位置間の進行方向を判断する。<br>
	 * 時計回りの場合は1, 反時計回りの場合は-1を返す。<br>
	 * 2つの方向が同じ場合は0を返す
	 * @param fromRad
	 * @param toRad
	 * @return 1:時計回り, -1:反時計回り, 0:同じ角度の場合
	 */
	public static int getSignToRad(double fromRad, double toRad) {
	    // 外積の符号で判断する
		double ax = Math.cos(fromRad);
		double ay = Math.sin(fromRad);
		double bx = Math.cos(toRad);
		double by = Math.sin(toRad);

		double cross = ax * by - ay * bx;
		double e = 0.00000001;
		if ((-e < cross) && (cross < e)) {
			return 0;
		}
		if (cross < 0) {
			return -1;
		}
		return 1;
	}

	/**
	 * CatmullRom 補間曲線計算
	 * @p0 y0
	 * @p1 y1
	 * @p2 y2
	 * @p3 y3
	 * @param t round(入力条件 0.0 - 1.0)
	 * @return 補間値
	 */
	public static double calcCatmullRom(double p0, double p1, double p2, double p3, double t)  {
	    return    (p0 * (-0.5) + p1 * 1.5 +  p2 * (-1.5) + p3 * 0.5) * t * t * t
	    		+ (p0 - p1 * 2.5 + p2 * 2 +  p3 * (-0.5)) * t * t
	    		+ (-0.5 * p0 + p2 * 0.5) * t
	    		+ p1;
	}

	/**
	 * CatmullRom 補間曲線計算
	 * @param p 点列
	 * @param index round(indexとindex + 1の間の補間曲線を算出するための、index)
	 * @param t round(indexとindex + 1の間の0.0 - 1.0)
	 * @return 補間値
	 */
	public static double calcCatmullRom(double[] p, int index, double t) {
		if ((index < 0) || (p.length <= index)) {
			return 0;
		}
		int c1 = index;
		int c0 = (c1 == 0) ? 0 : c1 - 1;
		int c2 = (p.length - 1 <= c1) ? c1 : c1 + 1;
		int c3 = (p.length - 2 <= c1) ? c2 : c1 + 2;
		return calcCatmullRom(p[c0], p[c1], p[c2], p[c3], t);
	}

//-----------------------------------------------------------------------------------
	// 角度換算
	/** 角度(度) to ラジアン。[UI対策用] */
	public static final double TO_RADIAN = Math.PI / 180;
	/** ラジアン to 角度(度)。[UI対策用] */
	public static final double TO_DEGREE = 180 / Math.PI;

	/** 乱数用 */
	private static SKMRandomTool sRandom = new SKMRandomTool();
	//--- privete ----------------------------
	/** このクラスはらインスタンス化禁止. */
	private SKMMath(){}

}
