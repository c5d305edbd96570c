/*
 * Wraps the view tree of R.layout.fragment_tab_container in an object that holds typed references
 * to its ConstraintLayout root and nine named children. Five of those children are wrapped again
 * through ItemTabButtonBinding. Callers either call inflate, which builds the tree and then hands
 * its root to bind, or pass a root they inflated themselves straight to bind. bind looks up the
 * children by id in a fixed order and builds the instance only when every one is present;
 * otherwise it throws a NullPointerException naming the first missing id. Every field is final, so
 * an instance stays tied to the one tree it was bound against.
 */
package com.quavaren.wallaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.sagacom.theriver981.R;

public final class FragmentTabContainerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The five button wrappers come from the views with ids tabContainerButton1 to
     * tabContainerButton5, and the number in each field name matches the id it was built from.
     */
    @NonNull
    public final ItemTabButtonBinding tabContainerButton1;

    @NonNull
    public final ItemTabButtonBinding tabContainerButton2;

    @NonNull
    public final ItemTabButtonBinding tabContainerButton3;

    @NonNull
    public final ItemTabButtonBinding tabContainerButton4;

    @NonNull
    public final ItemTabButtonBinding tabContainerButton5;

    /**
     * Held as a FrameLayout because bind assigns the lookup result to that type; a view under this
     * id that is not a FrameLayout fails with ClassCastException inside bind.
     */
    @NonNull
    public final FrameLayout tabContainerContent;

    /**
     * The two Guideline references are stored exactly as found; nothing in this class reads or
     * changes them.
     */
    @NonNull
    public final Guideline tabContainerGuidelineBottom;

    @NonNull
    public final Guideline tabContainerGuidelineTop;

    /**
     * Typed as plain View, so bind accepts any view class under tabContainerNavBackground.
     */
    @NonNull
    public final View tabContainerNavBackground;

    /**
     * Stores the given references without any null or consistency check; bind is the path that
     * guarantees each one was found under the same root.
     */
    public FragmentTabContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ItemTabButtonBinding tabContainerButton1,
            @NonNull ItemTabButtonBinding tabContainerButton2,
            @NonNull ItemTabButtonBinding tabContainerButton3,
            @NonNull ItemTabButtonBinding tabContainerButton4,
            @NonNull ItemTabButtonBinding tabContainerButton5,
            @NonNull FrameLayout tabContainerContent, @NonNull Guideline tabContainerGuidelineBottom,
            @NonNull Guideline tabContainerGuidelineTop,
            @NonNull View tabContainerNavBackground) {
        this.rootView = rootView;
        this.tabContainerButton1 = tabContainerButton1;
        this.tabContainerButton2 = tabContainerButton2;
        this.tabContainerButton3 = tabContainerButton3;
        this.tabContainerButton4 = tabContainerButton4;
        this.tabContainerButton5 = tabContainerButton5;
        this.tabContainerContent = tabContainerContent;
        this.tabContainerGuidelineBottom = tabContainerGuidelineBottom;
        this.tabContainerGuidelineTop = tabContainerGuidelineTop;
        this.tabContainerNavBackground = tabContainerNavBackground;
    }

    /**
     * Returns the same ConstraintLayout object that bind received, on every call.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is allowed only when attachToParent is false, because the attach step calls
     * parent.addView.
     */
    @NonNull
    public static FragmentTabContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater create layout params suited
        // to parent without adding the view, so root is the layout's own top view and not parent.
        View root = inflater.inflate(R.layout.fragment_tab_container, parent, false);
        // Attaching here instead of inside inflate keeps root as the view given to bind; for
        // example, inflate(i, container, true) adds root as the last child of container and still
        // binds root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of reported failures is buttons 1 to 5, then content, bottom guideline, top
     * guideline and nav background, so only the first absent id in that order appears in the
     * message.
     */
    @NonNull
    public static FragmentTabContainerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it still holds the id that was
            // not found.
            id = R.id.tabContainerButton1;
            View tabContainerButton1 = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerButton1 == null) {
                break missingId;
            }
            // Each button is wrapped as soon as it is found, so an exception from
            // ItemTabButtonBinding.bind surfaces before any later id is checked.
            ItemTabButtonBinding binding_tabContainerButton1 = ItemTabButtonBinding.bind(tabContainerButton1);

            id = R.id.tabContainerButton2;
            View tabContainerButton2 = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerButton2 == null) {
                break missingId;
            }
            ItemTabButtonBinding binding_tabContainerButton2 = ItemTabButtonBinding.bind(tabContainerButton2);

            id = R.id.tabContainerButton3;
            View tabContainerButton3 = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerButton3 == null) {
                break missingId;
            }
            ItemTabButtonBinding binding_tabContainerButton3 = ItemTabButtonBinding.bind(tabContainerButton3);

            id = R.id.tabContainerButton4;
            View tabContainerButton4 = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerButton4 == null) {
                break missingId;
            }
            ItemTabButtonBinding binding_tabContainerButton4 = ItemTabButtonBinding.bind(tabContainerButton4);

            id = R.id.tabContainerButton5;
            View tabContainerButton5 = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerButton5 == null) {
                break missingId;
            }
            ItemTabButtonBinding binding_tabContainerButton5 = ItemTabButtonBinding.bind(tabContainerButton5);

            id = R.id.tabContainerContent;
            FrameLayout tabContainerContent = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerContent == null) {
                break missingId;
            }

            id = R.id.tabContainerGuidelineBottom;
            Guideline tabContainerGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerGuidelineBottom == null) {
                break missingId;
            }

            id = R.id.tabContainerGuidelineTop;
            Guideline tabContainerGuidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerGuidelineTop == null) {
                break missingId;
            }

            id = R.id.tabContainerNavBackground;
            View tabContainerNavBackground = ViewBindings.findChildViewById(rootView, id);
            if (tabContainerNavBackground == null) {
                break missingId;
            }

            // The root cast runs only after every child has been found, so a missing child is
            // reported as a NullPointerException before a wrong root class would fail with
            // ClassCastException.
            return new FragmentTabContainerBinding((ConstraintLayout) rootView, binding_tabContainerButton1,
                    binding_tabContainerButton2, binding_tabContainerButton3,
                    binding_tabContainerButton4, binding_tabContainerButton5, tabContainerContent,
                    tabContainerGuidelineBottom, tabContainerGuidelineTop, tabContainerNavBackground);
        }
        // getResourceName turns the numeric id into its package:type/entry form so the message
        // carries a readable name. This local and the missingId label share a name but live in
        // separate Java namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
