package androidx.databinding;

/**
 * Written in place of the interface that the Android Gradle plugin generates; this app's layouts
 * use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
