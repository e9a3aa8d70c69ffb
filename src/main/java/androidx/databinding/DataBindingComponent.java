package androidx.databinding;

/**
 * The app's binding component. The app declares no instance binding adapters, so it has no
 * getters; bindings receive it (or null) and pass it on.
 */
public interface DataBindingComponent {
}
