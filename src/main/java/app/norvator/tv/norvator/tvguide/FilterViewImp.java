/*
 * Builds a filter bottom sheet inside a CoordinatorLayout, together with a dimming background view
 * and two floating buttons anchored above it, and fills the sheet with filter chips and lists that
 * the presenter supplies through addFilters. The constructor inflates the sheet, sizes it, wires
 * the bottom-sheet callback, creates the buttons and restores or hides the sheet state before
 * calling presenter.init, so every view exists by the time the presenter uses this view. The apply
 * button toggles the sheet; hiding it, by button or by drag, fades the background, slides the
 * reset button back and calls presenter.filter. Chosen filters move into one shared chosen
 * container, and the apply button's counter tracks how many non-date filters are chosen.
 */
package app.norvator.tv.norvator.tvguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.UGenres;
import app.norvator.tv.norvator.databinding.FilterBottomSheetBinding;
import app.norvator.tv.norvator.databinding.FilterChipBinding;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.norvator.norvator_components.CounterFab;

public class FilterViewImp extends LinearLayout implements FilterContract.View {

    /**
     * Bundle key under which onSaveInstanceState stores the sheet state and checkSheetState reads
     * it back.
     */
    private final static String SHEET_STATE = "sheet state";

    /**
     * Fade duration in milliseconds for the dimming background, used by both the show and hide
     * animations.
     */
    private static final int BG_ANIMATION_DURATION = 500;
    private final int FAB_CONTAINER_HEIGHT = (int) getResources().getDimension(R.dimen.filter_fab_container_height);
    /**
     * Horizontal distance the reset button slides: left by this amount when the sheet opens and
     * right by the same amount when it hides, so the two moves must stay paired.
     */
    private final int RESET_FAB_TRANSLATION = (int) getResources().getDimension(R.dimen.filter_fab_translation);
    private CounterFab applyFab;
    private FloatingActionButton resetFab;

    private BottomSheetBehavior bottomSheetBehavior;

    private FilterContract.Presenter presenter;

    private FilterBottomSheetBinding binding;
    private SingleChoiceFilterAdapter datesAdapter;
    private CenterScrollLayoutManager datesLayoutManager;

    public FilterViewImp(Context context, CoordinatorLayout parent, FilterContract.Presenter presenter, Bundle savedInstanceState, ViewGroup container){
        super(context);
        this.presenter = presenter;
        // setupBackgroundView runs first, so the overlay is already in container when initView
        // hands it to the callbacks that fade it.
        initView(context, parent, savedInstanceState, setupBackgroundView(container));
    }

    private void initView(Context context, CoordinatorLayout parent, Bundle savedInstanceState, View bgView) {
        // Inflating against parent gives the root CoordinatorLayout params, which
        // BottomSheetBehavior.from needs; the root is attached only after its layout transitions
        // are set.
        binding = FilterBottomSheetBinding.inflate(LayoutInflater.from(context), parent, false);
        animateLayoutChangesWithoutParent();
        parent.addView(binding.getRoot());

        // Order matters: the behavior must exist before setBottomSheetSize sets the peek height,
        // and the buttons must exist before checkSheetState changes their icon and translation.
        setBottomSheetBehaviour(bgView);
        setBottomSheetSize();
        initFabs(parent);
        checkSheetState(savedInstanceState, bgView);

        // Called only once the sheet, the behavior and both buttons exist.
        presenter.init(this);

        resetFab.setOnClickListener(v -> {
            presenter.resetFilters();
        });
    }

