/*
 * Contract for nested UI containers that raise numbered actions with Bundle arguments and get each
 * outcome back; a child container can reach the container above it.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * A dialog, fragment or page that sends actions to an IActionListener and is told of their
 * results through notifyDataChanged.
 */
public interface IActionContainer {

    Activity getActivity();

    void close();

    boolean isShowing();

    int getType();

    void notifyDataChanged(int action, Object data);

    void sendAction(int action, Bundle args);

    IActionContainer getParentContainer();

    void setParentContainer(IActionContainer container);

    boolean allowAccess();
}
