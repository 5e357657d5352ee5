/*
 * Lists player kinds, each fixed at construction as mirroring or not; TV_STICK, CHROMECAST and STB
 * are the mirroring ones.
 */
package app.norvator.tv.norvator.ds.models.stream;

public enum PlayerTypes {
    DEFAULT(false),TV_STICK(true), EXO2(false), CHROMECAST(true), STB(true);

    private boolean isMirror;

    PlayerTypes(boolean isMirror) {
        this.isMirror = isMirror;
    }

    public boolean isMirror() {
        return isMirror;
    }

}
