/*
 * Builds the main menu on show: background, title, a play button that opens the level map at the
 * saved active count, and sound and music toggles kept in preferences. The stage's key action
 * exits on BACK or DEL, and F1 opens the editor only in TEST_MODE. A daily reward pops up when at
 * least a day has passed since the stored login time. hide disposes the stage and show builds a
 * new one, so the menu is rebuilt each time it returns.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyStage;
import com.game.theflash.Utilities;

public class MenuScreen implements Screen {
	MyStage stage;

	@Override
	public void show() {
		stage = new MyStage();
		stage.addActor(new Image(Assets.menu_bg));

		Image title = new Image(Assets.title);
		title.setPosition((Settings.WIDTH - title.getWidth()) / 2, 560);
		stage.addActor(title);

		MyImageButton play = new MyImageButton(Assets.play);
		Utilities.setScreenCenter(play);
		play.setAction(new MyAction() {
			@Override
			public void doSomething() {
				MyGame.mGame.setScreen(new CubeLevelScreen(MyGame.info.x_active_count));
			}
		});
		stage.addActor(play);

		MyImageButton sound = getToggle(Assets.sound, Settings.SOUND_ON);
		// The sound button sits 40 from the left edge and the music button ends 40 from the right
		// edge of the 480-wide screen.
		sound.setPosition(40, 60);
		stage.addActor(sound);
		MyImageButton music = getToggle(Assets.music, Settings.MUSIC_ON);
		music.setPosition(440 - music.getWidth(), 60);
		stage.addActor(music);

		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK || keyCode == Keys.DEL) {
					Gdx.app.exit();
				} else if (keyCode == Keys.F1 && Settings.TEST_MODE) {
					MyGame.mGame.setScreen(new EditScreen());
				}
			}
		});
		// Without this, the stage receives no touches or keys.
		Gdx.input.setInputProcessor(stage);

		Utilities.playBgMusic(Assets.music_bgmain);
		long now = System.currentTimeMillis() / 1000;
		// 86400 seconds is one day. A missing time reads as 0, so the first launch always shows
		// the reward.
		if (now - Settings.prefs.getLong(Settings.LAST_LOGIN_TIME, 0) >= 86400) {
			stage.addActor(PopWindow.showDailyReward(now));
		}
	}

	/**
	 * A button that flips the preference key; pictures[0] shows it on and pictures[1] off.
	 */
	private MyImageButton getToggle(final AtlasRegion[] pictures, final String key) {
		// With the default of true, pictures[0] (on) shows before any choice has been saved.
		final MyImageButton button = new MyImageButton(pictures[Settings.prefs.getBoolean(key, true) ? 0 : 1]);
		button.setAction(new MyAction() {
			@Override
			public void doSomething() {
				// The preference is read again rather than cached, so the flip always starts from
				// the stored value.
				boolean on = !Settings.prefs.getBoolean(key, true);
				Settings.prefs.putBoolean(key, on);
				Settings.prefs.flush();
				button.setDrawable(new TextureRegionDrawable(pictures[on ? 0 : 1]));
				// Only the music key changes playback at once; the sound setting is read at the
				// next playSound call.
				if (key.equals(Settings.MUSIC_ON)) {
					if (on) {
						Utilities.playBgMusic(Assets.music_bgmain);
					} else {
						Utilities.stopMusic(Assets.music_bgmain);
					}
				}
			}
		});
		return button;
	}

	@Override
	public void render(float delta) {
		// act() with no argument takes its delta from Gdx.graphics, not from the render argument.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		// stop rather than pause, so resume starts the track from the beginning.
		Utilities.stopMusic(Assets.music_bgmain);
	}

	@Override
	public void resume() {
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	@Override
	public void hide() {
		stage.dispose();
	}

	@Override
	public void dispose() {
	}
}
