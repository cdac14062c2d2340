package com.allatia.glass.optics;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.devices.standard.ComplexBlock;
import com.allatia.glass.optics.devices.standard.ComplexWall;
import com.allatia.glass.optics.devices.standard.FilterWall;
import com.allatia.glass.optics.devices.standard.FilteredConcave;
import com.allatia.glass.optics.devices.standard.FilteredConvex;
import com.allatia.glass.optics.devices.standard.FilteredMirror;
import com.allatia.glass.optics.devices.standard.FilteredSplitter;
import com.allatia.glass.optics.devices.standard.GateWall;
import com.allatia.glass.optics.devices.standard.MirrorWall;
import com.allatia.glass.optics.devices.standard.SimpleBlock;
import com.allatia.glass.optics.devices.standard.StandardConcave;
import com.allatia.glass.optics.devices.standard.StandardConvex;
import com.allatia.glass.optics.devices.standard.StandardMirror;
import com.allatia.glass.optics.devices.standard.StandardPrism;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.devices.standard.StandardSplitter;
import com.allatia.glass.optics.devices.standard.StandardTransmitter;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.devices.standard.Wall;
import com.allatia.glass.optics.math2d.ArcedEdge;
import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.anim.AnimatedSequence;
import com.allatia.glass.ui.gameplay.ControlManager;
import com.allatia.glass.ui.gameplay.Indicator;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.gameplay.Selector;
import com.allatia.glass.ui.gui.LevelTransition;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.PaintableHolder;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Container for entities in a scene.
 * <p>Entities are kept in separate lists by how they interact with light and how they are drawn.
 * Entities are automatically added to the correct list(s).
 * 
 */
public class Scenario implements PaintableHolder
{
	//delay before the first receiver animates at level end
	protected static final double INITIAL_DELAY = 0.5;
	//delay between receiver animations at level end
	protected static final double RECEIVER_ANIM_INTERVAL = 0.32;
	//delay between each light beam activating
	protected static final double LIGHT_APPEARANCE_DELAY = 0.2;
	//delay before the final fade after the last receiver animates
	protected static final double FADE_AFTER_LAST_RECEIVER = 0.9;
	//delay after final receiver activates before next level
	protected static final double DELAY_BETWEEN_LEVELS = 1.5;
	//standard render widths/heights
	public static final int STANDARD_WIDTH = 400;
	public static final int STANDARD_HEIGHT = 300;
	//used to store tmp output values
	private final Vector2d[] tmpMath;
	
	//scenario dimensions
	public final double width;
	public final double height;
	
	//All entities in this scenario
	public ArrayList<Entity> allEntities;

	//drawable objects
	protected ArrayList<Paintable> drawableDevices;
	protected ArrayList<Paintable> drawableItems;
	protected ArrayList<Paintable> drawableDeviceWalls;
	protected ArrayList<Paintable> otherDrawable;
	//special list of transmitters/receivers to render without fading
	protected ArrayList<Paintable> drawableTransmitters;
	protected ArrayList<Paintable> drawableReceivers;
	protected ArrayList<Paintable> drawableBlackbodyWalls;
	protected ArrayList<Paintable> drawableBlackbodyWallSubs;
	
	//list of currently unfading objects (depends on transition)
	protected ArrayList<Paintable> unfading;
	protected ArrayList<Paintable> unfadingSource; //list to remove unfading objects from during transitions
	
	//subset of entities that affect or interact with light
	protected ArrayList<Entity> wallEntities;
	public ArrayList<Entity> tmpEntities;
	
	//list of current light beams that exist in the scene
	public ArrayList<LightBeam> lights;
	//list of physical receivers in scene
	protected ArrayList<Receiver> receiverEntities;
	//list of animated objects currently in scene
	protected ArrayList<Animated> anim;
	
	//different subsets of standardized objects
	public ArrayList<Standardized> standardEntities;
	public ArrayList<StandardTransmitter> standardTransmitters;
	protected ArrayList<StandardReceiver> receiversToAnimate;
	public ArrayList<StandardReceiver> standardReceivers;
	
	//other transition/level information
	public PreviewScenario preview;
	public ControlManager control;
	private HashSet<LightNode> tmpLight;
	private ArrayList<LightNode> tmpLight2;
	
	private ArrayList<Standardized> additionalUpdateDevices;
	
	//scenario boundary
	public ScenarioBoundary boundary;
	
	//light node stacks
	protected LightNodeStack stack;
	protected LightNodeIteratorStack iterStack;
	
	//information for the info label (enabled or disabled, colors to use)
	public boolean labelIndicator;
	public int indicatorStyle;
	
