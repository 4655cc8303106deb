package com.milavan.one.hybrid.h5.windvane;

/**
 * What the web page container offers the page's bridge: open another page, close itself, and
 * reload after a login.
 */
public interface IWVWebviewView {

    void gotoUrlPage(String title, String url);

    void finishPage();

    void loginSuccess();
}
