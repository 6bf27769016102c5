/*
 * Describes one animatable value with a name, a property type, an axis that is -1 unless given,
 * and a threshold, while subclasses supply reading and writing on the target; PressAction
 * multiplies distance by the threshold to get scale.
 */
package com.solmevia.dynamicanimator.animator;

public abstract class PropertyHolder<T> {
    public final int propertyType;
    public int axis = -1;
    public float valueThreshold;

    public final String name;

    public PropertyHolder(String name, float valueThreshold) {
        this.name = name;
        this.valueThreshold = valueThreshold;
        // An explicit threshold always makes the holder PROPERTY_CUSTOM.
        this.propertyType = DynamicAnimator.PROPERTY_CUSTOM;
    }

    public PropertyHolder(String name) {
        // PROPERTY_CUSTOM is an int, so this call resolves to the (String, int) constructor and
        // gets the default threshold of 1.
        this(name, DynamicAnimator.PROPERTY_CUSTOM);
    }

    public PropertyHolder(String name, int property) {
        float threshold;
        // Defaults are 0.002 for scale, 0.1 for rotation, 1/255 for alpha (one step of an 8-bit
        // channel) and 1 for every other type.
        switch (property) {
            case DynamicAnimator.PROPERTY_SCALE:
                threshold = .002f;
                break;
            case DynamicAnimator.PROPERTY_ROTATION:
                threshold = 0.1f;
                break;
            case DynamicAnimator.PROPERTY_ALPHA:
                threshold = 1 / 255f;
                break;
            default:
                threshold = 1f;
        }
        this.name = name;
        this.propertyType = property;
        setValueThreshold(threshold);
    }

    public PropertyHolder setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
        return this;
    }

    public PropertyHolder(String name, int propertyType, int axis) {
        this(name, propertyType);
        // The built-in position and scale holders set axis 0 for x and 1 for y.
        this.axis = axis;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