	public boolean controlTut;
	public boolean colorTut;
		
	//special transition information/objects
	protected final LevelTransition levelTransition;
	public boolean endTransition;
	public boolean startTransition;
	protected final AnimatedSequence animSequence;
	protected double finalDelay;
	protected double postLevelDelay;
	protected double fadeInAnim;
	protected double fadeOutAnim;
	protected String nextScene;
	
	protected boolean skipFrame;
	
	//true when scenario is updating from a modified device change
	public boolean updating;
	
	/**
	 * Create a new standard scenario.
	 */
	public Scenario()
	{
		this(STANDARD_WIDTH,STANDARD_HEIGHT);
	}
	
	/**
	 * Create a new scenario with custom dimensions.
	 */
	public Scenario(double width, double height)
	{
		this.width = width;
		this.height = height;
		
		stack = new LightNodeStack();
		iterStack = new LightNodeIteratorStack();
		
		// The boundary must exist before initLists, which places it in allEntities and
		// wallEntities.
		boundary = new ScenarioBoundary(width,height);
		initLists();
		
		indicatorStyle = Indicator.NO_INDICATORS;
		      
		levelTransition = new LevelTransition(width,height);
		// anim is created in initLists, so this must come after it.
		anim.add(levelTransition);
		endTransition = false;
		startTransition = false;
		
		animSequence = new AnimatedSequence();
		
		finalDelay = 0.0;
		postLevelDelay = DELAY_BETWEEN_LEVELS;
		fadeInAnim = LevelTransition.FADE_IN;
		fadeOutAnim = LevelTransition.FADE_OUT;
		
		skipFrame = false;
		
		// Three scratch vectors for checkOverlap; index 2 is also passed on its own as an output.
		tmpMath = new Vector2d[3];
		int len = tmpMath.length;
		for (int i=0; i<len; i++)
			tmpMath[i] = Vector2d.newVector(0, 0);
	}
	
	/**
	 * Initialize Scenario lists.
	 */
	protected void initLists()
	{
		lights = new ArrayList<LightBeam>();
		allEntities = new ArrayList<Entity>();
		allEntities.add(boundary);
		
		drawableDevices = new ArrayList<Paintable>();
		drawableItems = new ArrayList<Paintable>();
		drawableReceivers = new ArrayList<Paintable>();
		drawableTransmitters = new ArrayList<Paintable>();
		drawableDeviceWalls = new ArrayList<Paintable>();
		otherDrawable = new ArrayList<Paintable>();
		standardEntities = new ArrayList<Standardized>();
		
		drawableBlackbodyWalls = new ArrayList<Paintable>();
		drawableBlackbodyWallSubs = new ArrayList<Paintable>();
		
		wallEntities = new ArrayList<Entity>();
		wallEntities.add(boundary);//CONSTANT
		
		receiverEntities = new ArrayList<Receiver>();
		standardReceivers = new ArrayList<StandardReceiver>();
		
		anim = new ArrayList<Animated>();
		standardTransmitters = new ArrayList<StandardTransmitter>();
		
		receiversToAnimate = new ArrayList<StandardReceiver>();
		unfading = new ArrayList<Paintable>();
		tmpEntities = new ArrayList<Entity>();
		
		tmpLight = new HashSet<LightNode>();
		tmpLight2 = new ArrayList<LightNode>();
		
		additionalUpdateDevices = new ArrayList<Standardized>();
	}
	
	/**
	 * Reset all scenario lists to initial empty size.
	 */
	public void reset()
	{
		lights.clear();
		// The boundary is put back into allEntities and wallEntities, and levelTransition into
		// anim. These are the fixed members that survive a reset.
		allEntities.clear();
		allEntities.add(boundary);//CONSTANT
		
		drawableDevices.clear();
		drawableItems.clear();
		drawableReceivers.clear();
		drawableTransmitters.clear();
		drawableDeviceWalls.clear();
		otherDrawable.clear();
		standardEntities.clear();
		
		drawableBlackbodyWalls.clear();
		drawableBlackbodyWallSubs.clear();
		
		wallEntities.clear();
		wallEntities.add(boundary);//CONSTANT
				
		receiverEntities.clear();
		standardReceivers.clear();
		anim.clear();
		standardTransmitters.clear();
		
		receiversToAnimate.clear();
		unfading.clear();
		tmpEntities.clear();
		
		tmpLight.clear();
		tmpLight2.clear();
		
		additionalUpdateDevices.clear();
		
		anim.add(levelTransition);//CONSTANT
		endTransition = false;
		startTransition = false;
		
		animSequence.resetAnim();
		
		finalDelay = 0.0;
		postLevelDelay = DELAY_BETWEEN_LEVELS;
		skipFrame = false;
	}
	
