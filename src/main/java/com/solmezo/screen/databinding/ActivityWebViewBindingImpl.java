/*
 * Binds activity_web_view, whose root holds the header bar through an include. mapBindings builds
 * the header's own binding into slot 1 and finds the container by id for slot 2. Invalidation,
 * pending checks and binding passes are each passed on to the header binding, so one call here
 * covers both.
 */
package com.solmezo.screen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solmezo.screen.R;

/**
 * Concrete binding for activity_web_view. Slot 1 holds the included header bar, bound through its
 * own layout; slot 2 the WebView container.
 */
public class ActivityWebViewBindingImpl extends ActivityWebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Index 0 places the include under the root and gives the included layout, its slot 1 and
        // its layout id. IncludedLayouts(3) matches the size of the three-slot array.
        sIncludes.setIncludes(0,
            new String[] {"module_common_header_bar_view"},
            new int[] {1},
            new int[] {R.layout.module_common_header_bar_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webViewLayout, 2);
    }

    public ActivityWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the header binding and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The header is invalidated before this binding asks for its own rebind, so it is already
        // dirty when the pass runs.
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the header has work. This binding's flags are read
        // under its lock; the header is checked outside it.
        return headerView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's pending bindings as part of this binding's pass.
        executeBindingsOn(headerView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
