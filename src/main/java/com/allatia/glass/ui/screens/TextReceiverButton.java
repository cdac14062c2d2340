package com.allatia.glass.ui.screens;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.gui.TextPaintable;

/**
 * A text object that also indicates a point on the game menus.
 * Generally accompanied with a ReceiverButton, so the text and receiver
 * blink on and off at the same locations.
 * Also interactive like a normal receiver on the menu screens.
 * @see com.allatia.glass.ui.screens.ReceiverButton
 */
public class TextReceiverButton extends TextPaintable implements Button {
	
	private static final double TOUCH_MARGIN = 30.0;

	private ReceiverButton receiver;
	private double width;
	private double height;
	
	public TextReceiverButton(Vector2d location, int id, double height, ReceiverButton button) {
		super(location, id, height);
		receiver = button;
		// Size is measured once from the renderer, so Glass.game must already exist when this is
		// constructed.
		width = Glass.game.getRender().getStringWidth(id, height);
		this.height = Glass.game.getRender().getStringHeight(id, height);
	}
	
	@Override
	public boolean touched(Vector2d touch) {
		// The hit box grows 30 units past the measured text on every side; the text starts at its
		// center point and extends toward +x and +y.
		double left = center.x - TOUCH_MARGIN;
		double right = center.x + width + TOUCH_MARGIN;
		double bottom = center.y - TOUCH_MARGIN;
		double top = center.y + height + TOUCH_MARGIN;
		
		boolean result;
		
		if (touch.x >= left && touch.x <= right
				&& touch.y >= bottom && touch.y <= top) {
			result = true;
		} else result = false;
		
		// A touch on the linked receiver also counts, so either the label or its ring triggers the
		// button.
		return (result || receiver.touched(touch));
	}
}
