package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.BlackBody;
import com.allatia.glass.optics.devices.Filter;
import com.allatia.glass.optics.devices.FilteredReflector;
import com.allatia.glass.optics.devices.Reflector;
import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.devices.standard.StandardTransmitter;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gameplay.Movable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A node is one straight segment of a light beam; child and sibling links form the branch tree
 * rooted at the node whose parent is null. Instances are pooled on source.stack and reinitialized
 * in place, so every field must be reset in newLightNode as well as in the constructor.
 */
public class LightNode implements Animated, Paintable, Iterable<LightNode>{

    // The source beam used in the construction of this light node, which contains information
    // about other properties of the level and should be used to retrieve recycled nodes.
    public LightBeam source;

    /**
     * Null only for the root node of a beam; the root gets constructorLevel 0 and a fresh random
     * flicker phase.
     */
    LightNode parent;
    LightNode child;
    /**
     * Next node produced by the same interaction; generateBranches links subnodes in array order
     * through this field.
     */
    LightNode sibling;

    // Identity and rendering data
    private int constructorLevel;
    /**
     * Only the first constructorLevel + 1 entries are meaningful; a recycled node may keep a
     * longer array with zeroed tail entries.
     */
    private int[] branchKey;
    // Position is the origin or top of this node's beam.
    public Vector2d location;
    // Color components must range from 0 to 1.
    public double[] color;
    // Animation state
    private double flicker;

    // This is the constructor angle: the default direction.
    private double constructorAngle;

    // This direction vector ends at the nearest intercept; it is not necessarily the same as the
    // direction which this beam enters the ending entity.
    public Vector2d direction;
    /**
     * The medium the beam travels through; generateNodeEnd may switch it to AIR when nothing is
     * hit inside a refractor.
     */
    Refractor medium;
    // The data which describes the ending interaction.
    private final DataBundle endData;
    // Scratch space for intercept tests.
    private final DataBundle testData;

    // Maximum depth of the branch tree.
    public static int BRANCH_LIMIT = 100;

    // Draw data

    // Core data
    private final LightCore core;
    private final Paintable[] sub;
    /**
     * Fade is kept within FADE_MIN..FADE_MAX by animate(); at FADE_MIN the node and its core
     * return Paintable.noDraw.
     */
    private double fade;
    private double fadestate;

    // First, the shape and fade anims.
    public static final double FADE_OUT = -8.0;
    public static final double FADE_IN = 2.0;
    public static final double APPEAR = 12.0;
    public static final double FADE_STILL = 0.0;
    private static final double FADE_MIN = 0.0;
    private static final double FADE_MAX = 1.0;
    private static final double FADE_LENGTH = 20.0;

    // These are Paintable arrays which are populated by setDrawData().
    private final Vector2d[] drawCenter, drawCenterP;
    private final Vector2d glowCenter;
    private final double[] drawWidth, drawWidthP;
    private final double[] drawHeight, drawHeightP;
    private final double[] drawAngle, drawAngleP;
    private final int[] drawId, drawIdP;
    private final double[][] drawColor, drawColorP;
    private final double[] drawAlpha;
    private final boolean[] drawBlend;

    private static final double TERMINAL_GLOW = StandardReceiver.DRAW_OUTER;

    // Color constants: makes color choice simple if it is one of these options.

    public static final double[] WHITE = {1.0,1.0,1.0};
    public static final double[] YELLOW = {1.0,1.0,0.0};
    public static final double[] MAGENTA = {1.0,0.0,1.0};
    public static final double[] CYAN = {0.0,1.0,1.0};
    public static final double[] RED = {1.0,0.0,0.0};
    public static final double[] GREEN = {0.0,1.0,0.0};
    public static final double[] BLUE = {0.0,0.0,1.0};
    public static final double[] BLACK = {0.0,0.0,0.0};

    public static final double[] HALF_WHITE = {0.5,0.5,0.5};
    public static final double[] HALF_YELLOW = {0.5,0.5,0.0};
    public static final double[] HALF_MAGENTA = {0.5,0.0,0.5};
    public static final double[] HALF_CYAN = {0.0,0.5,0.5};
    public static final double[] HALF_RED = {0.5,0.0,0.0};
    public static final double[] HALF_GREEN = {0.0,0.5,0.0};
    public static final double[] HALF_BLUE = {0.0,0.0,0.5};

    // Temporary math objects.
    private final Vector2d[] tmpMath;

    // Drawing constants.
    public static final int BEAM_WIDTH = 8;
    public static final int PREVIEW_BEAM_WIDTH = 5;

