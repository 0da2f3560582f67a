/*
 * Draws a bar texture turned 90 degrees and cropped to the points gained since the last restart,
 * out of a total of 30000. setScore computes that fraction and marks the bar full when it reaches
 * 1. restart takes the current score as the new baseline.
 */
package com.welladex.bubblefruit2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class VerticalProgress extends Actor {
	float mProgress=0.0f;
	TextureRegion jindutiao;
	float x;
	float y;
	float width;
	float height;
	boolean isFull=false;
	final int FULL_SCORE=30000;   // 达到30000分时进度满
	int last_score=0;
	int current_score=0;
	
	public VerticalProgress() {
		jindutiao = new TextureRegion(Assets.ball.get("31"));
		// This two-argument overload only stores width and height in fields and does not size the
		// actor.
		setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha  )
	{
		 jindutiao.setRegionWidth((int)(width*mProgress));
		 
		 // Rotating 90 degrees about origin 0,0 at the position from setPos makes the cropped
		 // width run vertically.
		 batch.draw(jindutiao,x, y,0, 0,jindutiao.getRegionWidth(), jindutiao.getRegionHeight(),1f,1f,90);
	}
	
	public void setPos(float x_,float y_){  
		this.x=x_;
		this.y=y_; 
	}
	public void setBounds(float w,float h){  
		width=w;
		height=h; 
	}
	public void restart(){
		isFull=false;
		// Moves only the baseline forward, so later scores count from here.
		last_score=current_score;
		mProgress=0.0f;
	}
	public void setScore(int score){
		current_score=score;
		
		// With a baseline of 10000 and a score of 25000, this gives 0.5.
		float temp=(current_score-last_score)*1.0f/FULL_SCORE;
		if(temp>=1.0f) temp=1.0f;
		
		mProgress=temp;
		if(mProgress==1.0f) isFull=true; 
	}

}
