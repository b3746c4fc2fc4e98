// Stand-in for the unserved android.arch.lifecycle:livedata-core 1.1.1: the members Android support 28.0.0 calls.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
