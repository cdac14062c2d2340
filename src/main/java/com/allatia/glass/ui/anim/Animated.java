package com.allatia.glass.ui.anim;

public interface Animated {
	public void startAnim(double id);
	
	//returns true if the animation is finished
	public boolean animate(double delta);
	public void resetAnim();
}
