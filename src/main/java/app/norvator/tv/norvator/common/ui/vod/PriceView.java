/*
 * Compound view that inflates the price layout into itself and, for each Vod, shows one of four
 * things: nothing, an available-till text, a single price, or a struck-through regular price next
 * to a promo price. init(Vod) first resets the strike-through and the promo label, because the
 * view is reused across list rows, then takes exactly one branch.
 */
package app.norvator.tv.norvator.common.ui.vod;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.norvator.tv.norvator.databinding.MoviePriceLayoutBinding;
import app.norvator.tv.norvator.ds.models.UView;
import app.norvator.tv.norvator.ds.models.vod.UViewVod;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodType;

public class PriceView extends LinearLayout {

    private MoviePriceLayoutBinding binding;

    public PriceView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public PriceView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public PriceView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }

    /**
     * All three constructors run this, so the binding exists before init(Vod) is called.
     */
    private void init(Context ctx) {
        binding = MoviePriceLayoutBinding.inflate(LayoutInflater.from(ctx), this, true);
    }

    public void init(Vod movie) {
        int price = movie.getPrice();
        int regularPrice = movie.getRegularPrice();
        // Any nonzero offers value counts as subscription content.
        boolean isSubscription = movie.getOffers() != 0;

        setVisibility(View.VISIBLE);

        // Clearing the strike-through and hiding the promo field on every call keeps a reused view
        // from carrying over the previous movie's promo styling.
        binding.normalPrice.setPaintFlags(binding.normalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        binding.promoPrice.setVisibility(View.GONE);

        //hide for subscription, catch-up and series content
        if (isSubscription || movie.getType().equals(VodType.Catchup) || movie.getType().equals(VodType.Series)) {
            // MovieViewHolder checks for this GONE state to show the genre line in its place.
            setVisibility(View.GONE);
        }
        else if (movie.getAvailableTill() != 0) {
            binding.normalPrice.setVisibility(View.VISIBLE);
            binding.normalPrice.setText(UView.getAvailableTillString(getContext(), movie.getAvailableTill(), true));
        }
        else {
            binding.normalPrice.setVisibility(View.VISIBLE);
            binding.normalPrice.setText(UViewVod.getPriceString(getContext(), price));

            if (UVod.isPromo(movie)) {
                // For a promo, the normal field shows the regular price struck through and the
                // promo field shows the current price. For example, a regular price of 500 and a
                // price of 300 show 500 crossed out beside 300, each formatted by getPriceString.
                binding.normalPrice.setText(UViewVod.getPriceString(getContext(), regularPrice));
                binding.promoPrice.setVisibility(View.VISIBLE);
                binding.promoPrice.setText(UViewVod.getPriceString(getContext(), price));
                binding.normalPrice.setPaintFlags(binding.normalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
