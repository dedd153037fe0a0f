/*
 * Builds the playfield for one screen of a stage and draws its background. Each screen is 19x19
 * tiles of 32 px, and a stage is a grid of such screens. It also remembers which enemies were left
 * on recently visited screens. setStage must run first: it resets that memory and places
 * mMapX/mMapY, then calls setMapData. setMapData steps the position, rebuilds the block list from
 * MapInfo rectangles through loadBlockInfo, and renders the floor (drawFloor, paintGear) and fixed
 * blocks into a new mBackImage, keeping the previous one as mOldBackImage. Breakable, enemy-judge
 * and gate blocks are drawn separately by paintBlocksToBackground, drawBreakbleBlocks and
 * drawGateBlocks. setRemainEnemyTypes and setEnemies store and restore enemies per screen through
 * the manager cast to MainView.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameMapBase;

/**
 * The block list mBlocks is inherited from GameMapBase and is replaced as a whole on every map
 * change. The 19x19 grid size (indices 0 to 18) and the 32 px tile size are written as literals
 * throughout rather than taken from constants.
 */
public class GameMap extends GameMapBase{
    
    public static final int ENEMY_MAX_ON_MAP = 3;
    /**
     * This is the number of header ints at the front of each mEnemyTypes row (map x, map y, age)
     * before the saved enemy types start. With rows of six ints, three enemy types fit per
     * remembered map.
     */
    public static final int REMAIN_ENEMY_SAVE_NUM = 3;
    
    private SKMImage mBackImage;//フロア部分+破壊可能ブロック
    /**
     * Holds the background of the map shown before the last setMapData(dir) call. This class owns
     * it, and the next setMapData(dir), releaseOldBackImage or finalize releases it.
     */
    private SKMImage mOldBackImage;

    /**
     * Indexed as [mMapY][mMapX]. Char 0 of each string selects the frame block layout. Char 1 is
     * 'F' for a stage-specific fill, '0' for no fill, or another key for a general fill layout.
     */
    private String[][] mMaps;//マップ構成データ
    /**
     * Three rows of six ints. [0] and [1] hold the map position. [2] holds how many map changes
     * have passed since the row was last current, with -1 meaning the slot is unused. [3..5] hold
     * the saved enemy types.
     */
    private int[][] mEnemyTypes;//マップごとの残り敵情報
    
    /**
     * Column of the current map in mMaps, while mMapY is its row. They change only through
     * setStage or by one step in setMapData(dir, image), and must stay inside mMaps or the charAt
     * lookups fail.
     */
    private int mMapX;//マップ番号
    private int mMapY;

    /**
     * Prepares a new stage. The order matters: mEnemyTypes and mMaps must exist before setMapData,
     * because it reads mMaps and ages every mEnemyTypes row.
     */
    public void setStage(int stageType){
        mEnemyTypes = new int[3][6];
        for(int i = 0; i < 3; i++){
            for(int j = 0; j < 6; j++){
                // Every field of every slot starts at -1. Coordinates of -1 never match a real
                // map, and an age of -1 marks the slot as free for setRemainEnemyTypes.
                mEnemyTypes[i][j] = -1;//無しに初期化
            }
        }
        int[] pos = MapInfo.getInitPosition(stageType);
        mMapX = pos[0];
        mMapY = pos[1];
        mMaps = MapInfo.getMapStructure(stageType);
        // A direction of -1 matches none of the codes in setMapData(dir, image), so the start map
        // is built without moving.
        setMapData(-1);
        // setMapData moved the previous current image, if there was one, into mOldBackImage. A
        // fresh stage has no earlier map to keep, so that image is freed at once.
        releaseOldBackImage();
    }
    
    
    /**
     * Rotates the background images before building the next map. The image two steps back is
     * released, the current one becomes mOldBackImage, and a new one receives the build.
     */
    public void setMapData(int dir){
        if(mOldBackImage != null){
            mOldBackImage.release();
        }
        mOldBackImage = mBackImage;
        
        // 608 px is 19 tiles times 32 px. The new image stays owned here until a later call turns
        // it into the old image and releases it.
        mBackImage = SKM.getManager().createSKMImage(608, 608);
        setMapData(dir, mBackImage);
    }
    
