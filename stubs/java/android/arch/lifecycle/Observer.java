// Stand-in for android.arch.lifecycle.Observer (lifecycle livedata 1.1.1, not served): used by the support library's loaders.
package android.arch.lifecycle;

/** LiveData 数据变化的回调 */
public interface Observer<T> {
    void onChanged(T t);
}
