/*
 * Holds static stage tables and turns their codes into block rows of {type, startX, startY, endX,
 * endY}. getMapStructure and getInitPosition give a stage's room grid and its start room. The
 * first hex digit of a room string goes to getFrameBlockData to build the surrounding walls. The
 * second character chooses between getFillBlockData for a boss room and getFillGeneralBlockData
 * for a blocked exit. Every method indexes the arrays directly, so the stage and room must be
 * valid and the room must not be null.
 */
package tank2;

/**
 * ステージごとの部屋の構成と、部屋の中のブロック配置
 * ブロック配置の各行は {ブロックの種類, 開始X, 開始Y, 終了X, 終了Y}（19×19 マスの部屋で 32 ドット単位）
 * 種類は 1 壁、2 破壊可能ブロック、3 ボス部屋の飾り、4 ゲート、5 敵判定ブロック
 */
public class MapInfo{
	
	//部屋ごとの文字列（null は部屋無し）、[mapY][mapX]
	//1 文字目は枠コード：開いている辺の和を 16 進 1 桁で（上 1、右 2、下 4、左 8）
	//2 文字目は埋め込み：'0' 無し、'F' ボス部屋、
	//'u' 'r' 'd' 'l' はその辺の出入口に敵判定ブロック、'U' 'R' 'D' 'L' は破壊可能ブロック
	private static final String[][][] MAP_STRUCTURES = {
		{//0
			{null, "40", "4F", null, null, "40"},
			{"20", "b0", "bu", "a0", "a0", "90"},
		},
		{//1
			{null, null, "4F", null, null},
			{null, null, "5u", null, null},
			{null, null, "5u", null, null},
			{"20", "a0", "b0", "a0", "80"},
		},
		{//2
			{"40", null, null, null},
			{"50", "40", "4F", "40"},
			{"30", "b0", "bu", "90"},
		},
		{//3
			{"20", "a0", "c0", null},
			{"4F", null, "70", "80"},
			{"3U", "a0", "d0", null},
			{null, null, "50", null},
			{null, null, "3u", "80"},
		},
		{//4
			{null, null, null, "4F", null, null, null},
			{null, null, null, "5u", null, null, null},
			{null, null, null, "50", null, null, null},
			{null, null, null, "5u", null, null, null},
			{"20", "a0", "a0", "f0", "a0", "e0", "80"},
			{null, null, null, "10", null, "10", null},
		},
		{//5
			{"4F", "40"},
			{"3u", "dl"},
			{null, "10"},
		},
		{//6
			{"60", "a0", "80", null, null},
			{"50", null, null, null, null},
			{"3r", "a0", "a0", "cd", "4F"},
			{null, null, null, "30", "9U"},
		},
		{//7
			{"20", "a0", "e0", "a0", "80"},
			{null, null, "50", null, null},
			{null, null, "5d", null, null},
			{null, null, "70", "a0", "80"},
			{null, null, "50", null, "4F"},
			{null, null, "30", "a0", "9U"},
		},
		{//8
			{null, null, null, null, "4F"},
			{"20", "a0", "a0", "a0", "9U"},
		},
		{//9
			{"60", "a0", "a0", "a0", "c0"},
			{"50", null, null, null, "50"},
			{"50", null, "4F", null, "50"},
			{"50", null, "5u", null, "50"},
			{"30", "a0", "b0", "a0", "90"},
		},
		{//10
			{"4F"},
			{"5U"},
			{"5u"},
			{"50"},
			{"5u"},
			{"50"},
			{"5u"},
			{"10"},
		},
	};
	
	/**
	 * Start room per stage as {mapX, mapY}, with eleven entries matching the eleven stages above.
	 * Because the grid is stored [mapY][mapX], stage 1's {0, 3} reads row 3, column 0, which is
	 * "20".
	 */
	private static final int[][] INIT_POSITIONS = {
		{0, 1}, {0, 3}, {0, 0}, {3, 4}, {3, 5}, {1, 2}, {0, 0}, {2, 0}, {0, 1}, {0, 0}, {0, 7}
	};
	