    // Flicker attributes. The AMPLITUDE and INTERVAL values only take effect outside of preview style.
    private static final double FLICKER_AMPLITUDE = 0.10;
    private static final double FLICKER_INTERVAL = 0.15;

    /**
     * Every factory reuses a pooled node when one is available, then traces the node to its
     * nearest intercept before returning it.
     */
    static LightNode createLightNode(Vector2d coord, double angle, double[] color, LightBeam source){
        LightNode node;
        // Get an old node from the stack of available nodes if possible.
        if (source.stack.isEmpty()){
            node = new LightNode(coord, angle, color, Refractor.AIR, null, source);
        } else {
            node = source.stack.pop().newLightNode(coord, angle, color, Refractor.AIR, null, source);
        }
        node.generateNodeEnd(node.constructorAngle, node.source.world.allEntities);
        return node;
    }

    public static LightNode createLightNodeFromInteraction(Vector2d coord, double angle, double[] color, Refractor medium, LightNode parent){
        LightNode node;
        if (parent.source.stack.isEmpty()){
            node = new LightNode(coord, angle, color, medium, parent, parent.source);
        } else {
            node = parent.source.stack.pop().newLightNode(coord, angle, color, medium, parent, parent.source);
        }
        node.generateNodeEnd(node.constructorAngle, node.source.world.allEntities);
        return node;
    }

    /**
     * Only the entered refractor's owning entity is tested, so the beam ends where it leaves that
     * body. The shared tmpEntities list must be cleared afterwards so the next caller starts with
     * an empty list.
     */
    public static LightNode createLightNodeEnteringRefractor(Vector2d coord, double angle, double[] color, Refractor medium, LightNode parent, Refractor refractor){
        LightNode node;
        if (parent.source.stack.isEmpty()){
            node = new LightNode(coord, angle, color, medium, parent, parent.source);
        } else {
            node = parent.source.stack.pop().newLightNode(coord, angle, color, medium, parent, parent.source);
        }
        ArrayList<Entity> list = parent.source.world.tmpEntities;
        list.add(refractor.parent);
        node.generateNodeEnd(node.constructorAngle, list);
        list.clear();
        return node;
    }

    public static LightNode createLightNodeLeavingRefractor(Vector2d coord, double angle, double[] color, Refractor medium, LightNode parent, Refractor refractor){
        LightNode node;
        if (parent.source.stack.isEmpty()){
            node = new LightNode(coord, angle, color, medium, parent, parent.source);
        } else {
            node = parent.source.stack.pop().newLightNode(coord, angle, color, medium, parent, parent.source);
        }
        node.generateNodeEnd(node.constructorAngle, node.source.world.allEntities);
        return node;
    }

    private LightNode(Vector2d coord, double angle, double[] col, Refractor material, LightNode parent, LightBeam source) {
        this.source = source;
        this.parent = parent;
        this.child = null;
        this.sibling = null;
        this.endData = new DataBundle();
        this.testData = new DataBundle();
        medium = material;
        constructorAngle = angle;
        this.location = coord.copy();
        // constructorLevel is the depth of this node in the branch tree. branchKey holds the
        // branch index taken at each level, so two nodes can be compared to find whether one
        // descends from the other.
        if(parent != null){
            // For example, a parent at level 2 with key {1,0,3} yields a child key of length 4
            // starting {1,0,3,_}; the last slot is filled by generateBranches.
            constructorLevel = parent.constructorLevel + 1;
            branchKey = new int[constructorLevel + 1];
            for(int i = 0; i < constructorLevel; i++){
                branchKey[i] = parent.branchKey[i];
            }
            flicker = parent.flicker;
        } else {
            constructorLevel = 0;
            branchKey = new int[]{1};
            // A random phase in [-pi, pi) keeps separate beams from flickering in step;
            // descendants inherit it so a whole beam flickers together.
            flicker = (Math.random() * 2 * Math.PI) - Math.PI;
        }
        // The color is copied so later changes to the caller's array do not affect this node.
        color = new double[3];
        for(int i = 0; i < 3; i++){
            color[i] = col[i];
        }
        direction = Vector2d.newVector(0,0);
        // Initialize temporary math.
        tmpMath = new Vector2d[5];
        for(int i = 0, len = tmpMath.length; i < len; i++){
            tmpMath[i] = Vector2d.newVector();
        }
        // Initialize render constants
        drawCenter = new Vector2d[]{Vector2d.newVector(), Vector2d.newVector(), Vector2d.newVector(), null};
        glowCenter = Vector2d.newVector();
        drawWidth = new double[]{ 0, BEAM_WIDTH, BEAM_WIDTH, TERMINAL_GLOW};
        drawHeight = new double[]{BEAM_WIDTH, BEAM_WIDTH, BEAM_WIDTH, TERMINAL_GLOW};
        drawAngle = new double[4];
        drawId = new int[]{TextureId.lightnode, TextureId.lightnode_left, TextureId.lightnode_right, TextureId.terminal_transmitter_glow};
        drawColor = new double[4][3];
        drawAlpha = new double[4];
        drawBlend = new boolean[]{true, true, true, true};
        // The preview centers share the same vector objects as drawCenter, so they follow the
        // values written in setDrawData.
        drawCenterP = new Vector2d[]{drawCenter[0], drawCenter[0], drawCenter[0]};
        drawWidthP = new double[]{PREVIEW_BEAM_WIDTH, PREVIEW_BEAM_WIDTH, PREVIEW_BEAM_WIDTH};
        drawHeightP = new double[]{PREVIEW_BEAM_WIDTH, PREVIEW_BEAM_WIDTH, PREVIEW_BEAM_WIDTH};
        drawAngleP = new double[3];
        drawIdP = new int[]{TextureId.lightnode, TextureId.lightnode_left, TextureId.lightnode_right};
        drawColorP = new double[3][3];

        core = new LightCore(this);
        sub = new Paintable[]{core};

        fade = FADE_MAX;
        fadestate = FADE_STILL;
    }
                  
