package androidx.databinding;

/**
 * Written out as the data binding build step would generate it: the app has no binding adapters,
 * so the component has no methods.
 */
public interface DataBindingComponent {
}
