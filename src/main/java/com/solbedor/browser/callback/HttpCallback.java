/*
 * Declares no methods; HttpUtil.request takes an instance as its callback argument.
 */
package com.solbedor.browser.callback;

public interface HttpCallback  {

}
