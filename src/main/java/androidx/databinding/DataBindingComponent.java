package androidx.databinding;

/**
 * The component that bindings are handed. The app's binding adapters are all static, so it
 * names none.
 */
public interface DataBindingComponent {
}
