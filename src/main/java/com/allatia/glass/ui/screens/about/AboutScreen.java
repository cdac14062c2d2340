package com.allatia.glass.ui.screens.about;

import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.gui.TexturePaintable;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.screens.MenuScenario;
import com.allatia.glass.ui.screens.ReceiverButton;
import com.allatia.glass.ui.screens.TextReceiverButton;

/**
 * A menu that displays information about the game,
 * with a button that opens a web page if a browser is available.
 * This class just adds text and image elements.
 */
public class AboutScreen extends MenuScenario {
	
	private static final Vector2d LOGO = Vector2d.newVector(210, 120);
	
	TextReceiverButton fbButton;

	public AboutScreen() {
		TextPaintable version = new TextPaintable(Vector2d.newVector(6, 6), TextureId.text_version, STANDARD_FONT_SIZE);
		otherDrawable.add(version);
		
		// The logo is 180 by 120 at (210, 120) and uses texture 111.
		TexturePaintable logo = new TexturePaintable(LOGO, 180, 120, TextureId.allatia_logo);
		otherDrawable.add(logo);
		
		// The receiver sits 210 units left of GREEN, at (105, 230), so the transmitter's beam runs
		// straight to it.
		Vector2d rec = GREEN.copy().subtract(210, 0);
		Vector2d dir = Vector2d.newVector(GREEN, rec);
		createTransmitter(GREEN, dir.angle(), LightNode.GREEN);
		ReceiverButton r = createReceiver(rec, LightNode.GREEN);
		fbButton = createTextReceiverButton(Vector2d.newVector(136, 200), TextureId.text_facebook, r);
		
		TextPaintable copyright = new TextPaintable(dir.set(250, 5), TextureId.text_copyright, 12);
		otherDrawable.add(copyright);
		
		// Called once so the sound icon matches the current mute state before the first frame.
		update();
	}
}