    /**
     * Creates a full-size overlay that starts GONE and fully transparent; because it is clickable,
     * it absorbs touches on the content beneath while it is visible.
     */
    private View setupBackgroundView(ViewGroup container) {
        View bgView = new View(getContext());
        bgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgView.setAlpha(0);
        bgView.setClickable(true);
        bgView.setVisibility(View.GONE);
        bgView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black50));
        container.addView(bgView);
        return bgView;
    }

    private void checkSheetState(Bundle savedInstanceState, View bgView) {
        // A fresh start hides the sheet; on restore, only a saved expanded state reopens it, and
        // any other saved state leaves the behavior as it is.
        if (savedInstanceState == null){
            hideView();
        } else {
            int state = savedInstanceState.getInt(SHEET_STATE, BottomSheetBehavior.STATE_HIDDEN);
            if (state == BottomSheetBehavior.STATE_EXPANDED){
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                showBackground(bgView);
                // Puts the reset button straight into its opened position without the animation
                // that showView would run.
                resetFab.setTranslationX(resetFab.getX() - RESET_FAB_TRANSLATION);
                applyFab.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_done_white, null));
            }
        }
    }

    private void setBottomSheetBehaviour(View bgView) {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.getRoot());
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the fully expanded and hidden states are handled, and dragging or settling
            // states are ignored. Hiding is where filters are applied: the filter icon returns,
            // the reset button slides back and presenter.filter is called.
            switch (newState) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    showBackground(bgView);
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    hideBackground();
                    applyFab.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter, null));
                    resetFab.animate().translationXBy(RESET_FAB_TRANSLATION).start();
                    presenter.filter();
                    break;

            }
        }
        // Fades the overlay out, then sets it GONE so it stops catching touches. The listener is
        // cleared afterwards because showBackground reuses the same view animator, which would
        // otherwise run this end handler again.
        private void hideBackground() {
            bgView.animate().alpha(0).setDuration(BG_ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bgView.setVisibility(View.GONE);
                    bgView.animate().setListener(null);
                }
            });
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
    });}

    /**
     * The overlay is made visible before the fade-in, because a GONE view would not draw during
     * the animation.
     */
    private void showBackground(View bgView){
        bgView.setVisibility(View.VISIBLE);
        bgView.animate().alpha(1).setDuration(BG_ANIMATION_DURATION);
    }

    /**
     * Sheet height is half the display height, e.g. a 1920 px tall display gives 960 px. A zero
     * peek height leaves no partly visible collapsed state.
     */
    private void setBottomSheetSize(){
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        binding.bottomSheet.getLayoutParams().height = size.y /2;
        bottomSheetBehavior.setPeekHeight(0);
    }

    /**
     * One LayoutTransition, shared by three containers, animates chips as they are added or
     * removed. Turning off parent-hierarchy animation keeps it from animating the sheet and the
     * CoordinatorLayout around them.
     */
    private void animateLayoutChangesWithoutParent(){
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimateParentHierarchy(false);
        binding.genreFiltersContainer.setLayoutTransition(transition);
        binding.choosenFiltersContainer.setLayoutTransition(transition);
        binding.viewFilterContainer.setLayoutTransition(transition);
    }


    /**
     * The buttons are created in code and added to the CoordinatorLayout rather than to the sheet,
     * so that they can be anchored to it.
     */
    private void initFabs(CoordinatorLayout parent) {
        applyFab = new CounterFab(parent.getContext());
        resetFab = new FloatingActionButton(parent.getContext());

        setFabLook();
        setFabContainer(parent);

        applyFab.setOnClickListener(v -> {
           // Expanded closes the sheet, which applies filters through the hidden-state callback,
           // while collapsed or hidden opens it; other states such as dragging do nothing.
           switch (bottomSheetBehavior.getState()){
               case BottomSheetBehavior.STATE_EXPANDED:
                   hideView();
                   break;

               case BottomSheetBehavior.STATE_COLLAPSED:
               case BottomSheetBehavior.STATE_HIDDEN:
                   showView();
                   break;
           }
        });
    }

    private void setFabLook(){
        resetFab.setUseCompatPadding(true);
        resetFab.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_delete_white, null));
        resetFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.filter_reset_button)));
        applyFab.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter, null));
        applyFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.filter_apply_button)));
    }

    /**
     * An empty container of fixed height is anchored to the top-end of the sheet, and both buttons
     * are anchored to the top of that container, so they ride above the sheet as it moves. The
     * generated id exists because anchors refer to views by id.
     */
    private void setFabContainer(CoordinatorLayout parent) {
        FrameLayout fabContainer = new FrameLayout(parent.getContext());
        fabContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FAB_CONTAINER_HEIGHT));
        int fabId = View.generateViewId();
        fabContainer.setId(fabId);
        parent.addView(fabContainer);
        parent.addView(resetFab);
        parent.addView(applyFab);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) applyFab.getLayoutParams();
        setAnchor(lp, fabId);
        lp = (CoordinatorLayout.LayoutParams) resetFab.getLayoutParams();
        setAnchor(lp, fabId);
        lp = (CoordinatorLayout.LayoutParams) fabContainer.getLayoutParams();
        setAnchor(lp, -1);

    }

    // An anchorId of -1 anchors the view to the bottom sheet instead of the fab container
    private void setAnchor(CoordinatorLayout.LayoutParams layoutParams, int anchorId){
        layoutParams.setAnchorId(anchorId != -1 ? anchorId : R.id.bottomSheet);
        layoutParams.anchorGravity = anchorId != -1 ? Gravity.TOP : Gravity.TOP | Gravity.END;
    }

    @Override
    public void addFilters(@NotNull List<Filter> filters) {
        // Filters of the single-choice types are gathered first and rendered as one group each
        // after the loop, while genre and preference filters become chips right away.
        List<Filter> datesChoices = new ArrayList<>();
        List<Filter> ownerChoices = new ArrayList<>();
        List<Filter> categoryChoices = new ArrayList<>();
        for (Filter filter : filters){
            // Each chosen filter increments the apply-button counter except dates, matching the
            // rule in refreshFilterCount.
            if (filter.isChoosen() && filter.getType() != Filter.FilterType.DATE) applyFab.increase();
            switch (filter.getType()){
                case GENRE:
                    addGenreFilterChip(filter);
                    break;

                case AVAILABILITY:
                case FAVOURITES:
                case RECORDABLE:
                    addPreferenceFilterChip(filter);
                    break;

                case DATE:
                    datesChoices.add(filter);
                    break;

                case OWNER:
                    ownerChoices.add(filter);
                    break;

                case CATEGORY:
                    categoryChoices.add(filter);
                    break;
            }
        }
        if (!datesChoices.isEmpty()) addDatesFilter(datesChoices);
        // Owners are shown only when there are at least two to choose between, while dates and
        // categories appear even with a single entry.
        if (ownerChoices.size() > 1) addSingleChoiceFilter(ownerChoices, getResources().getString(R.string.owners_label));
        if (!categoryChoices.isEmpty()) addSingleChoiceFilter(categoryChoices, getResources().getString(R.string.categories_label));
    }

    private void addSingleChoiceFilter(List<Filter> choices, String settingLabel){
        addSingleChoiceLabel(settingLabel);
        addSingleChoiceLists(choices);
    }

    private void addSingleChoiceLabel(String settingLabel) {
        TextView label = new TextView(getContext());
        label.setText(settingLabel);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int space = (int) getResources().getDimension(R.dimen.space);
        params.setMargins(0, 0, 0, space);
        label.setLayoutParams(params);
        binding.singleChoiceFiltersContainer.addView(label);
    }

    private void addSingleChoiceLists(List<Filter> choices) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int space = (int) getResources().getDimension(R.dimen.space);
        lp.setMargins(0, 0, 0, space);
        recyclerView.setLayoutParams(lp);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        recyclerView.setLayoutManager(manager);
        // Sorting by name, ignoring case, happens before the adapter and the click handler capture
        // the list, so clicked positions index into the sorted order.
        Collections.sort(choices, (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));
        SingleChoiceFilterAdapter adapter = new SingleChoiceFilterAdapter(choices, clickedPosition -> {
            onSingleChoiceItemClick(choices.get(clickedPosition), clickedPosition, recyclerView);
        });
        recyclerView.setAdapter(adapter);
        binding.singleChoiceFiltersContainer.addView(recyclerView);

        // Choices that are already chosen also get a chip in the chosen container, keyed by their
        // sorted position.
        for (int i = 0; i < choices.size(); i++){
           if (choices.get(i).isChoosen())
                addSingleChoiceChip(choices.get(i), i, recyclerView);
        }
    }

    /**
     * Reads the choice's current chosen flag: a chosen item gets a chip, and an unchosen one loses
     * the chip found by its name tag. Either way the counter is recounted.
     */
    private void onSingleChoiceItemClick(Filter choice, int position, RecyclerView recyclerView){
        if (choice.isChoosen()) {
            addSingleChoiceChip(choice, position, recyclerView);
        }
        else{
            if (binding.choosenFiltersContainer.findViewWithTag(choice.getName()) != null)
                binding.choosenFiltersContainer.removeView(binding.choosenFiltersContainer.findViewWithTag(choice.getName()));
        }
        refreshFilterCount();
    }

    /**
     * Genre choices display a translated name, but the chip's tag stays the raw name, so later
     * lookups by tag still match.
     */
    private void addSingleChoiceChip(Filter choice, int position, RecyclerView recyclerView) {
        FilterViewModel filterVM = getFilterViewModel(choice, choice.getType() == Filter.FilterType.GENRE ?
                UGenres.translateGenre(getContext(), choice.getName()) : choice.getName());

        FilterChipBinding binding = getBinding(choice, filterVM);
        // Tapping the chip deselects the choice, refreshes the list item at its position with a
        // payload, recounts and removes the chip found by name tag.
        binding.setOnClick(() -> {
            if (choice.isChoosen()){
                if (this.binding.choosenFiltersContainer.findViewWithTag(choice.getName()) != null){
                    choice.setChoosen(false);
                    recyclerView.getAdapter().notifyItemChanged(position, 1);
                    refreshFilterCount();
                    this.binding.choosenFiltersContainer.removeView(this.binding.choosenFiltersContainer.findViewWithTag(choice.getName()));
                }
            }
        });
        this.binding.choosenFiltersContainer.addView(binding.getRoot());
    }

    @NonNull
    private FilterChipBinding getBinding(Filter choice, FilterViewModel filterVM) {
        // Inflated against the sheet for layout params but not attached, since the caller chooses
        // the container. Every removal by findViewWithTag depends on the name tag set here.
        FilterChipBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.filter_chip, this.binding.bottomSheet, false);
        binding.setFilterVM(filterVM);
        binding.setShowDrawable(true);
        binding.getRoot().setTag(choice.getName());
        return binding;
    }

    private void refreshFilterCount(){
            // Counts every chosen filter except dates. Without a scheduler this runs
            // synchronously, so the count is set before returning.
            Observable.fromIterable(presenter.getFilters())
                .filter(f -> f.isChoosen() && f.getType() != Filter.FilterType.DATE)
                .toList().subscribe((result, throwable) -> {
                   applyFab.setCount(result.size());
            });
    }

    /**
     * Dates use a horizontal list that keeps the clicked or already chosen date centered. The
     * adapter and layout manager are kept in fields so that showView can re-center on reopening.
     */
    private void addDatesFilter(List<Filter> dates) {
        binding.dateLabel.setVisibility(VISIBLE);
        binding.datesList.setVisibility(VISIBLE);
        datesLayoutManager = new CenterScrollLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        datesAdapter = new SingleChoiceFilterAdapter(dates, clickedPosition -> {
            datesLayoutManager.centeredScrollToPosition(clickedPosition);
        });
        binding.datesList.setLayoutManager(datesLayoutManager);
        binding.datesList.setAdapter(datesAdapter);
        datesLayoutManager.centeredScrollToPosition(datesAdapter.getChoosenPosition());
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle savedInstanceState) {
        // Filters are saved only when there is at least one, while the sheet state is always saved
        // and is read back with hidden as the default.
        if (presenter.getFilters().size() > 0)
            savedInstanceState.putParcelableArrayList("filters", presenter.getFilters());

        savedInstanceState.putInt(SHEET_STATE, bottomSheetBehavior.getState());
    }

    private void addPreferenceFilterChip(Filter filter){
        binding.viewsLabel.setVisibility(View.VISIBLE);

        // addFilters routes only favourites, availability and recordable filters here, and each
        // maps to its label string.
        int stringId = 0;
        switch (filter.getType()) {
            case FAVOURITES:
                stringId = R.string.tab_title_favourite;
                break;

            case AVAILABILITY:
                stringId = R.string.available;
                break;

            case RECORDABLE:
                stringId = R.string.available_for_recording;
                break;
        }
        String label = getResources().getString(stringId);
        // The filter's name is overwritten with the localized label before it is capitalized, so
        // the chip tag equals the uncapitalized label.
        filter.setName(label);
        // Capitalizes only the first character for display, e.g. "abc" becomes "Abc"; an empty
        // label would throw at charAt(0).
        label = Character.toUpperCase(label.charAt(0)) + label.substring(1);
        Pair<FilterChipBinding, FilterViewModel> pair = getVmPair(filter, label);
        pair.first.setOnClick(() -> onFilterClick(filter, pair.first, pair.second, binding.viewFilterContainer));
        addChipView(pair.first, binding.viewFilterContainer, filter.isChoosen());
    }


    private void addGenreFilterChip(Filter filter) {
        binding.genresLabel.setVisibility(View.VISIBLE);
        binding.genreFiltersContainer.setVisibility(View.VISIBLE);
        String localizedGenre = UGenres.translateGenre(getContext(), filter.getName());
        Pair<FilterChipBinding, FilterViewModel> pair = getVmPair(filter, localizedGenre);
        pair.first.setOnClick(() -> onFilterClick(filter, pair.first, pair.second, binding.genreFiltersContainer));
        addChipView(pair.first, binding.genreFiltersContainer, filter.isChoosen());
    }

    private Pair<FilterChipBinding, FilterViewModel> getVmPair(Filter filter, String name){
        FilterViewModel filterVM = getFilterViewModel(filter, name);
        FilterChipBinding binding = getBinding(filter, filterVM);
        return new Pair<>(binding, filterVM);
    }

    @NonNull
    private FilterViewModel getFilterViewModel(Filter filter, String name) {
        FilterViewModel filterVM = new FilterViewModel();
        filterVM.setName(name);
        filterVM.setChoosen(filter.isChoosen());
        return filterVM;
    }

    /**
     * A chosen filter's chip starts in the shared chosen container instead of in its own group.
     */
    private void addChipView(FilterChipBinding binding, ViewGroup container, boolean addToChoosen){
        if (addToChoosen)
            this.binding.choosenFiltersContainer.addView(binding.getRoot());
        else
            container.addView(binding.getRoot());
    }

    /**
     * Toggles both the view model and the filter, then moves the chip. Selecting increments the
     * counter and moves the chip from its group into the chosen container. Deselecting decrements
     * the counter, removes the chip from the chosen container and builds a fresh chip through
     * addFilters, which puts it back in its group because the filter is now unchosen and so is not
     * counted again.
     */
    private void onFilterClick(Filter filter, FilterChipBinding binding, FilterViewModel filterVM, ViewGroup container) {
        boolean choosen = filterVM.getIsChoosen();

        filterVM.setChoosen(!choosen);
        filter.setChoosen(!choosen);
        if (choosen){
            applyFab.decrease();
            if (this.binding.choosenFiltersContainer.findViewWithTag(filter.getName()) != null) {
                this.binding.choosenFiltersContainer.removeView(binding.getRoot());
            }
            addFilters(Collections.singletonList(filter));
        }
        else {
            applyFab.increase();
            container.removeView(binding.getRoot());
            this.binding.choosenFiltersContainer.addView(binding.getRoot());
        }
    }

    @Override
    public void clearFiltersView() {
        // Empties every container that holds chips or lists and resets the counter to zero.
        binding.choosenFiltersContainer.removeAllViews();
        binding.genreFiltersContainer.removeAllViews();
        binding.viewFilterContainer.removeAllViews();
        binding.datesList.removeAllViews();
        binding.singleChoiceFiltersContainer.removeAllViews();
        applyFab.setCount(0);
    }

    @Override
    public void hideView() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void showView() {
        // Opening slides the reset button left into view and switches the apply icon to a done
        // mark; the hidden-state callback undoes both.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The dates list exists only when addFilters received date filters, hence the null check.
        if (datesAdapter != null) datesLayoutManager.centeredScrollToPosition(datesAdapter.getChoosenPosition());
        resetFab.animate().translationXBy(-RESET_FAB_TRANSLATION).start();
        applyFab.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_done_white, null));
    }
}
