/*
 * Applies branding colours to the player controls: the upper text gets the player title colour and
 * the bottom text the subtitle colour, both taken from BrandingSettings.
 */
package app.norvator.tv.norvator.playback.controls;

import android.widget.TextView;

import app.norvator.tv.norvator.databinding.DefaultPlayerControlsBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;

class PlayerControlsBranding {
    static void brand(DefaultPlayerControlsBinding binding, BrandingSettings branding) {
        TextView tvTop = binding.upperText, tvBottom = binding.bottomText;
        tvTop.setTextColor(branding.getPlayerTitleColorDef());
        tvBottom.setTextColor(branding.getPlayerSubtitleColorDef());
    }
}
