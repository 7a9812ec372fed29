/*
 * Declares callbacks for item, delete and send clicks plus retrieveInternet with an int type; each
 * generic method binds its own T per call.
 */
package com.jalridex.hlvt.Modules.home.interfaces;

public interface ClickListeners {
    <T> void onItemClick(T object, int position, T object2);


    <T> void onDeleteClicked(T object, int position, int section);

    void retrieveInternet(int type);


    <T> void onSendClicked(T object, int position, int section);
}
