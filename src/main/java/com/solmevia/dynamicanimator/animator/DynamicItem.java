/*
 * Wraps the object being animated together with its size, start and target locations, a
 * physics-space location and an optional start velocity, all of which the animator and actions
 * read; the size and start setters return the item for chaining.
 */
package com.solmevia.dynamicanimator.animator;

import com.solmevia.dynamicanimator.common.Vec;

public class DynamicItem<K> {
    public final K target;
    public float width;
    public float height;
    /**
     * PressAction passes this vector to its spring as the spring target.
     */
    public final Vec targetLoc = new Vec();
    public final Vec startLoc = new Vec();
    /** The item's location in physics units, worked out by restrict actions. */
    public final Vec locInPhysics = new Vec();
    /**
     * Stays null until setStartVel is first called, and later calls reuse the same vector.
     */
    public Vec startVel;

    public DynamicItem() {
        // Leaves target null; getItem uses this form for keys that are neither a View nor an item.
        this(null);
    }

    public DynamicItem(K target) {
        this.target = target;
    }

    public DynamicItem setSize(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DynamicItem setStartLoc(float x, float y) {
        startLoc.set(x, y);
        return this;
    }

    public void setStartVel(float x, float y) {
        if (startVel == null) {
            startVel = new Vec(x, y);
        } else {
            startVel.set(x, y);
        }
    }

    @Override
    public String toString() {
        return "DynamicItem{" +
                ", mTarget=" + target +
                ", size=( " + width + "," + height +
                ")" +
                ", startPos =:" + startLoc +
                ", startVel =:" + startVel +
                '}' + '@' + hashCode();
    }
}
