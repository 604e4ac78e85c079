/*
 * Inflates or binds the forward screen layout and exposes its toolbar, tab strip and pager. Both
 * inflate overloads end in bind. bind resolves the included toolbar into its own ToolbarBinding
 * before checking the tabs and pager, and throws naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.selrira.mpower.app.R;
import app.di.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.selrira.ui.views.KsLinearLayout;

public final class ActivityForwardBinding implements ViewBinding {
    private final KsLinearLayout root;

    /**
     * Nested binding built by ToolbarBinding.bind over the view with id include_toolbar.
     */
    public final ToolbarBinding toolbar;

    public final KsLinearLayout tabContainer;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    private ActivityForwardBinding(KsLinearLayout rootView, ToolbarBinding toolbar,
            KsLinearLayout tabContainer, TabLayout tabs, ViewPager2 pager) {
        this.root = rootView;
        this.toolbar = toolbar;
        this.tabContainer = tabContainer;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    public KsLinearLayout getRoot() {
        return root;
    }

    public static ActivityForwardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed with attachToRoot false so the inflater can derive layout params from it
     * without attaching. Attaching then happens through addView, so attachToParent true requires a
     * non-null parent.
     */
    public static ActivityForwardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_forward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityForwardBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.include_toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root itself serves as tabContainer, so root and tabContainer refer to the same
            // KsLinearLayout.
            KsLinearLayout tabContainer = (KsLinearLayout) rootView;

            id = ResourceIds.tab_layout_forward_tab_container;
            TabLayout tabs = (TabLayout) rootView.findViewById(id);
            if (tabs == null) {
                break missingId;
            }

            id = ResourceIds.view_pager_forward_fragment_container;
            ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            return new ActivityForwardBinding(tabContainer, binding_toolbar,
                    tabContainer, tabs, pager);
        }
        // id still holds the value from the failed lookup, for example
        // tab_layout_forward_tab_container when tabs is null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
