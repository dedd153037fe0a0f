package tank2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;

import org.junit.Test;

public class MapInfoTest {
	//rooms named in GameMap.selectEnemies {mapX, mapY, ...}, the boss room last
	private static final int[][] NAMED_ROOMS = {
		{2, 1, 1, 0, 5, 0, 2, 0},
		{2, 1, 4, 3, 2, 2, 2, 0},
		{2, 2, 1, 1, 3, 1, 2, 1},
		{0, 0, 3, 1, 2, 4, 0, 1},
		{3, 1, 3, 3, 5, 5, 0, 4, 6, 4, 3, 0},
		{1, 0, 1, 1, 0, 1, 0, 0},
		{0, 2, 2, 0, 3, 2, 4, 2},
		{0, 0, 4, 0, 2, 2, 4, 3, 4, 4},
		{4, 0},
		{4, 2, 3, 4, 2, 3, 2, 2},
		{0, 6, 0, 4, 0, 2, 0, 0},
	};
	//up, right, down, left (the order of MapInfo's sides)
	private static final int[] DX = {0, 1, 0, -1};
	/**
	 * y grows downward, so up is -1.
	 */
	private static final int[] DY = {-1, 0, 1, 0};

	@Test
	public void everyNamedRoomExistsAndEveryRoomIsReachableThroughMatchingOpenings() {
		for (int stage = 0; stage < NAMED_ROOMS.length; stage++) {
			String[][] maps = MapInfo.getMapStructure(stage);
			for (int i = 0; i < NAMED_ROOMS[stage].length; i += 2) {
				assertNotNull("stage " + stage, room(maps, NAMED_ROOMS[stage][i], NAMED_ROOMS[stage][i + 1]));
			}
			int[] start = MapInfo.getInitPosition(stage);
			assertNotNull("stage " + stage + " start", room(maps, start[0], start[1]));
			boolean[][] reached = new boolean[maps.length][maps[0].length];
			// Indexed [y][x], like the map structure.
			reached[start[1]][start[0]] = true;
			ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
			queue.add(start);
			while (!queue.isEmpty()) {
				int[] p = queue.poll();
				String where = "stage " + stage + " room " + p[0] + "," + p[1] + " side ";
				boolean[][] walls = walls(stage, p[0], p[1]);
				for (int side = 0; side < 4; side++) {
					boolean[] edge = edge(walls, side);
					// A side with no free cell has no opening and leads nowhere.
					if (gap(edge) == 0) {
						continue;
					}
					// At least 2 free cells, 64 px, are required.
					assertTrue(where + side + " too narrow", 2 <= gap(edge));
					int x = p[0] + DX[side];
					int y = p[1] + DY[side];
					assertNotNull(where + side + " opens to no room", room(maps, x, y));
					//the neighbour has the opening at the same cells of the shared edge
					assertArrayEquals(where + side, edge, edge(walls(stage, x, y), (side + 2) % 4));
					if (!reached[y][x]) {
						reached[y][x] = true;
						queue.add(new int[]{x, y});
					}
				}
			}
			for (int y = 0; y < maps.length; y++) {
				for (int x = 0; x < maps[y].length; x++) {
					// Every room that exists must be reachable from the start room.
					assertTrue("stage " + stage + " room " + x + "," + y, (maps[y][x] == null) || reached[y][x]);
				}
			}
		}
	}

	private static String room(String[][] maps, int x, int y) {
		if ((y < 0) || (maps.length <= y) || (x < 0) || (maps[y].length <= x)) {
			return null;
		}
		return maps[y][x];
	}

	/** Wall cells of the frame; fill blocks other than decoration (type 3) must lie on free cells. */
	private static boolean[][] walls(int stage, int x, int y) {
		String room = MapInfo.getMapStructure(stage)[y][x];
		boolean[][] walls = new boolean[19][19];
		int[][] fill = null;
		// charAt(0) picks the frame. charAt(1) is 'F' for this room's own fill, '0' for no fill,
		// and otherwise a general fill.
		if (room.charAt(1) == 'F') {
			fill = MapInfo.getFillBlockData(stage, x, y);
		} else if (room.charAt(1) != '0') {
			fill = MapInfo.getFillGeneralBlockData(room.charAt(1));
		}
		// The frame is read first, so fill blocks are checked against the frame walls. Fill blocks
		// never mark walls, so openings come from the frame alone.
		for (int[][] blocks : new int[][][]{MapInfo.getFrameBlockData(room.charAt(0)), fill}) {
			for (int i = 0; (blocks != null) && (i < blocks.length); i++) {
				// A block is {type, x1, y1, x2, y2}, with both corners included.
				int[] b = blocks[i];
				for (int by = b[2]; by <= b[4]; by++) {
					for (int bx = b[1]; bx <= b[3]; bx++) {
						if (blocks == fill) {
							assertFalse("stage " + stage + " fill on a wall", (b[0] != 3) && walls[by][bx]);
						} else {
							walls[by][bx] = true;
						}
					}
				}
			}
		}
		return walls;
	}

	private static boolean[] edge(boolean[][] walls, int side) {
		boolean[] edge = new boolean[19];
		for (int i = 0; i < 19; i++) {
			// Side 0 reads row 0, side 1 column 18, side 2 row 18 and side 3 column 0.
			int x = (side == 1) ? 18 : (side == 3) ? 0 : i;
			int y = (side == 0) ? 0 : (side == 2) ? 18 : i;
			edge[i] = walls[y][x];
		}
		return edge;
	}

	/** Widest run of free cells on the edge (the tank is about 30 px, a cell 32 px). */
	private static int gap(boolean[] edge) {
		int max = 0;
		for (int i = 0, run = 0; i < edge.length; i++) {
			// A wall resets the run; e.g. free cells 8 to 10 between walls give a gap of 3.
			run = edge[i] ? 0 : run + 1;
			max = Math.max(max, run);
		}
		return max;
	}
}
