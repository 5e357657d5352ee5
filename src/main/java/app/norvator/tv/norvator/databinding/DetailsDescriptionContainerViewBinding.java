/*
 * Declares the view references and the BrandingSettings variable for the details description
 * layout, plus the static inflate and bind entry points that return them. A subclass supplies
 * setDetailsColorVM and the binding logic. The factory methods resolve the concrete class through
 * DataBindingUtil for R.layout.details_description_container_view.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.BrandingSettings;

public abstract class DetailsDescriptionContainerViewBinding extends ViewDataBinding {
    @NonNull
    public final GridLayout creditsContainer;
    @NonNull
    public final TextView description;
    @NonNull
    public final LinearLayout detailsDescriptionContainer;
    @NonNull
    public final View divider;
    @NonNull
    public final View dividerTop;
    /**
     * Nullable because DetailsDescriptionContainerViewBindingImpl passes null for both guidelines.
     */
    @Nullable
    public final Guideline leftGuideline;
    @NonNull
    public final TextView otherLabel;
    @Nullable
    public final Guideline rightGuideline;
    /**
     * Written by the subclass setter; the getter returns this same reference.
     */
    protected BrandingSettings mDetailsColorVM;

    protected DetailsDescriptionContainerViewBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount, GridLayout creditsContainer, TextView description, LinearLayout detailsDescriptionContainer, View divider, View dividerTop, Guideline leftGuideline, TextView otherLabel, Guideline rightGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.creditsContainer = creditsContainer;
        this.description = description;
        this.detailsDescriptionContainer = detailsDescriptionContainer;
        this.divider = divider;
        this.dividerTop = dividerTop;
        this.leftGuideline = leftGuideline;
        this.otherLabel = otherLabel;
        this.rightGuideline = rightGuideline;
    }

    @Nullable
    public BrandingSettings getDetailsColorVM() {
        return this.mDetailsColorVM;
    }

    /**
     * DetailsDescriptionContainerViewBindingImpl stores the value, marks it dirty and requests a
     * rebind.
     */
    public abstract void setDetailsColorVM(@Nullable BrandingSettings detailsColorVM);

    @NonNull
    public static DetailsDescriptionContainerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsDescriptionContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsDescriptionContainerViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DetailsDescriptionContainerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding registered for this layout.
        return (DetailsDescriptionContainerViewBinding)DataBindingUtil.inflate(inflater, R.layout.details_description_container_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DetailsDescriptionContainerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false leaves the inflated view unattached.
        return (DetailsDescriptionContainerViewBinding)DataBindingUtil.inflate(inflater, R.layout.details_description_container_view, (ViewGroup)null, false, bindingComponent);
    }

    @NonNull
    public static DetailsDescriptionContainerViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Goes through ViewDataBinding.bind with this layout id, which looks up the binding class
        // for that layout.
        return (DetailsDescriptionContainerViewBinding)bind(bindingComponent, view, R.layout.details_description_container_view);
    }
}
