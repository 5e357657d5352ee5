/*
 * Hosts the storage screen: a circular progress gauge, a search field and a grid of recordings
 * built by StorageView. onCreate binds the layout, adds the cast mini controller when it is
 * available, sets the title and action bar, then adds StorageView and takes its presenter. Every
 * change and submit in the search field goes to that presenter. The presenter reports storage back
 * through setMaxProgress, updateProgress and setStorageUnit.
 */
package app.norvator.tv.norvator.pvr.storage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.SearchView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.StorageLayoutBinding;
import app.norvator.tv.norvator.playback.chromecast.ChromecastActivityHandler;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public class StorageActivity extends ToolbarActivity {

    private StorageLayoutBinding binding;
    private StoragePresenter storagePresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be created first, because the cast controller container, the content
        // container and the search view are all looked up in this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.storage_layout);

        // The mini controller is added only when playServicesSupported and
        // ChromecastActivityHandler.isChromecastAvailable both return true.
        if (playServicesSupported() && ChromecastActivityHandler.isChromecastAvailable(this, ExApplication.getFlavorConstants())) {
            ChromecastActivityHandler.inflateCastMiniController(this, R.id.oneFrameLayoutContent);
        }

        setTitle(getString(R.string.npvr_storage_overview));
        initActionBar();

        // Must run before initSearch, so that storagePresenter is set before any query reaches the
        // listener.
        addContentView();

        initSearch();
    }

    private void initSearch() {
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submit and change share one path, so each keystroke refilters. Returning true
                // marks the event as handled.
                storagePresenter.filterList(text);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                storagePresenter.filterList(text);
                return true;
            }
        });
    }

    private void addContentView() {
        // Creating the view also creates the presenter, whose subclass is chosen by
        // StoragePresenter.init.
        StorageView contentView = new StorageView(this);
        storagePresenter = contentView.getStoragePresenter();

        ViewGroup container = findViewById(R.id.data_container);
        container.addView(contentView);
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.storage_layout;
    }

    @Override
    public String getStatsName() {
        return "pvrstorage_page";
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the screen, and every other item goes to the parent
                // class's handling.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void setMaxProgress(int availableTime){
        // Called by StoragePresenter.setProgress before updateProgress, so the used value is shown
        // against the new maximum.
        binding.circleProgress.setMax(availableTime);
    }

    public void updateProgress(int newValue){
        // Receives the used value from StoragePresenter.setProgress.
        binding.circleProgress.startAnimationFromLast(newValue);
    }

    public void setStorageUnit(int unit){
        // Set once from the StoragePresenter constructor: 2 when LPVR is available and 1
        // otherwise.
        binding.circleProgress.setUnit(unit);
    }
}
