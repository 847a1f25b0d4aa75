// Stand-in for the DSBridge library's CompletionHandler: the reply channel of an asynchronous call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
