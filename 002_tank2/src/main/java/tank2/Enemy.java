/*
 * Abstract base for enemies: it stores energy, and on death it records the position, may add to
 * the kill count and may drop an item. The static getEnemies and getEnemy methods map numeric type
 * codes to concrete classes. A random spawn point is picked on the map away from the player and
 * off any block; codes 100 to 136 are built at that point, and codes 300 to 311 and 400 to 410 are
 * built from the type alone. bigBurst is the long shaking explosion that Boss.burst plays on each
 * frame of a boss death, driven by mCount.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.enemy.Bird;
import tank2.enemy.BlockReflecter;
import tank2.enemy.BoomerangEnemy;
import tank2.enemy.Bowgun;
import tank2.enemy.Bud;
import tank2.enemy.CatchThrow;
import tank2.enemy.CosmoPoi;
import tank2.enemy.DarkTank;
import tank2.enemy.Dash;
import tank2.enemy.Disk;
import tank2.enemy.DokanDokkaan;
import tank2.enemy.ElementEnemy;
import tank2.enemy.Fish;
import tank2.enemy.Flamoon;
import tank2.enemy.FlowerShooter;
import tank2.enemy.Fruity;
import tank2.enemy.GoRound;
import tank2.enemy.Hands;
import tank2.enemy.Harinen;
import tank2.enemy.Harp;
import tank2.enemy.HeavyWeight;
import tank2.enemy.IceCreamCone;
import tank2.enemy.Jabara;
import tank2.enemy.Jumper;
import tank2.enemy.King;
import tank2.enemy.Lamp;
import tank2.enemy.MagicBall;
import tank2.enemy.Magician;
import tank2.enemy.MelonBomb;
import tank2.enemy.MiniFlame;
import tank2.enemy.MoguraDeSamba;
import tank2.enemy.Moo;
import tank2.enemy.Nebokecchu;
import tank2.enemy.NinjaStar;
import tank2.enemy.Planet;
import tank2.enemy.PowerSupply;
import tank2.enemy.Rapier;
import tank2.enemy.RiverSide;
import tank2.enemy.RotShot;
import tank2.enemy.ShieldKame;
import tank2.enemy.ShieldVulcan;
import tank2.enemy.Signal;
import tank2.enemy.SlimeSmile;
import tank2.enemy.SonicTwin;
import tank2.enemy.Sphere;
import tank2.enemy.Spider;
import tank2.enemy.Stealth;
import tank2.enemy.SwordCarrier;
import tank2.enemy.Target;
import tank2.enemy.TeapotBomb;
import tank2.enemy.TwoSideShot;
import tank2.enemy.Vital;
import tank2.enemy.Wing;

/**
 * 敵の抽象クラス
 */
public abstract class Enemy extends MyShotCharacter
{
  protected int mLastX; //死んだ時のX座標
  protected int mLastY; //死んだ時のY座標
  /**
   * When set, a death neither adds to the kill count nor can drop an item.
   */
  protected boolean mIsNotPlusKillNum;
  
  /**
   * コンストラクタ
   * @param pEnergy  エネルギー
   * @param pX  X
   * @param pY  Y
   * @param type  タイプ
   */
  public Enemy(int pEnergy, int pX, int pY, int type)
  {
    super(pX, pY, type);
    mEnergy = pEnergy;
    mMaxEnergy = pEnergy;
    mBrakeRate = 0.8;
    mIsNotGoOut = true;
  }

  /**
   * 敵を得る
   * @param pEnemyTypes  敵の種類の配列
   * @param pPlayerPoint プレイヤー座標
   * @return 敵の配列
   */
  public static final Enemy[] getEnemies(int[] pEnemyTypes,SKMPoint pPlayerPoint)
  {
    Enemy[] ret;
    
    // Entries of -1 mark empty slots, and the first pass sizes the result to the other entries.
    int num = 0;
    int i,j=0;
    for(i=pEnemyTypes.length-1;0<=i;i--)
    {
      if(pEnemyTypes[i] != -1)
      {
        num++;
      }
    }
    ret = new Enemy[num];
    
    // Filling from the end reverses the order, e.g. {100, -1, 105} yields {TwoSideShot, RotShot};
    // an unknown code leaves a null entry.
    for(i=pEnemyTypes.length-1;0<=i;i--)
    {
      if(pEnemyTypes[i] != -1)
      {
        ret[j] = getEnemy(pEnemyTypes[i],pPlayerPoint);
        j++;
      }
    }
    return ret;
  }

