// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served).
// The layouts of this app use no binding adapters, so the component carries no members.
package androidx.databinding;

public interface DataBindingComponent {
}
