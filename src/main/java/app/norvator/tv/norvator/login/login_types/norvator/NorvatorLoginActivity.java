/*
 * Shared base for the pairing-code and user/password login screens: it inflates a common frame,
 * places the subclass layout inside it, and wires a presenter to a set of view callbacks.
 * Subclasses supply the title, the content layout, error display and initLayout, which runs once
 * the content binding and presenter exist. The presenter reports back through activityActions,
 * which toggles the loading flag on the frame binding and forwards errors to the subclass. Whether
 * the user may leave the screen with Up or Back depends on the flavor's DEMO_USERS flag.
 */
package app.norvator.tv.norvator.login.login_types.norvator;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.BaseLoginActivityBinding;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.login.base.BaseLoginActions;
import app.norvator.tv.norvator.toolbar.ToolbarActivity;

public abstract class NorvatorLoginActivity<T extends ViewDataBinding> extends ToolbarActivity {
    private BaseLoginActivityBinding binding;
    private T contentBinding;
    protected NorvatorLoginContract.Presenter presenter;
    BaseLoginActions activityActions;
    private DPi dataProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is inflated without a parent and its root is handed to setup below, while the
        // content layout is attached into its contentContainer.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.base_login_activity, null, false);
        contentBinding = DataBindingUtil.inflate(getLayoutInflater(), getContentLayoutRes(), binding.contentContainer, true);
        setup(getTitleRes(), binding.getRoot());
        // Must run before the presenter is built, since the presenter receives activityActions.
        initActivityActions();
        dataProvider = ExApplication.getDataProvider();
        presenter = new NorvatorLoginPresenter(dataProvider, activityActions, getDestroyEvent());
        initLayout();
        getSupportActionBar().setDisplayHomeAsUpEnabled(dataProvider.flavorConstants().getDEMO_USERS());
    }

    private void initActivityActions() {
        activityActions = new BaseLoginActions(this) {
            @Override
            public void showError() {
                // Loading is cleared before the subclass shows its error message.
                binding.setIsLoading(false);
                NorvatorLoginActivity.this.showError();
            }

            @Override
            public void showLoading(boolean show) {
                binding.setIsLoading(show);
            }

        };
    }

    public abstract void initLayout();

    protected T getContentBinding() {
        return contentBinding;
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.one_frame_layout_static;
    }

    /**
     * When the field gains focus, the soft keyboard is forced visible and the window resizes
     * around it; losing focus changes nothing.
     */
    void setTextFocusListener(@NonNull TextView textView) {
        textView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }

    @StringRes
    public abstract int getTitleRes();

    @LayoutRes
    public abstract int getContentLayoutRes();

    public abstract void showError();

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

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless DEMO_USERS is set, matching the Up arrow that onCreate enables
        // only under the same flag.
        if (dataProvider.flavorConstants().getDEMO_USERS()) {
            super.onBackPressed();
        }
    }
}
