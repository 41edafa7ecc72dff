/*
 * Runs one level of the skating game: the constructor builds a Box2D world, the Boy, a pooled map
 * stage and overlay stages (ready-go words, in-game UI, pause and level-end screens), with the
 * overlays sharing one fixed camera. Each render step advances physics unless paused, moves the
 * map camera to follow the boy, then draws background, map and overlays in that order so later
 * ones sit on top. The flags paused, levelEndPaused, pauseGame and initialed decide what show()
 * rebuilds and which stage gets input: the shared multiplexer or a single overlay. Touches in
 * three screen boxes also tune Var.ADJUST_* values while playing.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.BackGround;
import com.dq.zombieskater.manager.InsideGameUI;
import com.dq.zombieskater.manager.MapManagerByPool;
import com.dq.zombieskater.manager.SoundManager;

import java.text.DecimalFormat;
import java.util.Iterator;

/**
 * 主功能Screen
 */
public class GameScreen extends ScreenDq {

    /**
     * Labels for the tunable value selected by count; there are seven, so count cycles 0 to 6 and
     * each index matches a case in renderAdjust and touchDown.
     */
    private static final String[] adjustParams = {"boySpeedX", "slideStraitForce", "slideUpForce", "slideDownForce",
            "jumpStepSpeedY", "speedDamping", "spring speedY"};
    /**
     * Static so other classes can reach the physics world; each constructor call replaces it with
     * a new World.
     */
    public static World world;
    /**
     * Read from Var.ADJUST_boySpeedX once, at construction, and reused by initialGame, so restarts
     * start from this speed even after touchDown has changed Var.ADJUST_boySpeedX.
     */
    Vector2 boySpeeds = new Vector2(Var.ADJUST_boySpeedX, 0);
    boolean needHelp = false;
    // from which certain level
    int scene = 1;
    int level = 1;
    boolean initialed = false;
    /**
     * While true, render skips world.step and mapManager.act, freezing the level while the
     * overlays keep animating.
     */
    boolean paused = false;
    /**
     * While true, render neither draws nor acts levelEndScreen.
     */
    boolean levelEndPaused = false;
    /**
     * Set by pause(); the next show() then reopens the pause or end overlay instead of restarting
     * the level.
     */
    boolean pauseGame = false;
    /**
     * Index into adjustParams choosing which value the decrease and increase boxes change.
     */
    int count = 0;
    FPSLogger fps;// 帧率监控
    Box2DDebugRenderer render;// box2d测试专用渲染
    OrthographicCamera cameraMoving;
    OrthographicCamera cameraMovingBox2d;
    OrthographicCamera cameraStatic;
    public Boy boy;
    MapManagerByPool mapManager;
    public WordsInGame wordsInGame;
    InsideGameUI insideUI;
    public LevelEndScreen levelEndScreen;
    PauseScreen pauseScreen;
    BackGround backGround;
    InputMultiplexer multiPlexer;
    BitmapFont font;
    ShapeRenderer change;
    ShapeRenderer decrease;
    ShapeRenderer increase;

