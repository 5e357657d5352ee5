/*
 * Builds the text for the missing-product dialog and shows it. The contact is the server's
 * call-centre number when there is one, otherwise the share base from the flavour constants. The
 * FeatureType string is picked by whether a product name is known, and an error code, when given,
 * is merged in through UError.combineMsg.
 */
package app.norvator.tv.norvator.products;

import android.app.Activity;
import android.support.annotation.NonNull;

import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.models.Product;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.errors.UError;

import java.util.List;

// shows which product the user is missing, on every screen that needs a specific product
public class ProductsManager {
    public static void showWhichProductUserIsMissing(@NonNull Activity context, @NonNull List<Product> products, @NonNull FeatureType type, String errorCode, @NonNull DPi dataProvider) {
        Product product = null;
        // Only the first product is named. An empty list, or a product with a null name, leads to
        // the wording without a product name.
        if (products.size() > 0) {
            product = products.get(0);
        }

        String productName = null;
        if (product != null) {
            productName = product.getName();
        }
        CharSequence dynamicText;
        String callCenterNumber = dataProvider.serverParams().getCallCenterParameter();
        String webText = dataProvider.flavorConstants().getSHARE_BASE();
        // The call-centre number wins whenever it is non-null, even if empty; the web text is used
        // only when it is null.
        if (callCenterNumber != null) {
            if (productName == null) {
                dynamicText = context.getString(type.multipleCall, callCenterNumber); // no product name known
            } else {
                dynamicText = context.getString(type.singleCall, productName, callCenterNumber);
            }
        } else {
            if (productName == null) {
                dynamicText = context.getString(type.multipleWeb, webText); // no product name known
            } else {
                dynamicText = context.getString(type.singleWeb, productName, webText);
            }
        }
        // A null error code leaves the message as built.
        dynamicText = errorCode != null ? UError.combineMsg(errorCode, dynamicText) : dynamicText;

        DialogsFactory.getMissingProductDialog(context, dynamicText, dataProvider).show();
    }
}
