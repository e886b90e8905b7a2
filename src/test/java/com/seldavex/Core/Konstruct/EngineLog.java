package com.seldavex.Core.Konstruct;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The calls that the engine stand-in received, in order, as it logs them under "Konstruct". */
public class EngineLog {
	public static List<String> calls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Konstruct"))
			calls.add(item.msg);
		return calls;
	}

	public static String last() {
		List<String> calls = calls();
		// Throws IndexOutOfBoundsException when nothing has been logged yet, because calls.size()
		// - 1 is -1.
		return calls.get(calls.size() - 1);
	}
}
