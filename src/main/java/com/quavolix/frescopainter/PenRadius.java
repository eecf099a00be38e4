/*
 * Mutable holder of four corner radii, which FrescoPainter.display passes to Fresco's rounding
 * when the pen is not a circle.
 */
package com.quavolix.frescopainter;

/**
 * Corner radii of a pen, in pixels; all four at -1 mark a circle.
 */
public class PenRadius {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    /**
     * Arguments come in the order top left, top right, bottom left, bottom right; display reorders
     * them clockwise when it reads them.
     */
    public PenRadius(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    /**
     * Returns a new instance, so changing the copy's radii leaves this one unchanged.
     */
    public PenRadius copy() {
        return new PenRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    /**
     * Setters change this object in place, and display reads the radii only when it is called, so
     * a change takes effect on the next display.
     */
    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }
}
