/*
 * Fetches product lists for one station, with a separate method per service kind, each returning
 * an RxJava Observable of Product lists.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.models.Product;

import io.reactivex.Observable;

import java.util.List;

public interface ProductsDataAccess {

    Observable<List<Product>> getTvProducts(long stationId);

    Observable<List<Product>> getVodProducts(long stationId);

    Observable<List<Product>> getNpvrProducts(long stationId);

    Observable<List<Product>> getReplayProducts(long stationId);

    Observable<List<Product>> getRestartProducts(long stationId);

}
