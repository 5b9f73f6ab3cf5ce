/*
 * Composite that lets BaseSDK treat any number of configured extension components as one. get
 * builds the singleton on first successful use: it creates each named class, skips any that fail,
 * sorts the rest by getOrder and caches the result. If none could be created it returns null and
 * tries again on the next call. Plain calls fan out to every component in that order. The login
 * and pay calls instead hand each component a continuation that starts the next one, ending in the
 * caller's callback.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.SDKManager;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The extension components named in grConfig.ini under EXTENSION_COMPONENTS (comma-separated class
 * names), run as one component in ascending getOrder(). Calls that carry a continuation
 * (onLoginFinished, beforePay) pass it through the chain, so the flow goes on once every component
 * has run it. The first component with a menu view or a payment answers those questions.
 */
public class ExtensionComponentQueue implements IExtensionComponent {

    static final String CONFIG_KEY = "EXTENSION_COMPONENTS";

    /**
     * Stays null until a build yields at least one component; get reads and writes it under the
     * class lock.
     */
    private static ExtensionComponentQueue queue;

    /**
     * Never empty once published, because get returns null rather than an empty queue; getOrder
     * relies on that.
     */
    private final List<IExtensionComponent> components = new ArrayList<IExtensionComponent>();

    /**
     * Built from the config on first use; null when the config names no component.
     */
    public static synchronized IExtensionComponent get() {
        if (queue == null) {
            ExtensionComponentQueue created = new ExtensionComponentQueue();
            String names = SDKManager.getManager().getSDKConfig().getString(CONFIG_KEY);
            if (!TextUtils.isEmpty(names)) {
                // Names are split on commas and trimmed, so "a.B, c.D" yields a.B and c.D. An
                // empty piece gives an empty class name, which fails and is logged.
                for (String name : names.split(",")) {
                    try {
                        // Each class needs a public no-argument constructor and must implement
                        // IExtensionComponent; otherwise the exception is logged and that name is
                        // skipped.
                        created.components.add((IExtensionComponent) Class.forName(name.trim()).newInstance());
                    } catch (Exception e) {
                        Log.e("cannot create extension " + name + ": " + e);
                    }
                }
            }
            if (created.components.isEmpty()) {
                return null;
            }
            // Collections.sort is stable, so components with equal order keep their config order:
            // orders 5, 1, 5 from names A, B, C run as B, A, C.
            Collections.sort(created.components, new Comparator<IExtensionComponent>() {
                @Override
                public int compare(IExtensionComponent a, IExtensionComponent b) {
                    return a.getOrder() - b.getOrder();
                }
            });
            queue = created;
        }
        return queue;
    }

    private ExtensionComponentQueue() {
    }

    /**
     * Runs callback after component index and all later ones have run it.
     */
    private void chainLogin(final int index, final boolean isSuccess, final OnExecuteCallback callback) {
        // Reaching the end of the list runs the caller's callback; a null callback just ends the
        // chain.
        if (index == components.size()) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        // Each component decides when, or whether, to go on, because the next one starts only from
        // inside this continuation. With three components the order is c0, c1, c2, then the
        // callback.
        components.get(index).onLoginFinished(isSuccess, new OnExecuteCallback() {
            @Override
            public Object onCallback() {
                chainLogin(index + 1, isSuccess, callback);
                return null;
            }
        });
    }

    /**
     * Chains beforePay the same way chainLogin chains login, so a component can stop a purchase by
     * never calling its continuation.
     */
    private void chainPay(final int index, final Activity activity, final YJPayParams params, final OnExecuteCallback callback) {
        if (index == components.size()) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        components.get(index).beforePay(activity, params, new OnExecuteCallback() {
            @Override
            public Object onCallback() {
                chainPay(index + 1, activity, params, callback);
                return null;
            }
        });
    }

    @Override
    public void onLoginFinished(boolean isSuccess, OnExecuteCallback callback) {
        chainLogin(0, isSuccess, callback);
    }

    @Override
    public void beforePay(Activity activity, YJPayParams payParam, OnExecuteCallback callback) {
        chainPay(0, activity, payParam, callback);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        for (IExtensionComponent c : components) {
            c.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (IExtensionComponent c : components) {
            c.onActivityDestroyed(activity);
        }
    }

    @Override
    public void submitUserData(Activity activity, YJUserExtraData userData) {
        for (IExtensionComponent c : components) {
            c.submitUserData(activity, userData);
        }
    }

    /**
     * true when any component handled the result.
     */
    @Override
    public boolean onPayResult(IActionContainer container, int paymentType, boolean success, BaseResultBean data) {
        boolean handled = false;
        for (IExtensionComponent c : components) {
            // The non-short-circuit |= lets every component see the result even after one has
            // handled it.
            handled |= c.onPayResult(container, paymentType, success, data);
        }
        return handled;
    }

    @Override
    public void sendExtensionServiceAction() {
        for (IExtensionComponent c : components) {
            c.sendExtensionServiceAction();
        }
    }

    @Override
    public IExtensionMenuView getFloatWinMenuView() {
        for (IExtensionComponent c : components) {
            // The first component in order with a non-null view wins; later components are not
            // asked.
            if (c.getFloatWinMenuView() != null) return c.getFloatWinMenuView();
        }
        return null;
    }

    @Override
    public void init(IPresenter presenter, ISDK sdk) {
        for (IExtensionComponent c : components) {
            c.init(presenter, sdk);
        }
    }

    @Override
    public void setActionListener(IActionListener actionListener) {
        for (IExtensionComponent c : components) {
            c.setActionListener(actionListener);
        }
    }

    @Override
    public void handleExtensionAction(int type, IActionContainer dialogContainer, Bundle extraData) {
        for (IExtensionComponent c : components) {
            // Every component receives every extension action, in order.
            c.handleExtensionAction(type, dialogContainer, extraData);
        }
    }

    @Override
    public void setSDKUI(IUI ui) {
        for (IExtensionComponent c : components) {
            c.setSDKUI(ui);
        }
    }

    @Override
    public int getOrder() {
        // Reports the lowest order, which after sorting belongs to the first component.
        return components.get(0).getOrder();
    }

    private IExtensionComponent paymentComponent() {
        for (IExtensionComponent c : components) {
            // A component counts as offering a payment when its type is non-zero; the first such
            // component in order supplies the icon, description and type.
            if (c.getPaymentType() != 0) return c;
        }
        return null;
    }

    @Override
    public String getPaymentIcon() {
        // With no payment component, the three getters fall back to null, null and 0.
        IExtensionComponent c = paymentComponent();
        return c == null ? null : c.getPaymentIcon();
    }

    @Override
    public String getPaymentDesc() {
        IExtensionComponent c = paymentComponent();
        return c == null ? null : c.getPaymentDesc();
    }

    @Override
    public int getPaymentType() {
        IExtensionComponent c = paymentComponent();
        return c == null ? 0 : c.getPaymentType();
    }

    @Override
    public void clear() {
        for (IExtensionComponent c : components) {
            c.clear();
        }
    }

    @Override
    public void setContext(Context context) {
        for (IExtensionComponent c : components) {
            c.setContext(context);
        }
    }
}