	/**
	 * Renders all objects in scene.
	 */
	@Override
	public void paint(double deltaTime)
	{
		if (startTransition)
		{
			paintStart(deltaTime);
		}
		else if (endTransition)
		{
			paintEnd(deltaTime);
		}
		else
		{
			paintRegular(deltaTime);
		}
	}
	
	@Override
	public void skipFrame()
	{
		skipFrame = true;
	}
	
	/**
	 * Render all light beams and nodes in current frame.
	 */
	protected void paintLight(double deltaTime)
	{
		for (LightBeam light : lights)
		{
			for (LightNode node : light.getOrigin())
			{
				// Nodes are animated while drawn, so light keeps animating even in a skipped start
				// frame.
				node.animate(deltaTime);
				Glass.game.getRender().paint(node);
			}
		}
	}
	
	protected void paintStandard(double deltaTime)
	{
		// Draw order runs back to front: boundary, light, then the device layers. The preview,
		// otherDrawable and the control manager end up on top.
		Glass.game.getRender().paint(boundary);
		paintLight(deltaTime);
		
		//draw objects to be faded
		Glass.game.getRender().paint(drawableReceivers);
		Glass.game.getRender().paint(drawableTransmitters);
		Glass.game.getRender().paint(drawableBlackbodyWalls);
		Glass.game.getRender().paint(drawableDeviceWalls);
		Glass.game.getRender().paint(drawableBlackbodyWallSubs); //attempt by sub-object "depth"
		Glass.game.getRender().paint(drawableDevices);
		Glass.game.getRender().paint(drawableItems);
		Glass.game.getRender().paint(standardEntities);
		if (preview!=null) preview.paint(deltaTime);
		
		Glass.game.getRender().paint(otherDrawable);
		
		if (control!=null) control.paint(deltaTime);
	}
	
	/**
	 * Draw update loop when the level is starting.<br>
	 */
	protected void paintStart(double deltaTime)
	{
		// A skipped frame advances no animation but still draws.
		if (skipFrame)
			skipFrame = false;
		else
		{
			if (isStartTransitionDone(deltaTime)) 
			{
				startTransition = false;
				resetUnfading();
			}
			//animate all devices in the scene; the level transition was animated above
			for (Animated a : anim)
				if (a != levelTransition)
					a.animate(deltaTime);
		}
		//draw all objects/light beams
		paintStandard(deltaTime);
		//draw screen fade
		Glass.game.getRender().paint(levelTransition);
		//draw switches and rings
		Glass.game.getRender().paint(unfading);
	}
	
	protected boolean isStartTransitionDone(double deltaTime)
	{
		// Both animations are advanced before the test. Folding the two calls into one && would
		// stop animSequence from advancing while levelTransition is still running.
		boolean a = levelTransition.animate(deltaTime);
		boolean b = animSequence.animate(deltaTime);
		// Returns false once startTransition has been cleared, even when both animations have
		// finished.
		return startTransition && a && b;
	}
	
	/**
	 * Draw update loop for normal gameplay.<br>
	 * All animated entities within scene are animated, before objects are drawn.
	 */
	protected void paintRegular(double deltaTime)
	{
		for (Animated a : anim)
			a.animate(deltaTime);
		paintStandard(deltaTime);
	}
	
	/**
	 * Draw update loop when level complete.<br>
	 * All animated entities are animated, then light beams drawn, then a fadeout is done, then switches.
	 */
	protected void paintEnd(double deltaTime)
	{
		boolean fadeDone = false; //fade is done
		// The sequence is advanced here and levelTransition inside the loop, so each moves once
		// per frame.
		boolean fadeStarted = animSequence.animate(deltaTime); //fade starts after receivers
		boolean transitionDone = false;
		//update all animated receivers and level transition
		for (Animated a : anim)
		{
			if (a==levelTransition)
			{
				fadeDone = a.animate(deltaTime);
			}
			else
			{
				a.animate(deltaTime);
			}
		}
		//delay before transitioning to next level
		if (fadeStarted && fadeDone)
		{
			// finalDelay only accumulates once both the sequence and the fade report done. With
			// postLevelDelay at DELAY_BETWEEN_LEVELS, the next level loads after 1.5 more in
			// deltaTime units.
			finalDelay += deltaTime;
			if (finalDelay>=postLevelDelay)
				transitionDone = true;
			else
				transitionDone = false;
		}
		//draw entities and light beams/nodes
		paintStandard(deltaTime);
		//draw screen fade
		Glass.game.getRender().paint(levelTransition);
		//draw screen switches/rings
		Glass.game.getRender().paint(unfading);
		
		//when all animation are done, load the next level
		if (transitionDone)
		{
			// Borrowed objects go back to their lists before the next level loads.
			resetUnfading();
			Glass.game.getLevels().toLevel(nextScene);
		}
		//Play any tones from receiver nodes hitting them
		playTones();
	}
	
