/*
 * Drives physics-based animations by owning a World of bodies and springs and stepping it once per
 * display frame through a ChoreographerCompat callback. After each step every running Action
 * copies body state to its target, and its update listener is notified. addAction keeps one action
 * per target and type. startAction makes an action run and stops other running actions on the same
 * target and body. Frames keep being scheduled until the running set empties, and then the
 * animator pauses; release cancels running actions, destroys bodies, clears listeners and actions,
 * and drops the world and choreographer.
 */
package com.solmevia.dynamicanimator.animator;

import android.content.Context;
import android.util.ArraySet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.solmevia.dynamicanimator.common.Config;
import com.solmevia.dynamicanimator.common.Debug;
import com.solmevia.dynamicanimator.common.Vec;
import com.solmevia.dynamicanimator.models.Body;
import com.solmevia.dynamicanimator.models.Spring;
import com.solmevia.dynamicanimator.models.World;

import java.util.HashMap;

public class DynamicAnimator implements ChoreographerCompat.AnimationFrameCallback {

    private static final String TAG = "DynamicAnimator";

    /**
     * Property ids tag each body with the kind of value it drives; getPropertyBody matches on
     * them, and PropertyHolder picks its default threshold from them.
     */
    public static final int PROPERTY_CUSTOM = 0;
    public static final int PROPERTY_POSITION = 1;
    public static final int PROPERTY_SCALE = 2;
    public static final int PROPERTY_ROTATION = 3;
    public static final int PROPERTY_ALPHA = 4;
    private static final int PROPERTY_GROUND = 100;

    private World mWorld;
    private Body mGround;
    private final Context mContext;
    /**
     * True when no action is running; syncTransform recomputes it each frame and startAction
     * clears it.
     */
    private boolean mIsSteady = true;

    /**
     * startAction reads this flag to decide whether a repeat start of an already-running action
     * can be ignored.
     */
    private boolean mIsAnimatorRunning = false;
    private ChoreographerCompat mChoreographer = null;
    /**
     * Actions stepped each frame, as opposed to mAllActions, which holds every action added
     * through addAction whether running or not.
     */
    private final ArraySet<Action> mCurrentRunningActions = new ArraySet<>(1);
    private final ArraySet<Action> mAllActions = new ArraySet<>(1);

    /**
     * Both listener maps are created lazily on the first add, so every read checks them for null
     * first.
     */
    private HashMap<Action, AnimatorUpdateListener> mUpdateListeners;
    private HashMap<Action, AnimatorListener> mAnimatorListeners;

