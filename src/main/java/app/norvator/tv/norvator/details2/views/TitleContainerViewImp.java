/*
 * Compound view that inflates a data-binding layout of title, pre-title, subtitle, description,
 * genre and promo rows and lets callers fill them through the TitleContainerView interface. Nearly
 * every text setter goes through setTextData, which sets text and colour and collapses the row
 * when the text is null or empty. The title can instead carry a drawable drawn as an image span
 * after the text. clearView blanks the texts for reuse, hides the promo label and makes the genre
 * label invisible, but leaves the other rows' visibility as it was.
 */
package app.norvator.tv.norvator.details2.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DetailsTitleContainerViewBinding;
import app.norvator.tv.norvator.details2.MoreInformationActivity;

import tv.norvator.norvator_components.CenteredImageSpan;

public class TitleContainerViewImp extends LinearLayout implements TitleContainerView {

    DetailsTitleContainerViewBinding binding;

    public TitleContainerViewImp(Context context) {
        super(context);
        init(context);
    }

    public TitleContainerViewImp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleContainerViewImp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this LinearLayout makes the layout its children; the optional rows start
        // GONE and only appear once a setter passes non-empty text.
        binding = DetailsTitleContainerViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.subtitle.setVisibility(View.GONE);
        binding.preTitle.setVisibility(View.GONE);
        binding.description.setVisibility(View.GONE);
        binding.genreLabel.setVisibility(View.GONE);
        binding.genreText.setVisibility(View.GONE);
        // Runs pending binding expressions now instead of on the next frame, so the views are
        // settled before any setter is called.
        binding.executePendingBindings();
    }

    @Override
    public void setPromoLabel(int promoLabel) {
        // Zero means no label; the promo view is then left in whatever state it had, for example
        // GONE after clearView.
        if (promoLabel != 0) {
            String label = getResources().getString(promoLabel).toLowerCase();
            // Lowercases the whole string and then capitalises the first character, so "NEW
            // EPISODE" becomes "New episode".
            String firstUppercase = label.substring(0, 1).toUpperCase() + label.substring(1);
            binding.promoLabel.setVisibility(VISIBLE);
            binding.promoLabel.setText(firstUppercase);
        }
    }

    @Override
    public void setPreTitle(String preTitle, int color) {
        setTextData(binding.preTitle, preTitle, color);
    }

    @Override
    public void setTitleWithPgIcon(String title, int color, @DrawableRes int pgIcon) {
        // A zero icon takes the plain-text path; otherwise the span path is used, which makes the
        // title visible even when the title text is empty.
        if (pgIcon == 0) {
            setTextData(binding.title, title, color);
        } else {
            setTextWithDrawable(title, color, pgIcon);
        }
    }

    @Override
    public void setSubtitle(String subtitle, int color) {
        setTextData(binding.subtitle, subtitle, color);
    }

    @Override
    public void setDescription(String description, int descColor, int moreInformationColor) {
        setTextData(binding.description, description, descColor);
        // The link gets a fixed resource string, so it is shown whenever that string is non-empty,
        // even when the description itself is empty and hidden.
        setTextData(binding.moreInformationTextView, getResources().getString(R.string.more_information), moreInformationColor);
    }

    @Override
    public void setMoreInformationClickListener(Bundle extras) {
        Intent intent = new Intent(getContext(), MoreInformationActivity.class);
        intent.putExtras(extras);
        // Calling this again replaces the previous listener, so each click opens the activity with
        // the extras from the latest call.
        binding.moreInformationTextView.setOnClickListener(view -> getContext().startActivity(intent));
    }

    @Override
    public void clearView() {
        binding.description.setText("");
        binding.preTitle.setText("");
        binding.subtitle.setText("");
        binding.title.setText("");
        binding.genreText.setText("");
        binding.genreLabel.setVisibility(INVISIBLE);
        binding.promoLabel.setVisibility(GONE);
    }

    @Override
    public void setGenres(String genres, int subtitleColorDef) {
        // Empty or null genres leave both genre views untouched, so after clearView the label
        // stays INVISIBLE and keeps its space.
        if (!TextUtils.isEmpty(genres)) {
            setTextData(binding.genreLabel, getResources().getString(R.string.genres), subtitleColorDef);
            setTextData(binding.genreText, genres, subtitleColorDef);
        }
    }


    /**
     * Empty text yields GONE, so the row takes no space rather than leaving a blank line.
     */
    private void setTextData(TextView textView, String text, @ColorInt int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void setTextWithDrawable(String title, @ColorInt int titleColor, @DrawableRes int pgIcon) {
        // With "Film" the string becomes "Film   " (length 7); the span covers index 5 to 6, the
        // middle trailing space, so the icon has one space on each side.
        String titleString = title + "   ";
        SpannableString ss = new SpannableString(titleString);
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), pgIcon, null);
        // An image span draws the drawable within its bounds, so they are set to the intrinsic
        // size; otherwise the icon would have zero size.
        vectorDrawableCompat.setBounds(0, 0, vectorDrawableCompat.getIntrinsicWidth(), vectorDrawableCompat.getIntrinsicHeight());
        CenteredImageSpan imageSpan = new CenteredImageSpan(vectorDrawableCompat);
        ss.setSpan(imageSpan, titleString.length() - 2, titleString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.title.setText(ss);
        binding.title.setTextColor(titleColor);
        binding.title.setVisibility(VISIBLE);
    }
}
