package android.databinding;

/**
 * Helpers the generated bindings call for values of dynamic (boxed) type.
 */
public class DynamicUtil {

    /**
     * A null Boolean reads as false, so a variable that was never set binds like its default.
     */
    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
