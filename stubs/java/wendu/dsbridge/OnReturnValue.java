// Stand-in for the DSBridge library's OnReturnValue: receives what a called JS function returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
