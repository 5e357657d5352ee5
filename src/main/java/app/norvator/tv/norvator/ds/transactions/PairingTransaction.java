/*
 * Contract for obtaining a PairHash through several pairing routes: username and password, a
 * password alone, an old QR barcode, a box code, SMS challenge data or a plain SMS code, or a demo
 * route. Most of these take a forceRefresh flag. reversePair takes a hash and yields a String.
 * Every result comes asynchronously as a Maybe.
 */
package app.norvator.tv.norvator.ds.transactions;

import app.norvator.tv.norvator.ds.models.login.OldQrBarcode;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.models.sms.SmsChallengeData;

import io.reactivex.Maybe;

public interface PairingTransaction {

    Maybe<PairHash> getLoginPairHash(String username, String password, boolean forceRefresh);

    Maybe<PairHash> getSSOPairHash(String password, boolean forceRefresh);

    Maybe<PairHash> getOldQrCodePairHash(OldQrBarcode oldQrBarcode);

    Maybe<PairHash> getBoxCodePairHash(String qrBarcode, boolean forceRefresh);

    Maybe<PairHash> getSmsPairHash(SmsChallengeData code, boolean forceRefresh);

    /**
     * This overload takes the code as a plain String instead of SmsChallengeData.
     */
    Maybe<PairHash> getSmsPairHash(String code, boolean forceRefresh);

    Maybe<PairHash> getDemoPairHash(boolean forceRefresh);

    Maybe<String> reversePair(String hash);

}