    /**
     * Moves one map in direction dir and rebuilds blocks and background into image. Code 6 means
     * mMapY - 1, 2 means mMapY + 1, 4 means mMapX - 1 and 0 means mMapX + 1. Any other value, such
     * as -1 from setStage, keeps the position.
     */
    public void setMapData(int dir, SKMImage image){
        if(dir == 6){
            mMapY--;
        } else if(dir == 2){
            mMapY++;
        } else if(dir == 4){
            mMapX--;
        } else if(dir == 0){
            mMapX++;
        }
        
        // The old blocks are finalized and the list emptied before the new ones are built, so
        // nothing from the previous map stays in mBlocks for isBlockExists or the drawing methods.
        if(mBlocks != null){
            for(int i = mBlocks.size() - 1; 0 <= i; i--){
                Block block = mBlocks.get(i);
                if(block != null){
                    block.finalize();
                }
            }
            mBlocks.clear();
        }
        SKMArray blocks = new SKMArray();
        // isBlocks marks every occupied tile for the neighbour-based tile choice. bBlocks maps
        // each tile to the block that covers it, so the drawing loop can read the block type.
        boolean[][] isBlocks = new boolean[19][19];
        MyBlock[][] bBlocks = new MyBlock[19][19];
        // Frame blocks load first. Fill rectangles loaded afterwards overwrite the bBlocks entries
        // of any tiles they share.
        int[][] breakableBlockInfo = MapInfo.getFrameBlockData(mMaps[mMapY][mMapX].charAt(0));
        loadBlockInfo(breakableBlockInfo, blocks, isBlocks, bBlocks);
        // The stage number selects both the floor style in drawFloor and the tile sheet
        // block<stage>.png.
        int imageNum = SKM.getManager().getStage();
        char extra = mMaps[mMapY][mMapX].charAt(1);
        if(extra == 'F'){
            breakableBlockInfo = MapInfo.getFillBlockData(imageNum, mMapX, mMapY);
        } else if(extra != '0'){
            breakableBlockInfo = MapInfo.getFillGeneralBlockData(mMaps[mMapY][mMapX].charAt(1));
        } else {
            breakableBlockInfo = null;
        }
        if(breakableBlockInfo != null){
            loadBlockInfo(breakableBlockInfo, blocks, isBlocks, bBlocks);
        }
        SKMGraphics g = SKM.getManager().getDummyGraphics(image);
        //背景をイメージで作って貼り付け
        drawFloor(g, imageNum);
        
        // Takes the first row of 32x32 tiles from the sheet. Entries are picked by the 0 to 15
        // index from getBlockImageNumber.
        SKMImage[] images = SKMImageLoader.getInstance().loadImages("block" + imageNum + ".png", 0, 0, 32, 32)[0];
        SKMImage boss = null;
        if(imageNum == 3){//アルファフィルターを適用して薄く
            // On stage 3 the tiles are replaced by alpha-filtered versions, and the unfiltered
            // ones are released right after. From here on, images refers only to the filtered set,
            // which the release loop after drawing frees.
            SKMImage[] _images = SKMImageFuncs.getFilteredImage(images, new SKMAlphaFilter(0xffffffff, 60), SKM.getManager());
            for(int i = images.length - 1; 0 <= i; i--){
                images[i].release();
            }
            images = _images;
        }
        // Walks every tile. Only plain blocks and the boss picture are baked into the background
        // here. Breakable (2) and enemy-judge (5) blocks only receive their tile index, and gates
        // (4) are left for drawGateBlocks.
        for(int y = 18; 0 <= y; y--){
            for(int x = 18; 0 <= x; x--){
                if(isBlocks[y][x]){
                    SKMImage tmpImage = null;
                    // The boss picture is loaded at most once per build and shared by every boss
                    // tile. It is released after drawing.
                    if(bBlocks[y][x].getBlockType() == 3){
                        if(boss == null){
                            boss = new SKMImage("boss_block.png");
                        }
                        tmpImage = boss;
                        // Removing the boss block from the list leaves only its picture. It then
                        // takes part in neither isBlockExists nor the later block painting.
                        blocks.remove(bBlocks[y][x]);//ボスブロックは実体は無い
                    } else if(bBlocks[y][x].getBlockType() == 2){
                        ((BreakableBlock)bBlocks[y][x]).setImage(imageNum, getBlockImageNumber(isBlocks, x, y));
                        continue;
                    } else if(bBlocks[y][x].getBlockType() == 5){
                        ((EnemyJudgeBlock)bBlocks[y][x]).setImage(imageNum, getBlockImageNumber(isBlocks, x, y));
                        continue;
                    } else if(bBlocks[y][x].getBlockType() == 4){
                        continue;
                    } else {
                        tmpImage = images[getBlockImageNumber(isBlocks, x, y)];
                    }
                    // Tile (x, y) has its top-left corner at pixel (x*32, y*32). For example, tile
                    // (3, 1) is drawn at (96, 32).
                    g.drawImage(tmpImage, x * 32, y * 32);
                }
            }
        }
        // The drawing surface is released before the tile images are freed, because they were
        // drawn through it.
        SKM.getManager().releaseDummyGraphics(g, image);
        
        
        for(int i = images.length - 1; 0 <= i; i--){
            images[i].release();
        }
        if(boss != null){
            boss.release();
        }
        
        mBlocks = blocks;
        
        // Ages the enemy memory after each move. The row for the map just entered returns to 0,
        // every other used row gains 1, and free rows (-1) stay unchanged. For example, with a
        // saved row for map A at age 0, moving to B makes it 1 and then moving to C makes it 2.
        for(int i = mEnemyTypes.length - 1; 0 <= i; i--){
            if((mEnemyTypes[i][0] == mMapX) && (mEnemyTypes[i][1] == mMapY)){
                //過去に既に来ているマップなのでリセット
                mEnemyTypes[i][2] = 0;
            } else if(mEnemyTypes[i][2] != -1){
                mEnemyTypes[i][2]++;
            }
        }
        
    }
    /**
     * Chooses an auto-tile index from the four orthogonal neighbours. Each of the 16 combinations
     * of top, bottom, left and right maps to its own number from 0 to 15.
     */
    private final int getBlockImageNumber(boolean[][] isBlocks, int x, int y){
        boolean top = false, bottom = false, left = false, right = false;
        // Tiles outside the 19x19 grid count as empty, so edge tiles never read beyond the array.
        if(y != 0){
            top = isBlocks[y-1][x];
        }
        if(y != 18){
            bottom = isBlocks[y+1][x];
        }
        if(x != 0){
            left = isBlocks[y][x-1];
        }
        if(x != 18){
            right = isBlocks[y][x+1];
        }
        // Mapping: none 0, right 1, bottom 2, left 3, top 4, bottom+right 5, left+right 6,
        // top+left 7, top+right 8, bottom+left 9, top+bottom 10, bottom+left+right 11,
        // top+bottom+right 12, top+left+right 13, top+bottom+left 14, all four 15. For example, a
        // tile with blocks above and to its right gets 8.
        int num = 0;
        if(top){
            if(bottom){
                if(left){
                    if(right){
                        num = 15;
                    } else {
                        num = 14;
                    }
                } else {
                    if(right){
                        num = 12;
                    } else {
                        num = 10;
                    }
                }
            } else {
                if(left){
                    if(right){
                        num = 13;
                    } else {
                        num = 7;
                    }
                } else {
                    if(right){
                        num = 8;
                    } else {
                        num = 4;
                    }
                }
            }
        } else {
            if(bottom){
                if(left){
                    if(right){
                        num = 11;
                    } else {
                        num = 9;
                    }
                } else {
                    if(right){
                        num = 5;
                    } else {
                        num = 2;
                    }
                }
            } else {
                if(left){
                    if(right){
                        num = 6;
                    } else {
                        num = 3;
                    }
                } else {
                    if(right){
                        num = 1;
                    } else {
                        num = 0;
                    }
                }
            }
        }
        return num;
    }
    
