/*
 * Starts the game and holds state the screens share through static fields. create loads every
 * asset and restores the saved GameInfo, or builds a fresh one, before it opens the menu. pause
 * and dispose both write GameInfo back to preferences as JSON.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Json;

public class MyGame extends Game {
	static final String GAME_INFO = "game_info";

	public static MyGame mGame;
	public static GameInfo info;
	public static RequestHandler myRequestHandler;
	public static boolean isPlayingGame = false;

	public MyGame(RequestHandler requestHandler) {
		myRequestHandler = requestHandler;
	}

	@Override
	public void create() {
		// Set first because screens reach the game through mGame to change screen.
		mGame = this;
		Assets.load();
		// Blocks until everything Assets.load queued has loaded, before the get calls that follow.
		Assets.assetManager.finishLoading();
		Assets.getMenu();
		Assets.getMap();
		Assets.getGamemain();
		Assets.getMusic();
		Assets.font = new BitmapFont();

		String saved = Settings.prefs.getString(GAME_INFO, "");
		// An empty string means nothing was saved: one LevInfo is built for each level up to
		// max_level, each given its index.
		if (saved.length() == 0) {
			info = new GameInfo();
			info.levs = new GameInfo.LevInfo[Settings.SpeNums.max_level];
			for (int i = 0; i < info.levs.length; i++) {
				info.levs[i] = new GameInfo.LevInfo(i);
			}
		} else {
			info = new Json().fromJson(GameInfo.class, saved);
		}
		setScreen(new MenuScreen());
	}

	@Override
	public void render() {
		// No screen clears the frame itself.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	@Override
	public void pause() {
		super.pause();
		// Saving on pause keeps progress if the app is closed while in the background.
		saveGameinfo();
	}

	@Override
	public void dispose() {
		super.dispose();
		saveGameinfo();
		Assets.dispose();
	}

	public static void saveGameinfo() {
		Settings.prefs.putString(GAME_INFO, new Json().toJson(info));
		Settings.prefs.flush();
	}

	public static void submitScore() {
		// Needs info, so it can only run after create.
		myRequestHandler.submitScore(info.getTotalScore());
	}
}
