package com.allatia.glass.ui.screens.title;

import com.allatia.glass.optics.CompoundEntity;
import com.allatia.glass.optics.devices.Disperser;
import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.ArcedEdge;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * Contains the title of the game
 */
public class GlassTitle extends CompoundEntity implements Paintable {

    private final static int WIDTH = 256;
    private final static int HEIGHT = 80;

    private final Vector2d[] drawCenter;
    private final double[] drawWidth;
    private final double[] drawHeight;
    private final double[] drawAngle;
    private final int[] drawId;
    private Vector2d center;

    /**
     * Creates a glass title at the location.
     *
     * @param location The location of the title.
     * @param angle The angle of the title.
     */
    public GlassTitle(Vector2d location, double angle) {
        this(location);
    }

    /**
     * Creates a Glass Title at the location.
     *
     * @param location The location of the title.
     */
    public GlassTitle(Vector2d location) {

        // The sum of the left bound at x - 45 and the right bound at x + 221, halved on the next
        // line, puts the title center at x + 88.
        double centerX = (location.x - 45.0) + (location.x + 221.0);
        center = Vector2d.newVector(centerX / 2, location.y);
        // Each letter gets its own copy, because generateA moves the vector it receives.
        generateG(location.copy());
        generateL(location.copy());
        generateA(location.copy());
        generateS(location.copy());
        drawCenter = new Vector2d[] {center};
        drawWidth = new double[] {WIDTH};
        drawHeight = new double[] {HEIGHT};
        drawAngle = new double[] {0};
        drawId = new int[] {TextureId.glass_title};
    }

    /**
     * Generates the G in the title
     *
     * @param location The location of the G.
     */
    public void generateG(Vector2d location) {
        final Refractor g = new Refractor(1.2);
        final double width = 40;

        Vector2d center = location.copy();

        // The outer arc starts 40 units out at 170 degrees and sweeps 245 degrees around the G's
        // center.
        final Edge one = new ArcedEdge(center.copy().addPolar(width, StrictMath.toRadians(170)), center, StrictMath.toRadians(245));
        g.add(one);
        final Edge two = new ArcedEdge(center.copy().addPolar(width / 2.5, StrictMath.toRadians(180)), center, StrictMath.toRadians(225));
        g.add(two);
        final Edge three = new LinearEdge(one.getVertices()[0], two.getVertices()[0]);
        g.add(three);
        // Starts at the outer arc's end x but on the center's y, forming the G's horizontal bar.
        final Edge four = new LinearEdge(Vector2d.newVector(one.getVertices()[1].x, center.y), one.getVertices()[1]);
        g.add(four);
        final Edge five = new LinearEdge(Vector2d.newVector(two.getVertices()[1].x, center.y), two.getVertices()[1]);
        g.add(five);
        // Closes the bar by joining the start points of edges four and five.
        final Edge six = new LinearEdge(four.getVertices()[0],
                five.getVertices()[0]);
        g.add(six);
        add(g);

    }

    /**
     * Generates the L in the title.
     *
     * @param location The location of the L.
     */
    public void generateL(Vector2d location) {
        final Refractor l = new Refractor(1.2);
        final double w = 5;
        final double h = 30;
        // The caps are arcs centred on foci 80 units either side, which gives the L's sides a
        // shallow curve.
        final double f = 80;

        // Creates the vertices
        final Vector2d center = location.copy().add(50, 10);
        final Vector2d northeast = Vector2d.newVector(w, h);
        final Vector2d northwest = Vector2d.newVector(-w, h);
        final Vector2d southwest = Vector2d.newVector(-w, -h);
        final Vector2d southeast = Vector2d.newVector(w, -h);
        final Vector2d ne = center.copy().add(northeast);
        final Vector2d nw = center.copy().add(northwest);
        final Vector2d sw = center.copy().add(southwest);
        final Vector2d se = center.copy().add(southeast);

        // Makes one line at each point for the north and south vertices

        l.add(new LinearEdge(nw, ne));
        l.add(new LinearEdge(sw, se));

        // Creates the center curve

        // Creates the foci of the curve on either side of the center
        Vector2d f1 = center.copy().addPolar(f, 0);
        Vector2d f2 = center.copy().addPolar(f, StrictMath.PI);

        // Defines the ArcedEdge arc
        double radius = f1.distance(nw);
        Vector2d m1 = f1.copy().addPolar(radius, StrictMath.PI);
        Vector2d m2 = f2.copy().addPolar(radius, 0);

        // Defines the angle for one cap.
        double sector = 2*Math.atan(h/(f+w));
        l.add(new ArcedEdge(m1, f1, sector));
        l.add(new ArcedEdge(m2, f2, sector));

        add(l);
    }