	/**
	 * Plays any note that is pending from a receiver.
	 */
	protected void playTones()
	{
		for (StandardReceiver rec : standardReceivers)
		{
			if (rec.tone)
			{
				// The flag is cleared after playing, so each pending note sounds once.
				Glass.game.getLevels().playNote(rec);
				rec.tone = false;
			}
		}
	}
	
	/**
	 * Creates a new standard transmitter, and adds it to the scene.
	 * @param center - transmitter center
	 * @param angle - direction of diode
	 * @param color - base light color of transmitter
	 * @return new transmitter
	 */
	public StandardTransmitter createTransmitter(Vector2d center, double angle, double[] color)
	{
		StandardTransmitter device = new StandardTransmitter(center, angle, color, this);
		
		// The transmitter's beam joins lights here, so update() and paintLight pick it up.
		lights.add(device.beam);
		allEntities.add(device);
		wallEntities.add(device);
		drawableTransmitters.add(device);
		anim.add(device);
		standardTransmitters.add(device);
		return device;
	}
	
	/**
	 * Creates a new standard receiver, and adds it to the scene.
	 * @param center - receiver center
	 * @param color - target light color
	 * @return new receiver
	 */
	public StandardReceiver createReceiver(Vector2d center, double[] color)
	{
		StandardReceiver device = new StandardReceiver(center, color);
		
		allEntities.add(device);
		drawableReceivers.add(device);
		wallEntities.add(device);
		receiverEntities.add(device);
		standardReceivers.add(device);
		anim.add(device);
		return device;
	}
	
