/*
 * Static helpers used across the screens. Sound and music play only while their preference is on,
 * and a missing preference counts as on. The other helpers place actors on the Settings.WIDTH by
 * Settings.HEIGHT screen, build Actions for the effects, turn ball counts into scores and stars,
 * and load a level file and count its balls.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Json;
import com.welladex.bubblefruit2.Ball;
import com.welladex.bubblefruit2.Level;
import com.welladex.bubblefruit2.Settings;

public class Utilities {

	public static void playSound(Sound sound) {
		// The default of true means a first start plays sound until the player switches it off.
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true)) {
			sound.play();
		}
	}

	public static void loopSound(Sound sound) {
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true)) {
			sound.loop();
		}
	}

	public static void playBgMusic(Music music) {
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true)) {
			// Looping is set before play so that the track repeats from its first play.
			music.setLooping(true);
			music.play();
		}
	}

	public static void stopMusic(Music music) {
		music.stop();
	}

	public static void pauseMusic(Music music) {
		music.pause();
	}

	public static void setCenterOrigin(Actor actor) {
		// Example: a 100x60 actor gets origin (50, 30), so scaling and rotating happen about its
		// middle.
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void setScreenCenter(Actor actor) {
		// Example: with WIDTH 480, a 200-wide actor lands at x = 140.
		actor.setPosition((Settings.WIDTH - actor.getWidth()) / 2, (Settings.HEIGHT - actor.getHeight()) / 2);
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public static void log(String message) {
		Gdx.app.log(Settings.TAG, message);
	}

	public static Texture getBgTexture(String name) {
		return new Texture(Gdx.files.internal(Settings.bgpath + name));
	}

	/**
	 * Lifts the actor for 0.3 s, then flies it to (x2, y2) at 600 units a second.
	 */
	public static Action getGoldCollected(float x1, float y1, float x2, float y2) {
		// The flight time is distance / 600: 300 units take 0.5 s. The distance is measured from
		// (x1, y1), not from the point 30 units higher that the lift ends on.
		return Actions.sequence(Actions.moveBy(0, 30, 0.3f),
				Actions.moveTo(x2, y2, getDistance(x1, y1, x2, y2) / 600f));
	}

	/**
	 * Squashes and stretches about Ball.ratio for ever.
	 */
	public static Action getBubbleShake() {
		// scaleTo sets absolute scales, so every 0.6 s cycle returns to the same two shapes and no
		// error builds up.
		return Actions.forever(Actions.sequence(Actions.scaleTo(Ball.ratio * 1.1f, Ball.ratio * 0.9f, 0.3f),
				Actions.scaleTo(Ball.ratio * 0.9f, Ball.ratio * 1.1f, 0.3f)));
	}

	public static Action getBeatAction() {
		// scaleBy is relative: +0.1 then -0.1 over 0.6 s, which ends each cycle at the starting
		// scale.
		return Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.3f), Actions.scaleBy(-0.1f, -0.1f, 0.3f)));
	}

	/**
	 * A short jitter whose moves add up to nothing.
	 */
	public static Action getBombShake() {
		// The x moves sum to 6 - 12 + 10 - 4 = 0 and the y moves to 4 - 8 + 6 - 2 = 0, over 0.2 s
		// in all.
		return Actions.sequence(Actions.moveBy(6, 4, 0.05f), Actions.moveBy(-12, -8, 0.05f),
				Actions.moveBy(10, 6, 0.05f), Actions.moveBy(-4, -2, 0.05f));
	}

	/**
	 * Lets the actor be dragged and logs where it ends up, to help with layout.
	 */
	public static void setTouchTrack(final Actor actor) {
		actor.addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// x and y are local to the actor, so moving by their offset from the touch-down
				// point keeps the grabbed spot under the finger.
				actor.moveBy(x - getTouchDownX(), y - getTouchDownY());
				log("position " + actor.getX() + "," + actor.getY());
			}
		});
	}

	/**
	 * 100 points for each ball the level starts with.
	 */
	public static int getLevelScore(int totalNum, int level) {
		// Example: 30 balls give 3000.
		return totalNum * 100;
	}

	/**
	 * Counts the Settings.starNumRate fractions of the level score that the score reaches.
	 */
	public static int ScoreToStars(int total_ball, int level, int score, boolean success) {
		// A failed level gives no stars, whatever the score.
		if (!success) {
			return 0;
		}
		int stars = 0;
		for (int i = 0; i < Settings.starNumRate.length; i++) {
			// Each rate is checked on its own: with 30 balls (3000 points) and a rate of 0.5, a
			// score of 1500 earns that star.
			if (score >= Settings.starNumRate[i] * getLevelScore(total_ball, level)) {
				stars++;
			}
		}
		return stars;
	}

	public static int getLeftBall(int level, int totalNum) {
		// The first KeyLevels entry greater than level picks the LeftBalls entry at the same
		// index; a level at or above every entry gets the last LeftBalls value.
		for (int i = 0; i < Settings.KeyLevels.length; i++) {
			if (level < Settings.KeyLevels[i]) {
				return Settings.LeftBalls[i];
			}
		}
		return Settings.LeftBalls[Settings.LeftBalls.length - 1];
	}

	/**
	 * Reads level<level+1>.txt, the name the editor saves under, and counts its balls.
	 */
	public static Level getLevelData(int level) {
		// Levels are counted from 0 here but the files from 1, so level 0 reads level1.txt.
		Level data = new Json().fromJson(Level.class, Gdx.files.internal("level" + (level + 1) + ".txt"));
		// ballsNum is recounted from the nonzero cells, so the value stored in the file is
		// replaced.
		data.levballs.ballsNum = 0;
		for (int i = 0; i < data.levballs.balls.length; i++) {
			if (data.levballs.balls[i] != 0) {
				data.levballs.ballsNum++;
			}
		}
		return data;
	}
}
