// Stand-in for the unserved android.arch.lifecycle:livedata-core 1.1.1: the members Android support 28.0.0 calls.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
