/*
 * One lookup per resource kind turns a name into its numeric id; getString returns a string
 * resource's text rather than its id.
 */
package com.selvora.game.sdk.base;

/**
 * Resource ids by name, for views that have no R class.
 */
public interface IResourceStore {

    int loadLayout(String name);

    int loadId(String name);

    int loadDrawable(String name);

    int loadStyle(String name);

    int loadString(String name);

    int loadColor(String name);

    int loadDimen(String name);

    int loadAnim(String name);

    String getString(String name);
}
