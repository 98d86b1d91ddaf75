// Stand-in for androidx's ViewModelProvider: returns the store's view model of a class, made by the factory the first time.
package androidx.lifecycle;

public class ViewModelProvider {
    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Keyed by the bare class name; androidx prefixes a default key.
        ViewModel model = store.models.get(modelClass.getName());
        if (model == null) {
            model = factory.create(modelClass);
            store.models.put(modelClass.getName(), model);
        }
        return (T) model;
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
