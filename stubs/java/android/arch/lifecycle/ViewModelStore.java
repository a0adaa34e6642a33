// Stand-in for android.arch.lifecycle.ViewModelStore (lifecycle viewmodel 1.1.1, not served): held by
// FragmentActivity / Fragment of the support library 28.0.0.
package android.arch.lifecycle;

import java.util.HashMap;

/** 按 key 保存 ViewModel，clear 时逐个通知 onCleared */
public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = mMap.put(key, viewModel);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
