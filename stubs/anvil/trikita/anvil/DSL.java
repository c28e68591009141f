/*
 * Stand-in for the Anvil UI library (trikita.anvil), which no registry reachable here serves.
 * The view builders and widget attributes the app calls. Attributes apply to
 * Anvil.currentView() (none on a view of another type) and are re-applied on every render,
 * touching the view only on a change.
 */
package trikita.anvil;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Objects;

/**
 * Anvil calls an attribute's setter only when the value differs from the previous render's, but
 * these methods compare against the view's current state, so a change the user made, such as
 * ticking a CheckBox, is undone on the next render.
 */
public class DSL extends BaseDSL {

    /** A child of class c (created through its (Context) constructor, or reused) filled by r. */
    public static void v(Class<? extends View> c, Anvil.Renderable r) {
        Anvil.child(c, r);
    }

    public static void view(Anvil.Renderable r) {
        v(View.class, r);
    }

    public static void linearLayout(Anvil.Renderable r) {
        v(LinearLayout.class, r);
    }

    public static void relativeLayout(Anvil.Renderable r) {
        v(RelativeLayout.class, r);
    }

    public static void textView(Anvil.Renderable r) {
        v(TextView.class, r);
    }

    public static void editText(Anvil.Renderable r) {
        v(EditText.class, r);
    }

    public static void imageView(Anvil.Renderable r) {
        v(ImageView.class, r);
    }

    public static void checkBox(Anvil.Renderable r) {
        v(CheckBox.class, r);
    }

    public static void scrollView(Anvil.Renderable r) {
        v(ScrollView.class, r);
    }

    public static void horizontalScrollView(Anvil.Renderable r) {
        v(HorizontalScrollView.class, r);
    }

    public static void id(int id) {
        View view = Anvil.currentView();
        if (view.getId() != id) {
            view.setId(id);
        }
    }

    public static void tag(Object tag) {
        View view = Anvil.currentView();
        if (!Objects.equals(view.getTag(), tag)) {
            view.setTag(tag);
        }
    }

    public static void orientation(int orientation) {
        if (!(Anvil.currentView() instanceof LinearLayout)) return;
        LinearLayout view = Anvil.currentView();
        if (view.getOrientation() != orientation) {
            view.setOrientation(orientation);
        }
    }

    public static void gravity(int gravity) {
        View view = Anvil.currentView();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getGravity() != gravity) {
                textView.setGravity(gravity);
            }
        } else if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            if (layout.getGravity() != gravity) {
                layout.setGravity(gravity);
            }
        } else if (view instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) view;
            if (layout.getGravity() != gravity) {
                layout.setGravity(gravity);
            }
        }
    }

    public static void backgroundResource(int resId) {
        // View skips a resource it already shows.
        ((View) Anvil.currentView()).setBackgroundResource(resId);
    }

    public static void backgroundColor(int color) {
        View view = Anvil.currentView();
        Drawable background = view.getBackground();
        if (!(background instanceof ColorDrawable) || ((ColorDrawable) background).getColor() != color) {
            view.setBackgroundColor(color);
        }
    }

    public static void backgroundTintList(ColorStateList tint) {
        View view = Anvil.currentView();
        ColorStateList current = view.getBackgroundTintList();
        if (current == null || tint == null || current.isStateful() || tint.isStateful()
                || current.getDefaultColor() != tint.getDefaultColor()) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void alpha(float alpha) {
        View view = Anvil.currentView();
        if (view.getAlpha() != alpha) {
            view.setAlpha(alpha);
        }
    }

    public static void enabled(boolean enabled) {
        View view = Anvil.currentView();
        if (view.isEnabled() != enabled) {
            view.setEnabled(enabled);
        }
    }

    public static void focusableInTouchMode(boolean focusable) {
        View view = Anvil.currentView();
        if (view.isFocusableInTouchMode() != focusable) {
            view.setFocusableInTouchMode(focusable);
        }
    }

    public static void checked(boolean checked) {
        if (!(Anvil.currentView() instanceof CompoundButton)) return;
        CompoundButton view = Anvil.currentView();
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    public static void textColor(int color) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        ColorStateList colors = view.getTextColors();
        if (colors == null || colors.isStateful() || colors.getDefaultColor() != color) {
            view.setTextColor(color);
        }
    }

    public static void maxLines(int lines) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.getMaxLines() != lines) {
            view.setMaxLines(lines);
        }
    }

    public static void lines(int lines) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.getMinLines() != lines || view.getMaxLines() != lines) {
            view.setLines(lines);
        }
    }

    public static void singleLine(boolean singleLine) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.isSingleLine() != singleLine) {
            view.setSingleLine(singleLine);
        }
    }

    public static void ellipsize(TextUtils.TruncateAt where) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.getEllipsize() != where) {
            view.setEllipsize(where);
        }
    }

    public static void inputType(int type) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        if (view.getInputType() != type) {
            view.setInputType(type);
        }
    }

    public static void filters(InputFilter[] filters) {
        if (!(Anvil.currentView() instanceof TextView)) return;
        TextView view = Anvil.currentView();
        InputFilter[] value = filters == null ? new InputFilter[0] : filters;
        if (!Arrays.equals(view.getFilters(), value)) {
            view.setFilters(value);
        }
    }

    /**
     * Here there is no type check, so a view that is not an ImageView throws ClassCastException,
     * as in colorFilter(int); Anvil skips an attribute the view does not support.
     */
    public static void imageResource(int resId) {
        ((ImageView) Anvil.currentView()).setImageResource(resId);
    }

    public static void imageBitmap(Bitmap bitmap) {
        if (!(Anvil.currentView() instanceof ImageView)) return;
        ImageView view = Anvil.currentView();
        Drawable drawable = view.getDrawable();
        Bitmap shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (shown != bitmap || (bitmap == null && drawable != null)) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void scaleType(ImageView.ScaleType scaleType) {
        if (!(Anvil.currentView() instanceof ImageView)) return;
        ImageView view = Anvil.currentView();
        if (view.getScaleType() != scaleType) {
            view.setScaleType(scaleType);
        }
    }

    /** A colour tint over the current ImageView's picture. */
    public static void colorFilter(int color) {
        ((ImageView) Anvil.currentView()).setColorFilter(color);
    }

    /** null clears the tint. */
    public static void colorFilter(ColorFilter filter) {
        if (!(Anvil.currentView() instanceof ImageView)) return;
        ImageView view = Anvil.currentView();
        if (view.getColorFilter() != filter) {
            view.setColorFilter(filter);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void adapter(Adapter adapter) {
        View view = Anvil.currentView();
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView textView = (AutoCompleteTextView) view;
            if (textView.getAdapter() != adapter) {
                textView.setAdapter((ListAdapter & Filterable) adapter);
            }
        } else if (view instanceof AdapterView) {
            AdapterView adapterView = (AdapterView) view;
            if (adapterView.getAdapter() != adapter) {
                adapterView.setAdapter(adapter);
            }
        }
    }
}