    public GameScreen(ZombieSkater game, int scene, int level) {
        super(game);
        this.scene = scene;
        this.level = level;
        fps = new FPSLogger();
        render = new Box2DDebugRenderer();
        cameraMoving = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
        cameraMoving.position.set(400, 240, 0);
        cameraMoving.zoom = 1;
        cameraMoving.update();
        // Box2D camera in meters; render multiplies body positions by 100 to get pixels, so this 8
        // x 4.8 view centred at (4, 2.4) matches the pixel camera centred at (400, 240).
        cameraMovingBox2d = new OrthographicCamera(8, 4.8f);
        cameraMovingBox2d.position.set(4, 2.4f, 0);
        cameraMovingBox2d.zoom = 1;
        cameraMovingBox2d.update();
        cameraStatic = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
        cameraStatic.position.set(400, 240, 0);
        // box2d世界
        world = new World(new Vector2(0, Var.ADJUST_gravity), true);
        boy = new Boy(new Vector2(Var.ADJUST_boyPositionX, Var.ADJUST_boyPositionY));
        boy.setBoySpeed(boySpeeds.x, boySpeeds.y);
        mapManager = new MapManagerByPool(world, this.scene, this.level);
        mapManager.getViewport().setCamera(cameraMoving);
        mapManager.addActor(boy);
        wordsInGame = new WordsInGame(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
        wordsInGame.getViewport().setCamera(cameraStatic);
        insideUI = new InsideGameUI(this);
        insideUI.getViewport().setCamera(cameraStatic);
        insideUI.clear();
        levelEndScreen = new LevelEndScreen(this);
        levelEndScreen.getViewport().setCamera(cameraStatic);
        pauseScreen = new PauseScreen(this);
        pauseScreen.getViewport().setCamera(cameraStatic);
        backGround = new BackGround();
        // Processors are asked in this order; touchDown always returns false, so every touch also
        // reaches insideUI, pauseScreen and levelEndScreen.
        multiPlexer = new InputMultiplexer();
        multiPlexer.addProcessor(this);
        multiPlexer.addProcessor(insideUI);
        multiPlexer.addProcessor(pauseScreen);
        multiPlexer.addProcessor(levelEndScreen);
        Gdx.input.setInputProcessor(multiPlexer);
        font = new BitmapFont(Gdx.files.internal("font/font.fnt"), Gdx.files.internal("font/font.png"), false);
        font.setColor(1, 0, 0, 1);
        change = new ShapeRenderer();
        decrease = new ShapeRenderer();
        increase = new ShapeRenderer();
    }

    @Override
    public void show() {
        // Three paths: the first show plays ready-go; a later show reopens the pause overlay, or
        // gives input to the end screen if it is open; both then restart the level and music.
        // After pause() only the overlay is restored, without a restart.
        if (!pauseGame) {
            if (!initialed) {
                if (pauseScreen.isPaused()) {
                    closePauseScreen();
                }
                wordsInGame.drawReadyGo();
                initialed = true;
            } else {
                if (!levelEndScreen.isEndScreenShowed()) {
                    showPauseScreen();
                } else {
                    Gdx.input.setInputProcessor(levelEndScreen);
                }
            }

            initialGame();

            if (PreferenceSettings.getMusicEnabled()) {
                SoundManager.playGameMusic(scene);
            } else {
                SoundManager.stopGameMusic();
            }
        } else {
            if (!levelEndScreen.isEndScreenShowed()) {
                showPauseScreen();
            } else {
                Gdx.input.setInputProcessor(levelEndScreen);
            }
            pauseGame = false;
        }
        // Restarts the background and sets the current scene.
        if (backGround != null)
            backGround.restart();
        backGround.setScene(this.scene);
    }

    /**
     * 标记游戏需要在下次show时重新初始化
     */
    public void setInitialedFlagFlase() {
        initialed = false;
    }

    @Override
    public void pause() {
        // Sending the load screen the pause task leaves this flag for the next show() to read.
        pauseGame = true;
        ZombieSkater.getLoadScreen().setLoadTask(Var.taskGamePause);
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Bodies are first copied into a separate Array, so destroying them does not change the list
     * being walked.
     */
    public void destroyAllBodies() {
        Array<Body> bodies = new Array<Body>();
        world.getBodies(bodies);
        Iterator<Body> it = bodies.iterator();
        while (it.hasNext()) {
            world.destroyBody(it.next());
        }
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // 更新boy初始时候的世界坐标
        float boyPixelXBefore = boy.getBoyPosition().x * 100;
        float boyPixelYBefore = boy.getBoyPosition().y * 100;

        // advance the simulation
        if (!paused)
            world.step(Gdx.graphics.getDeltaTime(), 100, 100);

        // get boy position after world.step
        float boyPixelXAfter = boy.getBoyPosition().x * 100;
        float boyPixelYAfter = boy.getBoyPosition().y * 100;
        // The map receives the boy's x in pixels (meters times 100).
        mapManager.updateBoyPositionX(boyPixelXAfter);
        // 更新背景
        backGround.updateDeltaPosition(boy.getBoyPosition());
        // 更新camera
        cameraMoving.position.set(boy.getBoyPosition().x * 100 + 200, boy.getBoyPosition().y * 100 + 5, 0);
        cameraMoving.update();
        // 渲染背景
        backGround.draw();
        // The map is drawn before it acts, so a frame shows positions from before this frame's
        // act.
        mapManager.draw();
        if (!paused)
            mapManager.act();
        if (Var.useBox2dDebugRenderer) {
            // Same 2 m lead as the pixel camera, in meters.
            cameraMovingBox2d.position.set(boy.getBoyPosition().x + 2, boy.getBoyPosition().y + 0.05f, 0);
            cameraMovingBox2d.update();
            render.render(world, cameraMovingBox2d.combined);
        }
        // 更新wordsInGame
        wordsInGame.act(deltaTime);
        // 渲染wordsInGame
        wordsInGame.draw();
        // 小ui
        insideUI.act(deltaTime);
        insideUI.draw();
        // 渲染暂停背景
        pauseScreen.draw();
        pauseScreen.act();
        // 渲染关卡结束
        if (!levelEndPaused) {
            levelEndScreen.draw();
            levelEndScreen.act(deltaTime);
        }
        fps.log();
    }

    @Override
    public void dispose() {
        // Releases the world and the renderers this screen created before the base class cleans
        // up.
        world.dispose();
        font.dispose();
        change.dispose();
        decrease.dispose();
        increase.dispose();
        render.dispose();

        super.dispose();
    }

    public boolean isNeedHelp() {
        return needHelp;
    }

    /**
     * 初始化游戏中与关卡有关的相关变量：
     * -game state:pause
     * -mapManager
     * -insideUi
     * -levelEndScreen
     * -boy
     * -wordsInGame
     *
     * @param scene 主关卡
     * @param level 小关卡
     */
    public void initialGame(int scene, int level) {

        // 判断是否需要help
        if (scene == 1 && level == 1 && PreferenceSettings.getIsNew(1, 1)) {
            needHelp = true;
        } else {
            needHelp = false;
        }

        // 将当前关卡设置为已经玩过
        PreferenceSettings.updateIsNew(scene, level);

        // 切换input为multiPlexer
        Gdx.input.setInputProcessor(multiPlexer);
        // 游戏状态，可否操作
        paused = false;
        // 初始化mapManager
        if (mapManager != null) {
            // The null checks guard fields the constructor has not yet set.
            mapManager.startNewLevel(scene, level);
        }
        // 初始化insideUI
        if (insideUI != null)
            insideUI.clear();
        // 初始化levelEndScreen
        if (levelEndScreen != null)
            levelEndScreen.closeEndScreen();
        // 初始化boy
        if (boy != null) {
            boy.clearStates();
            boy.setBoyState(Boy.START);
            boy.setBoyPosition(new Vector2(Var.ADJUST_boyPositionX, Var.ADJUST_boyPositionY));
            boy.setBoySpeed(boySpeeds.x, boySpeeds.y);
            boy.setBoySpeedNow(0, 0);
            boy.setAngule(0);
            boy.resetSound();
        }
        // 初始化wordsInGame
        if (wordsInGame != null)
            wordsInGame.drawReadyGo();
    }

    /**
     * Uses the scene and level fields, which setLevel and nextLevel change.
     */
    public void initialGame() {
        initialGame(scene, level);
    }

    public void restartCurrentLevel() {
        initialGame();
    }

    public MapManagerByPool getMapManagerByPool() {
        return mapManager;
    }

    /**
     * 继续游戏
     */
    public void goOnGame() {
        closePauseScreen();
    }

    public OrthographicCamera getCameraMoving() {
        return cameraMoving;
    }

    public OrthographicCamera getCameraStatic() {
        return cameraStatic;
    }

    /**
     * 暂停游戏
     */
    public void pauseGame() {
        // Only the pause screen gets input, so taps cannot reach the game or the other stages.
        Gdx.input.setInputProcessor(pauseScreen);
        paused = true;
    }

    /**
     * 暂停游戏,播放帮助
     */
    public void pauseForHelp() {
        // Only the in-game UI gets input while the help is showing.
        Gdx.input.setInputProcessor(insideUI);
        paused = true;
    }

    public void pauseLevelEnd() {
        paused = true;
        levelEndPaused = true;
    }

    /**
     * 进入多路输入
     */
    public void resumeGame() {
        Gdx.input.setInputProcessor(multiPlexer);
        paused = false;
    }

    public void showPauseScreen() {
        pauseScreen.showPauseScreen();
    }

    /**
     * 关闭pause窗口
     */
    public void closePauseScreen() {
        Gdx.input.setInputProcessor(multiPlexer);
        pauseScreen.closePauseScreen();
    }

    public void showLevelEndScreen(boolean win) {
        // Closing the pause overlay first matters: closePauseScreen hands input back to the
        // multiplexer, and the next steps then give it to the end screen alone.
        if (pauseScreen.isPaused()) {
            closePauseScreen();
        }
        // Zeroes the boy's speed so he stays still behind the end screen.
        boy.setBoySpeedNow(0, 0);
        paused = true;
        Gdx.input.setInputProcessor(levelEndScreen);
        levelEndScreen.showEndScreen(win);
    }

    /**
     * 关闭当前关卡结束的screen
     */
    public void closeLevelEndScreen() {
        paused = false;
        Gdx.input.setInputProcessor(multiPlexer);
        levelEndScreen.closeEndScreen();
    }

    public void setLevel(int scene, int level) {
        this.scene = scene;
        this.level = level;
    }

    /**
     * 切换到下一个关卡
     */
    public void nextLevel() {
        // Advances inside the scene; once level equals Var.LEVELS_PER_SCENE the game leaves for
        // the menu through the load screen.
        if (level != Var.LEVELS_PER_SCENE) {
            level++;
            initialGame(scene, level);
        } else { // 已经是当前场景的最后一个关卡了
            SoundManager.stopGameMusic();
            // Clears paused and restores the multiplexer so the game is not left frozen when it is
            // shown again.
            closeLevelEndScreen();// 同样重置处于暂停态的游戏
            // The next show() on the screen returned by ZombieSkater.getGameScreen() then plays
            // ready-go again and does not open the pause overlay.
            ZombieSkater.getGameScreen().setInitialedFlagFlase();
            ZombieSkater.getLoadScreen().setLoadTask(Var.taskMenu);
            game.setScreen(ZombieSkater.getLoadScreen());
        }
    }

    /**
     * The int level widened to long.
     */
    public long getLevel() {
        return level;
    }

    public int getScene() {
        return scene;
    }

    public InsideGameUI getInsideGameUI() {
        return insideUI;
    }

    public static void showFinishScreen() {
    }

    public boolean isGamePaused() {
        return paused;
    }


    public void resumeLevelEnd() {
        paused = false;
        levelEndPaused = false;
    }

    public PauseScreen getpPauseScreen() {
        return pauseScreen;
    }

    public void restartBG() {
    }


    /**
     * Draws three translucent 100 x 100 boxes at x = 100, 250 and 600 from y = 300, in the static
     * camera, matching the touch areas in touchDown, plus their labels, the boy's speed and the
     * value chosen by count.
     */
    private void renderAdjust(SpriteBatch batch, float parentAlpha) {
        // render adjust button

        decrease.begin(ShapeRenderer.ShapeType.Filled);
        decrease.setProjectionMatrix(cameraStatic.combined);
        decrease.setColor(0.1f, 0.1f, 0.1f, 0.2f);
        decrease.rect(100, 300, 100, 100);
        decrease.end();

        change.begin(ShapeRenderer.ShapeType.Filled);
        change.setProjectionMatrix(cameraStatic.combined);
        change.setColor(0.1f, 0.1f, 0.1f, 0.2f);
        change.rect(250, 300, 100, 100);
        change.end();

        increase.begin(ShapeRenderer.ShapeType.Filled);
        increase.setProjectionMatrix(cameraStatic.combined);
        increase.setColor(0.1f, 0.1f, 0.1f, 0.2f);
        increase.rect(600, 300, 100, 100);
        increase.end();
        batch.begin();
        font.draw(batch, "Decrease", 120, 350);
        font.draw(batch, "ChangeType", 260, 350);
        font.draw(batch, "Increase", 620, 350);
        if (boy != null) {
            // Rounds to two decimals and parses back to a float, so 3.14159 is shown as 3.14.
            DecimalFormat df = new DecimalFormat("##.00");
            font.draw(batch, "boyCurrentSpeed: \n" + Float.parseFloat(df.format(boy.getBoySpeed().x)) + ", "
                    + Float.parseFloat(df.format(boy.getBoySpeed().y)), 400, 400);
        }
        font.draw(batch, adjustParams[count] + ": ", 400, 350);
        switch (count) {
            case 0:
                font.draw(batch, "" + Var.ADJUST_boySpeedX, 400, 330);
                break;
            case 1:
                font.draw(batch, "" + Var.ADJUST_boyMaxSpeedX, 400, 330);
                break;
            case 2:
                font.draw(batch, "" + Var.ADJUST_slideUp, 400, 330);
                break;
            case 3:
                font.draw(batch, "" + Var.ADJUST_slideDown, 400, 330);
                break;
            case 4:
                font.draw(batch, "" + Var.ADJUST_jumpStep, 400, 330);
                break;
            case 5:
                font.draw(batch, "" + Var.ADJUST_speedXDamping, 400, 330);
                break;
            case 6:
                font.draw(batch, "" + Var.ADJUST_springSpeedY, 400, 330);
                break;
            default:
                break;
        }
        batch.end();

    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 touchDown = new Vector3(x, y, 0);
        // Turns screen pixels, with y growing downward, into static camera coordinates with y
        // growing upward, the space the boxes are laid out in.
        cameraStatic.unproject(touchDown);
        // Decrease area: x 100 to 200, any y above 300.
        if (touchDown.x > 100 && touchDown.x < 200) {// 第一个按钮

            if (touchDown.y > 300) {

                switch (count) {
                    case 0:
                        // Speed is set on the boy at once as well as in Var.
                        Var.ADJUST_boySpeedX -= 0.1f;
                        boy.setBoySpeedNow(Var.ADJUST_boySpeedX, boy.getBoySpeed().y);
                        boy.setBoySpeed(Var.ADJUST_boySpeedX, 0);
                        break;
                    case 1:
                        Var.ADJUST_boyMaxSpeedX -= 0.1f;
                        break;
                    case 2:
                        Var.ADJUST_slideUp -= 0.1f;
                        break;
                    case 3:
                        Var.ADJUST_slideDown -= 0.1f;
                        break;
                    case 4:
                        Var.ADJUST_jumpStep -= 0.1f;
                        break;
                    case 5:
                        Var.ADJUST_speedXDamping -= 0.01f;
                        break;
                    case 6:
                        Var.ADJUST_springSpeedY -= 1.0f;
                        break;
                    default:
                        break;
                }
            }

        }

        // Change area: count 6 becomes 7 % 7 = 0, wrapping back to the first value.
        if (touchDown.x > 250 && touchDown.x < 350 && touchDown.y > 300) {

            count++;
            count %= adjustParams.length;
        }

        // Increase area: x 600 to 700, any y above 300.
        if (touchDown.x > 600 && touchDown.x < 700) {// 第三个按钮
            if (touchDown.y > 300) {
                switch (count) {
                    case 0:
                        Var.ADJUST_boySpeedX += 0.1f;
                        boy.setBoySpeedNow(Var.ADJUST_boySpeedX, boy.getBoySpeed().y);
                        break;
                    case 1:
                        Var.ADJUST_boyMaxSpeedX += 0.1f;
                        break;
                    case 2:
                        Var.ADJUST_slideUp += 0.1f;
                        break;
                    case 3:
                        Var.ADJUST_slideDown += 0.1f;
                        break;
                    case 4:
                        // Step sizes vary by value: jumpStep goes up by 0.05 but down by 0.1,
                        // speedXDamping moves by 0.01, springSpeedY by 1.
                        Var.ADJUST_jumpStep += 0.05f;
                        break;
                    case 5:
                        Var.ADJUST_speedXDamping += 0.01f;
                        break;
                    case 6:
                        Var.ADJUST_springSpeedY += 1.0f;
                        break;
                    default:
                        break;
                }
            }
        }
        // Never consumes the touch, so later processors in the multiplexer still see it.
        return false;
    }
}