    /**
     * Turns rows of {type, x1, y1, x2, y2} in tile units, corners inclusive, into block objects.
     * They are added to blocks and marked in both grids. All tile indices must lie between 0 and
     * 18.
     */
    private final void loadBlockInfo(int[][] breakableBlockInfo, SKMArray<Block> blocks,
                                                    boolean[][] isBlocks, MyBlock[][] bBlocks){
        MainView mv = (MainView)SKM.getManager();
        for(int j = 0; j < breakableBlockInfo.length; j++){
            int type = breakableBlockInfo[j][0];
            int startX = breakableBlockInfo[j][1];
            int startY = breakableBlockInfo[j][2];
            int endX = breakableBlockInfo[j][3];
            int endY = breakableBlockInfo[j][4];
            // The corners may be given in either order. Swapping ensures startX <= endX and startY
            // <= endY for the size and the marking loops.
            if(endX < startX){
                int t = startX;
                startX = endX;
                endX = t;
            }
            if(endY < startY){
                int t = startY;
                startY = endY;
                endY = t;
            }
            // The block is stored by its pixel centre and full pixel size. For example, tiles 0 to
            // 2 give x = 32 * (1 + 0.5) = 48 and w = 96, so the block spans pixels 0 to 96.
            int x = SKMUtil.toInt(32.0 * ((endX+startX) / 2.0 + 0.5));
            int y = SKMUtil.toInt(32.0 * ((endY+startY) / 2.0 + 0.5));
            int w = 32 * (endX - startX + 1);
            int h = 32 * (endY - startY + 1);
            MyBlock block = null;
            // Types 1, 3 and 4 become plain MyBlock objects. Types 2 and 5 get their own classes
            // and are also registered with the view. Any other type is skipped without marking the
            // grids.
            switch(type){
                case 1:
                case 3:
                case 4:
                    block = new MyBlock(type, x, y, w, h);
                    blocks.add(block);
                    break;
                case 2:
                case 5:
                    {
                        //自機と反対側の端にあるブロックは作らない
                        boolean flag = true;
                        int my_x = mv.getMine().getX();
                        int my_y = mv.getMine().getY();
                        // A block is left out when getMine() is in the outermost 32 px on one side
                        // and the block's centre lies past 576 px on the opposite side. For
                        // example, with getMine().getX() = 10, a block centred at x = 592 in
                        // column 18 is skipped.
                        if((my_x < 32) && ((576 < x))){
                            flag = false;
                        } else if((576 < my_x) && ((x < 32))){
                            flag = false;
                        }
                        if((my_y < 32) && ((576 < y))){
                            flag = false;
                        } else if((576 < my_y) && ((y < 32))){
                            flag = false;
                        }
                        if(!flag){
                            // The rectangle is not marked in the grids either, so neighbouring
                            // tiles render as if it were absent.
                            continue;
                        }
                        
                        if(type == 2){
                            block = new BreakableBlock(type, x, y, w, h);
                        } else {
                            block = new EnemyJudgeBlock(type, x, y, w, h);
                        }
                        blocks.add(block);
                        // Breakable and enemy-judge blocks are also passed to mv.addEnemy, besides
                        // joining the block list.
                        mv.addEnemy(block);
                    }
                    break;
                default:
                    continue;
            }
            // Every covered tile is marked and points to the same block object. The drawing loop
            // in setMapData depends on this to reach the block's type from any of its tiles.
            for(int i = startY; i <= endY; i++){
                for(int k = startX; k <= endX; k++){
                    isBlocks[i][k] = true;
                    bBlocks[i][k] = block;
                }
            }
        }
    }
    
    /**
     * Removes only the first match, scanning from the end. The comparison is by reference, so an
     * equal but different object is not removed.
     */
    public void removeBlock(MyBlock block){
        for(int i = mBlocks.size() - 1; 0 <= i; i--){
            if(mBlocks.get(i) == block){
                mBlocks.removeAt(i);
                return;
            }
        }
    }
    
    /**
     * Fills one memory row. It copies enemyTypes[0..] into slots 3 onward, which needs at least as
     * many entries as the row has after the header (three), then writes the map position with age
     * 0.
     */
    private final void setRemainEnemyTypes(int[] enemyTypes, int[] currentData, int x, int y){
        for(int j = REMAIN_ENEMY_SAVE_NUM; j < currentData.length; j++){
            currentData[j] = enemyTypes[j - REMAIN_ENEMY_SAVE_NUM];
        }
        currentData[0] = x;
        currentData[1] = y;
        currentData[2] = 0;
    }
    
    /**
     * Saves the enemies left on the current map. A row already kept for this map is overwritten.
     * Otherwise a free row is used, and failing that the row with the highest age, meaning the map
     * left the longest number of moves ago, is evicted.
     */
    public void setRemainEnemyTypes(int[] enemyTypes){
        int oldestNum = -1;
        int oldestI = -1, unset_i = -1;
        for(int i = mEnemyTypes.length - 1; 0 <= i; i--){
            if((mEnemyTypes[i][0] == mMapX) && (mEnemyTypes[i][1] == mMapY)){
                //過去に既に来ているマップなのでリセット
                setRemainEnemyTypes(enemyTypes, mEnemyTypes[i], mMapX, mMapY);
                return;
            }
            // Free rows hold -1, which can never exceed oldestNum because it starts at -1, so only
            // used rows compete for eviction. Among equal ages the higher index wins, because a
            // later row must be strictly greater.
            if(oldestNum < mEnemyTypes[i][2]){
                oldestNum = mEnemyTypes[i][2];
                oldestI = i;
            } else if(mEnemyTypes[i][2] == -1){
                unset_i = i;
            }
        }
        // unset_i ends as the lowest free index, because the scan runs downward. For example, ages
        // {3, -1, 1} use row 1, and ages {2, 5, 1} evict row 1.
        if(-1 < unset_i){
            setRemainEnemyTypes(enemyTypes, mEnemyTypes[unset_i], mMapX, mMapY);
        } else {
            setRemainEnemyTypes(enemyTypes, mEnemyTypes[oldestI], mMapX, mMapY);
        }
    }
    
    /**
     * Spawns this map's enemies around mine. Saved types for an already visited map are reused.
     * Otherwise a fresh set comes from selectEnemies, and those fresh enemies are counted into the
     * view's total through plusAddEnemyNum.
     */
    public void setEnemies(SKMPoint mine){
        int[] remains = null;
        for(int i = mEnemyTypes.length - 1; 0 <= i; i--){
            if((mEnemyTypes[i][0] == mMapX) && (mEnemyTypes[i][1] == mMapY)){
                //過去に来たマップなので残りの敵を復元
                remains = new int[mEnemyTypes[i].length - REMAIN_ENEMY_SAVE_NUM];
                for(int j = 0; j < remains.length; j++){
                    remains[j] = mEnemyTypes[i][REMAIN_ENEMY_SAVE_NUM + j];
                }
                break;
            }
        }
        //敵を発生させる
        MainView mv = (MainView)SKM.getManager();
        if(remains == null){
            int[] newEnemies = selectEnemies();
            int level = 0;
            for(int i = 0; i < newEnemies.length; i++){
                // The count passed to plusAddEnemyNum includes types 100 to 199 except 120, and
                // 300 to 399. For example, {104, 104, 104} adds 3, {120, 120, 121} adds 1, and
                // {400} adds 0.
                if(((100 <= newEnemies[i]) && (newEnemies[i] < 200) && (newEnemies[i] != 120))
                        || ((300 <= newEnemies[i]) && (newEnemies[i] < 400))){
                    level++;
                }
            }
            mv.plusAddEnemyNum(level);
            remains = newEnemies;
        }
        // Enemy.getEnemies builds the objects from the type list and the position mine, and each
        // one is registered with the view.
        Enemy[] enemies = Enemy.getEnemies(remains, mine);
        for(int i = enemies.length - 1; 0 <= i; i--){
            mv.addEnemy(enemies[i]);
        }
    }
    