    public DynamicAnimator(Context context) {
        // Keeps the application context when there is one, and falls back to the given context
        // when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        if (app != null) {
            mContext = app;
        } else {
            mContext = context;
        }
        init();
    }

    public static DynamicAnimator create(Context context) {
        return new DynamicAnimator(context);
    }

    /**
     * The frame callback is registered before the world is built, and buildWorld then creates the
     * ground through createBody.
     */
    private void init() {
        mChoreographer = new ChoreographerCompat();
        mChoreographer.setFrameCallback(this);
        initConfig();
        buildWorld();
    }

    private void initConfig() {
        final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Config.updateMeterToPixelRatio(dm.density);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float refreshRate = wm.getDefaultDisplay().getRefreshRate();
        // Stores the frame duration in seconds: at 60 Hz this is 1/60 ≈ 0.0167, the fixed step
        // that stepWorld passes to World.step.
        Config.updateRefreshRate(1F / refreshRate);
    }

    private void pause() {
        if (mChoreographer != null) {
            mChoreographer.unScheduleNextFrame();
        }
        mIsAnimatorRunning = false;
    }

    private void resume() {
        if (mChoreographer != null) {
            mChoreographer.scheduleNextFrame();
        }
        mIsAnimatorRunning = true;
    }

    /**
     * Advances the world by one fixed step per frame, whatever time actually passed, then pushes
     * the results to the running actions.
     */
    private void stepWorld() {
        if (mWorld != null) {
            mWorld.step(Config.sRefreshRate);
        }
        syncTransform();
    }

    private void syncTransform() {
        // Iterates over a copy so the running set can change during the loop without breaking the
        // iteration.
        for (Action action : new ArraySet<>(mCurrentRunningActions)) {
            if (action != null) {
                action.update();
                AnimatorUpdateListener listener = null;
                if (mUpdateListeners != null) {
                    listener = mUpdateListeners.get(action);
                }
                if (listener != null) {
                    listener.onAnimatorUpdate(action);
                }
                // The settle check comes after update and the listener, so the last frame's values
                // are applied and reported before the action stops.
                if (action.isSettled()) {
                    action.stop();
                }
            }
        }
        // Each frame schedules only the next one, so an empty running set ends the frame loop
        // through pause.
        mIsSteady = mCurrentRunningActions.isEmpty();
        if (mIsSteady) {
            pause();
        } else {
            if (mChoreographer != null) {
                mChoreographer.scheduleNextFrame();
            }
        }
    }

    private void buildWorld() {
        mWorld = new World();
        // The ground is a static, zero-sized body at the origin, labelled with the private
        // PROPERTY_GROUND id.
        mGround = createBody(new Vec(), Body.BODY_STATIC, PROPERTY_GROUND, 0X0, 0X0, "Ground");
    }


    private Body buildPropertyBody(DynamicItem item, int property) {
        if (Debug.isDebugMode()) {
            Debug.logD("buildBodyProperty item =:" + "," + "propertyType =:" + property);
        }
        Body ret;
        String name;
        switch (property) {
            case PROPERTY_CUSTOM:
                name = "custom";
                break;
            case PROPERTY_POSITION:
                name = "position";
                break;
            case PROPERTY_SCALE:
                name = "scale";
                break;
            case PROPERTY_ROTATION:
                name = "rotation";
                break;
            case PROPERTY_ALPHA:
                name = "alpha";
                break;
            default:
                name = "undefine";
                break;
        }
        // Converts the item's pixel start location and size to meters and passes the world's
        // global vector as the position argument.
        ret = createBody(mWorld.getGlobalVec().set(Config.pixelToMeter(item.startLoc.mX), Config.pixelToMeter(item.startLoc.mY)),
                Body.BODY_DYNAMIC, property, Config.pixelToMeter(item.width), Config.pixelToMeter(item.height), name);
        ret.setAwake(true);
        return ret;
    }

    public final Body createBody(Vec originalPos, int type, int propertyType, float width, float height, String label) {
        return mWorld.buildBody(originalPos, type, propertyType, width, height, label);
    }

    /**
     * Must run before clearActions, because that empties mAllActions and this loop finds the
     * bodies there.
     */
    private void clearBodies() {
        int N = mAllActions.size();
        for (int i = 0; i < N; i++) {
            Action action = mAllActions.valueAt(i);
            if (action != null) {
                destroyBody(action.body);
            }
        }
        destroyBody(mGround);
    }

    private void clearListeners() {
        if (mAnimatorListeners != null) {
            mAnimatorListeners.clear();
        }
        if (mUpdateListeners != null) {
            mUpdateListeners.clear();
        }
    }

    public void clearActions() {
        int i;
        for (i = 0; i < mAllActions.size(); i++) {
            Action action = mAllActions.valueAt(i);
            if (action != null) {
                // A successful remove shifts later entries down one slot, so i is decremented to
                // re-examine the same index.
                if (removeAction(action)) {
                    i--;
                }
            }
        }
        mAllActions.clear();
    }

    /**
     * Cancel callbacks fire before clearListeners empties the maps; called later, they would find
     * no listeners.
     */
    public void release() {
        if (Debug.isDebugMode()) {
            Debug.logD("cancel with reason : release");
        }
        int i;
        for (i = 0; i < mCurrentRunningActions.size(); i++) {
            Action action = mCurrentRunningActions.valueAt(i);
            if (action != null) {
                AnimatorListener listener = null;
                if (mAnimatorListeners != null) {
                    listener = mAnimatorListeners.get(action);
                }
                if (listener != null) {
                    listener.onAnimatorCancel(action);
                }
            }
        }
        pause();
        clearBodies();
        clearListeners();
        clearActions();
        mWorld = null;
        mGround = null;
        mChoreographer = null;
    }


    public final Spring createSpring(Spring.Config config) {
        return mWorld.createSpring(config);
    }

    /**
     * Returns false only for a null body, and true even when the world is already gone and nothing
     * was destroyed.
     */
    public final boolean destroyBody(Body body) {
        if (body == null) {
            return false;
        }

        if (mWorld != null) {
            mWorld.destroyBody(body);
        }
        return true;
    }

    public final void destroySpring(Spring spring) {
        mWorld.destroySpring(spring);
    }

    /**
     * @param debug stand for debug mode.
     */
    public void setDebugMode(boolean debug) {
        Debug.setDebug(debug);
    }

    public final Body getGround() {
        return mGround;
    }

    /**
     * Returns the item of any added action whose target is the same object as the key. Otherwise
     * it builds an item: a View yields its measured size and current x/y as start location, a
     * DynamicItem is used as is, and any other key gets a targetless item whose sides are
     * sMeterToPixelsRatio pixels.
     */
    public final DynamicItem getItem(Object key) {
        DynamicItem ret = null;
        for (Action action : mAllActions) {
            ret = action.dynamicItem;
            if (ret != null && ret.target == key) {
                return ret;
            }
            // Reset so that a non-matching item is not returned after the loop ends.
            ret = null;
        }
        if (key instanceof View) {
            View view = (View) key;
            ret = new DynamicItem(key)
                    .setSize(view.getMeasuredWidth(), view.getMeasuredHeight());
            ret.setStartLoc(view.getX(), view.getY());
        } else if (key instanceof DynamicItem) {
            ret = (DynamicItem) key;
        } else {
            ret = new DynamicItem().setSize(Config.sMeterToPixelsRatio, Config.sMeterToPixelsRatio);
        }
        return ret;
    }

    /**
     * 每个属性 一个对应属性的body；
     * 每个自由度上 一个spring
     */
    public final Body getPropertyBody(DynamicItem item, int property) {
        // The X and Y holders are both PROPERTY_POSITION, so they find and share one body for the
        // same item. A freshly built body is not recorded here; later lookups find it only after
        // an action holding it is in mAllActions.
        Body ret = null;
        for (Action action : mAllActions) {
            if (action.dynamicItem != null && action.body != null && action.dynamicItem == item && action.body.mProperty == property) {
                ret = action.body;
                break;
            }
        }

        if (ret == null) {
            ret = buildPropertyBody(item, property);
        }
        return ret;
    }

    /**
     * 当前的动画是独占属性的
     *
     * @param action for current running action.
     */
    public final void startAction(Action action) {
        // A repeat start is skipped only while the animator is running; after a pause, the same
        // action goes through the full start again.
        if (mCurrentRunningActions.contains(action) && mIsAnimatorRunning) {
            return;
        }
        if (Debug.isDebugMode()) {
            Debug.logD("startAction:" + action);
        }
        for (int i = 0; i < mCurrentRunningActions.size(); i++) {
            Action act = mCurrentRunningActions.valueAt(i);
            if (act != null) {
                if (act.target == action.target && act.body == action.body) {
                    // When stop reports true, i is decremented so the entry that moved into this
                    // slot is checked as well.
                    if (act.stop()) {
                        --i;
                    }
                }
            }
        }
        mCurrentRunningActions.add(action);
        mIsSteady = false;
        // resume schedules the first frame, and the start listener fires only after that.
        resume();
        AnimatorListener listener = null;
        if (mAnimatorListeners != null) {
            listener = mAnimatorListeners.get(action);
        }
        if (listener != null) {
            listener.onAnimatorStart(action);
        }
    }

    public final void stopAction(Action action) {
        // The end listener fires even when the action was not in the running set, because the
        // remove result is ignored.
        mCurrentRunningActions.remove(action);
        if (Debug.isDebugMode()) {
            Debug.logD("stopAction:" + action + ",mCurrentRunningAction.size =:" + mCurrentRunningActions.size());
        }
        AnimatorListener listener = null;
        if (mAnimatorListeners != null) {
            listener = mAnimatorListeners.get(action);
        }
        if (listener != null) {
            listener.onAnimatorEnd(action);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // frameTimeNanos is not used; the step size comes from the display refresh rate read at
        // construction.
        stepWorld();
    }

    public boolean removeAction(Action action) {
        boolean removed = mAllActions.remove(action);
        if (Debug.isDebugMode()) {
            Debug.logD("removeAction action =:" + action + "," + "removed =: " + removed);
        }
        if (removed) {
            // onRemove runs only for an action that was actually present; its listeners stay
            // mapped until removeListener.
            action.onRemove();
        }
        return removed;
    }

    public void addAnimatorListener(Action action, AnimatorListener listener) {
        if (mAnimatorListeners == null) {
            mAnimatorListeners = new HashMap<>(1);
        }
        // Each action has at most one animator listener, and a later add replaces the earlier one.
        mAnimatorListeners.put(action, listener);
    }

    public void addAnimatorUpdateListener(AnimatorUpdateListener listener, Action... actions) {
        if (mUpdateListeners == null) {
            mUpdateListeners = new HashMap<>(1);
        }
        // Maps the same update listener to each given action, replacing any earlier one; with no
        // actions, only the map is created.
        for (Action action : actions) {
            mUpdateListeners.put(action, listener);
        }
    }

    public void removeListener(Action action) {
        if (mAnimatorListeners != null) {
            mAnimatorListeners.remove(action);
        }

        if (mUpdateListeners != null) {
            mUpdateListeners.remove(action);
        }
    }

    public <T extends Action> T addAction(T action) {
        // The new action is attached first. Any added action with the same target object and the
        // same type is then removed, so a second fling on one view replaces the first. The evicted
        // action gets onRemove but its body is not destroyed here.
        action.attach(this);
        for (int i = 0; i < mAllActions.size(); i++) {
            Action act = mAllActions.valueAt(i);
            if (act != null) {
                if (act.target == action.target && act.getType() == action.getType() && removeAction(act)) {
                    i--;
                }
            }
        }
        mAllActions.add(action);
        if (Debug.isDebugMode()) {
            Debug.logD("addAction action =:" + action + "," + "mAllActions.size =:" + mAllActions.size());
        }
        return action;
    }

    /**
     * X and Y share PROPERTY_POSITION and use axis 0 and 1, so their threshold defaults to 1. They
     * read and write the View held as the item's target.
     */
    public static final PropertyHolder X = new PropertyHolder<DynamicItem<View>>("x", DynamicAnimator.PROPERTY_POSITION, 0) {
        @Override
        public float getValue(DynamicItem<View> object) {
            return object.target.getX();
        }

        @Override
        public void setValue(DynamicItem<View> object, float value) {
            object.target.setX(value);
        }
    };

    public static final PropertyHolder Y = new PropertyHolder<DynamicItem<View>>("y", DynamicAnimator.PROPERTY_POSITION, 1) {
        @Override
        public float getValue(DynamicItem<View> object) {
            return object.target.getY();
        }

        @Override
        public void setValue(DynamicItem<View> object, float value) {
            object.target.setY(value);
        }
    };

    /**
     * The scale holders get the 0.002 default threshold, which PressAction uses as the factor that
     * turns distance into scale.
     */
    public static final PropertyHolder SCALE_X = new PropertyHolder<DynamicItem<View>>("scaleX", DynamicAnimator.PROPERTY_SCALE, 0) {
        @Override
        public float getValue(DynamicItem<View> object) {
            return object.target.getScaleX();
        }

        @Override
        public void setValue(DynamicItem<View> object, float value) {
            object.target.setScaleX(value);
        }
    };

    public static final PropertyHolder SCALE_Y = new PropertyHolder<DynamicItem<View>>("scaleY", DynamicAnimator.PROPERTY_SCALE, 1) {
        @Override
        public float getValue(DynamicItem<View> object) {
            return object.target.getScaleY();
        }

        @Override
        public void setValue(DynamicItem<View> object, float value) {
            object.target.setScaleY(value);
        }
    };
}
