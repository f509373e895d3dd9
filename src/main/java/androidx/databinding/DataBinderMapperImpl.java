/*
 * Maps five layouts to their binding classes and back through two arrays kept in the same order.
 * getDataBinder looks up the index of a layout id, checks the root's tag at that index, and builds
 * the binding class named by the switch case with the same index. getLayoutId runs the same lookup
 * in reverse: "layout/activity_device_info_0" is found at index 2 and gives
 * R.layout.activity_device_info. LAYOUTS[i], TAGS[i] and case i must all name one layout, so
 * adding a layout means changing all three. An id or tag not in the table gives null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.sky.kotlin.common.databinding.ModuleCommonHeaderBarViewBindingImpl;
import com.solmezo.screen.R;
import com.solmezo.screen.databinding.ActivityDeviceInfoBindingImpl;
import com.solmezo.screen.databinding.ActivityPrivacyAuthBindingImpl;
import com.solmezo.screen.databinding.ActivityStartPageBindingImpl;
import com.solmezo.screen.databinding.ActivityWebViewBindingImpl;

/**
 * What the data-binding compiler generates for the bound layouts: DataBindingUtil creates it by
 * name and asks it for the binding class of a layout id or a root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int[] LAYOUTS = {R.layout.activity_start_page, R.layout.activity_privacy_auth,
        R.layout.activity_device_info, R.layout.activity_web_view, R.layout.module_common_header_bar_view};
    private static final String[] TAGS = {"layout/activity_start_page_0", "layout/activity_privacy_auth_0",
        "layout/activity_device_info_0", "layout/activity_web_view_0", "layout/module_common_header_bar_view_0"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] != layoutId) {
                continue;
            }
            // A known layout id with a different root tag throws instead of returning null; a root
            // with no tag fails here too, and the message ends "Received: null".
            if (!TAGS[i].equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for " + TAGS[i] + " is invalid. Received: " + view.getTag());
            }
            switch (i) {
                case 0: return new ActivityStartPageBindingImpl(component, view);
                case 1: return new ActivityPrivacyAuthBindingImpl(component, view);
                case 2: return new ActivityDeviceInfoBindingImpl(component, view);
                case 3: return new ActivityWebViewBindingImpl(component, view);
                default: return new ModuleCommonHeaderBarViewBindingImpl(component, view);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every id, so none of these layouts is built through the form that takes
        // several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return LAYOUTS[i];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Id 0 is the only id with a name; any other id gives null.
        return id == 0 ? "_all" : null;
    }
}
