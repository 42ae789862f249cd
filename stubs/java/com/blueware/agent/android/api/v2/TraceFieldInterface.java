// Stand-in for the BlueWare APM agent's TraceFieldInterface marker (not served).
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}
