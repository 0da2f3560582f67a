package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * A scroll pane whose flings can be made faster, and which does not fling when the finger rested
 * before letting go.
 */
public class MyScrollPane extends ScrollPane {
	/**
	 * At 1, flings keep ScrollPane's own speed.
	 */
	float speedRate = 1f;
	ActorGestureListener flickListener;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	protected ActorGestureListener getFlickScrollListener() {
		// Called by the ScrollPane constructor, so flickListener has no initializer.
		flickListener = super.getFlickScrollListener();
		return flickListener;
	}

	public void setScrollSpeedRate(float rate) {
		speedRate = rate;
	}

	public void setFlingStopTime(float seconds) {
		// Converts seconds to nanoseconds, so 0.15 s gives 150,000,000. A finger held longer than
		// this before lifting gives no fling.
		flickListener.getGestureDetector().setMaxFlingDelay((long) (seconds * 1000000000L));
	}

	@Override
	public void fling(float flingTime, float velocityX, float velocityY) {
		// Both axes are scaled, so a rate of 2 doubles the fling speed.
		super.fling(flingTime, velocityX * speedRate, velocityY * speedRate);
	}
}