  /**
   * 敵を得る
   * @param type 敵のタイプ
   * @param pPlayerPoint プレイヤーの座標
   * @return 敵
   */
  static final Enemy getEnemy(int type,SKMPoint pPlayerPoint)
  {
    Enemy ret = null;
    //プレイヤーから十分に離して出現させる
    int x=0;
    int y=0;
    int distance = SKMUtil.toInt(112.0);
    // These bounds form a 224x224 square centred on the player.
    int left = pPlayerPoint.getX()-distance;
    int right = pPlayerPoint.getX()+distance;
    int top = pPlayerPoint.getY()-distance;
    int bottom = pPlayerPoint.getY()+distance;
    SKMRandomTool random = SKM.getRandom();
    GameMap map = (GameMap)SKM.getManager().getMap();

    // Candidates lie in 64 to 543 on each axis and are drawn again until one falls outside the
    // square and on no block. The search runs for every type, including those whose constructors
    // take no position.
    boolean skipSet = false;
    do
    {
      x = random.nextInt(480) + 64;
      y = random.nextInt(480) + 64;
      if((left < x) && (x < right) && (top < y) && (y < bottom))
      {
      }
      else
      {
        if(map.isBlockExists(x, y))
        {
        }
        else
        {
          skipSet = true;
        }
      }
    }
    while(!skipSet);

    // A code with no case returns null.
    switch(type)
    {
      case 100:
        ret = new RotShot(x, y, type);
        break;
      
      case 101:
        ret = new NinjaStar(x, y, type);
        break;
        
      case 102:
        ret = new BoomerangEnemy(x, y, type);
        break;
        
      case 103:
        ret = new ShieldVulcan(x, y, type);
        break;
    
      case 104:
        ret = new Bird(x, y, type);
        break;
        
      case 105:
        ret = new TwoSideShot(x, y, type);
        break;
        
      case 106:
        ret = new Target(x, y, type);
        break;
        
      case 107:
        ret = new Jabara(x, y, type);
        break;
        
      case 108:
        ret = new Lamp(x, y, type);
        break;
        
      case 109:
        ret = new MiniFlame(x, y, type);
        break;
        
      case 110:
        ret = new FlowerShooter(x, y, type);
        break;
        
      case 111:
        ret = new Bud(x, y, type);
        break;
        
      case 112:
        ret = new ElementEnemy(x, y, type);
        break;
        
      case 113:
        ret = new Moo(x, y, type);
        break;
        
      case 114:
        ret = new Disk(x, y, type);
        break;
        
      case 115:
        ret = new Planet(x, y, type);
        break;
        
      case 116:
        ret = new Stealth(x, y, type);
        break;
        
      case 117:
        ret = new Signal(x, y, type);
        break;
        
      case 118:
        ret = new DarkTank(x, y, type);
        break;
        
      case 119:
        ret = new Rapier(x, y, type);
        break;
        
      case 120:
        ret = new MelonBomb(x, y, type);
        break;
        
      // Codes 118 and 121 share DarkTank, and 124 and 125 share Jumper; the type passed in
      // distinguishes them.
      case 121:
        ret = new DarkTank(x, y, type);
        break;

      case 122:
        ret = new GoRound(x, y, type);
        break;

      case 123:
        ret = new BlockReflecter(x, y, type);
        break;
        
      case 124:
        ret = new Jumper(x, y, type);
        break;

      case 125:
        ret = new Jumper(x, y, type);
        break;

      case 126:
        ret = new IceCreamCone(x, y, type);
        break;

      case 127:
        ret = new TeapotBomb(x, y, type);
        break;

      case 128:
        ret = new CatchThrow(x, y, type);
        break;

      case 129:
        ret = new Fish(x, y, type);
        break;

      case 130:
        ret = new Harinen(x, y, type);
        break;

      case 131:
      // Codes 131 to 136 all build a MagicBall, with null as the last argument.
      case 132:
      case 133:
      case 134:
      case 135:
      case 136:
        ret = new MagicBall(x, y, type, null);
        break;

      case 300:
        ret = new Hands(type);
        break;
        
      case 301:
        ret = new Wing(type);
        break;
        
      case 302:
        ret = new RiverSide(type);
        break;
        
      case 303:
        ret = new PowerSupply(type);
        break;
        
      case 304:
        ret = new Bowgun(type);
        break;
        
      case 305:
        ret = new Vital(type);
        break;
        
      case 306:
        ret = new SlimeSmile(type);
        break;
        
      case 307:
        ret = new Dash(type);
        break;
        
      case 308:
        ret = new Harp(type);
        break;
        
      case 309:
        ret = new Sphere(type);
        break;
        
      case 310:
        ret = new ShieldKame(type);
        break;
        
      case 311:
        ret = new HeavyWeight(type);
        break;
        
      case 400:
        ret = new SonicTwin(type);
        break;
        
      case 401:
        ret = new Flamoon(type);
        break;
        
      case 402:
        ret = new Fruity(type);
        break;
        
      case 403:
        ret = new CosmoPoi(type);
        break;
        
      case 404:
        ret = new SwordCarrier(type);
        break;
        
      case 405:
        ret = new DokanDokkaan(type);
        break;
        
      case 406:
        ret = new Nebokecchu(type);
        break;
        
      case 407:
        ret = new Spider(type);
        break;
        
      case 408:
        ret = new MoguraDeSamba(type);
        break;
        
      case 409:
        ret = new Magician(type);
        break;
        
      case 410:
        ret = new King(type);
        break;
    }
    return ret;
  }
  
