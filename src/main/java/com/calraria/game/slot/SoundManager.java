package com.calraria.game.slot;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
    private AudioManager audioManager;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> hashMap;
    private Context context;

    public static final int SOUND_MIX_WHEEL = 1;
    public static final int SOUND_WIN_BIG = 2;
    private int currStreamId;

    // SoundPool：較適合小檔音效的播放，會將音效先載進來後準備好
    // MediaPlayer：適合較長的音樂檔，像是背景音樂

    public SoundManager(Context context) {

        this.context = context;

        initSoundPool();
    }

    private void initSoundPool() {

        audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        //參數1:同時播放多少個音效
        // 參數2:音效類型: 通常為 AudioManager.STREAM_MUSIC。 有系統音量管理可調整
        // 參數3:播放品質: 這裡默認為 0。
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous; the map keeps SoundPool's sample IDs under the SOUND_
        // constants, and at most three streams play at once.
        hashMap = new HashMap<Integer, Integer>();
        hashMap.put(SOUND_MIX_WHEEL, soundPool.load(context, R.raw.mix_wheel3, 1));
        hashMap.put(SOUND_WIN_BIG, soundPool.load(context, R.raw.win_big, 1));
    }

    /*
     * 參數說明
     *
     * @soundID 音效編號
     * @loop    0：不loop. -1：一直loop. 正數：重複播放的次數
     * @enable  true：有音效. false：不要有音效
     * */
    public void play(int soundID, int loop, boolean enable) {

        // 音量控制, 可用getStreamVolume獲取目前音量值,
        // getStreamMaxVolume獲取最大音量值
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // When muted, the stream still starts at zero volume, so currStreamId is updated and
        // stop() still reaches it.
        if (!enable) {
            volume = 0;
        }

        // Only SOUND_MIX_WHEEL and SOUND_WIN_BIG are mapped; any other soundID gives null, and
        // unboxing it throws NullPointerException.
        //參數詳說
        //1:左聲道(0-1)，这个是绝对音量(不用计算)。
        //2:右聲道(0-1)，这个是绝对音量(不用计算)。
        //3.priority:int类型的参数，指定播放声音的优先级，数值越大，优先级越高。
        //4.loop:指定是否循环，0为不循环，-1为循环,正数指定重复播放的次数。
        //5.rate:指定播放的速率，范围为0.5-2.0。0.5代表半速播放，2.0代表两倍速播放。1.0为正常播放。
        currStreamId = soundPool.play(hashMap.get(soundID), volume, volume, 1, loop, 1);
    }

    public void stop() {
        // Only the most recently started stream is stopped.
        soundPool.stop(currStreamId);
    }
}
