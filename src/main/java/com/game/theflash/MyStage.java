package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.welladex.bubblefruit2.Settings;

/**
 * A stage on the 480x800 virtual screen, stretched over the window, that hands every key press to its MyKeyAction after the
 * stage has handled it.
 */
public class MyStage extends Stage {

	public interface MyKeyAction {
		void keyDownAction(int keyCode);
	}

	MyKeyAction mKeyAction;

	public MyStage() {
		super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT));
		// The screens leave resize() empty, so the stage fits itself to the window here.
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// Catching BACK keeps Android from closing the app and lets the key reach keyDown.
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	public void setMyKeyAction(MyKeyAction keyAction) {
		mKeyAction = keyAction;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// The stage and its focused actor see the key first.
		boolean handled = super.keyDown(keyCode);
		if (mKeyAction != null) {
			mKeyAction.keyDownAction(keyCode);
			// Once a key action is set, every key is reported as handled, even one that nothing
			// else used.
			return true;
		}
		return handled;
	}
}
