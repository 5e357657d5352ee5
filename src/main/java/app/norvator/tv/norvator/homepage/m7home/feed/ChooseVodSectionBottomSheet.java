/*
 * Shows a bottom sheet offering two video-on-demand sections, each of which opens its own activity
 * when chosen. onCreateDialog builds the dialog window, and setupDialog then inflates the content
 * and wires the click handlers. It also hooks the sheet's BottomSheetBehavior so that swiping the
 * sheet away dismisses this fragment. A section gets a click handler only when its feature flag is
 * on and the stored preferences hold an owner of that type.
 */
package app.norvator.tv.norvator.homepage.m7home.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.ChooseVodSectionFragmentBinding;
import app.norvator.tv.norvator.drawer.DrawerFactory;
import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.vod.pages.SvodActivity;
import app.norvator.tv.norvator.vod.pages.TvodActivity;

public class ChooseVodSectionBottomSheet extends AppCompatDialogFragment {

    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN, so a swipe-away closes the
     * fragment as well as hiding the sheet. Slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {


        @Override
        public void onStateChanged(@NonNull View view, int i) {
            if (i == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {

        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous subclass resizes the window after super.onCreate, when getWindow is set:
        // content width, full height.
        return new BottomSheetDialog(getContext(), getTheme()) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (getWindow() != null) {
                    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        };
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        FlavorConstantsKt flavorConstants = ExApplication.getFlavorConstants();
        SharedPreferencesHelper sharedPreferencesHelper = ExApplication.getDataProvider().sharedPrefs();
        // Runs on the dialog returned by onCreateDialog. The flavor constants and preferences are
        // read once here and decide which handlers get set below.
        super.setupDialog(dialog, style);
        ChooseVodSectionFragmentBinding binding = ChooseVodSectionFragmentBinding.inflate(LayoutInflater.from(getContext()));
        Context ctx = dialog.getContext();

        if (flavorConstants.getFEATURE_TVOD() && UOwner.isThereOwnerByType(OwnersType.TVOD, sharedPreferencesHelper)) {
            binding.setOnTvodClick(() -> {
                // Records the analytics event, opens the section, then dismisses the sheet so it
                // does not stay over the new activity.
                startDrawerActivity(ctx, "moviego_page", ctx.getString(R.string.tab_tvod_name), OwnersType.TVOD,
                        TvodActivity.class);
                dialog.dismiss();
            });
        }

        if (flavorConstants.getFEATURE_SVOD() && UOwner.isThereOwnerByType(OwnersType.SVOD, sharedPreferencesHelper)) {
            binding.setOnSvodClick(() -> {
                startDrawerActivity(ctx, "moviegounl_page", ctx.getString(R.string.tab_svod_name), OwnersType.SVOD,
                        SvodActivity.class);
                dialog.dismiss();
            });
        }

        // The content must be attached first, because its parent is the sheet container whose
        // CoordinatorLayout params carry the behavior read below.
        dialog.setContentView(binding.getRoot());
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ((View) binding.getRoot().getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();

        // The instanceof test also rejects null, so the callback is attached only when the
        // container really uses a BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetBehaviorCallback);
        }
    }


    /**
     * Logs statsName as an access event, then starts clazz with the bundle that DrawerFactory
     * builds from the tab name and owner type.
     */
    private void startDrawerActivity(Context ctx, String statsName, String tabName, OwnersType type, Class clazz) {
        ExApplication.getDataProvider().analytics().eventAccess(statsName);
        Intent i = new Intent(ctx, clazz);
        i.putExtras(DrawerFactory.getVODBundle(tabName, type));
        ctx.startActivity(i);
    }
}