    /**
     * Generates the A in the title.
     *
     * @param location The location of the A.
     */
    public void generateA(Vector2d location) {
        final Disperser a = new Disperser(1.2);
        final double edge = 40;

        // This add changes the passed vector directly; the constructor passes a copy, so its
        // location is not affected.
        Vector2d center = location.add(100,20);
        // A vertex 40 units straight down, rotated by plus and minus 120 degrees, gives an
        // equilateral triangle.
        final Vector2d one = Vector2d.newVector(0, edge).rotate(StrictMath.PI);
        final Vector2d two = one.copy().rotate(2 * StrictMath.PI / 3);
        final Vector2d three = one.copy().rotate(-2 * StrictMath.PI / 3);

        Vector2d[] point = new Vector2d[] {center.copy().add(one), center.copy().add(two), center.copy().add(three)};
        a.addClosedPolygon(point);
        add(a);
    }

    /**
     * Generates the S in the title.
     *
     * @param location The location of the S.
     */
    public void generateS(Vector2d location) {

        Vector2d center = location.copy().add(150, 10);

        // Determines the S
        sGeneration(center);

        // Determines center of second S
        sGeneration(center.add(45, 0));
    }

    /**
     * Creates one S centered at the point.
     *
     * @param center The center of one S.
     */
    private void sGeneration(Vector2d center) {
        final double h = 30;
        final double w = 20;

        final Disperser s = new Disperser(1.2);

        // creates left top arc
        Vector2d c1 = Vector2d.newVector(center.x, center.y - h / 3);
        Edge one = new ArcedEdge(Vector2d.newVector(c1.x - w, c1.y), c1, StrictMath.toRadians(180));
        s.add(one);

        // creates bottom right arc
        Vector2d c2 = Vector2d.newVector(center.x, center.y + h / 3);
        Edge two = new ArcedEdge(Vector2d.newVector(c2.x + w, c2.y), c2, StrictMath.toRadians(180));
        s.add(two);

        // creates connecting lines
        Edge three = new LinearEdge(one.getVertices()[1], two.getVertices()[0]);
        s.add(three);
        Edge four = new LinearEdge(one.getVertices()[0], two.getVertices()[1]);
        s.add(four);
        add(s);
    }


    @Override
    public Vector2d[] getDrawCenter() {
        return drawCenter;
    }

    @Override
    public double[] getDrawWidth() {
        return drawWidth;
    }

    @Override
    public double[] getDrawHeight() {
        return drawHeight;
    }

    @Override
    public double[] getDrawAngle() {
        return drawAngle;
    }

    @Override
    public double[][] getDrawColor() {
        // This title's colours come from the shared standard table, not from fields of its own.
        return Standardized.STANDARDIZED_DRAW_COLOR;
    }

    @Override
    public int[] getTextureID() {
        return drawId;
    }

    @Override
    public double[] getDrawAlpha() {
        return null;
    }

    @Override
    public boolean[] getBlendMode() {
        return null;
    }

    @Override
    public boolean[] getAlphaMode() {
        return null;
    }

    @Override
    public Paintable[] getSub() {
        return null;
    }
}
