/*
 * Stand-in for Fabric (a crash-reporting service's loader, not rebuilt), under the name
 * CrashReportingCrashlytics calls: keeps the kits it is started with.
 */
package d.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c_2 {
	public static int starts = 0;
	public static final List<Object> kits = new ArrayList<Object>();

	/** Starts Fabric with its kits. */
	public static void a(Context context, Object... withKits) {
		starts++;
		kits.addAll(Arrays.asList(withKits));
	}
}
