// Stand-in for androidx's ViewModelStore: an activity's view models by key.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    final HashMap<String, ViewModel> models = new HashMap<>();
}
