/*
 * Plays short UI sounds from raw resources through a single SoundPool, mapping small integer keys
 * to the sound ids that SoundPool.load returns. Sounds load lazily on the first playSound call
 * while the map is still empty, so loadSounds may also be called earlier to warm the pool.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brabezo.vena_talk.R;

import java.util.HashMap;

public final class SoundEffects {
  public static SoundEffects instance = null;

  public Context context = null;
  public SoundPool soundPool = null;
  public HashMap<Integer, Integer> soundIds = null;

  public SoundEffects(Context ctx) {
    this.context = ctx;

    if (this.soundPool == null) {
      // Allows one stream at a time on the music stream, so a new sound can cut off one still
      // playing.
      this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1); // 1 은 최대 재생 개수
      this.soundIds = new HashMap<Integer, Integer>();
    }
  }

  public void loadSounds() {
    if (this.soundIds.size() == 0) {
      this.soundIds.put(1, this.soundPool.load(context, R.raw.page, 1));
      this.soundIds.put(2, this.soundPool.load(context, R.raw.complete, 1));
      this.soundIds.put(3, this.soundPool.load(context, R.raw.talk_start, 1));
      this.soundIds.put(4, this.soundPool.load(context, R.raw.freetalk_completed, 1));
      this.soundIds.put(5, this.soundPool.load(context, R.raw.shine3, 1));
      this.soundIds.put(6, this.soundPool.load(context, R.raw.badge_star, 1));
      this.soundIds.put(7, this.soundPool.load(context, R.raw.change, 1));
      this.soundIds.put(8, this.soundPool.load(context, R.raw.point, 1));
      // Key 9 has no entry; playSound(9) or any other unmapped key unboxes a null id, and the
      // resulting exception is swallowed so nothing plays.
      this.soundIds.put(10, this.soundPool.load(context, R.raw.core_bell, 1));
    }
  }

  public void playSound(int i) {
    if (this.soundPool == null)
      return;

    if (this.soundIds.size() == 0)
      this.loadSounds();

    try {
      if (this.soundPool != null) {
        if (this.soundIds.size() == 0)
          this.loadSounds();

        this.soundPool.play(this.soundIds.get(i), 1, 1, 1, 0, 1);
      }
    } catch (Exception ignored) {
      // ignored
    }
  }
}
