/*
 * Shared constants for the game: the map grid and the screen size derived from it, resource
 * locations, eight direction codes, key-input bit masks and angle conversion factors. Classes such
 * as MyItem read BLOCK_SIZE and TO_RADIAN from here.
 */
package tank2;

public interface Variables
{
    // MapData ///////////////////////////////////////
    public final static int BLOCK_SIZE = 32;

    public final static int MAP_WIDTH = 19;

    public final static int MAP_HEIGHT = 19;

    // 画面 ///////////////////////////////////////
    public final static int VIEW_WIDTH = MAP_WIDTH * BLOCK_SIZE;

    public final static int VIEW_HEIGHT = MAP_HEIGHT * BLOCK_SIZE;

    public final static int BLOCK_X_MAX = MAP_WIDTH;

    public final static int BLOCK_Y_MAX = MAP_HEIGHT;

    // Directory ///////////////////////////////////////
    public final static String RESOURCE_DIR = "tank2/resource/";

    public final static String MAP_DIR = RESOURCE_DIR + "map/";

    public final static String IMAGE_DIR = RESOURCE_DIR + "image/";

    public final static String SOUND_DIR = RESOURCE_DIR + "sounds/";
    
    public final static String BGM_DIR = RESOURCE_DIR + "bgm/";
    
    public final static String MESSAGE_RES = "tank2.resource.message.tank2_message";
    
    public final static String SCORE_SERVER = "http://score-server.example";
    public final static String REGISTER_USER_URL = SCORE_SERVER + "/cgi-bin/tool/admin_user.html";
    
    // direction //////////////////////////////////////////////////////////////
    public static final int DIR_NONE = -1;

    /**
     * Directions step 45 degrees clockwise on screen, from right (0) through down (2) and left (4)
     * to up-right (7).
     */
    public static final int DIR_UP = 6;

    public static final int DIR_UP_RIGHT = 7;

    public static final int DIR_RIGHT = 0;

    public static final int DIR_DOWN_RIGHT = 1;

    public static final int DIR_DOWN = 2;

    public static final int DIR_DOWN_LEFT = 3;

    public static final int DIR_LEFT = 4;

    public static final int DIR_UP_LEFT = 5;

    // キー入力のビット値
    public static final int NO_KEY = 0;

    /**
     * N and E combine several single-bit flags into one mask.
     */
    public static final int N = ( 1 * 0x01 ) + ( 1 * 0x20 ) + ( 1 * 0x40 ) + ( 1 * 0x400 );

    public static final int E = ( 1 * 0x01 ) + ( 1 * 0x10 );

    /**
     * Multiply degrees by this to get radians (π/180 per degree); TO_DEGREE converts the other
     * way.
     */
    public static final double TO_RADIAN = 2 * Math.PI / 360;

    public static final double TO_DEGREE = 180 / Math.PI;
}
