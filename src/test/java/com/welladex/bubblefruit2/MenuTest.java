/*
 * Checks the menu's daily login reward and its music and sound toggles through the stored
 * preferences, the gold in MyGame.info and the images on the menu stage. LAST_LOGIN_TIME is kept
 * in seconds, so moving it back by 86400 plus a minute fakes a login just over one day earlier,
 * and a fresh MenuScreen applies the reward rule again.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.Utilities;
import org.junit.Before;
import org.junit.Test;

public class MenuTest extends GameTestSupport {
	@Before
	public void start() {
		startGame();
	}

	MenuScreen menu() {
		return (MenuScreen) game.getScreen();
	}

	@Test
	public void dailyRewardOnFirstStartGrantsDayOneOnceADay() {
		assertNotNull(find(menu().stage, Assets.reward_bg));
		seconds(1.5f);
		assertEquals(Settings.REWARD_GOLD[0], MyGame.info.x_gold);
		assertEquals(1, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		seconds(3);
		assertNull(find(menu().stage, Assets.reward_bg));

		// A second menu on the same day must not show the reward again.
		game.setScreen(new MenuScreen());
		assertNull(find(menu().stage, Assets.reward_bg));
	}

	@Test
	public void streakGrowsAfterOneDayAndRestartsAfterTwo() {
		long now = System.currentTimeMillis() / 1000;
		Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, now - 86400 - 60);
		Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, 6);
		game.setScreen(new MenuScreen());
		seconds(1.5f);
		// Day 7 of the streak is stored, and paid as the fifth and last reward.
		assertEquals(7, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		assertEquals(Settings.REWARD_GOLD[4], MyGame.info.x_gold);

		// More than two days since the last login resets the streak to 1, and the day-one reward
		// is added on top of the earlier gold.
		Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, now - 2 * 86400 - 60);
		game.setScreen(new MenuScreen());
		seconds(1.5f);
		assertEquals(1, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		assertEquals(Settings.REWARD_GOLD[4] + Settings.REWARD_GOLD[0], MyGame.info.x_gold);
	}

	@Test
	public void togglesFlipTheirPreferenceAndPicture() {
		Assets.music_bgmain = mock(Music.class);
		seconds(4);
		Image music = find(menu().stage, Assets.music[0]);
		tap(music);
		assertFalse(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		assertSame(Assets.music[1], regionOf(music));
		// Turning music off stops the track, and playBgMusic then must not start it; the next tap
		// turns it back on and plays it.
		verify(Assets.music_bgmain).stop();
		Utilities.playBgMusic(Assets.music_bgmain);
		verify(Assets.music_bgmain, never()).play();
		tap(music);
		verify(Assets.music_bgmain).play();

		Image sound = find(menu().stage, Assets.sound[0]);
		tap(sound);
		assertFalse(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		assertSame(Assets.sound[1], regionOf(sound));
		Sound effect = mock(Sound.class);
		// Neither a single play nor a loop may reach the sound while sound is off.
		Utilities.playSound(effect);
		Utilities.loopSound(effect);
		verify(effect, never()).play();
		verify(effect, never()).loop();
		tap(sound);
		Utilities.playSound(effect);
		verify(effect).play();
	}
}
