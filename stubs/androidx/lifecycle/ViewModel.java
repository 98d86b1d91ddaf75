// Stand-in for androidx's ViewModel: the base of view models kept in a ViewModelStore.
package androidx.lifecycle;

public abstract class ViewModel {
}
