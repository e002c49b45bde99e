package com.lorvora.calleasier;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.Deque;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What every test needs, as Android and the app's process would give it: the BKS key store type, mounted storage,
 * the server replacement running, fresh app singletons, and the app's background tasks run in
 * order until the screen settles.
 */
public final class AppTestSupport {
	private static final Deque<Runnable> backgroundWork = new ArrayDeque<Runnable>();
	private static NetworkInfo connected;

	private AppTestSupport() {
	}

	public static void setUp() throws Exception {
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		ServerProcess.ensureRunning();
		// The app keeps these per process; each test is a new process for it.
		clear("unnamed.HttpHelper", "appContext", "instance", "secureInstance", "httpClient", "secureHttpClient");
		clear("unnamed.SnapshotDatabaseHelper", "instance");
		clear("unnamed.VoicemailDatabaseHelper", "instance");
		clear("com.lorvora.beacon.Beacon", "beacon", "sharedPrefs");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backgroundWork.clear();
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
	}

	/** Takes the device off the network or puts it back, as when its connection drops or returns. */
	public static void network(boolean up) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!up) connected = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(up ? connected : null);
	}

	/** Runs the queued AsyncTask work and the main looper until neither has anything left. */
	public static void settle() {
		ShadowLooper.idleMainLooper();
		while (!backgroundWork.isEmpty()) {
			backgroundWork.poll().run();
			ShadowLooper.idleMainLooper();
		}
	}

	private static void clear(String className, String... fields) throws Exception {
		Class<?> type = Class.forName(className);
		for (String name : fields) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
