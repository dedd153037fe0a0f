package jp.ne.valrevex.util.sound;

import java.util.ArrayList;

import javax.sound.sampled.Clip;

class PlayThread extends Thread {
  private ArrayList<Clip> clips_ = new ArrayList<>();

  void addClip(Clip clip) {
    clips_.add(clip);
  }
  @Override
  public void run() {
    while(true) {
      if(clips_.size() != 0) {
        Clip clip = clips_.remove(clips_.size() - 1);
        if(clip != null) {
          clip.start();
        }
      } else {
        try {
          sleep(10);
        } catch (Exception e) {
        }
      }
    }
  }
}