    /**
     * 座標にブロックが存在しているか確認します
     * @return ブロックが存在しているなら true
     */
    public boolean isBlockExists(int x, int y){
        // Edges are inclusive on both sides. A block centred at 48 with width 96 reports true for
        // x = 0 through x = 96, so points on the right or bottom edge count as inside.
        for(int i = mBlocks.size() - 1; 0 <= i; i--){
            Block b = mBlocks.get(i);
            if(b != null){
                int x_min = b.getX() - b.getSizeW() / 2;
                int y_min = b.getY() - b.getSizeH() / 2;
                int x_max = x_min + b.getSizeW();
                int y_max = y_min + b.getSizeH();
                if((x_min <= x) && (x <= x_max)){
                    if((y_min <= y) && (y <= y_max)){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns a fixed list for specific stage and map cells. Otherwise it builds a random list of
     * weighted types from the stage's table.
     */
    private final int[] selectEnemies(){
        int[] enemies = null;
        int stage = SKM.getManager().getStage();
        // Fixed encounters are keyed by stage and exact map cell. Cells not listed fall through to
        // the random pick below.
        switch(stage){
            case 0:
                if((mMapX == 2) && (mMapY == 1)){
                    enemies = new int[]{104, 104, 104};
                } else if((mMapX == 1) && (mMapY == 0)){
                    enemies = new int[]{300};
                } else if((mMapX == 5) && (mMapY == 0)){
                    enemies = new int[]{301};
                } else if((mMapX == 2) && (mMapY == 0)){
                    enemies = new int[]{400};
                }
                break;
            case 1:
                if((mMapX == 2) && (mMapY == 1)){
                    enemies = new int[]{112, 112, 112};
                } else if((mMapX == 4) && (mMapY == 3)){
                    enemies = new int[]{308};
                } else if((mMapX == 2) && (mMapY == 2)){
                    enemies = new int[]{305};
                } else if((mMapX == 2) && (mMapY == 0)){
                    enemies = new int[]{402};
                }
                break;
            case 2:
                if((mMapX == 2) && (mMapY == 2)){
                    enemies = new int[]{106, 106, 106};
                } else if((mMapX == 1) && (mMapY == 1)){
                    enemies = new int[]{302};
                } else if((mMapX == 3) && (mMapY == 1)){
                    enemies = new int[]{303};
                } else if((mMapX == 2) && (mMapY == 1)){
                    enemies = new int[]{401};
                }
                break;
            case 3:
                if((mMapX == 0) && (mMapY == 0)){
                    enemies = new int[]{115, 116, 117};
                } else if((mMapX == 3) && (mMapY == 1)){
                    enemies = new int[]{306};
                } else if((mMapX == 2) && (mMapY == 4)){
                    enemies = new int[]{307};
                } else if((mMapX == 0) && (mMapY == 1)){
                    enemies = new int[]{403};
                }
                break;
            case 4:
                if((mMapX == 3) && (mMapY == 1)){
                    enemies = new int[]{118, 118, 118};
                } else if((mMapX == 3) && (mMapY == 3)){
                    enemies = new int[]{119, 119, 119};
                } else if((mMapX == 5) && (mMapY == 5)){
                    enemies = new int[]{118, 119, 119};
                } else if((mMapX == 0) && (mMapY == 4)){
                    enemies = new int[]{304};
                } else if((mMapX == 6) && (mMapY == 4)){
                    enemies = new int[]{309};
                } else if((mMapX == 3) && (mMapY == 0)){
                    enemies = new int[]{404};
                }
                break;
            case 5:
                if((mMapX == 1) && (mMapY == 0)){
                    enemies = new int[]{120, 120, 121};
                } else if((mMapX == 1) && (mMapY == 1)){
                    enemies = new int[]{310};
                } else if((mMapX == 0) && (mMapY == 1)){
                    enemies = new int[]{311};
                } else if((mMapX == 0) && (mMapY == 0)){
                    enemies = new int[]{405};
                }
                break;
            case 6:
                if((mMapX == 0) && (mMapY == 2)){
                    enemies = new int[]{124, 125};
                } else if((mMapX == 2) && (mMapY == 0)){
                    enemies = new int[]{126, 127, 127};
                } else if((mMapX == 3) && (mMapY == 2)){
                    enemies = new int[]{124, 125, 127};
                } else if((mMapX == 4) && (mMapY == 2)){
                    enemies = new int[]{406};
                }
                break;
            case 7:
                if((mMapX == 0) && (mMapY == 0)){
                    enemies = new int[]{103, 103, 128};
                } else if((mMapX == 4) && (mMapY == 0)){
                    enemies = new int[]{103, 103, 118};
                } else if((mMapX == 2) && (mMapY == 2)){
                    enemies = new int[]{103, 118, 128};
                } else if((mMapX == 4) && (mMapY == 3)){
                    enemies = new int[]{128, 128, 128};
                } else if((mMapX == 4) && (mMapY == 4)){
                    enemies = new int[]{407};
                }
                break;
            case 8:
                if((mMapX == 4) && (mMapY == 0)){
                    enemies = new int[]{408};
                }
                break;
            case 9:
                if((mMapX == 4) && (mMapY == 2)){
                    enemies = new int[]{132, 133, 134};
                } else if((mMapX == 3) && (mMapY == 4)){
                    enemies = new int[]{131, 132, 134};
                } else if((mMapX == 2) && (mMapY == 3)){
                    enemies = new int[]{131, 132, 133};
                } else if((mMapX == 2) && (mMapY == 2)){
                    enemies = new int[]{409};
                }
                break;
            case 10:
                if((mMapX == 0) && (mMapY == 6)){
                    enemies = new int[]{112, 112, 112};
                } else if((mMapX == 0) && (mMapY == 4)){
                    enemies = new int[]{118, 118, 118};
                } else if((mMapX == 0) && (mMapY == 2)){
                    enemies = new int[]{121, 121, 121};
                } else if((mMapX == 0) && (mMapY == 0)){
                    enemies = new int[]{410};
                }
                break;
        }
        if(enemies != null){
            return enemies;
        }
        SKMRandomTool tool = SKM.getRandom();
        // The list gets nextInt(3) + 1 entries, and each entry is drawn on its own from the
        // stage's table.
        int num = tool.nextInt(3) + 1;
        int[] rets = new int[num];
        // Every entry starts at -1. For a stage outside 0 to 10 no case assigns newEnemy, so the
        // entries stay -1.
        for(int i = rets.length - 1; 0 <= i; i--){
            rets[i] = -1;
        }
        // num is decremented in the test itself, so the body runs num times with indices num-1
        // down to 0. For example, with 3 entries it fills rets[2], rets[1] and rets[0].
        for(; 0 < num--; ){
            int newEnemy = -1;
            int r = tool.nextInt(100);
            switch(stage){
                case 0:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                100, 101, 102, 103, 104
                            },
                            new int[]{
                                27, 27, 19, 18, 9//合計100
                            },
                            r);
                    break;
                case 1:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                106, 110, 112, 111, 113
                            },
                            new int[]{
                                20, 28, 18, 10, 24//合計100
                            },
                            r);
                    break;
                case 2:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                109, 105, 106, 107, 108
                            },
                            new int[]{
                                27, 27, 11, 20, 15//合計100
                            },
                            r);
                    break;
                case 3:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                105, 114, 115, 116, 117
                            },
                            new int[]{
                                16, 20, 22, 24, 18//合計100
                            },
                            r);
                    break;
                case 4:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                100, 108, 110, 118, 119
                            },
                            new int[]{
                                12, 23, 24, 16, 25//合計100
                            },
                            r);
                    break;
                case 5:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                109, 120, 121, 122, 123
                            },
                            new int[]{
                                12, 28, 14, 22, 24//合計100
                            },
                            r);
                    break;
                case 6:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                113, 124, 125, 126, 127
                            },
                            new int[]{
                                10, 15, 15, 30, 30//合計100
                            },
                            r);
                    break;
                case 7:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                103, 112, 118, 122, 128
                            },
                            new int[]{
                                20, 20, 22, 12, 26//合計100
                            },
                            r);
                    break;
                case 8:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                104, 107, 120, 129, 130
                            },
                            new int[]{
                                26, 12, 12, 18, 32//合計100
                            },
                            r);
                    break;
                case 9:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                123, 119, 131, 132, 133, 134
                            },
                            new int[]{
                                12, 12, 22, 20, 18, 16//合計100
                            },
                            r);
                    break;
                case 10:
                    newEnemy = getEnemyTypeByRate(
                            new int[]{
                                103, 106, 112, 116, 123
                            },
                            new int[]{
                                20, 20, 20, 20, 20//合計100
                            },
                            r);
                    break;
            }
            rets[num] = newEnemy;
        }
        return rets;
    }
    /**
     * Picks a type by cumulative weight. With stage 0 weights {27, 27, 19, 18, 9}, r = 60 fails 60
     * < 27 and 60 < 54 but passes 60 < 73, giving 102. Any r of 91 or more falls through to the
     * last type, 104.
     */
    private final int getEnemyTypeByRate(int[] enemyTypes, int[] rates, int r){
        int sum = 0;
        // The last weight is never summed. The last type takes whatever the earlier thresholds
        // miss, so its weight only documents the table, and both arrays need at least one entry.
        for(int i = 0; (i < enemyTypes.length) && (i < rates.length - 1); i++){
            sum += rates[i];
            if(r < sum){
                return enemyTypes[i];
            }
        }
        return enemyTypes[enemyTypes.length - 1];
    }
    
    public SKMImage getBackImage(){
        return mBackImage;
    }
    public SKMImage getOldBackImage(){
        return mOldBackImage;
    }

    @Override
    public void paint(SKMGraphics g, int screenH) {
        // The whole 608x608 background is drawn at the origin, ignoring screenH.
        if(mBackImage != null){
            g.drawImage(mBackImage, 0, 0);
        }
    }

    
    /**
     * Paints the floor style of the stage numbered imageNum over the full 608x608 surface. Unknown
     * numbers leave the surface untouched. Styles that use randomness seed their own generator
     * from mMapX and mMapY instead of using SKM.getRandom().
     */
    private final void drawFloor(SKMGraphics g, int imageNum){
        switch(imageNum){
            case 0:
                //底
                g.setColor(new SKMColor(100, 160, 255));
                g.fillRect(0, 0, 608, 608);
                //川を描く
                for(int i = 0; i < 320; i++){
                    // Each pass draws two lines parallel to the line from (608, 8) to (8, 608), i
                    // px to either side of it. The colour darkens by one step every 16 passes,
                    // giving a band roughly 640 px wide whose shade changes away from the centre
                    // line.
                    g.setColor(new SKMColor(120 - i / 16, 180 - i / 16, 255));
                    g.drawLine(608 + i, 8, 8, 608 + i);
                    g.drawLine(608 - i, 8, 8, 608 - i);
                }
                break;
            case 1:
                //底
                g.setColor(new SKMColor(255, 235, 160));
                g.fillRect(0, 0, 608, 608);
                g.setColor(new SKMColor(230, 210, 150));
                // Maps whose coordinates have the same sum get the same seed.
                SKMRandomTool random = new SKMRandomTool(mMapX + mMapY + 2);
                for(int i = 0; i < 608; i+=16){
                    for(int j = 0; j < 608; j+=16){
                        // Points on rows where j is a multiple of 32 sit on the grid column. The
                        // other rows are shifted by 8 and jittered, which staggers the dots.
                        int xx = j % 32 == 0? i: i + 8 + random.nextSignInt(8);
                        int yy = j + random.nextSignInt(6);
                        g.fillRect(xx, yy, 2, 2);
                    }
                }
                break;
            case 2:
                //底
                g.setColor(new SKMColor(115, 110, 90));
                g.fillRect(0, 0, 608, 608);
                // The random and tool variables are declared in earlier cases and share the switch
                // block's scope. Each case assigns them before use, so moving a declaration into a
                // different case breaks the later ones.
                SKMRandomTool tool = new SKMRandomTool(mMapX * 100 + mMapY);
                SKMImage[] small = new SKMImage[2];
                small[0] = MyShotCharacter.sBurstImages[5][MyShotCharacter.sBurstImages[4].length - 1];
                small[1] = MyShotCharacter.sBurstImages[5][MyShotCharacter.sBurstImages[4].length - 2];
                // Only the cropped images are drawn and then released at the end of this case. The
                // frames in MyShotCharacter.sBurstImages are left as they are.
                small[0] = SKMImageFuncs.cropImage(small[0], 90, 90, 40, 40);
                small[1] = SKMImageFuncs.cropImage(small[1], 40, 40, 34, 34);
                for(int i = 0; i < 608; i += 40){
                    for(int j = 0; j < 608; j += 50){
                        int px = tool.nextSignInt(16);
                        int py = tool.nextSignInt(16);
                        // Stamps a cropped frame on a 40x50 px grid with positional jitter,
                        // choosing one of the two frames at random for each stamp.
                        g.drawImage(small[tool.nextInt(2)], i + px - 3, j + py + 15);
                    }
                }
                small[0].release();
                small[1].release();
                break;
            case 3:
                //底
                g.setColor(new SKMColor(40, 40, 60));
                g.fillRect(0, 0, 608, 608);
                tool = new SKMRandomTool(mMapX * 100 + mMapY);
                g.setColor(SKMColor.LIGHT_GRAY);
                // Draws 200 single-pixel points per colour in three colours. drawLine with equal
                // end points marks one pixel.
                for(int i = 0; i < 200; i++){
                    int px = tool.nextSignInt(608);
                    int py = tool.nextSignInt(608);
                    g.drawLine(px, py, px, py);
                }
                g.setColor(SKMColor.YELLOW);
                for(int i = 0; i < 200; i++){
                    int px = tool.nextSignInt(608);
                    int py = tool.nextSignInt(608);
                    g.drawLine(px, py, px, py);
                }
                g.setColor(new SKMColor(150, 150, 255));
                for(int i = 0; i < 200; i++){
                    int px = tool.nextSignInt(608);
                    int py = tool.nextSignInt(608);
                    g.drawLine(px, py, px, py);
                }
                break;
            case 4:
                //底
                SKMImage stone = new SKMImage("stone.png");
                // Covers the map with 32 px stone tiles, then draws a dark lattice over them.
                for(int i = 0; i < 608; i+=32){
                    for(int j = 0; j < 608; j+=32){
                        g.drawImage(stone, i, j);
                    }
                }
                stone.release();
                g.setColor(new SKMColor(80, 80, 80));
                int max_w = SKMUtil.toInt(21.0);
                int min_w = 39;
                int grid_w = min_w + max_w;
                // At pi/4, grid_x and grid_y are both about 60 * 0.707, roughly 42 px. w (about 21
                // * 1.414) and h (about 39 * 1.414) are the horizontal and vertical spacing of the
                // lattice.
                double angle = Math.PI / 2 / 2;
                int grid_x = SKMUtil.toInt((grid_w * Math.cos(angle)));
                int grid_y = SKMUtil.toInt((grid_w * Math.sin(angle)));
                int min_x = SKMUtil.toInt(min_w * Math.cos(angle));
                int min_y = SKMUtil.toInt(min_w * Math.sin(angle));
                int w = SKMUtil.toInt(max_w * Math.sqrt(2));
                int h = SKMUtil.toInt(min_w * Math.sqrt(2));
                // Starting one step before 0 and ending one step past 608 lets the slanted lines
                // reach the corners without gaps.
                for(int i = - w; i < 608 + w; i+=w){
                    for(int j = - h; j < 608 + h; j+=h){
                        g.drawLine(i, j, i + grid_x, j + grid_y);
                        g.drawLine(i + min_x, j - min_y, i + min_x - grid_x, j - min_y + grid_y);
                    }
                }
                break;
            case 5:
                //底
                g.setColor(new SKMColor(120, 120, 160));
                g.fillRect(0, 0, 608, 608);
                // Stacks two rounded rectangles every 40x30 px, the lighter one offset inside the
                // darker one.
                for(int i = 0; i < 608; i+=40){
                    for(int j = 0; j < 608; j+=30){
                        g.setColor(new SKMColor(100, 100, 140));
                        g.fillRoundRect(i, j, 20, 15, 3, 3);
                        g.setColor(new SKMColor(110, 110, 150));
                        g.fillRoundRect(i + 2, j + 5, 18, 10, 3, 3);
                    }
                }
                break;
            case 6:
                //底
                g.setColor(new SKMColor(255, 190, 190));
                g.fillRect(0, 0, 608, 608);
                int block_w = SKMUtil.toInt(152.0);
                int block_h = SKMUtil.toInt(152.0);
                g.setColor(new SKMColor(255, 255, 190));
                // Fills alternate 152 px squares in the second colour to form a checkerboard. Row
                // j shifts by one square when j is even, and squares that start past 608 are
                // simply clipped.
                for(int i = 0; i < 4; i++){
                    for(int j = 0; j < 4; j++){
                        int x = j % 2 == 0? block_w: 0;
                        x += i * block_w * 2;
                        int y = j * block_h;
                        g.fillRect(x, y, block_w, block_h);
                    }
                }
                break;
            case 7:
                // Builds one 304x304 plate and tiles it with a 152 px offset, so the seams fall at
                // 152 and 456 px. Seam lines and four rivets are drawn around every seam crossing.
                random = new SKMRandomTool(mMapX + 1000 + mMapY);
                SKMImage brickImage = SKM.getManager().createSKMImage(304, 304);
                SKMGraphics brickG = SKM.getManager().getDummyGraphics(brickImage);
                // Each pass draws the two lines parallel to the plate's main diagonal at distance
                // i, so the shade depends on the distance from that diagonal. The base grey drops
                // from 210 at i = 0 to 135 at i = 303.
                for(int i = 0; i < 304; i++){
                    int grey = 210 - i / 4;
                    int r = grey + random.nextSignInt(12);
                    int gg = grey + random.nextSignInt(12);
                    int b = grey + random.nextSignInt(12);
                    // Each jittered channel is clamped to 170..255. Far from the diagonal the base
                    // grey is already below 170, so those lines settle near 170.
                    if(r < 170){
                        r = 170;
                    }
                    if(gg < 170){
                        gg = 170;
                    }
                    if(b < 170){
                        b = 170;
                    }
                    if(255 < r){
                        r = 255;
                    }
                    if(255 < gg){
                        gg = 255;
                    }
                    if(255 < b){
                        b = 255;
                    }
                    brickG.setColor(new SKMColor(r, gg, b));
                    brickG.drawLine(i, 0, 304, 304 - i);
                    brickG.drawLine(0, i, 304 - i, 304);
                }
                SKM.getManager().releaseDummyGraphics(brickG, brickImage);
                for(int i = -152; i < 608; i += 304){
                    for(int j = -152; j < 608; j += 304){
                        g.drawImage(brickImage, i, j);
                    }
                }
                brickImage.release();
                // The darker line sits one pixel after each lighter seam line, which gives the
                // seams a bevelled look.
                g.setColor(new SKMColor(145, 145, 145));
                for(int i = -152; i < 608; i+=304){
                    g.drawLine(i + 1, 0, i + 1, 608);
                }
                for(int i = -152; i < 608; i+=304){
                    g.drawLine(0, i + 1, 608, i + 1);
                }
                g.setColor(new SKMColor(170, 170, 170));
                for(int i = -152; i < 608; i+=304){
                    g.drawLine(i, 0, i, 608);
                }
                for(int i = -152; i < 608; i+=304){
                    g.drawLine(0, i, 608, i);
                }
                g.setColor(new SKMColor(140, 135, 135));
                // Each rivet is a 10 px disc 7 px off the crossing in each diagonal direction. The
                // 8 px lighter disc drawn afterwards shares its top-left corner, leaving a darker
                // rim on the right and bottom.
                int rivet_size = 5;
                int rivet_gap = 7;
                for(int i = -152; i < 608; i+=304){
                    for(int j = -152; j < 608; j+=304){
                        g.fillOval(i - rivet_size - rivet_gap, j - rivet_size + rivet_gap, rivet_size * 2, rivet_size * 2);
                        g.fillOval(i - rivet_size - rivet_gap, j - rivet_size - rivet_gap, rivet_size * 2, rivet_size * 2);
                        g.fillOval(i - rivet_size + rivet_gap, j - rivet_size - rivet_gap, rivet_size * 2, rivet_size * 2);
                        g.fillOval(i - rivet_size + rivet_gap, j - rivet_size + rivet_gap, rivet_size * 2, rivet_size * 2);
                    }
                }
                g.setColor(new SKMColor(205, 200, 200));
                for(int i = -152; i < 608; i+=304){
                    for(int j = -152; j < 608; j+=304){
                        g.fillOval(i - rivet_size - rivet_gap, j - rivet_size + rivet_gap, 8, 8);
                        g.fillOval(i - rivet_size - rivet_gap, j - rivet_size - rivet_gap, 8, 8);
                        g.fillOval(i - rivet_size + rivet_gap, j - rivet_size - rivet_gap, 8, 8);
                        g.fillOval(i - rivet_size + rivet_gap, j - rivet_size + rivet_gap, 8, 8);
                    }
                }
                break;
            case 8:
                random = new SKMRandomTool(mMapX + 1000 + mMapY);
                // Builds an 87x87 speckled tile with 2000 points in each of two shades, scales it
                // to 348x348 (four times), and tiles it at 0 and 348 px. Two tiles per axis cover
                // the 608 px map.
                SKMImage tileImage = SKM.getManager().createSKMImage(87, 87);
                SKMGraphics tileG = SKM.getManager().getDummyGraphics(tileImage);
                tileG.setColor(new SKMColor(240, 240, 100));
                tileG.fillRect(0, 0, 87, 87);
                tileG.setColor(new SKMColor(238, 238, 80));
                for(int i = 0; i < 2000; i++){
                    int rx = random.nextSignInt(87);
                    int ry = random.nextSignInt(87);
                    tileG.drawLine(rx, ry, rx, ry);
                }
                tileG.setColor(new SKMColor(235, 235, 90));
                for(int i = 0; i < 2000; i++){
                    int rx = random.nextSignInt(87);
                    int ry = random.nextSignInt(87);
                    tileG.drawLine(rx, ry, rx, ry);
                }
                SKM.getManager().releaseDummyGraphics(tileG, tileImage);
                tileImage.resize(348, 348);
                for(int i = 0; i < 608; i+=348){
                    for(int j = 0; j < 608; j+=348){
                        g.drawImage(tileImage, i, j);
                    }
                }
                tileImage.release();
                break;
            case 9:
                // The seed is the product of the coordinates, so every map in row 0 or column 0
                // gets seed 0.
                random = new SKMRandomTool(mMapX * 1000 * mMapY);
                //地面
                g.setColor(new SKMColor(100, 80, 120));
                g.fillRect(0, 0, 608, 608);
                // The stroke is saved first and restored last. The two transform save and restore
                // pairs are nested inside it.
                g.saveStroke();
                g.setStroke(10.0F);
                g.setColor(new SKMColor(120, 110, 110));
                int ww = 264;
                // Six 60 px circles centred 264 px from (304, 304), every 60 degrees starting
                // straight below the centre.
                for(int j = 0; j < 6; j++){
                    double theta = (90 + j * 60) * (Math.PI / 180.0);
                    int xx = 304 + SKMUtil.toInt(ww * Math.cos(theta)) - 30;
                    int yy = 304 + SKMUtil.toInt(ww * Math.sin(theta)) - 30;
                    g.drawOval(xx, yy, 60, 60);
                }
                // Two rings of radius 214 and 174 px follow. ww is reduced step by step and reused
                // by the letter ring and the triangles below.
                ww -= 50;
                g.drawOval(304 - ww, 304 - ww, ww * 2, ww * 2);
                ww -= 40;
                g.drawOval(304 - ww, 304 - ww, ww * 2, ww * 2);
                g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 20));
                g.saveTransform();
                // 120 random lowercase letters, each drawn above the centre after rotating 3
                // degrees more than the last. 120 * 3 = 360 closes the ring. The transform is
                // restored afterwards so later drawing is not rotated.
                for(int j = 0; j < 120; j++){
                    char c = (char)('a' + random.nextInt(26));
                    g.drawString("" + c, 304, 304 - ww - 16);
                    g.rotate(3 * (Math.PI / 180.0), 304.0, 304.0);
                }
                g.restoreTransform();
                g.setColor(new SKMColor(110, 100, 80));
                ww -= 10;
                int xx_1 = 0, xx_2 = 0, yy_1 = 0, yy_2 = 0;
                // Draws two triangles of radius 164 px, the second turned by pi. j = 3 comes back
                // to the first vertex and closes each triangle, and no line is drawn at j = 0
                // because there is no previous vertex yet.
                for(int j = 0; j <= 3; j++){
                    double theta1 = (90 + 120 * j) * (Math.PI / 180.0);
                    double theta2 = theta1 + Math.PI;
                    int x_1 = 304 + SKMUtil.toInt(ww * Math.cos(theta1));
                    int y_1 = 304 + SKMUtil.toInt(ww * Math.sin(theta1));
                    int x_2 = 304 + SKMUtil.toInt(ww * Math.cos(theta2));
                    int y_2 = 304 + SKMUtil.toInt(ww * Math.sin(theta2));
                    if(0 < j){
                        g.drawLine(x_1, y_1, xx_1, yy_1);
                        g.drawLine(x_2, y_2, xx_2, yy_2);
                    }
                    xx_1 = x_1;
                    yy_1 = y_1;
                    xx_2 = x_2;
                    yy_2 = y_2;
                    
                }
                // Six 20 px circles centred 144 px from the middle, every 60 degrees starting at
                // the right.
                for(int j = 0; j < 6; j++){
                    double theta = 60 * j * (Math.PI / 180.0);
                    int xxx = 304 + SKMUtil.toInt((ww - 20) * Math.cos(theta)) - 10;
                    int yyy = 304 + SKMUtil.toInt((ww - 20) * Math.sin(theta)) - 10;
                    g.drawOval(xxx, yyy, 20, 20);
                }
                g.saveTransform();
                g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 100));
                // Draws "R" once, then again rotated 180 degrees about the centre, giving two
                // point-symmetric letters.
                g.drawString("R", 286, 304);
                g.rotate(Math.PI, 304.0, 304.0);
                g.drawString("R", 286, 304);
                g.restoreTransform();
                g.restoreStroke();
                break;
            case 10:
                // The three gears share the centre (304, 304) and are drawn largest first, so each
                // smaller gear lies on top of the larger ones.
                SKMColor   base = new SKMColor(100, 100, 100);
                g.setColor(base);
                g.fillRect(0, 0, 608, 608);
                //大きい歯車
                paintGear(g, 0, base);
                //中くらい
                paintGear(g, 1, base);
                //小さい歯車
                paintGear(g, 2, base);
                break;
        }
    }
    /**
     * Draws a gear centred on (304, 304). Type 0 has radius 300, ring width 100 and 16 teeth 30 px
     * wide. Type 1 has 180, 80 and 12 teeth of 20 px. Any other type has 80, 25 and 6 teeth of 10
     * px.
     */
    private final void paintGear(SKMGraphics g, int type, SKMColor base){
        int radius = 80;
        if(type == 0){
            radius = 300;
        } else if(type == 1){
            radius = 180;
        }
        int length = 25;//外枠と軸の距離
        if(type == 0){
            length = 100;
        } else if(type == 1){
            length = 80;
        }
        int tooth_num = 0;//歯の数
        int size = 0;//歯の幅
        if(type == 0){
            tooth_num = 16;
            size = 30;
        } else if(type == 1){
            tooth_num = 12;
            size = 20;
        } else {
            tooth_num = 6;
            size = 10;
        }
        // Filling a disc of radius ni_r in the base colour over the darker full disc leaves a ring
        // length px wide.
        int ni_r = radius - length;
        //外枠（全体）
        g.setColor(new SKMColor(90, 90, 90));
        g.fillOval(304 - radius, 304 - radius, radius * 2, radius * 2);
        g.setColor(base);
        g.fillOval(304 - ni_r, 304 - ni_r, ni_r * 2, ni_r * 2);
        for(int i = tooth_num - 1; 0 <= i; i--){
            // Each tooth is a quadrilateral given in gear coordinates: row 0 is the radial
            // distance (radius + 3 outward, radius - length / 4 inward) and row 1 is the
            // tangential offset of plus or minus size / 2.
            int[][] tooth_pos = new int[][]{
                {
                    radius + 3, radius + 3, radius - length / 4, radius - length / 4
                },
                {
                    -size / 2, size / 2, size / 2, -size / 2
                }
            };
            double angle = (i * (360.0 / tooth_num)) * (Math.PI / 180.0);
            for(int k = tooth_pos[0].length -1; 0 <= k; k--){
                // Rotates each point by angle about the centre. For example, a type 0 tooth at
                // angle 0 spans x 579 to 607 and y 289 to 319. Each index k is read from both rows
                // before being overwritten, so converting in place is sound.
                int x = SKMUtil.toInt(304.0 + tooth_pos[0][k] * Math.cos(angle) + tooth_pos[1][k] * Math.sin(angle));
                int y = SKMUtil.toInt(304.0 + tooth_pos[0][k] * Math.sin(angle) - tooth_pos[1][k] * Math.cos(angle));
                tooth_pos[0][k] = x;
                tooth_pos[1][k] = y;
            }
            g.fillPolygon(tooth_pos[0], tooth_pos[1]);
        }
    }
    
    /**
     * Bakes the current breakable (2) and enemy-judge (5) blocks into mBackImage through each
     * block's own paint. setMapData deliberately leaves them out of the image.
     */
    public void paintBlocksToBackground(){
        SKMGraphics g = SKM.getManager().getDummyGraphics(mBackImage);
        for(int i = mBlocks.size() - 1; 0 <= i; i--){
            Block block = mBlocks.get(i);
            if(block != null){
                if((block.getBlockType() == 2)
                        ||(block.getBlockType() == 5)){
                    block.paint(g);
                }
            }
        }
        SKM.getManager().releaseDummyGraphics(g, mBackImage);
    }
    /**
     * Draws breakable and enemy-judge blocks onto g shifted by the offset, using their offset
     * images. Other block types are skipped.
     */
    public void drawBreakbleBlocks(SKMGraphics g, int offset_x, int offset_y){
        if(mBlocks != null){
            for(int i = mBlocks.size() - 1; 0 <= i; i--){
                Block block = mBlocks.get(i);
                if(block.getBlockType() == 2){
                    ((BreakableBlock)block).paintOffsetImage(g, offset_x, offset_y);
                } else if(block.getBlockType() == 5){
                    ((EnemyJudgeBlock)block).paintOffsetImage(g, offset_x, offset_y);
                }
            }
        }
    }
    
    /**
     * Animates a gate with openOffset = progress * 3 px. Below 1 nothing is drawn and false is
     * returned. From 96 px, three tiles of 32, the gate is also drawn into mBackImage, and true
     * tells the caller the background image has changed.
     */
    public boolean drawGateBlocks(SKMGraphics g, int progress){
        int openOffset = SKMUtil.toInt(progress * 3.0);
        if(openOffset < 1){
            return false;
        }
        boolean isNeedReget = false;
        SKMGraphics gateG = null;
        if(96 <= openOffset){
            isNeedReget = true;
            gateG = SKM.getManager().getDummyGraphics(mBackImage);
        }
        //背景にも描く
        for(int k = 0; k < 2; k++){
            SKMGraphics dg;
            // Pass 0 always draws to g. Pass 1 runs only when the gate has reached full size and
            // draws to the background surface.
            if(k == 0){
                dg = g;
            } else if(isNeedReget){
                dg = gateG;
            } else {
                break;
            }
            drawGateBlocksImpl(dg, openOffset);
        }
        if(isNeedReget){
            SKM.getManager().releaseDummyGraphics(gateG, mBackImage);
            
        }
        return isNeedReget;
    }
    /**
     * Draws the first gate (type 4) block found, scanning from the end, as three 32 px tiles that
     * slide apart as open_offset grows. The tile is loaded from block<stage>.png on each call and
     * released afterwards.
     */
    private final void drawGateBlocksImpl(SKMGraphics g, int open_offset){
        SKMImageLoader imageLoader = SKMImageLoader.getInstance();
        int imageNum = SKM.getManager().getStage();
        String imageName = "block" +  imageNum + ".png";
        for(int i = mBlocks.size() - 1; 0 <= i; i--){
            Block block = mBlocks.get(i);
            if(block.getBlockType() == 4){
                int x = block.getX();
                int y = block.getY();
                // A gate centred away from the left and right edge columns is drawn horizontally
                // from the tile at (192, 0). A gate in an edge column is drawn vertically from the
                // tile at (320, 0).
                if((32 <= x) && (x <= 576)){
                    SKMImage[] images = imageLoader.loadImages(imageName,
                                        192, 0, 32, 32, 1, 1, null)[0];
                    if(imageNum == 3){
                        images[0].setAlpha(60);
                    }
                    for(int j = 1; j <= 3; j++){
                        // Tile j is drawn with its left edge at x - 80 + j * open_offset / 3. At
                        // 96 the tiles sit at x - 48, x - 16 and x + 16, covering the 96 px
                        // centred on the block. Smaller offsets bunch them toward x - 80.
                        g.drawImage(images[0], x - 64 - 16 + j * open_offset / 3, y - 16);
                    }
                    images[0].release();
                } else {
                    SKMImage[] images = imageLoader.loadImages(imageName,
                                        320, 0, 32, 32, 1, 1, null)[0];
                    if(imageNum == 3){
                        images[0].setAlpha(60);
                    }
                    for(int j = 1; j <= 3; j++){
                        g.drawImage(images[0], x - 16, y - 64 - 16 + j * open_offset / 3);
                    }
                    images[0].release();
                }
                // Only one gate is drawn per call.
                break;
            }
        }
    }

    /**
     * Safe to call repeatedly, because the field is cleared after release.
     */
    public void releaseOldBackImage() {
        if(mOldBackImage != null){
            mOldBackImage.release();
            mOldBackImage = null;
        }
    }
    
    /**
     * Releases both background images and finalizes every block. Afterwards mBackImage is null, so
     * paint draws nothing until a new map is built.
     */
    @Override
    public void finalize(){
        if(mBackImage != null){
            mBackImage.release();
            mBackImage = null;
        }
        releaseOldBackImage();
        if(mBlocks != null){
            for(int i = mBlocks.size() - 1; 0 <= i; i--){
                Block block = mBlocks.get(i);
                if(block != null){
                    block.finalize();
                }
            }
            mBlocks.clear();
        }
    }
}
