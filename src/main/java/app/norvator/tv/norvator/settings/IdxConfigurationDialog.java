/*
 * Builds the dialog that shows, sets, shares or removes the stored IDX id. The id is stored with
 * the configured prefix, while the edit field works without it. Change or Set saves the prefix
 * plus the entered text. Share and remove are offered only when an id already exists. The caller
 * is responsible for showing the returned dialog.
 */
package app.norvator.tv.norvator.settings;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SharingHelper;
import app.norvator.tv.norvator.databinding.DialogIdxConfigurationBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager;
import app.norvator.tv.norvator.ds.providers.DPi;

public class IdxConfigurationDialog {

    protected DPi dp = ExApplication.getDataProvider();

    /**
     * Package-private, so only classes in this package create it.
     */
    IdxConfigurationDialog() {}

    public AlertDialog get(Activity activity) {
        // Null when no id has been saved; the null case picks the Set label and skips Share and
        // Remove.
        String id = dp.sharedPrefs().getIdxId();
        final String prefix = dp.configModel().getIdxIdPrefix();

        DialogIdxConfigurationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_idx_configuration, null,false);
        binding.setCurrentId(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(binding.getRoot())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(id != null ? R.string.change : R.string.set, (dialog1, which) -> {
                    // Saves the prefix plus the text in the edit field; an id "P123" with prefix
                    // "P" is shown as "123" and saved back as "P123".
                    dp.sharedPrefs().setIdxId(prefix + binding.getNewId());
                });
        if(id != null) {
            // replace removes every occurrence of the prefix, not only a leading one.
            binding.setNewId(id.replace(prefix, ""));
            binding.setOnShareClickListener(v -> {
                Intent shareIntent = SharingHelper.getIdxIdShare(activity, id);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_with)));
            });
            // Clears the stored id by saving null.
            builder.setNeutralButton(R.string.idx_remove_id, (dialog12, which) -> dp.sharedPrefs().setIdxId(null));
        }
        AlertDialog dialog = builder.create();
        LifecycleManager.forDialog(activity, dialog);
        return dialog;
    }
}
