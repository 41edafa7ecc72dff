/*
 * Static audio control for the game: looping menu music, background music for each level, one-shot
 * effects spaced more than 10 ms apart, and a looping rail sound. An effect that comes too soon
 * after the last one is queued, and act, called repeatedly, plays one queued effect per call once
 * the gap has passed. gameBG remembers the background track chosen last so playGameBG can start it
 * again. Effects are checked against the sound setting when queued, not when act plays them.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;

import java.util.LinkedList;
import java.util.Queue;

public class SoundManager {

    /**
     * Time in milliseconds of the last effect played, shared by playSound and act to enforce the
     * 10 ms gap.
     */
    public static long lastPlayTime = 0;
    public static Queue<Sound> delayPlay = new LinkedList<Sound>();
    public static Music gameBG = null;

    private static boolean startFriction = false;
    private static Sound friction = null;
    public static boolean onBlockStart = false;
    private static Sound onBlock = null;

    /**
     * Replaces the queue with an empty one, which drops any sounds still waiting.
     */
    public static void initSoundManagerDelayPlay(){
        if(delayPlay !=null){
            delayPlay.clear();
            delayPlay = null;
        }
        delayPlay = new LinkedList<Sound>();
    }

    public static void act(){
        if(delayPlay != null && delayPlay.size() != 0){
            // Only one queued sound plays per call, so five queued sounds need at least five
            // calls, each more than 10 ms after the previous play.
            if(System.currentTimeMillis() - lastPlayTime > 10){
                delayPlay.poll().play(1.0f);
                lastPlayTime = System.currentTimeMillis();
            }
        }
    }

    private static void initMusic(){
        if(Assets.music != null){
            Assets.music.setLooping(true);
            Assets.music.setVolume(1.0f);
        }
    }

    private static void initGameMusic(){
        if(Assets.musicInGame != null){
            Assets.musicInGame.setLooping(true);
            Assets.musicInGame.setVolume(1.0f);
        }
    }

    public static void playMenuMusic(){
        // Tracks switch only after the asset manager has loaded the menu file, and gameBG is
        // updated only when music is enabled.
        if(Assets.manager.isLoaded("sound/menubg.ogg")){
            Assets.music = Assets.manager.get("sound/menubg.ogg", Music.class);
            initMusic();
            if(PreferenceSettings.getMusicEnabled()) {
                if(Assets.music != null){
                    gameBG = Assets.music;
                    Assets.music.play();
                }
            }
        }
    }

    public static void playGameBG(){
        if(PreferenceSettings.getMusicEnabled()) {
            if(gameBG != null)
                gameBG.play();
        }
    }

    public static void stopGameBG(){
        stopMenuMusic();
        stopGameMusic();
    }

    public static void stopMenuMusic(){
        if(Assets.music != null)
            Assets.music.stop();
    }

    public static void resumeGameMusic(){
        if(PreferenceSettings.getMusicEnabled()) {
            if(Assets.musicInGame != null)
                Assets.musicInGame.play();
        }
    }

    public static void resumeMenuMusic(){
        // Resumes the current menu track, or falls back to playMenuMusic to fetch it when none is
        // assigned yet.
        if(PreferenceSettings.getMusicEnabled()) {
            if(Assets.music != null)
                Assets.music.play();
            else
                playMenuMusic();
        }
    }

    public static void playGameMusic(int level){
        // Levels 1 to 3 pick the forest, desert or snow track when it is loaded. Any other level,
        // or a track not yet loaded, keeps the previous musicInGame, which still becomes gameBG.
        switch (level){
            case 1:
                if(Assets.manager.isLoaded("sound/forestbg.ogg")){
                    Assets.musicInGame = Assets.manager.get("sound/forestbg.ogg", Music.class);
                }
                break;
            case 2:
                if(Assets.manager.isLoaded("sound/desertbg.ogg")){
                    Assets.musicInGame = Assets.manager.get("sound/desertbg.ogg", Music.class);
                }
                break;
            case 3:
                if(Assets.manager.isLoaded("sound/snowbg.ogg")){
                    Assets.musicInGame = Assets.manager.get("sound/snowbg.ogg", Music.class);
                }
                break;
        }

        gameBG = Assets.musicInGame;
        initGameMusic();

        if(PreferenceSettings.getMusicEnabled() && (Assets.musicInGame != null)){
            // Skipping play while the track is already playing keeps a running track from starting
            // over.
            if(!Assets.musicInGame.isPlaying())
                Assets.musicInGame.play();
        }

    }

    public static void stopGameMusic(){
        if(Assets.musicInGame != null)
            Assets.musicInGame.stop();
    }

    public static void playSound(Sound sound){
        if(PreferenceSettings.getSoundEnabled() && sound != null){
            if(System.currentTimeMillis() - lastPlayTime > 10){
                sound.play(1.0f);
                lastPlayTime = System.currentTimeMillis();
            }else{
                // An effect that arrives too soon is queued for act instead of being dropped.
                delayPlay.add(sound);
            }
        }
    }

    public static void stopSounds(){
        if(friction != null)
            friction.stop();
        if(onBlock != null)
            onBlock.stop();
    }

    public static void startFriction(){
    }

    public static void stopFriction(){
    }

    public static void startOnBlockTop(){
        // The flag stops repeated calls from restarting the loop. It is set even when sound is
        // disabled, so no loop can start until stopOnBlockTop clears it.
        if(!onBlockStart){
            onBlockStart = true;
            if(PreferenceSettings.getSoundEnabled()){
                // Any earlier loop is stopped before a new instance is fetched and looped, so two
                // rail loops never overlap.
                if(onBlock != null){
                    onBlock.stop();
                }
                onBlock = Assets.manager.get("sound/onrail.ogg", Sound.class);
                onBlock.loop();
            }
        }
    }

    /**
     * Returns true only when the rail loop was flagged as running and this call stopped it.
     */
    public static boolean stopOnBlockTop(){
        boolean stopped = false;
        if(onBlockStart){
            if(onBlock != null)
                onBlock.stop();
            onBlockStart = false;
            stopped = true;
        }
        return stopped;
    }
}
