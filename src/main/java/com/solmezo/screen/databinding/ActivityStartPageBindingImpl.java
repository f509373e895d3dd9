/*
 * Binds activity_start_page, whose FrameLayout root holds one image with an id. mapBindings fills
 * a two-slot array, and the constructor gives slot 1 to the parent field, then marks the binding
 * dirty. The layout has no expressions, so a pass only clears mDirtyFlags.
 */
package com.solmezo.screen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmezo.screen.R;

/**
 * Concrete binding for activity_start_page. Slot 0 is the root; the other slots follow sViewsWithIds.
 */
public class ActivityStartPageBindingImpl extends ActivityStartPageBinding {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Read back as bindings[1] and cast to ImageView, so the view with this id must be an
        // ImageView.
        sViewsWithIds.put(R.id.loadingImage, 1);
    }

    public ActivityStartPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ActivityStartPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // The root must be a FrameLayout for the cast above. Its layout tag, which
        // DataBinderMapperImpl checks, is cleared before this binding is attached to the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
