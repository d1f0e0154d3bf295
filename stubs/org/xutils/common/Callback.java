// Stand-in for xUtils3 Callback: only the Cancelable type that the app declares a field of.
package org.xutils.common;

public interface Callback {

    interface Cancelable {
    }
}