  protected void playNoDamageSound(GameCharacter pMyShot)
  {
    //爆発しない弾の時
    if(!pMyShot.isMine())
    {
      // For a shot whose isMine() is false, a barrier sound plays, and a MyBullet also loses its
      // burst sound so only the barrier is heard.
      SKM.getManager().playSound("barrier");
      if(pMyShot instanceof MyBullet)
      {
        ((MyBullet)pMyShot).setBurstSound(null);//音なし
      }
    }
  }
  
  /**
   * 死んだ時の処理
   */
  protected void deadAction()
  {
    //死んだ位置を記録
    mLastX = mX;
    mLastY = mY;
    
    // Types 100 to 199 and 300 to 399 count as kills, except type 120.
    if(!mIsNotPlusKillNum)
    {
      if(((100 <= mType && mType < 200) || (300 <= mType && mType < 400)))
      {
        if(mType != 120)//タイプ120は撃破数に数えない
        {
          ((MainView)SKM.getManager()).plusKillEnemyNum();
        }
      }
    }
    
    if(100 <= mType && mType < 200)//モンスターを倒した時
    {
      if(!mIsNotPlusKillNum)
      {
        SKMRandomTool random = SKM.getRandom();
        // An item drops with 10% chance, split 70/30, so item 0x200 drops 7% of the time and 0x201
        // 3%; only types 100 to 199 can drop one.
        if(random.nextInt(100) < 10)
        {
          if(random.nextInt(100) < 70)
          {
            SKM.getManager().addEnemy(new MyItem(mX, mY, 0x200));
          }
          else
          {
            SKM.getManager().addEnemy(new MyItem(mX, mY, 0x201));
          }
        }
      }
    }
  }
  
  protected void bigBurst(SKMGraphics g)
  {
    // On the first call the burst type is fixed to 4, with one burst slot per three frames of that
    // animation, e.g. 30 images give 10 slots.
    if(mBurstPointXys == null)
    {
      mBurstType = 4;
      mBurstPointXys = new int[sBurstImages[mBurstType].length/3][3];
      mIsBurstDrawStarted = true;
    }
    
    int[][] moves = {{-5,-5},{0,+7},{-7,0},
                     {+5,+5},{0,-7},{-5,+5},
                     {+7,0},{+5,-5}};
    // With mDrawX and mDrawY restored to the death spot at the end of each call, this step shifts
    // the frame by the next offset minus the current one, e.g. mCount 0 shifts by (+5, +12),
    // cycling every 8 frames.
    mDrawX -= moves[mCount%moves.length][0]; 
    mDrawY -= moves[mCount%moves.length][1];
    mDrawX += moves[(mCount+1)%moves.length][0];
    mDrawY += moves[(mCount+1)%moves.length][1];

    // The body and its damage overlay stop early enough for the last bursts to finish, e.g. with
    // 30 burst images and mDeadCount 260 they are drawn until frame 170.
    if(mCount < mDeadCount - sBurstImages[mBurstType].length * 3)
    {
      myPaint(g);
      if(mDamageImages == null)
      {
        // The damage images are sized to 1.5 times the character width.
        initDamageImages(SKMUtil.toInt(1.5*mSizeW));
      }
      paintDamage(g, mDrawX, mDrawY);
    }
    
    // Every 20 frames a new burst starts at a random point within half the size around the shaking
    // position, reusing slots in turn and starting from its first frame.
    if(((mCount % 20) == 0) && mCount < (mDeadCount - sBurstImages[mBurstType].length * 3))
    {
      int rand = SKM.getRandom().nextSignInt(mSizeW / 2);
      int rand2 = SKM.getRandom().nextSignInt(mSizeH / 2);
      mBurstPointXys[(mCount / 20)%mBurstPointXys.length][0] = mDrawX + rand;
      mBurstPointXys[(mCount / 20)%mBurstPointXys.length][1] = mDrawY + rand2;
      mBurstPointXys[(mCount / 20)%mBurstPointXys.length][2] = 0;
    }
    for(int n=0;n<mBurstPointXys.length;n++)
    {
      // A slot still at (0, 0) has not been used yet and is skipped.
      if(mBurstPointXys[n][0]!=0 || mBurstPointXys[n][1]!=0)
      {
        mDrawX = mBurstPointXys[n][0];
        mDrawY = mBurstPointXys[n][1];
        // Draws that burst at its own position and advances its frame counter.
        burst(g, mBurstPointXys[n][2]++);
      }
    }
    // Restores the draw position so the next frame shakes around the death spot again.
    mDrawX = mLastX;
    mDrawY = mLastY;
    
    if(mType == 410)//キングの時
    {
      if(80 < mCount)
      {
        // After frame 80 a white overlay over the 608x608 area gains 2 alpha per frame, up to 250
        // at frame 205; in the last 120 frames the alpha is 250 minus twice the frames since that
        // point, e.g. with mDeadCount 260 it is 248 at frame 141 and 10 at frame 260.
        int col = 2 * (mCount - 80);
        if(250 < col)
        {
          col = 250;
        }
        if(mDeadCount - 120 < mCount)//終盤
        {
          col = 250 - (mCount - (mDeadCount - 120)) * 2;
        }
        g.setColor(new SKMColor(255, 255, 255, col));
        g.fillRect(0, 0, 608, 608);
      }
    }
  }
}
