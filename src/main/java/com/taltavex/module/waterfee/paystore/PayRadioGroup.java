package com.taltavex.module.waterfee.paystore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltavex.R;

/**
 * 针对支付的RadioGroup，只有一些小特性的差异
 */

public class PayRadioGroup extends LinearLayout {
    // check for radio button
    private int                                                  checkedId             =
            -1;
    private PayRadioPurified.OnCheckedChangeWidgetListener       checkedChangeListener;
    private boolean                                              suppressCheckCallback =
            false;
    private                                                      OnCheckedChangeListener
                                                                 onCheckedChangeListener;
    private                                                      HierarchyChangeDispatcher
                                                                 hierarchyDispatcher;

    /**
     * 同父类
     *
     * @param context
     */
    public PayRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public PayRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes 1 and 0 must match the order of the PayRidioGroup styleable entries.
        TypedArray attr = context.obtainStyledAttributes(attrs,R.styleable.PayRidioGroup);
        int id = attr.getResourceId(1, -1);
        // if it exist the initSelect button id, then set it
        if (id != -1) {
            // Only the id is stored here; the child is not inflated yet, so checking it is left to
            // onFinishInflate.
            checkedId = id;
        }
        // default is vertical
        setOrientation(attr.getInt(0,VERTICAL));
        attr.recycle();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        checkedChangeListener = new RadioCheckListener();
        hierarchyDispatcher = new HierarchyChangeDispatcher();
        // hook change register
        super.setOnHierarchyChangeListener(hierarchyDispatcher);
    }

    /**
     * Keeps the internal dispatcher as the real listener and only forwards to the caller's
     * listener, so the radio wiring cannot be replaced.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // cutter the user add register
        hierarchyDispatcher.userListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // check the select one
        if (checkedId != -1) {
            // Suppressed so the child's own callback does not first uncheck the current id and
            // then fire the listener twice.
            suppressCheckCallback = true;
            setChildChecked(checkedId, true);
            suppressCheckCallback = false;
            // Runs after the flag is reset so the group listener hears about the initial selection
            // once.
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added already checked becomes the selection and the previous one is unchecked,
        // keeping at most one checked child.
        if (child instanceof PayRadioPurified) {
            PayRadioPurified button = (PayRadioPurified) child;
            if (button.isChecked()) {
                // suppress the first call of setChecked
                suppressCheckCallback = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                suppressCheckCallback = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    /**
     * checked radio button by id
     *
     * @param id
     */
    public void check(int id) {
        // -1 always passes so clearCheck still notifies the listener; otherwise re-checking the
        // current id does nothing.
        if (id == -1 || (id != checkedId)) {
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            if (id != -1) {
                setChildChecked(id, true);
            }
            setCheckedId(id);
        }
    }


    /**
     * Every change of selection goes through here, so the listener also fires for -1 when cleared.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        // post the radio change
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setChildChecked(int id, boolean checked) {
        View view = findViewById(id);
        // Ids that are missing or belong to other view types are ignored quietly.
        if (view != null && view instanceof PayRadioPurified) {
            ((PayRadioPurified) view).setChecked(checked);
        }
    }

    /**
     * @return the id of select radio btn
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * clear check
     */
    public void clearCheck() {
        check(-1);
    }

    /**
     * set the radio change listener
     *
     * @param listener
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Interface definition for a callback to be invoked when the checked
     * PayRidioView changed in this group.
     */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(PayRadioGroup group, int checkedId);
    }



    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class uses the value read from the XML file.</p>
     * reuse the LinearLayout layout parmas
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * Creates a new set of layout parameters with the specified width, height
         * and weight.
         *
         * @param width  Specifies how wide the view wants to be
         * @param height Specifies how tall the view wants to be
         * @param weight Specifies how much of the extra space the view
         *               wants
         */
        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        /**
         * Creates a new set of layout parameters with the specified width and
         * height.
         *
         * @param width  Specifies how wide the view wants to be
         * @param height Specifies how tall the view wants to be
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Constructs a new <code>LayoutParams</code> from a
         * <code>AttributeSet</code>. This is used when the view in XML,
         * <code>this</code> view is the parent.
         *
         * @see ViewGroup.LayoutParams
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // use the layout width and height
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                // Missing width or height falls back to WRAP_CONTENT instead of throwing as the
                // base class would.
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * check change listener
     * used for change a radio btn but the pre one cannot selected again
     */
    private class RadioCheckListener implements PayRadioPurified.OnCheckedChangeWidgetListener {

        @Override
        public void onCheckedChanged(PayRadioPurified buttonView, boolean isChecked) {
            // Set while the group itself changes a child, so this only reacts to a user tap.
            if (suppressCheckCallback) {
                return;
            }
            suppressCheckCallback = true;
            // if has pre checked button , it should unchecked
            if (checkedId != -1) {
                // The previous button is unchecked before the new id is stored, so a second tap on
                // another button moves the selection.
                setChildChecked(checkedId, false);
            }
            suppressCheckCallback = false;
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * complex the user hierarchy listener and the
     * radio hierarchy listener
     */
    private class HierarchyChangeDispatcher implements OnHierarchyChangeListener {



        OnHierarchyChangeListener userListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
                int id = child.getId();
                // generate a fake view id
                if (id == View.NO_ID) {
                    // Buttons without an id get their hash code as id so that findViewById and
                    // checkedId can refer to them; this is not unique in every case.
                    id = child.hashCode();
                    child.setId(id);
                }
                ((PayRadioPurified) child).setOnCheckedChangeWidgetListener(
                        checkedChangeListener);
            }

            if (userListener != null) {
                userListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the listener keeps a removed button from changing this group's selection.
            if (parent == PayRadioGroup.this && child instanceof PayRadioPurified) {
                ((PayRadioPurified) child).setOnCheckedChangeWidgetListener(null);
            }

            if (userListener != null) {
                userListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