    // newLightNode is called when recycling a LightNode instead of generating a new one. It
    // only allocates when branchKey is too short for the new level.
    private LightNode newLightNode(Vector2d coord, double angle, double[] col, Refractor material, LightNode parent, LightBeam source) {
        this.source = source;
        this.parent = parent;
        this.sibling = null;
        this.child = null;
        endData.reset();
        testData.reset();
        medium = material;
        constructorAngle = angle;
        location.set(coord);
        // Every entry is cleared first, so a longer array left from earlier use carries no stale
        // branch indices into linksTo.
        for(int i = 0; i < branchKey.length; i++) {
            branchKey[i] = 0;
        }
        if(parent != null){
            constructorLevel = parent.constructorLevel + 1;
            if(branchKey.length < constructorLevel + 1) {
                branchKey = new int[constructorLevel + 1];
            }
            for(int i = 0; i < constructorLevel; i++){
                branchKey[i] = parent.branchKey[i];
            }
            flicker = parent.flicker;
        } else {
            constructorLevel = 0;
            branchKey[0] = 1;
            flicker = (Math.random() * 2 * Math.PI) - Math.PI;
        }
        for(int i = 0; i < 3; i++) {
            color[i] = col[i];
        }
        direction.set(0, 0);

        core.reset(this);
        // Restore the beam widths and heights.
        this.drawWidth[2] = BEAM_WIDTH;
        drawHeight[2] = BEAM_WIDTH;
        drawWidth[1] = BEAM_WIDTH;
        drawHeight[1] = BEAM_WIDTH;

        // Set fades to max.
        fade = FADE_MAX;
        fadestate = FADE_STILL;
        return this;
    }

    public void findNodeEnd() {
        // In preview style the current fade animation is left running; otherwise the node is shown
        // fully at once.
        if(!source.previewStyle){
            fade = FADE_MAX;
            fadestate = FADE_STILL;
        }

        generateNodeEnd(constructorAngle, source.world.allEntities);
    }

    /**
     * Keeps the nearest intercept whose rounded distance is positive, which stops the beam from
     * hitting the surface it starts on. If nothing is hit, direction stays zero and draw data is
     * not updated.
     */
    private void generateNodeEnd(double angle, ArrayList<Entity> environment){
        // Iterate through each entity to find the point of contact.
        double distance = -1;
        for(Entity entity : environment){
            // Query entity for intercept data.
            testData.reset();
            entity.disruptsBeam(location, angle, testData);
            if(testData.set){
                double current = location.distance(testData.point);
                // distance == -1 marks that no hit has been found yet.
                if((current < distance || distance == -1) && Math2d.crudeApproximate(current) > 0) {
                    // Update the shortest distance
                    distance = current;
                    // Update interaction data
                    endData.set(testData);
                }
            }
        }
        // If an end point was found, update direction and draw info.
        if(distance != -1) {
            direction.setPolar(distance, angle);
            setDrawData();
        } else if (environment != source.world.allEntities && this.medium != Refractor.AIR){
            // If the medium was wrong, try again.
            medium = Refractor.AIR;
            generateNodeEnd(angle, source.world.allEntities);
        }
    }


