/*
 * Shows the "ready" and "go" banners before play and short trick-name pop-ups, each on its own
 * stage, and keeps the game paused while a banner is playing. drawReadyGo starts the ready
 * animation and pauses the game. Once the ready image has no actions left, act calls drawGo, and
 * once go has none it resumes the game. The flags drawReadyStart, drawGoStart and drawGoOnlyStart
 * carry this state from frame to frame. drawJumpStyle moves one shared scale-and-drift sequence
 * onto the chosen trick image, and act hides each image whose actions have ended.
 */
package com.dq.zombieskater.screen;

import android.util.FloatMath;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.main.ZombieSkater;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class WordsInGame extends Stage {
    Texture texture;
    /**
     * While true, act skips all action updates and visibility checks, so every banner and trick
     * image freezes where it is, but draw still renders them.
     */
    boolean pauseDrawing = false;

    /**
     * Start point of every trick image and base of the drift path built in setAction, given in the
     * group's local coordinates, so the group's 0.5 scale applies to it.
     */
    float x = 480;
    float y = 560;
    ParallelAction paralleA = new ParallelAction();
    ParallelAction paralleB = new ParallelAction();

    ScaleToAction scaleA = new ScaleToAction();
    ScaleToAction scaleB = new ScaleToAction();
    AlphaAction alphaA = new AlphaAction();
    AlphaAction alphaB = new AlphaAction();

    SequenceAction sequenceA = new SequenceAction();
    SequenceAction sequenceB = new SequenceAction();

    ScaleToAction sizeC = new ScaleToAction();
    MoveToAction[] move;
    SequenceAction moveSequenceA = new SequenceAction();
    SequenceAction moveSequenceB = new SequenceAction();
    boolean drawReadyStart = false;
    boolean drawGoStart = false;
    boolean drawGoOnlyStart = false;
    boolean drawLevelFailStart=false;
    boolean drawLevelCompleteStart=false;
    boolean once = false;

    TextureAtlas atlas = Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class);
    /**
     * Trick images indexed 0 to 4 from the regions b180, kickflip, f180, heelflip and ollie, in
     * that order; drawJumpStyle takes one of these indices.
     */
    Image[] movements = new Image[5];
    Image ready;
    Image go;
    Group group ;
    public WordsInGame(float w,float h,boolean stretch) {
        super(new StretchViewport(w,h));
        TextureRegion region = atlas.findRegion("ready");
        ready = new Image(region);
        ready.setWidth(region.getRegionWidth());
        ready.setHeight(region.getRegionHeight());
        ready.setOrigin(ready.getWidth()/2,ready.getHeight()/2);
        ready.setVisible(false);
        // Centers the banner on (800, 480) in group coordinates, and the centered origin set above
        // makes later scaling grow it around that point.
        ready.setPosition(800- ready.getWidth()/2, 480- ready.getHeight()/2);
        region = atlas.findRegion("goText");
        go = new Image(region);
        go.setWidth(region.getRegionWidth());
        go.setHeight(region.getRegionHeight());
        go.setOrigin(go.getWidth()/2,go.getHeight()/2);
        go.setVisible(false);
        go.setPosition(800- go.getWidth()/2, 480- go.getHeight()/2);

        movements = new Image[5];
        region = atlas.findRegion("b180");
        movements[0]=new Image(region);
        movements[0].setVisible(false);
        region = atlas.findRegion("kickflip");
        movements[1]=new Image(region);
        movements[1].setVisible(false);
        region = atlas.findRegion("f180");
        movements[2]=new Image(region);
        movements[2].setVisible(false);
        region = atlas.findRegion("heelflip");
        movements[3]=new Image(region);
        movements[3].setVisible(false);
        region = atlas.findRegion("ollie");
        movements[4]=new Image(region);
        movements[4].setVisible(false);

        group = new Group();
        group.addActor(ready);
        group.addActor(go);

        for (int i= 0;i<5;i++){
            movements[i].setPosition(x,y);
            group.addActor(movements[i]);
        }
        this.getRoot().addActor(group);
        // The group's origin stays at (0, 0), so this also halves the positions inside it: the
        // banners at group point (800, 480) appear at (400, 240) on the stage.
        group.setScale(0.5f);
        setAction();
    }
    /**
     * Builds the reusable trick pop-up. sequenceA scales to 3 while following the first ten path
     * points, then scales back to 1 over the last ten. Each half lasts 0.5 s, because ten 0.05 s
     * moves outlast the 0.3 s scale, so sequenceA runs 1 s in all.
     */
    private void setAction(){
        scaleA.setScale(3);
        scaleA.setDuration(0.3f);
        scaleA.setInterpolation(Interpolation.exp5);

        scaleB.setScale(1);
        scaleB.setDuration(0.3f);
        scaleB.setInterpolation(Interpolation.exp5);

        sizeC.setScale(1,1);
        sizeC.setDuration(1.0f);
        sizeC.setInterpolation(Interpolation.exp5);

        alphaA.setAlpha(1);
        alphaA.setDuration(0.3f);
        alphaA.setInterpolation(Interpolation.exp5);

        alphaB.setAlpha(0);
        alphaB.setDuration(0.3f);
        alphaB.setInterpolation(Interpolation.exp5);
        move = new MoveToAction[20];
        for (int i=0;i<20;i++){
            move[i]=new MoveToAction();
            // Each step rises 5 units and swings left by up to 20. i = 0 gives (480, 560), i = 10
            // gives (460, 610) at the sine's peak, and i = 19 gives about (476.9, 655), so the
            // image curves left and back as it climbs.
            move[i].setPosition(x-20* FloatMath.sin((i/10f)*(float)Math.PI/2),y+(i)*5);
            move[i].setTime(0.05f);
            move[i].setInterpolation(Interpolation.linear);
            // The first ten points run alongside the scale-up and the last ten alongside the
            // scale-down.
            if(i<10)moveSequenceA.addAction(move[i]);
            else moveSequenceB.addAction(move[i]);
        }
        paralleA.addAction(scaleA);
        paralleA.addAction(moveSequenceA);
        paralleB.addAction(scaleB);
        paralleB.addAction(moveSequenceB);
        sequenceA.addAction(paralleA);
        sequenceA.addAction(paralleB);
        sequenceB.addAction(sizeC);
        sequenceB.addAction(sequenceA);
    }
    private void clearJumpDraw(){
        for (int i=0;i<5;i++){
            movements[i].setVisible(false);
        }
    }

    /**
     * Setting drawReadyStart here is what makes act chain into drawGo once the ready image runs
     * out of actions.
     */
    public void drawReadyGo(){
        ready.setVisible(false);
        // Drops any intro still running, so the new one starts from scratch.
        ready.clearActions();
        go.setVisible(false);
        drawReadyStart=true;
        ZombieSkater.getGameScreen().pauseGame();

        sequenceB.restart();
        sequenceA.restart();

        ready.setScale(0);
        ready.setColor(1, 1, 1, 0.3f);
        // the first time waits longer before showing
        float time = 0.5f;
        if(once==false)
        {
            time = 4.5f;
            once=true;
        }
        // On the first call the banner lasts 4.5 + 0.5 + 0.3 + 0.2 = 5.5 s, and on later calls 1.5
        // s. swingOut overshoots a little past scale 2 before it settles.
        ready.addAction(sequence(delay(time),
                parallel(scaleTo(2, 2, 0.5f, Interpolation.swingOut), fadeIn(0.5f)),
                delay(0.3f), fadeOut(0.2f)));
        // Hides trick pop-ups that may still be running, since act only hides those whose actions
        // have ended.
        clearJumpDraw();

        ready.setVisible(true);


    }
    /**
     * Clearing drawReadyStart makes act chain here only once. drawGoStart makes act resume the
     * game after the go animation's 0.5 + 0.3 + 0.1 = 0.9 s.
     */
    public void drawGo(){
        drawReadyStart=false;
        drawGoStart=true;
        go.setScale(0);
        go.setColor(1, 1, 1, 0.3f);
        go.addAction(sequence(
                parallel(scaleTo(2, 2, 0.5f, Interpolation.swingOut), fadeIn(0.5f)),
                delay(0.3f), fadeOut(0.1f)));
        go.setVisible(true);


    }
    /**
     * Plays the go banner alone, growing from scale 0.5 rather than 0, and pauses the game until
     * act finds go has no actions and clears drawGoOnlyStart.
     */
    public void drawGoOnly(){
        drawGoOnlyStart = true;
        ZombieSkater.getGameScreen().pauseGame();
        go.setScale(0.5f);
        go.setColor(1, 1, 1, 0.3f);
        go.addAction(sequence(
                parallel(scaleTo(2, 2, 0.5f, Interpolation.swingOut), fadeIn(0.5f)),
                delay(0.3f), fadeOut(0.1f)));
        go.setVisible(true);
    }
    public void drawCheckPoint(){

    }

    /**
     * i must be 0 to 4. Origin (0, 0) makes the scale grow from the image's bottom-left corner,
     * and resetting the position undoes where the last run of the path left it.
     */
    public void drawJumpStyle(int i){
        movements[i].setOrigin(0,0);
        movements[i].setPosition(x,y);
        movements[i].setColor(1, 1, 1, 0.5f);

        movements[i].setVisible(true);
        // sequenceA is one shared instance, so starting a trick takes it off the image that has it
        // (act then hides that one) before it moves onto the new image.
        if (sequenceA.getActor() != null) sequenceA.getActor().removeAction(sequenceA);
        sequenceA.restart();
        movements[i].addAction(sequenceA);
    }

    @Override
    public void act(float delta){
        if(!pauseDrawing){
            // super.act runs first so that finished actions are already removed when their counts
            // are checked below.
            super.act(delta);
            // Re-pauses the game on every frame while either banner animates, in case it was
            // resumed meanwhile.
            if((ready.getActions().size!=0||go.getActions().size!=0)&&!ZombieSkater.getGameScreen().paused){
                ZombieSkater.getGameScreen().pauseGame();
            }
            if(ready.getActions().size==0){
                ready.setVisible(false);
                if(drawReadyStart){
                    drawGo();
                }
            }
            if(go.getActions().size==0){
                go.setVisible(false);
                if(drawGoStart){
                    drawGoStart = false;
                    ZombieSkater.getGameScreen().resumeGame();

                }
                if(drawGoOnlyStart){
                    drawGoOnlyStart = false;
                    ZombieSkater.getGameScreen().resumeGame();
                }
            }
            // A trick image stays visible only while sequenceA is on it; after its 1 s run, or
            // once drawJumpStyle moves it away, the image is hidden here.
            for (int i=0;i<5;i++){
                if(movements[i].getActions().size==0){
                    movements[i].setVisible(false);
                }
            }
        }
    }
    @Override
    public void draw(){
        super.draw();
    }
    public void pauseDrawingWords(){
        pauseDrawing= true;
    }

    public void resumeDrawingWords(){
        pauseDrawing= false;
    }
}
