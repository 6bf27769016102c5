/*
 * Base for dynamic-proxy handlers that turn an interface call into a Reply through the subclass's
 * internalInvoke. It then checks the reply's result against the method's return type and copies
 * returned out/inout parameter values back into the caller's arguments. Calls to methods declared
 * by Object run on the handler itself. clean() releases the remote objects at most once, through a
 * registered Cleaner action if one was set and otherwise directly; finalize recycles only when
 * neither clean() nor a Cleaner has done so.
 */
package com.solmevia.skyranger.core.handler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solmevia.skyranger.annotation.parameter.inout;
import com.solmevia.skyranger.annotation.parameter.out;
import com.solmevia.skyranger.api.IDataFlow;
import com.solmevia.skyranger.core.entity.Reply;
import com.solmevia.skyranger.core.entity.wrapper.ParameterWrapper;
import com.solmevia.skyranger.exception.IPCException;
import com.solmevia.skyranger.log.IPCLog;
import com.solmevia.skyranger.utils.ConvertUtils;
import com.solmevia.skyranger.utils.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.ref.Cleaner;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * Base invocation handler that sends a proxied method call and writes the reply's
 * result and out/inout parameters back to the caller.
 */

@Keep
public abstract class BaseInvocationHandler implements InvocationHandler {
    private static final String TAG = "BaseInvocationHandler";

    /**
     * Set by the first clean() call so that repeat calls and finalize do not release a second
     * time.
     */
    protected AtomicBoolean isCleaned = new AtomicBoolean(false);
    /**
     * When set, clean() runs this action instead of recycleOriginObjects, and finalize leaves the
     * release to it.
     */
    protected Cleaner.Cleanable cleanable;
    /**
     * Caches the last reflected readFromParcel method; it is reused only while the parameter type
     * is its declaring class.
     */
    private Method methodReadFromParcel;

    public abstract Reply internalInvoke(Method method, Object[] args);

    public abstract void recycleOriginObjects();

    private void processFlowParameter(Reply reply, Method method, Object[] args) {
        if (reply.getFlowParameterWrappers() == null || reply.getFlowParameterWrappers().length == 0) {
            return;
        }

        Class<?>[] classes = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();

        for (int i = 0, ipcParameterWrapperIndex = 0; i < args.length; i++) {
            try {
                if (TypeUtils.arrayContainsAnnotation(annotations[i], out.class)
                        || TypeUtils.arrayContainsAnnotation(annotations[i], inout.class)) {
                    Object replyParameterObject
                            = reply.getFlowParameterWrappers()[ipcParameterWrapperIndex++].getData();
                    if (args[i] == null) {
                        // when the parameter is a list or a map, maybe null.
                        args[i] = replyParameterObject;
                    } else {
                        if (classes[i].isArray()) {
                            ConvertUtils.convertObjectToArray(classes[i].getName(), args[i], replyParameterObject);
                        } else if (List.class.isAssignableFrom(classes[i])) {
                            // Collections.copy overwrites the leading elements and throws if the
                            // caller's list is shorter than the reply's; that error surfaces as
                            // IPCException 25.
                            Collections.copy((List<Object>) args[i], (List<?>) replyParameterObject);
                        } else if (Map.class.isAssignableFrom(classes[i])) {
                            Map<?, ?> replyParameter = (Map<?, ?>) replyParameterObject;
                            Map<Object, Object> argParameter = (Map<Object, Object>) args[i];
                            // Clearing first makes the caller's map match the reply's map, and a
                            // null reply map leaves it empty.
                            argParameter.clear();
                            if (replyParameter != null) {
                                argParameter.putAll(replyParameter);
                            }
                        } else if (IDataFlow.class.isAssignableFrom(classes[i])) {
                            ((IDataFlow) args[i]).readFromObject(replyParameterObject);
                        } else if (Parcelable.class.isAssignableFrom(classes[i])) {
                            Method readFromParcel = methodReadFromParcel;
                            // A lookup is needed on first use or when this parameter's type
                            // differs from the cached method's declaring class.
                            if (readFromParcel == null || readFromParcel.getDeclaringClass() != classes[i]) {
                                readFromParcel = classes[i].getDeclaredMethod("readFromParcel", Parcel.class);
                                readFromParcel.setAccessible(true);
                                methodReadFromParcel = readFromParcel;
                            }
                            // The reply object is written to a fresh Parcel and rewound to 0 so
                            // that the caller's instance reads the same bytes back. The parcel is
                            // recycled even when the read fails.
                            Parcel parcel = Parcel.obtain();
                            try {
                                ((Parcelable) replyParameterObject).writeToParcel(parcel, 0);
                                parcel.setDataPosition(0);
                                readFromParcel.invoke(args[i], parcel);
                            } finally {
                                parcel.recycle();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure while copying any parameter is wrapped as IPCException 25, and
                // processReply stops there.
                IPCLog.w(TAG, "[processReply]", "exception", e);
                throw new IPCException(25, e);
            }
        }
    }

    public void clean() {
        // getAndSet lets only the first caller through, even when several threads call clean() at
        // once.
        if (!isCleaned.getAndSet(true)) {
            IPCLog.d(TAG, "[clean]");
            if (cleanable != null) {
                cleanable.clean();
            } else {
                recycleOriginObjects();
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (!isCleaned.get() && cleanable == null) {
            recycleOriginObjects();
        }
    }

    @Keep
    @Nullable
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // equals, hashCode and toString land here, so subclass overrides of those methods decide
        // proxy equality and hashing.
        boolean declareObjectMethod = method.getDeclaringClass() == Object.class;
        if (declareObjectMethod) {
            try {
                // methods declared by Object are handled by this handler itself
                return method.invoke(this, args);
            } catch (Throwable e) {
                IPCLog.w(TAG, "[invoke]", "exception", e);
                throw new IPCException(18, e);
            }
        }

        Reply reply = internalInvoke(method, args);
        return processReply(reply, method, args);
    }

    public Object processReply(Reply reply, Method method, Object[] args) {
        // A void method with no flow parameters has nothing to copy or return.
        if (TypeUtils.isVoid(method.getReturnType())
                && (reply.getFlowParameterWrappers() == null || reply.getFlowParameterWrappers().length == 0)) {
            return null;
        }

        // process IPCFlowParameter
        processFlowParameter(reply, method, args);

        // A null result is rejected only for primitive, non-void return types, because returning
        // null there would fail when the proxy unboxes it.
        if (reply.getResult() == null && (method.getReturnType() != void.class && method.getReturnType().isPrimitive())) {
            IPCLog.e(TAG, "[processReply] the primitive result is null!");
            throw new IPCException(30, "the primitive result is null!");
        }

        // A result passes if classMatch accepts it or if plain assignability does; otherwise it
        // fails with error 31, naming both types.
        if (reply.getResult() != null && !TypeUtils.classMatch(method.getReturnType(), reply.getResult().getClass())
                && !method.getReturnType().isAssignableFrom(reply.getResult().getClass())) {
            throw new IPCException(31,
                    reply.getResult().getClass().getName() + " can't cast to " + method.getReturnType());
        }
        return reply.getResult();
    }

    public void setCleanable(Cleaner.Cleanable cleanable) {
        this.cleanable = cleanable;
    }

}
