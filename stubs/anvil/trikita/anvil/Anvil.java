/*
 * Stand-in for the Anvil UI library (trikita.anvil), which no registry reachable here serves.
 * Written from the app's calls: a render pass walks a Renderable, creates or reuses real Android
 * views by position and class, applies the DSL attributes and removes leftover children.
 */
package trikita.anvil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Anvil {

    /** Builds the content of the current view through DSL calls. */
    public interface Renderable {
        void view();
    }

    /** A view being filled by a render pass; index is the position of the next child. */
    private static final class Frame {
        final View view;
        final boolean root;
        int index;

        Frame(View view, boolean root) {
            this.view = view;
            this.root = root;
        }
    }

    // A null value means the mounted view is its own Renderable (kept out of the map's values so
    // the weak key can still be collected).
    private static final Map<View, Renderable> mounts = new WeakHashMap<>();
    private static final Map<View, Set<Class<?>>> inits = new WeakHashMap<>();
    private static final Deque<Frame> frames = new ArrayDeque<>();
    private static Handler mainHandler;

    private Anvil() {
    }

    /** Registers r as the content of view and renders it at once. */
    public static <T extends View> T mount(T view, Renderable r) {
        mounts.put(view, r == view ? null : r);
        render(view);
        return view;
    }

    /** Re-renders every mounted view. */
    public static void render() {
        if (!onMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
            return;
        }
        for (View view : new ArrayList<>(mounts.keySet())) {
            render(view);
        }
    }

    /** Re-renders the mount rooted at view; a view that is not mounted is left alone. */
    public static void render(final View view) {
        if (!onMainThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    render(view);
                }
            });
            return;
        }
        if (view == null || !mounts.containsKey(view) || renderingRoot(view)) {
            return;
        }
        Renderable r = mounts.get(view);
        if (r == null) {
            r = (Renderable) view;
        }
        Frame frame = new Frame(view, true);
        frames.push(frame);
        try {
            r.view();
            trim(frame);
        } finally {
            frames.pop();
        }
    }

    /** The view the enclosing DSL call opened, or the mount root; null outside a render pass. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T currentView() {
        Frame frame = frames.peek();
        return frame == null ? null : (T) frame.view;
    }

    /** Opens a child of class c at the next position of the current view and runs r inside it. */
    static void child(Class<? extends View> c, Renderable r) {
        Frame parentFrame = frames.peek();
        if (parentFrame == null) {
            throw new IllegalStateException("v() called outside a render pass");
        }
        if (!(parentFrame.view instanceof ViewGroup)) {
            throw new IllegalStateException(parentFrame.view.getClass().getName() + " cannot hold child views");
        }
        ViewGroup parent = (ViewGroup) parentFrame.view;
        int index = parentFrame.index++;
        View child = index < parent.getChildCount() ? parent.getChildAt(index) : null;
        if (child == null || child.getClass() != c) {
            View created = create(c, parent.getContext());
            if (child != null) {
                parent.removeViewAt(index);
            }
            parent.addView(created, index);
            child = created;
        }
        Frame frame = new Frame(child, false);
        frames.push(frame);
        try {
            if (r != null) {
                r.view();
            }
            // A view that renders its own content keeps it unless this pass emitted children into it.
            if (frame.index > 0 || !(child instanceof Renderable || mounts.containsKey(child))) {
                trim(frame);
            }
        } finally {
            frames.pop();
        }
    }

    /** Runs r once per view instance and call site (the Runnable's class). */
    static void init(Runnable r) {
        View view = currentView();
        if (view == null || r == null) {
            return;
        }
        Set<Class<?>> done = inits.get(view);
        if (done == null) {
            done = new HashSet<>();
            inits.put(view, done);
        }
        if (done.add(r.getClass())) {
            r.run();
        }
    }

    private static boolean renderingRoot(View view) {
        for (Frame frame : frames) {
            if (frame.root && frame.view == view) {
                return true;
            }
        }
        return false;
    }

    private static void trim(Frame frame) {
        if (!(frame.view instanceof ViewGroup) || frame.view instanceof AdapterView) {
            return;
        }
        ViewGroup group = (ViewGroup) frame.view;
        int surplus = group.getChildCount() - frame.index;
        if (surplus > 0) {
            group.removeViews(frame.index, surplus);
        }
    }

    private static View create(Class<? extends View> c, Context context) {
        try {
            Constructor<? extends View> constructor = c.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            return constructor.newInstance(context);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(c.getName() + " needs a (Context) constructor", e);
        }
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
