/*
 * A gear menu in a corner of the scenario, with four buttons that fan out from the gear and map
 * touches to menu actions. One shared `shift` value from 0 to 1 tracks how far the menu is open,
 * and `animate` moves it toward its end. That value drives the gear's rotation, the buttons'
 * positions and the buttons' alpha. Each `MenuButton` also has its own `select` value from 0 to 1,
 * which slides the button sideways by the width of its label and reveals that label one character
 * at a time. Callers start the menu with `startAnim(REVEAL)`, call `animate` each frame, and pass
 * touches to `interact`, which selects a button on the first touch and returns its action on the
 * second.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.sound.AudioId;

//================================================================================
//PUBLIC TOP-LEVEL CLASS
//================================================================================

/**
 * An ingame menu in the corner of the scenario. Returns the selected actions
 * and plays the open and close sounds.
 */
public class GameMenu implements Paintable, Animated, Button {
	
	//========================================
	// CONSTANTS
	//========================================
	
	public final static int ACTION_NONE = 0,
	                        ACTION_HOME = 1,
	                        ACTION_RESET = 2,
	                        ACTION_SOUND = 3,
	                        ACTION_LEVELS = 4;
	
	/**
	 * Each pair of INITIAL and DECAY values defines an eased motion that starts fast and slows
	 * down, with RATE_MIN as the lowest speed allowed. MIN and MAX bound the progress value, and
	 * STILL marks that no motion is running.
	 */
	private final static double SPACING = -40.0,
	                            FONT_SIZE = 15.0,
	                            TEXT_SPACING = 5.0,
	                            GEAR_ROTATION = Math.PI,
	                            SHIFT_RATE_MIN = 1.0,
	                            SHIFT_INITIAL = 11.0,
	                            SHIFT_DECAY = 11.0,
	                            SHIFT_MIN = 0.0,
	                            SHIFT_MAX = 1.0,
	                            SHIFT_STILL = 0.0,
	                            SELECT_RATE_MIN = 0.5,
	                            SELECT_INITIAL = 14.0,
	                            SELECT_DECAY = 13.0,
	                            SELECT_MIN = 0.0,
	                            SELECT_MAX = 1.0,
	                            SELECT_STILL = 0.0;
	
	/**
	 * Touch radius around a button, also used as the margin around its label once the label is
	 * fully out.
	 */
	public final static double SELECT_RADIUS = 20.0;
	
	public final static double ICON_SIZE = 20.0,
	                           LOC_X = 20.0,
	                           LOC_Y = 20.0;
	
	// animation ids
	static final double REVEAL = 10.0,
	                    HIDE = 11.0,
	                    CLOSE_BUTTON = 14.0,
	                    OPEN_BUTTON = CLOSE_BUTTON - 1.0;
	
	/**
	 * ICONS, TEXT and ACTIONS line up by index, so button i takes entry i from each array. Index 0
	 * is the sound button, which updateMute depends on.
	 */
	private final static int[] ICONS = {
	  TextureId.menu_sound,
	  TextureId.menu_reset,
	  TextureId.menu_levels,
	  TextureId.menu_home
	};
	
	private final static int[] TEXT = {
	  TextureId.text_menu_sound,
	  TextureId.text_menu_reset,
	  TextureId.text_menu_levels,
	  TextureId.text_menu_home
	};
	
	private final static int[] ACTIONS = {
	  ACTION_SOUND,
	  ACTION_RESET,
	  ACTION_LEVELS,
	  ACTION_HOME,
	};
	
	//========================================
	// VARIABLES
	//========================================
	
	private MenuButton selected;
	
	/**
	 * Fixed spot of the gear, and the origin that every button's animated position is measured
	 * from.
	 */
	private final Vector2d gearLoc;
	/**
	 * These fields are one-element arrays because the Paintable getters return arrays, and the
	 * same arrays are handed out every frame.
	 */
	private final Vector2d[] gearCenter;
	private final double[] gearAngle, gearSize;
	private final int[] gearId;
	
	private final MenuButton[] buttons;
	
	/**
	 * shift runs from 0 (closed) to 1 (open), and shiftstate is its signed rate per unit of
	 * amount. shiftcurrent records whether REVEAL, HIDE or nothing is running.
	 */
	private double shift, shiftstate, shiftcurrent;
	
	//========================================
	// CONSTRUCTOR
	//========================================
	
