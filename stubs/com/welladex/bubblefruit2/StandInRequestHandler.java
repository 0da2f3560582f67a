package com.welladex.bubblefruit2;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's ad network and leaderboard, which are not part of this program. It only
 * logs what the game asks for, keeps the last score submitted, and reports a video as available so
 * that the free-coin buttons show; no video is played and nothing is rewarded.
 */
public class StandInRequestHandler implements RequestHandler {
	public int lastScore = -1;

	@Override
	public void gameResume() {
		Gdx.app.log("RequestHandler", "gameResume");
	}

	@Override
	public void gamePause(int state, int level) {
		Gdx.app.log("RequestHandler", "gamePause state " + state + " level " + level);
	}

	@Override
	public boolean isVideoAvaiable() {
		return true;
	}

	@Override
	public void playVideoAd() {
		Gdx.app.log("RequestHandler", "playVideoAd");
	}

	@Override
	public void submitScore(int score) {
		lastScore = score;
		Gdx.app.log("RequestHandler", "submitScore " + score);
	}
}
