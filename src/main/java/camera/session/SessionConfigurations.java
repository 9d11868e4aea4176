/*
 * Static wrappers that build camera2 output and session configurations and set a trace tag on a
 * JobInfo builder, each with a single platform call.
 */
package camera.session;

import android.app.job.JobInfo;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;

import java.util.List;

public abstract class SessionConfigurations {
	
	public static OutputConfiguration createOutputConfiguration(int format, Size surfaceSize) {
		return new OutputConfiguration(format, surfaceSize);
	}
	
	/**
	 * The list is passed as given, so its element types and order are whatever the caller built.
	 */
	public static SessionConfiguration createSessionConfiguration(int sessionType, List outputConfigurations) {
		return new SessionConfiguration(sessionType, outputConfigurations);
	}
	
	public static void applyTraceTag(JobInfo.Builder builder, String traceTag) {
		builder.setTraceTag(traceTag);
	}
}