	public GameMenu(final Scenario scenario) {
		// For example, a 480 by 320 scenario puts the gear at (460, 300).
		gearLoc = Vector2d.newVector(scenario.width - LOC_X, scenario.height - LOC_Y);
		gearCenter = new Vector2d[]{ gearLoc };
		gearAngle = new double[]{ 0.0 };
		gearSize = new double[]{ ICON_SIZE };
		gearId = new int[]{ TextureId.menu_gear };
		
		buttons = new MenuButton[ICONS.length];
		// Button i sits at gearLoc plus (0, SPACING*(i+1)). With the gear at (460, 300) that gives
		// sound at (460, 260), reset at 220, levels at 180 and home at 140.
		for(int i=0; i < ICONS.length; i++)
			buttons[i] = new MenuButton(
			  gearLoc.copy().add(0.0, SPACING*(i+1)),
			  i
			);
		
		shift = SHIFT_MIN;
		shiftstate = SHIFT_STILL;
		shiftcurrent = SHIFT_STILL;
	}
	
	//========================================
	// PUBLIC FUNCTIONS
	//========================================
	
	@Override
  public boolean touched(final Vector2d touch) {
		// closed: only the gear counts; open: only the buttons count
		if(!isOpen()) return touch.distance(gearLoc) <= ICON_SIZE;
		// While open, and also while the open or close animation runs, only the buttons count as
		// hits and the gear does not.
		for(final MenuButton b : buttons)
			if(b.touched(touch)) return true;
		return false;
	}
	
	/**
	 * Closes the selected button, or otherwise starts hiding the fully open
	 * menu. Returns whether or not the menu started hiding.
	 */
	public boolean hide() {
		boolean hidden = false;
		
		// A selected button takes priority, so with one selected it takes two calls to start
		// hiding the menu.
		if(selected != null) {
			selected.startAnim(CLOSE_BUTTON);
			selected = null;
		}
		else if(shift == SHIFT_MAX) {
			startAnim(HIDE);
			hidden = true;
		}
		
		return hidden;
	}
	
	/**
	 * Updates the sound button to show whether or not the sound is muted.
	 */
	public void updateMute(final boolean isMuted) {
		// The new id is written into the array the renderer reads, so the icon changes on the next
		// draw.
		if(isMuted) buttons[0].drawId[0] = TextureId.menu_mute;
		else buttons[0].drawId[0] = TextureId.menu_sound;
	}
	
	/**
	 * Gets the corresponding action for a location.
	 * 
	 * @param touch The location to act upon.
	 */
	public int interact(final Vector2d touch) {
		// The first touch on a button selects it and returns ACTION_NONE. A second touch on that
		// selected button, including its extended label area, returns its action.
		int result = ACTION_NONE;
		boolean close = false;
		
		// handle it
		if(selected != null) {
			// Any touch that misses the selected button closes it.
			if(selected.touched(touch)) result = selected.action;
			else {
				selected.startAnim(CLOSE_BUTTON);
				close = true;
				selected = null;
			}
		}
		
		// This also runs right after a close, so touching a different button switches the
		// selection with one touch.
		if(selected == null) for(final MenuButton b : buttons) {
			if(b.touched(touch)) {
				selected = b;
				selected.startAnim(OPEN_BUTTON);
				Glass.game.getAudio().playSound(AudioId.menu_open);
				break;
			}
		}
		// The close sound plays only when no new button was selected, so one touch never plays
		// both sounds.
		if(close && selected == null) Glass.game.getAudio().playSound(AudioId.menu_close);
		
		return result;
	}
	
	//========================================
	// RECEIVING FUNCTIONS
	//========================================
	
	@Override
	public boolean animate(final double amount) {
		boolean buttontest = true, shifttest = true;
		
		// Putting b.animate first keeps short-circuit evaluation from skipping any button once one
		// reports it is still moving.
		for(final MenuButton b : buttons)
			buttontest = (b.animate(amount) && buttontest);

		// button rotation, scale, motion
		if(shiftstate != SHIFT_STILL) {
			// modify shift
			shift += shiftstate * amount;
			// The rate shrinks by amount*SHIFT_DECAY of itself each step. Starting at 11 with
			// amount 0.01, shift gains 0.11 and the rate drops to 9.79.
			shiftstate -= shiftstate * amount * SHIFT_DECAY;
			
			// Keeps the speed at RATE_MIN or above, so shift still reaches its bound instead of
			// creeping as the decay nears zero.
			if(shiftstate < SHIFT_STILL && shiftstate > -SHIFT_RATE_MIN)
				shiftstate = -SHIFT_RATE_MIN;
			else if(shiftstate > SHIFT_STILL && shiftstate < SHIFT_RATE_MIN)
				shiftstate = SHIFT_RATE_MIN;
			
			// check done
			if(shift <= SHIFT_MIN) {
				shift = SHIFT_MIN;
				shiftstate = shiftcurrent = SHIFT_STILL;
			}
			else if(shift >= SHIFT_MAX) {
				shift = SHIFT_MAX;
				shiftstate = shiftcurrent = SHIFT_STILL;
			}
			else shifttest = false;
		}

		// True only when the menu and every button are at rest.
		return shifttest && buttontest;
	}
	
