/*
 * Builds a MessengerMethod from a reflected Method; MessengerBuilder passes one to each Messenger
 * it creates.
 */
package com.qihoo.messenger;

import messaging.MessengerMethod;

import com.qihoo.messenger.annotation.Keep;

import java.lang.reflect.Method;

@Keep
public interface MessengerMethodFactory {

	MessengerMethod build(Method method);
}
