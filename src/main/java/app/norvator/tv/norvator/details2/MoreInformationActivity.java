/*
 * Shows extra information about a programme or VOD. onCreate reads the branding and the view model
 * from the intent extras, colours the description view, and builds a presenter that fills that
 * view. The presenter calls back to set the toolbar title, share the item or open a field search
 * for similar content. The toolbar menu adds a share action that is routed to the presenter.
 */
package app.norvator.tv.norvator.details2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SharingHelper;
import app.norvator.tv.norvator.databinding.ActivityMoreInformationBinding;
import app.norvator.tv.norvator.details2.presenters.MoreInformationContract;
import app.norvator.tv.norvator.details2.presenters.MoreInformationPresenterImp;
import app.norvator.tv.norvator.details2.viewmodels.MoreInformationViewModel;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.field_search.FieldSearchActivity;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

import org.jetbrains.annotations.NotNull;

public class MoreInformationActivity extends ToolbarActivity implements MoreInformationContract.View {
	private ActivityMoreInformationBinding binding;
	private DPi dp;
	private BrandingSettings detailsColorsVM;
	/**
	 * Custom menu id, used both when the share item is added and when the selection is matched.
	 */
	private final int SHARE_MENU_ITEM_ID = 123;
	private MoreInformationContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent; the root is handed to setup when the presenter calls
		// setupToolbar.
		binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_more_information, null, false);
		dp = ExApplication.getDataProvider();
		Bundle extras = getIntent().getExtras();
		// Without extras, no branding is applied and no presenter is created.
		if (extras != null) {
			detailsColorsVM = extras.getParcelable(MoreInformationContract.Companion.getBRANDING_EXTRA());
			// Reads the branding from extras, so it must be stored under the branding key.
			binding.descriptionView.setBackgroundColor(detailsColorsVM.getDescriptionContainerBgColorDef());
			initializePresenter(extras);
		}
	}


	private void initializePresenter(Bundle extras) {
		MoreInformationViewModel moreInformationViewModel = extras.getParcelable(MoreInformationContract.Companion.getMORE_INFORMATION_EXTRA());
		// The presenter gets the description view to fill and this activity as its view for
		// callbacks.
		presenter = new MoreInformationPresenterImp(moreInformationViewModel, detailsColorsVM, binding.descriptionView, this,
				new DetailsResources(this, dp));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case SHARE_MENU_ITEM_ID:
				presenter.onShareClick();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			// The up arrow finishes the activity; the position of the default label does not
			// change which case matches.
			case android.R.id.home:
				finish();
				return true;
		}
	}

	@Override
	public void shareProgram(@NonNull Program prog) {
		// The chooser lets the user choose the target app for the share intent.
		Intent shareIntent = SharingHelper.getEpgShareIntent(this, prog.getChannelName(), prog, dp);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
	}

	@Override
	public void shareVod(@NonNull Vod vod) {
		Intent shareIntent = SharingHelper.getMovieShareIntent(this, vod, dp);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Lets ToolbarActivity add its own items before the share item is appended.
		super.onCreateOptionsMenu(menu, true);
		MenuItem shareItem = menu.add(Menu.NONE, SHARE_MENU_ITEM_ID, Menu.NONE, R.string.menu_share);
		shareItem.setIcon(R.drawable.ic_action_share);
		// Always shown as an icon in the toolbar, never moved to the overflow menu.
		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void setupToolbar(@NotNull String title) {
		setup(title, binding.getRoot());
	}

	@Override
	public String getStatsName() {
		// Name reported for this screen in usage statistics.
		return "more_information_page";
	}

	@Override
	public void searchSimilarContent(VodQuery query) {
		Intent i = new Intent(this, FieldSearchActivity.class);
		// The search activity is started with the query under this extra key.
		i.putExtra("FieldSearchActivity.extra_query", query);
		startActivity(i);
	}
}