    private void setDrawData() {
        // Retrieve field computation angle
        double angle = direction.angle();
        // Set length and angle of beam-based drawObjects.
        // Note: these values are copied to drawWidthP and drawAngleP.
        drawWidth[0] = drawWidthP[0] = direction.length();
        drawAngle[0] = drawAngle[1] = drawAngle[2] = drawAngleP[0] = drawAngleP[1] = drawAngleP[2] = angle;
        // Set color of beam-based draw objects.
        // Note: these values are copied to drawColorP.
        drawColor[0] = drawColor[1] = drawColor[2] = drawColorP[0] = drawColorP[1] = drawColorP[2] = color;
        drawColor[3][0] = color[0];
        drawColor[3][1] = color[1];
        drawColor[3][2] = color[2];
        // Set drawCenter values
        drawCenter[2].set(location).add(direction);
        drawCenter[0].midpoint(location, drawCenter[2]);
        drawCenter[1].set(location);
        // Set the same drawCenter values for drawCenterP
        drawCenterP[0] = drawCenter[0];
        drawCenterP[1] = drawCenter[1];
        drawCenterP[2] = drawCenter[2];
        // Set up the glow or fade drawn at the end of the beam, if any.
        drawCenter[3] = null;
        if(!source.previewStyle){
            // Assumes endData.subentity is non-null once an end has been found.
            Class<? extends Entity> ending = endData.subentity.getClass();
            // Handle glow for StandardTransmitter, StandardReceiver
            if(StandardTransmitter.class.isAssignableFrom(ending) && parent == null){
                // Transmitter glow
                drawCenter[3] = glowCenter;
                glowCenter.set(((StandardTransmitter)endData.subentity).getCenter());
                drawId[3] = TextureId.terminal_transmitter_glow;
                drawWidth[3] = drawHeight[3] = TERMINAL_GLOW;
                drawAngle[3] = angle;
            } else if(StandardReceiver.class.isAssignableFrom(ending)){
                // Receiver glow
                drawCenter[3] = glowCenter;
                glowCenter.set(((StandardReceiver)endData.subentity).getCenter());
                drawId[3] = TextureId.terminal_receiver_glow;
                drawWidth[3] = drawHeight[3] = TERMINAL_GLOW;
                drawAngle[3] = tmpMath[0].set(drawCenter[2], glowCenter).angle() + Math.PI;
            } else if (BlackBody.class.isAssignableFrom(ending) || (ending == StandardTransmitter.class) || constructorLevel == BRANCH_LIMIT) {
                // Absorption fade
                drawId[3] = TextureId.lightnode_fade;
                drawWidth[3] = FADE_LENGTH;
                drawHeight[3] = BEAM_WIDTH;
                double fadeAngle = Reflector.reflectedAngle(angle, endData, tmpMath[0], tmpMath[1]);
                // The fade sits BEAM_WIDTH * 1.25 = 10 units past the hit point along the
                // reflected angle.
                drawCenter[3] = glowCenter.set(endData.point).addPolar(BEAM_WIDTH + BEAM_WIDTH/4.0, fadeAngle);
                drawAngle[3] = fadeAngle;
            } else if (Filter.class.isAssignableFrom(ending) || (FilteredReflector.class.isAssignableFrom(ending))){
                // Filter fade: shows the color components blocked by the filter.
                double r, g, b;
                boolean allpassed;
                if(Filter.class.isAssignableFrom(ending)) {
                    Filter filter = (Filter)endData.subentity;
                    r = color[0] - filter.filter[0];
                    g = color[1] - filter.filter[1];
                    b = color[2] - filter.filter[2];
                } else {
                    FilteredReflector filter = (FilteredReflector)endData.subentity;
                    r = color[0] - filter.filter[0];
                    g = color[1] - filter.filter[1];
                    b = color[2] - filter.filter[2];
                }
                // Positive remainders are the components the filter blocks. For example, color
                // {1,1,0} through filter {1,0,0} leaves {0,1,0} drawn as the fade.
                allpassed = r <= 0 && g <= 0 && b <= 0;
                if(!allpassed) {
                    drawColor[3][0] = r > 0 ? r : 0;
                    drawColor[3][1] = g > 0 ? g : 0;
                    drawColor[3][2] = b > 0 ? b : 0;
                    double fadeAngle = Reflector.reflectedAngle(angle, endData, tmpMath[0], tmpMath[1]);
                    drawCenter[3] = glowCenter.set(endData.point).addPolar(BEAM_WIDTH + BEAM_WIDTH/4.0, fadeAngle);
                    drawAngle[3] = fadeAngle;
                    drawId[3] = TextureId.lightnode_fade;
                    drawWidth[3] = FADE_LENGTH;
                    drawHeight[3] = BEAM_WIDTH;
                }
            }
        }
    }