	/**
	 * Creates a new standard mirror, and adds it to the scene.
	 * @param center - mirror center
	 * @param angle - mirror angle
	 * @return new mirror
	 */
	public StandardMirror createMirror(Vector2d center, double angle)
	{
		StandardMirror device = new StandardMirror(center, angle);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new standard convex lens, and adds it to the scene.
	 * @param center - lens center
	 * @param angle - lens angle
	 * @return new lens
	 */
	public StandardConvex createConvex(Vector2d center, double angle)
	{
		StandardConvex device = new StandardConvex(center, angle);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new standard concave lens, and adds it to the scene.
	 * @param center - lens center
	 * @param angle - lens angle
	 * @return new lens
	 */
	public StandardConcave createConcave(Vector2d center, double angle)
	{
		StandardConcave device = new StandardConcave(center, angle);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new standard prism, and adds it to the scene.
	 * @param center - prism center
	 * @param angle - prism angle
	 * @return new prism
	 */
	public StandardPrism createPrism(Vector2d center, double angle)
	{
		StandardPrism device = new StandardPrism(center, angle);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new standard splitter, and adds it to the scene.
	 * @param center - splitter center
	 * @param angle - splitter angle
	 * @return new splitter
	 */
	public StandardSplitter createSplitter(Vector2d center, double angle)
	{
		StandardSplitter device = new StandardSplitter(center, angle);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new color-filtering mirror, and adds it to the scene.
	 * @param center - mirror center
	 * @param angle - mirror angle
	 * @param filter - color filter
	 * @return new mirror
	 */
	public FilteredMirror createFilteredMirror(Vector2d center, double angle, double[] filter)
	{
		FilteredMirror device = new FilteredMirror(center, angle, filter);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new color-filtering concave lens, and adds it to the scene.
	 * @param center - lens center
	 * @param angle - lens angle
	 * @param filter - color filter
	 * @return new lens
	 */
	public FilteredConcave createFilteredConcave(Vector2d center, double angle, double[] filter)
	{
		FilteredConcave device = new FilteredConcave(center, angle, filter);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new color-filtering convex lens, and adds it to the scene.
	 * @param center - lens center
	 * @param angle - lens angle
	 * @param filter - color filter
	 * @return new lens
	 */
	public FilteredConvex createFilteredConvex(Vector2d center, double angle, double[] filter)
	{
		FilteredConvex device = new FilteredConvex(center, angle, filter);
		addDevice(device);
		return device;
	}
	
	/**
	 * Creates a new color-filtering splitter, and adds it to the scene.
	 * @param center - splitter center
	 * @param angle - splitter angle
	 * @param filter - color filter
	 * @return new splitter
	 */
	public FilteredSplitter createFilteredSplitter(Vector2d center, double angle, double[] filter)
	{
		FilteredSplitter device = new FilteredSplitter(center, angle, filter);
		addDevice(device);
		return device;
	}
	
	public ComplexBlock createComplexBlock(Vector2d center, double angle, double width, double height, double thickness)
	{
		ComplexBlock device = new ComplexBlock(center, angle, width, height, thickness);
		addWall(device);
		return device;
	}
	
	public SimpleBlock createSimpleBlock(Vector2d center, double angle, double width, double height)
	{
		SimpleBlock device = new SimpleBlock(center, angle, width, height);
		addWall(device);
		return device;
	}
	
	public Wall createComplexWall(Vector2d[] vertices, double thickness, boolean closed)
	{
		ComplexWall wall = new ComplexWall(vertices, thickness, closed);
		addWall(wall);
		return wall;
	}
	
	public FilterWall createFilterWall(Vector2d start, Vector2d end, double[] color)
	{
		FilterWall filter = new FilterWall(start,end,color);
		allEntities.add(filter);
		drawableDeviceWalls.add(filter);
		wallEntities.add(filter);
		return filter;
	}
	
	public MirrorWall createMirrorWall(Vector2d start, Vector2d end)
	{
		MirrorWall mirror = new MirrorWall(start,end);
		allEntities.add(mirror);
		drawableDeviceWalls.add(mirror);
		wallEntities.add(mirror);
		return mirror;
	}
	
	public GateWall createGateWall(Vector2d start, Vector2d end)
	{
		GateWall gate = new GateWall(start,end);
		allEntities.add(gate);
		drawableDeviceWalls.add(gate);
		wallEntities.add(gate);
		return gate;
	}
	
	private void addWall(Wall device)
	{
		drawableBlackbodyWalls.add(device);
		// Each wall's secondary paintable gets its own list, drawn after the device walls and
		// before the devices.
		drawableBlackbodyWallSubs.add(device.getSecondaryPaintable());
		wallEntities.add(device);
		allEntities.add(device);
	}
	
	/**
	 * Add new standardized device to scene.
	 * Entities that are not standardized are ignored.
	 */
	private void addDevice(Entity device)
	{
		// Anything not Standardized is dropped without notice. Devices added here go only to
		// allEntities and standardEntities, not to wallEntities or anim.
		if (device instanceof Standardized)
		{
			allEntities.add(device);
			standardEntities.add((Standardized)device);
		}
	}
	
	/**
	 * Check if a given device overlaps with any current device
	 * @param device - device to check
	 * @param checkWalls - check against walls or not
	 * @param primary - device whose overlap only counts as a minor collision
	 * @return 1 for clean, 2 for collision, 3 for minor collision
	 */
	public int checkOverlap(Standardized device, boolean checkWalls, Standardized primary)
	{
		boolean minorOverlap = false;
		//check against all other reflectives
		for (Standardized object : standardEntities)
		{
			// An enabled neighbour closer than two selector radii is a full overlap at once. A
			// disabled neighbour counts as minor only when it is primary; other disabled
			// neighbours are ignored.
			if (object==device)
			{
				continue;
			}
			else if (object.getCenter().distance(device.getCenter()) < Selector.RADIUS * 2)
			{
				if (object.isEnabled())
					return Standardized.OVERLAP;
				else if (object==primary)
					minorOverlap = true;
			}
		}
		//check against walls when requested or for disabled devices
		if (checkWalls || !device.isEnabled())
		{
			// Walls are checked when asked or when the device is disabled. A wall hit returns
			// OVERLAP even if a minor overlap was already found.
			for (Entity entity : wallEntities)
			{
				ArrayList<Edge> allSurfaces = entity.getAllSurfaces();
				for (Edge surface : allSurfaces)
				{
					//cheap/simple collision check for circular walls/objects
					if (CircularEdge.class.isAssignableFrom(surface.getClass()))
					{
						// The cast requires CircularEdge to be an ArcedEdge. This test must
						// therefore stay ahead of the ArcedEdge test, which would also match
						// circular edges.
						ArcedEdge arc = (ArcedEdge)surface;
						if (device.getCenter().distance(arc.focus) < Selector.RADIUS + arc.radius)
						{
							return Standardized.OVERLAP;
						}
					}
					//check for arc edges, against both the arc circle and its chord segments
					else if (ArcedEdge.class.isAssignableFrom(surface.getClass()))
					{
						ArcedEdge arc = (ArcedEdge)surface;
						Vector2d center = device.getCenter();
						// An arc wider than CIRCLE_APPROXIMATION is also tested as a full circle
						// around its focus.
						if (arc.angle > ArcedEdge.CIRCLE_APPROXIMATION && 
								center.distance(arc.focus) < Selector.RADIUS + arc.radius)
							return Standardized.OVERLAP;
						// The arc is also approximated by a triangle: its chord plus the two
						// segments from each end to the midpoint.
						Vector2d[] vertex = arc.getVertices();
						// The tmpMath entries are scratch outputs shared across calls and
						// overwritten by each test.
						if (Math2d.segmentIntersectsCircle(vertex[0],vertex[1],center,Selector.RADIUS, tmpMath[2], tmpMath) ||
								Math2d.segmentIntersectsCircle(vertex[0],arc.midpoint,center,Selector.RADIUS, tmpMath[2], tmpMath) ||
								Math2d.segmentIntersectsCircle(vertex[1],arc.midpoint,center,Selector.RADIUS, tmpMath[2], tmpMath))
							return Standardized.OVERLAP;
					}
					//check linear walls
					else
					{
						Vector2d[] vertex = surface.getVertices();
						if (Math2d.segmentIntersectsCircle(vertex[0],vertex[1],device.getCenter(),Selector.RADIUS, tmpMath[2], tmpMath))
							return Standardized.OVERLAP;
					}
				}
			}
			// Reached only when no wall was hit.
			return (minorOverlap)?Standardized.OVERLAP_DISABLED:Standardized.NO_OVERLAP;
		}
		else
		{
			return (minorOverlap)?Standardized.OVERLAP_DISABLED:Standardized.NO_OVERLAP;
		}
	}
	
	/**
	 * Update all current light beams in scene.
	 */
	public void update()
	{
		updating = true;
		
		// Interactions are cleared before any beam updates, so each entity ends up holding only
		// the nodes recorded in this pass.
		for (Entity e : allEntities)
			e.interactions.clear();
		
		for (LightBeam l : lights)
			l.update();
		updateReceivers();
		additionalUpdateDevices.clear();
		updating = false;
	}
	
	/**
	 * Add an additional device to be updated during the next {@link #update(Standardized)} call.
	 * @param device
	 */
	public void addUpdateDevice(Standardized device)
	{
		// Only devices already in the scene are queued, each at most once.
		if (allEntities.contains(device))
			if (!additionalUpdateDevices.contains(device))
				additionalUpdateDevices.add(device);
	}
	
	/**
	 * Begin a light update from a particular device.
	 * @param device
	 */
	public void update(Standardized device)
	{
		// A device not in allEntities is ignored, and updating is left unchanged.
		if (allEntities.contains(device))
		{
			updating = true;
			addUpdateDevice(device);
			// Includes every device queued by addUpdateDevice since the last update, not only this
			// one.
			HashSet<LightNode> arr = getAllUpdateNodes(additionalUpdateDevices);
			for (LightNode node : arr) //start updating at nearby node
			{
				node.source.update(node);
			}
			updateReceivers();
			additionalUpdateDevices.clear();
			updating = false;
		}
	}
	
	protected void updateReceivers()
	{
		for (Receiver r : receiverEntities)
			r.currentColor();
		// Color is recomputed for every receiver before any receiver animation starts.
		for (StandardReceiver r : standardReceivers)
			r.startAnim(StandardReceiver.COLOR_CHANGE); //fixed speedup animation
	}
	
	/**
	 * Get all light nodes interacting/overlapping specific devices.
	 * @param devices - devices to check
	 * @return shared set of nodes
	 */
	public HashSet<LightNode> getAllUpdateNodes(ArrayList<Standardized> devices)
	{
		// Returns the shared tmpLight set, which is cleared on each call. Callers must finish with
		// it before calling either getAllUpdateNodes again.
		HashSet<LightNode> arr = tmpLight;
		arr.clear();
		for (Standardized device : devices)
		{
			getOverlappingNodes(device,arr);
		}
		return arr;
	}
	
	/**
	 * Return a set of all light nodes interacting with a particular device.
	 * @return shared set of nodes
	 */
	public HashSet<LightNode> getAllUpdateNodes(Standardized device)
	{
		// Any devices queued with addUpdateDevice are dropped here, both before and after the
		// gather.
		additionalUpdateDevices.clear();
		additionalUpdateDevices.add(device);
		HashSet<LightNode> result = getAllUpdateNodes(additionalUpdateDevices);
		additionalUpdateDevices.clear();
		return result;
	}
	
	/**
	 * Get all currently existing nodes that overlap or otherwise interact with a particular device.
	 * Nodes stored in the {@code result} parameter will not have duplicates added.
	 * @param device - device for checking proximity to nodes
	 * @param result - set to add duplicate-safe nodes
	 * @return original overlapping nodes from list of current beams
	 */
	public ArrayList<LightNode> getOverlappingNodes(Standardized device, HashSet<LightNode> result)
	{
		// arr is the shared tmpLight2 list, so the returned list is overwritten by the next call.
		ArrayList<LightNode> arr = tmpLight2;
		arr.clear();
		arr.addAll(((Entity)device).interactions);
		// A disabled device contributes only the nodes in its own interactions list.
		if (device.isEnabled())
		{
			// Nodes already gathered for earlier devices join the comparison, so link pruning
			// spans all devices of one update, not just this one.
			arr.addAll(result);
			for (LightBeam beam : lights)
			{
				ArrayList<LightNode> close = beam.closeToDevice(device);
				for (LightNode next : close)
				{
					if (!arr.contains(next))
					{
						boolean add = true;
						// Each new node is compared against every node kept so far. If a kept node
						// links to next, next is not added. If a kept node links from next, that
						// kept node is removed, and i steps back so the following element is not
						// skipped. The scan continues after add becomes false, so removals still
						// happen.
						for (int i=0; i<arr.size(); i++)
						{
							if (arr.get(i).linksTo(next))
								add = false;
							else if (arr.get(i).linksFrom(next))
							{
								arr.remove(i);
								i--;
							}
						}
						if (add)
							arr.add(next);
					}
				}
			}
		}
		// result only grows: nodes pruned from arr above stay in result if they were already
		// there.
		result.addAll(arr);
		return arr;
	}
	
	/**
	 * Display preview of all light nodes affected by a single device.
	 * @param device - device to preview effects
	 */
	public void startPreview(Standardized device)
	{
		HashSet<LightNode> nodes = getAllUpdateNodes(device);
		// preview must already exist, as createPreview in beginLevelFadeAll ensures.
		preview.setPreviewDevice(device);
		for (LightNode node : nodes)
		{
			node.startAnim(LightNode.FADE_OUT);
			preview.addPreviewNode(node);
		}
	}
	
	public PreviewScenario createPreview()
	{
		preview = new PreviewScenario(this);
		return preview;
	}
	
	public void updateControlManager()
	{
		if (control==null)
			control = new ControlManager(this);
		control.update();
	}
	
	/**
	 * Checks whether every receiver has matched its target.<br>
	 * Does not update level scores, does not update any particular receiver.
	 */
	public boolean isLevelComplete()
	{
		boolean complete = false;
		for (Receiver r : receiverEntities)
			if (!r.targetMatched)
				return complete;
		// With no receivers the level is never complete.
		if (!receiverEntities.isEmpty())
			complete = true;
		return complete;
	}

	/**
	 * Signifies the beginning of the level, starting the start transition
	 * with the transmitters kept unfaded.
	 */
	public void beginLevel()
	{
		beginLevelFadeAll();
		setUnfading(drawableTransmitters);
	}
	
	public void beginLevelFadeAll()
	{
		//update all light beams/receiver colors
		update();
		endTransition = false;
		//set up new preview
		createPreview();
		//create ControlManager if needed and update it
		updateControlManager();
		
		//reset level transition object
		resetUnfading();
		// Cleared before startTransition is set and new entries are queued, so nothing from an
		// earlier transition carries over.
		animSequence.resetAnim();
		startTransition = true;
		animSequence.add(levelTransition, fadeOutAnim, 0);
		for (Animated r : standardReceivers)
			r.resetAnim();
		animateActivation();
		control.showTitle();
		// Receiver animations were reset after update() started them, so they are started again
		// here.
		updateReceivers();
		// The first start frame then draws without advancing any animation.
		skipFrame();
	}
	

	/**
	 * Start new device-specific animations for level start,
	 * causing "sequential activation"
	 */
	protected void animateActivation()
	{
		for (Animated t : standardTransmitters)
		{
			t.resetAnim();
			animSequence.add(t, StandardTransmitter.ACTIVATE, 0);
		}
		double delay = LIGHT_APPEARANCE_DELAY;
		for (LightBeam beam : lights)
		{
			beam.origin.resetAnim();
			animSequence.add(beam.origin, LightNode.APPEAR, delay);
			delay = 0; //only the first beam is delayed
		}
	}
	
	/**
	 * Notifies the control manager of the level name.
	 * @param id - level title id
	 */
	public void setTitle(int id)
	{
		if (control==null)
			control = new ControlManager(this);
		// An existing title is kept; only the first call sets one.
		if (control.title==null)
			control.setTitle(id);
	}
	
	/**
	 * Called when level is completed by player.<br>
	 * Causes full scene fade, with control and receiver checks as well
	 * to record player progress.
	 */
	public void endLevel()
	{
		//set end transition so it is drawn during paint
		endTransition = true;
		//reset any transition animations that may be underway
		animSequence.resetAnim();
		
		if (!standardReceivers.isEmpty())
		{			
			//set level complete information flags
			Glass.game.getLevels().completeLevel();

			//remove any previous checks
			//then animate all receivers
			receiversToAnimate.clear();
			receiversToAnimate.addAll(standardReceivers);
			// Math.random() is below 1, so the index falls in 0..size-1. The isEmpty check above
			// keeps remove from running on an empty list.
			int random = (int)(Math.random()*receiversToAnimate.size());
			// The first receiver waits INITIAL_DELAY and each later one waits
			// RECEIVER_ANIM_INTERVAL. With three receivers the queued delays are 0.5, 0.32 and
			// 0.32.
			animSequence.add(receiversToAnimate.remove(random),
					StandardReceiver.TRANSFORM,
					INITIAL_DELAY);
			//animate receivers in random order
			while(!receiversToAnimate.isEmpty())
			{
				random = (int)(Math.random()*receiversToAnimate.size());
				animSequence.add(receiversToAnimate.remove(random), StandardReceiver.TRANSFORM, RECEIVER_ANIM_INTERVAL);
			}
		}
		//animate hiding the level title if there is one
		if (control!=null)
			control.hideTitle(animSequence);
		
		//Fade all objects after checkmarks
		animSequence.add(levelTransition,fadeInAnim,FADE_AFTER_LAST_RECEIVER);
		//load next level to be used after transition ends
		nextScene = Glass.game.getLevels().nextLevel();
		//fade out all fadable items and display receiver checkmarks
		setUnfading(drawableReceivers);
	}
	
	/**
	 * Ends the level by fading all objects, without receiver animations.
	 */
	public void endLevelFadeAll()
	{
		//set end transition to draw
		endTransition = true;
		animSequence.resetAnim();
		//hide level title if there is one
		if (control!=null)
			control.hideTitle(animSequence);
		//fade all objects, no checkmarks
		animSequence.add(levelTransition,fadeInAnim,0);
		//load next level to be used after transition ends
		nextScene = Glass.game.getLevels().nextLevel();
	}	
	
	/**
	 * Restarts current level, fading into a brand new one with all initial values.
	 */
	public void restartLevel()
	{
		//set end transition to draw
		endTransition = true;
		// control is used without a null check, so beginLevelFadeAll or setTitle must have created
		// it first.
		animSequence.resetAnim();
		//hide level title
		control.hideTitle(animSequence);
		//Fade all fadable objects
		animSequence.add(levelTransition,fadeInAnim,FADE_AFTER_LAST_RECEIVER);
		//Load next scene to be same as current one
		nextScene = Glass.game.getLevels().currentLevel();
		//Keep transmitters unfaded during the transition
		setUnfading(drawableTransmitters);
	}
	
	/**
	 * Quits current level, fading into selected level with all initial values.
	 */
	public void quitLevel(String toId)
	{
		//set end transition to draw
		endTransition = true;
		// control is used without a null check, so beginLevelFadeAll or setTitle must have created
		// it first.
		animSequence.resetAnim();
		//hide level title
		control.hideTitle(animSequence);
		//Fade all fadable objects
		animSequence.add(levelTransition,fadeInAnim,FADE_AFTER_LAST_RECEIVER);
		//Load selected scene next
		nextScene = toId;
	}
	
	/**
	 * Reset unfading objects after a transition.
	 */
	protected void resetUnfading()
	{
		// Null means nothing is borrowed, so a second call in a row does nothing.
		if (unfadingSource!=null)
		{
			unfadingSource.addAll(unfading);
			unfading.clear();
			unfadingSource = null;
		}
	}
	
	/**
	 * Set new objects to stay unfaded during a transition
	 * @param arr - source list of objects to keep unfaded
	 */
	protected void setUnfading(ArrayList<Paintable> arr)
	{
		// Objects borrowed by an earlier transition go back first. Otherwise they would stay in
		// unfading, and their home list would be lost when unfadingSource is replaced.
		resetUnfading();
		unfading.addAll(arr);
		// The source list is emptied so these objects are not also drawn under the fade by
		// paintStandard. resetUnfading returns them to this same list.
		arr.clear();
		unfadingSource = arr;
	}
}
