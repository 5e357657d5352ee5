/*
 * Pairs a View with three outcomes for the number of boxes found and a Presenter that reports one
 * of them to the View it is given.
 */
package app.norvator.tv.norvator.stb;

public interface StbCountContract {
    interface View {
        void onNoBoxAvailable();

        void onOneBox();

        void onManyBoxes();
    }

    interface Presenter {
        void getStbBoxesCount(View view);
    }
}
