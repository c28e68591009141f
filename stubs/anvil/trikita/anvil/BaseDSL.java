/*
 * Stand-in for the Anvil UI library (trikita.anvil), which no registry reachable here serves.
 * The core attributes the app calls: sizes, margins, padding, RelativeLayout rules, visibility,
 * text, init. Each applies to Anvil.currentView().
 */
package trikita.anvil;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Each setter changes the view only when the view's present state differs from the value asked
 * for. margin, layoutGravity and the RelativeLayout rules convert the view's params to the margin,
 * frame, linear or relative kind they need, starting from wrap-content margin params when the view
 * has none. The setters return void, unlike Anvil's own attribute functions, which return Void.
 */
public class BaseDSL {

    public static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int WRAP_CONTENT_SIZE = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int CENTER = Gravity.CENTER;

    /** Runs r the first time this call site renders the current view. */
    public static void init(Runnable r) {
        Anvil.init(r);
    }

    /** dp to pixels, in the current view's density. */
    public static int dip(int value) {
        View view = Anvil.currentView();
        DisplayMetrics metrics = view != null
                ? view.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics));
    }

    public static void size(int width, int height) {
        View view = Anvil.currentView();
        ViewGroup.LayoutParams lp = params(view);
        if (lp.width != width || lp.height != height || view.getLayoutParams() != lp) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static void margin(int all) {
        margin(all, all, all, all);
    }

    public static void margin(int horizontal, int vertical) {
        margin(horizontal, vertical, horizontal, vertical);
    }

    public static void margin(int left, int top, int right, int bottom) {
        View view = Anvil.currentView();
        ViewGroup.LayoutParams lp = params(view);
        ViewGroup.MarginLayoutParams mp = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp);
        if (mp != view.getLayoutParams() || mp.leftMargin != left || mp.topMargin != top
                || mp.rightMargin != right || mp.bottomMargin != bottom) {
            mp.setMargins(left, top, right, bottom);
            view.setLayoutParams(mp);
        }
    }

    public static void padding(int all) {
        padding(all, all, all, all);
    }

    public static void padding(int horizontal, int vertical) {
        padding(horizontal, vertical, horizontal, vertical);
    }

    public static void padding(int left, int top, int right, int bottom) {
        View view = Anvil.currentView();
        if (view.getPaddingLeft() != left || view.getPaddingTop() != top
                || view.getPaddingRight() != right || view.getPaddingBottom() != bottom) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** true shows the view, false hides it (GONE); either way it stays in the tree. */
    public static void visibility(boolean visible) {
        View view = Anvil.currentView();
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Sets the text only when it differs, so an EditText being typed in keeps its cursor. */
    public static void text(CharSequence text) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        CharSequence value = text == null ? "" : text;
        if (!TextUtils.equals(view.getText(), value)) {
            view.setText(value);
        }
    }

    /** Text size in pixels. */
    public static void textSize(float size) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.getTextSize() != size) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Text size in pixels. */
    public static void textSize(int size) {
        textSize((float) size);
    }

    public static void centerVertical() {
        rule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    }

    public static void alignParentTop() {
        rule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    public static void alignParentBottom() {
        rule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    public static void alignParentLeft() {
        rule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    }

    public static void alignParentRight() {
        rule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }

    public static void alignParentStart() {
        rule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
    }

    public static void alignParentEnd() {
        rule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
    }

    public static void alignTop(int id) {
        rule(RelativeLayout.ALIGN_TOP, id);
    }

    public static void alignRight(int id) {
        rule(RelativeLayout.ALIGN_RIGHT, id);
    }

    public static void below(int id) {
        rule(RelativeLayout.BELOW, id);
    }

    public static void above(int id) {
        rule(RelativeLayout.ABOVE, id);
    }

    public static void toRightOf(int id) {
        rule(RelativeLayout.RIGHT_OF, id);
    }

    /** The gravity of the current view inside a FrameLayout or LinearLayout parent. */
    public static void layoutGravity(int gravity) {
        View view = Anvil.currentView();
        ViewGroup.LayoutParams lp = params(view);
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            if (llp.gravity != gravity || llp != view.getLayoutParams()) {
                llp.gravity = gravity;
                view.setLayoutParams(llp);
            }
            return;
        }
        FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lp
                : lp instanceof ViewGroup.MarginLayoutParams
                        ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                        : new FrameLayout.LayoutParams(lp);
        if (flp.gravity != gravity || flp != view.getLayoutParams()) {
            flp.gravity = gravity;
            view.setLayoutParams(flp);
        }
    }

    /** The current view's layout params; a view with none yet gets wrap-content margin params. */
    private static ViewGroup.LayoutParams params(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null ? lp : new ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /** A RelativeLayout rule; none on a view whose parent is another kind of layout. */
    private static void rule(int verb, int subject) {
        View view = Anvil.currentView();
        if (!(view.getParent() instanceof RelativeLayout)) return;
        ViewGroup.LayoutParams lp = params(view);
        RelativeLayout.LayoutParams rlp = lp instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) lp
                : lp instanceof ViewGroup.MarginLayoutParams
                        ? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                        : new RelativeLayout.LayoutParams(lp);
        if (rlp.getRule(verb) != subject || rlp != view.getLayoutParams()) {
            rlp.addRule(verb, subject);
            view.setLayoutParams(rlp);
        }
    }
}
