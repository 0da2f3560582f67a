package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welladex.bubblefruit2.Assets;

/**
 * A text button drawn with Assets.font. A click adds its Action to the button, so the action runs
 * on the next act.
 */
public class MyTextButton extends TextButton {
	Action mAction;

	public MyTextButton(String text) {
		// There are no background drawables, so only the text is drawn.
		super(text, new TextButtonStyle(null, null, null, Assets.font));
		getStyle().downFontColor = Color.GRAY;
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (mAction != null) {
					// The action is queued on the button rather than run here; a click does
					// nothing while no action is set.
					addAction(mAction);
				}
			}
		});
	}

	public void setAction(Action action) {
		mAction = action;
	}

	/**
	 * Shows the pressed look for a moment without running the action.
	 */
	public void showClickDown() {
		// The listener lets the pressed look lapse on its own.
		getClickListener().setVisualPressed(true);
	}
}
