/*
 * Listener contract adding one callback, onProxyCreateAll, to application listener events.
 */
package com.sollaza.sdk;

public interface IFullApplicationListener extends IApplicationListener{
	void onProxyCreateAll();
}
