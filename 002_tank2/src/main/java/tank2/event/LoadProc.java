/*
 * Loads up to four save slots, either from local files or from a game server, and keeps them with
 * the index of the last slot saved. Local loading reads a header file and then one file per slot.
 * Each slot's data is checked against the hash kept in the header, and files that cannot be read
 * or fail the check are deleted. Server loading logs in with stored credentials or asks for them
 * in a dialog. The server reply is parsed straight into the same slot array.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

final class LoadProc
{
  /**
   * Four save slots, indexed 0 to 3, where null means an empty slot; getData hands out this array
   * itself.
   */
  private SaveData mData [];
  /**
   * Stays 0 unless a load sets it; local loading sets it only when at least one slot passed the
   * checks.
   */
  private int mLastSaveIndex;
  private final String mServer;
  private final String mRegisterUrl;
  private final boolean mIsFromLocal;
  
  public LoadProc (final String server, final String registerUrl, boolean isFromLocal)
  {
    mServer = server;
    mRegisterUrl = registerUrl;
    mIsFromLocal = isFromLocal;
    mData = new SaveData [ 4 ];
  }
  
  /**
   * Local loading always reports true, even when no file could be read; only the server path can
   * fail.
   */
  public boolean load ()
  {
    boolean ret = true;
    if (mIsFromLocal)
    {
      loadFromLocal ();
    }
    else
    {
      ret = loadFromServer ();
    }    
    return ret;
  }

  /**
   * Credentials already held by ConnectInfo are used when both are set, and they are cleared if
   * that login fails, so the next call shows the dialog.
   */
  private final boolean loadFromServer ()
  {
    final String userId = ConnectInfo.getUserId ();
    final String password = ConnectInfo.getPassword ();
    
    String str [] = new String [ 1 ];
    SKMI18N r = SKM.getI18N();
    if ((userId != null) && (password != null))
    {
      // 入力済みのユーザー名とパスワードでロード
      if ( ! connectToServer (userId, password, str))
      {
        if (str [0] != null)
        {
          JOptionPane.showMessageDialog(SKM.getManager (), str [0], r.getString("LoadProc.loadError"), JOptionPane.ERROR_MESSAGE);
        }
        ConnectInfo.setUserId (null);
        ConnectInfo.setPassword (null);
        return false;
      }
      if (str [0] != null)
      {
        JOptionPane.showMessageDialog(SKM.getManager (), str [0], r.getString("LoadProc.load"), JOptionPane.WARNING_MESSAGE);
      }
    }
    else
    {
      // ユーザー名とパスワードを入力してもらう(新規登録も受け付ける
      CertificateDialog dialog = new CertificateDialog (new JFrame (), mServer, mRegisterUrl);
      dialog.setVisible (true);
      try
      {
        // Polls the dialog every 20 ms; an interrupt or any other exception closes the dialog and
        // ends the load as failed.
        while (true)
        {
          Thread.sleep (20);
          if (dialog.isFinishedInput ())
          {
            if (dialog.isCanceled ())
            {
              return false;
            }
            final String name = dialog.getUserId ();
            final String pass = dialog.getPassword ();
            str [ 0 ] = null; // no message left from an earlier try
            if (connectToServer (name, pass, str))
            {
              if (str [0] != null)
              {
                JOptionPane.showMessageDialog(dialog, str [0], r.getString("LoadProc.load"), JOptionPane.WARNING_MESSAGE);
              }
              dialog.dispose ();
              // Credentials are stored only after the server accepted them.
              ConnectInfo.setUserId (name);
              ConnectInfo.setPassword (pass);
              return true;
            }
            else
            {
              if (str [0] != null)
              {
                JOptionPane.showMessageDialog(dialog, str [0], r.getString("LoadProc.loadError"), JOptionPane.ERROR_MESSAGE);
              }
              // After a failed try the dialog is re-enabled and the loop waits for new input.
              dialog.setUIEnabled (true);
            }
          }
        }
      }
      catch (Exception ignore)
      {
        dialog.dispose ();
        return false;
      }
    }
    return true;
  }

  private final void loadFromLocal ()
  {
    BufferedReader reader = null;
    SaveHeader h = null;
    try
    {
      // Only the first line of each file is read.
      reader = new BufferedReader (new FileReader ("./SaveHeader.data"));
      String line = reader.readLine ();
      reader.close ();
      h = new SaveHeader (line);
    }
    catch (Exception e)
    {
      // header data could not be read
      if (reader != null)
      {
        try 
        { reader.close (); }
        catch (Exception ee) {}
      }
      // the invalid header file is removed
      deleteFiles ( "SaveHeader.data");
      return ;
    }
    int loadedNum = 0;
    for (int i = 0; i < mData.length; ++i) 
    {
      // A slot the header marks as absent stays null and its file is left untouched.
      if (h.isExist (i))
      {
        // save data file exist
        final String fileName = i + ".data";
        reader = null;
        try 
        {
          reader = new BufferedReader (new FileReader ("./" + fileName));
          String line = reader.readLine ();
          reader.close ();
          SaveData save = new SaveData (line);
          // The hash recomputed from the slot data must match the one the header recorded for that
          // slot.
          String hash = h.calcHash (save);
          if ( ! h.getHash (i).equals (hash))
          {
            // files failing the hash check are removed
            deleteFiles ( fileName);
            continue;
          }
          mData [ i ] = save;
          ++loadedNum;
        }
        catch (Exception e)
        {
          if (reader != null)
          {
            try 
            { reader.close (); }
            catch (Exception ee) {}
          }
          // unreadable files are removed
          deleteFiles ( fileName);
        }
      }
    }
    // the last save index is used only if some data was loaded
    if (0 < loadedNum)
    {
      mLastSaveIndex = h.getLastSaveIndex ();
    }
  }
  
  private final void deleteFiles (final String fileName)
  {
    File file = new File ("./" + fileName);
    if (file.exists ())
    {
      file.delete ();
    }
  }
  
  /**
   * Returns false with a message in str[0] on failure; str needs at least one element.
   */
  public boolean connectToServer (final String name, final String password, String str [])
  {
    final String PREFIX = "arg=";

    String arg = PREFIX + name + '\t' + password;
    
    String ret = ConnectInfo.connectURL (mServer, "/soft/game/tank2/load_data.cgi", arg);
    if (ret == null)
    {
      str [ 0 ] = ConnectInfo.getCodeMessage (ConnectInfo.ERR_DATA_FORMAT);
      return false;
    }
    // A reply without '+' is a bare numeric code: ERR_NO_DATA counts as success and leaves the
    // slots unchanged, while any other code or a non-number fails.
    if (ret.indexOf ('+') == -1)
    {
      try
      {
        final int code = Integer.parseInt (ret);
        if (code != ConnectInfo.ERR_NO_DATA)
        {
          str [ 0 ] = ConnectInfo.getCodeMessage (code);
          return false;
        }
        return true;
      }
      catch (Exception e)
      {
        str [ 0 ] = ConnectInfo.getCodeMessage (ConnectInfo.ERR_DATA_FORMAT);
        return false;
      }
    }
    try
    {
      // Exactly five fields are expected: the last save index, then slots 0 to 3, where '-' marks
      // an empty slot. For example, '2+a+-+b+-' fills slots 0 and 2 and sets the index to 2. split
      // drops trailing empty fields, so a reply ending in '+' fails the count.
      String [] datas = ret.split("\\+");
      if (datas.length != 5)
      {
        str [ 0 ] = ConnectInfo.getCodeMessage (ConnectInfo.ERR_DATA_FORMAT);
        return false;
      }
      for (int i = 1; i < datas.length; ++i)
      {
        if ( ! datas [ i ].equals ("-"))
        {
          mData [ i - 1 ] = new SaveData (datas [ i ]);
        }
      }
      mLastSaveIndex = Integer.parseInt (datas [ 0 ]);
    }
    catch (Exception e)
    {
      // A partly parsed reply, such as a bad index after the slots were filled, leaves no slot
      // data behind.
      for (int i = 0; i < mData.length; ++i)
      {
        mData [ i ] = null;
      }
      str [ 0 ] = ConnectInfo.getCodeMessage (ConnectInfo.ERR_DATA_FORMAT);
      return false;      
    }
    return true;
  }
  
  public SaveData [] getData ()
  {
    return mData;
  }
  
  public int getDataNum ()
  {
    int ret = 0;
    for (int i = 0; i < mData.length; ++i)
    {
      if (mData [ i ] != null)
      {
        ++ret;
      }
    }
    return ret;
  }
  
  public int getLastSaveIndex ()
  {
    return mLastSaveIndex;
  }
}
