/*
 * Background worker that starts queued audio clips: callers add clips from any thread, and the
 * endless run loop starts them, sleeping 10 ms whenever the list is empty.
 */
package jp.ne.valrevex.util.sound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.Clip;

class PlayThread extends Thread {
  private List<Clip> clips_ = Collections.synchronizedList(new ArrayList<>());

  void addClip(Clip clip) {
    clips_.add(clip);
  }
  @Override
  public void run() {
    while(true) {
      if(clips_.size() != 0) {
        // Takes the most recently added clip first.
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
