// Stand-in for android.arch.lifecycle.ViewModel (lifecycle viewmodel 1.1.1, not served): extended by the support
// library's LoaderManagerImpl.LoaderViewModel, cleared through ViewModelStore.clear().
package android.arch.lifecycle;

/** 跨配置变化保存数据的对象，宿主最终销毁时回调 onCleared */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
