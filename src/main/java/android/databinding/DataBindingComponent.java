package android.databinding;

/**
 * The component handed to every binding's constructor, bind() and inflate(). It declares no
 * getters because the app uses only static binding adapters, so any instance, or null, will do.
 */
public interface DataBindingComponent {
}
