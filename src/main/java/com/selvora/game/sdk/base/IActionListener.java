/*
 * Single entry point that receives every action a container sends.
 */
package com.selvora.game.sdk.base;

import android.os.Bundle;

public interface IActionListener {

    void handleAction(int action, IActionContainer container, Bundle args);
}
