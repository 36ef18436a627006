/*
 * Plays the game's narration and background cues from a single SoundPool. The int constants are
 * keys: the constructor loads one raw resource per key and records the sample ID that SoundPool
 * returns in a SparseIntArray. playGameBgm later turns a key back into that sample ID and plays it
 * once. release frees the pool, after which the instance cannot play again.
 */
package com.pelnolio.sxkj.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.pelnolio.sxkj.AppContext;
import com.pelnolio.sxkj.R;

public class GameSoundPool {

    //投票阶段
    public static final int VOTE = 0;
    //守卫守人
    public static final int Guard = 1;
    //九夜开始语
    public static final int Ready = 2;
    //天黑请闭眼
    public static final int Nocop = 3;
    //狼人夜晚用技能 bgm
    public static final int BGM_WOLF = 4;
    //夜晚天亮闹钟
    public static final int Night_Action = 5;
    //女巫用技能bgm
    public static final int BGM_NV = 6;
    //早上
    public static final int Morning = 7;
    //早上
    public static final int Morning2 = 8;
    //狼人爆炸
    public static final int LRBoom = 9;
    //自己角色表
    public static final int GetCharacter = 10;
    public static final int GetCop = 11;
    //狼人胜利
    public static final int ENDING1 = 12;
    //狼人失败
    public static final int ENDING2 = 13;
    public static final int BGM_SW = 14;
    public static final int BGM_YYJ = 15;
    //猎人开枪
    public static final int skill_hunter_shot = 16;
    //预言家查验
    public static final int skill_prophet = 17;
    //女巫毒人
    public static final int skill_witch_poison = 18;
    //女巫救人
    public static final int skill_witch_rescue = 19;
    //剩余狼人刀人
    public static final int skill_wolf_kill = 20;
    // 正常夜晚
    public static final int bgm_night = 21;
    // 屠边天亮音效
    public static final int bgm_night_sw = 22;
    // 烧完天亮音效
    public static final int bgm_night_bc = 23;
    /**
     * Built with room for 24 simultaneous streams on the music stream, matching the 24 samples
     * loaded.
     */
    private SoundPool mSoundPool;
    /**
     * When true, playGameBgm returns without playing, whatever the user's setting.
     */
    private boolean mGameMs;
    /**
     * Maps each public constant to the sample ID returned by SoundPool.load.
     */
    private SparseIntArray mSparseIntArray;

    /**
     * Cached copy of the stored background-sound switch, reloaded on every play.
     */
    private boolean gameSwitch;

    public GameSoundPool(boolean ms) {

        mGameMs = ms;
        mSparseIntArray = new SparseIntArray();
        // SoundPool.load is asynchronous, so a play issued right after construction may find its
        // sample not yet decoded.
        mSoundPool = new SoundPool(24, AudioManager.STREAM_MUSIC, 0);
        mSparseIntArray.put(VOTE, mSoundPool.load(AppContext.sInstance, R.raw.bg_vote, 1));
        mSparseIntArray.put(Guard, mSoundPool.load(AppContext.sInstance, R.raw.skill_guard, 1));
        mSparseIntArray.put(Ready, mSoundPool.load(AppContext.sInstance, R.raw.bg_ready, 1));
        mSparseIntArray.put(Nocop, mSoundPool.load(AppContext.sInstance, R.raw.bg_nocop, 1));
        mSparseIntArray.put(BGM_WOLF, mSoundPool.load(AppContext.sInstance, R.raw.bgm_wolf, 1));
        mSparseIntArray.put(BGM_NV, mSoundPool.load(AppContext.sInstance, R.raw.bgm_nv, 1));
        mSparseIntArray.put(Morning, mSoundPool.load(AppContext.sInstance, R.raw.bg_morning, 1));
        mSparseIntArray.put(Morning2, mSoundPool.load(AppContext.sInstance, R.raw.bg_morning2, 1));
        mSparseIntArray.put(LRBoom, mSoundPool.load(AppContext.sInstance, R.raw.bg_langrenboom, 1));
        mSparseIntArray.put(GetCharacter, mSoundPool.load(AppContext.sInstance, R.raw.bg_getcharacter, 1));
        mSparseIntArray.put(ENDING1, mSoundPool.load(AppContext.sInstance, R.raw.bg_ending1, 1));
        mSparseIntArray.put(ENDING2, mSoundPool.load(AppContext.sInstance, R.raw.bg_ending2, 1));
        mSparseIntArray.put(BGM_SW, mSoundPool.load(AppContext.sInstance, R.raw.bgm_sw, 1));
        mSparseIntArray.put(BGM_YYJ, mSoundPool.load(AppContext.sInstance, R.raw.bgm_yyj, 1));
        mSparseIntArray.put(GetCop, mSoundPool.load(AppContext.sInstance, R.raw.bg_getcop, 1));

        mSparseIntArray.put(skill_hunter_shot, mSoundPool.load(AppContext.sInstance, R.raw.skill_hunter_shot, 1));
        mSparseIntArray.put(skill_prophet, mSoundPool.load(AppContext.sInstance, R.raw.skill_prophet, 1));
        mSparseIntArray.put(skill_witch_poison, mSoundPool.load(AppContext.sInstance, R.raw.skill_witch_poison, 1));
        mSparseIntArray.put(skill_witch_rescue, mSoundPool.load(AppContext.sInstance, R.raw.skill_witch_rescue, 1));
        mSparseIntArray.put(skill_wolf_kill, mSoundPool.load(AppContext.sInstance, R.raw.skill_wolf_kill, 1));

        mSparseIntArray.put(bgm_night, mSoundPool.load(AppContext.sInstance, R.raw.bgm_night, 1));
        mSparseIntArray.put(Night_Action, mSoundPool.load(AppContext.sInstance, R.raw.bg_night_action, 1));
        mSparseIntArray.put(bgm_night_sw, mSoundPool.load(AppContext.sInstance, R.raw.bgm_night_sw, 1));
        mSparseIntArray.put(bgm_night_bc, mSoundPool.load(AppContext.sInstance, R.raw.bgm_night_bc, 1));

        gameSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
    }

    public void playGameBgm(int action) {
        // Re-reading the preference on each call lets a change to the setting take effect without
        // rebuilding the pool.
        gameSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        if (!gameSwitch || mGameMs) {
            return;
        }
        // SparseIntArray returns 0 for a key that was never put.
        int key = mSparseIntArray.get(action);
        // Arguments are full left and right volume, priority 1, no looping (plays once) and normal
        // rate.
        mSoundPool.play(key, 1, 1, 1, 0, 1);
        L.e("---->playGameBgm--->>>" + action);
    }

    /**
     * After this, the SoundPool can no longer load or play, so a new GameSoundPool is needed for
     * further sound.
     */
    public void release() {
        mSoundPool.release();
    }
}
