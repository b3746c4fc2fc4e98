// Stand-in for the unserved android.arch.lifecycle:viewmodel 1.1.1: the members Android support 28.0.0 calls.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
