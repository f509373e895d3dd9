/*
 * Concrete binding for the header bar layout, which declares no variables or expressions, so its
 * binding cycle only sets and clears one dirty bit. The constructor maps the inflated views into a
 * six-slot array, hands the slots to the base class's fields, tags the root and schedules a first
 * binding pass.
 */
package com.sky.kotlin.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sky.kotlin.common.R;

public class ModuleCommonHeaderBarViewBindingImpl extends ModuleCommonHeaderBarViewBinding {

    /**
     * The layout includes no other layouts, so there are no included bindings to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, which
        // is why the numbers start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.module_common_toolbar_layout, 1);
        sViewsWithIds.put(R.id.module_common_header_banner, 2);
        sViewsWithIds.put(R.id.module_common_toolbar, 3);
        sViewsWithIds.put(R.id.module_common_back_img, 4);
        sViewsWithIds.put(R.id.module_common_toolbar_title, 5);
    }

    public ModuleCommonHeaderBarViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus the five ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ModuleCommonHeaderBarViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; the casts follow the slot numbers, e.g.
        // the back image at slot 4 and the title at slot 5.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (com.sky.kotlin.common.ui.banner.MCommonBanner) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.moduleCommonAppBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the next frame runs executeBindings, which clears the flag
        // again.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
