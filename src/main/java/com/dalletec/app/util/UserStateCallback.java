/*
 * A one-method callback that receives a UserState value.
 */
package com.dalletec.app.util;

public interface UserStateCallback {

    void userStateCallback(UserState state);

}
