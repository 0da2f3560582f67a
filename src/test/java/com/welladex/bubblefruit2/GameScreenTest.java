/*
 * Plays level 0 from a fresh start in each test and checks the game's rules through its stage and
 * state. board replaces the grid with set rows, and shootUp fires straight up the shooter's column
 * and waits for the next ball. Taps on the windows' buttons are checked against screen changes and
 * against the calls the spied request handler receives, where level 0 is reported as 1.
 */
package com.welladex.bubblefruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.game.theflash.Utilities;
import org.junit.Before;
import org.junit.Test;

public class GameScreenTest extends GameTestSupport {
	/**
	 * A full top row of 2s, so every shot has something to stick to.
	 */
	static final int[] TOP = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};

	@Before
	public void start() {
		startGame();
	}

	@Test
	public void aShotLeavesTheShooterAndFixesInTheGrid() {
		GameScreen screen = play(0);
		assertTrue(screen.gameState.GameStart);
		Ball shot = screen.ballEmitter.getBall();
		int balls = countBalls(screen);
		int left = screen.gameState.left_balls;
		shot.changeColor(27);
		shootUp(screen);
		assertEquals(left - 1, screen.gameState.left_balls);
		assertNotSame(shot, screen.ballEmitter.getBall());
		// One shot costs one ball, loads a new one and adds one ball to the grid.
		assertEquals(balls + 1, countBalls(screen));
	}

	@Test
	public void presetShotsKeepTheirColourAgainstTheRemappedBoard() {
		Level file = Utilities.getLevelData(0);
		for (int i = 0; i < 5; i++) {
			GameScreen screen = play(0);
			// Board and shot colours can be remapped on each play, so only the difference between
			// the first shot and the first cell is compared.
			int designed = file.serveballs.balls[0] - file.levballs.balls[0];
			int played = screen.ballEmitter.getBall().mValue - screen.ballArray[0][0].mValue;
			// Compared modulo 5; the + 5 keeps negatives in 0..4. Example: designed 2 and played
			// -3 differ by 5, which gives 0.
			assertEquals(0, ((designed - played) % 5 + 5) % 5);
		}
	}

	@Test
	public void threeOfAColourPopWithScoreAndLooseBallsDrop() {
		GameScreen screen = play(0);
		// Firing a 3 joins the two 3s, so three pop; the 4 below them loses its hold and drops,
		// leaving the 10 top balls.
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 3, 0, 0, 0, 0}, new int[] {0, 0, 0, 0, 0, 0, 4, 0, 0, 0});
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		assertEquals(10, countBalls(screen));
		assertTrue(screen.gameState.current_score > 0);
	}

	@Test
	public void twoOfAColourStay() {
		GameScreen screen = play(0);
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 4, 0, 0, 0, 0});
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		// Two 3s touching do not pop: 10 + 2 + 1 shot = 13 balls, and the score stays 0.
		assertEquals(13, countBalls(screen));
		assertEquals(0, screen.gameState.current_score);
	}

	@Test
	public void aimIsClampedAndTheBallBouncesOffTheWall() {
		GameScreen screen = play(0);
		board(screen, TOP);
		screen.ballEmitter.getBall().changeColor(3);
		// A mock sound lets the test count rebound plays.
		Assets.sound_rebound = mock(Sound.class);
		screen.mStage.touchDown(240, 800 - 400, 0, 0);
		// Dragging far to the left aims past the limit, so the angle is clamped to MAX_ANGLE.
		screen.mStage.touchDragged(20, 800 - 230, 0);
		assertEquals(screen.ballEmitter.MAX_ANGLE, screen.ballEmitter.angle, 0.001f);
		assertTrue(screen.ballEmitter.longPointer.isVisible());
		screen.mStage.touchUp(20, 800 - 230, 0, 0);
		assertFalse(screen.ballEmitter.longPointer.isVisible());
		seconds(3);
		verify(Assets.sound_rebound, atLeastOnce()).play();
		// After bouncing, the shot sticks to the top row: 10 + 1 = 11 balls.
		assertEquals(11, countBalls(screen));
	}

	@Test
	public void theShotsPredictedCentreMirrorsOffTheRightWallAsTheShotDoes() {
		play(0);
		Ball ball = new Ball(1);
		ball.setPosition(Settings.rightwall - GameScreen.slotWidth - 2, 300);
		ball.setVelocity(10, 10);
		float predicted = ball.getNextHalfCenterX();
		ball.setVelocity(5, 5);
		ball.moveOn();
		// The centre predicted half a step ahead at speed 10 equals the centre after one move at
		// speed 5, wall mirroring included.
		assertEquals(ball.getCenterX(), predicted, 0.01f);
	}

	@Test
	public void swapButtonSwapsTheTwoBalls() {
		GameScreen screen = play(0);
		screen.ballEmitter.getBall().changeColor(1);
		screen.ballEmitter.nextBall.changeColor(2);
		tap(find(screen.mStage, Assets.btn_swap));
		// Half a second lets the swap finish before the balls are checked.
		seconds(0.5f);
		assertEquals(2, screen.ballEmitter.getBall().mValue);
		assertEquals(1, screen.ballEmitter.nextBall.mValue);
	}

	@Test
	public void popsInQuickSuccessionShowCombosAndBigOnesALinkBanner() {
		GameScreen screen = play(0);
		board(screen, TOP, new int[] {0, 0, 0, 0, 3, 3, 0, 0, 0, 0});
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		assertEquals(1, screen.gameState.combos);
		screen.ballEmitter.getBall().changeColor(2);
		shootUp(screen);
		// Two pops in quick succession give a combo count of 2.
		assertEquals(2, screen.gameState.combos);
		assertNotNull(find(screen.mStage, Assets.combos[0]));
		assertNotNull(find(screen.mStage, Assets.link[3]));
	}

	@Test
	public void pauseStopsTheGameAndResumeRetryMenuDoWhatTheySay() {
		GameScreen screen = play(0);
		tap(find(screen.mStage, Assets.btn_pause));
		assertTrue(screen.gameState.isGamePause);
		// Level 0 is reported as level 1 to the handler.
		verify(handler).gamePause(Settings.GAME_PAUSE, 1);
		float y = screen.ballsPanel.getY();
		seconds(1);
		// While paused the board panel does not move.
		assertEquals(y, screen.ballsPanel.getY(), 0);
		screen.mStage.keyDown(Keys.DEL);
		assertFalse(screen.gameState.isGamePause);
		assertNull(screen.mStage.getRoot().findActor("pause_window"));

		// The application's pause also pauses the level.
		game.pause();
		assertTrue(screen.gameState.isGamePause);
		tap(find(screen.mStage, Assets.btn_resume));
		assertFalse(screen.gameState.isGamePause);

		tap(find(screen.mStage, Assets.btn_pause));
		tap(find(screen.mStage, Assets.btn_retry));
		assertNotSame(screen, game.getScreen());
		screen = (GameScreen) game.getScreen();
		// Retry builds a new screen for the same level.
		assertEquals(0, screen.gameState.current_level);
		tap(find(screen.mStage, Assets.btn_pause));
		tap(find(screen.mStage, Assets.btn_menu));
		assertTrue(game.getScreen() instanceof CubeLevelScreen);
	}

	@Test
	public void lastShotOpensTheNoBallWindowPlayOnAndFail() {
		GameScreen screen = play(0);
		board(screen, TOP);
		// With one ball left, the next shot is the last one.
		screen.gameState.left_balls = 1;
		screen.ballEmitter.getBall().changeColor(3);
		shootUp(screen);
		seconds(1.5f);
		assertNotNull(find(screen.mStage, Assets.word_noball));

		MyGame.info.x_gold = 450;
		tap(find(screen.mStage, Assets.btn_playon));
		tap(find(screen.mStage, Assets.btn_playon));
		seconds(1);
		// Two taps on play-on take 200 of the 450 gold and give 5 balls.
		assertEquals(250, MyGame.info.x_gold);
		assertEquals(5, screen.gameState.left_balls);
		assertFalse(screen.gameState.isFinished);
		assertNull(find(screen.mStage, Assets.word_noball));

		MyGame.info.x_gold = 50;
		screen.gameState.left_balls = 1;
		screen.ballEmitter.getBall().changeColor(4);
		shootUp(screen);
		seconds(1.5f);
		tap(find(screen.mStage, Assets.btn_playon));
		// With 50 gold, play-on shows the no-gold window instead.
		assertNotNull(find(screen.mStage, Assets.word_nogold));
		tap(find(screen.mStage, Assets.btn_close));
		seconds(1);
		tap(find(screen.mStage, Assets.btn_close));
		assertNotNull(find(screen.mStage, Assets.fail_bg));
		// Closing both windows ends the level as failed and reports GAME_FAIL for level 1.
		verify(handler).gamePause(Settings.GAME_FAIL, 1);
		seconds(1);
		tap(find(screen.mStage, Assets.btn_retry));
		assertNotSame(screen, game.getScreen());
		assertTrue(game.getScreen() instanceof GameScreen);
	}

	@Test
	public void freeCoinButtonHandsTheVideoRequestOn() {
		GameScreen screen = play(0);
		// Ends the level directly, as running out of bubbles does.
		screen.gameState.gameOver(GameScreen.GameState.OUT_OF_BUBBLE);
		seconds(1.5f);
		tap(find(screen.mStage, Assets.btn_freecoin));
		assertNotNull(find(screen.mStage, Assets.word_watch));
		tap(find(screen.mStage, Assets.btn_watch));
		verify(handler).playVideoAd();
		// Watching asks the handler for a video ad and closes the watch window.
		assertNull(find(screen.mStage, Assets.word_watch));
	}
}
