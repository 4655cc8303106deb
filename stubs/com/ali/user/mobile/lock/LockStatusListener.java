// Stand-in for the AliUser SDK's gesture lock listener: a draw starts and ends with the cells
// passed through.
package com.ali.user.mobile.lock;

import java.util.ArrayList;

public interface LockStatusListener {
    void startMove();

    void finishMove(ArrayList<Cell> result);
}
