/*
 * Builds the game's pop-up windows as scene2d groups: a daily sign-in reward, pause, success,
 * failure, out-of-balls, prop-shop, no-gold and watch-video dialogs, plus a level preview. Most
 * builders wrap a window group in a full-screen container whose first child is the mask image,
 * attach libGDX actions for the entry and exit animations, and return the container for the caller
 * to add. showLevelWindow and showNoGold instead add themselves to the group they are given.
 * Shared state is read and changed through MyGame.info (gold, prop counts, level records),
 * GameScreen.GameState and Settings.prefs. Dialogs chain to one another: the shop and out-of-balls
 * windows open the no-gold window, and three windows host the pulsing free-coin button that opens
 * the watch-video window.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.Utilities;

public class PopWindow {
    /**
     * Updates the consecutive sign-in streak from the stored last-login time and saves both
     * values. It then returns a dialog that runs by itself: it drops in, pays the current day's
     * gold, and after about 3.2 seconds removes its own container.
     */
    public static Group showDailyReward(long nowTime) {
        Utilities.playSound(Assets.sound_use_prop);

        final Group container = new Group();
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        container.addActor(getZhezhao());
        final Group dialog = new Group();
        container.addActor(dialog);

        Image bg_reward = new Image(Assets.reward_bg);
        dialog.setSize(bg_reward.getWidth(), bg_reward.getHeight());
        Utilities.setScreenCenter(dialog);
        dialog.addActor(bg_reward);

        /** 计算是连续签到的第几天**/
        long oldtime= Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0);
        // Whole days elapsed at 86400 per day, so both times are treated as seconds; e.g. stored
        // 1000 and now 91400 gives 1, which extends the streak. A negative difference matches
        // neither branch and leaves loginDay at 1.
        long days = (nowTime - oldtime) / 86400;
        int loginDay = 1;
        // Any gap of two or more days resets the streak to day 1, and so does a first launch, when
        // nothing is stored and the gap is huge; same-day repeats keep loginDay at 1.
        if (days >= 2) {
            loginDay = 1;
        } else if (days < 2 && days >= 1) {
            // A negative stored streak is clamped to 0, so the next day is at least 1.
            int lastdays = Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS, 0);
            if (lastdays < 0) {
                lastdays = 0;
            }
            loginDay = lastdays + 1;
        }
        /** 存储最后登录时间**/
        Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, nowTime);
        /** 存储连续签到的天数**/
        Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, loginDay);
        // Flushed before any UI is built, so the new streak is written out now rather than at some
        // later save.
        Settings.prefs.flush();

        // Only five reward tiles exist, so a streak of 7 still shows and pays day 5, while the
        // stored streak keeps counting past 5.
        int rewardDay = loginDay;
        if (loginDay >= 5) rewardDay = 5;

        Image light = new Image(Assets.light);
        // Starts invisible and spins one turn every 4 seconds until removed. The second action
        // fades it in from 0.7s to 1.2s and out from 2.2s to 2.7s, in step with the current tile's
        // pop.
        light.addAction(Actions.sequence(Actions.alpha(0), Actions.forever(Actions.rotateBy(360, 4))));
        light.addAction(Actions.sequence(Actions.delay(0.7f, Actions.alpha(1, 0.5f)), Actions.delay(1f, Actions.alpha(0, 0.5f))));
        light.setOrigin(153, 159);

        // Each tile is placed at its own width times its index plus 25, which lines the row up
        // evenly only while all five tiles are equally wide.
        for (int i = 0; i < 5; ++i) {
            final Group reward = getRewardGroup(rewardDay, i);
            if (i == rewardDay - 1) reward.setName("current");
            reward.setPosition(reward.getWidth() * i + 25, 47);
            dialog.addActor(reward);
            // index is copied into a final local so the anonymous action can read it; REWARD_GOLD
            // is indexed by this zero-based day.
            final int index = i;
            if (i == rewardDay - 1) {
                Utilities.setCenterOrigin(reward);

                reward.addAction(Actions.sequence(
                        Actions.delay(0.7f, Actions.scaleBy(0.2f, 0.2f, 0.3f)),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                MyGame.info.x_gold += Settings.REWARD_GOLD[index];
                                Utilities.playSound(Assets.sound_booster_gain);
                                return true;
                            }
                        }, Actions.delay(1.4f, Actions.scaleBy(-0.2f, -0.2f, 0.3f))));
                // Centres the glow on the current tile, nudged 5 units to the right.
                light.setPosition(reward.getX() + (reward.getWidth() - light.getWidth()) / 2 + 5, reward.getY() + (reward.getHeight() - light.getHeight()) / 2);
            }
        }
        // The glow is added after the tiles so it draws over them. The named tile is then given
        // index 10, which is past the last child, so libGDX moves it to the end and it draws on
        // top of the glow.
        dialog.addActor(light);
        // rewardDay is always 1..5, so exactly one tile carries the name and findActor never
        // returns null here.
        dialog.findActor("current").setZIndex(10);

        // dialogY is the centred resting height. The dialog starts at the top edge and overshoots
        // 80 units below rest in 0.4s, then springs back 80 to rest and holds for 2s. It lifts 40
        // and plays the sound, then drops by dialogY plus its height in 0.2s, so its top ends 40
        // units above y = 0. Last, it removes the whole container, mask included.
        float dialogY = dialog.getY();
        float overDistance = 80;
        dialog.setY(Settings.HEIGHT);
        dialog.addAction(Actions.sequence(Actions.moveBy(0, dialogY - Settings.HEIGHT - overDistance, 0.4f, Interpolation.sine),
                Actions.moveBy(0, overDistance, 0.3f, Interpolation.sine),
                Actions.delay(2f, Actions.moveBy(0, overDistance/2, 0.3f, Interpolation.sine)),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        Utilities.playSound(Assets.sound_use_prop);
                        return true;
                    }
                },
                Actions.moveBy(0, -dialogY - dialog.getHeight(), 0.2f, Interpolation.sineIn),
                Actions.removeActor(container)));
        return  container;
    }

    /**
     * Returns the free-coin button, which pulses twice in quick succession, rests 2 seconds and
     * repeats forever. Its action opens the watch-video window inside parent_group. Callers decide
     * whether to add the button at all.
     */
    public static MyImageButton getVideoButton(final Group parent_group) {
        final MyImageButton btn_freegold = new MyImageButton(Assets.btn_freecoin);
        Utilities.setCenterOrigin(btn_freegold);
        btn_freegold.addAction(Actions.forever(Actions.sequence(
                Actions.scaleBy(0.2f, 0.2f, 0.1f),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sineOut),
                Actions.delay(0.2f),
                Actions.scaleBy(0.2f, 0.2f, 0.1f),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sineOut),
                Actions.delay(2f))));
        btn_freegold.setAction(new MyAction() {
            @Override
            public void doSomething() {
                parent_group.addActor(showWatchVideo(btn_freegold));
            }
        });
        return btn_freegold;
    }

    /**
     * Builds the watch-video prompt. The button passed in is captured so it can be taken off its
     * window once a video is about to play.
     */
    public static Group showWatchVideo(final MyImageButton freeCoinBtn) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        container.addActor(getZhezhao());
        final Group bgGroup = new Group();
        Image bg = new Image(Assets.pause_bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setScreenCenter(bgGroup);
        Utilities.setCenterOrigin(bgGroup);
        bgGroup.addActor(bg);

        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(297, 217);
        btn_close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(), Actions.removeActor(container)));
            }
        });
        bgGroup.addActor(btn_close);

        Image word_watch = new Image(Assets.word_watch);
        word_watch.setPosition(65, 126);
        bgGroup.addActor(word_watch);
        MyImageButton btn_watch = new MyImageButton(Assets.btn_watch);
        btn_watch.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // When a video is available, the free-coin button and this prompt are removed
                // before playback starts; otherwise both stay and playVideoAd is still called.
                if (MyGame.myRequestHandler.isVideoAvaiable()) {
                    freeCoinBtn.remove();
                    container.remove();
                }
                MyGame.myRequestHandler.playVideoAd();
            }
        });
        btn_watch.setPosition(98, 23);
        bgGroup.addActor(btn_watch);

        bgGroup.addAction(getWindowScaleUpAction());
        container.addActor(bgGroup);
        return container;
    }

    /**
     * Builds one reward tile. Tiles up to the current day use the received image, later ones the
     * unreceived image, and only the current day gets the tick. With currentDay 3, indices 0 to 2
     * are received with index 2 ticked, and 3 and 4 are unreceived. dayIndex indexes
     * Assets.received and Assets.unreceived directly.
     */
    public static Group getRewardGroup(int currentDay, int dayIndex) {
        Group group = new Group();
        Image reward;
        if(dayIndex<=currentDay-1) {
            reward = new Image(Assets.received[dayIndex]);
        }else  {
            reward = new Image(Assets.unreceived[dayIndex]);
        }
        group.setSize(reward.getWidth(),reward.getHeight());
        group.addActor(reward);

        if(dayIndex==currentDay-1) {
            Image reward_tick = new Image(Assets.tick);
            // Pins the tick to the tile's right edge, 15 units below its top.
            reward_tick.setPosition(group.getWidth()- reward_tick.getWidth(),group.getHeight()- reward_tick.getHeight()-15);
            group.addActor(reward_tick);
        }
        return group;
    }

    /**
     * Grows to 1.2 in 0.2s and then shrinks by 0.2, ending at scale 1. Callers set a small
     * starting scale such as 0.2 beforehand.
     */
    public  static Action getWindowShowAction() {
        return  Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineIn), Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sineOut));
    }
    /**
     * Same bounce as getWindowShowAction, but it forces the start scale to 0.1 itself, so callers
     * need not set one.
     */
    public  static Action getWindowScaleUpAction() {
        return  Actions.sequence(Actions.scaleTo(0.1f, 0.1f), Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine));
    }

    /**
     * Swells to 1.2 and then shrinks by 1.2 to scale 0, 0.35s in all. Callers follow it with
     * removeActor so the window goes away once collapsed.
     */
    public  static Action getWindowScaleDownAction() {
        return  Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut), Actions.scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn));
    }

    /**
     * Offers to continue a run that has no balls left, in exchange for revive_gold coins and five
     * more balls. Closing turns the run into the fail window instead.
     */
    public static Group showNoBall(final GameScreen.GameState gameState) {
        final Group container = new Group();
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        container.addActor(getZhezhao());

        final Group bgGroup = new Group();
        Image bg = new Image(Assets.pause_bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setScreenCenter(bgGroup);
        Utilities.setCenterOrigin(bgGroup);
        bgGroup.addActor(bg);

        Image word_noball = new Image(Assets.word_noball);
        word_noball.setPosition(49,96);
        bgGroup.addActor(word_noball);

        MyImageButton btn_playon = new MyImageButton(Assets.btn_playon);
        btn_playon.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // When gold is short, the no-gold dialog opens over this one and this one stays,
                // so the player can return after earning coins. The dialog's buttons stop taking
                // touch so a second tap during the closing animation cannot charge again; the mask
                // still holds the tap off the board.
                if(MyGame.info.x_gold>= Settings.SpeNums.revive_gold) {
                    MyGame.info.x_gold-=Settings.SpeNums.revive_gold;
                    gameState.addBall(5);
                    bgGroup.setTouchable(Touchable.disabled);
                    bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(), Actions.removeActor(container)));
                }else {
                    PopWindow.showNoGold(container.getParent());
                }
            }
        });
        btn_playon.setPosition(103, 20);
        bgGroup.addActor(btn_playon);

        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(297, 207);
        btn_close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // The fail window goes into this dialog's parent before the dialog is removed, so
                // the container must be attached when close fires; getParent is read while it
                // still has one.
                container.getParent().addActor(PopWindow.showFailWindow(gameState));
                container.remove();
            }
        });
        bgGroup.addActor(btn_close);

        // The button is always built but only added when a video is available at the moment the
        // dialog opens. Its watch window opens inside this container.
        final MyImageButton btn_freegold = getVideoButton(container);
        btn_freegold.setPosition(-1.6f, 202);

        if (MyGame.myRequestHandler.isVideoAvaiable()) {
            bgGroup.addActor(btn_freegold);
        }

        container.addActor(bgGroup);
        bgGroup.addAction(getWindowScaleUpAction());
        return container;
    }

    /**
     * Adds a level preview to root rather than returning it. level is zero-based: the title shows
     * level + 1, and level indexes MyGame.info.levs for the star count.
     */
    public static void showLevelWindow(Group root, final int level) {
        Group container = new Group();
        container.setName(Settings.LEVEL_WINDOW);
        container.addActor(getZhezhao());
        Group bgGroup = new Group();
        Image levelWindow = new Image(Assets.pause_bg);
        bgGroup.setSize(levelWindow.getWidth(), levelWindow.getHeight());
        Utilities.setCenterOrigin(bgGroup);
        // Unlike the other windows, bgGroup stays at the origin and the background image itself is
        // placed at screen centre, so every child below is positioned from levelWindow's
        // coordinates.
        levelWindow.setPosition((Settings.WIDTH - levelWindow.getWidth()) / 2, (Settings.HEIGHT - levelWindow.getHeight()) / 2);
        ImageFont levelFont = new ImageFont(Assets.dialog_level_num, 0.7f);
        levelFont.setText(level + 1 + "");
        levelFont.setPosition(levelWindow.getX() + 235, levelWindow.getY() + 339 + 8);
        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(levelWindow.getRight() - btn_close.getWidth() - 10, levelWindow.getTop() - btn_close.getHeight() - 40f);
        btn_close.setAction(MyAction.removeActor(container));
        bgGroup.addActor(levelWindow);
        bgGroup.addActor(levelFont);
        bgGroup.addActor(btn_close);
        int starNum = MyGame.info.levs[level].starNum;
        // Fills the first starNum of three stars; e.g. starNum 2 gives two filled and one empty,
        // and any value above 3 still shows three filled.
        for (int i = 0; i < 3; ++i) {
            Image star = new Image(Assets.dialog_star[(i < starNum) ? 0 : 1]);
            star.setPosition(levelWindow.getX() + 80 + star.getWidth() * i, levelWindow.getY() + 217.0F + 8);
            bgGroup.addActor(star);
        }
        MyImageButton btn_play = new MyImageButton(Assets.btn_next);
        btn_play.setPosition(levelWindow.getX() + (levelWindow.getWidth() - btn_play.getWidth()) / 2, levelWindow.getY() + 30);
        bgGroup.addActor(btn_play);
        btn_play.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new GameScreen(level));
            }
        });
        // Starts small because getWindowShowAction only scales up from wherever the group already
        // is.
        bgGroup.setScale(0.2f);
        bgGroup.addAction(getWindowShowAction());
        container.addActor(bgGroup);
        root.addActor(container);
    }

    public static void showTarget(Group group, int level) {
    }


    /**
     * Pauses play before building the window: it reports the pause with the one-based level, sets
     * isGamePause and pauses the main music. Resume undoes all three. Menu and retry report a
     * resume and then replace the screen.
     */
    public static Group showPauseWindow(final GameScreen.GameState gameState) {
        MyGame.myRequestHandler.gamePause(Settings.GAME_PAUSE, gameState.current_level + 1);
        gameState.isGamePause = true;
        Utilities.pauseMusic(Assets.music_bgmain);
        final Group window = new Group();
        window.setName(Settings.PAUSE_WINDOW);
        window.setSize(Settings.WIDTH, Settings.HEIGHT);
        window.addActor(getZhezhao());
        Group bgGroup = new Group();
        window.addActor(bgGroup);
        Image bg = new Image(Assets.pause_bg);
        bgGroup.addActor(bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        // Centred horizontally but fixed at y = 250 rather than at screen centre.
        bgGroup.setPosition((Settings.WIDTH - bg.getWidth()) / 2, 250);
        bgGroup.addActor(bg);
        Image word_pause = new Image(Assets.word_pause);
        word_pause.setPosition(64, 164);
        bgGroup.addActor(word_pause);
        MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);

        btn_menu.setPosition(68, 70);
        btn_menu.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.myRequestHandler.gameResume();
                MyGame.mGame.setScreen(new CubeLevelScreen(gameState.current_level));
            }
        });
        MyImageButton btn_retry = new MyImageButton(Assets.btn_retry);
        // Buttons are chained left to right, each 15 units past the previous right edge, so
        // btn_menu must be placed before btn_retry and btn_retry before btn_resume.
        btn_retry.setPosition(btn_menu.getRight() + 15, btn_menu.getY());
        btn_retry.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.myRequestHandler.gameResume();
                MyGame.mGame.setScreen(new GameScreen(gameState.current_level));
            }
        });
        MyImageButton btn_resume = new MyImageButton(Assets.btn_resume);
        btn_resume.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Clears the pause flag set when the window opened, restarts the music and drops
                // the whole window, mask included.
                gameState.isGamePause = false;

                Utilities.playBgMusic(Assets.music_bgmain);
                MyGame.myRequestHandler.gameResume();
                window.remove();
            }
        });
        btn_resume.setPosition(btn_retry.getRight() + 15, btn_menu.getY());
        bgGroup.addActor(btn_resume);

        bgGroup.addActor(btn_menu);
        bgGroup.addActor(btn_retry);

        return window;
    }

    /**
     * Records a cleared level and returns the result window. Stars are worked out from the run's
     * ball total, score and level before anything is saved. Then the score is saved, submitted,
     * and the level records are updated, in that order.
     */
    public static Group showSuccessWindow(final GameScreen.GameState gameState) {
        MyGame.myRequestHandler.gamePause(Settings.GAME_PASS, gameState.current_level + 1);

        Utilities.stopMusic(Assets.music_bgmain);
        Utilities.playSound(Assets.sound_success);

        final Group container = new Group();
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        container.addActor(getZhezhao());
        Group bgGroup = new Group();
        Image bg = new Image(Assets.complete_bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setCenterOrigin(bgGroup);
        Utilities.setScreenCenter(bgGroup);
        Group stars = getStarImage(gameState.totalNum, gameState.current_score, gameState.current_level, true);
        stars.setPosition(75,215);
        bgGroup.addActor(bg);
        bgGroup.addActor(stars);
        MyGame.info.saveScore(gameState.totalNum, gameState.current_level, gameState.current_score, true);
        MyGame.submitScore();
        MyGame.info.updateLevs(gameState.current_level);
        // Raised here so the best-score label below never shows less than this run's score.
        if (gameState.current_score > gameState.best_score) {
            gameState.best_score = gameState.current_score;
        }


        ImageFont levelFont = new ImageFont(Assets.dialog_level_num, 0.8f);
        levelFont.setText((gameState.current_level + 1) + "");
        levelFont.setPosition(257, 341);

        bgGroup.addActor(levelFont);

        ImageFont scoreLabel = new ImageFont(Assets.dialog_score_num, 0.8f);
        scoreLabel.setText(gameState.current_score + "");
        // Centred on x = 192 by subtracting half the text width, which is only known after
        // setText; the best-score label uses the same rule.
        scoreLabel.setPosition(192 - scoreLabel.getWidth() / 2, 155);

        ImageFont bestScoreLabel = new ImageFont(Assets.dialog_score_num, 0.8f);
        bestScoreLabel.setText(gameState.best_score + "");
        bestScoreLabel.setPosition(192 - bestScoreLabel.getWidth() / 2, 91);



        bgGroup.addActor(scoreLabel);
        bgGroup.addActor(bestScoreLabel);
        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(310, 298);
        btn_close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new CubeLevelScreen(gameState.current_level));
                container.remove();
            }
        });
        bgGroup.addActor(btn_close);
        // The next-level button is offered only while current_level is below 129; otherwise only
        // close remains.
        if (gameState.current_level < 129) {
            MyImageButton btn_next = new MyImageButton(Assets.btn_next);
            btn_next.setPosition(124, 22);
            btn_next.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    MyGame.mGame.setScreen(new GameScreen(gameState.current_level + 1));
                    container.remove();
                }
            });
            bgGroup.addActor(btn_next);
        }

        container.addActor(bgGroup);
        bgGroup.setScale(0.2f);
        bgGroup.addAction(getWindowShowAction());
        return container;
    }


    /**
     * Reports the failure with the one-based level, plays the failure sound, stops the music and
     * returns a window that drops in from above.
     */
    public static Group showFailWindow(final GameScreen.GameState gameState) {
        MyGame.myRequestHandler.gamePause(Settings.GAME_FAIL, gameState.current_level + 1);
        Utilities.playSound(Assets.sound_failure);
        Utilities.stopMusic(Assets.music_bgmain);
        final Group container = new Group();
        Group bgGroup = new Group();
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        container.addActor(getZhezhao());
        container.addActor(bgGroup);
        Image bg = new Image(Assets.fail_bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setScreenCenter(bgGroup);
        MyImageButton btn_retry = new MyImageButton(Assets.btn_retry);
        btn_retry.setPosition(194, 84);
        btn_retry.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.myRequestHandler.gameResume();
                MyGame.mGame.setScreen(new GameScreen(gameState.current_level));
                container.remove();
            }
        });

        MyImageButton btn_menu = new MyImageButton(Assets.btn_menu);
        btn_menu.setPosition(100, 84);
        btn_menu.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new CubeLevelScreen(gameState.current_level));
            }
        });
        bgGroup.addActor(bg);
        bgGroup.addActor(btn_retry);

        bgGroup.addActor(btn_menu);

        // Starts 600 units above its centred spot and falls 600 in 0.3s. It then bounces 50 up and
        // back, ending exactly centred because the moves sum to zero.
        bgGroup.moveBy(0, 600);
        bgGroup.addAction(Actions.sequence(
                Actions.moveBy(0, -600, 0.3f, Interpolation.sine),
                Actions.moveBy(0, 50, 0.1f, Interpolation.sine),
                Actions.moveBy(0, -50, 0.1f, Interpolation.sine)));
        return container;
    }

    /**
     * Builds a row of three result stars, with the filled count from Utilities.ScoreToStars. The
     * row's size comes from a star image that is never added: three star widths wide and one star
     * high, and the raised middle star reaches 25 units past that height.
     */
    public  static Group getStarImage(int total_ball, int score, int level, boolean success) {
        Group container = new Group();
        Image temp =  new Image(Assets.dialog_star[0]);
        final int starNum = Utilities.ScoreToStars(total_ball, level, score, success);
        for(int i = 0; i < 3; i++) {
            Image starImage;
            if(i< starNum){
                starImage = new Image(Assets.dialog_star[0]);
            }else {
                starImage = new Image(Assets.dialog_star[1]);
            }
            Utilities.setCenterOrigin(starImage);
            float yoffset = 0;
            // The left star tilts 30 degrees, the middle one sits 25 units higher and the right
            // star tilts -30 degrees, fanning the row.
            if(i==0) starImage.setRotation(30);
            else if(i==1) {
                yoffset = 25f;
            }
            else starImage.setRotation(-30);

            starImage.setPosition(i * starImage.getWidth(), yoffset);
            // On success, each star is hidden and jumped 600 units up at once, then shown after
            // (i+1) * 0.5s, that is at 0.5s, 1.0s and 1.5s. It drops back 600 in 0.3s and plays a
            // sound as it lands. Without success the stars appear in place at once.
            if(success) {
                starImage.setVisible(false);
                final Image image = starImage;
                starImage.addAction(new SequenceAction(Actions.moveBy(0, 600), Actions.delay((i+1) * 0.5f), new Action() {
                    @Override
                    public boolean act(float delta) {
                        image.setVisible(true);
                        return true;
                    }
                },
                        Actions.moveBy(0, - 600, 0.3f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                Utilities.playSound(Assets.sound_getStars);
                                return true;
                            }
                        }));
            }
            container.addActor(starImage);
        }
        container.setSize(temp.getWidth() * 3, temp.getHeight());
        return container;
    }

    /**
     * Returns a new full-screen image. Windows add it as their container's first child, so it
     * draws under the window and covers the board behind.
     */
    public static Image getZhezhao()
    {
        Image zhezhao = new Image(Assets.zhezhao);
        zhezhao.setSize(Settings.WIDTH, Settings.HEIGHT);
        return zhezhao;
    }

    /**
     * Sells one of two prop kinds in three tiers of 1, 3 and 9 pieces. type picks the ball picture
     * and, through Ball.isMul and Ball.isBomb, which price list and counter a purchase uses.
     */
    public static Group showBuyPropDialog(final int type) {
        final Group container = new Group();
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        container.addActor(getZhezhao());

        final Group bgGroup = new Group();
        Image bg = new Image(Assets.prop_bg);
        bgGroup.addActor(bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setScreenCenter(bgGroup);
        Utilities.setCenterOrigin(bgGroup);
        container.addActor(bgGroup);
        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(290, 293);
        btn_close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(), Actions.removeActor(container)));
            }
        });
        bgGroup.addActor(btn_close);

        int ball_pos[][] = {{52,185}, {52,130},{52,75}};
        int btn_pos[][]={{170,185}, {170,125},{170,65}};
        final int rainbow_price[]= {200, 500, 1200};
        final int bomb_price[] = {250, 600, 1500};
        final int prop_count[] = {1,3,9};

        // Row i pairs the ball picture, buy button, price and count at the same index, so the
        // arrays must keep the same length and order.
        for(int i = 0; i < 3; i++) {
            final int index = i;
            Image ball = new Image(Assets.ball.get(type+""));
            ball.setPosition(ball_pos[i][0], ball_pos[i][1]);
            ball.setScale(0.8f);
            bgGroup.addActor(ball);
            MyImageButton btn_buy;
            if(Ball.isMul(type)) {
                btn_buy = new MyImageButton(Assets.rainbow_buy[i]);
            }else {
                btn_buy = new MyImageButton(Assets.bomb_buy[i]);
            }
            btn_buy.setPosition(btn_pos[i][0], btn_pos[i][1]);
            btn_buy.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    // Example: a bomb type at index 1 with 700 gold pays 600, leaving 100, and
                    // adds 3 to x_bombNum. Touch is turned off on the whole container so the
                    // closing animation cannot take a second payment.
                    if(Ball.isMul(type) && MyGame.info.x_gold >=rainbow_price[index]) {
                        MyGame.info.x_gold -= rainbow_price[index];
                        MyGame.info.x_mulNum+=prop_count[index];
                        container.setTouchable(Touchable.disabled);
                        bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(),
                                Actions.removeActor(container)));
                    } else if(Ball.isBomb(type) && MyGame.info.x_gold >=bomb_price[index]) {
                        MyGame.info.x_gold -= bomb_price[index];
                        MyGame.info.x_bombNum+=prop_count[index];
                        container.setTouchable(Touchable.disabled);
                        bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(),
                                Actions.removeActor(container)));
                    }else {
                        // Short gold, or a type that is neither kind, lands here. The no-gold
                        // window opens in this dialog's parent and this dialog is removed at once,
                        // so it must already be attached.
                        PopWindow.showNoGold(container.getParent());
                        container.remove();
                    }
                }
            });
            bgGroup.addActor(btn_buy);
        }

        // As in the other dialogs, the free-coin button is only shown when a video is ready at
        // build time.
        final MyImageButton btn_freegold = getVideoButton(container);
        btn_freegold.setPosition(-4, 269);

        if (MyGame.myRequestHandler.isVideoAvaiable()) {
            bgGroup.addActor(btn_freegold);
        }

        bgGroup.addAction(getWindowScaleUpAction());
        return  container;
    }


    /**
     * Returns nothing: the window adds itself to group at once, so group must not be null. Close
     * collapses and removes it. When a video is ready, the free-coin button opens its prompt
     * inside this window's container.
     */
    public static void showNoGold (Group group) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        group.addActor(container);
        final Group bgGroup = new Group();
        Image bg = new Image(Assets.pause_bg);
        bgGroup.addActor(bg);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        Utilities.setCenterOrigin(bgGroup);
        Utilities.setScreenCenter(bgGroup);
        Image word_nogold  = new Image(Assets.word_nogold);
        word_nogold.setPosition(52, 77);
        bgGroup.addActor(word_nogold);
        MyImageButton btn_close = new MyImageButton(Assets.btn_close);
        btn_close.setPosition(297, 207);
        btn_close.setAction(new MyAction() {
            @Override
            public void doSomething() {

                bgGroup.addAction(Actions.sequence(getWindowScaleDownAction(), Actions.removeActor(container)));
            }
        });

        final MyImageButton btn_freegold = getVideoButton(container);
        btn_freegold.setPosition(-1.6f, 202);
        if (MyGame.myRequestHandler.isVideoAvaiable()) {
            bgGroup.addActor(btn_freegold);
        }

        bgGroup.addAction(getWindowScaleUpAction());

        bgGroup.addActor(btn_close);
        container.addActor(bgGroup);
    }
}
