/*
 * Search screen. It has a text box whose edits, debounced by 300 ms, or whose Enter key start
 * SearchPresenter.onStartSearch, and a results recycler with an empty-state text.
 * getSearchQueryString exposes the current text, and showProgress toggles the progress flag bound
 * to the layout. One Handler and searchRunnable are shared by typing, the offer-change broadcast
 * and lifecycle callbacks; pause and destroy remove pending runs. Offer-change and, when nPVR is
 * available, recording-change receivers are registered when the window attaches and unregistered
 * when it detaches.
 */
package app.norvator.tv.norvator.search;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.databinding.OneFrameLayoutSearchBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.section.SectionActivity;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class SearchActivity extends ToolbarActivity implements SectionActivity {

    private SearchPresenter presenter;
    private DPi dp;
    private Handler handler;
    private BroadcastReceiver recordingsUpdateReceiver;

    private OneFrameLayoutSearchBinding binding;

    private ObservableBoolean isProgressShown = new ObservableBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dp = ExApplication.getDataProvider();
        binding = (OneFrameLayoutSearchBinding) setupBind(R.layout.one_frame_layout_search);
        binding.setIsProgressShown(isProgressShown);

        handler = new Handler();

        // The presenter is created last. The listeners installed above only reach it once the user
        // types or presses Enter, by which time it is assigned.
        initSearchQuery();
        initRecyclerView();
        presenter = new SearchPresenter(dp, this);
    }

    private void initRecyclerView() {
        ((EmptyableRecyclerView) new RecyclerViewManager<>(binding.recyclerContent.recyclerView)
                .setLinearLayoutManager(1)
                .getRecyclerView())
                .setEmptyText(getString(R.string.search_no_results));
    }

    private void initSearchQuery() {
        EditText searchQuery = binding.searchQueryEditText;
        searchQuery.setImeActionLabel(getString(R.string.search), KeyEvent.KEYCODE_ENTER);
        searchQuery.requestFocus();
        searchQuery.addTextChangedListener(textChanged);
        searchQuery.setOnEditorActionListener((v, actionId, event) -> {
            // Only a key event carrying Enter starts a search. If the IME sends an action with a
            // null event, false is returned and default handling runs.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                presenter.onStartSearch();
                return true;
            }
            return false;
        });
        // Touching the results clears focus and hides the keyboard. Returning false leaves the
        // touch for the recycler to scroll or click.
        binding.recyclerContent.recyclerView.setOnTouchListener((v, event) -> {
            searchQuery.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchQuery.getWindowToken(), 0);
            return false;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public String getSearchQueryString() {
        return binding.searchQueryEditText.getEditableText().toString();
    }

    private final TextWatcher textChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each edit cancels the pending search and reschedules it. Typing four
            // letters quickly therefore triggers a single search 300 ms after the last one.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 300);

        }
    };

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            presenter.onStartSearch();

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending debounced search so it does not fire while the screen is paused.
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * On an offer change the presenter reloads static content, then the current search reruns at
     * once. Removing the callback first stops a pending debounced run from searching a second
     * time.
     */
    private SimpleReceiver changedReceiver = new SimpleReceiver(() -> presenter.downloadStaticContent(()-> {
        if (handler != null) {
            handler.removeCallbacks(searchRunnable);
            handler.post(searchRunnable);
        }
    }));

    @Override
    public String getStatsName() {
        return "search_page";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public EmptyableRecyclerView getRecyclerView() {
        return binding.recyclerContent.recyclerView;
    }

    @Override
    public LifecycleObservableActivity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Offer changes arrive as local broadcasts with the "offerChanged" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changedReceiver, new IntentFilter("offerChanged"));

        // onDetachedFromWindow repeats this check to decide whether recordingsUpdateReceiver must
        // be unregistered.
        if (UPvr.isNpvrAvailable(dp)) {
            // Recording changes rerun the search directly, without the 300 ms debounce.
            recordingsUpdateReceiver = new SimpleReceiver(presenter::onStartSearch);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recordingsUpdateReceiver, UPvr.getPvrFilter());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changedReceiver);

        if (UPvr.isNpvrAvailable(dp)) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recordingsUpdateReceiver);
        }
    }

    public void showProgress(boolean show) {
        // The flag was bound to the layout in onCreate, so setting it updates the progress view.
        isProgressShown.set(show);
    }
}
