/*
 * A JUnit runner for the Robolectric tests that starts ShopServer before each test and publishes
 * its URL through the "web" system property.
 */
package com.obveria.zsyx_market;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Starts a freshly seeded stand-in server (stubs/server/ShopServer.java) for each test on a free port
 * and points the app's base camp at it through the "web" property, before the application starts.
 */
public class ShopServerRunner extends RobolectricTestRunner {

	public ShopServerRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// ShopServer sits in the default package, so it is reached by reflection. Port 0 asks for
		// any free port, and start returns the port actually bound.
		int port = (Integer) Class.forName("ShopServer").getMethod("start", int.class).invoke(null, 0);
		// The property is set before super.beforeTest so the application reads this server's URL.
		// Tests that point BaseAction elsewhere restore it from this same property.
		System.setProperty("web", "http://127.0.0.1:" + port + "/action/Ac_base");
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
