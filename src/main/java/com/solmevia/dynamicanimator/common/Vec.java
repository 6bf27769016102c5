package com.solmevia.dynamicanimator.common;

/**
 * A mutable 2-D vector in physics units (meters, or meters per second). The *Local methods change
 * this vector and return it, so calls chain.
 */
public class Vec {
    public float mX;
    public float mY;

    public Vec() {
        this(0f, 0f);
    }

    public Vec(float x, float y) {
        mX = x;
        mY = y;
    }

    public Vec(Vec other) {
        this(other.mX, other.mY);
    }

    public final Vec set(float x, float y) {
        mX = x;
        mY = y;
        return this;
    }

    public final Vec set(Vec other) {
        return set(other.mX, other.mY);
    }

    public final void setZero() {
        mX = 0f;
        mY = 0f;
    }

    public final Vec addLocal(Vec other) {
        mX += other.mX;
        mY += other.mY;
        return this;
    }

    public final Vec mulLocal(float factor) {
        mX *= factor;
        mY *= factor;
        return this;
    }

    @Override
    public String toString() {
        return "(" + mX + "," + mY + ")";
    }
}
