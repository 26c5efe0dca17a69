package com.taltavex.module.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.taltavex.module.user.AccountTestBase;

import org.robolectric.RuntimeEnvironment;

/** The me tests' shared steps: lists, popups and a screen's own adapter. */
public abstract class MeTestBase extends AccountTestBase {

    /** A screen's (or fragment's) field, e.g. its list adapter. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        // getDeclaredField sees only one class's own fields, so the walk goes up through
        // superclasses. The first match from the concrete class upward wins, so a field hides one
        // of the same name in a parent.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked. A wrong type surfaces as ClassCastException where the
                // caller uses the value, not here.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    /** The rows the screen's adapter holds (its own adapter, not the pull-to-refresh wrapper). */
    protected static int rows(Object screen, String adapterField) {
        RecyclerView.Adapter<?> a = field(screen, adapterField);
        // Returns -1 while the adapter field is still null, so a wait for 0 rows cannot pass
        // before the adapter exists.
        return a == null ? -1 : a.getItemCount();
    }

    /** Lays the list out and returns the row view at that adapter position. */
    protected static View row(RecyclerView list, int position) {
        // RecyclerView binds no rows until measured and laid out. The exact 1080x1920 size decides
        // which positions get a holder. A position outside that area returns null and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position);
        return h.itemView;
    }

    /** The popup window shown last (the app's BasePopup pickers). */
    protected static View popup() {
        PopupWindow p = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup can still be the latest one. It is rejected, so no stale view gets
        // clicked.
        if (p == null || !p.isShowing()) throw new AssertionError("no popup on screen");
        return p.getContentView();
    }

    protected static View view(Activity a, int id) {
        return a.findViewById(id);
    }
}
