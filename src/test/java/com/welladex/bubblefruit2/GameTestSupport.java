package com.welladex.bubblefruit2;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.nio.IntBuffer;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

/**
 * Starts the game once on the headless backend with a mocked GL, a 480x800 screen and 60 frames a
 * second, and drives it by frames and touches the way a player would.
 */
public class GameTestSupport {
	static MyGame game;
	static StandInRequestHandler handler;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate means the backend never renders on its own; the tests step frames by
		// hand.
		config.updatesPerSecond = -1;
		// Keeps the tests' preferences apart from the game's own.
		config.preferencesDirectory = ".prefs-test/";
		// An empty listener only boots the backend; startGame creates MyGame itself.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// A mock returns 0 by default. These non-zero handles make shaders, programs and textures
		// look created.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		Answer<Void> ok = new Answer<Void>() {
			public Void answer(InvocationOnMock invocation) {
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
				return null;
			}
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		// Set after the backend has started, which replaces the GL the backend installed.
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		// A 480x800 screen equals the virtual one, so stage and screen coordinates differ only in
		// the direction of y.
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		// A fixed delta makes every frame exactly 1/60 s.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
	}

	/**
	 * A first start: no saved preferences, a new game with the stand-in handler.
	 */
	static void startGame() {
		// Cleared and flushed so each test starts as a first run with no saved game.
		Gdx.app.getPreferences(Settings.pref_file).clear();
		Gdx.app.getPreferences(Settings.pref_file).flush();
		handler = spy(new StandInRequestHandler());
		game = new MyGame(handler);
		game.create();
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	static void seconds(float time) {
		// Truncates to whole frames: 1.5 s gives 90 frames, and anything under 1/60 s gives none.
		frames((int) (time * 60));
	}

	/**
	 * Presses and releases at a point of the 480x800 stage.
	 */
	static void tap(Stage stage, float x, float y) {
		// Stage y points up and touch y points down, hence 800 - y.
		stage.touchDown((int) x, (int) (800 - y), 0, 0);
		stage.touchUp((int) x, (int) (800 - y), 0, 0);
	}

	static void tap(Actor actor) {
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(actor.getStage(), centre.x, centre.y);
	}

	static TextureRegion regionOf(Actor image) {
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
	}

	/**
	 * The first actor on the stage drawing the given region.
	 */
	static Image find(Stage stage, TextureRegion region) {
		for (Actor actor : allActors(stage.getRoot(), new com.badlogic.gdx.utils.Array<Actor>())) {
			// Regions are compared by identity, and hidden actors are skipped; null when none
			// matches.
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable && regionOf(actor) == region && actor.isVisible()) {
				return (Image) actor;
			}
		}
		return null;
	}

	/**
	 * Opens the level as the level window's play button does and waits for the first ball.
	 */
	static GameScreen play(int level) {
		game.setScreen(new GameScreen(level));
		GameScreen screen = (GameScreen) game.getScreen();
		// Waits up to 900 frames, 15 s, and returns even if the emitter is still not ready.
		for (int i = 0; i < 900 && !screen.ballEmitter.ready; i++) {
			frames(1);
		}
		return screen;
	}

	/**
	 * Replaces the board with rows of ball values, row 0 at the top, and lets the panel settle.
	 */
	static void board(GameScreen screen, int[]... rows) {
		for (int x = 0; x < GameScreen.COLUMNS; x++) {
			for (int y = 0; y < screen.mRows; y++) {
				if (screen.ballArray[x][y] != null) {
					screen.ballArray[x][y].remove();
					screen.ballArray[x][y] = null;
				}
			}
		}
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length; x++) {
				if (rows[y][x] != 0) {
					// The constructor is told whether the row is even.
					Ball ball = new Ball(rows[y][x], y % 2 == 0);
					ball.setPos(x, y);
					screen.ballArray[x][y] = ball;
					screen.ballsPanel.addActor(ball);
				}
			}
		}
		// Five seconds lets the panel settle before the test goes on.
		seconds(5);
	}

	/**
	 * Drags from above the shooter to (x, y), lets go, and waits until the next ball is loaded or
	 * the level ends.
	 */
	static void shoot(GameScreen screen, float x, float y) {
		Ball shot = screen.ballEmitter.getBall();
		screen.mStage.touchDown(240, 800 - 400, 0, 0);
		screen.mStage.touchDragged((int) x, (int) (800 - y), 0);
		screen.mStage.touchUp((int) x, (int) (800 - y), 0, 0);
		// Waits up to 600 frames, 10 s, for a new ready ball or for the level to end, then 10
		// frames more.
		for (int i = 0; i < 600 && !screen.gameState.isFinished
				&& (screen.ballEmitter.getBall() == shot || !screen.ballEmitter.ready); i++) {
			frames(1);
		}
		frames(10);
	}

	/**
	 * Aims straight up the shooter's column, column 5 of an even row.
	 */
	static void shootUp(GameScreen screen) {
		// y = 600 lies straight above the shooter's centre.
		shoot(screen, screen.ballEmitter.centerX, 600);
	}

	static int countBalls(GameScreen screen) {
		int count = 0;
		for (int x = 0; x < GameScreen.COLUMNS; x++) {
			for (int y = 0; y < screen.mRows; y++) {
				if (screen.ballArray[x][y] != null) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Depth first with each parent before its children, so find returns the first match in that
	 * order.
	 */
	static com.badlogic.gdx.utils.Array<Actor> allActors(Actor actor, com.badlogic.gdx.utils.Array<Actor> found) {
		found.add(actor);
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) {
				allActors(child, found);
			}
		}
		return found;
	}
}