	/**
	 * Repeating the animation already running does nothing, so its speed is not reset. Switching
	 * between REVEAL and HIDE reverses from the current shift, and any other id is ignored.
	 */
	@Override
	public void startAnim(final double id) {
	  // begin reveal animation
		if(id == REVEAL && shiftcurrent != REVEAL) {
			shiftstate = SHIFT_INITIAL;
			shiftcurrent = REVEAL;
		}
	  // begin hide animation
		else if(id == HIDE && shiftcurrent != HIDE) {
			shiftstate = -SHIFT_INITIAL;
			shiftcurrent = HIDE;
		}
	}
	
	/**
	 * Snaps the menu and every button to closed, with no animation.
	 */
	@Override
	public void resetAnim() {
		shift = SHIFT_MIN;
		shiftstate = SHIFT_STILL;
		shiftcurrent = SHIFT_STILL;
		
		for(final MenuButton b : buttons) b.resetAnim();
	}
	
	//========================================
	// RETURNING FUNCTIONS
	//========================================
	
	@Override
  public Vector2d[] getDrawCenter() { return gearCenter; }
	
	@Override
  public double[] getDrawWidth() { return gearSize; }
	
	@Override
  public double[] getDrawHeight() { return gearSize; }
	
	/**
	 * The gear turns by shift times PI, so half open is a quarter turn and fully open is a half
	 * turn.
	 */
	@Override
  public double[] getDrawAngle() { gearAngle[0] = shift*GEAR_ROTATION; return gearAngle; }

	@Override
  public int[] getTextureID() { return gearId; }

	@Override
  public double[][] getDrawColor() { return null; }

	@Override
  public double[] getDrawAlpha() { return null; }

	@Override
  public boolean[] getBlendMode() { return null; }

	@Override
  public boolean[] getAlphaMode() { return null; }

	/**
	 * The buttons are drawn as children of the gear.
	 */
	@Override
  public Paintable[] getSub() { return buttons; }
	
	/**
	 * Returns true if the menu is currently open.
	 */
	public boolean isOpen() { return shift != SHIFT_MIN; }
	
	/**
	 * Returns true if the menu is entirely open.
	 */
	public boolean isFullyOpen() { return shift == SHIFT_MAX; }
	
	//========================================
	// NESTED CLASS
	//========================================
	
	/**
	 * Contains all the drawing logic for a single menu button.
	 */
	class MenuButton implements Animated, Paintable, Button {
		
		//========================================
		// VARIABLES
		//========================================
		
		// buttons
		private final Vector2d location, motion, motionScaled;
		/**
		 * The single element is the location object itself, so drawing and touch tests share one
		 * vector.
		 */
		private final Vector2d[] drawCenter;
		private final double[] drawAngle, drawSize, drawAlpha;
		private final int[] drawId;
		private final int action;
		
		// text
		private double select, selectcurrent, selectstate;
		/**
		 * The label width plus spacing: this is how far the button slides when selected, and how
		 * far its touch area reaches.
		 */
		private double textLength;
		private final Vector2d slide, slideScaled;
		private final MenuText[] text;
		
		//========================================
		// CONSTRUCTOR
		//========================================
		
		public MenuButton(final Vector2d loc, final int index) {
			// button
			location = loc;
			// The offset from the gear to the button's resting spot, which getDrawCenter scales by
			// shift.
			motion = Vector2d.newVector(gearLoc, location);
			motionScaled = motion.copy();
			
			drawCenter = new Vector2d[]{ location };
			drawAngle = new double[]{ 0.0 };
			drawSize = new double[]{ ICON_SIZE };
			drawAlpha = new double[]{ 0.0 };
			drawId = new int[]{ ICONS[index] };
			action = ACTIONS[index];
			
			// text
			select = SELECT_MIN;
			selectcurrent = SELECT_STILL;
			selectstate = SELECT_STILL;
			
			textLength = (Glass.game.getRender().getStringWidth(TEXT[index], FONT_SIZE)
			  + TEXT_SPACING);
			slide = Vector2d.newVector(-textLength, 0.0);
			slideScaled = slide.copy();
			
			// The label starts 10 units along x from the button and half a font size off in y.
			text = new MenuText[]{ new MenuText(
			  location.copy().add(10.0, -FONT_SIZE/2.0),
			  TEXT[index]
			) };
		}
		
		//========================================
		// RECEIVING FUNCTIONS
		//========================================
		
