package com.braralin.intelligent_radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.AsyncTask;
import android.os.Looper;

import com.braralin.intelligent_radio.api.ApiStandIn;
import com.braralin.intelligent_radio.services.IRServices;
import com.garrinix.framework.Servicable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's Robolectric tests: the API stand-in (stubs/api) runs for the whole run, is
 * reset before each test and api.host points the app at it; the app's AsyncTask work is awaited
 * by idling the main looper.
 */
public abstract class AppTestSupport {
	protected static ApiStandIn api;
	/**
	 * Counts onComplete calls per service, so a wait looks for a completion after the call instead
	 * of accepting an earlier one.
	 */
	private static final Map<Object, Integer> completed = new HashMap<>();

	@Before
	public void startApi() {
		if (api == null)
			api = ApiStandIn.start();
		else
			api.reset();
		// Set on every test because offline() points api.host elsewhere.
		System.setProperty("api.host", api.base());
		completed.clear();
	}

	/** Lets the requests a test's screens left running end in that test, so no result reaches the next one. */
	@After
	public void finishBackgroundWork() {
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Covers only AsyncTask's shared thread pool.
		await("the app's background work", () -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what is due on the main looper (posted results of the app's AsyncTasks). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds; fails after 10 s, naming what it waited for. */
	public static void await(String what, BooleanSupplier done) {
		// Idles before each check so posted results get delivered, and sleeps 10 ms between checks
		// to let background threads run.
		long end = System.currentTimeMillis() + 10_000;
		for (idle(); !done.getAsBoolean(); idle()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited 10 s for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void await(BooleanSupplier done) {
		await("the condition", done);
	}

	/** Runs a service as a screen does (runAsync) and waits for its onComplete. */
	public static <S extends Servicable<?>> S complete(S service) {
		// Reads the count before starting, so a completion that lands at once is still counted.
		int before = completed.getOrDefault(service, 0);
		service.runAsync(s -> completed.merge(s, 1, Integer::sum));
		return awaitCompletion(service, before);
	}

	/** Asks a completed service for its next page (ShowNextPage) and waits for it. */
	public static <S extends Servicable<?>> S nextPage(S service) {
		int before = completed.getOrDefault(service, 0);
		service.ShowNextPage();
		return awaitCompletion(service, before);
	}

	private static <S extends Servicable<?>> S awaitCompletion(S service, int before) {
		await(service.getClass().getSimpleName(), () -> completed.getOrDefault(service, 0) > before);
		return service;
	}

	/**
	 * Logs a user in as the app does after appuser/login: the stand-in has the account (made with
	 * password "secret1" if new) and issues a key, the app stores the key and the user's data.
	 */
	public static String logIn(String name) {
		ApiStandIn.User user = api.user(name) != null ? api.user(name) : api.addUser(name, name + "@mail.example", "secret1");
		String key = api.issueKey(name);
		IRServices.setAuthKey(key);
		IRServices.SaveUserData(context(), user.name, user.password, user.email);
		return key;
	}

	/** What a screen shows: the text of every visible TextView (buttons and fields too) and, in brackets, the descriptions of its images, in order. */
	public static List<String> visibleTexts(Activity screen) {
		List<String> texts = new ArrayList<>();
		collectTexts(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden or gone views are skipped along with everything inside them.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with text adds only its text; its description is used only when the text is
		// empty.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		else if (view.getContentDescription() != null)
			texts.add("[" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Opens a screen as Android does for the intent: created, started, resumed and visible. */
	public static <A extends Activity> A open(Class<A> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that caller started last (for a result or not); fails if it started none. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A openNext(Activity caller, Class<A> expected) {
		// Peeks first so that a wrong intent stays recorded and appears in the failure message; it
		// is taken only on a match.
		Intent next = shadowOf(caller).peekNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, was " + next);
		shadowOf(caller).getNextStartedActivity();
		return open(expected, next);
	}

	/** Hands callee's result back to caller, as Android does when callee finishes. */
	public static void answer(Activity caller, Activity callee) {
		// The callee's own intent serves as the request the result answers.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Clicks a view of a screen. */
	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** Takes the device off the network: the app's requests go to a loopback port that nothing answers. */
	public static void offline() throws IOException {
		// Binding to port 0 picks a free port. Closing it leaves nothing listening there, so
		// connections are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("api.host", "http://127.0.0.1:" + closed.getLocalPort());
	}

	/** Holds the app's AsyncTask work until the test runs it (runAll), so a screen can be left while its request waits. */
	public static PausedExecutorService holdBackgroundWork() {
		PausedExecutorService background = new PausedExecutorService();
		// Redirects AsyncTask work to this executor until runAll().
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
