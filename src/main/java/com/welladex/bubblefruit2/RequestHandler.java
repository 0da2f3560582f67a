package com.welladex.bubblefruit2;

/**
 * What the game asks of the platform it runs on: ads on pause, pass and fail, rewarded video, and
 * the leaderboard.
 */
public interface RequestHandler {

	void gameResume();

	/**
	 * @param state Settings.GAME_PAUSE, GAME_PASS or GAME_FAIL
	 * @param level the level, counted from 1
	 */
	void gamePause(int state, int level);

	/**
	 * Reports whether a rewarded video can be shown right now.
	 */
	boolean isVideoAvaiable();

	void playVideoAd();

	/**
	 * The game passes info.getTotalScore() here.
	 */
	void submitScore(int score);
}
