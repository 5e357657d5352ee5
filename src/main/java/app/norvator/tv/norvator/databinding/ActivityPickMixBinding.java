/*
 * Declares the views of the activity_pick_mix layout as fields, plus an abstract loading setter,
 * and leaves the binding logic to a subclass. The static inflate and bind methods go through
 * DataBindingUtil or ViewDataBinding.bind with the layout id. The library returns the concrete
 * class registered for that layout, which is why each result is cast. The constructor registers
 * the included toolbar binding as a child of this one.
 */
package app.norvator.tv.norvator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

public abstract class ActivityPickMixBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView channelList;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView headerText;
    @NonNull
    public final RecyclerView pickedList;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button saveBtn;
    /**
     * Binding of the included toolbar layout; its views are reached through this object, not
     * through fields here.
     */
    @Nullable
    public final ToolbarBinding toolbarContainer;
    @NonNull
    public final View topDiv;
    /**
     * Annotated nullable, unlike topDiv, so code using it should check for null.
     */
    @Nullable
    public final View vertDiv;
    /**
     * Assigned only by the subclass's setLoading, and null until then.
     */
    protected ObservableBoolean mLoading;

    protected ActivityPickMixBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , RecyclerView channelList, ConstraintLayout container, TextView headerText, RecyclerView pickedList
        , ProgressBar progressBar, Button saveBtn, ToolbarBinding toolbarContainer, View topDiv
        , View vertDiv
    ) {
        super(bindingComponent, root, localFieldCount);
        this.channelList = channelList;
        this.container = container;
        this.headerText = headerText;
        this.pickedList = pickedList;
        this.progressBar = progressBar;
        this.saveBtn = saveBtn;
        this.toolbarContainer = toolbarContainer;
        // Registers the toolbar binding as contained in this binding, so it is handled as part of
        // it and not bound on its own.
        setContainedBinding(this.toolbarContainer);
        this.topDiv = topDiv;
        this.vertDiv = vertDiv;
    }

    @NonNull
    public static ActivityPickMixBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public ObservableBoolean getLoading() {
        return mLoading;
    }

    /**
     * The subclass implements this and also subscribes to the ObservableBoolean, so later set
     * calls refresh the views.
     */
    public abstract void setLoading(@Nullable ObservableBoolean loading);

    @NonNull
    public static ActivityPickMixBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPickMixBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPickMixBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPickMixBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pick_mix, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPickMixBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and no attach straight to DataBindingUtil.inflate.
        return (ActivityPickMixBinding)DataBindingUtil.inflate(inflater, R.layout.activity_pick_mix, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityPickMixBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // ViewDataBinding.bind looks up the binding class registered for this layout id and builds
        // it on the view.
        return (ActivityPickMixBinding)bind(bindingComponent, view, R.layout.activity_pick_mix);
    }
}