	//辺ごとの壁 {閉じている時, 開いている時}、上・右・下・左の順
	private static final int[][][][] FRAME_BLOCKS = {
		{{{1, 0, 0, 18, 0}}, {{1, 0, 0, 7, 0}, {1, 11, 0, 18, 0}}},
		{{{1, 18, 1, 18, 17}}, {{1, 18, 1, 18, 7}, {1, 18, 11, 18, 17}}},
		{{{1, 0, 18, 18, 18}}, {{1, 0, 18, 7, 18}, {1, 11, 18, 18, 18}}},
		{{{1, 0, 1, 0, 17}}, {{1, 0, 1, 0, 7}, {1, 0, 11, 0, 17}}},
	};
	
	//辺ごとの出入口（3 マス） {開始X, 開始Y, 終了X, 終了Y}、上・右・下・左の順
	private static final int[][] OPENINGS = {
		{8, 0, 10, 0},
		{18, 8, 18, 10},
		{8, 18, 10, 18},
		{0, 8, 0, 10},
	};
	
	/**
	 * @return 開始する部屋 {mapX, mapY}
	 */
	public static int[] getInitPosition(int stage){
		return INIT_POSITIONS[stage];
	}
	
	/**
	 * @return 部屋の構成 [mapY][mapX]
	 */
	public static String[][] getMapStructure(int stage){
		return MAP_STRUCTURES[stage];
	}
	
	/**
	 * 部屋の周りの壁
	 */
	public static int[][] getFrameBlockData(char frame){
		// A closed side adds one wall row and an open side adds two rows split around the gap, so
		// the size is 4 plus the count of open bits. For example, 'b' is 11 = 1+2+8 (top, right
		// and left open), which gives seven rows.
		int open = Character.digit(frame, 16);
		int[][] rets = new int[4 + Integer.bitCount(open)][];
		int n = 0;
		for(int side = 0; side < 4; side++){
			// Bit number side of the frame selects the closed variant (0) or the open variant (1)
			// for that side.
			int[][] blocks = FRAME_BLOCKS[side][(open >> side) & 1];
			for(int i = 0; i < blocks.length; i++){
				rets[n++] = blocks[i];
			}
		}
		return rets;
	}
	
	/**
	 * ステージ固有の埋め込み（ボス部屋）
	 * 壁をボスブロックで飾り、ただ一つの出入口にゲートを置く
	 */
	public static int[][] getFillBlockData(int stage, int mapX, int mapY){
		char frame = MAP_STRUCTURES[stage][mapY][mapX].charAt(0);
		int[][] walls = getFrameBlockData(frame);
		int[][] rets = new int[walls.length + 1][];
		for(int i = 0; i < walls.length; i++){
			// The rows are cloned before their type is changed to 3, so the shared FRAME_BLOCKS
			// rows keep type 1.
			rets[i] = walls[i].clone();
			rets[i][0] = 3;
		}
		// The lowest open bit picks the gate side. For "4F", the frame 4 has only the bottom open,
		// so index 2 places the gate at {8, 18, 10, 18}.
		int[] gate = OPENINGS[Integer.numberOfTrailingZeros(Character.digit(frame, 16))];
		rets[walls.length] = new int[]{4, gate[0], gate[1], gate[2], gate[3]};
		return rets;
	}
	
	/**
	 * 汎用の埋め込み：一つの辺の出入口を 1 マスずつ（画像が 1 マス分なので）のブロックで塞ぐ
	 * 小文字は敵判定ブロック（部屋の敵が居なくなると消える）、大文字は破壊可能ブロック
	 * 自機が入って来た側の物は GameMap が作らないので、部屋の中から出る時だけ塞がる
	 */
	public static int[][] getFillGeneralBlockData(char fill){
		int type = Character.isLowerCase(fill) ? 5 : 2;
		// Lowercasing maps 'u', 'r', 'd' and 'l' to 0 through 3, which is the OPENINGS order; the
		// case itself was already used above to pick type 5 or 2.
		int[] opening = OPENINGS["urdl".indexOf(Character.toLowerCase(fill))];
		int[][] rets = new int[3][];
		for(int i = 0; i < 3; i++){
			// The three blocks step across the opening's span in halves. For 'r', the opening {18,
			// 8, 18, 10} gives blocks at (18, 8), (18, 9) and (18, 10).
			int x = opening[0] + i * (opening[2] - opening[0]) / 2;
			int y = opening[1] + i * (opening[3] - opening[1]) / 2;
			rets[i] = new int[]{type, x, y, x, y};
		}
		return rets;
	}
}
