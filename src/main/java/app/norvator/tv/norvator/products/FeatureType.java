/*
 * Names the features that can need a product the user lacks, and gives each one four string
 * resources for the missing-product message. The four cover a message with or without a product
 * name, and contact by call-centre number or by website. ProductsManager reads these fields to
 * choose the wording for the dialog.
 */
package app.norvator.tv.norvator.products;

import android.support.annotation.StringRes;

import app.norvator.tv.norvator.R;

public enum FeatureType {

    NPVR(R.string.npvr_missing_offer_multiple_with_callceter_number, R.string.npvr_missing_offer_multiple_with_website_address,
            R.string.npvr_missing_offer_single_with_callcenter_number, R.string.npvr_missing_offer_single_with_website_address),
    SERIE_NPVR(R.string.serie_npvr_missing_offer_multiple_with_callceter_number, R.string.serie_npvr_missing_offer_multiple_with_website_address,
            R.string.serie_npvr_missing_offer_single_with_callcenter_number, R.string.serie_npvr_missing_offer_single_with_website_address),
    REPLAY(R.string.replay_missing_offer_multiple_with_callceter_number, R.string.replay_missing_offer_multiple_with_website_address,
            R.string.replay_missing_offer_single_with_callcenter_number, R.string.replay_missing_offer_single_with_website_address),
    RESTART(R.string.restart_missing_offer_multiple_with_callceter_number, R.string.restart_missing_offer_multiple_with_website_address,
            R.string.restart_missing_offer_single_with_callcenter_number, R.string.restart_missing_offer_single_with_website_address),
    TV(R.string.tv_missing_offer_multiple_with_callceter_number, R.string.tv_missing_offer_multiple_with_website_address,
            R.string.tv_missing_offer_single_with_callcenter_number, R.string.tv_missing_offer_single_with_website_address);

    /**
     * As ProductsManager uses them, the multiple strings take only the contact, and the single
     * strings take the product name and then the contact. The fields are package-private so
     * ProductsManager can read them directly.
     */
    @StringRes
    int multipleCall, multipleWeb, singleCall, singleWeb;

    FeatureType(@StringRes int multipleCall, @StringRes int multipleWeb, @StringRes int singleCall, @StringRes int singleWeb) {
        this.multipleCall = multipleCall;
        this.multipleWeb = multipleWeb;
        this.singleCall = singleCall;
        this.singleWeb = singleWeb;
    }
}
