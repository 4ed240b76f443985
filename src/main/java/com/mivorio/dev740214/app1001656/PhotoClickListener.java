/*
 * A callback that receives the index of the photo to open.
 */
package com.mivorio.dev740214.app1001656;

public interface PhotoClickListener {

    void openPhoto(int index);
}