    // Removes stored interaction data.
    public void removeInteractionData(){
        if(this.endData.entity != null){
            this.endData.entity.interactions.remove(this);
        }
    }

    // Accesses endData properties to branch this LightNode.
    void generateBranches() {
        if(!endData.set){ generateNodeEnd(constructorAngle, source.world.allEntities); }
        if(constructorLevel < BRANCH_LIMIT && endData.set){
            child = null;
            LightNode[] subnode = endData.entity.lightInteraction(this, endData);
            int length = subnode.length;
            if (length >= 1){
                int i;
                child = subnode[0];
                child.branchKey[child.constructorLevel] = 0;
                LightNode current = child;
                for(i = 1; i < length; i++){
                    current.sibling = subnode[i];
                    current.sibling.branchKey[current.constructorLevel] = i;
                    current = subnode[i];
                }
            }
        }
    }

    @Override
    public String toString(){
        return super.toString().substring(19, super.toString().length());
    }

    // Checks if this LightNode's beam passes near the device's center.
    // Uses tmpMath as scratch space.
    boolean overlapsDevice(Movable device){
        return Math2d.segmentIntersectsCircle(location, tmpMath[4].set(location).add(direction), device.getCenter(), 20.0, tmpMath[3], tmpMath);
    }

    // Tests if the other LightNode is downstream of this one.
    public boolean linksTo(LightNode other) {
        // Nodes from a different beam never link; a shallower node can never be downstream of a
        // deeper one.
        if(other.source == source && other.constructorLevel >= constructorLevel) {
            // The branch indices down to this node's own are compared, so siblings and their
            // descendants are not linked.
            for(int i = 0; i <= constructorLevel; i++) {
                if(other.branchKey[i] != branchKey[i]){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Tests if this LightNode is downstream of the other.
    public boolean linksFrom(LightNode other) {
        return other.linksTo(this);
    }

    public Vector2d[] getDrawCenter() {
        return fade == FADE_MIN ? Paintable.noDraw : source.previewStyle ? drawCenterP : drawCenter;
    }

    public double[] getDrawWidth() {
        return source.previewStyle ? drawWidthP : drawWidth;
    }

    public double[] getDrawHeight() {
        return source.previewStyle ? drawHeightP : drawHeight;
    }

    public double[] getDrawAngle() {
        return source.previewStyle ? drawAngleP : drawAngle;
    }

    public int[] getTextureID() {
        return source.previewStyle ? drawIdP : drawId;
    }

    public Paintable[] getSub() {
        // The core overlay is drawn only outside preview style and never on the root node.
        return source.previewStyle || constructorLevel == 0 ? null : sub;
    }

    public double[][] getDrawColor() {
        return source.previewStyle ? drawColorP : drawColor;
    }

    public double[] getDrawAlpha() {
        double alpha = fade;
        if(source.previewStyle){
            // No flicker
        } else {
            final double midline = 1 - FLICKER_AMPLITUDE;
            // Alpha varies between 0.8 and 1.0 times the fade: a midline of 0.9 plus or minus an
            // amplitude of 0.1.
            alpha *= midline + FLICKER_AMPLITUDE * Math.sin(flicker);
        }
        drawAlpha[0] = drawAlpha[1] = drawAlpha[2] = drawAlpha[3] = alpha;
        return drawAlpha;
    }

    public boolean[] getBlendMode() {
        return drawBlend;
    }

    public boolean[] getAlphaMode() {
        return null;
    }

    // Iterator methods.

    public Iterator<LightNode> iterator(){
        // The iterator comes from a shared pool and returns itself when hasNext() reports false;
        // an iterator abandoned early is not put back into the pool.
        return source.world.iterStack.pop(this);
    }

    // Animated methods.

    public void startAnim(double id) {
        if(id == FADE_IN || id == FADE_OUT) {
            if(source.previewStyle){
                // In preview style the fade first drops to zero, so the fade-in or fade-out starts
                // from hidden.
                for(LightNode n : this){
                    n.fade = FADE_MIN;
                    n.fadestate = id;
                }
            }
            for(LightNode n : this){
                n.fadestate = id;
            }
        }
        if(id == APPEAR){
            for(LightNode n : this){
                n.fade = FADE_MIN;
                n.fadestate = FADE_IN;
            }
        }
    }

    public void resetAnim() {
        for(LightNode n : this){
            n.fade = FADE_MIN;
            n.fadestate = FADE_STILL;
        }
    }

    public boolean animate(double amount) {
        if(!source.previewStyle){
            // One full cycle every FLICKER_INTERVAL (0.15) units of amount. The phase resets to 0
            // instead of wrapping, so a small jump happens at the wrap.
            flicker += 2 * Math.PI / FLICKER_INTERVAL * amount;
            if(flicker > 2 * Math.PI){
                flicker = 0;
            }
        }
        if(fadestate == FADE_STILL) {

        } else {
            fade += fadestate * amount;
            if(fade <= FADE_MIN) {
                fade = FADE_MIN;
                fadestate = FADE_STILL;
            } else if (fade >= FADE_MAX) {
                fade = FADE_MAX;
                fadestate = FADE_STILL;
            }
        }
        // Always returns false, whatever state the animation ends in.
        return false;
    }

    private class LightCore implements Paintable{

        // Ratio of brightness of colored preview lines to true colors.
        // Only takes effect in preview style.
        private static final double PREVIEW_DIM_FACTOR = 0.6;

        private int[] drawId = new int[]{TextureId.lightnode_core, TextureId.lightnode_left_core, TextureId.lightnode_right_core};
        private int[] drawIdP = new int[]{TextureId.lightnode_core};
        private Vector2d[] drawCenterCore = new Vector2d[3];
        private double[][] drawColor;
        private double[][] drawColorP;

        private double basecolor;

        LightCore(LightNode node){
            drawColor = new double[3][3];
            drawColorP = new double[1][3];
            reset(node);
            drawColorP[0][0] = drawColorP[0][1] = drawColorP[0][2] = basecolor * PREVIEW_DIM_FACTOR;
        }

        void reset(LightNode node){
            // Base color is the brightest component of the node color.
            basecolor = LightNode.this.color[0];
            if(LightNode.this.color[1] > basecolor){ basecolor = LightNode.this.color[1]; }
            if(LightNode.this.color[2] > basecolor){ basecolor = LightNode.this.color[2]; }
            drawCenterCore[0] = LightNode.this.drawCenter[0];
            drawCenterCore[1] = LightNode.this.drawCenter[1];
            drawCenterCore[2] = LightNode.this.drawCenter[2];
        }

        public Vector2d[] getDrawCenter(){
            return fade == FADE_MIN ? Paintable.noDraw : LightNode.this.source.previewStyle ? LightNode.this.drawCenterP : drawCenterCore;
        }

        public double[] getDrawWidth(){
            return LightNode.this.source.previewStyle ? LightNode.this.drawWidthP : LightNode.this.drawWidth;
        }

        public double[] getDrawHeight(){
            return LightNode.this.source.previewStyle ? LightNode.this.drawHeightP : LightNode.this.drawHeight;
        }

        public double[] getDrawAngle(){
            return LightNode.this.source.previewStyle ? LightNode.this.drawAngleP : LightNode.this.drawAngle;
        }

        public int[] getTextureID(){
            return LightNode.this.source.previewStyle ? drawIdP : drawId;
        }

        public double[][] getDrawColor() {
            if(LightNode.this.source.previewStyle){
                return drawColorP;
            }
            double alpha = LightNode.this.fade;
            // Apply flicker to the core brightness.
            {
                final double midline = 1 - FLICKER_AMPLITUDE;
                // The cosine is remapped to 0..1, so the core brightness stays between 0.9 and 1.0
                // times fade times basecolor.
                alpha *= midline + FLICKER_AMPLITUDE * ((1.0/2.0) + ((1.0/2.0) * Math.cos(LightNode.this.flicker)));
            }
            drawColor[0][0] = drawColor[0][1] = drawColor[0][2] = basecolor * alpha;
            // All three core slots share one row, so a single write updates them all.
            drawColor[1] = drawColor[2] = drawColor[0];
            return drawColor;
        }

        public double[] getDrawAlpha() {
            return drawAlpha;
        }

        public boolean[] getBlendMode(){
            return drawBlend;
        }

        public boolean[] getAlphaMode(){
            return null;
        }

        public Paintable[] getSub(){
            return null;
        }

    }

}