		@Override
		public void startAnim(final double id) {
		  // begin open animation
			if(id == OPEN_BUTTON && selectcurrent != OPEN_BUTTON) {
				selectstate = SELECT_INITIAL;
				selectcurrent = OPEN_BUTTON;
			}
			// begin close animation
			else if(id == CLOSE_BUTTON && selectcurrent != CLOSE_BUTTON) {
				selectstate = -SELECT_INITIAL; 
				selectcurrent = CLOSE_BUTTON;
			}
		}
		
		@Override
		public void resetAnim() {
			select = SELECT_MIN;
			selectcurrent = SELECT_STILL;
			selectstate = SELECT_STILL;
		}
		
		@Override
	  public boolean animate(final double amount) {
			boolean done = true, selecttest = true;
			
			// text extension
			if(selectstate != SELECT_STILL) {
				// modify select
				select += selectstate * amount;
				selectstate -= selectstate * amount * SELECT_DECAY;
				
				if(selectstate < SELECT_STILL && selectstate > -SELECT_RATE_MIN)
					selectstate = -SELECT_RATE_MIN;
				else if(selectstate > SELECT_STILL && selectstate < SELECT_RATE_MIN)
					selectstate = SELECT_RATE_MIN;
				
				// check done
				if(select <= SELECT_MIN) {
					select = SELECT_MIN;
					selectstate = selectcurrent = SELECT_STILL;
				}
				else if(select >= SELECT_MAX) {
					select = SELECT_MAX;
					selectstate = selectcurrent = SELECT_STILL;
				}
				else selecttest = false;
			}
			
			done &= selecttest;
			return done;
		}

		@Override
    public boolean touched(final Vector2d touch) {
			// Once fully selected, a miss on the circle is tested against a box of height
			// 2*SELECT_RADIUS running from SELECT_RADIUS before location.x to
			// textLength+SELECT_RADIUS past it. For x=400 and textLength 60, that means x between
			// 380 and 480.
			boolean direct = (touch.distance(location) <= SELECT_RADIUS);
			
			return (select == SELECT_MAX && !direct)
			  ? (Math.abs(touch.y - location.y) <= SELECT_RADIUS
			   && touch.x > location.x - SELECT_RADIUS
			   && touch.x < location.x + textLength + SELECT_RADIUS)
			  : direct;
		}
		
		//========================================
		// RETURNING FUNCTIONS
		//========================================
		
		@Override
	  public Vector2d[] getDrawCenter() {
			// While the menu is fully closed, no position is given.
			if(shift == SHIFT_MIN) return noDraw;
			
			// The position is gearLoc plus motion*shift plus slide*select. With motion (0,-40),
			// shift 0.5, slide (-60,0) and select 1, that gives gearLoc plus (-60,-20).
			motionScaled.set(motion).multiply(shift);
			slideScaled.set(slide).multiply(select);
			drawCenter[0].set(gearLoc).add(motionScaled).add(slideScaled);
			return drawCenter;
      }
		
		@Override
	  public double[] getDrawWidth() { return drawSize; }

		@Override
	  public double[] getDrawHeight() { return drawSize; }

		@Override
	  public double[] getDrawAngle() { return drawAngle; }

		@Override
	  public int[] getTextureID() { return drawId; }

		@Override
	  public double[][] getDrawColor() { return null; }

		@Override
	  public double[] getDrawAlpha() {
			// The button fades in and out together with the menu's shift.
			drawAlpha[0] = shift; 
			return drawAlpha;
		}

		@Override
	  public boolean[] getBlendMode() { return null; }

		@Override
	  public boolean[] getAlphaMode() { return null; }

		/**
		 * The label is drawn only while the button is at least partly selected.
		 */
		@Override
	  public Paintable[] getSub() { return (select == SELECT_MIN)? null : text; }
		
		/**
		 * The nested TextPaintable that resizes itself with the button.
		 */
		class MenuText extends TextPaintable {
			/**
			 * The full range end as set by the TextPaintable constructor. This is the length that
			 * select scales.
			 */
			double length = drawRange[1];
			Vector2d startLoc;
			
			public MenuText(final Vector2d location, final int id) {
				super(location, id, FONT_SIZE);
				startLoc = location.copy();
			}
			
			@Override
		  public Vector2d[] getDrawCenter() {
				// The width of the label's visible prefix. With select 0.5 and length 10, that is
				// the first 5 characters.
				final double width = Glass.game.getRender().getStringWidth(
				  drawId[0], FONT_SIZE, 0, (int)(Math.round(select*length))
				);
				center.set(startLoc).add(-width, 0);
				return drawCenter;
	      }
			
			@Override
		  public double[] getDrawWidth() {
				// Draws only the same prefix measured above, so the label grows as select rises.
				drawRange[1] = Math.round(select*length);
				return drawRange;
	      }
		}
	}
}
